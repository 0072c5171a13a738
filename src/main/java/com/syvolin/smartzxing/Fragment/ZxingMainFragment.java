/*
 * Builds the home grid with one cell per CameraEnum value and routes a tapped cell to its tool.
 * Each click first checks the network, may show an ad for non-VIP users, and then calls tool. tool
 * opens a per-type history list, starts camera scanning after a permission grant, or launches the
 * enum's activity. Scanned pages come back to resolveBitmapList, which filters a single page
 * before saving it or saves several pages unfiltered on a background thread.
 */
package com.syvolin.smartzxing.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.HistoryAllActivity;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.ImgUtil;
import com.syvolin.smartzxing.Util.RandomUtil;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.syvolin.smartzxing.wxapi.YYPaySDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

/**
 * 主界面Fragment
 */
public class ZxingMainFragment extends Fragment {
    private static final String TAG="HomeFragment";

    private Intent mIntent;
    /**
     * Used for every inflate, Glide call, permission request and activity start in this fragment.
     */
    private Context mContext;
    TitleBarView mIdTitleBar;
    RelativeLayout mIdHomeMain;
    GridView mIdGridview;

    public ZxingMainFragment() {}

    @SuppressLint("ValidFragment")
    public ZxingMainFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zfm_main,null);
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdHomeMain = view.findViewById(R.id.id_home_main);
        mIdGridview = view.findViewById(R.id.id_gridview);
        showGridView();
        // The menu action opens HistoryAllActivity; back and title clicks are ignored.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
                mIntent = new Intent(mContext,HistoryAllActivity.class);
                mContext.startActivity(mIntent);
            }

            @Override
            public void onBackClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        return view;
    }

    private void showGridView(){
        // Grid order follows the declaration order of CameraEnum.values(), so adding an enum
        // constant adds a cell.
        mIdGridview.setAdapter(new MyGridviewAdapter(CameraEnum.values()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The class test comes first: any enum whose activity class has the simple name
     * ZxingHistoryOneActivity goes to the history list for that type, before the switch is
     * reached. Of the rest, Scan and Zxing need the camera permission, and other types start their
     * activity at once.
     */
    private void tool(CameraEnum anEnum){
        if (anEnum.getCls().getSimpleName().equals("ZxingHistoryOneActivity")){
            ZxingHistoryOneActivity.jump(mContext,anEnum);
        }else {
            switch (anEnum) {
                case Scan://相机扫描
                    YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                        @Override
                        public void result(boolean isSuccess, String message) {
                            if (isSuccess) {
                                // Only a successful scan result reaches resolveBitmapList; a
                                // failed scan or a refused permission ends quietly.
                                YYScanSDK.getInstance().cameraScan(mContext, new YYScanSDK.OnBitmapListResultListener() {
                                    @Override
                                    public void result(boolean isSuccess, List<Bitmap> bitmapList) {
                                        if (isSuccess){
                                            resolveBitmapList(bitmapList);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                case Zxing:
                    YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                        @Override
                        public void result(boolean isSuccess, String message) {
                            if (isSuccess) {
                                Intent zxingIntent = new Intent(mContext, anEnum.getCls());
                                mContext.startActivity(zxingIntent);
                            }
                        }
                    });
                    break;
                default:
                    Intent intent = new Intent(mContext,anEnum.getCls());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 图片强化保存到相册
     * @param bitmapListSrc
     */
    private void resolveBitmapList(final List<Bitmap> bitmapListSrc){
        // One page is saved to a file named temp so the filter SDK can read it by path. The first
        // filtered bitmap is then saved under a new ID and announced to the system gallery. Two or
        // more pages skip filtering. An empty list also takes the else branch: the dialog shows,
        // the loop runs zero times, and the success toast still appears.
        if (bitmapListSrc.size() ==1){//一张进行强化，多张直接进行保存
            String filePath = ImgUtil.saveBitmapToAPPFile(bitmapListSrc.get(0),"temp");
            // A failed filter leaves the temp file written but saves nothing under a new ID and
            // shows no toast.
            YYScanSDK.getInstance().filterImage(ZxingMyApp.getContext(),filePath, new YYScanSDK.OnBitmapListResultListener() {
                @Override
                public void result(boolean isSuccess, List<Bitmap> bitmapList) {
                    if (isSuccess){
                        String savedPath = ImgUtil.saveBitmapToAPPFile(bitmapList.get(0), TimeUtils.createID());
                        ImgUtil.noticSystem(savedPath);
                        ToastUtil.success("已保存到相册");
                    }
                }
            });
        }else {
            // The dialog stays up until the loop below has saved every page.
            LoadingDialog.show(ZxingMyApp.getContext(),LoadingDialog.DialogType.CENTER,false,"保存中……");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < bitmapListSrc.size(); i++) {
                        // createID is called again for each page and the index is appended, so
                        // page 2 is saved as a fresh ID followed by _2; the index keeps names
                        // apart even if two calls return the same ID.
                        String filePath = ImgUtil.saveBitmapToAPPFile(bitmapListSrc.get(i), TimeUtils.createID()+"_"+i);
                        ImgUtil.noticSystem(filePath);
                    }
                    LoadingDialog.hidden();
                    ToastUtil.success("已保存到相册");
                }
            });
        }
    }

    /**
     * 主页九宫格的Adapter
     */
    private class MyGridviewAdapter extends BaseAdapter{
        /**
         * Holds the array passed from showGridView; its length sets the number of cells.
         */
        private CameraEnum[] mEnums;
        public MyGridviewAdapter(CameraEnum[] enums) {
            this.mEnums = enums;
        }

        @Override
        public int getCount() {
            return mEnums.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A fresh cell is inflated per call; convertView is not reused.
            convertView = View.inflate(mContext, R.layout.zem_main,null);

            ImageView imageView = convertView.findViewById(R.id.id_img);
            TextView nameView = convertView.findViewById(R.id.id_name);
            TextView detailView = convertView.findViewById(R.id.id_detail);

            final CameraEnum cameraEnum = mEnums[i];

            Glide.with(mContext).load(cameraEnum.getImg()).into(imageView);
            // Icon, name and detail text all come from the enum constant at this position.
            nameView.setText(cameraEnum.getName());
            detailView.setText(cameraEnum.getDetail());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network connection, every tool is blocked with a warning toast,
                    // including tools that need no network.
                    if (!ZxingADSDK.getInstance().isNetworkConnected(ZxingMyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                        return;
                    }
                    // The ad step applies only when ZxingADSDK.mIsGDT is false and the user is not
                    // VIP; otherwise tool runs immediately.
                    if (!ZxingADSDK.mIsGDT && !YYPaySDK.getVip(ZxingMyApp.getContext())) {
                        // Only a draw of 2 shows the ad; any other draw goes straight to tool.
                        int randomNum = RandomUtil.getRandomNum(1,5);
                        if (randomNum ==2){
                            ZxingADSDK.getInstance().showAD(mContext,false, new ZxingADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isSuccess) {
                                    // tool runs once the ad reports back, whatever isSuccess is,
                                    // so a failed ad never blocks the chosen tool.
                                    tool(cameraEnum);
                                }
                            });
                        }else {
                            tool(cameraEnum);
                        }
                    }else {
                        tool(cameraEnum);
                    }
                }
            });
            return convertView;
        }
    }

}
