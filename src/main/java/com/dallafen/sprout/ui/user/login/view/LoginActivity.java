/*
 * Lets a user sign in with a mobile number plus either a password or an SMS code, chosen by
 * loginType. init sets up the view and requests storage, phone-state and coarse-location
 * permissions. Once they are granted, it registers with the push SDK and reads its client id. It
 * then attaches the click handlers. The login click builds a parameter map for the presenter,
 * whose callbacks arrive in loginSuccess, which saves the session and opens MainActivity, or in
 * sendSmsSuccess, which starts a 60-second countdown. exitType decides whether leaving this screen
 * closes every activity.
 */
package com.dallafen.sprout.ui.user.login.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.constant.Params;
import com.dl.common.manager.AppManager;
import com.dl.common.manager.ClickManager;
import com.dl.common.manager.EditTextManager;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.utils.VersionUtil;
import com.dl.common.widget.dialog.DialogSingle;
import com.igexin.sdk.PushManager;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.service.PushService;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.user.bean.LoginBean;
import com.dallafen.sprout.ui.user.check.view.CheckActivity;
import com.dallafen.sprout.ui.user.login.contract.ILoginContract;
import com.dallafen.sprout.ui.user.login.presenter.LoginPresenter;
import com.dallafen.sprout.ui.user.register.view.RegisterActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseMvpActivity<ILoginContract.View, ILoginContract.Presenter> implements ILoginContract.View {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line_mobile)
    View lineMobile;
    @BindView(R.id.line_pwd)
    View linePwd;
    @BindView(R.id.tv_to_password)
    TextView tvToPassword;
    @BindView(R.id.tv_to_register)
    TextView tvToRegister;
    /**
     * Push client id. It stays null until permissions are granted and the push SDK returns one;
     * until then, login sends the string "error" under the cid key.
     */
    private String cid;
    /**
     * Sent as the loginType parameter and decides which fields the login click checks; the
     * tv_switch click flips it between the two values.
     */
    private int loginType = 1; // 1:密码 2:验证码
    /**
     * Countdown created by sendSmsSuccess; it is held so onDestroy can cancel it and stop it
     * updating tvGetCode after the screen is gone.
     */
    private CountDownTimer timer;
    /**
     * Read from the launching intent in initView; it defaults to 0, which gives normal back
     * navigation.
     */
    private int exitType; // 1:返回时关闭所有页面
    /**
     * Flipped after each iv_password click; when true, the next click masks the password again.
     */
    private boolean isShow;       // 是否显示密码

    @Override
    public void init(Bundle savedInstanceState) {

        initView();

        initPermission();

        listener();
    }

    private void initView() {
        EditTextManager.setInputRule(etPassword, 16);
        tvTitle.setText(getString(R.string.login_by_password));
        // With exitType 1, MainActivity is asked to be removed from AppManager, and both back
        // paths then close every activity instead of going back.
        exitType = getIntent().getIntExtra(Params.INTENT_EXIT_TYPE, 0);
        if (exitType == 1) {
            AppManager.getInstance().removeActivityByName(MainActivity.class.getName());
        }
    }

    private void initPermission() {
        // Also re-run from onActivityResult after the settings screen returns, so permissions
        // granted there lead to push registration without restarting the screen.
        Acp.getInstance(this).request(
                new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        //个推注册
                        PushManager.getInstance().initialize(mActivity, PushService.class);
                        // Fetches the client id only when none is held yet, so a later grant keeps
                        // the first id.
                        if (TextUtils.isEmpty(cid)) {
                            cid = PushManager.getInstance().getClientid(mActivity);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        DialogSingle single = DialogUtil.buildDialogSingle(mActivity, "权限开启", "当前必要权限被禁止,请开启后使用!");
                        single.setSure("去开启");
                        single.setSureListener(v -> {
                            Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            // Request code 1314 is matched in onActivityResult, which requests the
                            // permissions again on return.
                            startActivityForResult(intent, 1314);
                            single.dismiss();
                        });
                        single.show();
                    }
                });
    }

    private void listener() {

        // Builds the shared parameters first, then adds the phone with either the MD5 of the
        // password or the raw code. If the mobile number or the second field fails its CheckUtil
        // check, no request is made.
        ClickManager.getInstance().singleClick(tvLogin, () -> {
            String mobileString = etMobile.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("loginType", loginType + "");
            // 手机类型 2:Android
            params.put("mobileType", "2");
            // 版本号
            params.put("versionId", VersionUtil.getVersion(mActivity));
            // The server always receives a cid key, so an empty client id is sent as "error"
            // rather than left out.
            if (!TextUtils.isEmpty(cid)) {
                params.put("cid", cid);
            } else {
                params.put("cid", "error");
            }
            if (loginType == 1) {
                String passwordString = etPassword.getText().toString();
                if (CheckUtil.checkMobile(mobileString)
                        && CheckUtil.checkPassword(passwordString)) {
                    params.put("phone", mobileString);
                    // In password mode only the MD5 digest of the password is sent; in code mode
                    // the code goes as typed.
                    params.put("password", DataUtil.getMD5(passwordString));
                    mPresenter.login(params);
                }
            } else {
                String codeString = etCode.getText().toString();
                if (CheckUtil.checkMobile(mobileString)
                        && CheckUtil.checkCode(codeString)) {
                    params.put("phone", mobileString);
                    params.put("code", codeString);
                    mPresenter.login(params);
                }
            }
        });

        ClickManager.getInstance().singleClick(tvGetCode, () -> {
            String mobileString = etMobile.getText().toString();
            // Only the mobile field is needed here; the user types the code after sendSmsSuccess
            // starts the countdown on this button.
            if (CheckUtil.checkMobile(mobileString)) {
                mPresenter.sendSms(mobileString);
            }
        });

        // 忘记密码
        ClickManager.getInstance().singleClick(tvToPassword, () ->
                mSwipeBackHelper.forward(CheckActivity.class));

        // 新用户注册
        ClickManager.getInstance().singleClick(tvToRegister, () ->
                mSwipeBackHelper.forward(RegisterActivity.class));

        // 输入框获取焦点时高亮下划线
        etMobile.setOnFocusChangeListener((v, hasFocus) ->
                lineMobile.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color)));
        // The code and password fields share linePwd, which works because the tv_switch click
        // keeps only one of rlCode and rlPassword visible.
        etCode.setOnFocusChangeListener((v, hasFocus) ->
                linePwd.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color)));
        etPassword.setOnFocusChangeListener((v, hasFocus) ->
                linePwd.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color)));
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public ILoginContract.View createView() {
        return this;
    }

    @Override
    public ILoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.iv_back, R.id.iv_password, R.id.tv_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow and the hardware back key follow the same rule: exitType 1 closes
                // every activity through AppManager, and any other value goes back through the
                // swipe-back helper.
                if (exitType == 1) {
                    AppManager.getInstance().finishAllActivity();
                } else {
                    mSwipeBackHelper.backward();
                }
                break;
            case R.id.iv_password:
                // Swaps between masked and plain text, then moves the cursor to the end, because
                // changing the transformation can reset it to the start.
                if (isShow) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPassword.setImageResource(R.mipmap.login_pass_gone);
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPassword.setImageResource(R.mipmap.login_pass_visible);
                }
                isShow = !isShow;
                String s = etPassword.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    etPassword.setSelection(s.length());
                }
                break;
            case R.id.tv_switch:
                // Any value other than 1 counts as code mode, so this branch restores password
                // mode; tvSwitch always names the mode it will switch to.
                if (loginType != 1) {
                    loginType = 1;
                    tvTitle.setText(getString(R.string.login_by_password));
                    tvSwitch.setText(getString(R.string.login_by_code));
                    rlPassword.setVisibility(View.VISIBLE);
                    rlCode.setVisibility(View.GONE);
                } else {
                    loginType = 2;
                    tvSwitch.setText(getString(R.string.login_by_password));
                    tvTitle.setText(getString(R.string.login_by_code));
                    rlPassword.setVisibility(View.GONE);
                    rlCode.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back handling depends only on exitType, as with the iv_back
        // click.
        if (exitType == 1) {
            AppManager.getInstance().finishAllActivity();
        } else {
            mSwipeBackHelper.backward();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1314) {
            initPermission();
        }
    }

    @Override
    public void sendSmsSuccess() {
        ToastUtil.success(getString(R.string.send_code_success));
        // A total of 60 * 1000 = 60000 ms with 1000 ms ticks gives 60 one-second updates on
        // tvGetCode. A later success replaces the field with a new timer.
        timer = TimeUtil.countDown(tvGetCode, 60 * 1000L, 1000L);
        timer.start();
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {

        // The token and user data are saved only when present. The login flag is still set and
        // MainActivity is still opened, and finish removes this screen from the back stack.
        if (loginBean.getTokendata() != null) {
            UserInfoUtils.setToken(mActivity, loginBean.getTokendata().getToken());
        }
        if (loginBean.getUserdata() != null) {
            UserInfoUtils.setUserInfo(mActivity, loginBean.getUserdata());
        }
        MyApp.getInstance().setLogin(true);

        startActivity(new Intent(mActivity, MainActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_stay);
        finish();
    }
}
