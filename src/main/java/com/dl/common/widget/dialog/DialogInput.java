/*
 * Builds the input dialog's view once in the constructor and lets callers set the title, the
 * prefilled text, the field type and the sure action. Both buttons start out only dismissing the
 * dialog. setSureListener replaces the sure button's listener outright, so after that call the
 * dialog stays open until the caller's listener closes it. setType configures the field and, as
 * buildInputDialog does, runs before setContent so the length filter cuts the prefilled text.
 */
package com.dl.common.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallafen.sprout.R;

/**
 * One-field input dialog: title, an edit field, cancel and sure.
 * Cancel closes it; sure does whatever {@link #setSureListener} gives (the caller reads
 * {@link #getContent()} and dismisses).
 */
public class DialogInput extends BaseDialog {
    /**
     * Input types, as the profile screen numbers its fields.
     */
    public static final int TYPE_NICKNAME = 1;
    public static final int TYPE_NAME = 2;
    public static final int TYPE_HOSPITAL = 3;
    public static final int TYPE_DOCTOR = 4;
    public static final int TYPE_ADDRESS = 5;

    private TextView mTvTitle, mTvSure, mTvCancel;
    private EditText mEtContent;

    public DialogInput(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_input, null);
        mTvTitle = view.findViewById(R.id.common_tv_title);
        mEtContent = view.findViewById(R.id.common_et_content);
        mTvSure = view.findViewById(R.id.common_tv_sure);
        mTvCancel = view.findViewById(R.id.common_tv_cancel);
        // This default lets sure close the dialog even when no listener is set.
        mTvSure.setOnClickListener(v -> dismiss());
        mTvCancel.setOnClickListener(v -> dismiss());
        setContentView(view);
        // Asks for the keyboard once the window has focus, and setContent's requestFocus gives the
        // field that focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        // An empty or null title hides the view, so no blank row is left above the field.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Prefills the field and puts the cursor at its end.
     */
    public void setContent(String content) {
        mEtContent.setText(content);
        // The cursor position uses the length after setText, which the filter may have shortened,
        // so the index always stays within the text.
        mEtContent.setSelection(mEtContent.getText().length());
        mEtContent.requestFocus();
    }

    /**
     * Sets hint, length limit and line mode for one of the TYPE_* fields: the address may wrap
     * over lines (up to 100 characters), the other fields are one line of up to 30.
     */
    public void setType(int type) {
        String hint;
        switch (type) {
            case TYPE_NICKNAME:
                hint = "请输入昵称";
                break;
            case TYPE_NAME:
                hint = "请输入姓名";
                break;
            case TYPE_HOSPITAL:
                hint = "请输入建档医院";
                break;
            case TYPE_DOCTOR:
                hint = "请输入医生编号";
                break;
            case TYPE_ADDRESS:
                hint = "请输入家庭住址";
                break;
            default:
                hint = "请输入内容";
                break;
        }
        mEtContent.setHint(hint);
        if (type == TYPE_ADDRESS) {
            // With the multi-line flag and at most three lines, a longer address scrolls inside
            // the field.
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mEtContent.setMaxLines(3);
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        } else {
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtContent.setSingleLine(true);
            // setFilters replaces the array rather than adding to it, so each call leaves exactly
            // one length limit on the field.
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
    }

    /**
     * Trimmed, so whitespace-only input comes back empty.
     */
    public String getContent() {
        return mEtContent.getText().toString().trim();
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
