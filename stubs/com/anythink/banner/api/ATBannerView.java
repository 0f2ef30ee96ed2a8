// Stand-in for the ad SDK's banner view; no ad network is reached.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.answerLoad(() -> {
            listener.onBannerLoaded();
            // Reports a show right on load; the SDK waits until the banner displays.
            listener.onBannerShow(new ATAdInfo(placementId, "Banner"));
        }, listener::onBannerFailed);
    }

    public void destroy() {
        removeAllViews();
    }
}
