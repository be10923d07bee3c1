/*
 * Shows the settings screen: the app version with an update marker, a push switch kept in shared
 * preferences, and entries for password change, logout and a version check. The version row asks
 * the presenter for the latest version only while the app flags an update; the presenter returns
 * it to setVersion, which compares it with the installed version and either shows a download
 * dialog or clears the flag. Logout marks the user logged out, calls clearCid with the user's id,
 * and opens the login screen while finishing this one.
 */
package com.dallafen.sprout.ui.personal.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.constant.Params;
import com.dl.common.manager.ClickManager;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.SpSaveUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.utils.VersionUtil;
import com.dl.common.widget.dialog.DialogNormal;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.personal.setting.contract.ISettingContract;
import com.dallafen.sprout.ui.personal.setting.presenter.SettingPresenter;
import com.dallafen.sprout.ui.user.check.view.Check2Activity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;

/**
 * 设置界面
 */
public class SettingActivity extends BaseMvpActivity<ISettingContract.View, ISettingContract.Presenter>
        implements ISettingContract.View {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.flag_version)
    View flagVersion;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.layout_version)
    LinearLayout layoutVersion;
    @BindView(R.id.layout_password)
    LinearLayout layoutPassword;
    @BindView(R.id.iv_push)
    ImageView ivPush;
    @BindView(R.id.iv_logout)
    ImageView ivLogout;

    /**
     * Current push switch state; loaded from preferences in initView and flipped on each tap of
     * ivPush.
     */
    private boolean isOpen;

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        listener();
    }


    private void initView() {
        titleName.setText("设置");
        tvCurrentVersion.setText(VersionUtil.getVersion(mActivity) + "版本");
        // Push is treated as on when nothing has been saved yet.
        isOpen = SpSaveUtil.getBoolean(mActivity, Params.SP_IS_PUSH_OPEN, true);
        ivPush.setImageResource(isOpen ? R.mipmap.img_switch_on : R.mipmap.img_switch_off);

        // The marker is shown only while the app-wide update flag is set.
        flagVersion.setVisibility(MyApp.getInstance().isUpdate() ? View.VISIBLE : View.GONE);
    }


    private void listener() {
        ClickManager.getInstance().singleClick(layoutPassword, () -> mSwipeBackHelper.forward(Check2Activity.class)
        );

        // With no pending update no request is made; the toast says the app is already the newest
        // version.
        ClickManager.getInstance().singleClick(layoutVersion, () -> {
            if (MyApp.getInstance().isUpdate()) {
                mPresenter.getVersion();
            } else {
                ToastUtil.normal("当前已是最新版!");
            }
        });

        ClickManager.getInstance().singleClick(ivLogout, () -> {
            // The logged-out flag is set and the request fired before forwardAndFinish closes this
            // activity.
            MyApp.getInstance().setLogin(false);
            mPresenter.clearCid(UserInfoUtils.getUid(mActivity));
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra(Params.INTENT_EXIT_TYPE, 1);
            mSwipeBackHelper.forwardAndFinish(intent);
        });
    }

    @Override
    public ISettingContract.Presenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public ISettingContract.View createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.personal_activity_setting;
    }

    @OnClick({R.id.title_back, R.id.iv_push})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.iv_push:
                // The new state is saved before the icon is redrawn, so the stored value and the
                // icon stay in step.
                isOpen = !isOpen;
                SpSaveUtil.putBoolean(mActivity, Params.SP_IS_PUSH_OPEN, isOpen);
                ivPush.setImageResource(isOpen ? R.mipmap.img_switch_on : R.mipmap.img_switch_off);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVersion(VersionBean versionBean) {
        // A null result is ignored, leaving the update flag unchanged.
        if (null != versionBean) {
            String currentVersion = VersionUtil.getVersion(mActivity);
            String newVersion = versionBean.getVersionNumber();
            Log.i("version", newVersion + "--" + currentVersion);
            // A true result from compareVersion opens the update dialog; otherwise the app-wide
            // flag is cleared, so later taps on the version row only show the toast.
            boolean isUpdate = VersionUtil.compareVersion(newVersion, currentVersion);
            if (isUpdate) {
                showNormal(versionBean.getVersionName(), versionBean.getVersionContent());
            } else {
                MyApp.getInstance().setUpdate(false);
            }
        }
    }

    private void showNormal(String title, String content) {

        DialogNormal dialogNormal = DialogUtil.buildDialogNormal(mActivity, "版本更新", title);
        dialogNormal.setSureListener(view -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The version content is passed through converKeywordLoad and opened as a URL; the
            // chooser lets the user pick which app views it.
            Uri content_url = Uri.parse(DataUtil.converKeywordLoad(content));
            intent.setData(content_url);
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        });
        dialogNormal.show();
    }
}
