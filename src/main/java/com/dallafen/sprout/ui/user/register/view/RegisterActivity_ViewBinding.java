/*
 * Binds RegisterActivity's annotated fields to their views by id and wires the back button to
 * target.onClick, and unbind reverses this. The one-argument constructor uses the window's decor
 * view as the lookup root. unbind must run at most once, because the first call clears target.
 */
package com.dallafen.sprout.ui.user.register.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Keeps the iv_back view so unbind can remove the click listener set on it.
   */
  private View view7f0800c8;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Delegates with the decor view, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that failure.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.lineMobile = Utils.findRequiredView(source, R.id.line_mobile, "field 'lineMobile'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.lineCode = Utils.findRequiredView(source, R.id.line_code, "field 'lineCode'");
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.linePassword = Utils.findRequiredView(source, R.id.line_password, "field 'linePassword'");
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    target.linePassword2 = Utils.findRequiredView(source, R.id.line_password2, "field 'linePassword2'");
    target.etDoctor = Utils.findRequiredViewAsType(source, R.id.et_doctor, "field 'etDoctor'", EditText.class);
    target.lineDoctor = Utils.findRequiredView(source, R.id.line_doctor, "field 'lineDoctor'");
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvToAgreement = Utils.findRequiredViewAsType(source, R.id.tv_to_agreement, "field 'tvToAgreement'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.lineName = Utils.findRequiredView(source, R.id.line_name, "field 'lineName'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0800c8 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of clicks leads to one
    // backward navigation.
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
    RegisterActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the bound views.
    target.tvTitle = null;
    target.etMobile = null;
    target.lineMobile = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.lineCode = null;
    target.etPassword = null;
    target.linePassword = null;
    target.etPassword2 = null;
    target.linePassword2 = null;
    target.etDoctor = null;
    target.lineDoctor = null;
    target.tvRegister = null;
    target.tvToAgreement = null;
    target.etName = null;
    target.lineName = null;

    // Detaching the listener drops the target reference it captured, which the back view would
    // otherwise keep holding.
    view7f0800c8.setOnClickListener(null);
    view7f0800c8 = null;
  }
}
