/*
 * Wires a MonitorActivity's view fields and its back-title click to views found under a layout
 * root, and undoes that wiring in unbind. Lookups happen at once in the constructor, so it must
 * run after the activity's content view is set, and unbind may run only once per binding.
 */
package com.dallafen.sprout.ui.home.monitor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;
import com.dallafen.sprout.widget.HeartRateView;

public class MonitorActivity_ViewBinding implements Unbinder {
  private MonitorActivity target;

  /**
   * Holds the title_back view so unbind can detach the click listener set on it.
   */
  private View view2131231099;

  @UiThread
  public MonitorActivity_ViewBinding(MonitorActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorActivity_ViewBinding(final MonitorActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view is not of the
    // given type, so the layout and these fields must stay in step.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tvMoveCount = Utils.findRequiredViewAsType(source, R.id.tv_move_count, "field 'tvMoveCount'", TextView.class);
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'tvHeartRate'", TextView.class);
    target.tvToco = Utils.findRequiredViewAsType(source, R.id.tv_toco_rate, "field 'tvToco'", TextView.class);
    target.tvAverageRate = Utils.findRequiredViewAsType(source, R.id.tv_average_rate, "field 'tvAverageRate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.tvMonitor = Utils.findRequiredViewAsType(source, R.id.tv_monitor, "field 'tvMonitor'", TextView.class);
    target.mHeartView = Utils.findRequiredViewAsType(source, R.id.heart_view, "field 'mHeartView'", HeartRateView.class);
    target.layoutMoveCount = Utils.findRequiredViewAsType(source, R.id.layout_move_count, "field 'layoutMoveCount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131231099 = view;
    // The debouncing listener drops rapid repeat clicks; the activity's onClick here takes no view
    // argument.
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
    MonitorActivity target = this.target;
    // A second unbind throws here because the first one cleared target; clearing it before the
    // fields means the binding stops referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.tvMoveCount = null;
    target.tvHeartRate = null;
    target.tvToco = null;
    target.tvAverageRate = null;
    target.tvTime = null;
    target.tvVolume = null;
    target.tvMonitor = null;
    target.mHeartView = null;
    target.layoutMoveCount = null;

    // Removing the listener stops the view from holding the activity through the anonymous
    // listener.
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
  }
}
