package org.garlebex.sharp;

/**
 * Values that the game's scripts set and the Android side reads: the device's ANDROID_ID, and the
 * Unity objects, functions and ids that the rewarded video reports to.
 */
public class ILBridge {
    public static String androidId;

    /**
     * Each triple gives a Unity object, method and id, sent as Object.Method(0|id); with no object
     * set, nothing is sent.
     */
    public static String rewardObject;
    public static String rewardFunction;
    public static String rewardId;

    public static String rewardCloseObject;
    public static String rewardCloseFunction;
    public static String rewardCloseId;

    public static String rewardFailObject;
    public static String rewardFailFunction;
    public static String rewardFailId;
}
