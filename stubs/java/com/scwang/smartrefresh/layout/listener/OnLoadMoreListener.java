// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh), not the real library: only what the app calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the list reached its end (scrolled there, or pulled up at the bottom) and more data
 * may be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
