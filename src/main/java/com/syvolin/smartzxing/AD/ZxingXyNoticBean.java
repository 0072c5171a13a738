/*
 * Holds the remote ad settings as Gson fills them in: an ad type, an upload version, and, for each
 * of the two ad networks, an app id, a splash id and five reward video ids. All of them are
 * exposed read-only through getters, with no setters.
 */
package com.syvolin.smartzxing.AD;

/**
 * The remote ad config (noticText.txt), read with Gson.
 */
public class ZxingXyNoticBean {
    /**
     * With Gson's default mapping each JSON key must match a field name exactly as written. A key
     * that is absent leaves adType at 0 and leaves a String field null.
     */
    private int adType;
    private String uploadVersion;
    private String T_APPID;
    private String T_SPLASH_ID;
    private String T_REWARD_VIDEO_ID1;
    private String T_REWARD_VIDEO_ID2;
    private String T_REWARD_VIDEO_ID3;
    private String T_REWARD_VIDEO_ID4;
    private String T_REWARD_VIDEO_ID5;
    private String G_APPID;
    private String G_SPLASH_ID;
    /**
     * The G_ fields mirror the T_ fields, one set per network.
     */
    private String G_REWARD_VIDEO_ID1;
    private String G_REWARD_VIDEO_ID2;
    private String G_REWARD_VIDEO_ID3;
    private String G_REWARD_VIDEO_ID4;
    private String G_REWARD_VIDEO_ID5;

    public int getAdType() {
        return adType;
    }

    public String getUploadVersion() {
        return uploadVersion;
    }

    public String getT_APPID() {
        return T_APPID;
    }

    public String getT_SPLASH_ID() {
        return T_SPLASH_ID;
    }

    public String getT_REWARD_VIDEO_ID1() {
        return T_REWARD_VIDEO_ID1;
    }

    public String getT_REWARD_VIDEO_ID2() {
        return T_REWARD_VIDEO_ID2;
    }

    public String getT_REWARD_VIDEO_ID3() {
        return T_REWARD_VIDEO_ID3;
    }

    public String getT_REWARD_VIDEO_ID4() {
        return T_REWARD_VIDEO_ID4;
    }

    public String getT_REWARD_VIDEO_ID5() {
        return T_REWARD_VIDEO_ID5;
    }

    public String getG_APPID() {
        return G_APPID;
    }

    public String getG_SPLASH_ID() {
        return G_SPLASH_ID;
    }

    public String getG_REWARD_VIDEO_ID1() {
        return G_REWARD_VIDEO_ID1;
    }

    public String getG_REWARD_VIDEO_ID2() {
        return G_REWARD_VIDEO_ID2;
    }

    public String getG_REWARD_VIDEO_ID3() {
        return G_REWARD_VIDEO_ID3;
    }

    public String getG_REWARD_VIDEO_ID4() {
        return G_REWARD_VIDEO_ID4;
    }

    public String getG_REWARD_VIDEO_ID5() {
        return G_REWARD_VIDEO_ID5;
    }
}
