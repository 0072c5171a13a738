/*
 * Application class that sets up process-wide state: on creation it stores the instance and
 * application context in statics, records the screen size, registers itself with EventBus and
 * builds the image detector. Heavier setup waits for an explicit startInit call, which starts the
 * ad, crash-reporting, OCR, database and analytics SDKs and the network receiver. Activities
 * registered through addActivity are finished together by exit before the process is killed.
 * Connectivity broadcasts are turned into NetStateBean events on EventBus, and AddOcrbean events
 * open a dialog that can reset the day's recognition count after a full ad.
 */
package com.syvolin.smartzxing.AD;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syvolin.noticlibrary.SDK.NoticSDK;
import com.syvolin.smartzxing.Bean.AddOcrbean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.OCR.OCRSDK;
import com.syvolin.smartzxing.PcShare.NetStateBean;
import com.syvolin.smartzxing.PcShare.NetworkUtils;
import com.syvolin.smartzxing.Util.DataUtil;
import com.syvolin.smartzxing.Util.LayoutDialogUtil;
import com.syvolin.smartzxing.Util.PhoneUtil;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZxingMyApp extends Application {
    private static final String TAG = "ZxingMyApp";
    /**
     * Holds activities from addActivity until removeActivity; exit finishes whatever is still
     * here, so any activity that is never removed stays referenced.
     */
    private List<Activity> activityList = new LinkedList<>();
    /**
     * Set in onCreate, so getContext returns null for any caller that runs before the application
     * is created.
     */
    private static Context mContext;
    /**
     * Screen size in pixels, written only by setWidthAndHeight during onCreate and not refreshed
     * afterwards.
     */
    public static int mHeight;
    public static int mWidth;
    private static ZxingMyApp instance;
    /**
     * Guards only the view and permission SDK setup; every other step in startInit runs again on
     * each call.
     */
    private boolean mHasSet;
    private ZxingMyApp.NetWorkReceiver mNetWorkReceiver;

    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this.getApplicationContext();
        // Registration lets onMessageEvent receive AddOcrbean posts from anywhere in the app.
        EventBus.getDefault().register(this);
        this.setWidthAndHeight();
        SmartCropper.buildImageDetector(this);
    }

    public void startInit() {
        if (!this.mHasSet) {
            this.mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }

        // A failing ad SDK must not stop the remaining initialisation
        try {
            ZxingADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The steps below share one try, so a throw skips everything after it: if OCR init fails,
        // the database, analytics and network receiver are not set up.
        try {
            this.resolveProvideFile();
            Bugly.init(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            OCRSDK.getInstance().init();
            HistoryBeanSqlUtil.getInstance().initDbHelp(this);
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "" + PhoneUtil.getBrand(), 1, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setLogEnabled(false);
            // The receiver is registered on the application context, so it is tied to the process
            // rather than to an activity.
            this.registerNetWorkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Installs an empty VM policy so that file:// URIs can be passed to other apps
    private void resolveProvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }

    }

    public static Context getContext() {
        return mContext;
    }

    private void setWidthAndHeight() {
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static ZxingMyApp getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        this.activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.activityList.remove(activity);
    }

    /**
     * Cancels the two app notifications, finishes tracked activities, then kills the process; an
     * exception at any step skips the rest.
     */
    public void exit() {
        try {
            NoticSDK.getInstance().cancelNotic(getContext(), 1690);
            NoticSDK.getInstance().cancelNotic(getContext(), 1691);
            Iterator<Activity> iterator = this.activityList.iterator();

            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                activity.finish();
            }

            // finish only schedules each activity to close, and exiting here ends the process
            // without waiting for that.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * MAIN delivery lets the dialog be shown on the UI thread whatever thread posted the event.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(AddOcrbean ocrbean) {
        LayoutDialogUtil.showSureDialog(getContext(), "温馨提示", "为避免部分用户恶意调用接口，同时为了软件可持续发展，每天超出10次后，需完整观看广告才可继续识别哦，希望理解！", true, false, "取消", "增加10次", new LayoutDialogUtil.OnResultClickListener() {
            public void result(boolean sure) {
                // Only the confirming button starts the ad; cancelling does nothing.
                if (sure) {
                    ZxingADSDK.getInstance().showAD(ZxingMyApp.getContext(), false, new ZxingADSDK.OnADFinishListener() {
                        public void result(boolean finished) {
                            if (finished) {
                                // Writing 0 as the count under the current day key restarts that
                                // day's allowance, so the user can run recognition again.
                                DataUtil.setAccountingNum(ZxingMyApp.getContext(), TimeUtils.getAlarmTimeDay(), 0);
                                ToastUtil.success("识别次数已经增加，请重新扫码识别！");
                            } else {
                                YYSDK.toast(YYSDK.YToastEnum.err, "需要观看完整广告哦！");
                            }

                        }
                    });
                }

            }
        }, true);
    }

    private void registerNetWorkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.mNetWorkReceiver = new ZxingMyApp.NetWorkReceiver();
        mContext.registerReceiver(this.mNetWorkReceiver, filter);
    }

    /**
     * Maps NetworkUtils codes to event types: -1 to NONE, 0 to Data, 1 to WIFI; any other code
     * posts nothing.
     */
    private class NetWorkReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            switch(NetworkUtils.getNetWorkState(context)) {
                case -1:
                    EventBus.getDefault().post(new NetStateBean(NetStateBean.NetType.NONE));
                    break;
                case 0:
                    EventBus.getDefault().post(new NetStateBean(NetStateBean.NetType.Data));
                    break;
                case 1:
                    EventBus.getDefault().post(new NetStateBean(NetStateBean.NetType.WIFI));
            }

        }
    }
}
