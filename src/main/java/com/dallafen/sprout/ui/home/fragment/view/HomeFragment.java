/*
 * Runs the home screen: it loads banners, the app version, the user type and the rental/payment
 * status through the presenter, then lets the user search over Bluetooth for their rented device.
 * The presenter answers through setBanner, setVersion, setUserStatus and setPayStatus.
 * setPayStatus fills mJudgeBean, contactState and bindDeviceNumber, which the action-button
 * handler reads to choose between a tip dialog, payment or scanning. Scanning runs classic
 * discovery (results reach the broadcast receiver) and an LE scan (results reach mLeScanCallback)
 * together, under a progress dialog and a 20 s countdown. The first name match stops everything
 * and opens MonitorActivity.
 */
package com.dallafen.sprout.ui.home.fragment.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dl.common.activity.WebHtmlActivity;
import com.dl.common.manager.ClickManager;
import com.dl.common.manager.GlideManager;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.LogUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.utils.VersionUtil;
import com.dl.common.widget.LoadingLayout;
import com.dl.common.widget.dialog.DialogNormal;
import com.dl.common.widget.dialog.DialogSingle;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpFragment;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.tools.ZFBPayUtils;
import com.dallafen.sprout.ui.home.bean.BannerBean;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.home.fragment.contract.IHomeContract;
import com.dallafen.sprout.ui.home.fragment.presenter.HomePresenter;
import com.dallafen.sprout.ui.home.monitor.view.MonitorActivity;
import com.dallafen.sprout.widget.PayDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.LocalImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 fragment
 */
