// Stand-in for BGABaseAdapter's RecyclerView item click listener (cn.bingoogolapple.baseadapter), not the real library: only what the app calls.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when a whole row is clicked. parent is the RecyclerView, position the adapter position.
 */
public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
