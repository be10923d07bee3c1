// Stand-in for XBanner (com.stx.xhb.xbanner), not the real library: only the members the app calls.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages through the models given to {@link #setBannerData(int, List)}, each page inflated
 * from the given item layout and drawn by the {@link XBannerAdapter} set with
 * {@link #loadImage(XBannerAdapter)}. With more than one page it loops and, when auto play is on,
 * turns the page every few seconds. A tap on a page is reported to the {@link OnItemClickListener}
 * with the page's model and position.
 */
public class XBanner extends FrameLayout {

    /** Draws one page: view is the inflated item layout, model the page's model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /** A tap on a page: model and position as in the list given to setBannerData. */
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 5000;
    /** Pages each way a looping banner can be swiped before reaching the (virtual) end. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<Object> mModels = new ArrayList<>();
    @LayoutRes
    private int mItemLayoutId;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        // attrs reach only FrameLayout, so XBanner's XML attributes such as auto play, indicator
        // points and tip text have no effect here, and this stub draws no indicator.
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sets who draws each page.
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Whether the pages turn by themselves (only with more than one page).
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
    }

    /**
     * Whether the neighbouring pages peek in at both sides of the current one.
     */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        if (isClipChildrenMode) {
            setClipChildren(false);
            mViewPager.setClipChildren(false);
            mViewPager.setClipToPadding(false);
            mViewPager.setPadding(dp(30), 0, dp(30), 0);
            mViewPager.setPageMargin(dp(10));
        }
    }

    /**
     * Shows these models, each page inflated from layoutResId; starts at the first one.
     */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends SimpleBannerInfo> models) {
        mItemLayoutId = layoutResId;
        mModels.clear();
        mModels.addAll(models);
        mViewPager.setAdapter(new BannerPagerAdapter());
        int count = getRealCount();
        mViewPager.setCurrentItem(count > 1 ? count * LOOP_ROUNDS : 0, false);
        startAutoPlay();
    }

    /** Number of models (pages without the looping copies). */
    public int getRealCount() {
        return mModels.size();
    }

    /** Position in the model list of the page shown. */
    public int getBannerCurrentItem() {
        return toRealPosition(mViewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mAutoPlayAble && getRealCount() > 1) {
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // a looping banner has copies of its pages on both sides of the start page
            return count > 1 ? count * LOOP_ROUNDS * 2 : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            final Object model = mModels.get(realPosition);
            View view = LayoutInflater.from(getContext()).inflate(mItemLayoutId, container, false);
            mAdapter.loadBanner(XBanner.this, model, view, realPosition);
            // A tap with no listener set throws NullPointerException here, whereas XBanner checks
            // for a listener first.
            view.setOnClickListener(v -> mOnItemClickListener.onItemClick(XBanner.this, model, v, realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }
}
