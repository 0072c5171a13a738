package com.syvolin.smartzxing.Util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.AD.ZxingMyApp;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {

    /**
     * Saves a new PNG named by id in the app's own storage and returns its path.
     */
    public static String saveBitmapToAPP(Bitmap bitmap, String id) {
        File dir = new File(ZxingMyApp.getContext().getFilesDir(), "img");
        dir.mkdirs();
        return saveBitmapToFile(bitmap, new File(dir, id + ".png"));
    }

    /**
     * Saves a PNG into the public album folder (external storage / appFlag) and returns its path.
     */
    public static String saveBitmapToAPPFile(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ZxingADSDK.appFlag);
        dir.mkdirs();
        return saveBitmapToFile(bitmap, new File(dir, name + ".png"));
    }

    /**
     * Writes over the file (JPEG for a .jpg/.jpeg name, PNG otherwise); returns its path, or "" when writing fails.
     */
    public static String saveBitmapToFile(Bitmap bitmap, File file) {
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Asks the media scanner to add the file, so that the album shows it.
     */
    public static void noticSystem(String path) {
        ZxingMyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
