/*
 * Connects PersonalInfoActivity's annotated fields and its click handler to views under a root
 * view. The constructor finds each required view by id and assigns it to the activity's field. It
 * then attaches a debouncing listener to each of the eleven clickable rows, forwarding to
 * target.onClick, and keeps those rows in fields. unbind clears the target, every bound field and
 * every listener, and can succeed only once per instance.
 */
package com.dallafen.sprout.ui.personal.info.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl.common.widget.ReboundScrollView;
import com.dallafen.sprout.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null in unbind, which is how a second unbind is detected.
   */
  private PersonalInfoActivity target;

  /**
   * Each View field in this run holds one clickable row, so that unbind can remove that row's
   * listener.
   */
  private View view2131231099;

  private View view2131230945;

  private View view2131230950;

  private View view2131230949;

  private View view2131230942;

  private View view2131230943;

  private View view2131230946;

  private View view2131230939;

  private View view2131230944;

  private View view2131230951;

  private View view2131230952;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or of the wrong class; the quoted text
    // names the field in that error.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", RoundedImageView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tvUserBirthday'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvOtherMobile = Utils.findRequiredViewAsType(source, R.id.tv_other_mobile, "field 'tvOtherMobile'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ReboundScrollView.class);
    // The local view variable is reused for each clickable row. Every listener calls the single
    // onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131231099 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_head, "method 'onClick'");
    view2131230945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nickname, "method 'onClick'");
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "method 'onClick'");
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_birthday, "method 'onClick'");
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_date, "method 'onClick'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hospital, "method 'onClick'");
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rows are wired in a different order from the annotation's list. The order has no effect,
    // since each row gets its own listener.
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onClick'");
    view2131230939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_doctor, "method 'onClick'");
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_other, "method 'onClick'");
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_other_mobile, "method 'onClick'");
    view2131230952 = view;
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
    PersonalInfoActivity target = this.target;
    // A second unbind fails here because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that reads these activity fields sees null.
    target.titleName = null;
    target.ivUserHead = null;
    target.tvUserNickname = null;
    target.tvUserMobile = null;
    target.tvUserName = null;
    target.tvUserBirthday = null;
    target.tvDate = null;
    target.tvHospital = null;
    target.tvDoctor = null;
    target.tvAddress = null;
    target.tvOther = null;
    target.tvOtherMobile = null;
    target.scrollView = null;

    // Each listener is removed before the row reference is dropped, so the rows no longer hold
    // listeners that capture the activity.
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
  }
}
