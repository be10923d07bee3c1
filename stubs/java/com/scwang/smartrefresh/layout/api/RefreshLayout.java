// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh), not the real library: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * What the refresh listeners get back: the controls of a pull-to-refresh / load-more layout.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Whether, once there is no more data, the footer still shows its "no more data" text at the end. */
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled);

    /** Ends the refreshing state. */
    RefreshLayout finishRefresh();

    /** Ends the loading state (the no-more-data mark is kept). */
    RefreshLayout finishLoadMore();

    /** Ends the loading state and marks that there is no more data: load-more stops until {@link #resetNoMoreData()}. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Clears the no-more-data mark. */
    RefreshLayout resetNoMoreData();

    /** Starts refreshing as if the user had pulled; false if refreshing is off or busy. */
    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();
}
