package com.syvolin.smartzxing.Gif.Core;

import android.graphics.Bitmap;

/**
 * One GIF frame: its image and how long it shows, in milliseconds.
 */
public class GifFrameBean {
    private Bitmap bitmap;
    private int delay;

    public GifFrameBean(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDelay() {
        return delay;
    }
}
