// Stand-in for BGABaseAdapter's BGARecyclerViewAdapter (cn.bingoogolapple.baseadapter), not the real library: only the members the app calls.
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose every row is inflated from one item layout and filled by
 * {@link #fillData(BGAViewHolderHelper, int, Object)}. A list without a layout manager gets a
 * vertical LinearLayoutManager.
 */
public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {
    protected Context mContext;
    private final int mItemLayoutId;
    final RecyclerView mRecyclerView;
    private List<M> mData = new ArrayList<>();

    BGAOnItemChildClickListener mOnItemChildClickListener;
    BGAOnRVItemClickListener mOnRVItemClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, @LayoutRes int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mItemLayoutId = itemLayoutId;
        if (recyclerView.getLayoutManager() == null) {
            // rows one under another unless the list already has a layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    /**
     * Fills one row from its model.
     */
    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @NonNull
    @Override
    public BGARecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        return new BGARecyclerViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BGARecyclerViewHolder holder, int position) {
        fillData(holder.mViewHolderHelper, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the rows with a copy of data (null = no rows).
     */
    public void setData(List<M> data) {
        mData = data == null ? new ArrayList<M>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        mOnRVItemClickListener = listener;
    }
}
