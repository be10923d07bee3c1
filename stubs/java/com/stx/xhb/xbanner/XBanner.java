// Stand-in for XBanner (com.stx.xhb.xbanner), not the real library: only the members the app calls.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages through the models given to {@link #setBannerData(int, List)}, each page inflated
 * from the given item layout and drawn by the {@link XBannerAdapter} set with
 * {@link #loadImage(XBannerAdapter)}. With more than one page it loops, shows dots for the pages and,
 * when auto play is on, turns the page every few seconds (paused while touched). A tap on a page is
 * reported to the {@link OnItemClickListener} with the page's model and position.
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
    private final LinearLayout mPointContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<Object> mModels = new ArrayList<>();
    @LayoutRes
    private int mItemLayoutId;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble = true;
    private boolean mIsClipChildrenMode;
    private boolean mPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(mPointContainer, pointParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(toRealPosition(position));
            }
        });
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
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Whether the pages turn by themselves (only with more than one page).
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Whether the neighbouring pages peek in at both sides of the current one.
     */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        mIsClipChildrenMode = isClipChildrenMode;
        applyClipMode();
    }

    private void applyClipMode() {
        if (mIsClipChildrenMode && getRealCount() > 1) {
            setClipChildren(false);
            mViewPager.setClipChildren(false);
            mViewPager.setClipToPadding(false);
            mViewPager.setPadding(dp(30), 0, dp(30), 0);
            mViewPager.setPageMargin(dp(10));
        } else {
            setClipChildren(true);
            mViewPager.setClipToPadding(true);
            mViewPager.setPadding(0, 0, 0, 0);
            mViewPager.setPageMargin(0);
        }
    }

    /**
     * Shows these models, each page inflated from layoutResId; starts at the first one.
     */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends SimpleBannerInfo> models) {
        stopAutoPlay();
        mItemLayoutId = layoutResId;
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        applyClipMode();
        mViewPager.setAdapter(new BannerPagerAdapter());
        int count = getRealCount();
        mViewPager.setCurrentItem(count > 1 ? count * LOOP_ROUNDS : 0, false);
        buildPoints();
        if (mAutoPlayAble) {
            startAutoPlay();
        }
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

    public void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        mPlaying = mAutoPlayAble && getRealCount() > 1;
        if (mPlaying) {
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    private void buildPoints() {
        mPointContainer.removeAllViews();
        int count = getRealCount();
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            point.setBackground(dot);
            mPointContainer.addView(point, lp);
        }
        selectPoint(getBannerCurrentItem());
    }

    private void selectPoint(int realPosition) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) mPointContainer.getChildAt(i).getBackground();
            dot.setColor(i == realPosition ? Color.WHITE : 0x80FFFFFF);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mPlaying) {
                    mHandler.removeCallbacks(mAutoPlayTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mAutoPlayAble) {
                    startAutoPlay();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlayAble) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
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
            final View view = LayoutInflater.from(getContext()).inflate(mItemLayoutId, container, false);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, realPosition);
            }
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(XBanner.this, model, v, realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are drawn once; a new adapter or drawer rebuilds them
            return POSITION_NONE;
        }
    }
}
