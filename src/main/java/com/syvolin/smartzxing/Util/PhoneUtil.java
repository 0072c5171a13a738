/*
 * Reads the device brand and model from android.os.Build, and reads the app's own versionName
 * through the application context's package manager, returning an empty string when that lookup
 * throws.
 */
package com.syvolin.smartzxing.Util;

import android.os.Build;

import com.syvolin.smartzxing.AD.ZxingMyApp;

public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The installed versionName, or "" when it can't be read.
     */
    public static String getAPPVersion() {
        try {
            return ZxingMyApp.getContext().getPackageManager().getPackageInfo(ZxingMyApp.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
