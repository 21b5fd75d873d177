package com.velrodex.easy.miaoxin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks pictures before they are sent or uploaded: decoding at a reduced size, turning them upright
 * from their EXIF orientation, and re-encoding them as JPEG of at most MAX_KB.
 */
public class PictureUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int MAX_KB = 100;

    /**
     * Decodes the file at about 480 x 800, null if it is no image.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return BitmapUtils.decodeSampledBitmapFromFd(filePath, MAX_WIDTH, MAX_HEIGHT);
    }

    /**
     * Returns the bitmap turned by the rotation recorded in the file's EXIF data.
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG into the app's image_data folder, named after the source file. With
     * no bitmap, or when the JPEG cannot be written, the source file itself is returned.
     */
    public static File bitmapToFileJPG(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return new File(path);
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File file = new File(FileSaveUtil.SD_CARD_PATH + "image_data/", name + "_s.jpg");
        FileOutputStream out = null;
        try {
            FileSaveUtil.createSDDirectory(file.getParent());
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG could not be written");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    /**
     * Decodes the file small, upright and re-encoded to at most 100 KB of JPEG.
     */
    public static Bitmap compressSizeImage(String path) {
        Bitmap bitmap = reviewPicRotate(getSmallBitmap(path), path);
        return compressImage(bitmap);
    }

    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        if (input != null) {
            input.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        if (input != null) {
            input.close();
        }
        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }
}
