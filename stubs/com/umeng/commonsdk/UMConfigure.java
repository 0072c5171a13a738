/* Stand-in for the Umeng analytics SDK setup (service not rebuilt): it does nothing and only lets the
 * app's start-up code run. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
