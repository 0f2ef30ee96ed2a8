/*
 * Static settings read by the ad loaders, such as BANNER_POS_ID by the banner loader and
 * INTER_POS_ID by the interstitial loader; the fields are public and not final, so callers can set
 * them before init.
 */
package org.garlebex.topon.media;

public class Constants {	
	public static String MAIN_ACTIVITY = "org.garlebex.player.PlayerMainActivity";
    public static String APP_ID = "YOUR_TOPON_APP_ID";
    public static String APP_KEY = "YOUR_TOPON_APP_KEY";
    public static String SPLASH_POS_ID = "0";
	public static String BANNER_POS_ID = "YOUR_BANNER_PLACEMENT_ID";
    public static String INTER_POS_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String NATIVE_POS_ID = "0";
    public static String VIDEO_POS_ID = "YOUR_VIDEO_PLACEMENT_ID";
	public static String VIDEO_POS_SHOW_ID = "0";
    public static boolean IS_BANNER_LOOP = false;
	public static boolean IS_TEST = false;
}
