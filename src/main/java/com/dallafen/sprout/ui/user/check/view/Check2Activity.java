/*
 * Verifies the logged-in account's stored mobile number by SMS and then moves to
 * Password2Activity. The number is never typed: it is read from UserInfoUtils each time it is
 * needed, for the masked display, for sending the code and for the check. sendSmsSuccess starts a
 * 60-second countdown on the get-code button, and checkSuccess forwards the number and the entered
 * code, then finishes this screen.
 */
package com.dallafen.sprout.ui.user.check.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.manager.ClickManager;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.user.check.contract.ICheckContract;
import com.dallafen.sprout.ui.user.check.presenter.CheckPresenter;
import com.dallafen.sprout.ui.user.password.view.Password2Activity;

/**
 * 验证当前账号的手机号
 */
public class Check2Activity extends BaseMvpActivity<ICheckContract.View, ICheckContract.Presenter> implements ICheckContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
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
        return R.layout.activity_check2;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleName.setText("验证手机号");
        // Only the masked form is shown. The unmasked value is read again from UserInfoUtils
        // whenever a request needs it.
        tvMobile.setText(DataUtil.hideMobilePhone4(UserInfoUtils.getMobile(mActivity)));
        listener();
    }

    private void listener() {
        // Sending uses the stored number with no checkMobile call, unlike the next button below.
        ClickManager.getInstance().singleClick(tvGetCode, () -> mPresenter.sendSms(UserInfoUtils.getMobile(mActivity)));
        ClickManager.getInstance().singleClick(tvNext, () -> {
            String mobile = UserInfoUtils.getMobile(mActivity);
            String code = etCode.getText().toString();
            // Both checks must pass before the request goes out. Otherwise the click just returns,
            // and any user feedback comes from CheckUtil itself.
            if (CheckUtil.checkMobile(mobile)) {
                if (CheckUtil.checkCode(code)) {
                    // "3" is passed through the presenter to the verify request unchanged.
                    mPresenter.check(mobile, code, "3");
                }
            }
        });
    }


    @OnClick(R.id.title_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the activity is gone. The timer is
        // null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void sendSmsSuccess() {
        ToastUtil.success(getString(R.string.send_code_success));
        // 60 * 1000 ms in total with 1000 ms ticks, so about 60 one-second updates on the get-code
        // button.
        timer = TimeUtil.countDown(tvGetCode, 60 * 1000, 1000);
        timer.start();
    }

    @Override
    public void checkSuccess() {
        Intent intent = new Intent(mActivity, Password2Activity.class);
        intent.putExtra("mobile", UserInfoUtils.getMobile(mActivity));
        // The code is read from the field when success arrives, so the forwarded value is whatever
        // the field holds at that moment.
        intent.putExtra("code", etCode.getText().toString());
        mSwipeBackHelper.forwardAndFinish(intent);

    }
}
