// Stand-in for the ad SDK's native renderer: the app creates the ad's view and fills it.
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeAdRenderer {
    View createView();

    void renderAdView(View view, NativeAd ad);
}
