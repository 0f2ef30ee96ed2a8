/*
 * A scripted run rather than an assertion test. It plays the game scripts' side by filling
 * ILBridge and the ad placement ids and pointing uploads at a local DataMonitorServer. It then
 * passes through the splash into PlayerMainActivity and calls each ad, sign-in, analytics and log
 * entry point once, draining the main looper after each ad call. Robolectric's log goes to
 * standard output, and the uploads the monitor received are printed at the end.
 */
package org.garlebex.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.anythink.splashad.api.ATSplashAd;

import java.time.Duration;

import org.garlebex.data.DataUploader;
import org.garlebex.google.billing.firebase.FireBaseManager;
import org.garlebex.google.billing.login.GoogleLoginManager;
import org.garlebex.kuaishou.log.KuaishouLogManager;
import org.garlebex.sharp.ILBridge;
import org.garlebex.topon.media.Constants;
import org.garlebex.topon.media.SplashActivity;
import org.garlebex.topon.media.TopOnMediaManager;
import org.garlebex.util.ChannelUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import datamonitor.DataMonitorServer;

/**
 * Starts the app under Robolectric and plays the game scripts' part:
 * mvn -B -q test -Dtest=PlayGame
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    @BeforeClass
    public static void printLog() {
        // Set once for the class, so every Log call made during the run is printed to the console.
        ShadowLog.stream = System.out;
    }

    @Test
    public void play() throws Exception {
        // Setting a splash placement id makes the splash show an ad; SplashActivityTest expects a
        // splash without one to go straight to the main activity.
        Constants.SPLASH_POS_ID = "splash_demo";
        Constants.NATIVE_POS_ID = "native_demo";
        ILBridge.rewardObject = ILBridge.rewardCloseObject = ILBridge.rewardFailObject = "GameManager";
        ILBridge.rewardFunction = "OnReward";
        ILBridge.rewardId = "coins";
        ILBridge.rewardCloseFunction = "OnRewardClose";
        ILBridge.rewardCloseId = "coins";
        ILBridge.rewardFailFunction = "OnRewardFail";
        ILBridge.rewardFailId = "coins";
        // Neither the monitor nor the URL is restored afterwards; the command in the class comment
        // runs this class alone.
        DataMonitorServer monitor = DataMonitorServer.start();
        DataUploader.DATA_UPLOAD_URL = monitor.uploadUrl();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by the splash countdown lets the ad finish, after which the
        // splash starts the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSplashAd.COUNTDOWN_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The game activity is built from the intent the splash started, as the app itself would
        // open it.
        ActivityController<PlayerMainActivity> main = Robolectric.buildActivity(PlayerMainActivity.class, next).setup();
        PlayerMainActivity game = main.get();

        TopOnMediaManager.loadBanner();
        idle();
        TopOnMediaManager.hideBanner();
        TopOnMediaManager.loadInter();
        idle();
        TopOnMediaManager.loadVideo();
        idle();
        TopOnMediaManager.loadNative();
        idle();
        GoogleLoginManager.signIn();
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        // A cancelled result exercises the failed sign-in path.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        FireBaseManager.setEvent("level_up", "{\"level\":3,\"coins\":120}");
        KuaishouLogManager.onCreateRole("bather");
        KuaishouLogManager.onUpgradeRole(3);
        KuaishouLogManager.onGamePurchase("pack_1", "Bubble pack", true, "0.99");
        ChannelUtils.getChannelName();
        // Pause then resume sends a stop event and a second start, which with the first start
        // makes the three uploads waited for below.
        main.pause().resume();

        // Waits up to ten seconds for three uploads but does not fail if fewer arrive; the count
        // is printed either way.
        long until = System.currentTimeMillis() + 10000;
        while (monitor.received().size() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        System.out.println("Data monitor received " + monitor.received().size() + " uploads:");
        monitor.received().forEach(System.out::println);
        monitor.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
