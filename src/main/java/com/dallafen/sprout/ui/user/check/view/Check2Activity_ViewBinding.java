/*
 * Assigns Check2Activity's five widget fields from views found by id and sends title-back clicks
 * to its onClick. unbind clears them all. Each required lookup throws if its id is missing, so the
 * layout must exist before binding.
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

public class Check2Activity_ViewBinding implements Unbinder {
  private Check2Activity target;

  private View titleBack;

  @UiThread
  public Check2Activity_ViewBinding(Check2Activity target) {
    // This form searches the whole window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Check2Activity_ViewBinding(final Check2Activity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBack = view;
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
    Check2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so calling unbind twice throws at the
    // check above.
    this.target = null;

    target.titleName = null;
    target.tvMobile = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.tvNext = null;

    // Clearing the listener drops its captured reference to the activity, and nulling titleBack
    // releases the view.
    titleBack.setOnClickListener(null);
    titleBack = null;
  }
}
