/*
 * Connects ReplyActivity's nine view fields and its back-arrow click handler to views found by id,
 * and undoes both on unbind. The one-argument constructor searches the activity's decor view, so
 * lookups succeed only once the layout is attached. The two-argument constructor searches any root
 * it is given.
 */
package com.dallafen.sprout.ui.record.reply.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  /**
   * Kept solely so unbind can detach the click listener; the activity has no field for this view.
   */
  private View titleBackView;

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes the lookup fail, with the quoted text naming
    // the member.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tvAskQuestion = Utils.findRequiredViewAsType(source, R.id.tv_ask_question, "field 'tvAskQuestion'", TextView.class);
    target.tvAskDate = Utils.findRequiredViewAsType(source, R.id.tv_ask_date, "field 'tvAskDate'", TextView.class);
    target.layoutAsk = Utils.findRequiredViewAsType(source, R.id.layout_ask, "field 'layoutAsk'", LinearLayout.class);
    target.tvAnswerContent = Utils.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'tvAnswerContent'", TextView.class);
    target.ivDoctor = Utils.findRequiredViewAsType(source, R.id.iv_doctor, "field 'ivDoctor'", RoundedImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvAnswerDate = Utils.findRequiredViewAsType(source, R.id.tv_answer_date, "field 'tvAnswerDate'", TextView.class);
    target.layoutAnswer = Utils.findRequiredViewAsType(source, R.id.layout_answer, "field 'layoutAnswer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    // The debouncing listener ignores a tap that follows the previous one too closely, so a quick
    // double tap calls onClick once.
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
    ReplyActivity target = this.target;
    // Nulling target first means a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.tvAskQuestion = null;
    target.tvAskDate = null;
    target.layoutAsk = null;
    target.tvAnswerContent = null;
    target.ivDoctor = null;
    target.tvDoctorName = null;
    target.tvAnswerDate = null;
    target.layoutAnswer = null;

    // Removing the listener drops its captured reference to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
