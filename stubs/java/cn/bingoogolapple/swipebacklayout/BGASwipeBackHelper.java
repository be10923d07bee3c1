// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (cn.bingoogolapple.swipebacklayout), not the real library: only the members the app calls.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Screen navigation with animations, plus swipe-back: while {@link Delegate#isSupportSwipeBack()}
 * answers true, a drag that starts at the left edge moves the page with the finger; released past a
 * third of the width the page leaves and {@link Delegate#onSwipeBackLayoutExecuted()} is told,
 * otherwise it returns and {@link Delegate#onSwipeBackLayoutCancel()} is told.
 * Create it in onCreate before super.onCreate: when the activity starts, the children of
 * android.R.id.content are moved into the frame that follows the drag.
 */
public class BGASwipeBackHelper {

    public interface Delegate {
        boolean isSupportSwipeBack();

        /** slideOffset: 0 (in place) to 1 (gone). */
        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        /** The page was swiped away: call {@link #swipeBackward()}. */
        void onSwipeBackLayoutExecuted();
    }

    private final Activity mActivity;
    private final Delegate mDelegate;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                if (a == mActivity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    installSwipeFrame();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == mActivity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            // @formatter:off
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            // @formatter:on
        });
    }

    /** Starts cls with the forward animation. */
    public void forward(Class<?> cls) {
        mActivity.startActivity(new Intent(mActivity, cls));
        executeForwardAnim(mActivity);
    }

    /** Starts intent with the forward animation and closes this screen. */
    public void forwardAndFinish(Intent intent) {
        mActivity.startActivity(intent);
        executeForwardAnim(mActivity);
        mActivity.finish();
    }

    /** Closes this screen; it leaves to the right. */
    public void backward() {
        mActivity.finish();
        mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Closes this screen after a completed swipe (it has already slid away). */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    /** Animation for a screen just started from activity. */
    public static void executeForwardAnim(Activity activity) {
        // This stub uses the platform fade animations, unlike BGASwipeBackLayout, which uses its
        // own animation resources.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void installSwipeFrame() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        SwipeFrame frame = new SwipeFrame(mActivity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            content.removeViewAt(0);
            frame.addView(child, lp);
        }
        content.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Holds the page and moves it with a drag that starts at the left edge. */
    private class SwipeFrame extends FrameLayout {
        private final int mTouchSlop;
        private final float mEdgeSize;
        private boolean mTracking;
        private boolean mDragging;
        private float mDownX;
        private float mDownY;

        SwipeFrame(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mEdgeSize = 24 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            // keep a touch that began at the edge (nothing inside took it) until it is decided
            return mTracking || mDragging;
        }

        /** @return whether the touch is now a swipe-back drag */
        private boolean track(MotionEvent ev) {
            // raw coordinates: this frame itself moves with the drag
            float dx = ev.getRawX() - mDownX;
            float dy = ev.getRawY() - mDownY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mDragging = false;
                    mTracking = ev.getX() <= mEdgeSize && mDelegate.isSupportSwipeBack();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTracking && !mDragging) {
                        if (dx > mTouchSlop && dx > Math.abs(dy) * 2) {
                            mDragging = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (Math.abs(dy) > mTouchSlop || dx < -mTouchSlop) {
                            mTracking = false;
                        }
                    }
                    if (mDragging) {
                        moveTo(Math.max(0, dx));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = mDragging;
                    if (mDragging) {
                        settle(ev.getActionMasked() == MotionEvent.ACTION_UP && getTranslationX() > getWidth() / 3f);
                    }
                    mTracking = false;
                    mDragging = false;
                    return wasDragging;
                default:
                    break;
            }
            return mDragging;
        }

        private void moveTo(float offset) {
            setTranslationX(offset);
            mDelegate.onSwipeBackLayoutSlide(Math.min(1f, offset / getWidth()));
        }

        private void settle(boolean execute) {
            moveTo(execute ? getWidth() : 0);
            if (execute) {
                mDelegate.onSwipeBackLayoutExecuted();
            } else {
                mDelegate.onSwipeBackLayoutCancel();
            }
        }
    }
}
