/* Stand-in for the YY pay (VIP billing) SDK (billing service not rebuilt): it answers "not VIP" unless a
 * test has called setVip. */
package com.syvolin.smartzxing.wxapi;

import android.content.Context;

public class YYPaySDK {

    private static boolean sVip = false;

    public static boolean getVip(Context context) {
        return sVip;
    }

    /** Only for tests. */
    public static void setVip(boolean vip) {
        sVip = vip;
    }
}
