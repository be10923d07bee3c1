/*
 * GATT version of the monitor service. connect runs on the base class's worker thread and only
 * starts connectGatt; the rest of the setup is driven by mGattCallback. The callbacks come in this
 * order: connection state, then service discovery, then enabling the first notifying
 * characteristic by writing its CCCD, then the descriptor-write result, where onConnected reports
 * success. After that, each notification value is passed whole to onBlock. Any failure along this
 * chain goes to onLinkLost, which reports the loss once and calls disconnect.
 */
package com.dallafen.sprout.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * func:低功耗蓝牙（BLE）胎心仪服务：GATT 连接，打开数据特征的通知，每个通知的值交给解码器。
 * 数据特征：设备上第一个可通知（NOTIFY / INDICATE）的特征。
 */
public class BLEBluetoothService extends BluetoothBaseService {

    /** Client Characteristic Configuration 描述符 */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 本次连接录音的文件名（不含扩展名），还没有录音时为 null */
    public static String fname;

    private final BluetoothBinder mBinder = new BluetoothBinder();
    private volatile BluetoothGatt mGatt;

    public class BluetoothBinder extends Binder {
        public BLEBluetoothService getService() {
            return BLEBluetoothService.this;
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
        try {
            showInfo("正在连接 " + device.getAddress());
            // autoConnect false asks for a direct connection now. The call returns before the link
            // is up, so success or failure arrives later in mGattCallback.
            BluetoothGatt gatt = device.connectGatt(this, false, mGattCallback);
            if (gatt == null) {
                onLinkLost("连接失败");
                return;
            }
            mGatt = gatt;
            // While connectGatt ran, the service may have been stopped or onLinkLost may have
            // fired, finding no GATT to close; in that case the new GATT is closed here so it is
            // not left open.
            if (!isRunning()) {
                disconnect();
            }
        } catch (SecurityException e) {
            onLinkLost("连接失败: " + e.getMessage());
        }
    }

    @Override
    protected void disconnect() {
        // Clearing mGatt first means a repeated call, from onLinkLost or stopConnection, finds
        // null and does nothing.
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only a successful move to connected goes on to discovery. discoverServices returning
            // false means the request was never queued, so no onServicesDiscovered will follow.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) {
                    onLinkLost("查找服务失败");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                onLinkLost("连接已断开(" + status + ")");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkLost("查找服务失败(" + status + ")");
                return;
            }
            BluetoothGattCharacteristic data = findDataCharacteristic(gatt);
            if (data == null || !gatt.setCharacteristicNotification(data, true)) {
                onLinkLost("设备没有数据特征");
                return;
            }
            BluetoothGattDescriptor cccd = data.getDescriptor(CCCD_UUID);
            // A characteristic returned by findDataCharacteristic that lacks NOTIFY must have
            // INDICATE, so the CCCD gets the indication value; otherwise it gets the notification
            // value.
            boolean indicate = (data.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            cccd.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // A false result means the write was never queued and onDescriptorWrite will not come,
            // so the loss is reported here.
            if (!gatt.writeDescriptor(cccd)) {
                onLinkLost("打开通知失败");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Success is reported only once the CCCD write is acknowledged, so "connected" means
            // that data can actually arrive.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onConnected();
            } else {
                onLinkLost("打开通知失败(" + status + ")");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The whole value is one block; the decoder carries its own state across blocks until
            // start() resets it.
            byte[] value = characteristic.getValue();
            onBlock(value, 0, value.length);
        }
    };

    /**
     * Scans services in the order the stack reports them and returns the first characteristic with
     * NOTIFY or INDICATE, or null when there is none, which onServicesDiscovered reports as a lost
     * link.
     */
    private static BluetoothGattCharacteristic findDataCharacteristic(BluetoothGatt gatt) {
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    return c;
                }
            }
        }
        return null;
    }
}
