/*
 * Screen where the user sets a new password after a phone verification step; on success it signs
 * the user out and opens the login screen. The phone number and verification code come in as
 * intent extras from the screen that started it. Submitting reads both entries, lets CheckUtil
 * decide whether to send, builds the request map and hands it to the presenter. The presenter
 * later calls retSuccess back on the main thread if the server accepts the reset.
 */
package com.dallafen.sprout.ui.user.password.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl.common.constant.Params;
import com.dl.common.manager.ClickManager;
import com.dl.common.manager.EditTextManager;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.ToastUtil;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;
import com.dallafen.sprout.ui.user.password.contract.IPasswordContract;
import com.dallafen.sprout.ui.user.password.presenter.PasswordPresenter;

import java.util.HashMap;
import java.util.Map;

public class Password2Activity extends BaseMvpActivity<IPasswordContract.View, IPasswordContract.Presenter> implements IPasswordContract.View {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.title_name)
    TextView titleName;

    @Override
    public void init(Bundle savedInstanceState) {
        titleName.setText("设置新密码");
        listener();
    }

    private void listener() {
        // Both fields get the same input rule with a limit of 16, so the two entries are bounded
        // alike.
        EditTextManager.setInputRule(etPassword, 16);
        EditTextManager.setInputRule(etPassword2, 16);

        // The submit button goes through ClickManager's single-click handling, and a request is
        // sent only when CheckUtil accepts the pair of entries.
        ClickManager.getInstance().singleClick(tvSubmit, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                String passWord = etPassword.getText().toString();
                String passWord2 = etPassword2.getText().toString();

                if (CheckUtil.checkPassword(passWord, passWord2)) {
                    Map<String, String> params = new HashMap<>();
                    // Only the MD5 digest of the password is put in the map. rePassword is also
                    // hashed from the first field rather than the second, so the two values sent
                    // are always equal.
                    params.put("password", DataUtil.getMD5(passWord));
                    params.put("rePassword", DataUtil.getMD5(passWord));
                    // Both values come from the starting intent; if an extra is missing,
                    // getStringExtra returns null and that null is stored in the map.
                    params.put("phone", getIntent().getStringExtra("mobile"));
                    params.put("code", getIntent().getStringExtra("code"));
                    // This screen always sends isDoctor as "0".
                    params.put("isDoctor", "0");

                    mPresenter.reset(params);
                }
            }
        });
    }

    @Override
    public IPasswordContract.View createView() {
        return this;
    }

    @Override
    public IPasswordContract.Presenter createPresenter() {
        return new PasswordPresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_password2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the title_back click handler against this activity's
        // window.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void retSuccess() {
        ToastUtil.normal("密码已修改,请重新登录");
        // Login state is cleared before the login screen opens, and the login screen receives an
        // exit type extra of 1.
        MyApp.getInstance().setLogin(false);
        startActivity(new Intent(mActivity, LoginActivity.class).putExtra(Params.INTENT_EXIT_TYPE, 1));
        mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_stay);
    }
}
