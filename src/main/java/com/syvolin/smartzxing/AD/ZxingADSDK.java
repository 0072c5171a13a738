/*
 * Downloads a remote JSON ad configuration, stores its ad type and per-network app, splash and
 * reward-video IDs in the "DataUtil_1" shared preferences, and launches a splash or reward-video
 * ad activity chosen from the stored type. init reads the stored app IDs, or the static defaults
 * when none are stored, to set up both ad SDKs, so IDs written by a fetch take effect on a later
 * init. freshData only refreshes the preferences. showAD refreshes them and then, unless the
 * fetched upload version contains nowCheckVersion or the build is a debug build, hands off to
 * startADActivity. Results return through OnADFinishListener, and the launched activity reports
 * back through the static mOnADResultListener.
 */
package com.syvolin.smartzxing.AD;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.syvolin.smartzxing.Util.DebugUtli;
import com.syvolin.smartzxing.Util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * A single instance is created eagerly and returned by getInstance. Every preference accessor is
 * static and takes a Context, so it can be called without that instance.
 */
public class ZxingADSDK {
    // qq的appid
    public static String G_APPID = "YOUR_GDT_APP_ID";
    //qq的开启屏幕id
    public static String G_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    //qq的激励视频id
    public static String G_REWARD_VIDEO_ID1 = "YOUR_GDT_REWARD_VIDEO_ID1";
    /**
     * Each of these static IDs is only the fallback that its matching getter returns while its
     * preference key is unset. After a fetch stores a non-null value under that key, the stored
     * value is returned instead.
     */
    public static String G_REWARD_VIDEO_ID2 = "YOUR_GDT_REWARD_VIDEO_ID2";
    public static String G_REWARD_VIDEO_ID3 = "YOUR_GDT_REWARD_VIDEO_ID3";
    public static String G_REWARD_VIDEO_ID4 = "YOUR_GDT_REWARD_VIDEO_ID4";
    public static String G_REWARD_VIDEO_ID5 = "YOUR_GDT_REWARD_VIDEO_ID5";
    // 头条的appid
    public static String T_APPID = "YOUR_TT_APP_ID";
    //头条的开屏广告id
    public static String T_SPLASH_ID = "YOUR_TT_SPLASH_ID";
    //头条的激励视频id
    public static String T_REWARD_VIDEO_ID1 = "YOUR_TT_REWARD_VIDEO_ID1";
    public static String T_REWARD_VIDEO_ID2 = "YOUR_TT_REWARD_VIDEO_ID2";
    public static String T_REWARD_VIDEO_ID3 = "YOUR_TT_REWARD_VIDEO_ID3";
    public static String T_REWARD_VIDEO_ID4 = "YOUR_TT_REWARD_VIDEO_ID4";
    public static String T_REWARD_VIDEO_ID5 = "YOUR_TT_REWARD_VIDEO_ID5";

    /**
     * These three values are the cases of the switch in startADActivity, compared against the int
     * stored under the "setADType" key.
     */
    private static final int ADTYPE_GDT = 0;//展示腾讯广告
    private static final int ADTYPE_TT = 1;//展示头条广告
    /**
     * In this mode startADActivity alternates networks on each call, using the setShowGDT flag for
     * splash ads and the setShowGDTReword flag for reward videos.
     */
    private static final int ADTYPE_TTAndGDT = 2;//头条、腾讯交替展示



    /**
     * Static, so each startADActivity call replaces the listener stored by the previous call.
     */
    public static OnADResultListener mOnADResultListener;
    private static final String TAG = "ADSDK00";

    /**
     * showAD reports no ad when the fetched uploadVersion contains this string as a substring. For
     * example, "VV204" and "VV2041" both match.
     */
    public static String nowCheckVersion = "VV204";
    public static String appShareFile = "AAAWiFi";

    /**
     * freshData and showAD set this to whether the fetched uploadVersion contains nowCheckVersion.
     * A fetch that yields no config, or one whose uploadVersion is null or empty, leaves it
     * unchanged.
     */
    public static boolean mIsGDT = false;
    private static final ZxingADSDK ourInstance = new ZxingADSDK();
    public static String appFlag = "smartzxing";
    /**
     * HOST is built once, when the class initialises, from the value appFlag has at that time.
     * Assigning appFlag later does not change HOST. Both fetches append "/noticText.txt" to it.
     */
    public static String HOST = "https://www.app-download.example/download/" + appFlag;

    public static ZxingADSDK getInstance() {
        return ourInstance;
    }

    /**
     * Being private, the constructor only runs for ourInstance.
     */
    private ZxingADSDK() {
    }

