package org.garlebex.topon.media;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.Collections;
import java.util.List;

/**
 * Renders a native ad as a text view filled from the ad, and hands NativeLoader's close view to the
 * ad so that a click on it reaches the dislike listener.
 */
public class NativeAdsRender implements ATNativeAdRenderer {
    private final Activity mActivity;
    private View mCloseView;
    /**
     * Empty until the first render, so asking earlier gives an empty list rather than null.
     */
    private List<View> mClickViews = Collections.emptyList();

    public NativeAdsRender(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must be set before renderAdView, which hands this view to the ad; a later call does not
     * reach an ad already rendered.
     */
    public void setCloseView(View closeView) {
        mCloseView = closeView;
    }

    //点击区域为渲染出的广告视图
    public List<View> getClickView() {
        return mClickViews;
    }

    @Override
    public View createView() {
        TextView view = new TextView(mActivity);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        ((TextView) view).setText(ad.getTitle());
        // Replaced on each render, so only the last rendered view counts as clickable.
        mClickViews = Collections.singletonList(view);
        ad.setCloseView(mCloseView);
    }
}
