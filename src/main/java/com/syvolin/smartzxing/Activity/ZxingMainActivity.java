/*
 * Runs a two-tab main screen in which one frame switches between a home fragment and a settings
 * fragment, and a floating button starts a scan. onCreate finds the views, then setMenu creates
 * both fragments once and shows home. The tab handlers reuse those instances through showHome and
 * showSetting, which recolour the tabs before replacing the frame. A scan may first show an ad,
 * then asks for camera permission, and opens CameraAllActivity only if every permission is
 * granted.
 */
package com.syvolin.smartzxing.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Camera.CameraAllActivity;
import com.syvolin.smartzxing.Fragment.ZxingMainFragment;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.DebugUtli;
import com.syvolin.smartzxing.Util.RandomUtil;
import com.syvolin.smartzxing.Fragment.ZxingSettingFragment;
import com.syvolin.smartzxing.wxapi.YYPaySDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * Registers itself as the click listener for the three views wired in initView, so onClick handles
 * each of their ids.
 */
public class ZxingMainActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "ZxingMainActivity";
    FrameLayout mIdMainFramelayout;
    FloatingActionButton mIdFloatButton;
    ImageView mIdHomeImg;
    TextView mIdHomeTv;
    LinearLayout mIdHome;
    ImageView mIdSettingImg;
    TextView mIdSettingTv;
    LinearLayout mIdSetting;

    // 设置两个fragment.
    private ZxingMainFragment mZxingMainFragment;
    private ZxingSettingFragment mZxingSettingFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zxingac_main);

        // initView must run before setMenu, because setMenu's call to showHome recolours tab views
        // that initView assigns; the other order would hit null fields.
        initView();

        setMenu();



        // Outside debug builds, the app exits unless YYSDK confirms the expected signature; debug
        // builds skip the check entirely.
        if(!DebugUtli.isDebugVersion(ZxingMyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.alijia2021)) {
            ZxingMyApp.getInstance().exit();
        }
    }

    private void setMenu() {
        // Each fragment is built once per activity instance and kept in a field, so tab switches
        // put the same objects back in the frame.
        mZxingMainFragment = new ZxingMainFragment(this);
        mZxingSettingFragment = new ZxingSettingFragment(this);
        // 默认显示首页fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mZxingMainFragment)
                .commitAllowingStateLoss();

        // This repeats the replace just committed, and its visible effect here is the initial tab
        // colouring.
        showHome();

    }

    private void showSetting() {
        // The inactive tab gets detail_color and the active tab gets colorAccent; showHome mirrors
        // this, so a colour change must go into both methods.
        mIdHomeImg.setColorFilter(getResources().getColor(R.color.detail_color));
        mIdHomeTv.setTextColor(getResources().getColor(R.color.detail_color));

        mIdSettingImg.setColorFilter(getResources().getColor(R.color.colorAccent));
        mIdSettingTv.setTextColor(getResources().getColor(R.color.colorAccent));
        // commitAllowingStateLoss lets the swap go ahead even after the activity state is saved,
        // though the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mZxingSettingFragment)
                .commitAllowingStateLoss();
    }

    private void showHome() {
        mIdHomeImg.setColorFilter(getResources().getColor(R.color.colorAccent));
        mIdHomeTv.setTextColor(getResources().getColor(R.color.colorAccent));

        mIdSettingImg.setColorFilter(getResources().getColor(R.color.detail_color));
        mIdSettingTv.setTextColor(getResources().getColor(R.color.detail_color));
        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mZxingMainFragment)
                .commitAllowingStateLoss();
    }


    private void initView(){
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mIdFloatButton = findViewById(R.id.id_float_button);
        mIdHomeImg = findViewById(R.id.id_home_img);
        mIdHomeTv = findViewById(R.id.id_home_tv);
        mIdHome = findViewById(R.id.id_home);
        mIdSettingImg = findViewById(R.id.id_setting_img);
        mIdSettingTv = findViewById(R.id.id_setting_tv);
        mIdSetting = findViewById(R.id.id_setting);

        mIdFloatButton.setOnClickListener(this);
        mIdHome.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_float_button:
                // When ZxingADSDK.mIsGDT is set or the user is VIP, no ad is shown and scanning starts
                // at once.
                if(ZxingADSDK.mIsGDT || YYPaySDK.getVip(ZxingMyApp.getContext())) {
                    zxing();
                }else{
                    // 非会员随机展示广告后再扫码
                    int randomNum = RandomUtil.getRandomNum(1, 5);
                    if(randomNum==2){
                        ZxingADSDK.getInstance().showAD(this, false, new ZxingADSDK.OnADFinishListener() {

                            @Override
                            public void result(boolean hasAD) {
                                // Scanning starts whatever hasAD reports, so a failed ad never
                                // blocks the scan.
                                zxing();
                            }
                        });
                    }else{
                        zxing();
                    }
                }

                break;
            case R.id.id_home:

                // Tapping the tab that is already active still runs a replace with the same
                // fragment.
                showHome();
                break;
            case R.id.id_setting:
                showSetting();
                break;
        }
    }

    private void zxing() {

        // Text shown with the permission request, explaining that the camera is used for photos,
        // code scanning and the flashlight.
        String reason = "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等";
        YYPerUtils.cameraThree(this, reason, new OnPerListener() {
            @Override
            public void result(boolean isAllSuccess, String failPers) {
                // The scanner opens only when every requested permission is granted; otherwise a
                // warning toast asks the user to allow the camera, and nothing else happens.
                if(isAllSuccess){
                    Intent intent = new Intent(ZxingMainActivity.this, CameraAllActivity.class);
                    startActivity(intent);
                }else{
                    YYSDK.toast(YYSDK.YToastEnum.warn,"请先打开相机权限！");
                }
            }
        });
    }
}
