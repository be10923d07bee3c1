/*
 * Builds a dialog from an inflated layout that must hold the title, content and sure views, and
 * binds them once in the constructor. The setters then change their text, the title's visibility
 * or the sure button's click handling. DialogNormal reuses the two-argument constructor with a
 * larger layout, so both classes share the same view ids and setters.
 */
package com.dl.common.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallafen.sprout.R;

/**
 * One-button dialog: title, message and a sure button.
 * The button closes the dialog until {@link #setSureListener} replaces that; a replaced listener
 * must dismiss by itself if it wants to (the forced update keeps the dialog open).
 */
public class DialogSingle extends BaseDialog {
    private TextView mTvTitle, mTvContent, mTvSure;

    public DialogSingle(@NonNull Context context) {
        this(context, R.layout.common_dialog_single);
    }

    /**
     * For dialogs with more buttons (DialogNormal): a layout with the same title, content and sure views.
     */
    DialogSingle(@NonNull Context context, int layoutId) {
        super(context);
        // Inflated with no parent so the view can go straight to setContentView. A layout without
        // the sure id leaves mTvSure null, and setting its click listener two lines down then
        // throws a NullPointerException.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        mTvTitle = view.findViewById(R.id.common_tv_title);
        mTvContent = view.findViewById(R.id.common_tv_content);
        mTvSure = view.findViewById(R.id.common_tv_sure);
        mTvSure.setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    /**
     * An empty title hides the title row.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setSure(String sure) {
        mTvSure.setText(sure);
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
