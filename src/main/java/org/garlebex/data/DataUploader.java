/*
 * Reports game-session, registration, payment and ad events to a remote collector together with
 * device identifiers. init loads the previous session's record from SharedPreferences, resends any
 * event still pending there, and then gathers fresh identifiers. The dataUpload overloads update
 * the session timing and persist the record before calling send, which posts JSON from a new
 * thread. The static host, preferences and DataInfo are shared by every method, so init must run
 * before any upload.
 */
package org.garlebex.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.garlebex.util.DeviceUtils;
import org.garlebex.util.IOUtils;

/**
 * 数据上报，包括游戏开始、游戏结束等事件。
 */
public class DataUploader {
    private static final String LOG_TAG = "DataUploader";
    public static String DATA_UPLOAD_URL = "https://data-monitor.example/data/v2/android/upload";

    /**
     * Event codes sent as the "event" field; only EVT_GAME_START and EVT_GAME_STOP change the
     * session timing in dataUpload.
     */
    public static int EVT_GAME_START = 1;
    public static int EVT_GAME_STOP = 2;
    public static int EVT_USER_REG = 3;
    public static int EVT_PAY_ACT = 4;
    public static int EVT_AD_ACT = 5;

    public static int AD_TYPE_SPLASH = 0;
    public static int AD_TYPE_BANNER = 1;
    public static int AD_TYPE_BANNER_EXPRESS = 2;
    public static int AD_TYPE_BANNER_NATIVE = 3;
    public static int AD_TYPE_INTERSTITIAL = 4;
    public static int AD_TYPE_INTERSTITIAL_EXPRESS = 5;
    public static int AD_TYPE_INTERSTITIAL_NATIVE = 6;
    public static int AD_TYPE_REWARDED_VIDEO = 7;
    public static int AD_TYPE_SCREEN_VIDEO = 8;

    public static int AD_EVT_SHOW = 0;
    public static int AD_EVT_CLICK = 1;
    public static int AD_EVT_PLAYED = 2;
    public static int AD_EVT_CLOSED = -1;
    public static int AD_EVT_LOAD_FAIL = -2;

    private static final String SP_NAME = "DataUploader";
    private static final String DU_APP_ID = "appId";
    private static final String DU_OAID = "oaid";
    private static final String DU_EVENT = "event";
    private static final String DU_DURATION = "duration";
    private static final String DU_IMEI = "imei";
    private static final String DU_GAID = "gaid";
    private static final String DU_ANDROID_ID = "androidId";
    private static final String DU_MAC_ADDR = "macAddr";
    private static final String DU_UA = "ua";
    private static final String DU_IP_ADDR = "ipAddr";

    /**
     * Assigned by init; dataUpload returns early while it is still null.
     */
    private static Activity sHost = null;
    private static SharedPreferences sSharedPref = null;

    /**
     * The one mutable record, shared by the calling thread and by the upload threads, which clear
     * its preferences when a reply arrives.
     */
    private static DataInfo sDataInfo = null;

    /**
     * The identifiers and last event live both in memory and in the SP_NAME preferences file;
     * timePlayStart, timePlayStop and lastAppState are never saved, so they restart on each
     * launch.
     */
    private static class DataInfo {
        private String appId;
        private String oaid;
        private int event;
        private int duration;
        private String imei;
        private String gaid;
        private String androidId;
        private String macAddr;
        private String ua;
        private String ipAddr;

        private long timePlayStart;
        private long timePlayStop;
        private int lastAppState;

        public void init(String appId, String oaid) {
            Log.d(LOG_TAG, "DataInfo -> calling init()");
            this.appId = appId;
            this.oaid = oaid;
            this.event = 0;
            this.duration = 0;
            // DeviceUtils reads from sHost, so DataUploader.init assigns sHost before this method
            // runs.
            this.imei = DeviceUtils.getImei(sHost);
            this.gaid = "gaid";
            this.androidId = DeviceUtils.getAndroidId(sHost);
            this.macAddr = DeviceUtils.getMacAddr(sHost);
            this.ua = DeviceUtils.getUaInfo(sHost);
            this.ipAddr = DeviceUtils.getIpAddr(sHost);

            this.timePlayStart = System.currentTimeMillis();
            this.timePlayStop = 0L;
            // -1 matches no event code, so the first START or STOP after launch is never treated
            // as a repeat.
            this.lastAppState = -1;
        }

