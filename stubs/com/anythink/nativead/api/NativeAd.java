// Stand-in for the ad SDK's filled native ad.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

public class NativeAd {
    private final ATAdInfo info;
    private final String title;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;

    NativeAd(String placementId) {
        info = new ATAdInfo(placementId, "Native");
        title = "Native ad for " + placementId;
    }

    public String getTitle() {
        return title;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** Asks the renderer for the ad's view, has it filled, and puts it into the ad view. */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        adView = view;
        View content = renderer.createView();
        renderer.renderAdView(content, this);
        view.addView(content);
    }

    /** A click on this view reaches the dislike listener. */
    public void setCloseView(View closeView) {
        closeView.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(adView, info));
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, Object extraParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        }
        // Impression is reported at once here; the real SDK reports it once the ad is on screen.
        eventListener.onAdImpressed(view, info);
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
