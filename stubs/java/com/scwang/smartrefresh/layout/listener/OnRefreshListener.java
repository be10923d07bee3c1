// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh), not the real library: only what the app calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user pulled the list down far enough (or autoRefresh was called).
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
