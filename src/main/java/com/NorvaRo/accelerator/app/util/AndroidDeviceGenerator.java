package com.NorvaRo.accelerator.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.UUID;

/**
 * Static helpers that read device identifiers. Calls needing READ_PHONE_STATE return UNKNOWN
 * instead of throwing when it is not granted.
 */
public final class AndroidDeviceGenerator {
    /**
     * 设置系统不支持的系统参数 【 unknown 】
     */
    public static final String UNKNOWN = "unknown";
    /**
     * SP 存储文件名
     */
    private static final String DEVICE_UUID_FILE = "device_uuid_info";
    /**
     * key for uuid
     */
    private static final String DEVICE_UUID_KEY = "uuid";
    /**
     * 系统权限
     */
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private AndroidDeviceGenerator() {
    }

    /**
     * 生成设备唯一标识符
     * <p>
     * 注意：该方法会将生成的 UUID 保存本地
     *
     * @return String Android 设备唯一标识符
     */
    public static String generateAndroidDeviceUUID(Context context) {
        Objects.requireNonNull(context, "context instance is null.");
        // The class lock makes read, generate and store one step within the process, so concurrent
        // first calls all get the same stored ID.
        synchronized (AndroidDeviceGenerator.class) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_UUID_FILE, Context.MODE_PRIVATE);
            String uniqueID = sharedPreferences.getString(DEVICE_UUID_KEY, "");
            if (TextUtils.isEmpty(uniqueID)) {
                String androidId = getAndroidId(context);
                String deviceName = getAndroidDeviceName();
                String brand = getAndroidDeviceBrand();
                String model = getAndroidDeviceModel();
                String manufacturer = getAndroidDeviceManufacturer();
                // Name-based (MD5, version 3) UUID of the five values joined by File.separator, so
                // the same inputs always give the same ID. A null field is joined as the text
                // "null".
                uniqueID = UUID.nameUUIDFromBytes((androidId + File.separator + deviceName + File.separator + brand +
                        File.separator + model + File.separator + manufacturer).getBytes(Charset.defaultCharset())).toString();
                if (TextUtils.isEmpty(uniqueID))
                    uniqueID = UUID.randomUUID().toString();
                // apply writes to disk asynchronously, but later reads in this process see the new
                // value at once.
                sharedPreferences.edit().putString(DEVICE_UUID_KEY, uniqueID).apply();
            }
            return uniqueID;
        }
    }

    /**
     * 获取 Android 设备序列号
     * <ul>注意：API 27 及以上返回 Android ID</ul>
     *
     * @return String
     */
    public static String getAndroidSerialNumber(Context context) {
        // Below API 27 this returns Build.SERIAL, otherwise the Android ID.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 ? Build.SERIAL : getAndroidId(context);
    }

    /**
     * 需要权限 【 android.permission.READ_PHONE_STATE 】
     * <p>
     * 获取 Android 设备 IMEI
     * <ul>注意：大于等于 API 26 时返回 Android ID</ul>
     *
     * @return String
     */
    public static String getAndroidDeviceId(Context context) {
        // Without the permission the method returns UNKNOWN before touching TelephonyManager.
        // Below API 26 it gives getDeviceId, or UNKNOWN without a telephony service. From API 26
        // on it gives the Android ID.
        if (!checkReadPhoneStatePermission(context)) {
            return UNKNOWN;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return telephonyManager != null ? telephonyManager.getDeviceId() : UNKNOWN;
        }
        return getAndroidId(context);
    }

    /**
     * 获取 Android 设备标识符
     *
     * @return String
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取 Android 设备型号
     * <p>
     * 如：Mi 5、Huawei Mate7
     *
     * @return String
     */
    public static String getAndroidDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取 Android 设备品牌
     * <p>
     * 如：Xiaomi、HUAWEI
     *
     * @return String
     */
    public static String getAndroidDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取 Android 设备名
     * <p>
     * 如：msm8974
     *
     * @return String
     */
    public static String getAndroidDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 获取 Android 设备制造商
     * <p>
     * 如：Xiaomi、HUAWEI
     *
     * @return String
     */
    public static String getAndroidDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 需要权限 【 android.permission.READ_PHONE_STATE 】
     * <p>
     * 获取 SIM 卡运营商名称
     *
     * @return String
     */
    public static String getSimOperatorName(Context context) {
        return checkReadPhoneStatePermission(context) ?
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimOperatorName() : UNKNOWN;
    }

    /**
     * 需要权限 【 android.permission.READ_PHONE_STATE 】
     * <p>
     * 获取 SIM 卡唯一标识（实际返回 Android ID）
     *
     * @return String
     */
    public static String getSubscriberId(Context context) {
        if (checkReadPhoneStatePermission(context)) {
            return getAndroidId(context);
        }
        return UNKNOWN;
    }

    /**
     * 需要权限 【 android.permission.READ_PHONE_STATE 】
     * <p>
     * 获取 SIM 卡手机号码
     *
     * @return String
     */
    public static String getLine1Number(Context context) {
        return checkReadPhoneStatePermission(context) ?
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number() : UNKNOWN;
    }

    /**
     * 检查权限
     *
     * @param context {@link Context}
     * @return 是否已经具备【 READ_PHONE_STATE 】权限
     */
    public static boolean checkReadPhoneStatePermission(Context context) {
        // Checks this process's own pid and uid, so it reflects whether the permission is
        // currently granted at run time.
        return context.checkPermission(READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Generate AES Key
     *
     * @return String
     */
    private static String getAESRandomKey() {
        // 取得一个长整型的随机值，它可以是正数也可以是负数
        long l = new SecureRandom().nextLong();
        // %016x prints the long's two's-complement bits as exactly 16 lowercase hex digits, so
        // negative values carry no sign. For example, -1 becomes ffffffffffffffff.
        return String.format("%016x", l);
    }
}
