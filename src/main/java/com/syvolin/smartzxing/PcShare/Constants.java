/*
 * Shared values for the PC-share code: an HTTP port number and a folder on external storage named
 * by ZxingADSDK.appShareFile.
 */
package com.syvolin.smartzxing.PcShare;

import android.os.Environment;

import com.syvolin.smartzxing.AD.ZxingADSDK;

import java.io.File;

public class Constants {

    public  static  final int HTTP_PORT=12345;
    public static final File DIR = new File(Environment.getExternalStorageDirectory() + File.separator + ZxingADSDK.appShareFile);
}
