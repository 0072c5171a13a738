/*
 * Shows one saved capture full screen with a single row of actions for the history record it
 * belongs to. jump() puts the image path and history id into the intent. onCreate decodes the
 * image into the zoomable view, then showGridView() loads the record by id and builds the menu
 * from the record's camera type. Each grid cell sends its click through a switch on MenuEnum, and
 * the restart and edit actions switch again on the camera type to pick the next screen. The record
 * and camera type are loaded once in onCreate and read by every click handler, so changes made
 * elsewhere show up only when the screen is created again.
 */
package com.syvolin.smartzxing.Camera;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Gif.GifEditActivity;
import com.syvolin.smartzxing.OCR.OCRSDK;
import com.syvolin.smartzxing.OCR.ToolLanguageActivity;
import com.syvolin.smartzxing.OCR.ToolOcrResultActivity;
import com.syvolin.smartzxing.R;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImgEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in initView(), which onCreate calls after setContentView; these views are null before
     * that point.
     */
    PhotoView mIdPhotoView;
    GridView mIdGridview;
    ImageView mIdBack;
    /**
     * Both are read from the intent that jump() builds, so a recreated screen keeps them and a
     * later jump() does not change them.
     */
    private String mImgPath;
    private String mHistoryID;
    /**
     * Holds the intents built by the Language restart callback and the ID_Card edit branch; each
     * use overwrites it before it is started.
     */
    private Intent mIntent;
    /**
     * Set by showGridView(); the result action reads its result text and the edit action reads its
     * image list.
     */
    private HistoryBean mHistoryBean;
    private CommonAdapter<MenuEnum> mCommonAdapter;

    /**
     * Use this to start the screen, since onCreate reads the extras set here.
     */
    public static void jump(Context context, String historyID, String imgPath) {
        Intent intent = new Intent(context, ImgEditActivity.class);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("historyID", historyID);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, and here the flag is added only for a ZxingMyApp context.
        if (context instanceof ZxingMyApp)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The full-screen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zxingac_img_edit);
        mImgPath = getIntent().getStringExtra("imgPath");
        mHistoryID = getIntent().getStringExtra("historyID");
        // Must come before the next lines, which use mIdPhotoView directly and mIdGridview through
        // showGridView().
        initView();
        mIdPhotoView.setEnabled(true);
        // decodeFile reads the whole image at full size and returns null for a missing or
        // undecodable path.
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));
        showGridView();
    }

    private void showGridView() {
        // Looks up the record by the id from the intent. The next line reads its camera type
        // straight away.
        mHistoryBean = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID);
        List<MenuEnum> list = new ArrayList<>();
        CameraEnum cameraEnum = CameraEnum.getCameraEnum(mHistoryBean.getCameraType());
        // The camera type picks the menu. OCR and Language get share, result, restart and delete.
        // Gif, ID_Card and Doc get share, edit and delete. Zxing gets share, result and delete. A
        // type not named here leaves the list empty.
        switch (cameraEnum) {
            case OCR:
            case Language:
                list.add(MenuEnum.share);
                list.add(MenuEnum.result);
                list.add(MenuEnum.restart);
                list.add(MenuEnum.delete);
                break;
            case Gif:
            case ID_Card:
            case Doc:
                list.add(MenuEnum.share);
                list.add(MenuEnum.edit);
                list.add(MenuEnum.delete);
                break;
            case Zxing:
                list.add(MenuEnum.share);
                list.add(MenuEnum.result);
                list.add(MenuEnum.delete);
                break;
        }
        // One column per action keeps all actions in one row. For example, an OCR record has four
        // items and so four columns, and a Zxing record has three.
        mIdGridview.setNumColumns(list.size());
        // Binds each MenuEnum to a zem_img cell, which shows the enum's icon and label.
        mCommonAdapter = new CommonAdapter<MenuEnum>(this, R.layout.zem_img, list) {
            @Override
            protected void convert(ViewHolder holder, MenuEnum menuEnum, int position) {
                ImageView imageView = holder.getView(R.id.id_img);
                TextView nameView = holder.getView(R.id.id_name);
                LinearLayout pressLayout = holder.getView(R.id.id_press);
                // The enum stores a drawable resource id, and Glide loads that id into the icon
                // view.
                Glide.with(ImgEditActivity.this).load(menuEnum.getImg()).into(imageView);
                nameView.setText(menuEnum.getName());
                // The listener is set on the cell's press layout and holds this cell's menuEnum,
                // so each cell runs only its own action.
                pressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (menuEnum) {
                            case share:
                                // Shares the file at mImgPath, which is the image shown on this
                                // screen.
                                ShareUtils.getInstance().shareFile(ImgEditActivity.this, mImgPath);
                                break;
                            case result:
                                // Shows the record's result text in a dialog. Confirm copies that
                                // same text to the clipboard and shows a success toast; cancel
                                // does nothing more.
                                YYSDK.getInstance().showSure(ImgEditActivity.this, "识别结果", mHistoryBean.getResult(),
                                        "取消", "复制结果", true, true, new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                setCopyText(ImgEditActivity.this, mHistoryBean.getResult());
                                                YYSDK.toast(YYSDK.YToastEnum.success, "复制成功！");
                                            }
                                        }, new OnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                break;
                            // The menu offers restart only for OCR and Language records, so those
                            // two branches are the ones reached from the grid.
                            case restart:
                                switch (cameraEnum) {
                                    case OCR:
                                        // OCR opens the result screen again with only the history
                                        // id. CLEAR_TOP drops any activities above an existing
                                        // instance of that screen. NEW_TASK is needed because the
                                        // start goes through ZxingMyApp's context rather than this
                                        // activity.
                                        Intent intent = new Intent(ZxingMyApp.getInstance(), ToolOcrResultActivity.class);
                                        intent.putExtra("historyID", mHistoryID);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ZxingMyApp.getContext().startActivity(intent);
                                        break;
                                    case Language:
                                        // Language runs OCR on the image again. When the listener
                                        // gets the text, it opens the language screen with the
                                        // image path and the new text.
                                        OCRSDK.getInstance().startOCR(ZxingMyApp.getContext(), mImgPath, new OCRSDK.OnOCRResultListener() {
                                            @Override
                                            public void result(String contentString) {
                                                mIntent = new Intent(ZxingMyApp.getContext(), ToolLanguageActivity.class);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mIntent.putExtra("languagePath", mImgPath);
                                                mIntent.putExtra("textValue", contentString);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ZxingMyApp.getContext().startActivity(mIntent);
                                            }
                                        });
                                        break;
                                    default:
                                        YYSDK.toast(YYSDK.YToastEnum.warn, "不支持此操作！");
                                        break;
                                }
                                break;
                            case edit:
                                switch (cameraEnum) {
                                    case Gif:
                                        // Gif editing receives the record's whole image list
                                        // together with its history id.
                                        GifEditActivity.jump(ImgEditActivity.this, mHistoryID, mHistoryBean.getImgList());
                                        break;
                                    case ID_Card:
                                        // ID_Card expects the front image at index 0 and the back
                                        // at index 1. A list with fewer than two entries makes get
                                        // throw.
                                        List<String> paths = mHistoryBean.getImgList();
                                        mIntent = new Intent(ImgEditActivity.this, IDCardActivity.class);
                                        mIntent.putExtra("frontPath", paths.get(0));
                                        mIntent.putExtra("backPath", paths.get(1));
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity( mIntent);
                                        break;
                                    case Doc:
                                        // The crop is started with isDoc true, so after saving,
                                        // the cropper opens the Doc history list.
                                        SmartCropperActivity.crop(ImgEditActivity.this, mImgPath, true);
                                        break;
                                    default:
                                        YYSDK.toast(YYSDK.YToastEnum.warn, "不支持此操作！");
                                        break;
                                }
                                break;
                            case delete:
                                YYSDK.getInstance().showSure(ImgEditActivity.this, "温馨提示",
                                        "删除后，将无法恢复，您确定要删除吗？",
                                        "取消", "确定", true, true, new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Deletes the record by id, then closes the screen,
                                                // since the record it shows no longer exists.
                                                HistoryBeanSqlUtil.getInstance().delByID(mHistoryID);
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
        };
        mIdGridview.setAdapter(mCommonAdapter);
    }


    private void initView() {
        mIdPhotoView = findViewById(R.id.id_photo_view);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdBack = findViewById(R.id.id_back);
        mIdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener. Grid cells use their own
        // listeners.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
        }
    }


    /**
     * 复制内容
     */
    public void setCopyText(Context mContext, String text) {
        // Puts the text on the system clipboard as plain text labelled "Label", replacing the
        // current clip. Any exception is only printed, so the caller's success toast still
        // appears.
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cmb.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each action carries its label and icon resource, which the grid adapter reads. The setters
     * change the shared enum constant, so a change is seen by every later use of it.
     */
    public enum MenuEnum {
        share("分享图片", R.drawable.a_share),
        result("显示结果", R.drawable.a_result),
        restart("重新识别", R.drawable.a_restart),
        edit("重新编辑", R.drawable.a_edit),
        delete("删除记录", R.drawable.a_delete);

        private String name;
        private int img;

        MenuEnum(String name, int img) {
            this.name = name;
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }
    }
}
