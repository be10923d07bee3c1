/*
 * Hosts the app's three bottom tabs, swapping home, record and personal fragments in one container
 * while highlighting the chosen tab. On init it registers a connectivity receiver, shows the home
 * tab, requests storage, phone-state and location permissions, and checks whether notifications
 * are enabled. Granted permissions start the push SDK and run emulator checks that can close the
 * activity. Denied ones send the user to the app's settings screen, and returning from there
 * repeats the request. Back must be pressed twice within two seconds to finish every activity.
 */
package com.dallafen.sprout.ui.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.constant.Params;
import com.dl.common.manager.AppManager;
import com.dl.common.receiver.NetReceiver;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.EmulatorUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.dialog.DialogNormal;
import com.dl.common.widget.dialog.DialogSingle;
import com.igexin.sdk.PushManager;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.service.PushService;
import com.dallafen.sprout.ui.home.fragment.view.HomeFragment;
import com.dallafen.sprout.ui.main.contract.IMainContract;
import com.dallafen.sprout.ui.main.presenter.MainPresenter;
import com.dallafen.sprout.ui.personal.fragment.view.PersonalFragment;
import com.dallafen.sprout.ui.record.fragment.view.RecordFragment;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class MainActivity extends BaseMvpActivity<IMainContract.View, IMainContract.Presenter>
        implements IMainContract.View {


    /**
     * Window in milliseconds within which a second back press exits, compared against
     * mBackPressed.
     */
    private static final int TIME_INTERVAL = 2000;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;


    /**
     * Each tab fragment is created on its first selection and then kept for show and hide, so null
     * means that tab has never been opened.
     */
    private HomeFragment homeFragment;
    private RecordFragment recordFragment;
    private PersonalFragment personalFragment;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press only shows
     * the hint.
     */
    private long mBackPressed;
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private NetReceiver netReceiver;

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        setDefaultFragment();
        initPermission();
        initNotify();
    }

    private void initView() {
        IntentFilter filter = new IntentFilter();
        // Listens for the connectivity-change broadcast; registered here and removed in onDestroy.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netReceiver = new NetReceiver();
        registerReceiver(netReceiver, filter);
    }


    /**
     * @Description 获取app所需要的基本权限
     */
    private void initPermission() {
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .build();
        // The answer decides the next step: onGranted starts push and checks the device, while
        // onDenied routes the user to the settings screen.
        Acp.getInstance(this).request(options, new AcpListener() {

            // 所需权限已授予
            @Override
            public void onGranted() {
                // Push starts only once all four permissions are granted, and again on every later
                // grant, since onActivityResult can repeat the request.
                PushManager.getInstance().initialize(mActivity, PushService.class);
                // 模拟器检测
                if (EmulatorUtil.checkIsNotRealPhone()
                        || EmulatorUtil.isFeatures()
                        || EmulatorUtil.notHasBlueTooth()
                        || EmulatorUtil.notHasLightSensorManager(mActivity)
                ) {
                    DialogSingle dialog = DialogUtil.buildDialogSingle(mActivity,
                            "设备异常",
                            "检查到您的设备违规,将限制您的所有功能使用!");
                    dialog.setSure("我知道了");
                    dialog.setSureListener(view -> finish());
                    // The dialog can't be cancelled, so its button, which finishes this activity,
                    // is the only way out.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                DialogSingle dialog = DialogUtil.buildDialogSingle(mActivity,
                        "权限开启", "当前必要权限被禁止,请开启后使用!");
                dialog.setSure("去开启");
                // Opens this app's settings page with request code 1314, which onActivityResult
                // checks before asking for the permissions again.
                dialog.setSureListener(view -> {
                    Intent intent = new Intent()
                            .setAction(Params.GOTO_SETTING)
                            .setData(Uri.fromParts("package", MainActivity.this.getApplicationContext().getPackageName(), null));
                    startActivityForResult(intent, 1314);
                    dialog.dismiss();
                });
                dialog.show();
            }
        });
    }

    /**
     * @Description 获取app的通知权限,查看是否开启
     */
    private void initNotify() {
        // Checked once per init; if notifications are off, the prompt offers the settings page but
        // nothing is rechecked on return.
        boolean enabled = NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        if (!enabled) {
            DialogNormal dialog = DialogUtil.buildDialogNormal(mActivity,
                    "权限提示",
                    "当前通知权限被禁止,将影响重要消息推送，建议开启。");
            dialog.setSure("去设置");
            dialog.setSureListener(view -> {
                goToSet();
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * Opens the same settings page as the denied-permission path, but without a request code, so
     * nothing reruns when the user comes back.
     */
    private void goToSet() {
        Intent intent = new Intent()
                .setAction(Params.GOTO_SETTING)
                .setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public IMainContract.View createView() {
        return this;
    }

    @Override
    public IMainContract.Presenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * The lint warning for the skipped super call is suppressed on purpose, so outState stays
     * empty.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 设置默认fragment
     */
    private void setDefaultFragment() {
        // No reset is done first, so the record and personal tabs keep whatever look the layout
        // gives them.
        setTabState(ivHome, R.mipmap.main_home_check, tvHome, R.color.text_main_color);
        switchFragment(0);
    }

    private void resetTabState() {
        setTabState(ivHome, R.mipmap.main_home, tvHome, R.color.text_black_color);
        setTabState(ivRecord, R.mipmap.main_record, tvRecord, R.color.text_black_color);
        setTabState(ivPersonal, R.mipmap.main_personal, tvPersonal, R.color.text_black_color);
    }

    /**
     * resId is an image resource; color is a color resource id passed through color() before
     * setTextColor, not a raw color value.
     */
    private void setTabState(ImageView imageView, int resId, TextView textView, int color) {
        imageView.setImageResource(resId);
        textView.setTextColor(color(color));
    }

    /**
     * Positions 0, 1 and 2 map to home, record and personal. For example, switchFragment(1) on a
     * second visit hides home and personal and shows the existing record fragment in one
     * transaction. An unknown position commits a transaction that only hides.
     */
    private void switchFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The tag is built from the position, giving "tag0", "tag1" or "tag2".
                    transaction.add(R.id.fragment, homeFragment, "tag" + position);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (recordFragment == null) {
                    recordFragment = new RecordFragment();
                    transaction.add(R.id.fragment, recordFragment, "tag" + position);
                } else {
                    transaction.show(recordFragment);
                }
                break;
            case 2:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fragment, personalFragment, "tag" + position);
                } else {
                    transaction.show(personalFragment);
                }
                break;

            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Hides every fragment created so far, after which the caller shows or adds only the selected
     * one, so at most one is visible after commit.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (recordFragment != null) {
            transaction.hide(recordFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    @OnClick({R.id.ll_home, R.id.ll_record, R.id.ll_personal})
    public void onClick(View view) {
        // Returns all three tabs to their unselected icons and black text before the clicked tab
        // is highlighted.
        resetTabState();
        switch (view.getId()) {
            case R.id.ll_home:
                setTabState(ivHome, R.mipmap.main_home_check, tvHome, R.color.text_main_color);
                switchFragment(0);
                break;
            case R.id.ll_record:
                setTabState(ivRecord, R.mipmap.main_record_check, tvRecord, R.color.text_main_color);
                switchFragment(1);
                break;
            case R.id.ll_personal:
                setTabState(ivPersonal, R.mipmap.main_personal_check, tvPersonal, R.color.text_main_color);
                switchFragment(2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Trace: a press at 10000 ms with mBackPressed 0 fails the check and shows the hint. A
        // press at 11500 ms passes (12000 > 11500) and finishes all activities.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            //清除所有的Activity
            AppManager.getInstance().finishAllActivity();
        } else {
            ToastUtil.snack(rootLayout, "再按一次退出");
        }
        // Updated on every press, including the one that exits, so the window is always measured
        // from the latest press.
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registration in initView.
        unregisterReceiver(netReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings round trip from the denied-permission dialog uses this code. It reruns
        // the whole request, so the denial dialog can keep coming back until the permissions are
        // granted.
        if (requestCode == 1314) {
            initPermission();// 重新获取所需权限
        }
    }
}
