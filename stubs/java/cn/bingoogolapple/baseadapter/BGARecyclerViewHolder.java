// Stand-in for BGABaseAdapter's view holder (cn.bingoogolapple.baseadapter), not the real library: only what the app needs.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of {@link BGARecyclerViewAdapter}: keeps the row's {@link BGAViewHolderHelper} and
 * reports whole-row clicks to the adapter's item click listener.
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final BGARecyclerViewAdapter<?> mAdapter;
    final BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mViewHolderHelper = new BGAViewHolderHelper(adapter, this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        BGAOnRVItemClickListener listener = mAdapter.mOnRVItemClickListener;
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onRVItemClick(mAdapter.mRecyclerView, v, position);
        }
    }
}
