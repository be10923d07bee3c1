// Stand-in for the LAME JNI wrapper (com.example.lame), not the real one: the members FileRecord16 calls, handed on to jump3r (pure-Java LAME).
package com.example.lame.lame;

import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Encodes 16-bit mono PCM at {@link #IN_SAMPLE_RATE} Hz (the doppler's audio) into an MP3 file
 * (MPEG-2.5 layer III, {@link #BIT_RATE} kbps, mono). One object can write several files in turn:
 * initMp3, encode ..., closeMp3, then initMp3 again.
 */
public class JNIMp3eNCODE {

    private static final String TAG = "JNIMp3eNCODE";
    private static final int IN_SAMPLE_RATE = 8000;
    private static final int BIT_RATE = 32;

    private LameEncoder mEncoder;
    private FileOutputStream mOut;
    private byte[] mMp3Buf;

    /** starts a new MP3 file at mp3Path (an open one is closed first) */
    public synchronized void initMp3(String mp3Path) {
        closeMp3();
        try {
            mOut = new FileOutputStream(mp3Path);
            mEncoder = new LameEncoder(new AudioFormat(IN_SAMPLE_RATE, 16, 1, true, false),
                    BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            mMp3Buf = new byte[mEncoder.getMP3BufferSize()];
        } catch (IOException e) {
            Log.e(TAG, "initMp3 " + mp3Path, e);
            release();
        }
    }

    /** encodes the first size samples */
    public synchronized void encode(short[] samples, int size) {
        if (mEncoder == null) {
            return;
        }
        int count = Math.min(size, samples.length);
        byte[] pcm = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            pcm[2 * i] = (byte) samples[i];
            pcm[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        int chunk = mEncoder.getPCMBufferSize();
        try {
            for (int pos = 0; pos < pcm.length; pos += chunk) {
                int n = Math.min(chunk, pcm.length - pos);
                int written = mEncoder.encodeBuffer(pcm, pos, n, mMp3Buf);
                if (written > 0) {
                    mOut.write(mMp3Buf, 0, written);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "encode", e);
        }
    }

    /** writes what the encoder still holds and closes the file */
    public synchronized void closeMp3() {
        if (mEncoder == null) {
            return;
        }
        try {
            int written = mEncoder.encodeFinish(mMp3Buf);
            if (written > 0) {
                mOut.write(mMp3Buf, 0, written);
            }
            mOut.flush();
        } catch (IOException e) {
            Log.e(TAG, "closeMp3", e);
        } finally {
            release();
        }
    }

    private void release() {
        if (mEncoder != null) {
            mEncoder.close();
            mEncoder = null;
        }
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
            mOut = null;
        }
        mMp3Buf = null;
    }
}
