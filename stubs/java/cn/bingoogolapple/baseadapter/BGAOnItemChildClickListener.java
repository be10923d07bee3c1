// Stand-in for BGABaseAdapter's item-child click listener (cn.bingoogolapple.baseadapter), not the real library: only what the app calls.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when a child view registered with {@link BGAViewHolderHelper#setItemChildClickListener(int)}
 * is clicked. parent is the RecyclerView, position the adapter position of the row.
 */
public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
