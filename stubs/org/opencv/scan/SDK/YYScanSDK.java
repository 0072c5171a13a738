/* Stand-in for the OpenCV-based document scan SDK (not served by any registry): pages come from the
 * camera stand-in; filterImage enhances a page (grey conversion plus a linear contrast stretch). */
package org.opencv.scan.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youyi.yyviewsdklibrary.View.CameraStandIn;

import java.util.ArrayList;
import java.util.List;

public class YYScanSDK {

    private static YYScanSDK sInstance;

    public interface OnBitmapListResultListener {
        void result(boolean isSuccess, List<Bitmap> bitmapList);
    }

    public static synchronized YYScanSDK getInstance() {
        if (sInstance == null) {
            sInstance = new YYScanSDK();
        }
        return sInstance;
    }

    /** Each camera picture is one page: one pass over the camera stand-in's images. */
    public void cameraScan(Context context, OnBitmapListResultListener listener) {
        List<Bitmap> pages = new ArrayList<>();
        int count = CameraStandIn.imageCount();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = CameraStandIn.takePicture();
            if (bitmap != null) {
                pages.add(bitmap);
            }
        }
        listener.result(!pages.isEmpty(), pages);
    }

    public void filterImage(Context context, String path, OnBitmapListResultListener listener) {
        List<Bitmap> result = new ArrayList<>();
        Bitmap src = path == null ? null : BitmapFactory.decodeFile(path);
        if (src == null) {
            listener.result(false, result);
            return;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int min = 255;
        int max = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = (int) Math.round(0.299 * ((p >> 16) & 0xFF) + 0.587 * ((p >> 8) & 0xFF) + 0.114 * (p & 0xFF));
            pixels[i] = grey;
            min = Math.min(min, grey);
            max = Math.max(max, grey);
        }
        int range = max - min;
        for (int i = 0; i < pixels.length; i++) {
            int g = range == 0 ? pixels[i] : (pixels[i] - min) * 255 / range;
            pixels[i] = 0xFF000000 | (g << 16) | (g << 8) | g;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        result.add(out);
        listener.result(true, result);
    }
}
