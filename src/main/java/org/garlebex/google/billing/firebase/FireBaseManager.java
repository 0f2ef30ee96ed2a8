/*
 * Forwards analytics events to Firebase Analytics by turning a JSON string of fields into event
 * parameters. initActivity must run first, because it creates the shared FirebaseAnalytics
 * instance that setEvent uses, and it immediately logs an "entergame" event stamped with the local
 * time.
 */
package org.garlebex.google.billing.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseManager {
    private static String TAG="FIREBASE_BILLING";
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Activity mActivity;
    public static void initActivity(Activity activity)
    {
        mActivity = activity;
        // Created before enterGame runs, since enterGame ends in setEvent, which calls logEvent on
        // this field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        // Obtain the FirebaseAnalytics instance.
        enterGame();

    }

    /**
     * 进入游戏的事件发送
     */
    private static void enterGame() {
        JSONObject info = new JSONObject();
        // Formatted in the device's default time zone as a display string, not as a numeric
        // timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curdate = new Date(System.currentTimeMillis());
        String dateString = sdf.format(curdate);
        Log.d(TAG, "日期是：" + dateString);
        try {
            info.put("time", dateString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEvent("entergame", info.toString());

    }

    /**
     * Each top-level key becomes a string parameter through optString, so {"level":3} becomes
     * level="3". On invalid JSON the exception is swallowed and the event is still logged with
     * whatever parameters were copied, possibly none.
     */
    public static void setEvent(String id,String msg)
    {
        Bundle msgB = new Bundle();
        Log.d(TAG, "eventId:" + id+ " eventMsg:" + msg);
        try {
            JSONObject jsonObject=new JSONObject(msg);
            Iterator<String> it= jsonObject.keys();
            while (it.hasNext())
            {
                String key = it.next();
                msgB.putString(key,jsonObject.optString(key));
            }
        } catch (Exception ex) {
        }
        Log.d(TAG, "eventId:" + id+ " msg:" + msgB);
        mFirebaseAnalytics.logEvent(id, msgB);
    }
}
