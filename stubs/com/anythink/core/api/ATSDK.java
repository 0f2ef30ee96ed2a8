// Stand-in for the TopOn (AnyThink) ad SDK's entry point; no ad network is reached.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.function.Consumer;

import org.json.JSONObject;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static String appId;
    private static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        Log.d(TAG, "network log debug: " + debug);
    }

    public static String getSDKVersionName() {
        // A fixed text here, unlike the real SDK, which gives its version number.
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
        Log.d(TAG, "integration checking for " + context.getPackageName());
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        Log.i(TAG, "init appId=" + appId);
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("AndroidID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            Log.e(TAG, "device info", e);
        }
        callback.deviceInfo(info.toString());
    }

    /** Answers a load on the main looper: it fills once init has had an app id and key, else it fails. */
    public static void answerLoad(Runnable fill, Consumer<AdError> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                fail.accept(new AdError("no fill: ATSDK.init has not had an app id and an app key"));
            } else {
                fill.run();
            }
        });
    }
}
