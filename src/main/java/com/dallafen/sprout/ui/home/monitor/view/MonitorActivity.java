/*
 * Runs one fetal heart monitoring session against a Bluetooth device: it binds the BLE or SPP
 * service chosen by the "isBle" extra, receives heart rate, toco and movement values through the
 * service callback, and records them until the user stops. Service callbacks arrive as Messages on
 * the handler, which keeps the latest values in fields. A 500 ms DataThread timer samples those
 * fields into heartData and the HeartRateView, then posts REFRESH so the handler updates the
 * readouts and running average. A separate one-second task drives the elapsed time label, which is
 * also read back as the session length. Stopping after ten minutes, or reaching sixty, finishes
 * recording, requests permissions, writes heartData as JSON in SaveHeartAsy, stores a
 * HeartSaveBean and opens RecordDetailActivity.
 */
package com.dallafen.sprout.ui.home.monitor.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.bean.MsgEvent;
import com.dl.common.constant.Params;
import com.dl.common.manager.ClickManager;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.FileUtil;
import com.dl.common.utils.LogUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.dialog.DialogNormal;
import com.dl.common.widget.dialog.DialogSingle;
import com.google.gson.Gson;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.service.BLEBluetoothService;
import com.dallafen.sprout.service.BluetoothBaseService;
import com.dallafen.sprout.service.SPPBluetoothService;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.home.bean.HeartFileBean;
import com.dallafen.sprout.ui.home.bean.HeartRateBean;
import com.dallafen.sprout.ui.home.monitor.contract.IMonitorContract;
import com.dallafen.sprout.ui.home.monitor.presenter.MonitorPresenter;
import com.dallafen.sprout.ui.record.bean.DaoSession;
import com.dallafen.sprout.ui.record.bean.HeartSaveBean;
import com.dallafen.sprout.ui.record.bean.HeartSaveBeanDao;
import com.dallafen.sprout.ui.record.detail.view.RecordDetailActivity;
import com.dallafen.sprout.widget.HeartRateView;
import com.taltavel.lmtpdecorder.data.FhrData;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * func:监测详情界面
 */
