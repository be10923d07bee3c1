/*
 * Attaches Password2Activity's annotated fields and its back-button handler to views found under a
 * root view, and detaches them again on unbind. Every lookup is required, so a layout missing any
 * of these ids fails while the binding is built instead of leaving a null field to fail later. The
 * back view is kept in a field so its listener can be removed later.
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

public class Password2Activity_ViewBinding implements Unbinder {
  private Password2Activity target;

  private View titleBackView;

  @UiThread
  public Password2Activity_ViewBinding(Password2Activity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Password2Activity_ViewBinding(final Password2Activity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to the activity's
    // onClick.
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
    Password2Activity target = this.target;
    // unbind may run only once; after the first call target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etPassword2 = null;
    target.tvSubmit = null;
    target.titleName = null;

    // Removing the listener drops the back view's reference to the activity through the anonymous
    // listener.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
