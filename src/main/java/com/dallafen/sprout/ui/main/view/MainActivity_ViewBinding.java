/*
 * Binds MainActivity's tab icons, labels, fragment container and root layout, and routes clicks on
 * the three tab rows to its onClick with the clicked view. unbind reverses this by clearing the
 * fields and detaching the listeners, and may be called only once per binding.
 */
package com.dallafen.sprout.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * One field per clickable tab row, kept so unbind can remove the listener set on it.
   */
  private View view2131230972;

  private View view2131230974;

  private View view2131230973;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the view is of another
    // type.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.ivPersonal = Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'ivPersonal'", ImageView.class);
    target.tvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    view2131230972 = view;
    // All three listeners pass the clicked view p0 to the same onClick, which tells the tabs apart
    // by id; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'onClick'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal, "method 'onClick'");
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
    target.ivHome = null;
    target.tvHome = null;
    target.ivRecord = null;
    target.tvRecord = null;
    target.ivPersonal = null;
    target.tvPersonal = null;
    target.rootLayout = null;

    // Detaching each row's listener stops the views from holding the activity through their
    // anonymous listeners.
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
  }
}
