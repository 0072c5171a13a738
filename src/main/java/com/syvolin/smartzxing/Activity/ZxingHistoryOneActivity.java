/*
 * Lists the saved history entries of one CameraEnum type in a grid and lets the user add new ones.
 * The type comes from the launch intent. It sets the title, selects the records through
 * HistoryBeanSqlUtil.searchByType and decides what adding does. The grid is rebuilt in onResume,
 * so entries added by screens opened from here appear when the user comes back. Adding either
 * opens the type's own screen or, for the remaining types, picks one local image after storage
 * permission is granted and hands it to CameraToolUtils. Tapping a grid cell opens the GIF result
 * or the image editor for that entry.
 */
package com.syvolin.smartzxing.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Camera.CameraToolUtils;
import com.syvolin.smartzxing.Camera.IDCardActivity;
import com.syvolin.smartzxing.Camera.ImgEditActivity;
import com.syvolin.smartzxing.Camera.SmartCropperActivity;
import com.syvolin.smartzxing.Gif.GifEditActivity;
import com.syvolin.smartzxing.Gif.GifResultActivity;
import com.syvolin.smartzxing.R;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class ZxingHistoryOneActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView   mIdTitleBar;
    TextView       mIdAdd;
    LinearLayout   mIdEmpty;
    GridView       mIdGridview;
    private static final String TAG = "ZxingHistoryOneActivity";
    /**
     * Each non-GIF jump in addMethod reuses this field, so it holds only the last intent started.
     */
    private Intent mIntent;
    /**
     * The type that jump put into the intent, read back in onCreate, so a screen that the system
     * recreates keeps it and a later jump does not change it.
     */
    private CameraEnum mCameraEnum;

    public static void jump(Context context, CameraEnum cameraEnum) {
        Intent intent = new Intent(context, ZxingHistoryOneActivity.class);
        intent.putExtra("cameraEnum", cameraEnum);
        // An Application context has no task, so NEW_TASK is added only when starting from ZxingMyApp.
        // From an Activity, the screen stays in the caller's task.
        if (context instanceof ZxingMyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_history_one);
        // The launch must carry this extra. setTitle, showData and addMethod all call methods on
        // it or switch on it.
        mCameraEnum = (CameraEnum) getIntent().getSerializableExtra("cameraEnum");
        initView();
        setTitle();
    }

    private void setTitle() {
        mIdTitleBar.setTitle(mCameraEnum.getName());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // The menu button and the add button both lead to addMethod.
                addMethod();
            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the grid each time the user returns, for
        // example from the editor or a scan.
        showData();
    }

    private List<HistoryBean> mHistoryList;

    private void showData() {
        // The empty placeholder shows only when the query returns no records. A new adapter is set
        // on each call instead of updating the old one.
        mHistoryList = HistoryBeanSqlUtil.getInstance().searchByType(mCameraEnum);
        if (mHistoryList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        mIdGridview.setAdapter(new MyAdapter(mHistoryList));
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdAdd = findViewById(R.id.id_add);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);

        mIdAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_add) {
            addMethod();
        }
    }

    /**
     * 添加
     */
    private void addMethod() {
        // Gif starts the GIF editor with both arguments null. Zxing and PhoneToPC open the class
        // the enum itself returns from getCls, and ID_Card opens IDCardActivity. Every other type,
        // Doc included, goes to the image picker.
        switch (mCameraEnum) {
            case Gif:
                GifEditActivity.jump(ZxingHistoryOneActivity.this, null, null);
                break;
            case Zxing:
            case PhoneToPC:
                mIntent = new Intent(ZxingHistoryOneActivity.this, mCameraEnum.getCls());
                startActivity(mIntent);
                break;
            case ID_Card:
                mIntent = new Intent(ZxingHistoryOneActivity.this, IDCardActivity.class);
                startActivity(mIntent);
                break;
            default:
                // The picker runs only after storage permission passes. A refusal does nothing.
                YYPerUtils.sdMIThree(ZxingHistoryOneActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isPass, String msg) {
                        if (isPass) {
                            // Asks the picker for a single picture. Cancelling does nothing.
                            YYChoseSDK.getInstance(ZxingHistoryOneActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onResult(ArrayList<Photo> photoList, boolean original) {
                                    // Only the first photo's path is read, since the picker was
                                    // asked for one.
                                    String path = photoList.get(0).path;
                                    // If resolve reports failure, nothing happens. On success a
                                    // Doc image goes on to cropping, and other types refresh the
                                    // grid; showData touches views, so it is posted to the UI
                                    // thread.
                                    CameraToolUtils.getInstance().resolve(mCameraEnum, BitmapFactory.decodeFile(path), false, new CameraToolUtils.OnToolResultListener() {
                                        @Override
                                        public void result(boolean success,String id, String imgPath, Bitmap bitmap) {
                                            if (success){
                                                if (mCameraEnum.equals(CameraEnum.Doc)){
                                                    SmartCropperActivity.crop(ZxingHistoryOneActivity.this,imgPath,false);
                                                }else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showData();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Wraps the list loaded in showData. getItem and getItemId return fixed values, so the grid
     * relies only on getView and the tap listener it attaches.
     */
    private class MyAdapter extends BaseAdapter {
        private List<HistoryBean> mList;

        public MyAdapter(List<HistoryBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell without reusing convertView, so every cell is built
            // from scratch with its own listener.
            View                 inflate = View.inflate(ZxingHistoryOneActivity.this, R.layout.zem_history, null);
            ImageView            imageView = inflate.findViewById(R.id.id_img);
            TextView             nameView  = inflate.findViewById(R.id.id_name);
            TextView             timeView  = inflate.findViewById(R.id.id_detail);
            final HistoryBean    history = mList.get(position);
            // Memory and disk caching are both off. An image file rewritten in place, for example
            // after editing, is therefore read from disk again rather than shown from a cached
            // copy.
            RequestOptions       options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(ZxingHistoryOneActivity.this).load(history.getImgPath()).apply(options).into(imageView);
            // The label and the tap target follow the type stored on the record, not mCameraEnum,
            // although showData loads only mCameraEnum's records.
            final CameraEnum cameraEnum = CameraEnum.getCameraEnum(history.getCameraType());
            nameView.setText(cameraEnum.getName());
            timeView.setText(history.getTime());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gif entries open the GIF result for their file. Every other type opens the
                    // image editor with the record's history ID and image path.
                    switch (cameraEnum) {
                        case Gif:
                            GifResultActivity.jump(ZxingHistoryOneActivity.this, history.getImgPath());
                            break;
                        default:
                            ImgEditActivity.jump(ZxingHistoryOneActivity.this, history.getHistoryID(), history.getImgPath());
                            break;
                    }
                }
            });
            return inflate;
        }
    }
}
