/*
 * Common base for the app's MVP screens. onCreate runs a fixed sequence: it prepares swipe-back,
 * inflates and binds the layout, and registers the activity with AppManager. It then creates and
 * links the view and presenter, loads the saved uid and token, and wraps the content in a
 * LoadingLayout; only after all that does the subclass's init run. The IView methods turn
 * presenter requests into toasts, a loading dialog or LoadingLayout states, and isRefresh
 * suppresses the full-page spinner. TakePhoto is created lazily and fed the activity's lifecycle
 * and result callbacks, so picks come back to the take* methods. onDestroy detaches the presenter
 * and unregisters the activity.
 */
package com.dallafen.sprout.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dl.common.base.MvpCallback;
import com.dl.common.manager.AppManager;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.LogUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.LoadingLayout;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * Base activity, sibling of BaseMvpFragment: sets the content view, binds views, attaches one
 * presenter, loads uid/token, wraps the content in a LoadingLayout and then calls init. It keeps
 * AppManager's activity stack, offers swipe-back through mSwipeBackHelper and photo picking through
 * getTakePhoto().
 */
public abstract class BaseMvpActivity<V extends IView, P extends IPresenter<V>> extends FragmentActivity
        implements MvpCallback<V, P>, IView, BGASwipeBackHelper.Delegate, TakePhoto.TakeResultListener {
    /**
     * 用户uid
     */
    public String mUid;

    /**
     * 用户token
     */
    public String mToken;

    /**
     * When true, showUILoading skips the full-page loading state; dismissUILoading resets it to
     * false.
     */
    public boolean isRefresh;

    public Activity mActivity;

    /***
     * Presenter
     */
    public P mPresenter;

    /****
     * View
     */
    public V mView;

    /**
     * Wraps the whole content view by default; a subclass may wrap a part of it instead in init.
     */
    public LoadingLayout mLoadingLayout;

    /**
     * 滑动返回 (also used for the forward/backward page animations)
     */
    protected BGASwipeBackHelper mSwipeBackHelper;

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 滑动返回须在 super.onCreate 之前初始化
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        // TakePhoto restores its pending pick state from the bundle here; this matches the save in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Bound before init, which uses the views at once.
        ButterKnife.bind(this);
        mActivity = this;
        AppManager.getInstance().addActivity(this);
        mView = createView();
        mPresenter = createPresenter();
        // Links the pair that createView and createPresenter just built; detachView in onDestroy
        // undoes this link.
        mPresenter.attachView(mView);
        // Read once per screen through UserInfoUtils, which yields "" rather than null when
        // nothing is saved. A token saved after this activity was created is not seen in mUid or
        // mToken until the screen is created again.
        mUid = UserInfoUtils.getUid(this);
        mToken = UserInfoUtils.getUserToken(this);
        // Done after setContentView, so the content to wrap already exists, and before init, so a
        // showUILoading call inside init already has a layout to switch.
        mLoadingLayout = LoadingLayout.wrap(this);
        init(savedInstanceState);
    }

    /**
     * 初始化滑动返回
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
    }

    /**
     * 获取显示View的ID
     */
    public abstract int getContentViewId();

    /**
     * 初始化
     */
    public abstract void init(Bundle savedInstanceState);

    /**
     * 是否支持滑动返回，默认支持；不支持的界面重写返回false
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 正在滑动返回
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /**
     * 没达到滑动返回的阈值，取消滑动返回动作，回到默认状态
     */
    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Runs once the swipe passes the threshold; it finishes the activity with the helper's
        // backward transition.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate, and the removal keeps AppManager's stack from holding
        // this destroyed activity.
        mPresenter.detachView();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is saved before super, so a pick that spans a process kill can resume
        // through the onCreate call above.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results go to TakePhoto, which ignores request codes that are not its own.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取TakePhoto实例 (its results come back to takeSuccess/takeFail/takeCancel)
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only logs the compressed path of the picked image; a screen that uses the image
        // overrides this.
        LogUtil.e("takeSuccess：" + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.warn(msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e("takeCancel");
    }

    public int color(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.warn(message);
    }

    @Override
    public void showDialogLoading() {
        // Uses mActivity, which onCreate sets, so this only works once onCreate has run.
        DialogUtil.buildLoading(mActivity);
    }

    @Override
    public void dismissDialogLoading() {
        DialogUtil.dismiss();
    }

    @Override
    public void showUILoading() {
        // Keeps the loading page from covering content during a pull-to-refresh.
        if (!isRefresh) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void dismissUILoading() {
        mLoadingLayout.showContent();
        // The flag is cleared here, so the next showUILoading shows the full-page loading state
        // again unless a refresh sets the flag first.
        isRefresh = false;
    }

    @Override
    public void errorUI() {
        // Replaces the content with the LoadingLayout's error page, whereas errorDialog only
        // toasts and leaves the content visible.
        mLoadingLayout.showError();
    }

    @Override
    public void errorDialog(String errorMsg) {
        ToastUtil.error(errorMsg);
    }
}
