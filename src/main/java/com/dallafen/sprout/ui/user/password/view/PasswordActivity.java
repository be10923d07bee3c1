/*
 * Phone-based password recovery screen: the user types the new password twice, and on success the
 * screen shows a toast and closes. It builds and sends the same request as Password2Activity,
 * using mobile and code intent extras and MD5-hashed passwords. It differs in two ways: moving
 * focus recolors an underline view beneath each field, and the user stays signed in after the
 * reset.
 */
package com.dallafen.sprout.ui.user.password.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl.common.manager.ClickManager;
import com.dl.common.manager.EditTextManager;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.ToastUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.user.password.contract.IPasswordContract;
import com.dallafen.sprout.ui.user.password.presenter.PasswordPresenter;

import java.util.HashMap;
import java.util.Map;

//手机号找回密码
public class PasswordActivity extends BaseMvpActivity<IPasswordContract.View, IPasswordContract.Presenter> implements IPasswordContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.line_password)
    View linePassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.line_password2)
    View linePassword2;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    public void init(Bundle savedInstanceState) {
        tvTitle.setText("设置新密码");
        listener();
    }

    private void listener() {
        // Both fields share one input rule with a limit of 16.
        EditTextManager.setInputRule(etPassword, 16);
        EditTextManager.setInputRule(etPassword2, 16);

        // Each underline takes the primary color while its field has focus and returns to the
        // divider color when focus leaves.
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            linePassword.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        etPassword2.setOnFocusChangeListener((v, hasFocus) -> {
            linePassword2.setBackgroundColor(color(hasFocus ? R.color.colorPrimary : R.color.divider_color));
        });

        // A request is sent only when CheckUtil accepts the two entries; otherwise the callback
        // does nothing more here.
        ClickManager.getInstance().singleClick(tvSubmit, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                String password = etPassword.getText().toString();
                String password2 = etPassword2.getText().toString();

                if (CheckUtil.checkPassword(password, password2)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("password", DataUtil.getMD5(password));
                    // rePassword is hashed from the first field as well, so the two values sent
                    // always match.
                    params.put("rePassword", DataUtil.getMD5(password));
                    // A missing mobile or code extra becomes a null value in the map.
                    params.put("phone", getIntent().getStringExtra("mobile"));
                    params.put("code", getIntent().getStringExtra("code"));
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
        return R.layout.activity_password;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the fields, the underline views and the iv_back handler to this activity's window.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void retSuccess() {
        // Unlike Password2Activity, login state is left as it is, and the screen just returns to
        // the previous one.
        ToastUtil.success("修改成功");
        mSwipeBackHelper.backward();
    }
}
