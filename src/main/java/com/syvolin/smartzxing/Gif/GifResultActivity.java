/*
 * Shows a finished GIF with its file path, and the title bar menu offers to share or delete it.
 * jump() passes the path as an intent extra, onCreate reads it before the views use it, and both
 * menu actions work on that same path.
 */
package com.syvolin.smartzxing.Gif;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Camera.ShareUtils;
import com.syvolin.smartzxing.R;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

public class GifResultActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    ImageView mIdImg;
    TextView mIdResult;
    /**
     * Read in onCreate from the intent extra that jump() sets.
     */
    private String mImgPath;

    public static void jump(Context context, String imgPath) {
        Intent intent = new Intent(context, GifResultActivity.class);
        intent.putExtra("imgPath", imgPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_git_result);
        // Read before the views are filled, since both the label and the image use it; a missing
        // extra leaves it null.
        mImgPath = getIntent().getStringExtra("imgPath");
        initView();
        init();
        mIdResult.setText("路径：\n" + mImgPath);
        // Memory and disk caching are turned off so the image is read from the file each time,
        // because the edit screen can overwrite an existing GIF at the same path.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop();
        Glide.with(this).load(mImgPath).apply(requestOptions).into(mIdImg);
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                String[] mSelect = {"分享文件", "删除文件"};
                YYSDK.getInstance().showPopup(GifResultActivity.this, mSelect, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String s) {
                        // Position 0 shares the file and position 1 deletes it, matching the order
                        // of the menu labels.
                        switch (position) {
                            case 0:
                                ShareUtils.getInstance().shareFile(GifResultActivity.this, mImgPath);
                                break;
                            case 1:
                                // The file is deleted only after the confirmation dialog;
                                // cancelling does nothing.
                                YYSDK.getInstance().showSure(GifResultActivity.this, "温馨提示", "删除后，将无法恢复，您确定要删除吗？", "取消", "确定", true, true, new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        try {
                                            File file = new File(mImgPath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The screen closes after confirmation whether or not the
                                        // file existed or was removed.
                                        finish();
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdResult = findViewById(R.id.id_result);
    }
}
