/*
 * Copies a bundled asset into the app cache directory under the same relative name and returns
 * that file. copy streams the data in 1024-byte chunks and closes both streams even when reading
 * fails.
 */
package com.dorvador.to.ofd.ofdviewer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private FileUtils(){}

    public static File fileFromAsset(Context context, String assetName) throws IOException {
        File outFile = new File(context.getCacheDir(), assetName);
        // A nested name such as "fonts/a.ttf" needs its cache subdirectories created first, or
        // FileOutputStream cannot open the file; an existing copy is overwritten.
        if (assetName.contains("/")) {
            outFile.getParentFile().mkdirs();
        }
        copy(context.getAssets().open(assetName), outFile);
        return outFile;
    }
    public static void copy(InputStream in, File dst) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            // 2、创建数据缓冲区
            byte[] buffer = new byte[1024];
            int len;
            // 3、读取文件
            while ((len = in.read(buffer)) != -1) {
                // 4、写出文件
                out.write(buffer, 0, len);
            }
        } finally {
            // 5、关闭流
            if (in != null) {
                // If closing the input throws, the output is closed before the error is rethrown,
                // so its handle is not left open.
                try {
                    in.close();
                } catch (Throwable e) {
                    if (out != null) {
                        out.close();
                    }
                    throw e;
                }
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
