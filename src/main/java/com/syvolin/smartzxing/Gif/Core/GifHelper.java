package com.syvolin.smartzxing.Gif.Core;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Animated GIF89a encoder. Each frame gets its own 256-colour local table (its exact colours when
 * it has at most 256, else a 3-3-2 bit uniform palette), a Graphic Control Extension with the
 * delay, and LZW data (variable code size, clear code when the table is full).
 */
public class GifHelper {
    private OutputStream out;
    private int repeat = -1;
    private int delay;
    private int width, height;
    private boolean first = true;

    /** -1: play once (no NETSCAPE2.0 block); 0: loop forever; n: n repeats. */
    public boolean setRepeat(int repeat) {
        this.repeat = repeat;
        return true;
    }

    /** Delay of the frames added next, in ms (stored in 1/100 s). */
    public boolean setDelay(int ms) {
        delay = Math.round(ms / 10f);
        return true;
    }

    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write("GIF89a".getBytes("US-ASCII"));
            first = true;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            out = null;
            return false;
        }
    }

    public boolean addFrame(Bitmap bitmap) {
        if (bitmap == null || out == null) {
            return false;
        }
        try {
            if (first) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // Logical screen descriptor: no global colour table, 8 bits colour resolution.
                writeShort(width);
                writeShort(height);
                out.write(0x70);
                out.write(0);
                out.write(0);
                if (repeat >= 0) {
                    out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
                    out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    out.write(new byte[]{0x03, 0x01});
                    writeShort(repeat);
                    out.write(0);
                }
                first = false;
            }
            // A frame bigger than the screen is clipped to it.
            int w = Math.min(bitmap.getWidth(), width);
            int h = Math.min(bitmap.getHeight(), height);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            byte[] palette = new byte[256 * 3];
            byte[] indexed = quantise(pixels, palette);

            // Graphic Control Extension: no disposal, no transparency, the delay.
            out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
            writeShort(delay);
            out.write(0);
            out.write(0);
            // Image descriptor with a 256-entry local colour table.
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(w);
            writeShort(h);
            out.write(0x80 | 7);
            out.write(palette);
            writeLzw(indexed);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean finish() {
        if (out == null) {
            return false;
        }
        boolean ok = !first;
        try {
            out.write(0x3B);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        out = null;
        return ok;
    }

    private byte[] quantise(int[] pixels, byte[] palette) {
        byte[] indexed = new byte[pixels.length];
        Map<Integer, Integer> colours = new HashMap<>();
        for (int p : pixels) {
            int rgb = p & 0xFFFFFF;
            if (!colours.containsKey(rgb)) {
                if (colours.size() == 256) {
                    colours = null;
                    break;
                }
                colours.put(rgb, colours.size());
            }
        }
        if (colours != null) {
            for (Map.Entry<Integer, Integer> e : colours.entrySet()) {
                setColour(palette, e.getValue(), e.getKey());
            }
            for (int i = 0; i < pixels.length; i++) {
                indexed[i] = (byte) (int) colours.get(pixels[i] & 0xFFFFFF);
            }
        } else {
            // 3 bits red, 3 bits green, 2 bits blue; each pixel takes the nearest level.
            for (int i = 0; i < 256; i++) {
                setColour(palette, i, ((i >> 5) * 255 / 7) << 16 | (((i >> 2) & 7) * 255 / 7) << 8 | (i & 3) * 255 / 3);
            }
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = (((p >> 16) & 0xFF) * 7 + 127) / 255;
                int g = (((p >> 8) & 0xFF) * 7 + 127) / 255;
                int b = ((p & 0xFF) * 3 + 127) / 255;
                indexed[i] = (byte) (r << 5 | g << 2 | b);
            }
        }
        return indexed;
    }

    private static void setColour(byte[] palette, int index, int rgb) {
        palette[index * 3] = (byte) (rgb >> 16);
        palette[index * 3 + 1] = (byte) (rgb >> 8);
        palette[index * 3 + 2] = (byte) rgb;
    }

    // LZW state of the frame being written.
    private ByteArrayOutputStream lzw;
    private int bitBuffer, bitCount, codeSize;

    private void writeLzw(byte[] indexed) throws IOException {
        final int clear = 256, end = 257;
        lzw = new ByteArrayOutputStream();
        bitBuffer = 0;
        bitCount = 0;
        codeSize = 9;
        Map<Integer, Integer> table = new HashMap<>();
        int next = end + 1;
        emit(clear);
        int prefix = indexed[0] & 0xFF;
        for (int i = 1; i < indexed.length; i++) {
            int k = indexed[i] & 0xFF;
            Integer code = table.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            emit(prefix);
            if (next < 4096) {
                table.put(prefix << 8 | k, next++);
                // The decoder adds its entries one code later, so it widens after reading the
                // next code: widen once the table holds one more than the current width can name.
                if (next > (1 << codeSize)) {
                    codeSize++;
                }
            } else {
                emit(clear);
                table.clear();
                next = end + 1;
                codeSize = 9;
            }
            prefix = k;
        }
        emit(prefix);
        // The decoder adds an entry for this last code too; it may widen before the end code.
        if (next == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        emit(end);
        if (bitCount > 0) {
            lzw.write(bitBuffer & 0xFF);
        }
        byte[] data = lzw.toByteArray();
        out.write(8);
        for (int pos = 0; pos < data.length; pos += 255) {
            int len = Math.min(255, data.length - pos);
            out.write(len);
            out.write(data, pos, len);
        }
        out.write(0);
    }

    private void emit(int code) {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            lzw.write(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }
}
