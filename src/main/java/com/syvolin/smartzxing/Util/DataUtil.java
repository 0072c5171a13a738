package com.syvolin.smartzxing.Util;

import android.content.Context;

/**
 * The app's own preferences, in the "DataUtil" file.
 */
public class DataUtil {

    public static void setHasShowGuide(final Context context, final boolean value) {
        context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE).edit().putBoolean("setHasShowGuide", value).commit();
    }

    public static boolean getHasShowGuide(final Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE).getBoolean("setHasShowGuide", false);
    }

    /**
     * The OCR calls counted on one day, e.g. day "2026-12-17".
     */
    public static void setAccountingNum(final Context context, final String day, final int value) {
        context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE).edit().putInt("setAccountingNum" + day, value).commit();
    }

    public static int getAccountingNum(final Context context, final String day) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE).getInt("setAccountingNum" + day, 0);
    }
}
