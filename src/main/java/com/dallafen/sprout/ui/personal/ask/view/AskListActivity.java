/*
 * Shows the user's question-and-answer records as a paged timeline list with pull-to-refresh and
 * load-more. loadData starts from scratch with a new query map and an empty list. Load-more
 * instead raises the page counter inside the same map. Both send the map through the presenter,
 * and the results arrive in setRecordList, which appends them and decides whether more pages
 * remain. The loading wrapper must be created in initView before the first request, because
 * setRecordList switches it between the empty and content states.
 */
package com.dallafen.sprout.ui.personal.ask.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.utils.DisplayUtil;
import com.dl.common.widget.LoadingLayout;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.personal.adapter.AskListAdapter;
import com.dallafen.sprout.ui.personal.ask.contract.IAskListContract;
import com.dallafen.sprout.ui.personal.ask.presenter.AskListPresenter;
import com.dallafen.sprout.ui.record.bean.RecordListBean;
import com.dallafen.sprout.widget.TimelineDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskListActivity extends BaseMvpActivity<IAskListContract.View, IAskListContract.Presenter> implements IAskListContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.m_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AskListAdapter mAdapter;
    /**
     * Query sent with every request. loadData rebuilds it and load-more edits it in place, so the
     * filters set in loadData carry over to later pages.
     */
    private Map<String, String> map;
    /**
     * Holds every record received since the last loadData; the adapter is always given this whole
     * list.
     */
    private List<RecordListBean> data;
    /**
     * Page counter sent under the "pageSize" key; loadData resets it to 0 before the first
     * request.
     */
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.personal_activity_ask_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initRecycler();
        initRefresh();
        loadData();
    }

    private void initView() {
        titleName.setText("我的问医");
        // Wraps the refresh layout so the empty and content states can be shown in place of the
        // list. A retry starts again from the first page.
        mLoadingLayout = LoadingLayout.wrap(refreshLayout);
        mLoadingLayout.setRetryListener(view -> {
            loadData();
        });
    }

    private void initRecycler() {
        mAdapter = new AskListAdapter(mRecycler);
        mRecycler.addItemDecoration(new TimelineDecoration(DisplayUtil.dp2px(mActivity, 50), DisplayUtil.dp2px(mActivity, 20),
                DisplayUtil.dp2px(mActivity, 1), color(R.color.divider_color),
                ContextCompat.getDrawable(this, R.mipmap.radio_check)));
        mRecycler.setAdapter(mAdapter);

    }

    private void initRefresh() {
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // Clears any earlier no-more-data state so load-more works again once the list
                // restarts.
                refreshLayout.resetNoMoreData();
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // The raised counter is written into the existing map, so the filters and the
                // "pageNum" value of 10 are reused.
                page++;
                map.put("pageSize", ""+page);
                mPresenter.getRecordList(map);
            }
        });
    }

    private void loadData() {
        page = 0;
        map = new HashMap<>();
        data = new ArrayList<>();
        map.put("statu", "0");
        map.put("Uid", mUid);
        map.put("pageNum", "10");
        map.put("pageSize", "" + page);
        mPresenter.getRecordList(map);
    }

    @Override
    public IAskListContract.Presenter createPresenter() {
        return new AskListPresenter();
    }

    @Override
    public IAskListContract.View createView() {
        return this;
    }

    @Override
    public void dismissUILoading() {
        super.dismissUILoading();
        // Also ends the pull-to-refresh animation whenever the presenter hides loading.
        refreshLayout.finishRefresh();
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void setRecordList(List<RecordListBean> data, int total) {
        // A total of 0 shows the empty state and closes the footer without touching the adapter.
        if (total == 0) {
            refreshLayout.finishLoadMore();
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            this.data.addAll(data);
            mAdapter.setData(this.data);
            // Paging stops once the collected count reaches total. For example, with total 25 and
            // responses of 10, 10 and 5, the sizes 10 and 20 keep load-more on, and 25 ends it.
            if (this.data.size() < total) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
