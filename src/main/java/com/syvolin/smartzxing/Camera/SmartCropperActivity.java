/*
 * Lets the user adjust a crop frame over an image file and then writes the crop back. crop()
 * starts the screen with the image path and a document flag. onCreate decodes the file, hands the
 * bitmap to CropImageView, and sets the frame to the whole image once the view is laid out. Done
 * saves the crop to the same path and, for documents, opens the Doc history list before closing.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

import me.pqpo.smartcropperlib.view.CropImageView;

public class SmartCropperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate from the extras that crop() sets, like the fields in ImgEditActivity.
     */
    private String mImgPath;
    private boolean mIsDoc;
    /**
     * These views are bound in initView(), which onCreate calls after setContentView.
     */
    CropImageView mIvCrop;
    TextView mBtnCancel;
    TextView mBtnDone;
    private Bitmap mBitmap;

    /**
     * Adds no NEW_TASK flag, so the caller must pass an activity context.
     */
    public static void crop(Context context, String imgPath, boolean isDoc) {
        context.startActivity(new Intent(context, SmartCropperActivity.class).putExtra("imgPath", imgPath).putExtra("isDoc", isDoc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zxingac_smart_cropper);
        mImgPath = getIntent().getStringExtra("imgPath");
        mIsDoc = getIntent().getBooleanExtra("isDoc", false);
        initView();
        mBitmap = BitmapFactory.decodeFile(mImgPath);
        // A missing or undecodable file makes decodeFile return null, and the screen then shows a
        // toast and closes at once.
        if (null!=mBitmap) {
            mIvCrop.setImageToCrop(mBitmap);
            // Posted so it runs after layout, once the view knows its size; before layout, a
            // view's width and height are still zero.
            mIvCrop.post(new Runnable() {
                @Override
                public void run() {
                    mIvCrop.setFullImgCrop();
                }
            });
        }else {
            YYSDK.toast(YYSDK.YToastEnum.err, "图片为空！");
            finish();
        }
    }

    private void initView() {
        mIvCrop = findViewById(R.id.iv_crop);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnDone = findViewById(R.id.btn_done);
        mBtnCancel.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                // Saves the cropped bitmap to the file at the current path and keeps the path that
                // saveBitmapToFile returns.
                mImgPath=ImgUtil.saveBitmapToFile(mIvCrop.crop(), new File(mImgPath));
                YYSDK.toast(YYSDK.YToastEnum.success, "保存成功！");
                // Only document crops open the Doc history list. In both cases the cropper then
                // finishes.
                if (mIsDoc){
                    ZxingHistoryOneActivity.jump(SmartCropperActivity.this, CameraEnum.Doc);
                }
                finish();
                break;
        }
    }
}
