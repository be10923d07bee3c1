// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not the real library: only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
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
 * ({@link #finishLoadMoreWithNoMoreData()} .. {@link #resetNoMoreData()} or the end of a refresh).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;

    private int mState = STATE_NONE;
    private float mSpinner;

    private boolean mEnableFooterFollowWhenNoMoreData;
    private boolean mNoMoreData;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mDownY;
    private float mDragStartY;
    private boolean mPulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // attrs reach only ViewGroup, so srl XML attributes are ignored here, unlike
        // SmartRefreshLayout, which reads them.
        super(context, attrs);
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
        label.setText(text);
        return label;
    }

    /**
     * The wrapped child (added after header and footer).
     */
    private View getContent() {
        return getChildAt(2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((RecyclerView) getContent()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                if (dy > 0) {
                    // posted: the list may be in the middle of a layout pass
                    post(() -> {
                        if (!list.canScrollVertically(1) && mState == STATE_NONE && !mNoMoreData) {
                            startLoadMore();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        LayoutParams lp = content.getLayoutParams();
        content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
        int width = content.getMeasuredWidth();
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getContent().layout(0, 0, width, height);
        mHeader.layout(0, -mHeaderHeight, width, 0);
        mFooter.layout(0, height, width, height + mFooterHeight);
    }

    /**
     * Moves header, content and footer together by the pull distance.
     */
    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    float dy = ev.getY() - mDownY;
                    View content = getContent();
                    if (mState != STATE_NONE) {
                        return super.dispatchTouchEvent(ev);
                    } else if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
                        startPull(ev, STATE_PULL_DOWN);
                    } else if (dy < -mTouchSlop && !content.canScrollVertically(1)
                            && (!mNoMoreData || mEnableFooterFollowWhenNoMoreData)) {
                        startPull(ev, STATE_PULL_UP);
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                float spinner = (ev.getY() - mDragStartY) / 2;
                moveSpinner(mState == STATE_PULL_DOWN ? Math.max(0, spinner) : Math.min(0, spinner));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    int pulled = mState;
                    mState = STATE_NONE;
                    if (pulled == STATE_PULL_DOWN && up && mSpinner >= mHeaderHeight) {
                        startRefresh();
                    } else if (pulled == STATE_PULL_UP && up && !mNoMoreData && -mSpinner >= mFooterHeight) {
                        startLoadMore();
                    } else {
                        moveSpinner(0);
                    }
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
        // the content stops following this touch
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveSpinner(mHeaderHeight);
        // There is no null check here, so a refresh with no listener set throws
        // NullPointerException; SmartRefreshLayout skips a missing listener.
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        moveSpinner(-mFooterHeight);
        // This call is also unchecked, so loading more with no listener set throws
        // NullPointerException, where the library skips it.
        mLoadMoreListener.onLoadMore(this);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Whether, once there is no more data, the footer can still be pulled up to show "no more data". */
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    /** Ends the refreshing state; only when it ends a refresh does it also clear the no-more-data mark. */
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            resetNoMoreData();
            mState = STATE_NONE;
            // The layout snaps back at once, whereas SmartRefreshLayout animates the header away.
            moveSpinner(0);
        }
        return this;
    }

    /** Ends the loading state (the no-more-data mark is kept). */
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            moveSpinner(0);
        }
        return this;
    }

    /** Ends the loading state and marks that there is no more data: load-more stops until {@link #resetNoMoreData()}. */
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

    /** Starts refreshing as if the user had pulled; false if busy. */
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        startRefresh();
        return true;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }
}
