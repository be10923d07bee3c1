/*
 * Assigns AgreementActivity's title and WebView fields from views found by id, and sends back-icon
 * clicks to its onClick. unbind undoes both. Each required lookup throws if its id is absent, so
 * the activity's layout must be set before the constructor runs.
 */
package com.dallafen.sprout.ui.user.agreement.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View ivBack;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // This form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBack = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps triggers a single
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
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above and throws instead of
    // clearing again.
    this.target = null;

    target.tvTitle = null;
    target.webView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
