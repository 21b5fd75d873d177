/*
 * The path constants are built once, when the class loads, from the external storage root. getPath
 * tries the cases in order. A file Uri gives its path directly. On API 19 and up, a document Uri
 * from the external storage, downloads or media provider becomes a path or a content Uri. Any
 * other content Uri is asked for its data column, and null comes back when no case applies.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders on external storage, and the file path behind a picked or captured Uri.
 */
public class FileSaveUtil {

    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miaoxin/";
    public static final String voice_dir = SD_CARD_PATH + "voice_data/";

    public static File createSDDirectory(String dirName) throws IOException {
        File dir = new File(dirName);
        // An existing path is returned as is; mkdirs also creates missing parent folders, and a
        // failure surfaces as IOException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirName);
        }
        return dir;
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Example: the id "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the storage root plus "/DCIM/a.jpg".
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // Ids of the form "raw:" followed by a path carry the path itself after the
                // 4-character prefix.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1]));
                return getDataColumn(context, contentUri, null, null);
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // Example: "image:42" queries the images table for _id 42; any type other than
                // video or audio is looked up as an image.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            // Only the first row is read, and no row or a failed query gives null; finally closes
            // the cursor on every path, including the early return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
