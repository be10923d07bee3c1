/*
 * Shows one fetal heart monitoring record as a scrollable, playable curve with its audio, and
 * offers upload for a recording that has not been sent yet. init reads the intent, then setInfo
 * picks one of two sources: a local recording (empty monitor id, files under the data path) or a
 * server record (files under the download path). A server record whose files are missing is
 * fetched in a chain of presenter calls: record detail, then audio, then JSON, ending in
 * onJsonSuccess. initPlay prepares a MediaPlayer and passes its duration to readContent, which
 * builds heartData on a background thread; ThreadCallback then gives the curve to heartView.
 * Upload is also two steps: uploadFile, then uploadData with the returned file URLs, after which
 * uploadSuccess deletes the local copy.
 */
package com.dallafen.sprout.ui.record.detail.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.bean.MsgEvent;
import com.dl.common.constant.Params;
import com.dl.common.manager.ClickManager;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.DialogUtil;
import com.dl.common.utils.FileUtil;
import com.dl.common.utils.LogUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.dialog.DialogNormal;
import com.google.gson.Gson;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.home.bean.HeartFileBean;
import com.dallafen.sprout.ui.home.bean.HeartRateBean;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.DaoSession;
import com.dallafen.sprout.ui.record.bean.HeartSaveBean;
import com.dallafen.sprout.ui.record.bean.HeartSaveBeanDao;
import com.dallafen.sprout.ui.record.bean.TestRecordBean;
import com.dallafen.sprout.ui.record.detail.contract.IRecordDetailContract;
import com.dallafen.sprout.ui.record.detail.presenter.RecordDetailPresenter;
import com.dallafen.sprout.ui.user.bean.UserBean;
import com.dallafen.sprout.widget.HeartRatePlayView;
import com.dallafen.sprout.widget.UploadDialog;
import com.lzh.easythread.EasyThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecordDetailActivity extends BaseMvpActivity<IRecordDetailContract.View, IRecordDetailContract.Presenter>
        implements IRecordDetailContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.heart_view)
    HeartRatePlayView heartView;
    @BindView(R.id.tv_move_count)
    TextView tvMoveCount;
    @BindView(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @BindView(R.id.tv_toco_rate)
    TextView tvTocoRate;
    @BindView(R.id.tv_average_rate)
    TextView tvAverageRate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Monitor id from the intent. An empty value means a local unsent recording; otherwise it
     * names the server record to show or download.
     */
    private String mid;
    /**
     * Paths are set by setInfo and may be replaced by the download callbacks. Wherever both audio
     * files are checked, mp3 wins over wav.
     */
    private File jsonFile,mp3File,wavFile;
    /**
     * Curve points, one per 500 ms of audio. readContent fills this on the worker thread, and the
     * UI reads it only after onCompleted.
     */
    private LinkedList<HeartRateBean> heartData;
    /**
     * Intent strings that are both shown on screen and sent as upload fields.
     */
    private String totalTime, average,moveCount;
    private MediaPlayer player;
    /**
     * Music stream volume range, used to show the current level as a percentage.
     */
    private int maxAudio, currentAudio;
    private AudioManager audioManager;
    private String fName;
    private DaoSession daoSession;
    private HeartSaveBeanDao heartDao;
    /**
     * True for a local recording. It switches back handling to the exit dialog instead of the
     * stop-playback check.
     */
    private boolean isUpload;
    /**
     * jsonUrl and audioUrl are reused: they hold download addresses for a server record and the
     * returned file addresses after uploadFile.
     */
    private String askContent,audioUrl,jsonUrl;
    /**
     * Built as a single-thread executor, so readContent tasks run one after another.
     */
    private EasyThread easyThread;
    private ThreadCallback threadCallback;
    private ProgressDialog progressDialog;

    @Override
    public IRecordDetailContract.View createView() {
        return this;
    }

    @Override
    public IRecordDetailContract.Presenter createPresenter() {
        return new RecordDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pause removes the playR callback before release, so the polling runnable cannot query a
        // released player.
        if (player != null) {
            pause();
            player.stop();
            player.release();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.record_activity_record_detail;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run first, because setInfo relies on mid, heartData and the thread it
        // creates.
        initView();
        setInfo();

        listener();
    }

    private void listener() {
        // Retry runs setInfo again, which re-reads the intent and restarts loading; initPlay then
        // releases any earlier player.
        mLoadingLayout.setRetryListener(v -> {
            setInfo();
        });
    }

    private void setInfo() {

        average = getIntent().getStringExtra(Params.INTENT_MONITOR_AVERAGE);
        moveCount = getIntent().getStringExtra(Params.INTENT_MOVE_COUNT);
        totalTime = getIntent().getStringExtra(Params.INTENT_MONITOR_TIME);
        tvTime.setText(totalTime);
        tvMoveCount.setText(moveCount);
        tvAverageRate.setText(average);

        // An empty mid means the files were recorded on this device and are still waiting for
        // upload.
        if (TextUtils.isEmpty(mid)) {
            daoSession = MyApp.getInstance().getDaoSession();
            if (daoSession != null) {
                heartDao = daoSession.getHeartSaveBeanDao();
            }

            isUpload = true;
            // This loading state is cleared in ThreadCallback.onCompleted once the curve is built.
            mView.showUILoading();

            tvUpload.setVisibility(View.VISIBLE);
            fName = getIntent().getStringExtra(Params.INTENT_FILE_NAME);
            jsonFile = new File(FileUtil.DATA_FILE_PATH + fName + "_fhr.json");
            mp3File = new File(FileUtil.DATA_FILE_PATH + fName + ".mp3");
            wavFile = new File(FileUtil.DATA_FILE_PATH + fName + ".wav");
            initPlay();
        } else {
            isUpload = false;
            tvUpload.setVisibility(View.GONE);
            // Downloaded files are named from the user's mobile number plus mid, so a record
            // fetched once is found locally on later visits.
            fName = UserInfoUtils.getMobile(this) + "_" + mid;
            jsonFile = new File(FileUtil.DOWN_FILE_PATH + fName + "_fhr.json");
            mp3File = new File(FileUtil.DOWN_FILE_PATH + fName + ".mp3");
            wavFile = new File(FileUtil.DOWN_FILE_PATH + fName + ".wav");
            // The network is skipped only when the JSON and at least one audio file are both
            // present.
            if (jsonFile.exists() && (mp3File.exists() || wavFile.exists())) {
                initPlay();
            } else {
                // Starts the download chain. setRecordDetail requests the audio, onMp3Success
                // requests the JSON, and onJsonSuccess calls initPlay.
                mPresenter.getRecordDetail(mid);
            }
        }
    }


    private void initView() {
        titleName.setText("胎心监护");

        mid = getIntent().getStringExtra(Params.INTENT_MONITOR_ID);
        heartData = new LinkedList<>();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxAudio = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.e(maxAudio + "===" + currentAudio);
        // Example: a current level of 7 with a maximum of 15 gives 7/15*100 = 46.67, shown as 46.
        tvVolume.setText("" + (int) ((float) currentAudio / maxAudio * 100.0F));

        easyThread = EasyThread.Builder
                .createSingle()
                .build();
        threadCallback = new ThreadCallback();
    }

    /**
     * Any exception while setting the source or preparing skips readContent, so no curve is built.
     * It also detaches the player from heartView, although the player field stays set.
     */
    private void initPlay() {

        if (player != null) {
            player.release(); // retry: the earlier player is let go
        }
        player = new MediaPlayer();
        heartView.setMediaPlay(player);
        player.setOnSeekCompleteListener(mpSeekListener);
        player.setOnCompletionListener(mpCompletionListener);
        try {
            if (mp3File.exists()) {
                player.setDataSource(mp3File.toString());
            } else  if (wavFile.exists()) {
                player.setDataSource(wavFile.toString());
            }
            player.prepare();
            // prepare is synchronous, so the duration is known here and decides how many curve
            // points readContent makes.
            readContent(player.getDuration());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            heartView.setMediaPlay(null);
        } catch (SecurityException e) {
            e.printStackTrace();
            heartView.setMediaPlay(null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            heartView.setMediaPlay(null);
        } catch (IOException e) {
            e.printStackTrace();
            heartView.setMediaPlay(null);
        }
    }

    private void readContent(final long duration) {
        easyThread
                .setCallback(threadCallback)
                .execute(() -> {

                    // If the file cannot be read, this returns an empty string. Gson then gives
                    // null for the bean, and the task fails at getData.
                    String str = getFileFromSD(jsonFile.getPath());
                    Gson gson = new Gson();
                    HeartFileBean fileBean = gson.fromJson(str, HeartFileBean.class);
                    List<Integer> data = fileBean.getData();
                    int length = data.size();
                    // one point per 500 ms of audio; each point spans 10 values in the data file
                    long count = duration > 0 ? duration / 500 : length / 10;
                    for (int i = 0; i < count; i++) {
                        HeartRateBean heartRateBean = new HeartRateBean();
                        if (i < length) {
                            if (i * 10 < length) {
                                heartRateBean.setHeartRate(data.get(i * 10));
                            }
                            if (i * 10 + 3 < length) {
                                heartRateBean.setTocoWave(data.get(i * 10 + 3));
                            }
                            if (i * 10 + 6 < length) {
                                heartRateBean.setBeatZd(data.get(i * 10 + 6));
                            }
                        }
                        heartData.add(heartRateBean);
                    }
                });
    }

    /**
     * onCompleted is the only place that hands the curve to the view and clears the loading state.
     * onError (a data file that yields no curve) shows the error page with its retry. onStart does
     * nothing.
     */
    private class ThreadCallback implements com.lzh.easythread.Callback {

        @Override
        public void onStart(String task) {

        }

        @Override
        public void onCompleted(String id) {
            // heartData is handed over as the same list that the worker filled.
            heartView.setData(heartData);
            mView.dismissUILoading();
        }

        @Override
        public void onError(String id, Throwable error) {
            mView.errorUI();
        }

    }

    /**
     * 读取SD卡的文件 当文件存在时
     */
    private String getFileFromSD(String fileName) {
        // Lines are joined with their line breaks dropped. Any exception returns whatever was read
        // so far, possibly empty.
        String result = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private MediaPlayer.OnSeekCompleteListener mpSeekListener
            = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // After a seek, the readouts follow the player's new position rather than waiting for
            // the next playR tick.
            setRate(player.getCurrentPosition());
        }
    };

    private MediaPlayer.OnCompletionListener mpCompletionListener
            = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            tvPlay.setText("重播");
            // Stops the polling, then shows the last curve point next to the full recorded time.
            // Any exception from that update is ignored.
            handler.removeCallbacks(playR);
            try {
                setRate(heartData.size() - 1, totalTime);
            } catch (Exception e) {

            }
        }
    };

    private Handler handler = new Handler();
    /**
     * Reschedules itself every 500 ms while playing, matching the curve's point spacing. play
     * posts the first run after 100 ms; pause and completion remove it.
     */
    Runnable playR = new Runnable() {
        public void run() {

            setRate(player.getCurrentPosition());

            handler.postDelayed(this, 500);
        }
    };

    private void setRate(int p) {
        heartView.setTime(p);
        // Example: a position of 12345 ms gives 12 s for the clock and index 12345/500 = 24 into
        // heartData.
        int s = p / 1000;
        String time = TimeUtil.sToTime(s);

        setRate(p / 500, time);
    }

    private void setRate(int index, String time) {
        tvTime.setText(time);
        // Out-of-range indices update only the clock, which covers an empty curve and a position
        // past the last point.
        if (index < heartData.size() && index >= 0) {
            HeartRateBean bean = heartData.get(index);
            // Heart rates outside 60 to 210 are shown as the no-data string instead of the number.
            if (bean.getHeartRate() >= 60 && bean.getHeartRate() <= 210) {
                tvHeartRate.setText(String.valueOf(bean.getHeartRate()));
            } else {
                tvHeartRate.setText(getString(R.string.data_none));
            }

            tvTocoRate.setText(String.valueOf(bean.getTocoWave()));
        }
    }

    @OnClick({R.id.title_back, R.id.tv_play, R.id.tv_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // A local recording asks before leaving. A server record refuses to leave while
                // audio is playing.
                if (isUpload) {
                    showExitDialog();
                } else {
                    if (player != null && player.isPlaying()) {
                        ToastUtil.warn("请先停止播放");
                        return;
                    }
                    mSwipeBackHelper.backward();
                }
                break;
            case R.id.tv_play:
                if (null != player) {
                    if (player.isPlaying()) {
                        pause();
                        tvPlay.setText("播放");
                    } else {
                        // Playback starts only after readContent has filled the curve.
                        if (heartData.size() > 0) {
                            play();
                            tvPlay.setText("停止");
                        }
                    }
                } else {
                    // player is null only until initPlay has run, for example while a server
                    // record is still downloading.
                    ToastUtil.normal("音频文件加载失败,可通过滑动查看曲线");
                }
                break;
            case R.id.tv_upload:
                showUploadDialog();
                break;
        }
    }

    /**
     * The dialog stays open when a file check fails, so the user sees the warning and can cancel.
     */
    private void showUploadDialog() {
        UploadDialog uploadDialog = new UploadDialog(mActivity);
        uploadDialog.setSureListener(new ClickManager.Callback() {

            @Override
            public void onCallback() {
                if (!jsonFile.exists()) {
                    ToastUtil.warn("数据文件丢失,请重新录制");
                } else if (jsonFile.length() == 0) {
                    ToastUtil.warn("数据文件丢失,请重新录制");
                } else if (!mp3File.exists() && !wavFile.exists()) {
                    ToastUtil.warn("音频文件丢失,请重新录制");
                } else {
                    uploadDialog.dismiss();
                    // An empty question is replaced with a fixed default text, which uploadData
                    // later sends as the course field.
                    askContent = TextUtils.isEmpty(uploadDialog.getContent())
                            ? "您未提交咨询" : uploadDialog.getContent();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", mToken);
                    params.put("userId", mUid);
                    // Sends the JSON together with the mp3 if it exists, otherwise the wav.
                    mPresenter.uploadFile(params, DataUtil.filesToMultipartBodyParts(jsonFile,
                            mp3File.exists()?mp3File:wavFile));
                }
            }
        });
        uploadDialog.show();
    }

    private void play() {

        if (null != player) {
            player.start();
            handler.postDelayed(playR, 100);
        }
    }

    private void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
        // Removing the callback even when nothing is playing lets onDestroy call this
        // unconditionally.
        handler.removeCallbacks(playR);
    }

    @Override
    public void uploadFileSuccess(UploadSuccessBean data) {
        if (data != null) {
            jsonUrl = data.getFetalFile();
            audioUrl = data.getAudioFile();
            if (TextUtils.isEmpty(jsonUrl)) {
                ToastUtil.warn("数据文件上传失败,请重试");
                dismissWait();
                return;
            }
            if (TextUtils.isEmpty(audioUrl)) {
                ToastUtil.warn("音频文件上传失败,请重试");
                dismissWait();
                return;
            }
            UserBean userInfo = UserInfoUtils.getUserInfo(mActivity);
            Map<String, String> params = new HashMap<>();
            params.put("token", mToken);
            params.put("userId", mUid);
            params.put("remarks", "");
            params.put("statu", "0");
            // The audio length is derived from the intent's total time string, not from the
            // player's duration.
            params.put("audioLong", String.valueOf(TimeUtil.timeToS(totalTime)));
            params.put("creater", userInfo.getRealName());
            params.put("course", askContent);
            params.put("heartRate", average);
            params.put("uid", String.valueOf(userInfo.getUserId()));
            params.put("userName", userInfo.getRealName());
            params.put("fetalFile", jsonUrl);
            params.put("audioFile", audioUrl);
            params.put("userstatu", MyApp.getInstance().getUploadStatus());
            params.put("fetalMovement", moveCount);

            mPresenter.uploadData(params);
        }

    }

    @Override
    public void uploadSuccess() {
        ToastUtil.success("上传成功");
        // Deletes every saved row whose file name equals fName, then the local files, so the
        // recording leaves the unsent list.
        List<HeartSaveBean> records = heartDao.queryBuilder().where(HeartSaveBeanDao.Properties.FName.eq(fName)).list();
        for (int i = 0; i < records.size(); i++) {
            heartDao.delete(records.get(i));
            LogUtil.e("删除成功");
        }
        if (jsonFile.exists()) {
            FileUtil.delFile(jsonFile);
        }
        if (mp3File.exists()) {
            FileUtil.delFile(mp3File);
        }
        if (wavFile.exists()) {
            FileUtil.delFile(wavFile);
        }
        // Posted sticky, so a record list that subscribes later still receives the refresh.
        EventBus.getDefault().postSticky(new MsgEvent(Params.EVENT_REFRESH_RECORD));

        mSwipeBackHelper.backward();
    }

    @Override
    public void setRecordDetail(TestRecordBean data) {
        if (data.getCode().equals(Params.SUCCESS_CODE)) {
            audioUrl = "http://api.media-host.example/" + data.getAudio_file();
            jsonUrl = "http://api.media-host.example/" + data.getFetal_file();
            if (audioUrl.contains(".wav")) {
                mPresenter.downFile(audioUrl, FileUtil.DOWN_FILE_PATH + fName + ".wav");
            } else  if (audioUrl.contains(".mp3")) {
                mPresenter.downFile(audioUrl, FileUtil.DOWN_FILE_PATH + fName + ".mp3");
            }
        } else {
            ToastUtil.warn(data.getMsg());
        }
    }

    @Override
    public void onJsonSuccess(String dest) {
        jsonFile = new File(dest);
        initPlay();
    }

    @Override
    public void onMp3Success(String dest) {
        // The audio path is rebuilt from fName under the download path rather than taken from
        // dest.
        if (dest.contains(".wav")) {
            wavFile = new File(FileUtil.DOWN_FILE_PATH + fName + ".wav");
        }
        if (dest.contains(".mp3")) {
            mp3File = new File(FileUtil.DOWN_FILE_PATH + fName + ".mp3");
        }
        // The JSON is requested only after the audio has arrived, which keeps the chain in this
        // order.
        mPresenter.downFile(jsonUrl, FileUtil.DOWN_FILE_PATH + fName + "_fhr.json");
    }

    @Override
    public void showWait() {
        // Not cancelable, so the user cannot leave the upload half done through the dialog.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("上传中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissWait() {
        progressDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here so they adjust the music stream and refresh the percentage
        // label; all other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                currentAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtil.e(maxAudio + "==-=" + currentAudio);
                tvVolume.setText("" + (int) ((float) currentAudio / maxAudio * 100.0F));
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                currentAudio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtil.e(maxAudio + "=-==" + currentAudio);
                tvVolume.setText("" + (int) ((float) currentAudio / maxAudio * 100.0F));
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: a local recording asks first, and a server record blocks
        // while playing.
        if (isUpload) {
            showExitDialog();
        } else {
            if (player != null && player.isPlaying()) {
                ToastUtil.warn("请先停止播放");
                return;
            }
            mSwipeBackHelper.backward();
        }
    }

    private void showExitDialog() {
        DialogNormal normalDialog = DialogUtil.buildDialogNormal(mActivity,
                "提示", "数据还未上传,确定要退出吗?\n(退出后可在未上传里继续上传)");
        // Confirming leaves without deleting the local files or the database rows.
        normalDialog.setSureListener(v -> {
            normalDialog.dismiss();
            mSwipeBackHelper.backward();
        });
        normalDialog.show();
    }
}
