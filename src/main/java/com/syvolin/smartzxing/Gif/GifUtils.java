/*
 * Encodes a list of frames into a GIF file on a background executor. Two bitmap helpers sit
 * alongside it: one scales a bitmap to a target width and one writes a bitmap out as a PNG file.
 * makeGif scales each frame with zoomImg and gives it its own delay, then recycles the source
 * bitmaps and reports the outcome to the listener.
 */
package com.syvolin.smartzxing.Gif;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.syvolin.smartzxing.AD.OnBasicListener;
import com.syvolin.smartzxing.Gif.Core.GifFrameBean;
import com.syvolin.smartzxing.Gif.Core.GifHelper;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class GifUtils {


    /**
     * The single instance is created eagerly; the class holds no state of its own.
     */
    private static final GifUtils ourInstance = new GifUtils();

    public static GifUtils getInstance() {
        return ourInstance;
    }

    private GifUtils() {
    }


    public void makeGif(final File path, final int width, final List<GifFrameBean> gifFrameBeanList, final OnBasicListener onBasicListener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    GifHelper gifHelper = new GifHelper();
                    gifHelper.setRepeat(-1);
                    Log.d("kaka", "bitmapsToGif: 图片开始生成" + gifHelper.start(path.getAbsolutePath()));
                    for (int i = 0; i < gifFrameBeanList.size(); i++) {
                        Bitmap bitmap = zoomImg(gifFrameBeanList.get(i).getBitmap(), width);
                        Log.d("GifUtils", "gifFrameBeanListgetDelay():" + gifFrameBeanList.get(i).getDelay());
                        // The delay is set before each addFrame, so every frame takes its own
                        // value.
                        gifHelper.setDelay(gifFrameBeanList.get(i).getDelay());
                        gifHelper.addFrame(bitmap);
                    }
                    Log.d("kaka", "bitmapsToGif: 图片生成完毕" + gifHelper.finish());
                    // On success the source bitmaps are recycled after encoding, so callers must
                    // not draw them afterwards.
                    for (GifFrameBean gifFrameBean : gifFrameBeanList) {
                        Bitmap bitmap = gifFrameBean.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    if (onBasicListener != null) {
                        // Success reports the output path as the message, and any exception
                        // reports failure instead.
                        onBasicListener.result(true, path.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onBasicListener != null) {
                        onBasicListener.result(false, "操作失败");
                    }
                }
            }
        });
    }

    /**
     * 对图片进行缩放处理
     */
    public static Bitmap zoomImg(Bitmap bitmap, int width) {
        // 获得图片的宽高
        int width_ori = bitmap.getWidth();
        int height_ori = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = width / (float) width_ori;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Both axes use the width ratio, which keeps the aspect ratio: a 500 by 800 image at width
        // 1000 scales by 2.0 to 1000 by 1600.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width_ori, height_ori, matrix, true);
    }

    /**
     * Compresses the bitmap to PNG in memory, where the quality value has no effect for this
     * lossless format. The bytes are then copied through a 10-byte buffer into a second buffer and
     * written to the file. It returns the absolute path, or an empty string if any step throws.
     */
    public static String saveBitmapToAPP(Bitmap bitmap, File file) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            int length = 0;
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            while ((length = isBm.read(buffer)) != -1) {
                outSteam.write(buffer, 0, length);
            }
            fileOutputStream.write(outSteam.toByteArray());
            outSteam.close();
            isBm.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
