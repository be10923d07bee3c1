/*
 * Shared core of the SPP and BLE monitor services. start() tears down any previous link, clears
 * the record name, resets the decoder and runs the subclass's connect on a daemon worker thread.
 * Bytes passed to onBlock go through LmtpDecoder. Its listener forwards heart-rate data to the
 * Callback and sends audio samples to an AudioTrack and, while a recording is on, into the MP3
 * file. mRunning gates everything: onConnected, onBlock and onLinkLost do nothing once it is
 * false, so a link reports its loss at most once. Recording state is guarded by mRecordLock,
 * because samples arrive on connection threads while recordStart and recordFinished come from the
 * UI.
 */
package com.dallafen.sprout.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.dl.common.utils.FileUtil;
import com.dallafen.sprout.R;
import com.taltavel.lmtpdecorder.LmtpDecoder;
import com.taltavel.lmtpdecorder.data.FhrData;
import com.taltavel.lmtpdecorder.record.FileRecord16;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * func:胎心仪蓝牙服务的公共部分（绑定式服务）
 * 子类负责连接（SPP / BLE）并把读到的每一块数据交给 {@link #onBlock}；这里解码、回调、播放胎心音并录音。
 * 回调可能来自任意线程（MonitorActivity 自己转到主线程处理）。
 */
public abstract class BluetoothBaseService extends Service {

    private static final String TAG = "BluetoothService";

    public interface Callback {
        void showInfo(String info);

        void showServiceStatus(String status);

        void showData(FhrData data);
    }

    protected BluetoothDevice mDevice;
    /**
     * Copied into a local before each use, because onDestroy may set it to null from another
     * thread between the check and the call.
     */
    private volatile Callback mCallback;
    /** true from start() until the link is lost or stopped */
    private volatile boolean mRunning = false;
    private Thread mWorker;

    private final LmtpDecoder mDecoder = new LmtpDecoder(new LmtpDecoder.Listener() {
        @Override
        public void onFhrData(FhrData data) {
            Callback callback = mCallback;
            if (callback != null) {
                callback.showData(data);
            }
        }

        @Override
        public void onAudio(short[] samples, int count) {
            play(samples, count);
            synchronized (mRecordLock) {
                // The lock keeps finishRecord from closing the file between the mRecording check
                // and this write.
                if (mRecording && mFileRecord != null) {
                    mFileRecord.encodeMp3(samples, 0, count);
                }
            }
        }
    });

    //录音
    private final Object mRecordLock = new Object();
    private FileRecord16 mFileRecord;
    private volatile boolean mRecording = false;
    //胎心音播放
    private AudioTrack mAudioTrack;

    public void setBluetoothDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 在工作线程中连接设备并开始读数据；连接成功报 service_get_socket_ok，读失败或断开报 service_read_data_fail
     */
    public synchronized void start() {
        stopConnection();
        setRecordName(null); // 本次连接还没有录音
        mDecoder.reset();
        // Set before the worker starts, so the subclass's first onConnected or onBlock is not
        // dropped by the mRunning checks.
        mRunning = true;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks for the whole SPP session, but returns almost at once for BLE, where GATT
                // callbacks carry on the work.
                connect(mDevice);
            }
        }, getClass().getSimpleName());
        // A daemon thread, so a worker still blocked in connect or read does not keep the process
        // alive.
        mWorker.setDaemon(true);
        mWorker.start();
    }

    /**
     * 连接设备（在工作线程中调用）：成功后调 {@link #onConnected()}，每读到一块数据调 {@link #onBlock}，
     * 失败或断开时调 {@link #onLinkLost(String)}
     */
    protected abstract void connect(BluetoothDevice device);

    /**
     * 关闭连接（可能在任意线程调用；此后不再上报断开）
     */
    protected abstract void disconnect();

    /**
     * 子类保存本次录音的文件名（各自的静态 fname；start() 时清空）
     */
    protected abstract void setRecordName(String name);

    protected boolean isRunning() {
        return mRunning;
    }

    protected void onConnected() {
        if (!mRunning) {
            return;
        }
        startPlay();
        showInfo("已连接 " + mDevice.getAddress());
        showServiceStatus(getString(R.string.service_get_socket_ok));
    }

    protected void onBlock(byte[] block, int offset, int length) {
        if (mRunning) {
            mDecoder.decode(block, offset, length);
        }
    }

    /**
     * 读数据失败或连接断开：只上报一次，主动停止后不上报
     */
    protected void onLinkLost(String reason) {
        // The flag is tested and cleared under the service lock, the same lock stopConnection
        // holds. Two threads that report a loss together therefore produce one report, and a loss
        // after an explicit stop produces none.
        synchronized (this) {
            if (!mRunning) {
                return;
            }
            mRunning = false;
        }
        Log.e(TAG, "link lost: " + reason);
        // Runs outside the lock. disconnect and stopPlay clear their fields before releasing
        // anything, so a call after stopConnection finds nothing left to do.
        disconnect();
        stopPlay();
        showInfo(reason);
        showServiceStatus(getString(R.string.service_read_data_fail));
    }

    protected void showInfo(String info) {
        Callback callback = mCallback;
        if (callback != null) {
            callback.showInfo(info);
        }
    }

    protected void showServiceStatus(String status) {
        Callback callback = mCallback;
        if (callback != null) {
            callback.showServiceStatus(status);
        }
    }

    /**
     * 开始录音：新的文件名（时间戳），音频写成 记录目录/<fname>.mp3
     */
    public void recordStart() {
        synchronized (mRecordLock) {
            // A recording that is still open is finished first, so two starts in a row produce two
            // complete files.
            if (mRecording) {
                finishRecord();
            }
            // A 17-digit timestamp down to the millisecond, so two starts within the same second
            // still get different names.
            String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
            // getRecordDir() is the DATA_FILE_PATH folder (created when missing)
            File dir = FileUtil.getRecordDir();
            // Created once and reused for every later recording.
            if (mFileRecord == null) {
                mFileRecord = new FileRecord16();
            }
            mFileRecord.prepareWaveFile(dir, name);
            mFileRecord.prepareMp3();
            // The name reaches the subclass's static fname only after both the wav and mp3 outputs
            // are prepared.
            setRecordName(name);
            mRecording = true;
        }
    }

    /**
     * 结束录音：<fname>.mp3 写完并关闭（FileRecord16 删除临时的 wav）
     */
    public void recordFinished() {
        synchronized (mRecordLock) {
            if (mRecording) {
                finishRecord();
            }
        }
    }

    private void finishRecord() {
        // Cleared first so the decoder listener stops writing; callers hold mRecordLock, so no
        // write is running meanwhile.
        mRecording = false;
        mFileRecord.stopMp3();
        mFileRecord.finished();
    }

    public boolean getRecordStatus() {
        return mRecording;
    }

    private void startPlay() {
        stopPlay();
        try {
            // The buffer is the device minimum or SAMPLE_RATE bytes, whichever is larger;
            // SAMPLE_RATE bytes of 16-bit mono audio is half a second of sound.
            int min = AudioTrack.getMinBufferSize(LmtpDecoder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, LmtpDecoder.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(min, LmtpDecoder.SAMPLE_RATE), AudioTrack.MODE_STREAM);
            track.play();
            mAudioTrack = track;
        } catch (RuntimeException e) {
            // no audio output: readings and recording go on without it
            Log.e(TAG, "AudioTrack", e);
        }
    }

    private void play(short[] samples, int count) {
        AudioTrack track = mAudioTrack;
        if (track != null) {
            // In stream mode this write blocks when the buffer is full, so the decoding thread is
            // held to playback speed.
            track.write(samples, 0, count);
        }
    }

    private void stopPlay() {
        AudioTrack track = mAudioTrack;
        // The field is cleared before stop and release, so a later play() finds null instead of a
        // released track.
        mAudioTrack = null;
        if (track != null) {
            track.stop();
            track.release();
        }
    }

    private synchronized void stopConnection() {
        // Cleared first so callbacks from the old link are ignored while it is torn down.
        // disconnect then closes the link itself, because interrupting the worker alone does not
        // end a blocking stream read.
        mRunning = false;
        disconnect();
        stopPlay();
        if (mWorker != null) {
            mWorker.interrupt();
            mWorker = null;
        }
    }

    @Override
    public void onDestroy() {
        // The callback is dropped first so teardown triggers no UI calls, and the recording is
        // closed last so the MP3 is completed.
        mCallback = null;
        stopConnection();
        recordFinished();
        super.onDestroy();
    }
}
