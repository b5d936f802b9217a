/*
 * Converts between raw pixel byte arrays and Android bitmaps, and compresses bitmaps to PNG bytes.
 * The raw layout is big-endian ints: width, height, then one int per pixel whose bytes are
 * reversed before setPixels.
 */
package com.dorvador.ofd.render.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 位图转化工具类
 */
public class BitmapUtil {

    public static Bitmap Bytes2Bitmap(byte[] src) {
        ByteBuffer buffer = ByteBuffer.wrap(src,0,src.length);
        // One int per four bytes; trailing bytes beyond a multiple of four are ignored, e.g. 18
        // bytes give 4 ints.
        int[] datas = new int[buffer.remaining() * 8 / 32];
        buffer.asIntBuffer().get(datas);
        Bitmap bitmap = Bitmap.createBitmap(datas[0], datas[1], Bitmap.Config.ARGB_8888);
        int[] colors = subInt(datas, 2, datas.length - 2);
        for(int i = 0; i < colors.length; ++ i) {
            int color = colors[i];
            // Reverses the byte order of the pixel, e.g. 0x11223344 becomes 0x44332211.
            colors[i] = (((color >> 0) & 0xFF) << 24)
                    | (((color >> 8) & 0xFF) << 16)
                    | (((color >> 16) & 0xFF) << 8)
                    | (((color >> 24) & 0xFF) << 0);
        }
        bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }
    /**
     * Reuses the given bitmap instead of creating one; the width and height ints in the data are
     * skipped, so the bitmap's own size decides how many pixels are written.
     */
    public static Bitmap Bytes2Bitmap(byte[] src, Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.wrap(src,0,src.length);
        int[] datas = new int[buffer.remaining() * 8 / 32];
        buffer.asIntBuffer().get(datas);
        int[] colors = subInt(datas, 2, datas.length - 2);
        for(int i = 0; i < colors.length; ++ i) {
            int color = colors[i];
            colors[i] = (((color >> 0) & 0xFF) << 24)
                    | (((color >> 8) & 0xFF) << 16)
                    | (((color >> 16) & 0xFF) << 8)
                    | (((color >> 24) & 0xFF) << 0);
        }
        bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    public static int[] subInt(int src[], int fromIndex, int length) {
        int[] sub = new int[length];
        System.arraycopy(src, fromIndex, sub, 0, length);
        return sub;
    }
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
