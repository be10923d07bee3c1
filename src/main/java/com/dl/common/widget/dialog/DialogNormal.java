package com.dl.common.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallafen.sprout.R;

/**
 * Confirm dialog: title, message, a cancel and a sure button.
 * Cancel always closes the dialog. Sure closes it too until {@link #setSureListener} is called;
 * from then on the listener decides (callers dismiss inside it).
 */
public class DialogNormal extends BaseDialog {
    private TextView mTvTitle, mTvContent, mTvSure, mTvCancel;

    public DialogNormal(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_normal, null);
        mTvTitle = view.findViewById(R.id.common_tv_title);
        mTvContent = view.findViewById(R.id.common_tv_content);
        mTvSure = view.findViewById(R.id.common_tv_sure);
        mTvCancel = view.findViewById(R.id.common_tv_cancel);
        mTvSure.setOnClickListener(v -> dismiss());
        mTvCancel.setOnClickListener(v -> dismiss());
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

    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
