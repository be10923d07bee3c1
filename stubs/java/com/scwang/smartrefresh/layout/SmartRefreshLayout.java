// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not the real library: only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling child (the content, e.g. a RecyclerView). Pulling the content down while it
 * is at its top shows a header; released past the header's height it refreshes (OnRefreshListener)
 * until {@link #finishRefresh()}. At the bottom of the content - scrolled there, or pulled up there -
 * it loads more (OnLoadMoreListener) until {@link #finishLoadMore()}, unless there is no more data
 * ({@link #finishLoadMoreWithNoMoreData()} .. {@link #resetNoMoreData()} or {@link #finishRefresh()}).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private TextView mHeader;
    private TextView mFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mTouchSlop;

    private int mState = STATE_NONE;
    private float mSpinner;
    private ValueAnimator mAnimator;

    private boolean mEnableFooterFollowWhenNoMoreData;
    private boolean mNoMoreData;
    private int mItemCountAtLastLoad = -1;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mDownY;
    private float mDragStartY;
    private boolean mPulling;
    private RecyclerView mWatchedList;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 || dy == 0 && itemCount(recyclerView) != mItemCountAtLastLoad) {
                // posted: the list may be in the middle of a layout pass
                post(() -> {
                    if (reachedEnd(recyclerView) && canAutoLoadMore()) {
                        startLoadMore();
                    }
                });
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = Math.round(60 * density);
        mFooterHeight = Math.round(50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = makeLabel(context, "下拉可以刷新");
        mFooter = makeLabel(context, "上拉加载更多");
        addView(mHeader);
        addView(mFooter);
    }

    private static TextView makeLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.GRAY);
        label.setText(text);
        return label;
    }

    /**
     * The wrapped child: the first child that is not the header or footer.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchContent();
    }

    private void watchContent() {
        View content = getContent();
        if (content instanceof RecyclerView && content != mWatchedList) {
            if (mWatchedList != null) {
                mWatchedList.removeOnScrollListener(mScrollListener);
            }
            mWatchedList = (RecyclerView) content;
            mWatchedList.addOnScrollListener(mScrollListener);
        }
    }

    // ---------------------------------------------------------------- measure & layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        View content = getContent();
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        int innerWidth = Math.max(0, width - horizontalPadding);
        mHeader.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int contentBottom = top;
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            contentBottom = top + content.getMeasuredHeight();
        }
        mHeader.layout(left, top - mHeaderHeight, left + innerWidth, top);
        mFooter.layout(left, contentBottom, left + innerWidth, contentBottom + mFooterHeight);
        applySpinner();
    }

    /**
     * Moves header, content and footer together by the current pull distance.
     */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    private void animateSpinnerTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mSpinner, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> moveSpinner((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown() {
        View content = getContent();
        return mState == STATE_NONE && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContent();
        return mState == STATE_NONE && content != null && !content.canScrollVertically(1)
                && (!mNoMoreData || mEnableFooterFollowWhenNoMoreData);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchSlop && canPullDown()) {
                        startPull(ev, STATE_PULL_DOWN);
                    } else if (dy < -mTouchSlop && canPullUp()) {
                        startPull(ev, STATE_PULL_UP);
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                onPull(ev.getY() - mDragStartY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return mPulling || super.dispatchTouchEvent(ev);
        }
    }

    private void startPull(MotionEvent ev, int state) {
        mPulling = true;
        mState = state;
        mDragStartY = ev.getY();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // the content stops following this touch
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onPull(float dy) {
        if (mState == STATE_PULL_DOWN) {
            float spinner = Math.min(Math.max(0, dy * DRAG_RATE), mHeaderHeight * 2.5f);
            mHeader.setText(spinner >= mHeaderHeight ? "释放立即刷新" : "下拉可以刷新");
            moveSpinner(spinner);
        } else if (mState == STATE_PULL_UP) {
            float spinner = Math.max(Math.min(0, dy * DRAG_RATE), -mFooterHeight * 2.5f);
            if (mNoMoreData) {
                mFooter.setText("没有更多数据了");
            } else {
                mFooter.setText(-spinner >= mFooterHeight ? "释放立即加载" : "上拉加载更多");
            }
            moveSpinner(spinner);
        }
    }

    private void onRelease(boolean released) {
        if (mState == STATE_PULL_DOWN && released && mSpinner >= mHeaderHeight) {
            mState = STATE_NONE;
            startRefresh();
        } else if (mState == STATE_PULL_UP && released && !mNoMoreData && -mSpinner >= mFooterHeight) {
            mState = STATE_NONE;
            startLoadMore();
        } else {
            mState = STATE_NONE;
            animateSpinnerTo(0);
        }
    }

    // ---------------------------------------------------------------- refresh & load more

    private static int itemCount(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static boolean reachedEnd(RecyclerView list) {
        return itemCount(list) > 0 && !list.canScrollVertically(1) && list.canScrollVertically(-1);
    }

    private boolean canAutoLoadMore() {
        return mState == STATE_NONE && !mNoMoreData && mLoadMoreListener != null && isEnabled();
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.setText("正在刷新...");
        animateSpinnerTo(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            postDelayed(this::finishRefresh, 500);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        View content = getContent();
        if (content instanceof RecyclerView) {
            mItemCountAtLastLoad = itemCount((RecyclerView) content);
        }
        mFooter.setText("正在加载...");
        animateSpinnerTo(-mFooterHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            postDelayed(this::finishLoadMore, 500);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // as the library's maintainers describe it: a (successful) finishRefresh also clears the no-more-data mark
        resetNoMoreData();
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.setText("刷新完成");
            animateSpinnerTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText(mNoMoreData ? "没有更多数据了" : "加载完成");
            animateSpinnerTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mFooter.setText("没有更多数据了");
        return finishLoadMore();
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        mFooter.setText("上拉加载更多");
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || mPulling) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == STATE_LOADING;
    }
}
