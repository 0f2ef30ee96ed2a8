/*
 * Reads device identifiers through one helper, orEmpty. It runs each read and turns a null result
 * or any thrown Exception into the empty string, so none of these methods returns null.
 */
package org.garlebex.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * This device's identifiers for the data upload; each gives "" where the device gives none or the
 * app may not read it.
 */
public class DeviceUtils {

    public static String getImei(Context context) {
        // getImei throws SecurityException when the app lacks the phone permission it needs, and
        // orEmpty turns that into "".
        return orEmpty(() -> ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei());
    }

    public static String getAndroidId(Context context) {
        return orEmpty(() -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getMacAddr(Context context) {
        // The Wi-Fi service is taken from the application context, as Android recommends, so that
        // no activity is kept by the service.
        return orEmpty(() -> ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getMacAddress());
    }

    public static String getUaInfo(Context context) {
        // The context is not used here; the user agent comes from the VM's http.agent property.
        return orEmpty(() -> System.getProperty("http.agent"));
    }

    /** The first non-loopback IPv4 address. */
    public static String getIpAddr(Context context) {
        return orEmpty(() -> {
            // Interfaces and addresses are scanned in the order the system lists them. With
            // several networks up, the result is whichever non-loopback IPv4 address comes first.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
            // No such address: null, which orEmpty turns into "".
            return null;
        });
    }

    /**
     * Catches Exception and not Throwable, so a SecurityException, which is a RuntimeException,
     * gives "", but an Error still propagates.
     */
    private static String orEmpty(Callable<String> read) {
        try {
            String value = read.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
