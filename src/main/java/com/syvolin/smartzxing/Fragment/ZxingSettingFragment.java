/*
 * Settings screen whose rows send feedback mail, share the app, open a store page, show the
 * privacy and service pages, and confirm exiting. onCreateView binds every row to this fragment as
 * click listener and writes the current version into the update row. onClick then dispatches by
 * view ID to each action. Each action uses the host activity as context, which is set in
 * onCreateView.
 */
package com.syvolin.smartzxing.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.WebViewActivity;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.LayoutDialogUtil;
import com.syvolin.smartzxing.Util.PhoneUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class ZxingSettingFragment extends Fragment implements View.OnClickListener{
    private static final String TAG="ZxingSettingFragment";

    /**
     * Reused by the privacy and service cases, each of which builds a new intent before starting
     * it.
     */
    private Intent mIntent;
    private Context mContext;

    RoundedImageView mImgUserLogo;
    LinearLayout mIdUserLayout;
    MyNameDetailView mIdBtQuetion;
    MyNameDetailView mIdBtShare;
    MyNameDetailView mIdBtUpdate;
    MyNameDetailView mIdPrivate;
    MyNameDetailView mIdServer;
    TextView mIdBtExit;

    public ZxingSettingFragment() {}

    /**
     * The context stored here is only a starting value, because onCreateView overwrites it.
     */
    @SuppressLint("ValidFragment")
    public ZxingSettingFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zfm_setting,null);
        // The host, also when the system recreated this fragment through the no-argument constructor.
        mContext = getActivity();
        mImgUserLogo =  view.findViewById(R.id.img_user_logo);
        mIdUserLayout =  view.findViewById(R.id.id_user_layout);
        mIdBtQuetion =  view.findViewById(R.id.id_bt_quetion);
        mIdBtShare =  view.findViewById(R.id.id_bt_share);
        mIdBtUpdate =  view.findViewById(R.id.id_bt_update);
        mIdPrivate =  view.findViewById(R.id.id_private);
        mIdServer =  view.findViewById(R.id.id_server);
        mIdBtExit =  view.findViewById(R.id.id_bt_exit);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtShare.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        // This text comes from PhoneUtil.getAPPVersion, while the mail subject in sendMail uses
        // getVersion from the package manager.
        mIdBtUpdate.setDetail("当前版本："+PhoneUtil.getAPPVersion());
        return view;
    }

    /**
     * The body joins three string resources with the device brand and model, separated by
     * newlines. ACTION_SENDTO with a mailto URI targets mail apps. Any exception, for example when
     * no app handles the intent, shows the warning toast instead.
     */
    private void sendMail() {
        try {
            Intent intent=new Intent(Intent.ACTION_SENDTO);
            String body=getString(R.string.pbb)+ PhoneUtil.getBrand()+
                    "\n" + getString(R.string.pdn)+
                    PhoneUtil.getModel()+
                    "\n" + getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd)+getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(intent);
        }catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn,getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text store link built from this app's package name through the system
     * chooser, where the user picks the target app.
     */
    private void shareapk() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        String url = "https://sj.qq.com/myapp/detail.htm?apkName="+mContext.getPackageName();
        share_intent.putExtra(Intent.EXTRA_TEXT,url);
        share_intent.setType("text/plain");//设置分享内容的类型
        startActivity(Intent.createChooser(share_intent,getString(R.string.share_to)));

    }

    /**
     * Returns this package's versionName, or an empty string when the lookup throws, in which case
     * the mail subject carries only the resource text.
     */
    private String getVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_bt_exit://退出
                // ZxingMyApp.exit runs only when the user confirms; the cancel choice does nothing
                // here.
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure){
                            ZxingMyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.id_private://隐私协议
                mIntent = new Intent(mContext,WebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                // The privacy page depends on whether ZxingADSDK.nowCheckVersion starts with TT:
                // privateli.html if it does, private.html otherwise, both under ZxingADSDK.HOST.
                if (ZxingADSDK.nowCheckVersion.startsWith("TT")){
                    mIntent.putExtra("url",ZxingADSDK.HOST+"/privateli.html");
                }else {
                    mIntent.putExtra("url",ZxingADSDK.HOST+"/private.html");
                }

                startActivity(mIntent);
                break;
            case R.id.id_server://服务协议
                mIntent = new Intent(mContext,WebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                mIntent.putExtra("url",ZxingADSDK.HOST+"/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_share://分享动作
                shareapk();
                break;
            case R.id.id_bt_update://升级动作
                // When isXiaoMi reports true, the market is searched by the app name; otherwise
                // the market details page for this package opens. In both branches, a failure to
                // start the market activity is caught and shown as an error toast.
                if (YYPerUtils.isXiaoMi()){
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+getString(R.string.app_name)));
                        // NEW_TASK with CLEAR_TOP starts the market activity in its own task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.err("搜索失败");
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+mContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.err("搜索失败");
                    }
                }
                break;
            case R.id.id_bt_quetion://提问
                sendMail();
                break;
        }
    }
}
