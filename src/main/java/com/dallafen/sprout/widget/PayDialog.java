/*
 * The constructor inflates the layout and keeps the amount and pay views, so setMoney and
 * setSureListener can be called any time after construction. The cancel view is wired to dismiss
 * here, while the pay view does nothing until setSureListener gives it a listener.
 */
package com.dallafen.sprout.widget;

import android.content.Context;
import android.support.annotation.NonNull;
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
    private TextView mTvMoney, mTvSure;

    public PayDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Shown as "¥" and the amount with two decimals, e.g. "99.5" as "¥99.50".
     */
    public void setMoney(String money) {
        // BigDecimal parses the trimmed text exactly, with no floating point error. A null, blank
        // or non-numeric amount throws instead of showing a default. HALF_UP rounds the third
        // decimal, so "12.345" shows as "¥12.35".
        mTvMoney.setText("¥" + new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_pay, null);
        mTvMoney = view.findViewById(R.id.common_tv_money);
        mTvSure = view.findViewById(R.id.common_tv_sure);
        view.findViewById(R.id.common_tv_cancel).setOnClickListener((v) -> dismiss());
        setContentView(view);
    }
}
