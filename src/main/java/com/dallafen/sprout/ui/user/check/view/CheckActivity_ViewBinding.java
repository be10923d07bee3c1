/*
 * Assigns CheckActivity's seven fields from views found by id and sends back-icon clicks to its
 * onClick. unbind clears them. Every lookup is required, so a layout lacking any of these ids
 * fails at binding time.
 */
package com.dallafen.sprout.ui.user.check.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class CheckActivity_ViewBinding implements Unbinder {
  private CheckActivity target;

  private View ivBack;

  @UiThread
  public CheckActivity_ViewBinding(CheckActivity target) {
    // This form searches the whole window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckActivity_ViewBinding(final CheckActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // Fetched without a type cast because the field is a plain View; only its background colour is
    // changed.
    target.lineMobile = Utils.findRequiredView(source, R.id.line_mobile, "field 'lineMobile'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.lineCode = Utils.findRequiredView(source, R.id.line_code, "field 'lineCode'");
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBack = view;
    // The debouncing listener drops rapid repeat taps, so a burst of clicks calls onClick once.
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
    CheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind throws at the check above instead of clearing
    // the fields again.
    this.target = null;

    target.tvTitle = null;
    target.etMobile = null;
    target.lineMobile = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.lineCode = null;
    target.tvNext = null;

    // Removing the listener drops its captured reference to the activity before the view reference
    // is cleared.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
