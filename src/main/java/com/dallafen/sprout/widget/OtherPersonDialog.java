/*
 * Shows a dialog for entering a name and a mobile number, with a title, a confirm button and a
 * cancel button. The constructor inflates the layout and binds every view that the setters and
 * getters use. Cancel dismisses the dialog until setCancelListener replaces that listener, and
 * confirm has no listener until setSureListener sets one. Callers read the inputs back through
 * getName and getMobile, both trimmed.
 */
package com.dallafen.sprout.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dl.common.widget.dialog.BaseDialog;
import com.dallafen.sprout.R;

public class OtherPersonDialog extends BaseDialog {
    private TextView mTvSure, mTvCancel, mTvTitle;
    private EditText mEtName, mEtMobile;
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * A non-empty name fills both fields and puts the cursor after the name; an empty or null name
     * clears both fields, even when a mobile is passed.
     */
    public void setContent(String name, String mobile) {
        if (!TextUtils.isEmpty(name)){
            mEtName.setText(name);
            mEtName.setSelection(name.length());
            mEtMobile.setText(mobile);
        }else {
            mEtName.setText("");
            mEtMobile.setText("");
        }

    }

    public String getName() {
        return  mEtName.getText().toString().trim();
    }

    public String getMobile() {
        return mEtMobile.getText().toString().trim();
    }


    public void setCancel(String cancelBtnText) {
        mTvCancel.setText(cancelBtnText);
    }

    public TextView getTvCancel() {
        return mTvCancel;
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
    public void setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }

    public OtherPersonDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.personal_dialog_other_person_layout, null);
        mTvSure = view.findViewById(R.id.tv_sure);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mEtName = view.findViewById(R.id.et_name);
        mEtMobile = view.findViewById(R.id.et_mobile);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtName.requestFocus();
        mTvCancel.setOnClickListener((v) -> dismiss());
        setContentView(view);
    }
}
