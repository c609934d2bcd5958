package com.selrovan.pay.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * 统计单例,在本地缓存事件计数并上传
 */
public final class Statistics {

    public static boolean debugEnabled = false;

    public void upload() {
        new UploadThread(this).start();
    }

    // 单例模式
    private static Statistics instance = null;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String imei;
    String imsi;
    String waresId;
    int chargePoint;

    // 私有化构造函数
    private Statistics() {
    }

    // 私有化构造函数
    private Statistics(Context context) {
        prefs = context.getSharedPreferences("selrovan_statistics",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
            imei = tm.getDeviceId();

        } catch (Exception e) {

            if (debugEnabled)
                StatLog.log(e.toString());
        }
    }

    // 用到synchronized,线程安全
    public static synchronized Statistics getInstance(Context context) {
        if (instance == null) {
            instance = new Statistics(context);
        }
        return instance;
    }

    public static void enableDebug() {
        debugEnabled = true;
    }

    // 设置计费点
    public void setChargePoint(int point) {
        chargePoint = point;
    }

    public void recordEvent(int eventId, String eventInfo) {
        int count = prefs.getInt(String.valueOf(eventId) + "_" + eventInfo, 0);
        editor.putInt(String.valueOf(eventId) + "_" + eventInfo, ++count);
        editor.commit();
    }

    public void setWaresId(String waresId) {
        this.waresId = waresId;
    }
}
