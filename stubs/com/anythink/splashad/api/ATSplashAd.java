// Stand-in for the ad SDK's splash ad; no ad network is reached.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATSplashAd {
    /** How long a shown splash ad stays before it dismisses itself. */
    public static final long COUNTDOWN_MS = 3000;

    private final String placementId;
    private final ATSplashExListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    /**
     * Ignores the timeout, so onAdLoadTimeout never fires, unlike the SDK.
     */
    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashExListener listener, int timeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        ATSDK.answerLoad(() -> {
            ready = true;
            listener.onAdLoaded(false);
        }, listener::onNoAdError);
    }

    /**
     * Shows a gray text view, not a network ad, and dismisses it after COUNTDOWN_MS.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("Splash ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATAdInfo info = new ATAdInfo(placementId, "Splash");
        listener.onAdShow(info);
        handler.postDelayed(() -> listener.onAdDismiss(info, null), COUNTDOWN_MS);
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
    }
}
