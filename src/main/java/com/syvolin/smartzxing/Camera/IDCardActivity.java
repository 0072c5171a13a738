/*
 * Lets the user set an ID card's front and back, either from the camera extras or by tapping a
 * preview to pick an album image. On done, it stacks both sides on a white canvas, each scaled to
 * the same width. The combined image is saved and recorded as an ID_Card history entry with the
 * two source paths. It is then made into a one-page PDF and offered for sharing, after which the
 * screen closes.
 */
package com.syvolin.smartzxing.Camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvolin.smartzxing.AD.OnBasicListener;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.ImgUtil;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ID card copy: front and back (extras "frontPath"/"backPath", or picked from the album) become one image,
 * a history record and a PDF to share.
 */
public class IDCardActivity extends BaseActivity {

    /**
     * Each side is drawn 800 px wide, with 40 px white margins around and between the sides.
     */
    private static final int WIDTH = 800;
    private static final int MARGIN = 40;

    private ImageView mIdFront;
    private ImageView mIdBack;
    private String mFrontPath;
    private String mBackPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_idcard);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        mIdFront = findViewById(R.id.id_front);
        mIdBack = findViewById(R.id.id_back);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
        mFrontPath = getIntent().getStringExtra("frontPath");
        mBackPath = getIntent().getStringExtra("backPath");
        // Either extra may be missing, in which case show leaves that preview empty.
        show();
        mIdFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(true);
            }
        });
        mIdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(false);
            }
        });
        findViewById(R.id.id_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void show() {
        // A null path clears the image, and an unreadable file also gives null from decodeFile.
        mIdFront.setImageBitmap(mFrontPath == null ? null : BitmapFactory.decodeFile(mFrontPath));
        mIdBack.setImageBitmap(mBackPath == null ? null : BitmapFactory.decodeFile(mBackPath));
    }

    private void pick(final boolean front) {
        YYChoseSDK.getInstance(this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOri) {
                if (front) {
                    // The picked album path replaces the current side, and both previews are
                    // redrawn.
                    mFrontPath = photos.get(0).path;
                } else {
                    mBackPath = photos.get(0).path;
                }
                show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void done() {
        // Both sides are decoded again here, so camera shots and album picks are handled the same
        // way.
        Bitmap front = mFrontPath == null ? null : BitmapFactory.decodeFile(mFrontPath);
        Bitmap back = mBackPath == null ? null : BitmapFactory.decodeFile(mBackPath);
        if (front == null || back == null) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "请先选择身份证正反面");
            return;
        }
        // Each height keeps its side's aspect ratio, and multiplying before dividing keeps integer
        // precision. For example, a 1600×1000 front gives 800*1000/1600 = 500, and a 1200×900 back
        // gives 600.
        int frontH = WIDTH * front.getHeight() / front.getWidth();
        int backH = WIDTH * back.getHeight() / back.getWidth();
        // For that example the canvas is 880 wide and 500 + 600 + 120 = 1220 high, with margins
        // above, between and below the sides.
        Bitmap card = Bitmap.createBitmap(WIDTH + 2 * MARGIN, frontH + backH + 3 * MARGIN, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // In the example the front fills (40, 40) to (840, 540); a null source rect scales the
        // whole bitmap into that space.
        canvas.drawBitmap(front, null, new Rect(MARGIN, MARGIN, MARGIN + WIDTH, MARGIN + frontH), paint);
        // The back starts one margin below the front, from y 580 to 1180 in the example, leaving
        // the last 40 px as the bottom margin.
        canvas.drawBitmap(back, null, new Rect(MARGIN, 2 * MARGIN + frontH, MARGIN + WIDTH, 2 * MARGIN + frontH + backH), paint);
        String cardPath = ImgUtil.saveBitmapToAPP(card, TimeUtils.createID());
        // imgList keeps the two source paths, and the result text is empty.
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(CameraEnum.ID_Card, cardPath, new ArrayList<>(Arrays.asList(mFrontPath, mBackPath)), ""));
        // On success, msg is the value handed to the share dialog; otherwise it is the error text.
        PDFUtils.getInstance().savePdf(this, TimeUtils.createID(), Arrays.asList(cardPath), new OnBasicListener() {
            @Override
            public void result(final boolean success, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed PDF shows an error and keeps the screen open so the user can
                        // try again.
                        if (!success) {
                            YYSDK.toast(YYSDK.YToastEnum.err, msg);
                            return;
                        }
                        ShareUtils.getInstance().shareFileDialog(IDCardActivity.this, msg, new OnBasicListener() {
                            @Override
                            public void result(boolean success, String msg) {
                                // The screen closes whatever the share dialog reports.
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