    /**
     * Each SDK is set up in its own try block, so an exception from the first does not stop the
     * second.
     */
    public void init(Context context) {
        try {
            // The app ID is read from preferences through the application context, so the value
            // stored by the last successful fetch is used, or T_APPID if none was stored.
            ZxingTTAdManagerHolder.init(context, getT_APPID(ZxingMyApp.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same lookup for the GDT app ID. It falls back to G_APPID.
            GDTAdSdk.init(context, getG_APPID(ZxingMyApp.getContext()));
            // The privacy map is applied after GDTAdSdk.init and inside the same try. If init
            // throws, these settings are not applied.
            Map<String, Boolean> info = new HashMap<>();
            info.put("mac_address", false);
            info.put("android_id", false);
            info.put("device_id", false);
            GlobalSetting.setAgreeReadPrivacyInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新广告类型列表
    public void freshData(Context context, final OnBasicListener onBasicListener) {
        // The listener gets true both when offline and after any downloaded response, including
        // one that parses to no config. It gets false only from a download error. Offline, no
        // request is made and the stored preferences stay as they were.
        if (isNetworkConnected(ZxingMyApp.getContext())) {
            // The body is saved as nt.xy in the app's files directory. showAD uses the same path,
            // so each fetch overwrites the file from the one before.
            String path = context.getFilesDir().getAbsolutePath();
            String url = HOST + "/noticText.txt";
            LogUtil.d(TAG, "url:" + url);
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(path, "nt.xy"){

                        @Override
                        public void inProgress(float progress, long total) {

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.d(TAG, "远程文件不存在");
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "");
                            }
                        }

                        @Override
                        public void onResponse(File file) {
                            // readFileToString returns "" for an empty file, and Gson returns null
                            // for empty input. In that case, as for non-JSON content, no preference
                            // is written.
                            if (file != null) {
                                // readFileToString returns null only when the file does not exist,
                                // and Gson returns null for a null string, so that case also skips
                                // the writes below.
                                String jsonFile = readFileToString(file);
                                LogUtil.d(TAG, "readFileToString:" + jsonFile);
                                Gson gson = new Gson();
                                ZxingXyNoticBean bean = null;
                                try {
                                    bean = gson.fromJson(jsonFile, ZxingXyNoticBean.class);
                                } catch (JsonParseException e) {
                                    // Content that is not JSON counts as no config.
                                    e.printStackTrace();
                                }

                                if (bean != null) {
                                    // These fifteen writes run one after another, each committed
                                    // synchronously. Every field is written, even if the JSON left
                                    // it out. Whatever the bean returns for adType becomes the
                                    // stored type that startADActivity switches on.
                                    setADType(ZxingMyApp.getContext(), bean.getAdType());
                                    // Passing null to putString removes the key. A config without
                                    // this ID therefore makes getT_APPID fall back to T_APPID
                                    // instead of keeping an older stored value.
                                    setT_APPID(ZxingMyApp.getContext(), bean.getT_APPID());
                                    setT_SPLASH_ID(ZxingMyApp.getContext(), bean.getT_SPLASH_ID());
                                    setT_REWARD_VIDEO_ID1(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID1());
                                    setT_REWARD_VIDEO_ID2(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID2());
                                    setT_REWARD_VIDEO_ID3(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID3());
                                    setT_REWARD_VIDEO_ID4(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID4());
                                    setT_REWARD_VIDEO_ID5(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID5());

                                    setG_APPID(ZxingMyApp.getContext(), bean.getG_APPID());
                                    setG_SPLASH_ID(ZxingMyApp.getContext(), bean.getG_SPLASH_ID());
                                    setG_REWARD_VIDEO_ID1(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID1());
                                    setG_REWARD_VIDEO_ID2(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID2());
                                    setG_REWARD_VIDEO_ID3(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID3());
                                    setG_REWARD_VIDEO_ID4(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID4());
                                    setG_REWARD_VIDEO_ID5(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID5());

                                    String appVersion = bean.getUploadVersion();

                                    try {
                                        // When uploadVersion is null, contains throws
                                        // NullPointerException. The catch below prints it, mIsGDT
                                        // keeps its previous value, and the listener is still
                                        // called with true.
                                        if (appVersion.contains(nowCheckVersion)) {
                                            mIsGDT = true;
                                        } else {
                                            mIsGDT = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // This runs even when the file or the bean was null, so true means
                            // only that a response arrived.
                            if (onBasicListener != null) {
                                onBasicListener.result(true, "");
                            }
                        }
                    });
        } else {
            // Offline is reported as true so that the caller continues without a config refresh.
            if (onBasicListener != null) {
                onBasicListener.result(true, "");
            }
        }
    }

    /**
     * Fetches the config again before every ad, so the adType and IDs just stored decide what is
     * shown. result(false) means no ad was started. result(true) comes only from showADUnlessDebug.
     */
    public void showAD(final Context context, final boolean isSplash, final OnADFinishListener onADFinishListener) {
        if (isNetworkConnected(ZxingMyApp.getContext())) {
            // Same file path as freshData, so the two fetches overwrite one another's download.
            String path = context.getFilesDir().getAbsolutePath();
            String url = HOST + "/noticText.txt";
            LogUtil.d(TAG, "url:" + url);
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(path, "nt.xy"){

                        @Override
                        public void inProgress(float progress, long total) {

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.d(TAG, "远程文件不存在");
                            // A failed download shows no ad, even if an earlier fetch stored a
                            // valid config.
                            if (onADFinishListener != null) {
                                onADFinishListener.result(false);
                            }
                        }

                        @Override
                        public void onResponse(File file) {
                            if (file != null) {
                                String jsonFile = readFileToString(file);
                                LogUtil.d(TAG, "readFileToString:" + jsonFile);
                                Gson gson = new Gson();
                                ZxingXyNoticBean bean = null;
                                try {
                                    bean = gson.fromJson(jsonFile, ZxingXyNoticBean.class);
                                } catch (JsonParseException e) {
                                    // Content that is not JSON counts as no config.
                                    e.printStackTrace();
                                }
                                // A null bean happens for empty, "null" or non-JSON content. It is
                                // reported as no ad.
                                if (bean != null) {
                                    // The same writes as in freshData, committed before
                                    // showADUnlessDebug reads the ad type. The ad that follows
                                    // therefore uses this response's adType and IDs.
                                    setADType(ZxingMyApp.getContext(), bean.getAdType());
                                    setT_APPID(ZxingMyApp.getContext(), bean.getT_APPID());
                                    setT_SPLASH_ID(ZxingMyApp.getContext(), bean.getT_SPLASH_ID());
                                    setT_REWARD_VIDEO_ID1(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID1());
                                    setT_REWARD_VIDEO_ID2(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID2());
                                    setT_REWARD_VIDEO_ID3(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID3());
                                    setT_REWARD_VIDEO_ID4(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID4());
                                    setT_REWARD_VIDEO_ID5(ZxingMyApp.getContext(), bean.getT_REWARD_VIDEO_ID5());

                                    setG_APPID(ZxingMyApp.getContext(), bean.getG_APPID());
                                    setG_SPLASH_ID(ZxingMyApp.getContext(), bean.getG_SPLASH_ID());
                                    setG_REWARD_VIDEO_ID1(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID1());
                                    setG_REWARD_VIDEO_ID2(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID2());
                                    setG_REWARD_VIDEO_ID3(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID3());
                                    setG_REWARD_VIDEO_ID4(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID4());
                                    setG_REWARD_VIDEO_ID5(ZxingMyApp.getContext(), bean.getG_REWARD_VIDEO_ID5());


                                    String appVersion = bean.getUploadVersion();

                                    try {
                                        // TextUtils.isEmpty is true for null as well as "", so a
                                        // config without an upload version reports no ad and
                                        // leaves mIsGDT unchanged.
                                        if (TextUtils.isEmpty(appVersion)) {
                                            if (onADFinishListener != null) {
                                                onADFinishListener.result(false);
                                            }
                                        } else {
                                            // A match reports no ad and skips showADUnlessDebug. Any other
                                            // version shows an ad using the preferences written
                                            // just above.
                                            if (appVersion.contains(nowCheckVersion)) {
                                                onADFinishListener.result(false);
                                                mIsGDT = true;
                                            } else {
                                                // For example, an uploadVersion of "VV203" does not
                                                // contain "VV204", so this branch runs and an ad may
                                                // be shown.
                                                mIsGDT = false;
                                                showADUnlessDebug(context, isSplash, onADFinishListener);
                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Covers empty, "null" or non-JSON content, so nothing is
                                    // written to preferences.
                                    if (onADFinishListener != null) {
                                        onADFinishListener.result(false);
                                    }

                                }
                            } else {
                                // The download produced no File object, so nothing is parsed and
                                // no ad is shown.
                                if (onADFinishListener != null) {
                                    onADFinishListener.result(false);
                                }
                            }

                        }
                    });
        } else {
            LogUtil.d(TAG, "网络不通");
            onADFinishListener.result(false);
        }
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * the active network's isAvailable flag, which does not prove that the ad host can be reached.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Debug builds, as decided by DebugUtli, report false without launching anything. Other builds
     * launch the ad activity and report true when that activity calls back.
     */
    private void showADUnlessDebug(final Context context, final boolean isSplash, final OnADFinishListener onADFinishListener) {

        if (DebugUtli.isDebugVersion(ZxingMyApp.getContext())) {
            LogUtil.d(TAG, "测试结果：调试版本，不展示广告");
            if (onADFinishListener != null) {
                onADFinishListener.result(false);
            }
        } else {
            startADActivity(context, isSplash, new ZxingADSDK.OnADResultListener() {
                @Override
                public void result(boolean hasAD, String data) {
                    LogUtil.d(TAG, "测试结果：" + hasAD + "：" + data);
                    if (onADFinishListener != null) {
                        // true is sent whatever hasAD the activity passes, so for callers it means
                        // an ad activity ran and answered, not that it actually had an ad.
                        onADFinishListener.result(true);
                    }
                }
            });
        }
    }


    /**
     * The listener is stored in the static field before the launch so that the started activity
     * can find it. FLAG_ACTIVITY_NEW_TASK is added on every path because the context may be a
     * non-Activity context, which needs that flag to start an activity.
     */
    private void startADActivity(Context context, boolean isSplash, OnADResultListener mOnADResultListener) {

        ZxingADSDK.mOnADResultListener = mOnADResultListener;
        LogUtil.d(TAG, "AD类型ADSDK.adShowType:" + getADType(ZxingMyApp.getContext()));
        // The type is read fresh from preferences, so it is whatever the fetch in showAD just
        // committed, or ADTYPE_TT if nothing was ever stored.
        switch (getADType(ZxingMyApp.getContext())) {
            case ADTYPE_GDT:
                if (isSplash) {
                    LogUtil.d(TAG, "AD类型：GDT开屏");
                    mIntent = new Intent(context, ZxingGdtSplashActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    LogUtil.d(TAG, "AD类型：GDT激励视频");
                    mIntent = new Intent(context, ZxingGdtRewardVideoActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case ADTYPE_TT:
                if (isSplash) {
                    LogUtil.d(TAG, "AD类型：TT开屏");
                    mIntent = new Intent(context, ZxingTouTiaoSplashActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    mIntent = new Intent(context, ZxingTouTiaoRewardVideoActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case ADTYPE_TTAndGDT:
                if (isSplash) {
                    // The flag defaults to true, and true selects TT. The first splash in this
                    // mode shows TT and sets the flag to false. The next shows GDT and sets it
                    // back, giving TT, GDT, TT and so on. The flag survives restarts because it is
                    // stored in preferences.
                    if (getShowGDT(ZxingMyApp.getContext())) {
                        setShowGDT(ZxingMyApp.getContext(), false);
                        LogUtil.d(TAG, "AD类型：TT开屏");
                        mIntent = new Intent(context, ZxingTouTiaoSplashActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        setShowGDT(ZxingMyApp.getContext(), true);
                        LogUtil.d(TAG, "AD类型：GDT开屏");
                        mIntent = new Intent(context, ZxingGdtSplashActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else {

                    // Reward videos use their own flag, so they alternate independently of splash
                    // ads. The first reward video is TT, the second GDT.
                    if (getShowGDTReward(ZxingMyApp.getContext())) {
                        setShowGDTReward(ZxingMyApp.getContext(), false);
                        LogUtil.d(TAG, "AD类型：TT激励视频");
                        mIntent = new Intent(context, ZxingTouTiaoRewardVideoActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        setShowGDTReward(ZxingMyApp.getContext(), true);
                        LogUtil.d(TAG, "AD类型：GDT激励视频");
                        mIntent = new Intent(context, ZxingGdtRewardVideoActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                break;
        }

        // One intent is launched per call. Each ad activity is expected to answer through
        // mOnADResultListener.
        context.startActivity(mIntent);
    }

    /**
     * hasAD is true only after a launched ad activity has answered. false means no ad activity was
     * started.
     */
    public interface OnADFinishListener {
        void result(boolean hasAD);
    }

    /**
     * Ad activities report through this type via the static mOnADResultListener. showADUnlessDebug
     * only logs data and hasAD.
     */
    public interface OnADResultListener {
        void result(boolean hasAD, String data);
    }

    /**
     * Assigned in every case of the switch in startADActivity before it is started.
     */
    private Intent mIntent;


    //========================SP===============================
    public static void setGDTRewardNum(final Context context, final int value) {
        // All accessors below use the same private "DataUtil_1" preferences file. Each write uses
        // commit(), which finishes writing before it returns.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setGDTRewardNum", value).commit();
    }

    public static int getGDTRewardNum(final Context context) {
        // Returns 1 when this count was never stored.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setGDTRewardNum", 1);
    }

    public static void setTTRewardNum(final Context context, final int value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setTTRewardNum", value).commit();
    }

    public static int getTTRewardNum(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setTTRewardNum", 1);
    }

    public static void setShowGDT(final Context context, final boolean value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("setShowGDT", value).commit();
    }

    public static boolean getShowGDT(final Context context) {
        // Defaults to true, so in alternating mode the first splash ad is TT.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("setShowGDT", true);
    }

    public static void setShowGDTReward(final Context context, final boolean value) {
        // The key is spelled "setShowGDTReword" in both the setter and the getter. Any rename must
        // change both, or the stored flag will no longer be found.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("setShowGDTReword", value).commit();
    }

    public static boolean getShowGDTReward(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("setShowGDTReword", true);
    }

    /**
     * A null value removes the key, so the getter falls back to the static T_APPID.
     */
    public static void setT_APPID(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_APPID", value).commit();
    }

    public static String getT_APPID(final Context context) {
        // Read by init when it sets up the TT SDK.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_APPID", T_APPID);
    }

    public static void setT_SPLASH_ID(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_SPLASH_ID", value).commit();
    }

    public static String getT_SPLASH_ID(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_SPLASH_ID", T_SPLASH_ID);
    }

    public static void setT_REWARD_VIDEO_ID1(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID1", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID1(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID1", T_REWARD_VIDEO_ID1);
    }

    public static void setT_REWARD_VIDEO_ID2(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID2", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID2(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID2", T_REWARD_VIDEO_ID2);
    }

    public static void setT_REWARD_VIDEO_ID3(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID3", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID3(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID3", T_REWARD_VIDEO_ID3);
    }

    public static void setT_REWARD_VIDEO_ID4(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID4", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID4(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID4", T_REWARD_VIDEO_ID4);
    }

    public static void setT_REWARD_VIDEO_ID5(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID5", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID5(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID5", T_REWARD_VIDEO_ID5);
    }

    // ===================gd================
    public static void setG_APPID(final Context context, final String value) {
        // A null value removes the key, so getG_APPID falls back to G_APPID.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_APPID", value).commit();
    }

    public static String getG_APPID(final Context context) {
        // Read by init when it calls GDTAdSdk.init.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_APPID", G_APPID);
    }

    public static void setG_SPLASH_ID(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_SPLASH_ID", value).commit();
    }

    public static String getG_SPLASH_ID(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_SPLASH_ID", G_SPLASH_ID);
    }

    public static void setG_REWARD_VIDEO_ID1(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID1", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID1(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID1", G_REWARD_VIDEO_ID1);
    }

    public static void setG_REWARD_VIDEO_ID2(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID2", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID2(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID2", G_REWARD_VIDEO_ID2);
    }

    public static void setG_REWARD_VIDEO_ID3(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID3", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID3(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID3", G_REWARD_VIDEO_ID3);
    }

    public static void setG_REWARD_VIDEO_ID4(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID4", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID4(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID4", G_REWARD_VIDEO_ID4);
    }

    public static void setG_REWARD_VIDEO_ID5(final Context context, final String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID5", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID5(final Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID5", G_REWARD_VIDEO_ID5);
    }

    // =========================type ===================
    public static void setADType(final Context context, final int value) {
        // Written from the bean in both fetches. Stored values outside 0 to 2 match no case in
        // startADActivity's switch.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setADType", value).commit();
    }

    public static int getADType(final Context context) {
        // Without a successful fetch, TT ads are shown.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setADType", ADTYPE_TT);
    }


    /**
     * Returns null when the file is missing and "" when it is empty. If a read fails midway, the
     * exception is printed and the text read so far is returned. Bytes are decoded with the
     * platform's default charset.
     */
    public static String readFileToString(File file) {
        if (!file.exists()) {
            return null;
        }
        InputStream input = null;
        BufferedReader reader = null;
        String result = "";
        try {
            input = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(input));
            String line = "";
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // For example, the lines "{" and "\"adType\":1}" become "{\"adType\":1}", which Gson
            // still parses because JSON does not need line breaks.
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream beneath it, and closing a
                // FileInputStream a second time has no further effect.
                reader.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
