/*
 * Shows the record screen as a title bar above four swipeable tabs, each backed by its own child
 * list fragment. Views are bound in onCreateView and released in onDestroyView. Between those,
 * init pads the title and builds the tabs, pairing titles with ids by index.
 */
package com.dallafen.sprout.ui.record.fragment.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl.common.adapter.TabPageIndicatorAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpFragment;
import com.dallafen.sprout.ui.record.child.view.RecordChildFragment;
import com.dallafen.sprout.ui.record.fragment.contract.IRecordContract;
import com.dallafen.sprout.ui.record.fragment.presenter.RecordPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询
 */
public class RecordFragment extends BaseMvpFragment<IRecordContract.View, IRecordContract.Presenter>
        implements IRecordContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.m_viewpager)
    ViewPager mViewpager;

    /**
     * Child pages, titles and ids share indexes, so entry i of each list belongs to tab i.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private List<String> list_id; //对应接口的id 已回复、待回复、无判读、待上传
    private TabPageIndicatorAdapter indicatorAdapter; //ViewPager适配器
    /**
     * Holds the handle returned by ButterKnife.bind so onDestroyView can clear the bound views; it
     * is null until onCreateView runs.
     */
    Unbinder unbinder;

    @Override
    protected void managerArguments() {
    }

    @Override
    public IRecordContract.View createView() {
        return this;
    }

    @Override
    public IRecordContract.Presenter createPresenter() {
        return new RecordPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and calling it twice on the same handle throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.record_fragment;
    }

    @Override
    public void init() {
        addTopPadding(mContext, titleName);
        initTab();
    }

    private void initTab() {
        list_title = new ArrayList<>();
        list_id = new ArrayList<>();
        list_title.add("已回复");
        list_title.add("待回复");
        list_title.add("无判读");
        list_title.add("待上传");

        // Ids follow title order, so the second title is paired with "1" and the last with "3".
        list_id.add("0");
        list_id.add("1");
        list_id.add("2");
        list_id.add("3");

        list_fragment = new ArrayList<>();
        for (int i = 0; i < list_title.size(); i++) {
            list_fragment.add(RecordChildFragment.newInstance(list_id.get(i)));
        }

        // With four pages, a limit of 3 keeps every other page alive from any tab: from page 0,
        // pages 1 to 3 all lie within three steps.
        mViewpager.setOffscreenPageLimit(3);

        indicatorAdapter = new TabPageIndicatorAdapter(getChildFragmentManager(), list_fragment, list_title);
        // 给ViewPager设置适配器
        mViewpager.setAdapter(indicatorAdapter);
        // The adapter is set first so the tab strip has pages and titles to show when it is
        // linked.
        tabLayout.setViewPager(mViewpager);
    }
}
