/*
 * Provides four independent emulator checks that the caller combines. Two compare lower-cased
 * Build fields with the names and prefixes used by emulator builds. The other two look for
 * hardware an emulator often lacks: a Bluetooth adapter and a light sensor. Nothing is cached, so
 * every call reads the values again.
 */
package com.dl.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.Locale;

/**
 * 模拟器检测。只读 Android 提供的信息：Build 的各字段、光线传感器（SensorManager）、蓝牙适配器（BluetoothAdapter），
 * 不读运行机器本身的 CPU 等信息，同一套设备信息在任何机器上得到同样的结果。
 * 任一方法返回 true 即认为不是真机。
 */
public class EmulatorUtil {

    /**
     * 模拟器使用的硬件平台名（Build.HARDWARE / Build.BOARD）
     */
    private static final String[] EMULATOR_HARDWARE = {
            "goldfish", "ranchu", "vbox86", "vbox", "nox", "ttvm_x86", "cutf_cvm"
    };

    /**
     * 硬件平台是模拟器的（goldfish/ranchu 为官方模拟器，vbox86 为 Genymotion 等，nox 为夜神）
     */
    public static boolean checkIsNotRealPhone() {
        // HARDWARE is matched by prefix, so the entry "vbox" also covers any value starting with
        // it, such as "vbox86"; BOARD must equal one of the names exactly.
        String hardware = lower(Build.HARDWARE);
        String board = lower(Build.BOARD);
        for (String name : EMULATOR_HARDWARE) {
            if (hardware.startsWith(name) || board.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备特征（指纹、型号、厂商、品牌、设备名、产品名）是模拟器的
     */
    public static boolean isFeatures() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String product = lower(Build.PRODUCT);
        // A single match is enough. The brand and device test is the only one that needs two
        // fields to agree, both starting with "generic".
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox")
                || fingerprint.contains("/sdk_gphone")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || model.startsWith("sdk_gphone")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("sdk")
                || product.equals("google_sdk")
                || product.startsWith("sdk_")
                || product.contains("_sdk_")
                || product.contains("vbox86p")
                || product.contains("emulator")
                || product.contains("simulator");
    }

    /**
     * 没有蓝牙适配器
     */
    public static boolean notHasBlueTooth() {
        // getDefaultAdapter() returns null when the device has no Bluetooth support at all,
        // whether or not Bluetooth is switched on.
        return BluetoothAdapter.getDefaultAdapter() == null;
    }

    /**
     * 没有光线传感器（真机都有，多数模拟器没有）
     */
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The Context is used only to reach the sensor service, so any Context works.
        return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    private static String lower(String value) {
        // Locale.US keeps lower-casing independent of the device language (the Turkish dotless i,
        // for example), so the ASCII names compare as written.
        return value.toLowerCase(Locale.US);
    }
}
