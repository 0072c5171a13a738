/* Stand-in for the TT (Pangle/ByteDance) ad SDK (ad service not rebuilt): init only records that it ran,
 * and every ad request fills no ad, so the app's code runs its no-ad path. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static boolean sInit;

    public interface AdListener {
        void onNoAD(String reason);
    }

    public static void init(Context context, String appId) {
        sInit = true;
    }

    public static boolean isInitSuccess() {
        return sInit;
    }

    public static void loadAd(Context context, String codeId, AdListener listener) {
        listener.onNoAD("TT stand-in: no ad");
    }
}
