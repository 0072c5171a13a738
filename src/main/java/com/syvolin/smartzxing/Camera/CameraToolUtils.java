/*
 * Resolves a picture according to its CameraEnum. After a null check it saves the bitmap, then
 * runs OCR asynchronously for OCR and Language, decodes a QR code on the calling thread for Zxing,
 * or simply records the picture for other types. Success goes through save, which inserts a
 * HistoryBean and calls the listener before any result screen opens. A recognition failure calls
 * the listener with false and creates no record.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.OCR.OCRSDK;
import com.syvolin.smartzxing.OCR.ToolLanguageActivity;
import com.syvolin.smartzxing.OCR.ToolOcrResultActivity;
import com.syvolin.smartzxing.Util.ImgUtil;
import com.syvolin.smartzxing.Util.TimeUtils;

/**
 * Saves a picture, recognises it by type, keeps a history record and, when asked, opens the result.
 */
public class CameraToolUtils {
    private static final CameraToolUtils ourInstance = new CameraToolUtils();

    public static CameraToolUtils getInstance() {
        return ourInstance;
    }

    private CameraToolUtils() {
    }

    public interface OnToolResultListener {
        /**
         * msg is the new historyID on success, the error text otherwise.
         */
        void result(boolean success, String msg, String imgPath, Bitmap bitmap);
    }

    public void resolve(final CameraEnum type, final Bitmap bitmap, final boolean open, final OnToolResultListener listener) {
        // A null bitmap fails at once with an empty path, before anything is saved.
        if (bitmap == null) {
            listener.result(false, "图片为空！", "", null);
            return;
        }
        // The image is saved before recognition, so a failed recognition still leaves the file and
        // reports its path.
        final String imgPath = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.createID());
        switch (type) {
            case OCR:
            case Language:
                // The OCR result arrives later through the callback, so callers cannot rely on the
                // listener being called before resolve returns.
                OCRSDK.getInstance().startOCR(ZxingMyApp.getContext(), imgPath, new OCRSDK.OnOCRResultListener() {
                    @Override
                    public void result(String contentString) {
                        if (TextUtils.isEmpty(contentString)) {
                            listener.result(false, "未识别到文字！", imgPath, bitmap);
                            return;
                        }
                        HistoryBean bean = save(type, imgPath, contentString, listener, bitmap);
                        if (open) {
                            Intent intent;
                            // OCR opens its result screen by historyID, while Language is given
                            // the image path and the text directly.
                            if (type == CameraEnum.OCR) {
                                intent = new Intent(ZxingMyApp.getContext(), ToolOcrResultActivity.class);
                                intent.putExtra("historyID", bean.getHistoryID());
                            } else {
                                intent = new Intent(ZxingMyApp.getContext(), ToolLanguageActivity.class);
                                intent.putExtra("languagePath", imgPath);
                                intent.putExtra("textValue", contentString);
                            }
                            // This flag is needed because the activity is started from the
                            // application context, outside any task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ZxingMyApp.getContext().startActivity(intent);
                        }
                    }
                });
                break;
            case Zxing:
                // Decoding runs on the calling thread, so for Zxing the listener fires before
                // resolve returns.
                String content = ZxingSdk.decode(bitmap);
                if (TextUtils.isEmpty(content)) {
                    listener.result(false, "未识别到二维码！", imgPath, bitmap);
                    return;
                }
                HistoryBean bean = save(type, imgPath, content, listener, bitmap);
                if (open) {
                    ImgEditActivity.jump(ZxingMyApp.getInstance(), bean.getHistoryID(), imgPath);
                }
                break;
            default:
                // Other types store the image with an empty result and report success immediately.
                save(type, imgPath, "", listener, bitmap);
                break;
        }
    }

    private HistoryBean save(CameraEnum type, String imgPath, String result, OnToolResultListener listener, Bitmap bitmap) {
        // HistoryBean turns the null image list into an empty list.
        HistoryBean bean = new HistoryBean(type, imgPath, null, result);
        HistoryBeanSqlUtil.getInstance().add(bean);
        listener.result(true, bean.getHistoryID(), imgPath, bitmap);
        return bean;
    }
}
