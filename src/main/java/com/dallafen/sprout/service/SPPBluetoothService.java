/*
 * Classic Bluetooth version of the monitor service. connect runs on the base class's worker
 * thread: it opens an RFCOMM socket, reports onConnected, then reads up to 1024 bytes at a time
 * into onBlock. The loop ends when the stream ends, a read fails or the service stops. disconnect
 * closes the socket from any thread, which makes a blocked connect or read fail and end the loop.
 */
package com.dallafen.sprout.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * func:经典蓝牙（SPP）胎心仪服务：RFCOMM 串口连接，读到的数据交给解码器
 */
public class SPPBluetoothService extends BluetoothBaseService {

    /** 串口服务（SPP）的标准 UUID */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** 本次连接录音的文件名（不含扩展名），还没有录音时为 null */
    public static String fname;

    private final BluetoothBinder mBinder = new BluetoothBinder();
    private volatile BluetoothSocket mSocket;

    public class BluetoothBinder extends Binder {
        public SPPBluetoothService getService() {
            return SPPBluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected void setRecordName(String name) {
        fname = name;
    }

    @Override
    protected void connect(BluetoothDevice device) {
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Published before the blocking connect, so a disconnect from another thread can close
            // the socket and abort the attempt.
            mSocket = socket;
            showInfo("正在连接 " + device.getAddress());
            socket.connect();
        } catch (IOException | SecurityException e) {
            onLinkLost("连接失败: " + e.getMessage());
            return;
        }
        onConnected();
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            // isRunning is checked before each read, so a stop is noticed once the current read
            // returns; -1 means the remote side closed the stream.
            while (isRunning() && (n = in.read(buffer)) != -1) {
                onBlock(buffer, 0, n);
            }
            // Also reached after an explicit stop, where the mRunning test in onLinkLost keeps it
            // from reporting anything.
            onLinkLost("连接已断开");
        } catch (IOException e) {
            onLinkLost("读取数据失败: " + e.getMessage());
        } finally {
            // Closes this socket however the loop ended, even when disconnect has already closed
            // it.
            closeSocket(socket);
        }
    }

    @Override
    protected void disconnect() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        closeSocket(socket);
    }

    private void closeSocket(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