public class HomeFragment extends BaseMvpFragment<IHomeContract.View, IHomeContract.Presenter>
        implements IHomeContract.View{

    @BindView(R.id.banner) XBanner banner;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.img_action) ImageView imgAction;
    @BindView(R.id.tv_contact_state) TextView tvContactState;
    @BindView(R.id.tv_device_state) TextView tvDeviceState;

    /**
     * Only setPayStatus sets this; it stays 0 until the presenter answers, so earlier clicks show
     * the bind tip.
     */
    private int contactState = 0; // 设备状态：0 未绑定设备 1 绑定了设备

    private BluetoothAdapter mBluetoothAdapter = null;
    private ProgressDialog progressDialog;
    private CountDownTimer timer;

    /**
     * setPayStatus replaces this with judgeBean.getNumbers(). Both scan paths take its last 10
     * characters, so it must hold at least 10 characters or substring throws; for the default that
     * suffix is "2017071194".
     */
    private String bindDeviceNumber = "DemeFM2017071194"; //绑定的设备编号
    /**
     * Only the LE callback sets this, from the scan record. The classic-discovery path passes
     * whatever the last LE match left, which is false initially.
     */
    private boolean isBle;
    /**
     * Holds the last non-null setPayStatus result. The click handler, the pay dialog and both scan
     * paths dereference it, relying on contactState becoming 1 only together with it.
     */
    private JudgePayBean mJudgeBean;
    /**
     * True from payment confirmation until a ZFBPayUtils callback runs, so onResume skips judgePay
     * while the payment screen returns; otherwise setPayStatus could reopen the pay dialog.
     */
    private boolean isActionPay;
    /**
     * "0" marks a user who skips payment; setUserStatus replaces it.
     */
    private String userStatus = "1"; // 是否是公司用户
    private ZFBPayUtils zfbPayUtils;

    @Override
    protected void managerArguments() {

    }

    @Override
    public IHomeContract.Presenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public IHomeContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.home_fragment;
    }

    /**
     * Views, the adapter and zfbPayUtils are prepared before the click listener and the requests,
     * because both read them.
     */
    @Override
    public void init() {
        initView();
        registerBroadcastReceiver();
        listener();
        loadData();
    }

    /**
     * Three independent requests, whose answers can arrive in any order; the loading layout's
     * retry runs this again.
     */
    private void loadData() {
        mPresenter.getBanner();
        mPresenter.getVersion();
        mPresenter.judgeUser(mUid);
    }

    private void initView() {
        addTopPadding(mContext, titleName);
        // Null on hardware without Bluetooth; openBlueTooth checks for that before any scan.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mLoadingLayout = LoadingLayout.wrap(mActivity);
        mLoadingLayout.setRetryListener(view -> loadData());

        zfbPayUtils = new ZFBPayUtils(mActivity, new ZFBPayUtils.PayCallback() {
            @Override
            public void paySuccess() {
                isActionPay = false;
                imgAction.setImageResource(R.mipmap.img_contact);
                // Marks the bean paid locally, so the next click goes straight to the rental-time
                // check without a new query.
                mJudgeBean.setIs_pay(1);
                ToastUtil.success("支付成功");
                tvDeviceState.setText("我的设备编号：" + bindDeviceNumber);
            }

            @Override
            public void payCancel() {
                isActionPay = false;
                ToastUtil.error("支付取消");
            }
        });
    }

    /**
     * 在界面获取到焦点的时候更新一次支付状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after init this repeats the request that loadData did not send, so
        // the pay status arrives here.
        if (!isActionPay) {
            // 上一次点击不是为了去支付
            mPresenter.judgePay(UserInfoUtils.getMobile(mContext));
        }

    }

    private void listener() {
        // 与设备进行通信 流程
        ClickManager.getInstance().singleClick(imgAction, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                // Example traces: bound with is_pay 1 and a negative interval scans; is_pay 0 with
                // moneys "0.00" parses to 0.0 and scans; moneys "30" with userStatus "1" opens the
                // pay dialog. A non-numeric moneys makes parseDouble throw.
                switch (contactState) {
                    case 0:
                        // 未绑定设备
                        showTipDialog("请先通过租赁点租用设备并进行绑定");
                        break;
                    case 1:
                        // 已经绑定了设备
                        if (mJudgeBean.getIs_pay() == 1) {
                            // 已经支付过
                            if (TimeUtil.getInterval(mJudgeBean.getEndtime()) < 0) {
                                // 说明在租用时间内,进行蓝牙扫描
                                openBlueTooth();
                            } else {
                                // 租用时间已到期
                                showTipDialog("当前设备租用时间已到期，请尽快归还。\n(如果继续使用，请到租赁点再次租用)");
                            }

                        } else {
                            // 没有支付过
                            if (Double.parseDouble(mJudgeBean.getMoneys()) == 0) {
                                // 费用为0
                                openBlueTooth();
                                imgAction.setImageResource(R.mipmap.img_contact);
                            } else {
                                // A "0" user is marked paid locally and scanned at once; the
                                // return skips the pay dialog below.
                                if (userStatus.equals("0")) {
                                    // 是内部用户，直接进行扫描
                                    mJudgeBean.setIs_pay(1);
                                    tvDeviceState.setText("我的设备编号：" + bindDeviceNumber);
                                    imgAction.setImageResource(R.mipmap.img_contact);
                                    openBlueTooth();
                                    return;
                                }
                                // 进行支付(弹出一个支付dialog)
                                showPayDialog();
                            }

                        }
                        break;

                }
            }
        });

    }

    /**
     * A one-button, dismissable dialog shared by the not-bound and expired messages.
     */
    private void showTipDialog(String tip) {
        DialogSingle dialogSingle = DialogUtil.buildDialogSingle(mContext, "温馨提示", tip);
        dialogSingle.setSure("我知道了");
        dialogSingle.setSureListener(view -> dialogSingle.dismiss());
        dialogSingle.setCancelable(true);
        dialogSingle.show();
    }

    // 支付对话框
    private void showPayDialog() {
        // The presenter's pay answer comes back through paySuccess(info), which hands the order
        // string to Alipay.
        PayDialog payDialog = new PayDialog(mContext);
        payDialog.setMoney(mJudgeBean.getMoneys());
        payDialog.setSureListener(view -> {
            // 确认支付后，关闭支付对话框并发起支付
            payDialog.dismiss();
            // Set before the request so an onResume during the payment flow does not query the
            // status again.
            isActionPay = true;
            mPresenter.pay(String.valueOf(mJudgeBean.getId()), mUid);
        });
        payDialog.show();
    }

    // 加载Banner
    private void initBanner(List<BannerBean> bannerBeans) {
        // A single-image local fallback, shown only when the server returned no banners.
        List<LocalImageInfo> bannerList = new ArrayList<>();
        bannerList.add(new LocalImageInfo(R.mipmap.banner));

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Only entries flagged 1 open their article HTML, with its title, in
                // WebHtmlActivity.
                if (!bannerBeans.isEmpty() && bannerBeans.get(position).getIsContent() == 1) { // the local banner opens nothing
                    // 跳转到网页
                    Intent intent = new Intent(mContext, WebHtmlActivity.class);
                    intent.putExtra(WebHtmlActivity.EXTRA_DATA, bannerBeans.get(position).getArticleContent());
                    intent.putExtra(WebHtmlActivity.EXTRA_TITLE, bannerBeans.get(position).getTitle());
                    startActivity(intent);
                    BGASwipeBackHelper.executeForwardAnim(mActivity);
                }
            }
        });
        // The loader tests the same condition as setBannerData below, so the model cast always
        // matches the list actually shown.
        banner.loadImage((banner1, model, view, position) -> {
            RoundedImageView img = (RoundedImageView) view;
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            if (bannerBeans.size() > 0) {
                // net
                GlideManager.loadImage16_9(mContext, ((BannerBean) model).getXBannerUrl(), img);
            } else {
                // local
                img.setImageResource(((LocalImageInfo) model).getXBannerUrl());
            }

        });
        // Autoplay only with two or more network images; a single image or the local fallback
        // stays still.
        if (bannerBeans.size() > 0) {
            // net 动态
            banner.setAutoPlayAble(bannerBeans.size() > 1);
        } else {
            banner.setAutoPlayAble(false);
        }
        banner.setIsClipChildrenMode(true);

        banner.setBannerData(R.layout.home_layout_banner, bannerBeans.size() > 0 ? bannerBeans : bannerList);

    }

    /**
     * Only ACTION_FOUND from classic discovery is acted on; the other registered actions reach
     * onReceive but fall through.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                String address = device.getAddress();
                // Devices without a name or address cannot be matched and are skipped.
                if (name == null || name.length() == 0 || address == null) {
                    return;
                }

                LogUtil.e("搜索到的蓝牙=" + name);
                // Classic results need only contain the suffix, while the LE path below requires
                // an exact name.
                int deviceLength = bindDeviceNumber.length();
                LogUtil.e(bindDeviceNumber.substring(deviceLength - 10, deviceLength));
                // 设备名需包含绑定编号的后10位
                if (!name.contains(bindDeviceNumber.substring(deviceLength - 10, deviceLength))) return;

                // Stopping first ends both scans, the dialog and the timer, so a second match
                // cannot launch another MonitorActivity.
                stopScan();
                Intent intent1 = new Intent(mActivity, MonitorActivity.class);
                intent1.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                intent1.putExtra("isBle", isBle);
                // The monitor receives the bean's equipment id, not bindDeviceNumber.
                intent1.putExtra("number", mJudgeBean.getEquipmentid());
                startActivity(intent1);
            }
        }
    };

    /**
     * Receives LE scan results; it is a field so stopLeScan gets the same instance that
     * startLeScan registered.
     */
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = (BluetoothDevice device, int rssi, byte[] scanRecord) -> {
        String name = device.getName();
        String address = device.getAddress();
        if (name == null || name.length() == 0 || address == null) {
            return;
        }

        LogUtil.e("搜索到的蓝牙=" + name);
        int deviceLength = bindDeviceNumber.length();
        LogUtil.e(bindDeviceNumber.substring(deviceLength - 10, deviceLength));
        // 设备名需等于绑定编号的后10位
        if (!name.equals(bindDeviceNumber.substring(deviceLength - 10, deviceLength))) return;

        /* scanRecord 包括提供商标识符、蓝牙设备地址、功率级别、
		 * 原始服务类的UUID值，设备服务的数据是可选的范围要大于该字段
		 */
        String str = "";
        // Integer.toHexString drops leading zeros, so 0x0A becomes "a" rather than "0a"; the text
        // is an unpadded concatenation, and the check below matches against that.
        for (int i = 0; i < scanRecord.length; i++) {
            int bb = scanRecord[i] & 0xFF;
            str = str + Integer.toHexString(bb);
        }
        // True only when that marker appears in the unpadded hex text.
        isBle = str.contains("ffa8111021");
        stopScan();
        Intent intent1 = new Intent(mActivity, MonitorActivity.class);
        intent1.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent1.putExtra("isBle", isBle);
        intent1.putExtra("number", mJudgeBean.getEquipmentid());
        startActivity(intent1);
    };

    /**
     * When the adapter is missing or off, confirming only asks to enable it and does not scan, so
     * the user must click again. With a null adapter, confirming just closes the dialog.
     */
    private void openBlueTooth() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            final DialogNormal dialog = DialogUtil.buildDialogNormal(mContext, "提示", "您还没有打开蓝牙，是否现在\n开启蓝牙设备");
            dialog.setSureListener(view -> {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }
                dialog.dismiss();
            });
            dialog.show();

        } else {
            startScan();
        }
    }

    /**
     * Not cancelable, so only stopScan (a match or the timeout) removes it.
     */
    private void showWaiting() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("扫描胎心仪中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reached only from openBlueTooth's enabled-adapter branch, so the adapter is non-null for
     * both scans.
     */
    public void startScan() {
        showWaiting();
        scanSPPDevice(true);
        scanLeDevice(true);
        // 20,000 ms with 1,000 ms ticks; onTick does nothing, so only onFinish matters.
        timer = countDown(20 * 1000, 1000);
        timer.start();
    }

    /**
     * Can run more than once: the dialog is simply dismissed again and the timer is null-checked.
     */
    private void stopScan() {
        scanSPPDevice(false);
        scanLeDevice(false);
        if (null != progressDialog) {
            progressDialog.dismiss();
        }

        if (timer != null) {
            timer.cancel();
            // Clearing the timer is how onDestroy knows that no scan is still running.
            timer = null;
        }
    }

    public CountDownTimer countDown(long duration, long interval) {
        return new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reached only when neither scan matched within the 20 s.
                ToastUtil.warn("未搜索到胎心仪,请重试!");
                stopScan();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null timer means a scan is still in progress when the fragment goes away.
        if (timer != null) {
            stopScan(); // 扫描中被销毁：停止扫描和倒计时
        }
        // Pairs with the single registration made in init.
        unregisterBroadcastReceiver();
    }

    /**
     * Registers on mContext, so unregister must use the same context.
     */
    public void registerBroadcastReceiver() {
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Classic discovery; its results arrive as ACTION_FOUND broadcasts at the receiver above.
     */
    private void scanSPPDevice(boolean start) {
        if (start) {
            mBluetoothAdapter.startDiscovery();
        } else {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    //扫描
    @SuppressLint("NewApi")
    private void scanLeDevice(final boolean enable) {
        // The same callback instance is passed to start and stop, so the stop call matches the
        // running scan.
        if (enable) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public void unregisterBroadcastReceiver() {
        mContext.unregisterReceiver(receiver);
    }

    @Override
    public void setBanner(List<BannerBean> bannerBeans) {
        // An empty list falls back to the local banner inside initBanner.
        initBanner(bannerBeans);
    }

    @Override
    public void setVersion(VersionBean versionBean) {
        // A null response leaves MyApp's update flag unchanged.
        if (versionBean != null) {
            String localVersion = VersionUtil.getVersion(mActivity);
            String versionNumber = versionBean.getVersionNumber();
            Log.i("version",versionNumber+"--"+localVersion);
            // A true result means the server version is the one to install; the flag is kept
            // app-wide in MyApp.
            if (VersionUtil.compareVersion(versionNumber, localVersion)) {
                MyApp.getInstance().setUpdate(true);
                // Only 1 gives the cancelable dialog; any other value forces the update.
                if (versionBean.getIsUpdate() == 1) {
                    // 不是强制更新，可以取消
                    showNormal(versionBean.getVersionName(), versionBean.getVersionContent());
                } else {
                    showForce(versionBean.getVersionName(), versionBean.getVersionContent());
                }
            } else {
                MyApp.getInstance().setUpdate(false);
            }
        }
    }

    // 设置支付状态
    @Override
    public void setPayStatus(JudgePayBean judgeBean) {

        // Traces: null clears contactState and shows the bind tip; is_pay 1 shows the number with
        // the contact icon; is_pay 0 with moneys 0 is marked paid; is_pay 0 with moneys "30" and
        // user "1" opens the pay dialog and adds the payment note.
        if (judgeBean != null) {
            // 已经绑定过设备
            mJudgeBean = judgeBean;
            contactState = 1;
            // Later scans match device names against this server number.
            bindDeviceNumber = judgeBean.getNumbers();
            if (judgeBean.getIs_pay() == 0) {
                // 没有支付
                if (Double.parseDouble(judgeBean.getMoneys()) == 0 ) {
                    // 费用为0，可使用
                    mJudgeBean.setIs_pay(1);
                    tvDeviceState.setText("我的设备编号：" + bindDeviceNumber);
                    imgAction.setImageResource(R.mipmap.img_contact);
                } else {
                    // The user is marked paid locally; the return skips the automatic pay dialog
                    // and the payment note.
                    if (userStatus.equals("0")) {
                        // 是内部用户，不要支付，直接访问
                        mJudgeBean.setIs_pay(1);
                        tvDeviceState.setText("我的设备编号：" + bindDeviceNumber);
                        imgAction.setImageResource(R.mipmap.img_contact);
                        return;
                    }
                    // Shown automatically on every status query that finds the bean unpaid, and
                    // not only on click.
                    showPayDialog();
                    tvDeviceState.setText("我的设备编号：" + bindDeviceNumber + "\n(支付问诊费后才可使用)");
                }
            } else {
                // 已经支付过
                tvDeviceState.setText("我的设备编号：" + bindDeviceNumber);
                imgAction.setImageResource(R.mipmap.img_contact);
            }
        } else {
            contactState = 0;
            // 需要绑定的设备
            showTipDialog("请先通过租赁点租用设备并绑定");
        }
    }

    // 设置用户状态，是否是公司用户
    @Override
    public void setUserStatus(String status) {
        // Until this arrives userStatus stays "1", so a pay status that comes first is handled as
        // an ordinary user.
        userStatus = status;
        MyApp.getInstance().setUploadStatus(status);
    }

    // 支付宝支付
    @Override
    public void paySuccess(String info) {
        // The info string comes from the presenter's pay call; the result comes back through the
        // callbacks set in initView.
        zfbPayUtils.pay(info);
    }

    // 强制更新
    private void showForce(String title, final String content) {
        // Not cancelable, and confirming does not dismiss it, so it stays up after the browser
        // returns.
        DialogSingle dialogSingle = DialogUtil.buildDialogSingle(mContext, "版本更新", title);
        dialogSingle.setSureListener(view -> {
            // 跳到浏览器,去下载app
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The version content, passed through DataUtil.converKeywordLoad, becomes the download
            // URL.
            Uri content_url = Uri.parse(DataUtil.converKeywordLoad(content));
            intent.setData(content_url);
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        });
        dialogSingle.setCancelable(false);
        dialogSingle.show();
    }

    // 不是强制更新
    private void showNormal(String title, final String content) {
        // The cancelable variant; it opens the same browser chooser.
        DialogNormal dialogNormal = DialogUtil.buildDialogNormal(mContext, "版本更新", title);
        dialogNormal.setSureListener(view -> {
            // 跳到浏览器,去下载app
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(DataUtil.converKeywordLoad(content));
            intent.setData(content_url);
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        });
        dialogNormal.show();
    }
}
