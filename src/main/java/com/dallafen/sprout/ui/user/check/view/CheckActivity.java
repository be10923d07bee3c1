/*
 * Verifies a mobile number the user types, using SMS, then opens PasswordActivity with that number
 * and the code. Both buttons reread the text fields on every click and call the presenter only
 * after CheckUtil accepts the input. sendSmsSuccess starts a 60-second countdown on the get-code
 * button, and onDestroy cancels it. Focusing a field recolours the underline beneath it.
 */
package com.dallafen.sprout.ui.user.check.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.manager.ClickManager;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.user.check.contract.ICheckContract;
import com.dallafen.sprout.ui.user.check.presenter.CheckPresenter;
import com.dallafen.sprout.ui.user.password.view.PasswordActivity;

public class CheckActivity extends BaseMvpActivity<ICheckContract.View, ICheckContract.Presenter> implements ICheckContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.line_mobile)
    View lineMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.line_code)
    View lineCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * 倒计时
     */
    private CountDownTimer timer;

    @Override
    public ICheckContract.Presenter createPresenter() {

        return new CheckPresenter();
    }

    @Override
    public ICheckContract.View createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_check;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tvTitle.setText("验证手机号");
        listener();
    }

    private void listener() {
        // A code is sent only for a number that passes checkMobile. An invalid number leaves the
        // presenter uncalled.
        ClickManager.getInstance().singleClick(tvGetCode, () -> {
            String phone = etMobile.getText().toString();
            if (CheckUtil.checkMobile(phone)) {
                mPresenter.sendSms(phone);
            }
        });
        ClickManager.getInstance().singleClick(tvNext, () -> {
            String phone = etMobile.getText().toString();
            String code = etCode.getText().toString();
            // The mobile is checked again because it may have been edited after the code was sent.
            // The code is checked only once the mobile passes.
            if (CheckUtil.checkMobile(phone)) {
                if (CheckUtil.checkCode(code)) {
                    mPresenter.check(phone, code, "3");
                }
            }
        });

        // Each underline uses colorPrimary while its field has focus and divider_color otherwise,
        // so only the focused field is highlighted.
        etMobile.setOnFocusChangeListener((v, hasFocus) -> lineMobile.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color)));
        etCode.setOnFocusChangeListener((v, hasFocus) -> lineCode.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color)));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null until a send succeeds. Cancelling it stops ticks from touching the
        // button after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void sendSmsSuccess() {
        ToastUtil.success(getString(R.string.send_code_success));
        // 60,000 ms in total with 1,000 ms ticks, so the get-code button counts down for one
        // minute.
        timer = TimeUtil.countDown(tvGetCode, 60 * 1000, 1000);
        timer.start();
    }

    @Override
    public void checkSuccess() {
        Intent intent = new Intent(mActivity, PasswordActivity.class);
        // Both extras are read from the fields when success arrives, so they hold the fields'
        // current text rather than the values sent with the request.
        intent.putExtra("mobile", etMobile.getText().toString());
        intent.putExtra("code", etCode.getText().toString());
        mSwipeBackHelper.forwardAndFinish(intent);
    }
}
