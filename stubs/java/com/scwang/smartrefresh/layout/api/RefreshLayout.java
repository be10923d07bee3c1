// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh), not the real library: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh listeners get back: the controls of a pull-to-refresh / load-more layout.
 */
public interface RefreshLayout {

    /** Clears the no-more-data mark. */
    RefreshLayout resetNoMoreData();
}
