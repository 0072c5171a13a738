/*
 * Loads a TT reward video, rotating through five configured ids on successive launches. When no ad
 * comes back, it passes false and the reason to ZxingADSDK.mOnADResultListener, if one is set, and
 * closes itself.
 */
package com.syvolin.smartzxing.AD;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Requests the TT reward video whose id the stored counter names (1 to 5, in turn) and reports the
 * outcome to ZxingADSDK.mOnADResultListener.
 */
public class ZxingTouTiaoRewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int num = ZxingADSDK.getTTRewardNum(this);
        String[] ids = {ZxingADSDK.getT_REWARD_VIDEO_ID1(this), ZxingADSDK.getT_REWARD_VIDEO_ID2(this),
                ZxingADSDK.getT_REWARD_VIDEO_ID3(this), ZxingADSDK.getT_REWARD_VIDEO_ID4(this), ZxingADSDK.getT_REWARD_VIDEO_ID5(this)};
        // The counter advances before the load, so the next launch moves on to the next id
        // whatever this request returns; 5 wraps back to 1.
        ZxingADSDK.setTTRewardNum(this, num % 5 + 1);
        // A counter of 1 picks ids[0], and a counter of 5 picks ids[4].
        TTAdSdk.loadAd(this, ids[(num - 1) % 5], new TTAdSdk.AdListener() {
            @Override
            public void onNoAD(String reason) {
                if (ZxingADSDK.mOnADResultListener != null) {
                    ZxingADSDK.mOnADResultListener.result(false, reason);
                }
                finish();
            }
        });
    }
}
