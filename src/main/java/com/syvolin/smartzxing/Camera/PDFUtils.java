/*
 * Builds a PDF from a list of image files, with one image per page and each page sized to its
 * image. savePdf first asks for storage permission through YYPerUtils. When permission is granted,
 * the work runs inside a task given to BackgroundExecutor, and the listener receives either true
 * with the file's absolute path or false with an error message. The listener is called from inside
 * that task, not from the caller's own code path.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.AD.OnBasicListener;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * PDF生成工具
 */
public class PDFUtils {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final PDFUtils ourInstance = new PDFUtils();

    public static PDFUtils getInstance() {
        return ourInstance;
    }

    private PDFUtils() {
    }

    /**
     * 保存PDF
     */
    public void savePdf(final Context context, final String fileName, final List<String> imagePathList, final OnBasicListener onBasicListener) {
        // Everything happens in this permission callback. On refusal, only a toast is shown and
        // onBasicListener is not called at all.
        YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean allGranted, String rejectPermission) {
                if (allGranted) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream out = null;
                            try {
                                // Output goes to a folder named by ZxingADSDK.appFlag under external
                                // storage. Reusing a fileName overwrites the earlier PDF.
                                File root = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag);
                                if (!root.exists()) root.mkdirs();
                                File file = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag, fileName + ".pdf");
                                if (!file.exists()) {
                                    File dir = new File(file.getParent());
                                    dir.mkdirs();
                                    file.createNewFile();
                                }
                                Document document = new Document();
                                // Zero margins let each image cover its whole page with no border.
                                document.setMargins(0, 0, 0, 0);
                                out = new FileOutputStream(file.getAbsolutePath());
                                PdfWriter.getInstance(document, out);
                                document.open();
                                Image image;
                                // The page size is set before newPage because iText applies a new
                                // size only to the next page it opens. For example, an image
                                // reported as 800 by 600 gets an 800 by 600 page of its own.
                                for (int i = 0; i < imagePathList.size(); i++) {
                                    // Reads the image from its path. An unreadable path throws,
                                    // which ends the whole run in the catch with no PDF reported.
                                    image = Image.getInstance(imagePathList.get(i));
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
                                    document.newPage();
                                    document.add(image);
                                }
                                // Closing writes out the finished PDF, and the success callback
                                // fires only after that.
                                document.close();
                                if (null != onBasicListener) {
                                    onBasicListener.result(true, file.getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (null != onBasicListener) {
                                    // The failure text is a fixed prefix followed by the
                                    // exception's message.
                                    onBasicListener.result(false, "操作失败：" + e.getMessage());
                                }
                            } finally {
                                // document.close() closes it on success; a failure part way does not.
                                try {
                                    if (out != null) out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // The permission was refused, so the failure toast shows and no file is
                    // written.
                    YYSDK.toast(YYSDK.YToastEnum.warn, "保存失败！");
                }
            }
        });

    }
}
