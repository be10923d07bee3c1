/*
 * Connects SettingActivity's annotated fields and click handler to the inflated views, and undoes
 * this in unbind. The constructor looks up each view by id, stores the two clickable views, and
 * gives each a listener that forwards to onClick. unbind clears the activity's fields and those
 * listeners; it may run once, as a second call throws.
 */
package com.dallafen.sprout.ui.personal.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View ivPushClickView;

  private View titleBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View view) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw IllegalStateException if the id is
    // missing, the typed form also if the view has another type; the quoted text names the field
    // in that message.
    target.titleName = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'titleName'", TextView.class);
    target.flagVersion = Utils.findRequiredView(view, R.id.flag_version, "field 'flagVersion'");
    target.tvCurrentVersion = Utils.findRequiredViewAsType(view, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.layoutVersion = Utils.findRequiredViewAsType(view, R.id.layout_version, "field 'layoutVersion'", LinearLayout.class);
    target.layoutPassword = Utils.findRequiredViewAsType(view, R.id.layout_password, "field 'layoutPassword'", LinearLayout.class);
    View clickView = Utils.findRequiredView(view, R.id.iv_push, "field 'ivPush' and method 'onClick'");
    target.ivPush = Utils.castView(clickView, R.id.iv_push, "field 'ivPush'", ImageView.class);
    // Kept so unbind can remove the listener after the field is cleared.
    ivPushClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLogout = Utils.findRequiredViewAsType(view, R.id.iv_logout, "field 'ivLogout'", ImageView.class);
    clickView = Utils.findRequiredView(view, R.id.title_back, "method 'onClick'");
    titleBackView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.flagVersion = null;
    target.tvCurrentVersion = null;
    target.layoutVersion = null;
    target.layoutPassword = null;
    target.ivPush = null;
    target.ivLogout = null;

    ivPushClickView.setOnClickListener(null);
    ivPushClickView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