public class MonitorActivity extends BaseMvpActivity<IMonitorContract.View, IMonitorContract.Presenter>
        implements IMonitorContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @BindView(R.id.tv_toco_rate)
    TextView tvToco;
    @BindView(R.id.tv_average_rate)
    TextView tvAverageRate;
    @BindView(R.id.tv_monitor)
    TextView tvMonitor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_move_count)
    TextView tvMoveCount;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.layout_move_count)
    LinearLayout layoutMoveCount;
    @BindView(R.id.heart_view)
    HeartRateView mHeartView;
    /**
     * Activity-wide Timer that runs the one-second elapsed-time task; cancelTimer cancels only the
     * task, and the Timer itself is cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Device passed in by the launching Intent under BluetoothDevice.EXTRA_DEVICE and handed to
     * the service once it connects.
     */
    private BluetoothDevice mBtDevice;
    private boolean isBle;          //用于判断当前是否是lE蓝牙
    //心率总和
    private int totalHeart;
    //平均心率的计算
    private int heartCount;
    /**
     * Target JSON file, set in saveWave just before SaveHeartAsy runs and read by its background
     * write loop.
     */
    private File file;
    //记录每0.5秒的信息（心率、宫缩、胎动）
    private LinkedList<HeartRateBean> heartData;
    /**
     * Set on the UI thread by a movement tap and consumed by the next DataThread tick, which turns
     * it into beatCount = 1 and clears it.
     */
    private boolean isMove;      //胎动
    /**
     * Message codes for the handler: the first three carry service callbacks, REFRESH is posted by
     * each DataThread tick, and MSG_WRITE_SUCCESS by SaveHeartAsy once the file is written.
     */
    private final int MSG_SERVICE_INFO = 1001;
    private final int MSG_SERVICE_STATUS = 1002;
    private final int MSG_SERVICE_DATA = 1003;
    public final int REFRESH = 1004;
    private final int MSG_WRITE_SUCCESS = 1006;
    /**
     * Set in onServiceConnected and set back to null on disconnect or unbind; the click handlers
     * check it for null and leave the screen when it is.
     */
    private BluetoothBaseService mBluetoothBaseService = null;
    /**
     * Taken from the active service's static fname when saving or deleting, so the JSON file, the
     * audio files and the database row share one base name.
     */
    private String fName;   //数据存储的文件名
    private AudioManager audioManager;
    /**
     * Music-stream volume bounds used to show the volume as a percentage; for example 9 of a
     * maximum of 15 shows 60.
     */
    private int maxAudio;
    private int currentAudio;
    private ProgressDialog progressDialog;
    private DataThread dataThread;
    /**
     * Gates the movement tap, so taps are counted only while a recording runs.
     */
    private boolean isStart;    //判断是否启动检测
    /**
     * May be null, in which case heartDao is left null as well.
     */
    private DaoSession daoSession;
    private HeartSaveBeanDao heartDao;
    //心率
    private int heartRate;
    //宫缩
    private int tocoWave;
    //胎动
    private int beatCount = 0;
    /**
     * Count of movement taps in the session, shown on screen, saved in the record and passed to
     * the detail screen; unlike beatCount it is only ever incremented.
     */
    private int totalBeatCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this activity's window is shown, so a long session is
        // not interrupted by the display timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run first, because it reads isBle and the device and builds heartData and
        // the dialogs that bindBlueService and the click listeners rely on.
        initView();
        // The loading view stays up until the service reports the socket-connected status string;
        // the MSG_SERVICE_STATUS handler then switches to content.
        mLoadingLayout.showLoading();
        bindBlueService();
        listener();
    }


    /**
     * 初始化view
     */
    private void initView() {
        titleName.setText("胎心监护");
        // isBle defaults to false when the extra is missing, which selects the SPP service.
        mBtDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        isBle = getIntent().getBooleanExtra("isBle", false);
        timer = new Timer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxAudio = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.e(maxAudio + "===" + currentAudio);
        tvVolume.setText((int) ((float) currentAudio / maxAudio * 100) + "");
        // Retry on the loading view binds again, for example after onServiceDisconnected has shown
        // the error state.
        mLoadingLayout.setRetryListener(view -> bindBlueService());
        // Horizontal progress dialog that SaveHeartAsy shows and advances from 0 to 100 while
        // writing; it is not cancelable, so the user has to wait for the write to finish.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("文件保存");
        progressDialog.setMessage("正在写入文件，请稍后......");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        heartData = new LinkedList<>();
        daoSession = MyApp.getInstance().getDaoSession();
        if (daoSession != null) {
            heartDao = daoSession.getHeartSaveBeanDao();
        }
    }

    /**
     * 绑定蓝牙服务
     */
    private void bindBlueService() {
        Class<?> serviceClass;
        if (isBle) {
            serviceClass = BLEBluetoothService.class;
        } else {
            serviceClass = SPPBluetoothService.class;
        }
        Intent serviceIntent = new Intent(this, serviceClass);
        // BIND_AUTO_CREATE creates the service if needed; setting the device and callback and
        // starting the service happen later, in mSCon.onServiceConnected.
        bindService(serviceIntent, mSCon, BIND_AUTO_CREATE);
    }

    /**
     * 注册事件
     */
    private void listener() {
        // One button toggles the session: while recording it offers either to exit or to save, and
        // otherwise it starts a new recording.
        ClickManager.getInstance().singleClick(tvMonitor, () -> {
            if (mBluetoothBaseService == null) {
                ToastUtil.warn("蓝牙连接已断开");
                mSwipeBackHelper.backward();
                return;
            }
            if (mBluetoothBaseService.getRecordStatus()) {    //正在检测
                // Elapsed time is read back from the label in seconds: 599 shown gives the
                // exit-and-discard dialog, 600 or more gives the save dialog.
                if (TimeUtil.timeToS(tvTime.getText().toString()) < 10 * 60) {
                    showExitDialog();
                } else {
                    showConfirmDialog();
                }
            } else {
                // Restart order: any earlier one-second task is cancelled, the service starts
                // recording, old samples and the chart are cleared, then both timers start so the
                // first tick sees empty data.
                cancelTimer();
                mBluetoothBaseService.recordStart();
                ToastUtil.normal("记录开始,至少需录制10分钟");
                heartData.clear();
                mHeartView.resetData();
                startTimer();
                startListener();
                isStart = true;
                tvMonitor.setText("停止监护");
            }
        });
        // Each tap while recording adds to the shown total and raises isMove for the next 500 ms
        // sample; taps made before a start are ignored.
        ClickManager.getInstance().singleClick(layoutMoveCount, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                if (mBluetoothBaseService == null) {
                    ToastUtil.warn("蓝牙连接已断开");
                    mSwipeBackHelper.backward();
                    return;
                }
                if (isStart) {
                    totalBeatCount++;
                    tvMoveCount.setText(String.valueOf(totalBeatCount));
                    isMove = true;      //为了让子线程中可以获取胎动,做一个标记
                }
            }
        });
    }

    private void showConfirmDialog() {
        // The cancel button only closes the dialog, so recording carries on unchanged.
        final DialogNormal dialogNormal = DialogUtil.buildDialogNormal(mActivity, "上传提示", "是否结束录制,现在上传数据?");
        dialogNormal.setSure("上传");
        dialogNormal.setCancel("继续录制");
        dialogNormal.setSureListener(view -> {
            // Save path: the service recording and the clock stop first, then the permission
            // request leads to saveWave once both permissions are granted.
            mBluetoothBaseService.recordFinished();
            cancelTimer();
            dataThread.stopSelf(); // 停止采样，保存时样本不再变化
            initPermission();
            isStart = false;
            ToastUtil.normal("记录结束");
            dialogNormal.dismiss();
        });
        dialogNormal.show();
    }


    private void initPermission() {
        // Both storage write and phone state permissions must be granted before saveWave runs; on
        // denial the dialog opens the app's settings page with request code 1314, and
        // onActivityResult asks again on return.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        saveWave();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        final DialogSingle dialogSingle = DialogUtil.buildDialogSingle(mActivity, "权限开启", "当前必要权限被禁止,请开启后使用!");
                        dialogSingle.setSure("去开启");
                        dialogSingle.setSureListener(view -> {
                            Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            startActivityForResult(intent, 1314);
                            dialogSingle.dismiss();
                        });
                        dialogSingle.show();
                    }
                });
    }

    private void saveWave() {
        if (isBle) {
            fName = BLEBluetoothService.fname;
        } else {
            fName = SPPBluetoothService.fname;
        }
        // The base name comes from the static fname of whichever service class is in use, and the
        // JSON goes into the record directory as that name plus _fhr.json; the elapsed time label
        // is passed as the session length.
        file = new File(FileUtil.getRecordDir(), fName + "_fhr.json");
        new SaveHeartAsy().execute(tvTime.getText().toString());

    }

    /**
     * The thread only schedules a 500 ms timer and then ends; sampling runs on that timer's own
     * thread, so stopSelf cancels the timer rather than the thread.
     */
    private class DataThread extends Thread {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A pending tap becomes beatCount = 1 for this sample; beatCount keeps that value
                // until the next MSG_SERVICE_DATA overwrites it with the device's flag.
                if (isMove) {
                    beatCount = 1;
                    isMove = false;
                }
                // Each tick records the latest values whether or not new data arrived, so the list
                // holds one sample per half second: ten minutes gives 1200 samples.
                HeartRateBean heartBean = new HeartRateBean(heartRate, tocoWave, beatCount);
                mHeartView.addBeat(heartBean);
                heartData.add(heartBean);
                handler.sendEmptyMessage(REFRESH);
            }
        };

        @Override
        public void run() {
            timer.schedule(timerTask, 0, 500);
        }

        /**
         * Also drops queued REFRESH messages, so no readout update runs after sampling stops.
         */
        public void stopSelf() {
            timerTask.cancel();
            timer.cancel();
            handler.removeMessages(REFRESH);
        }
    }


    /**
     * Writes the session to file on a background thread while progressDialog shows progress, then
     * signals the handler to store the record and move on.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveHeartAsy extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            HeartFileBean heartFileBean = new HeartFileBean();
            // Length is the elapsed time label converted to seconds; the begin date is the moment
            // of saving.
            heartFileBean.setTlong(TimeUtil.timeToS(strings[0]));
            heartFileBean.setBegindate(System.currentTimeMillis());
            heartFileBean.setKey(new HeartFileBean.KeyBean());
            List<Integer> heartDatas = new ArrayList<>();
            // 重复写入直到文件中有内容
            while (file.length() == 0) {
                FileWriter fileWriter = null;
                try {
                    // Each pass opens the file afresh, replacing any earlier content.
                    fileWriter = new FileWriter(file);
                    // size is taken once for the progress and last-record check; for example 300
                    // samples give a data list of 3000 integers, with heart rate at offset 0, toco
                    // at 3 and movement at 6 of each block of ten.
                    int size = heartData.size();
                    int i = 0;
                    for (HeartRateBean heartRateBean : heartData) {
                        // 每条记录占10个值：心率、宫缩、胎动，其余补0
                        heartDatas.add(heartRateBean.getHeartRate());
                        heartDatas.add(0);
                        heartDatas.add(0);
                        heartDatas.add(heartRateBean.getTocoWave());
                        heartDatas.add(0);
                        heartDatas.add(0);
                        heartDatas.add(heartRateBean.getBeatZd());
                        heartDatas.add(0);
                        heartDatas.add(0);
                        heartDatas.add(0);
                        // The JSON is serialized and flushed once, after the last record.
                        if (++i == size) {
                            LogUtil.e("写入完毕" + size);
                            heartFileBean.setData(heartDatas);
                            fileWriter.write(new Gson().toJson(heartFileBean));
                            fileWriter.flush();
                        }
                        // Progress is reported per sample from 0 to 100: with 400 samples, the
                        // 100th sample reports 25.
                        int progress = (int) ((float) i / size * 100);
                        publishProgress(progress);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the write loop ends; the database insert and the
            // screen change happen through MSG_WRITE_SUCCESS in the handler.
            progressDialog.dismiss();
            System.out.println("tester+写入完成=");

            Message msg = Message.obtain();
            msg.what = MSG_WRITE_SUCCESS;
            handler.sendMessage(msg);

        }
    }

    /**
     * 用于显示
     */
    private void startListener() {
        // A new DataThread is made for each recording, since stopSelf cancels the old one's Timer
        // and a cancelled Timer cannot schedule again.
        dataThread = new DataThread();
        dataThread.start();
    }

    private void startTimer() {
        // The counter lives inside the task, so each new task counts from 0; every second it shows
        // the count and then adds one.
        timerTask = new TimerTask() {
            int time = 0;
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // At 3600 seconds the same save path as the confirm dialog runs and the task
                    // cancels itself, so the label stops at 3600 seconds.
                    if (time == (60 * 60)) {
                        mBluetoothBaseService.recordFinished();
                        dataThread.stopSelf();
                        initPermission();
                        isStart = false;
                        ToastUtil.warn("最多记录60分钟,记录结束");
                        if (timerTask != null && (!timerTask.cancel())) {
                            timerTask.cancel();
                        }
                    }
                    tvTime.setText(TimeUtil.sToTime(time++));
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the class chosen by isBle, so isBle must match the service
            // bound in bindBlueService; the device and callback are set before start, then the
            // presenter binds the device number from the Intent.
            if (isBle) {
                mBluetoothBaseService = ((BLEBluetoothService.BluetoothBinder) service).getService();
            } else {
                mBluetoothBaseService = ((SPPBluetoothService.BluetoothBinder) service).getService();
            }
            mBluetoothBaseService.setBluetoothDevice(mBtDevice);
            mBluetoothBaseService.setCallback(mCallback);
            mBluetoothBaseService.start();
            mPresenter.bindDevice(getIntent().getStringExtra("number"));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the click handlers leave the screen, and the error
            // view's retry binds again.
            mBluetoothBaseService = null;
            mLoadingLayout.showError();
        }
    };

    /**
     * Each callback packs its values into a Bundle and posts it to handler, so field updates and
     * view changes run on the main thread whichever thread the service calls from.
     */
    BluetoothBaseService.Callback mCallback = new BluetoothBaseService.Callback() {
        @Override
        public void showInfo(String info) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putString("info", info);
            msg.setData(bundle);
            msg.what = MSG_SERVICE_INFO;
            handler.sendMessage(msg);

        }

        @Override
        public void showServiceStatus(String status) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putString("status", status);
            msg.setData(bundle);
            msg.what = MSG_SERVICE_STATUS;
            handler.sendMessage(msg);
        }

        @Override
        public void showData(FhrData fhrData) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putInt("fhr1", fhrData.fhr1);
            bundle.putInt("toco", fhrData.toco);
            bundle.putInt("beat", fhrData.fmFlag);
            msg.setData(bundle);
            msg.what = MSG_SERVICE_DATA;
            handler.sendMessage(msg);
        }
    };

    /**
     * Created with the activity, so it runs on the main thread; it is where service values land
     * and where REFRESH and the save result update the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SERVICE_INFO:
                    msg.getData().getString("info");
                    break;
                case MSG_SERVICE_STATUS:
                    String status = msg.getData().getString("status");
                    if (status != null) {
                        // Status strings are compared with string resources: the read-failure text
                        // stops sampling and shows the disconnect dialog, and any other text than
                        // these two is ignored.
                        String fail = getResources().getString(R.string.service_read_data_fail);
                        String connSuccess = getResources().getString(R.string.service_get_socket_ok);
                        if (status.equals(fail)) {
                            showErrorDialog();
                            if (dataThread != null) {
                                dataThread.stopSelf();
                            }
                        } else if (connSuccess.equals(status)) {
                            ToastUtil.success("连接成功");
                            mLoadingLayout.showContent();
                        }
                    }
                    break;
                case MSG_SERVICE_DATA:
                    heartRate = msg.getData().getInt("fhr1");
                    tocoWave = msg.getData().getInt("toco");
                    beatCount = msg.getData().getInt("beat");
                    LogUtil.e("" + heartRate);
                    break;
                case REFRESH:
                    // Only 60–210 bpm is shown as a heart rate, and tocodynamometer values only
                    // within 0–100. Only the shown heart rates go into the average.
                    if (heartRate < 60 || heartRate > 210) {
                        tvHeartRate.setText(getString(R.string.data_none));
                    } else {
                        tvHeartRate.setText(heartRate + "");
                        // Integer running average over the ticks with a shown heart rate. For
                        // example, a total of 2700 over 20 such ticks shows 135.
                        heartCount++;
                        totalHeart = totalHeart + heartRate;
                        tvAverageRate.setText(totalHeart / heartCount + "");
                    }
                    if (tocoWave <= 100 && tocoWave >= 0) {
                        tvToco.setText(tocoWave + "");
                    } else {
                        tvToco.setText("---");
                    }
                    break;
                case MSG_WRITE_SUCCESS:
                    // Time and average are read from the labels, so the saved record matches what
                    // was last shown on screen.
                    String monitorTime = tvTime.getText().toString();
                    String averageRate = tvAverageRate.getText().toString();
                    HeartSaveBean heartBean = new HeartSaveBean(null,
                            UserInfoUtils.getMobile(mActivity),
                            fName,
                            monitorTime,
                            averageRate,
                            TimeUtil.getCurrentTimeInString(),
                            String.valueOf(totalBeatCount));
                    daoSession.insert(heartBean);
                    EventBus.getDefault().postSticky(new MsgEvent(Params.EVENT_REFRESH_RECORD)); //待上传页随之刷新
                    List<HeartSaveBean> list = heartDao.queryBuilder().list();
                    LogUtil.e("插入成功，查询的结果个数为：" + list.size() + ", 数据为：" + list);
                    // The detail screen gets the same file name, average, movement count and time,
                    // with an empty id, and this activity finishes.
                    Intent intent = new Intent(mActivity, RecordDetailActivity.class);
                    intent.putExtra(Params.INTENT_FILE_NAME, fName);
                    intent.putExtra(Params.INTENT_MONITOR_AVERAGE, averageRate);
                    intent.putExtra(Params.INTENT_MOVE_COUNT, String.valueOf(totalBeatCount));
                    intent.putExtra(Params.INTENT_MONITOR_TIME, monitorTime);
                    intent.putExtra(Params.INTENT_MONITOR_ID, "");
                    mSwipeBackHelper.forwardAndFinish(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 读取数据失败时的蓝牙断开提示
     */
    private void showErrorDialog() {
        // Not cancelable, so the only way out is the button, which unbinds, stops the clock and
        // leaves; it is not shown when the activity is already finishing.
        final DialogSingle dialogSingle = DialogUtil.buildDialogSingle(mActivity, "蓝牙断开", "读取数据异常，蓝牙断开!");
        dialogSingle.setCancelable(false);
        dialogSingle.setSureListener(view -> {
            dialogSingle.dismiss();
            unbindBlueService();
            cancelTimer();
            mSwipeBackHelper.backward();
        });
        if (!mActivity.isFinishing()) {
            dialogSingle.show();
        }
    }

    /**
     * Finishes an active recording before unbinding, stops sampling if it was started, and clears
     * the reference so onDestroy does not unbind a second time.
     */
    private void unbindBlueService() {
        // mBluetoothBaseService is still null when leaving before the service has connected.
        if (mBluetoothBaseService != null && mBluetoothBaseService.getRecordStatus()) {
            mBluetoothBaseService.recordFinished();
        }
        unbindService(mSCon);
        if (dataThread != null) {
            dataThread.stopSelf();
        }
        mBluetoothBaseService = null;
    }


    @Override
    public IMonitorContract.Presenter createPresenter() {
        return new MonitorPresenter();
    }

    @Override
    public IMonitorContract.View createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.home_activity_monitor;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Volume keys adjust the music stream and refresh the percentage label, consuming the event;
     * Back opens the exit dialog instead of passing the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                currentAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtil.e(maxAudio + "=-==" + currentAudio);
                tvVolume.setText((int) ((float) currentAudio / maxAudio * 100) + "");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                currentAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtil.e(maxAudio + "==-=" + currentAudio);
                tvVolume.setText((int) ((float) currentAudio / maxAudio * 100) + "");
                return true;
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 停止监测并退出的确认对话框
     */
    private void showExitDialog() {
        final DialogNormal dialogNormal = DialogUtil.buildDialogNormal(mActivity, "提示", "胎心监测还未完成，是否确认停止监测并退出?");
        dialogNormal.setSureListener(view -> {
            dialogNormal.dismiss();
            unbindBlueService();
            cancelTimer();
            deleteUnSuccessFile();
            mSwipeBackHelper.backward();
        });
        dialogNormal.show();
    }

    /**
     * 删除未完成监测时保存的音频文件
     */
    private void deleteUnSuccessFile() {
        // Deletes the .mp3 and .wav files for the current service's base name under the data path,
        // each only if it exists.
        if (isBle) {
            fName = BLEBluetoothService.fname;
        } else {
            fName = SPPBluetoothService.fname;
        }
        File fileMP3 = new File(FileUtil.DATA_FILE_PATH + fName + ".mp3");
        File fileWAV = new File(FileUtil.DATA_FILE_PATH + fName + ".wav");
        if (fileMP3.exists()) {
            FileUtil.delFile(fileMP3);
        }
        if (fileWAV.exists()) {
            FileUtil.delFile(fileWAV);
        }
    }


    @OnClick(R.id.title_back)
    public void onClick() {
        showExitDialog();
    }

    /**
     * Unbinds only while a service reference is still held, then cancels the clock task and the
     * Timer itself, after which that Timer cannot schedule again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBluetoothBaseService != null) {
            unbindBlueService();
        }
        cancelTimer();
        timer.cancel();
    }

    private void cancelTimer() {
        // Only the task is cancelled, so startTimer can schedule on the Timer again (Timer.schedule
        // throws IllegalStateException once the Timer is cancelled); onDestroy cancels the Timer.
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1314 is the request code used when opening the app settings after a denial; on return
        // the permissions are requested again, leading to saveWave once granted.
        if (requestCode == 1314) {
            initPermission();
        }
    }
}