        /**
         * Missing keys fall back to "" or 0, so a fresh install gives event 0 and init skips the
         * resend; lastAppState keeps its Java default of 0.
         */
        public void load() {
            Log.d(LOG_TAG, "DataInfo -> calling load()");
            this.appId = sSharedPref.getString(DU_APP_ID, "");
            this.oaid = sSharedPref.getString(DU_OAID, "");
            this.event = sSharedPref.getInt(DU_EVENT, 0);
            this.duration = sSharedPref.getInt(DU_DURATION, 0);
            this.imei = sSharedPref.getString(DU_IMEI, "");
            this.gaid = sSharedPref.getString(DU_GAID, "");
            this.androidId = sSharedPref.getString(DU_ANDROID_ID, "");
            this.macAddr = sSharedPref.getString(DU_MAC_ADDR, "");
            this.ua = sSharedPref.getString(DU_UA, "");
            this.ipAddr = sSharedPref.getString(DU_IP_ADDR, "");
        }

        public void save() {
            Log.d(LOG_TAG, "DataInfo -> calling save()");
            SharedPreferences.Editor editor = sSharedPref.edit();
            editor.putString(DU_APP_ID, this.appId);
            editor.putInt(DU_EVENT, this.event);
            editor.putInt(DU_DURATION, this.duration);
            editor.putString(DU_OAID, this.oaid);
            editor.putString(DU_IMEI, this.imei);
            editor.putString(DU_GAID, this.gaid);
            editor.putString(DU_ANDROID_ID, this.androidId);
            editor.putString(DU_MAC_ADDR, this.macAddr);
            editor.putString(DU_UA, this.ua);
            editor.putString(DU_IP_ADDR, this.ipAddr);
            // commit writes synchronously, so the pending event is on disk before the request
            // starts and survives a process kill mid-upload.
            editor.commit();
            Log.i(LOG_TAG, "DataInfo -> sp saved");
        }

        public void clear() {
            Log.d(LOG_TAG, "DataInfo -> calling clear()");
            // Wipes the whole preferences file but leaves the in-memory fields as they are; the
            // next save rewrites every key.
            sSharedPref.edit().clear().commit();
        }
    }

    public static void init(Activity host, String appId, String oaid) {
        Log.d(LOG_TAG, "DataUploader -> calling init(Activity,String,String)");
        sHost = host;
        sSharedPref = sHost.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        sDataInfo = new DataInfo();
        sDataInfo.load();

        Log.d(LOG_TAG, "DataUploader -> init: last sDataInfo.event=" + sDataInfo.event);

        // A saved event above zero means the earlier session's upload never got a non-empty reply.
        // It is resent with bIsSpec true, which skips the timing update and save, so it goes out
        // with duration 0 and the identifiers loaded from disk.
        if (sDataInfo.event > 0) {
            // 如果APP过程中被意外杀死，则再次启动APP后，数据需要先补报
            dataUpload(sDataInfo.event, true);
            // Cleared straight after the send is queued, not after a reply, so a failed resend is
            // not retried on the next launch.
            sDataInfo.clear();
        }

        // Runs after the resend so that the resend still carries the earlier session's values; the
        // new values stay in memory until the next save.
        sDataInfo.init(appId, oaid);

    }

    public static void dataUpload(int event) {
        Log.d(LOG_TAG, "DataUploader -> calling dataUpload(int)");
        dataUpload(event, null, false);
    }

    public static void dataUpload(int event, JSONObject data) {
        Log.d(LOG_TAG, "DataUploader -> calling dataUpload(int,JSONObject)");
        dataUpload(event, data, false);
    }

    public static void dataUpload(int event, boolean bIsSpec) {
        Log.d(LOG_TAG, "DataUploader -> calling dataUpload(int,boolean)");
        dataUpload(event, null, bIsSpec);
    }

