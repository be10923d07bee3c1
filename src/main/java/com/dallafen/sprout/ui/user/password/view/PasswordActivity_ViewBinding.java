/*
 * Attaches PasswordActivity's annotated fields, including the two underline views, and its back
 * handler to views found under a root view. Every lookup is required, so a layout that lacks an id
 * fails while the binding is built. unbind clears each field and the back listener so the views no
 * longer reference the activity.
 */
package com.dallafen.sprout.ui.user.password.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View ivBackView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the window's decor view as the search root, which needs the activity's content to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The underline views are found as plain View, because the activity only changes their
    // background color.
    target.linePassword = Utils.findRequiredView(source, R.id.line_password, "field 'linePassword'");
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    target.linePassword2 = Utils.findRequiredView(source, R.id.line_password2, "field 'linePassword2'");
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeated taps on the back view before calling the
    // activity's onClick.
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
    PasswordActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPassword = null;
    target.linePassword = null;
    target.etPassword2 = null;
    target.linePassword2 = null;
    target.tvSubmit = null;

    // Removing the listener releases the back view's hold on the activity through the anonymous
    // listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
