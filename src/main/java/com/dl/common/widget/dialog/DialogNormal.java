/*
 * Adds a cancel button to DialogSingle by passing its own layout to the package-private
 * constructor. The title, content and sure views keep DialogSingle's handling, and the cancel
 * view's dismiss listener is set once here and has no setter.
 */
package com.dl.common.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.dallafen.sprout.R;

/**
 * Confirm dialog: title, message, a cancel and a sure button.
 * Cancel always closes the dialog. Sure closes it too until {@link #setSureListener} is called;
 * from then on the listener decides (callers dismiss inside it).
 */
public class DialogNormal extends DialogSingle {
    private TextView mTvCancel;

    public DialogNormal(@NonNull Context context) {
        super(context, R.layout.common_dialog_normal);
        mTvCancel = findViewById(R.id.common_tv_cancel);
        mTvCancel.setOnClickListener(v -> dismiss());
    }

    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }
}
