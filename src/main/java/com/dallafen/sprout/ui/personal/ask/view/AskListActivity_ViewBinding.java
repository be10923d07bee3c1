/*
 * Connects AskListActivity's title, recycler and refresh-layout fields and its back-button click
 * to views found in the layout. unbind reverses this and may run only once.
 */
package com.dallafen.sprout.ui.personal.ask.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AskListActivity_ViewBinding implements Unbinder {
  private AskListActivity target;

  private View view2131231099;

  @UiThread
  public AskListActivity_ViewBinding(AskListActivity target) {
    // With no root given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskListActivity_ViewBinding(final AskListActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.m_recycler, "field 'mRecycler'", RecyclerView.class);
    // Each required lookup fails at bind time if the id is missing or the view is of the wrong
    // type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131231099 = view;
    // Clicks go through a debouncing listener, so a rapid second tap does not call onClick again
    // straight away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskListActivity target = this.target;
    // Because target is cleared first, any later unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.mRecycler = null;
    target.refreshLayout = null;

    // Removing the click listener ends the anonymous listener's hold on the activity.
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
  }
}
