/*
 * Loads a full-screen interstitial ad for one placement and shows it as soon as it arrives. init
 * creates the ad object with INTER_POS_ID and a listener; load only asks for an ad, and the loaded
 * callback does the showing on the stored activity. Every other event is only logged.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

public class InterstitialLoader {
	private final static String TAG = "TopOnLog";
	private Activity mActivity;	    
	
    /**
     * Null until init runs; load dereferences it, so calling load first throws.
     */
    ATInterstitial mInterstitialAd;
	 		        
    public void init(Activity act)
    {
		Log.d(TAG, InterstitialLoader.class.getSimpleName() + " calling init, INTERSTITIAL_POS_ID=" + Constants.INTER_POS_ID);
        this.mActivity = act;
	
	// The activity passed to init is both the ad's context and the place where it is shown.
	mInterstitialAd = new ATInterstitial(mActivity, Constants.INTER_POS_ID);
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
        			@Override
			public void onInterstitialAdLoaded() {
				Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdLoaded");
				// Shows right away, so each successful load ends in a display; there is no
				// separate show call.
				mInterstitialAd.show(mActivity);
			}

						@Override
			public void onInterstitialAdLoadFail(AdError adError) {
				 // Failure is only logged; no retry is made, so another load call is needed.
				 Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
			}

						@Override
			public void onInterstitialAdClicked(ATAdInfo entity) {
				Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdClicked:" + entity.toString());
			}

						@Override
			public void onInterstitialAdShow(ATAdInfo entity) {
				  Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdShow:" + entity.toString());
			}

						@Override
			public void onInterstitialAdClose(ATAdInfo entity) {
				 Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdClose:" + entity.toString());
			}

						@Override
			public void onInterstitialAdVideoStart(ATAdInfo entity) {
				 Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdVideoStart:" + entity.toString());
			}

						@Override
			public void onInterstitialAdVideoEnd(ATAdInfo entity) {
				Log.i(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdVideoEnd:" + entity.toString());
			}

						@Override
			public void onInterstitialAdVideoError(AdError adError) {
				 Log.e(TAG, InterstitialLoader.class.getSimpleName() + " onInterstitialAdVideoError:" + adError.getFullErrorInfo());
			}

						@Override
			public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
				 Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
			}

						@Override
			public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

			}
		});
    }
    
    /**
     * Requests an ad for the placement set in init; the result arrives through the listener set
     * there.
     */
    public void load()
    {
		Log.d(TAG, InterstitialLoader.class.getSimpleName() + " calling load");
	mInterstitialAd.load();	
    }
}
