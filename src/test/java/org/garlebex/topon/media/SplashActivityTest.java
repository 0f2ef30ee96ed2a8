/*
 * Robolectric tests for SplashActivity's three ways into the main activity: straight away with no
 * placement id, after the countdown when an ad shows, and at once when no ad can be loaded. @After
 * puts SPLASH_POS_ID back to "0", the value the first test runs with.
 */
package org.garlebex.topon.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;

import java.time.Duration;

import org.garlebex.player.PlayerMainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void resetPlacement() {
        Constants.SPLASH_POS_ID = "0";
    }

    private static void assertOpensMain(SplashActivity splash) {
        // getNextStartedActivity removes the recorded intent as it returns it; null here would
        // mean nothing was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerMainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must also finish, so that going back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPlacementGoesStraightToMain() {
        assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void showsAdAt85PercentAndOpensMainWhenDismissed() {
        Constants.SPLASH_POS_ID = "splash_1";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ViewGroup container = splash.findViewById(splash.getResources().getIdentifier("splash_ad_container", "id", splash.getPackageName()));
        assertEquals(1, container.getChildCount());
        // The height is 85% of the screen height, truncated to int; for example, a 1920-pixel
        // screen gives 1632.
        assertEquals((int) (splash.getResources().getDisplayMetrics().heightPixels * 0.85), container.getLayoutParams().height);
        // While the ad is showing, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper by the countdown is what ends the ad here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSplashAd.COUNTDOWN_MS));
        assertOpensMain(splash);
    }

    @Test
    public void opensMainWhenNoAdComes() {
        Constants.SPLASH_POS_ID = "splash_1";
        // Initialising with an empty app id and key is how these tests make the next ad load fail.
        ATSDK.init(RuntimeEnvironment.getApplication(), "", "");
        assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
