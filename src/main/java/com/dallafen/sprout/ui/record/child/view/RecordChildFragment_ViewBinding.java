/*
 * Binds RecordChildFragment's refresh layout and recycler from the inflated view by id, and clears
 * them again in unbind. The fragment's fields must not be private, or these assignments would not
 * compile.
 */
package com.dallafen.sprout.ui.record.child.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecordChildFragment_ViewBinding implements Unbinder {
  private RecordChildFragment target;

  @UiThread
  public RecordChildFragment_ViewBinding(RecordChildFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type, naming the field
    // in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.m_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordChildFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecycler = null;
  }
}
