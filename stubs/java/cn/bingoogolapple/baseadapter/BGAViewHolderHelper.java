// Stand-in for BGABaseAdapter's BGAViewHolderHelper (cn.bingoogolapple.baseadapter), not the real library: only the members the app calls.
package cn.bingoogolapple.baseadapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds the views of one row and sets their content. Child views registered with
 * {@link #setItemChildClickListener(int)} report clicks to the adapter's
 * {@link BGAOnItemChildClickListener} with the row's current adapter position.
 */
public class BGAViewHolderHelper implements View.OnClickListener {
    private final BGARecyclerViewAdapter<?> mAdapter;
    private final RecyclerView.ViewHolder mViewHolder;
    private final View mConvertView;

    BGAViewHolderHelper(BGARecyclerViewAdapter<?> adapter, RecyclerView.ViewHolder viewHolder, View convertView) {
        mAdapter = adapter;
        mViewHolder = viewHolder;
        mConvertView = convertView;
    }

    /**
     * The view with this id inside the row (the row itself if the id is the row's), or null.
     */
    private <T extends View> T getView(@IdRes int viewId) {
        return mConvertView.findViewById(viewId);
    }

    public TextView getTextView(@IdRes int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(@IdRes int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    /**
     * Clicks on this child view go to the adapter's item-child click listener.
     */
    public void setItemChildClickListener(@IdRes int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BGAOnItemChildClickListener listener = mAdapter.mOnItemChildClickListener;
        int position = mViewHolder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemChildClick(mAdapter.mRecyclerView, v, position);
        }
    }
}
