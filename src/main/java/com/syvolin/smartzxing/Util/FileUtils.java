package com.syvolin.smartzxing.Util;

import android.os.Environment;

import com.syvolin.smartzxing.AD.ZxingADSDK;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Writes text into external storage / appFlag / save / name.txt; returns the path, or "" on failure.
     */
    public static String saveFile(String name, String text) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag + "/save");
        dir.mkdirs();
        File file = new File(dir, name + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
