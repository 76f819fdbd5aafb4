/*
 * Reads device facts for reporting: Build strings, locale, time zone, network type, carrier,
 * Android ID and whether an su binary sits in a common folder. init must store the Application
 * first, because the Android ID, carrier and network readers go through it.
 */
package com.brimevia.gameservice.common.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceHelper {
    /**
     * isRooted looks for a file named su in each folder; the trailing slash on every entry lets
     * the name be appended directly.
     */
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/sbin/",
            "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"};
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static String currentAndroidID() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isRooted() {
        for (String folder : SU_FOLDERS) {
            if (new File(folder + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String systemType() {
        return "Android";
    }

    public static String systemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String currentDeviceModel() {
        return Build.MODEL;
    }

    public static String currentProduct() {
        return Build.PRODUCT;
    }

    public static String currentCarrierName() {
        TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static String currentNetworkConfig() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives the literal NONE rather than null.
        return network == null ? "NONE" : network.getTypeName();
    }

    public static String currentCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The default time zone's offset from UTC now, in whole hours. */
    public static int currentIntTimeZone() {
        // Integer division truncates toward zero and drops minutes: UTC+5:30 is 19800000 ms and
        // gives 5, UTC-3:30 gives -3; the offset is taken at this instant, so daylight saving
        // counts.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
