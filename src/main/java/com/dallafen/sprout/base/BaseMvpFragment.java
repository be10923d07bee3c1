/*
 * Base fragment for MVP screens: it inflates and binds the layout once, creates the presenter
 * once, attaches the view, loads the stored uid and token, then calls the subclass init.
 * Visibility reports from onCreateView and setUserVisibleHint go to onFragmentVisibleChange, with
 * isFirst and isFragmentVisible as shared state. The fragment is registered with EventBus from
 * onStart to onStop, and it detaches the presenter in onDestroy. Helpers launch activities with
 * the swipe-back forward animation, offset views for the status bar, gate actions on login, dial
 * numbers, and back the IView loading and error callbacks with toasts, dialogs and mLoadingLayout.
 */
package com.dallafen.sprout.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dl.common.base.MvpCallback;
import com.dl.common.bean.MsgEvent;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.DisplayUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.LoadingLayout;
import com.dl.common.widget.dialog.DialogNormal;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMvpFragment<V extends IView, P extends IPresenter<V>> extends Fragment implements MvpCallback<V, P>, IView {
    /**
     * 用户uid
     */
    public String mUid;

    /**
     * 用户token
     */
    public String mToken;

    /***
     * Fragment当前状态是否可见
     */
    private boolean isFragmentVisible;

    /**
     * Gates the first-visible branch in onCreateView and setUserVisibleHint. It is public and
     * never cleared in this class, so code outside must set it false, or every visible check keeps
     * taking that branch.
     */
    public boolean isFirst = true;

    public boolean isRefresh;

    private View rootView;

    public Activity mActivity;

    public Context mContext;

    /***
     * Presenter
     */
    public P mPresenter;

    /****
     * View
     */
    public V mView;

    /**
     * Used by showUILoading, dismissUILoading and errorUI without a null check, so a subclass must
     * assign it before those callbacks run.
     */
    public LoadingLayout mLoadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Skipped when no Bundle was supplied, so implementations never see a null
            // getArguments().
            managerArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
        }
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();
        mContext = getContext();
        mView = createView();
        // The presenter is created once per instance and survives view recreation, but it is
        // reattached to the newly created view each time; onDestroy detaches it.
        if (mPresenter == null) {
            this.mPresenter = createPresenter();
        }
        mPresenter.attachView(mView);
        // Uid and token are reread on every view creation. init runs after them and after
        // attachView, so subclass setup can use mPresenter, mUid and mToken.
        mUid = UserInfoUtils.getUid(mActivity);
        mToken = UserInfoUtils.getUserToken(mActivity);
        init();

        //初始化的时候去判断fragment是否可见
        if (isFragmentVisible && isFirst) {
            // Covers a setUserVisibleHint(true) that arrived before the view existed: that call
            // only recorded the flag, so the first visible callback fires here.
            onFragmentVisibleChange(true);
        }
        return rootView;
    }

    public void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A false hint leaves the flag as it is; it is cleared only after the hidden transition
        // below is reported.
        if (isVisibleToUser) {
            isFragmentVisible = true;
        }
        if (rootView == null) {
            return;
        }
        //可见，并且没有加载过
        if (isFirst && isFragmentVisible) {
            // Trace: with isFirst true and the flag set, the callback gets true and the method
            // returns with the flag still set.
            onFragmentVisibleChange(true);
            return;
        }
        //由可见——》不可见 已经加载过
        if (isFragmentVisible) {
            // Otherwise a set flag is reported as hidden and then cleared, so a later call with
            // the flag already clear does nothing.
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MsgEvent event) {
    }

    protected abstract void managerArguments();

    /**
     * 获取显示View的ID
     */
    public abstract int getLayoutRes();

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * 跳转页面
     *
     * @param clazz
     */
    public void startActivity(Class<? extends Activity> clazz) {
        // A detached fragment has no activity, and then the launch is silently skipped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, clazz));
        BGASwipeBackHelper.executeForwardAnim(activity);

    }

    /**
     * 跳转页面
     *
     * @param clazz
     * @param extraKey
     * @param extraValue
     */
    public void startActivity(Class<?> clazz, String extraKey, String extraValue) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(extraKey, extraValue);
        activity.startActivity(intent);
        BGASwipeBackHelper.executeForwardAnim(activity);
    }

    public void startActivity(Class<?> clazz, String extraKey, int extraValue) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(extraKey, extraValue);
        activity.startActivity(intent);
        BGASwipeBackHelper.executeForwardAnim(activity);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        BGASwipeBackHelper.executeForwardAnim(activity);
    }

    /**
     * Relies on mContext, which is set in onCreateView, so call it only after the view exists.
     */
    public int color(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    /**
     * 以下为StatusBar处理
     **/

    public void addTopPadding(Context context, View root) {
        // Example: with a 24px status bar, a fixed 56px height becomes 80px and the top padding
        // grows by 24px. MATCH_PARENT and WRAP_CONTENT are negative, so those heights fail the
        // check and stay as they are. Each call adds the offset again.
        if (Build.VERSION.SDK_INT >= 16) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (null != lp && lp.height > 0) {
                lp.height += DisplayUtil.getStatusBarHeight(context);
            }
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + DisplayUtil.getStatusBarHeight(context), root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    public void setMargin(Context context, View root) {
        if (Build.VERSION.SDK_INT >= 16) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // Only margin-capable params are shifted, and setLayoutParams applies the change.
            // Repeated calls keep adding the status-bar height.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += DisplayUtil.getStatusBarHeight(context);
            }
            root.setLayoutParams(lp);
        }
    }

    /**
     * If the user is not logged in, it shows the login prompt and returns false, so the caller can
     * abort.
     */
    public boolean checkLogin() {
        if (MyApp.getInstance().isLogin()) {
            return true;
        }
        showNotLogin();
        return false;
    }

    public void showNotLogin() {
        DialogNormal dialog = DialogUtil.buildDialogNormal(mActivity, "登录提示", "登录才可进行更多操作,是否登录?");
        dialog.setSureListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(mActivity, LoginActivity.class));
            mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_stay);
        });
        dialog.show();
    }

    /**
     * 读取手机sim卡序列号IMSI
     */
    public boolean readSIMCard() {
        // Returns true only when READ_PHONE_STATE is granted and the subscriber id is non-null and
        // non-empty. Without the permission it returns false and does not request it.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // 先判断READ_PHONE_STATE获取的权限
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // 取得IMSI
            String imsi = tm.getSubscriberId();
            System.out.println("取出IMSI" + imsi);
            if (imsi != null && imsi.length() > 0) {
                return true;
            }
        } else {
            // 请进行权限请求
            return false;
        }
        return false;
    }

    /**
     * 打电话
     */
    public void callPhone(final String phone) {
        // Both permissions are requested through Acp. A tel: dial intent is built in onGranted
        // only when a SIM is detected; otherwise a warning toast is shown.
        Acp.getInstance(mActivity).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                // READ_PHONE_STATE is asked for too, since readSIMCard needs it.
                if (readSIMCard()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    ToastUtil.warn("请插入SIM卡");
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.warn("用户拒绝赋予权限");
            }
        });

    }

    public void showTelDialog(String tel) {
        DialogNormal normal = DialogUtil.buildDialogNormal(mActivity, "温馨提示", "是否拨打" + tel + "?");
        normal.setSureListener(v -> {
            callPhone(tel);
            normal.dismiss();
        });
        normal.show();
    }

    /**
     * Sets the alpha of the whole host window: 1f is opaque, and lower values make it more
     * see-through.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        mActivity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.warn(message);
    }

    @Override
    public void showDialogLoading() {
        DialogUtil.buildLoading(mActivity);
    }

    @Override
    public void dismissDialogLoading() {
        DialogUtil.dismiss();
    }

    @Override
    public void showUILoading() {
        // Skipped while isRefresh is set; dismissUILoading resets the flag, so the next load shows
        // the loading state again.
        if (!isRefresh) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void dismissUILoading() {
        mLoadingLayout.showContent();
        isRefresh = false;
    }

    @Override
    public void errorUI() {
        mLoadingLayout.showError();
    }

    @Override
    public void errorDialog(String errorMsg) {
        ToastUtil.error(errorMsg);
    }
}
