/*
 * Maps a Uri to a local File. changeTheUri2FileKITKAT resolves document Uris by their authority
 * and document id, and hands every other Uri to changeTheUri2File. That method reads file Uris
 * directly and asks content Uris for their data column. Content lookups all go through
 * getDataColumn, and a Uri whose scheme, authority or id form is not recognised gives null.
 */
package com.eldero.android.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns the content or file Uris that pickers and the camera return into files.
 */
public class FileUtil {

    /**
     * The file behind a {@code file://} Uri or a media {@code content://} Uri (its data column);
     * null when the Uri names no file.
     */
    public static File changeTheUri2File(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // The Uri's path is used as it is; nothing checks that the file exists.
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // No selection is needed, since the Uri itself names the row.
            String path = getDataColumn(context, uri, null, null);
            return path == null ? null : new File(path);
        }
        return null;
    }

    /**
     * As {@link #changeTheUri2File(Context, Uri)}, also for the document Uris of the system picker
     * (Android 4.4 and later): external storage, downloads and media documents.
     */
    public static File changeTheUri2FileKITKAT(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return changeTheUri2File(context, uri);
        }
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // The document id has the form volume:relative path. For example, primary:DCIM/a.mp4
            // becomes DCIM/a.mp4 under the external storage directory. Any volume other than
            // primary gives null.
            String[] split = docId.split(":");
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return new File(Environment.getExternalStorageDirectory(), split[1]);
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // A raw: id carries the absolute path after its four-character prefix.
            if (docId.startsWith("raw:")) {
                return new File(docId.substring(4));
            }
            try {
                // Otherwise the id must be a number, which is appended to the public downloads
                // content Uri. A non-numeric id gives null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                String path = getDataColumn(context, contentUri, null, null);
                return path == null ? null : new File(path);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            Uri contentUri;
            // Media ids have the form type:row id. For example, video:42 queries the video table
            // for the row whose _ID is 42. An unknown type, or an id without a row part, gives
            // null.
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            if (split.length < 2) {
                return null;
            }
            String path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            return path == null ? null : new File(path);
        }
        return null;
    }

    /**
     * Reads the DATA column of the first matching row, and closes the cursor on every path.
     * Returns null when nothing matches, the column is absent or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
