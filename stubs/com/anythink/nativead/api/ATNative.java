// Stand-in for the ad SDK's native ad loader; no ad network is reached.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd filled;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignored here; the real SDK reads these extras for the request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        ATSDK.answerLoad(() -> {
            filled = new NativeAd(placementId);
            listener.onNativeAdLoaded();
        }, listener::onNativeAdLoadFail);
    }

    /** Hands the filled ad out once; null when there is none. */
    public NativeAd getNativeAd() {
        NativeAd ad = filled;
        filled = null;
        return ad;
    }
}
