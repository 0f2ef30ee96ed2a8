/*
 * Robolectric tests for TopOnMediaManager and its four loaders, driven through PlayerMainActivity.
 * Before each test the static loader fields get fresh instances. After each test the placement ids
 * and ILBridge's reward targets are put back, since all of them are static and shared across
 * tests. Outcomes are read from the views the loaders add, their ad fields, and Robolectric's
 * captured log: TopOnLog lines for ad callbacks and Unity lines for UnitySendMessage calls. An
 * empty app id and key given to ATSDK.init make the next load fail.
 */
package org.garlebex.topon.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;

import java.util.List;
import java.util.stream.Collectors;

import org.garlebex.player.PlayerMainActivity;
import org.garlebex.resfix.ResFix;
import org.garlebex.sharp.ILBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TopOnMediaManagerTest {
    /**
     * The original placement ids are saved when the class loads, so resetStatics can restore
     * whichever ones a test changes.
     */
    private static final String BANNER = Constants.BANNER_POS_ID;
    private static final String INTER = Constants.INTER_POS_ID;
    private static final String VIDEO = Constants.VIDEO_POS_ID;

    @Before
    public void freshLoaders() {
        // Without fresh loaders, views and ads from one test would stay in the static fields into
        // the next.
        TopOnMediaManager.bannerLoader = new BannerLoader();
        TopOnMediaManager.interstitialLoader = new InterstitialLoader();
        TopOnMediaManager.rewardVideoLoader = new RewardVideoLoader();
        TopOnMediaManager.nativeLoader = new NativeLoader();
    }

    @After
    public void resetStatics() {
        Constants.BANNER_POS_ID = BANNER;
        Constants.INTER_POS_ID = INTER;
        Constants.VIDEO_POS_ID = VIDEO;
        // The native id has no saved original; it goes back to "0", which leaves the native loader
        // without a placement.
        Constants.NATIVE_POS_ID = "0";
        ILBridge.rewardObject = ILBridge.rewardFunction = ILBridge.rewardId = null;
        ILBridge.rewardCloseObject = ILBridge.rewardCloseFunction = ILBridge.rewardCloseId = null;
        ILBridge.rewardFailObject = ILBridge.rewardFailFunction = ILBridge.rewardFailId = null;
    }

    private static Activity startMain() {
        return Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
    }

    /**
     * Runs every task already queued on the main looper; ad loads, shows and reloads complete here
     * in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long count(String start) {
        // Counts TopOnLog lines by prefix, for callbacks that must fire an exact number of times.
        return log("TopOnLog").stream().filter(msg -> msg.startsWith(start)).count();
    }

    private static boolean logged(String tag, String start) {
        return log(tag).stream().anyMatch(msg -> msg.startsWith(start));
    }

    @Test
    public void applicationStartPutsAndroidIdInBridge() {
        // Robolectric's settings return this value as ANDROID_ID, so running the application's
        // onCreate again must copy it into ILBridge.androidId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("a1b2c3d4", ILBridge.androidId);
    }

    @Test
    public void initLoaderSetsGoingOnlyPlacedLoaders() {
        // Both "0" and "" count as no placement, so only the video loader is expected to create
        // its ad.
        Constants.BANNER_POS_ID = "0";
        Constants.INTER_POS_ID = "";
        Constants.VIDEO_POS_ID = "video_1";
        Activity activity = startMain();

        assertNull(TopOnMediaManager.bannerLoader.mBannerView);
        assertNull(TopOnMediaManager.interstitialLoader.mInterstitialAd);
        assertNotNull(TopOnMediaManager.rewardVideoLoader.mRewardVideoAd);
        // There is no native placement either, so no native root container is in the activity.
        assertNull(activity.findViewById(ResFix.getResourceId("root_container")));
    }

    @Test
    public void bannerShowsAtTopOrBottomAndCloses() {
        startMain();
        TopOnMediaManager.loadBanner();
        idle();
        // The banner is expected to sit in a FrameLayout whose two children are the banner and a
        // close view.
        FrameLayout frame = (FrameLayout) TopOnMediaManager.bannerLoader.mBannerView.getParent();
        assertEquals(2, frame.getChildCount());
        // loadBanner with no argument puts the banner at the top; loadBanner(false) below moves it
        // to the bottom.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        assertTrue(logged("TopOnLog", "BannerLoader ->onBannerShow"));

        // Child 1 is the close view; clicking it removes both children.
        frame.getChildAt(1).performClick();
        assertEquals(0, frame.getChildCount());

        // The same frame is reused for the second banner, so its gravity and children can be
        // checked again.
        TopOnMediaManager.loadBanner(false);
        idle();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        assertEquals(2, frame.getChildCount());
        TopOnMediaManager.hideBanner();
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void interstitialShowsWhenLoadedAndNotWhenLoadFails() {
        startMain();
        TopOnMediaManager.loadInter();
        idle();
        // A loaded interstitial is shown without any further call.
        assertTrue(logged("TopOnLog", "InterstitialLoader onInterstitialAdShow"));

        // Clearing the log keeps the first load's show line from satisfying the checks below.
        ShadowLog.clear();
        ATSDK.init(RuntimeEnvironment.getApplication(), "", "");
        TopOnMediaManager.loadInter();
        idle();
        assertTrue(logged("TopOnLog", "InterstitialLoader onInterstitialAdLoadFail"));
        assertFalse(logged("TopOnLog", "InterstitialLoader onInterstitialAdShow"));
    }

    @Test
    public void rewardedVideoReportsRewardAndCloseToUnityAndLoadsAgain() {
        ILBridge.rewardObject = ILBridge.rewardCloseObject = "GameManager";
        ILBridge.rewardFunction = "OnReward";
        ILBridge.rewardId = "r1";
        ILBridge.rewardCloseFunction = "OnClose";
        ILBridge.rewardCloseId = "c1";
        startMain();
        RewardVideoLoader loader = TopOnMediaManager.rewardVideoLoader;
        // The video is expected to be loaded and ready by the time activity setup returns.
        assertTrue(loader.mRewardVideoAd.isAdReady());

        // With a ready ad, loadVideo shows it. Reward and close each send object.function(0|id) to
        // Unity, e.g. GameManager.OnReward(0|r1).
        TopOnMediaManager.loadVideo();
        assertEquals(List.of("UnitySendMessage GameManager.OnReward(0|r1)", "UnitySendMessage GameManager.OnClose(0|c1)"), log("Unity"));
        // The shown ad is used up; idling runs the reload that makes it ready again.
        assertFalse(loader.mRewardVideoAd.isAdReady());
        idle();
        assertTrue(loader.mRewardVideoAd.isAdReady());
    }

    @Test
    public void rewardedVideoLoadsWhenNotReadyAndSendsNothingWithoutTarget() {
        // rewardObject and rewardCloseObject stay null, so nothing may go to Unity even though
        // functions and ids are set.
        ILBridge.rewardFunction = "OnReward";
        ILBridge.rewardCloseFunction = "OnClose";
        ILBridge.rewardCloseId = "c1";
        startMain();
        TopOnMediaManager.loadVideo();
        assertTrue(log("Unity").isEmpty());

        TopOnMediaManager.loadVideo();
        idle();
        // One play, from the first call, which found the ad ready. Three loads: one at activity
        // start, one after that show, and one from the second call.
        assertEquals(1, count("onRewardedVideoAdPlayStart"));
        assertEquals(3, count("onRewardedVideoAdLoaded"));
    }

    @Test
    public void failedRewardedVideoLoadReachesFailTarget() {
        // Only the fail target is set; the failed load during activity start must reach OnFail
        // with f1.
        ILBridge.rewardFailObject = "GameManager";
        ILBridge.rewardFailFunction = "OnFail";
        ILBridge.rewardFailId = "f1";
        // Made to fail before startMain, so the load started from onCreate fails.
        ATSDK.init(RuntimeEnvironment.getApplication(), "", "");
        startMain();
        assertEquals(List.of("UnitySendMessage GameManager.OnFail(0|f1)"), log("Unity"));
    }

    @Test
    public void nativeAdShowsInContainerAndCloses() {
        Constants.NATIVE_POS_ID = "native_1";
        Activity activity = startMain();
        TopOnMediaManager.loadNative();
        idle();

        // ad_container is expected to hold an ATNativeAdView whose two children are the rendered
        // ad and the close view.
        ViewGroup adContainer = activity.findViewById(ResFix.getResourceId("ad_container"));
        ATNativeAdView adView = (ATNativeAdView) adContainer.getChildAt(0);
        assertEquals(2, adView.getChildCount());
        // The close view on screen must be the same instance that NativeLoader keeps in
        // mCloseView.
        assertSame(TopOnMediaManager.nativeLoader.mCloseView, adView.getChildAt(1));

        // Clicking the close view reaches the dislike listener through the ad, which removes the
        // ad view from the container.
        adView.getChildAt(1).performClick();
        assertEquals(0, adContainer.getChildCount());

        TopOnMediaManager.nativeLoader.hide();
        // hide is expected to remove the whole native root container, not just the ad.
        assertNull(activity.findViewById(ResFix.getResourceId("root_container")));
    }
}
