/*
 * Stretches the scroll view's content past its edges by changing the single child's translationY
 * during touch events, then animates it back. On DOWN, dispatchTouchEvent records the finger's y.
 * On MOVE, it takes over when the content is at the top and the finger moves down, or at the
 * bottom and the finger moves up. On UP or CANCEL, it starts the return animation and hides the
 * drag from the children. The scroll position itself is left to ScrollView.
 */
package com.dl.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with a rebound: pulled beyond its top or bottom, the content follows the finger at
 * half the distance (at most a third of the view's height), and springs back when released.
 */
public class ReboundScrollView extends ScrollView {
    private static final float DRAG_RATIO = 0.5f;
    private static final long BACK_DURATION = 250;

    private View mContentView;
    private float mLastY;
    private boolean mDragging;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured once after inflation, so the child must be declared in XML; ScrollView allows
        // only one child.
        mContentView = getChildAt(0);
        // The system overscroll effect is turned off, since the translation already gives the
        // feedback.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                // A new touch stops a running return, so the drag starts from the current offset.
                mContentView.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dy = y - mLastY;
                mLastY = y;
                float translation = mContentView.getTranslationY();
                // Starting a drag needs the matching edge and direction. Once dragging, moves in
                // either direction keep changing the offset.
                boolean pullDown = dy > 0 && isAtTop();
                boolean pullUp = dy < 0 && isAtBottom();
                if (mDragging || pullDown || pullUp) {
                    // The content moves half as far as the finger: a 90 px pull adds 45 px.
                    float next = translation + dy * DRAG_RATIO;
                    // A drag that goes back past the resting place ends the rebound and lets the
                    // view scroll normally again.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    // The offset is capped at a third of the height: a 1200 px view allows at most
                    // ±400 px.
                    float max = getHeight() / 3f;
                    next = Math.max(-max, Math.min(max, next));
                    mContentView.setTranslationY(next);
                    // When the offset is back at 0, the event falls through to ScrollView, so
                    // normal scrolling continues within the same gesture.
                    mDragging = next != 0;
                    if (mDragging) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mContentView.getTranslationY() != 0) {
                    mContentView.animate().translationY(0).setDuration(BACK_DURATION).start();
                }
                if (mDragging) {
                    mDragging = false;
                    // The finger only stretched the content: no click or fling for the children.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        int contentHeight = mContentView.getHeight();
        // The view is at the bottom when the child's height fits within the visible height plus
        // the scroll offset. A child shorter than the view counts as being at the top and the
        // bottom at once.
        return contentHeight <= getHeight() + getScrollY();
    }
}
