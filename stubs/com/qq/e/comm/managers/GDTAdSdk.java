/* Stand-in for the GDT (Tencent) ad SDK (ad service not rebuilt): init does nothing and every ad request
 * fills no ad, so the app's code runs its no-ad path. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public interface AdListener {
        void onNoAD(String reason);
    }

    public static void init(Context context, String appId) {
    }

    public static void loadAd(Context context, String posId, AdListener listener) {
        listener.onNoAD("GDT stand-in: no ad");
    }
}
