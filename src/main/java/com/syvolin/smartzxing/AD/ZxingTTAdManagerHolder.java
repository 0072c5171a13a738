package com.syvolin.smartzxing.AD;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the TT ad SDK once for the process.
 */
public class ZxingTTAdManagerHolder {

    public static void init(Context context, String appId) {
        if (!TTAdSdk.isInitSuccess()) {
            TTAdSdk.init(context, appId);
        }
    }
}
