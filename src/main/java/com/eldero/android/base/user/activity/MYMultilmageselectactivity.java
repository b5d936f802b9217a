/*
 * Opens the system picker for images and returns the chosen pictures as file paths. onCreate
 * launches the picker once, allowing several picks only when more than one is wanted.
 * onActivityResult gathers the returned uris, keeps at most the requested count, turns each into a
 * path through toPath and then finishes. The activity sets no layout of its own and ends after the
 * single answer.
 */
package com.eldero.android.base.user.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：打开系统相册，最多选 "photo_size" 张（缺省 1 张），把选中图片的文件路径放在 ArrayList 附加值
 * "select_result" 里以 RESULT_OK 返回；取消或没有选中时以 RESULT_CANCELED 结束。
 * 不是本地文件的图片先复制到应用缓存目录，返回复制后的路径。
 */
public class MYMultilmageselectactivity extends Activity {
    private static final String EXTRA_PHOTO_SIZE = "photo_size";
    private static final String EXTRA_RESULT = "select_result";
    /**
     * Request code that ties the picker's answer to this activity's request.
     */
    private static final int REQUEST_PICK = 1;

    private int photoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 or less lets no picture through, because the loop below stops before the
        // first one.
        photoSize = getIntent().getIntExtra(EXTRA_PHOTO_SIZE, 1);
        // After a restart the gallery is already open; its answer still arrives here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (photoSize > 1) {
                // Without this extra the picker returns one uri in getData; with it, it may return
                // several in ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            // Multi-select answers put every uri in ClipData, while a single pick may only set
            // getData, so both are checked, ClipData first.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                // The picker may return more than was asked for; with photoSize 3 and 5 picks, the
                // first 3 readable ones are kept and the rest are dropped.
                if (paths.size() >= photoSize) {
                    break;
                }
                // paths.size() grows only on success, so each kept copy gets its own index in its
                // cache file name.
                String path = toPath(uri, paths.size());
                if (path != null) {
                    paths.add(path);
                }
            }
            if (paths.size() > 0) {
                Intent result = new Intent();
                result.putStringArrayListExtra(EXTRA_RESULT, paths);
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    /**
     * A file uri gives its own path; any other uri is copied into the cache directory. Returns null
     * when the picture cannot be read.
     */
    private String toPath(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        // A file uri already names a path on disk, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream yields null, and the caller then skips this picture.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
