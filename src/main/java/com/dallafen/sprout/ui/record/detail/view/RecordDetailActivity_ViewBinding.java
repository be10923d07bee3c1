/*
 * Connects the activity's layout views to its fields and routes clicks on the play, upload and
 * back views to its onClick; unbind later clears all of it.
 */
package com.dallafen.sprout.ui.record.detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sprout.R;
import com.dallafen.sprout.widget.HeartRatePlayView;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RecordDetailActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewTvPlay;
  private View viewTvUpload;
  private View viewTitleBack;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, and the message names the
    // field.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.heartView = Utils.findRequiredViewAsType(source, R.id.heart_view, "field 'heartView'", HeartRatePlayView.class);
    target.tvMoveCount = Utils.findRequiredViewAsType(source, R.id.tv_move_count, "field 'tvMoveCount'", TextView.class);
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'tvHeartRate'", TextView.class);
    target.tvTocoRate = Utils.findRequiredViewAsType(source, R.id.tv_toco_rate, "field 'tvTocoRate'", TextView.class);
    target.tvAverageRate = Utils.findRequiredViewAsType(source, R.id.tv_average_rate, "field 'tvAverageRate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'onClick'");
    target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
    viewTvPlay = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onClick'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    viewTvUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view feeds only onClick and is not stored in any field of the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    viewTitleBack = view;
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
    RecordDetailActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.heartView = null;
    target.tvMoveCount = null;
    target.tvHeartRate = null;
    target.tvTocoRate = null;
    target.tvAverageRate = null;
    target.tvTime = null;
    target.tvVolume = null;
    target.tvPlay = null;
    target.tvUpload = null;

    // Removing the listeners drops their references to the activity.
    viewTvPlay.setOnClickListener(null);
    viewTvPlay = null;
    viewTvUpload.setOnClickListener(null);
    viewTvUpload = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
