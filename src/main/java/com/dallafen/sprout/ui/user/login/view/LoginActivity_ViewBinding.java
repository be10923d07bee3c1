/*
 * Connects LoginActivity's fields to the views in its layout and sends clicks on iv_password,
 * tv_switch and iv_back to its onClick. The constructor looks up each required view by id and
 * assigns it to the activity field. It keeps the three clickable views so that unbind can later
 * clear their listeners, and unbind also nulls every field. unbind may run only once.
 */
package com.dallafen.sprout.ui.user.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and checks it to refuse a second call.
   */
  private LoginActivity target;

  private View viewIvPassword;

  private View viewTvSwitch;

  /**
   * Kept only so unbind can remove the listener; iv_back has no activity field, so this is the
   * only reference to it.
   */
  private View viewIvBack;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so every id must be in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.lineMobile = Utils.findRequiredView(source, R.id.line_mobile, "field 'lineMobile'");
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The view is looked up once, cast for the field, and given a debounced listener that forwards
    // to LoginActivity.onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onClick'");
    target.ivPassword = Utils.castView(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    viewIvPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
    target.linePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'linePwd'");
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onClick'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    viewTvSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvToPassword = Utils.findRequiredViewAsType(source, R.id.tv_to_password, "field 'tvToPassword'", TextView.class);
    target.tvToRegister = Utils.findRequiredViewAsType(source, R.id.tv_to_register, "field 'tvToRegister'", TextView.class);
    // iv_back is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails at once instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etMobile = null;
    target.lineMobile = null;
    target.etPassword = null;
    target.ivPassword = null;
    target.rlPassword = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.rlCode = null;
    target.linePwd = null;
    target.tvLogin = null;
    target.tvSwitch = null;
    target.tvToPassword = null;
    target.tvToRegister = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable after unbind.
    viewIvPassword.setOnClickListener(null);
    viewIvPassword = null;
    viewTvSwitch.setOnClickListener(null);
    viewTvSwitch = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
