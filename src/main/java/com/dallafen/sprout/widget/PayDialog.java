package com.dallafen.sprout.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dl.common.widget.dialog.BaseDialog;
import com.dallafen.sprout.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rent payment dialog: shows the amount to pay and a pay button. The close icon dismisses it;
 * the pay button runs the listener given to setSureListener (the caller dismisses and requests
 * the order).
 */
public class PayDialog extends BaseDialog {
    private TextView mTvMoney, mTvSure, mTvClose;

    public PayDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Shown as "¥" and the amount with two decimals, e.g. "99.5" as "¥99.50". A value that is no
     * number is shown as given.
     */
    public void setMoney(String money) {
        String text = money == null ? "" : money.trim();
        if (!TextUtils.isEmpty(text)) {
            try {
                text = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).toPlainString();
            } catch (NumberFormatException ignored) {
            }
        }
        mTvMoney.setText("¥" + text);
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_pay, null);
        mTvMoney = view.findViewById(R.id.common_tv_money);
        mTvSure = view.findViewById(R.id.common_tv_sure);
        mTvClose = view.findViewById(R.id.common_tv_cancel);
        mTvClose.setOnClickListener((v) -> dismiss());
        setContentView(view);
    }
}
