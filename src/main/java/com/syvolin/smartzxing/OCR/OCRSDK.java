package com.syvolin.smartzxing.OCR;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvolin.smartzxing.Bean.AddOcrbean;
import com.syvolin.smartzxing.Util.DataUtil;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Text recognition with Tesseract (chi_sim + eng), ten calls a day.
 */
public class OCRSDK {
    private static final OCRSDK ourInstance = new OCRSDK();
    private static final int DAY_LIMIT = 10;
    private Handler mHandler;

    public static OCRSDK getInstance() {
        return ourInstance;
    }

    private OCRSDK() {
    }

    public interface OnOCRResultListener {
        void result(String contentString);
    }

    public void init() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each call counts against today; past the limit it posts AddOcrbean and recognises nothing.
     * Otherwise the text ("" when none is found) reaches the listener on the main thread.
     */
    public void startOCR(Context context, final String imgPath, final OnOCRResultListener listener) {
        String day = TimeUtils.getAlarmTimeDay();
        int num = DataUtil.getAccountingNum(context, day);
        if (num >= DAY_LIMIT) {
            EventBus.getDefault().post(new AddOcrbean());
            return;
        }
        DataUtil.setAccountingNum(context, day, num + 1);
        if (mHandler == null) {
            init();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = recognise(imgPath);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.result(text);
                    }
                });
            }
        });
    }

    private static String recognise(String imgPath) {
        try {
            Process process = new ProcessBuilder("tesseract", imgPath, "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
            return process.waitFor() == 0 ? out.toString("UTF-8").trim() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
