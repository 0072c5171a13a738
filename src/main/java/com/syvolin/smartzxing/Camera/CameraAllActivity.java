/*
 * Runs a camera screen whose pager tabs choose a CameraEnum mode; each tab change calls setMode,
 * which resets collected shots and sets the tip, viewfinder frame, menu buttons and done button.
 * Each shutter picture or album image goes to handle. Depending on the mode, handle passes it to
 * CameraToolUtils, keeps it for a later batch, pairs ID card sides or runs the scan filter. The
 * done button turns the batch in mPaths into a PDF, a folder for PC sharing or a GIF edit screen.
 * Results from CameraToolUtils and PDFUtils are posted back with runOnUiThread before they touch
 * the screen or mPaths.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.OnBasicListener;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.Gif.GifEditActivity;
import com.syvolin.smartzxing.PcShare.Constants;
import com.syvolin.smartzxing.PcShare.PcShareActivity;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.ImgUtil;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyZxingView;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.opencv.scan.SDK.YYScanSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen: one tab per CameraEnum; the shutter (or an album image) is handled by the current mode.
 */
public class CameraAllActivity extends BaseActivity implements View.OnClickListener {

    /** Button texts in CameraMenu order: Back, Light, Photo, History. */
    private static final String[] MENU_NAMES = {"返回", "闪光灯", "相册", "历史"};