    /**
     * Dropped silently unless init has set sHost.
     */
    public static void dataUpload(int event, JSONObject data, boolean bIsSpec) {
        Log.d(LOG_TAG, "DataUploader -> calling dataUpload(int,JSONObject,boolean)");
        if (null == sHost) {
            Log.w(LOG_TAG, "DataUploader -> dataUpload(int,JSONObject,boolean): sHost is null.");
            return;
        }

        // lastAppState only ever becomes 1 or 2, so a second GAME_START in a row, or STOP after
        // STOP, is dropped and the saved record wiped; other event codes are never filtered here.
        if (sDataInfo.lastAppState == event) {  // 避免重新进入
            sDataInfo.clear();
            return;
        }

        int duration = 0;

        // bIsSpec marks a resend of a recovered event, which must not overwrite the saved record
        // or the timing.
        if (!bIsSpec) {
            sDataInfo.event = event;
            if (event == EVT_GAME_START) {
                sDataInfo.timePlayStart = System.currentTimeMillis();
                sDataInfo.duration = 0;
                sDataInfo.lastAppState = event;
            } else if (event == EVT_GAME_STOP) {
                sDataInfo.timePlayStop = System.currentTimeMillis();
                // Measured in milliseconds: a start at 1000 and a stop at 61000 give 60000.
                // toIntExact throws ArithmeticException once the gap passes Integer.MAX_VALUE ms,
                // about 24.8 days, before save or send runs.
                sDataInfo.duration = Math.toIntExact(sDataInfo.timePlayStop - sDataInfo.timePlayStart);
                sDataInfo.lastAppState = event;
                // Only GAME_STOP sends a non-zero duration; other events send 0 even though
                // sDataInfo.duration keeps its last value.
                duration = sDataInfo.duration;
            }

            // Saved before sending so that init can resend the event if the process dies before
            // the reply.
            sDataInfo.save();
        }

        send(event, data, sDataInfo.appId, duration, sDataInfo.oaid, sDataInfo.imei, sDataInfo.androidId,
                sDataInfo.macAddr, sDataInfo.ua, sDataInfo.ipAddr, sDataInfo.gaid);
    }

    /**
     * Every value arrives as a final parameter, so the worker thread uses a snapshot taken at call
     * time rather than reading sDataInfo later.
     */
    public static void send(final int event, final JSONObject data, final String appId, final int duration,
                            final String oaid, final String imei, final String androidId, final String macAddr,
                            final String ua, final String ipAddr, final String gaid) {

        if (IOUtils.isEmpty(appId) || appId.equals("A")) {    // 防止没有初始化的appId存在
            Log.w(LOG_TAG, "DataUploader -> calling send(), invalid appid");
            return;
        }

        // One new thread per call, so uploads have no ordering and no retry, and the caller
        // returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json;charset=UTF-8");

                    JSONObject reqbody = new JSONObject();
                    reqbody.put("androidFlag", true);
                    reqbody.put("appId", appId);
                    reqbody.put("gaid", gaid);
                    reqbody.put("imei", imei);
                    reqbody.put("oaid", oaid);
                    reqbody.put("ip", ipAddr);
                    reqbody.put("event", event);
                    reqbody.put("duration", duration);
                    // With org.json, putting a null value removes the key, so a call without data
                    // sends no "data" field.
                    reqbody.put("data", data);
                    reqbody.put("androidId", androidId);
                    reqbody.put("macAddr", macAddr);
                    reqbody.put("ua", ua);

                    Log.d(LOG_TAG, "DataUploader -> dataUpload req: " + reqbody.toString());
                    // IOUtils.post blocks, which is why it runs on this worker thread instead of
                    // the caller's.
                    String resStr = IOUtils.post(DATA_UPLOAD_URL, reqbody.toString(), headers);
                    Log.d(LOG_TAG, "DataUploader -> dataUpload resp: " + resStr);
                    // Any non-empty body counts as delivered and is not parsed; clearing then also
                    // removes a record saved by a newer call.
                    if (!IOUtils.isEmpty(resStr)) {
                        DataUploader.sDataInfo.clear();
                    }
                } catch (Exception e) {
                    // Network and JSON failures are only logged, and the saved record is not
                    // cleared on this path.
                    Log.e(LOG_TAG, "DataUploader -> dataUpload error: ", e);
                }
            }
        }).start();

    }

}
