/*
 * Loads a GDT reward video, rotating through five configured ids on successive launches. When no
 * ad comes back, it passes false and the reason to ZxingADSDK.mOnADResultListener, if one is set,
 * and closes itself.
 */
package com.syvolin.smartzxing.AD;

import android.app.Activity;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Requests the GDT reward video whose id the stored counter names (1 to 5, in turn) and reports the
 * outcome to ZxingADSDK.mOnADResultListener.
 */
public class ZxingGdtRewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int num = ZxingADSDK.getGDTRewardNum(this);
        String[] ids = {ZxingADSDK.getG_REWARD_VIDEO_ID1(this), ZxingADSDK.getG_REWARD_VIDEO_ID2(this),
                ZxingADSDK.getG_REWARD_VIDEO_ID3(this), ZxingADSDK.getG_REWARD_VIDEO_ID4(this), ZxingADSDK.getG_REWARD_VIDEO_ID5(this)};
        // The counter advances before the load, so the next launch moves on to the next id
        // whatever this request returns; 5 wraps back to 1.
        ZxingADSDK.setGDTRewardNum(this, num % 5 + 1);
        // A counter of 1 picks ids[0], and a counter of 5 picks ids[4].
        GDTAdSdk.loadAd(this, ids[(num - 1) % 5], new GDTAdSdk.AdListener() {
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
