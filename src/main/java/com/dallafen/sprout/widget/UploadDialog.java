/*
 * Shows a dialog with a text field, an upload button and a close icon. The constructor inflates
 * and binds the views that the setters and getters use. The close icon dismisses the dialog until
 * setCancelListener replaces that listener, and getContent returns the trimmed text.
 */
package com.dallafen.sprout.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.common.manager.ClickManager;
import com.dl.common.manager.EditTextManager;
import com.dl.common.widget.dialog.BaseDialog;
import com.dallafen.sprout.R;

public class UploadDialog extends BaseDialog {
    private TextView mTvUpload;
    private ImageView mIvClose;
    private EditText mEtContent;

    public void setSureListener(ClickManager.Callback listener) {
       // The callback is registered through ClickManager's singleClick, not as a plain click
       // listener.
       ClickManager.getInstance().singleClick(mTvUpload, listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mIvClose.setOnClickListener(listener);
    }


    public UploadDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public String getContent() {
        return  mEtContent.getText().toString().trim();
    }

    public EditText getEditText() {
        return mEtContent;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.record_dialog_upload_layout, null);
        mTvUpload = view.findViewById(R.id.tv_upload);
        mIvClose = view.findViewById(R.id.iv_close);
        mEtContent = view.findViewById(R.id.et_content);
        mIvClose.setOnClickListener((v) -> dismiss());
        EditTextManager.setInputWithoutWords(mEtContent, 200);
        mEtContent.requestFocus();
        setContentView(view);
    }
}
