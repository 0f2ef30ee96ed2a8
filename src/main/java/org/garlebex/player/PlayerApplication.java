package org.garlebex.player;

import android.app.Application;

import org.garlebex.topon.media.TopOnMediaManager;

/**
 * Starts the ad SDK before the splash screen asks for an ad.
 */
public class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the SDK is ready when the splash
        // screen asks.
        TopOnMediaManager.initContext(this);
    }
}
