/* Stand-in for the device camera (no camera exists here): each shot is the next image file of the
 * folder named by the system property "camera.dir", in file-name order, cycling back to the first. */
package com.youyi.yyviewsdklibrary.View;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraStandIn {

    private static int sIndex = 0;

    public static synchronized Bitmap takePicture() {
        List<File> images = images();
        if (images.isEmpty()) {
            return null;
        }
        File file = images.get(sIndex % images.size());
        sIndex = (sIndex + 1) % images.size();
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static int imageCount() {
        return images().size();
    }

    private static List<File> images() {
        List<File> list = new ArrayList<>();
        String dir = System.getProperty("camera.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".webp") || name.endsWith(".bmp") || name.endsWith(".gif"))) {
                    list.add(f);
                }
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return list;
    }
}
