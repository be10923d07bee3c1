/*
 * Puts a FrameLayout in a view's place in its parent, holding that view plus loading, empty and
 * error pages, and switches which one is visible. wrap moves the view into the layout at child
 * index 0. Each page is inflated and added only the first time it is asked for. show sets every
 * child except the chosen one to GONE. Taps on the empty page and on the error page's button go
 * through retry to the listener, which is read at tap time.
 */
package com.dl.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallafen.sprout.R;

/**
 * Wraps a content view and shows, in its place, one of four states: loading, empty, error
 * (with a retry button) or the content itself.
 * <p>
 * {@link #wrap(View)} puts the wrapper where the view was in its parent (same index, same
 * layout params), so the view must already have a parent. Wrapping the activity a second time
 * (a fragment wrapping its activity) returns the wrapper made the first time. The content is
 * shown until a state is asked for.
 * The retry listener runs from the error page's button and from a tap on the empty page.
 */
public class LoadingLayout extends FrameLayout {
    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View.OnClickListener mRetryListener;
    private String mEmptyText;

    public LoadingLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Wraps the activity's content view (the first child of android.R.id.content).
     */
    public static LoadingLayout wrap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the frame's first child is wrapped; any other children of the content frame stay
        // outside the wrapper.
        return wrap(content.getChildAt(0));
    }

    /**
     * Wraps the given view in place.
     */
    public static LoadingLayout wrap(View view) {
        if (view instanceof LoadingLayout) {
            return (LoadingLayout) view;
        }
        LoadingLayout layout = new LoadingLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        // The index and params are read before removal so the wrapper takes the exact same slot.
        // The view has to leave its old parent before the layout can add it, since a view can have
        // only one parent.
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(layout, index, lp);
        layout.setContentView(view);
        return layout;
    }

    private void setContentView(View view) {
        mContentView = view;
        // Inside the wrapper the content fills the frame, while the wrapper carries the params the
        // view used to have. Index 0 keeps the content below the pages added later.
        addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    /**
     * Read only when the empty page is first built, so a call after the first showEmpty() does not
     * change the text shown.
     */
    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public void showLoading() {
        show(getLoadingView());
    }

    public void showContent() {
        // Pages that were never requested are not children yet, so they stay uninflated;
        // showContent hides only the pages that already exist.
        show(mContentView);
    }

    public void showEmpty() {
        show(getEmptyView());
    }

    public void showError() {
        show(getErrorView());
    }

    /**
     * Makes the given page the only visible child.
     */
    private void show(View target) {
        // get*View runs before show, so a requested page is already a child when this loop hides
        // everything else.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == target ? View.VISIBLE : View.GONE);
        }
    }

    private View getLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = inflatePage(R.layout.common_layout_loading);
        }
        return mLoadingView;
    }

    private View getEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = inflatePage(R.layout.common_layout_empty);
            if (mEmptyText != null) {
                ((TextView) mEmptyView.findViewById(R.id.common_tv_empty)).setText(mEmptyText);
            }
            mEmptyView.setOnClickListener(this::retry);
        }
        return mEmptyView;
    }

    private View getErrorView() {
        if (mErrorView == null) {
            mErrorView = inflatePage(R.layout.common_layout_error);
            mErrorView.findViewById(R.id.common_btn_retry).setOnClickListener(this::retry);
        }
        return mErrorView;
    }

    private View inflatePage(int layoutId) {
        // Inflating with this layout as the parent, without attaching, makes the page's root
        // layout params apply as FrameLayout params. The page is then added as GONE, so it stays
        // hidden until show picks it.
        View page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        page.setVisibility(View.GONE);
        addView(page);
        return page;
    }

    private void retry(View v) {
        // Without a listener, taps on the empty or error page do nothing.
        if (mRetryListener != null) {
            mRetryListener.onClick(v);
        }
    }
}