    private MyZxingView mIdZxingView;
    private TextView mIdTip;
    private LinearLayout mIdMenu;
    private TextView mIdDone;
    private CameraEnum mMode;
    /**
     * Saved image paths for the batch modes (Doc, PhoneToPC and Gif), consumed and cleared by done
     * and by setMode.
     */
    private final List<String> mPaths = new ArrayList<>();
    /**
     * The ID card front that has been shot and is waiting for its back; null when the next shot
     * will be a front.
     */
    private String mFrontPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_camera_all);
        mIdZxingView = findViewById(R.id.id_zxing_view);
        mIdTip = findViewById(R.id.id_tip);
        mIdMenu = findViewById(R.id.id_menu);
        mIdDone = findViewById(R.id.id_done);
        TabLayout tabLayout = findViewById(R.id.id_tab);
        ViewPager viewPager = findViewById(R.id.id_viewpager);
        final CameraEnum[] modes = CameraEnum.values();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages and tabs come from the same modes array, so a page's position and its
                // mode's index agree.
                return new CameraFragment(CameraAllActivity.this, modes[position]);
            }

            @Override
            public int getCount() {
                return modes.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return modes[position].getName();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Switching tabs changes the mode and so discards any shots collected for the previous
        // mode.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setMode(modes[position]);
            }
        });
        // The shutter, the done button and every menu button share onClick, which tells them apart
        // by tag and id.
        findViewById(R.id.id_shutter).setOnClickListener(this);
        mIdDone.setOnClickListener(this);
        // onPageSelected does not fire for the initial page, so the starting mode is set here.
        setMode(modes[viewPager.getCurrentItem()]);
    }

    @Override
    public void onClick(View v) {
        // Menu buttons carry their CameraMenu as a tag; any other view that is not the done button
        // is the shutter.
        if (v.getTag() instanceof CameraMenu) {
            menuClick((CameraMenu) v.getTag());
            return;
        }
        if (v.getId() == R.id.id_done) {
            done();
            return;
        }
        mIdZxingView.takePicture(new MyZxingView.OnPictureListener() {
            @Override
            public void result(Bitmap bitmap) {
                // A null bitmap means the capture failed, and nothing is passed on.
                if (bitmap == null) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "拍照失败！");
                } else {
                    handle(bitmap);
                }
            }
        });
    }

    private void setMode(CameraEnum mode) {
        mMode = mode;
        // Clearing here keeps shots taken in one mode out of another mode's done action.
        mPaths.clear();
        mFrontPath = null;
        mIdTip.setText(mode.getTip());
        // Only the modes that build a batch get a done button; the other modes act on each shot
        // inside handle.
        mIdDone.setVisibility(mode == CameraEnum.Doc || mode == CameraEnum.PhoneToPC || mode == CameraEnum.Gif ? View.VISIBLE : View.GONE);
        ZxingTypeBean bean = mode.getZxingTypeBean();
        if (bean == null) {
            mIdZxingView.clearFrame();
        } else {
            mIdZxingView.setFrame(bean.getWidthPercent(), bean.getHeightPercent(), bean.getZStyle(), bean.getSrc());
        }
        // The menu buttons are rebuilt for each mode from that mode's own CameraMenu list.
        mIdMenu.removeAllViews();
        for (CameraMenu menu : mode.getCameraMenuList()) {
            TextView tv = new TextView(this);
            // MENU_NAMES is indexed by ordinal, so its order must follow the CameraMenu
            // declaration, and any new constant needs a new name.
            tv.setText(MENU_NAMES[menu.ordinal()]);
            tv.setTextColor(0xFFFFFFFF);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 24, 0, 24);
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tv.setTag(menu);
            tv.setOnClickListener(this);
            mIdMenu.addView(tv);
        }
    }

    private void menuClick(CameraMenu menu) {
        switch (menu) {
            case Back:
                finish();
                break;
            case Light:
                mIdZxingView.setLight(!mIdZxingView.isLight());
                break;
            case Photo:
                YYChoseSDK.getInstance(this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOri) {
                        // Only the first chosen photo is used; a file that cannot be decoded gives
                        // a null bitmap and a warning.
                        Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0).path);
                        if (bitmap == null) {
                            YYSDK.toast(YYSDK.YToastEnum.warn, "图片为空！");
                        } else {
                            handle(bitmap);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case History:
                // Opens the history for the mode in use, not for all types.
                ZxingHistoryOneActivity.jump(this, mMode);
                break;
        }
    }

    /**
     * Hands one shot (or album image) to the current mode.
     */
    private void handle(Bitmap bitmap) {
        // The mode is fixed at capture time so that the asynchronous result can be checked against
        // the mode shown when it arrives.
        final CameraEnum mode = mMode;
        switch (mode) {
            case OCR:
            case Language:
            case Zxing:
            case Doc:
                // Doc passes open as false because its pages are only collected; the other three
                // modes open a result screen from CameraToolUtils.
                CameraToolUtils.getInstance().resolve(mode, bitmap, mode != CameraEnum.Doc, new CameraToolUtils.OnToolResultListener() {
                    @Override
                    public void result(final boolean success, final String msg, final String imgPath, Bitmap bmp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!success) {
                                    YYSDK.toast(YYSDK.YToastEnum.warn, msg);
                                } else if (mode == CameraEnum.Doc && mMode == mode) {
                                    mPaths.add(imgPath);
                                }
                            }
                        });
                    }
                });
                break;
            case PhoneToPC:
            case Gif:
                // These modes only save each shot to app storage and add it to the batch for done.
                mPaths.add(ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.createID()));
                break;
            case ID_Card:
                String path = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.createID());
                // The first shot of a pair becomes the front, and a toast asks for the back; the
                // second shot opens IDCardActivity with both paths.
                if (mFrontPath == null) {
                    mFrontPath = path;
                    YYSDK.toast(YYSDK.YToastEnum.success, "请拍摄身份证反面");
                } else {
                    Intent intent = new Intent(this, IDCardActivity.class);
                    intent.putExtra("frontPath", mFrontPath);
                    intent.putExtra("backPath", path);
                    // Reset before the screen starts so that the next shot begins a new pair.
                    mFrontPath = null;
                    startActivity(intent);
                }
                break;
            case Scan:
                // The shot is written under a fixed temp name, so each scan overwrites the
                // previous one. Only the first filtered bitmap is saved and passed to
                // ImgUtil.noticSystem, and a failed filter shows nothing.
                String tempPath = ImgUtil.saveBitmapToAPPFile(bitmap, "temp");
                YYScanSDK.getInstance().filterImage(this, tempPath, new YYScanSDK.OnBitmapListResultListener() {
                    @Override
                    public void result(boolean isSuccess, List<Bitmap> list) {
                        if (isSuccess) {
                            ImgUtil.noticSystem(ImgUtil.saveBitmapToAPPFile(list.get(0), TimeUtils.createID()));
                            ToastUtil.success("已保存到相册");
                        }
                    }
                });
                break;
        }
    }

    private void done() {
        // An empty batch only shows a warning; nothing else changes.
        if (mPaths.isEmpty()) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "请先拍照");
            return;
        }
        // The batch is copied and then cleared, so the asynchronous PDF work gets its own list and
        // later shots start a new batch.
        List<String> paths = new ArrayList<>(mPaths);
        mPaths.clear();
        switch (mMode) {
            case Doc:
                PDFUtils.getInstance().savePdf(this, TimeUtils.createID(), paths, new OnBasicListener() {
                    @Override
                    public void result(final boolean success, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    // On success, msg is passed as the file to share, and the
                                    // share dialog's own result is ignored.
                                    ShareUtils.getInstance().shareFileDialog(CameraAllActivity.this, msg, new OnBasicListener() {
                                        @Override
                                        public void result(boolean success, String msg) {
                                        }
                                    });
                                } else {
                                    YYSDK.toast(YYSDK.YToastEnum.err, msg);
                                }
                            }
                        });
                    }
                });
                break;
            case PhoneToPC:
                // Each image is decoded and written again into Constants.DIR under its own file
                // name before the PC share screen opens.
                Constants.DIR.mkdirs();
                for (String p : paths) {
                    ImgUtil.saveBitmapToFile(BitmapFactory.decodeFile(p), new File(Constants.DIR, new File(p).getName()));
                }
                startActivity(new Intent(this, PcShareActivity.class));
                break;
            case Gif:
                GifEditActivity.jump(this, null, paths);
                break;
        }
    }
}
