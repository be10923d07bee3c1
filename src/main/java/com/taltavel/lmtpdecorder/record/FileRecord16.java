/*
 * Runs one recording session around a wave file and a LAME MP3 encoder. prepareWaveFile creates
 * "<fileName>.wav", opens an appending stream and writes a header; finished closes the stream,
 * rewrites the header with dataLength and then deletes the wave file. prepareMp3 needs that wave
 * file to derive the MP3 path, and encodeMp3 fails until prepareMp3 has created the encoder, so
 * calls go prepareWaveFile, prepareMp3, encodeMp3, then stopMp3.
 */
package com.taltavel.lmtpdecorder.record;

import android.util.Log;

import com.example.lame.lame.JNIMp3eNCODE;
import com.taltavel.lmtpdecorder.help.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecord16 {

    public static final String mWaveFileSuffix = ".wav";
    private WaveFileHeader16 mWaveFileHeader = null;
    private File path = Utils.getRecordFilePath();
    private String mFileName = null;
    File mWaveFile = null;
    private FileOutputStream mWaveFileOutputStream = null;

    private int dataLength  = 0;
    public JNIMp3eNCODE mLame = null;
    public static String LAMETAG = "LAME_MAIN";

    public FileRecord16() {
        mFileName = String.valueOf(System.currentTimeMillis());
    }

    public void prepareWaveFile(File path, String fileName) {
        // Resets the count so each new file's header size starts from zero.
        dataLength = 0;
        try {
            mWaveFile = new File(path, fileName + mWaveFileSuffix);
            // Append mode keeps any bytes already in a file of the same name.
            mWaveFileOutputStream = new FileOutputStream(mWaveFile, true);
            mWaveFileHeader = new WaveFileHeader16();
            mWaveFileHeader.writeFileHeader(mWaveFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void finished(){
        if (mWaveFileOutputStream != null) {
            try {
                mWaveFileOutputStream.close();
                // Nulling the stream lets a second finished call skip the close.
                mWaveFileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mWaveFileHeader != null) {
            mWaveFileHeader.setDataSize(dataLength);
            mWaveFileHeader.writeFileHeader(mWaveFile);
            // Nulling the header stops a repeated finished call from rewriting it.
            mWaveFileHeader = null;
        }
        if (mWaveFile != null) {
            mWaveFile.delete();
        }
    }

    public void prepareMp3(){
        // Creates the encoder only once and reuses it for later sessions.
        if(mLame == null) mLame = new JNIMp3eNCODE();
        if(mWaveFile != null) {
            String strPath = mWaveFile.toString();
            // Replaces the text after the last dot, so "/rec/abc.wav" becomes "/rec/abc.mp3".
            strPath = strPath.substring(0, strPath.lastIndexOf(".")) + ".mp3";
            mLame.initMp3(strPath);
        }
    }

    public void stopMp3(){
        if(mLame != null) {
            Log.e(LAMETAG, "stopMp3()... ");
            mLame.closeMp3();
        }
    }

    // Encodes the first size samples; offset is not used
    public void encodeMp3(short[] sData, int offset, int size){
        // mLame must already be created by prepareMp3.
        mLame.encode(sData, size);
    }

}
