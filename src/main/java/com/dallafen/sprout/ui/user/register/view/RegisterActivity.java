/*
 * Runs the register screen. It reads and checks the form fields and asks the presenter to send an
 * SMS code or to register, then reacts to the presenter's success callbacks. A successful SMS
 * request starts a countdown on the get-code button, and timer holds it until the screen is
 * destroyed; a successful registration closes the screen. Field underlines follow input focus, and
 * the agreement link and back button navigate through mSwipeBackHelper.
 */
package com.dallafen.sprout.ui.user.register.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.manager.ClickManager;
import com.dl.common.manager.EditTextManager;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.user.agreement.view.AgreementActivity;
import com.dallafen.sprout.ui.user.register.contract.IRegisterContract;
import com.dallafen.sprout.ui.user.register.presenter.RegisterPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 注册 <br>
 */

public class RegisterActivity extends BaseMvpActivity<IRegisterContract.View, IRegisterContract.Presenter>
        implements IRegisterContract.View {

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
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.line_password)
    View linePassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.line_password2)
    View linePassword2;
    @BindView(R.id.et_doctor)
    EditText etDoctor;
    @BindView(R.id.line_doctor)
    View lineDoctor;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_to_agreement)
    TextView tvToAgreement;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.line_name)
    View lineName;

    /**
     * Set only by sendSmsSuccess, then cancelled and cleared in onDestroy so its ticks stop
     * updating tvGetCode after the screen is gone.
     */
    private CountDownTimer timer;//倒计时

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public IRegisterContract.View createView() {
        return this;
    }

    @Override
    public IRegisterContract.Presenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tvTitle.setText("注册账号");
        listener();
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "Convert2MethodRef"})
    private void listener() {
        // The name field gets rule value 6 and both password fields get 16, so the two password
        // entries accept the same input.
        EditTextManager.setInputRule(etName, 6);
        EditTextManager.setInputRule(etPassword, 16);
        EditTextManager.setInputRule(etPassword2, 16);


        // Each field's underline turns colorPrimary while the field has focus and goes back to
        // divider_color when it loses focus; the same pattern repeats for all six fields.
        etMobile.setOnFocusChangeListener((v, hasFocus) -> {
            lineMobile.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        etCode.setOnFocusChangeListener((v, hasFocus) -> {
            lineCode.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        etName.setOnFocusChangeListener((v, hasFocus) -> {
            lineName.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        etDoctor.setOnFocusChangeListener((v, hasFocus) -> {
            lineDoctor.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            linePassword.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        etPassword2.setOnFocusChangeListener((v, hasFocus) -> {
            linePassword2.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        // singleClick wraps the handler, and the SMS request is sent only when
        // CheckUtil.checkMobile accepts the typed number.
        ClickManager.getInstance().singleClick(tvGetCode, () -> {
            String mobile = etMobile.getText().toString();
            if (CheckUtil.checkMobile(mobile)) {
                mPresenter.sendSms(mobile);
            }
        });


        ClickManager.getInstance().singleClick(tvToAgreement, () -> {
            mSwipeBackHelper.forward(AgreementActivity.class);
        });

        ClickManager.getInstance().singleClick(tvRegister, () -> {
            String mobile = etMobile.getText().toString();
            String code = etCode.getText().toString();
            String realName = etName.getText().toString();
            String password = etPassword.getText().toString();
            String password2 = etPassword2.getText().toString();
            String inviteCode = etDoctor.getText().toString();

            // Checks run in a fixed order: empty name first, then mobile and code together, then
            // the two passwords, and the first failure stops the request. Only the empty-name case
            // shows its own toast here.
            if (TextUtils.isEmpty(realName)) {
                ToastUtil.warn("请输入姓名");
                return;
            }

            if (CheckUtil.checkMobile(mobile) && CheckUtil.checkCode(code)) {
                if (CheckUtil.checkPassword(password, password2)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", mobile);
                    map.put("code", code);
                    // Both password keys receive the MD5 hash of the first password field, so the
                    // two values sent are always equal.
                    map.put("password", DataUtil.getMD5(password));
                    map.put("rePassword", DataUtil.getMD5(password));
                    map.put("realName", realName);
                    // inviteCode is sent even when etDoctor is empty, as an empty string.
                    map.put("inviteCode", inviteCode);
                    // 0 + "" yields the string "0", so isDoctor is always "0" from this screen.
                    map.put("isDoctor", 0 + "");
                    mPresenter.register(map);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is null when no code was sent, hence the guard.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    /**
     * 发送验证码成功
     */
    @Override
    public void sendSmsSuccess() {
        ToastUtil.success(getString(R.string.send_code_success));
        // Counts down 60000 in steps of 1000, which is 60 ticks, on tvGetCode; each successful
        // send replaces the reference held in timer.
        timer = TimeUtil.countDown(tvGetCode, 60000, 1000);
        timer.start();
    }

    /**
     * 注册成功
     */
    @Override
    public void registerSuccess() {
        ToastUtil.success(getString(R.string.register_success));
        // Leaves the screen through mSwipeBackHelper.backward, the same way the back button does.
        mSwipeBackHelper.backward();
    }
}
