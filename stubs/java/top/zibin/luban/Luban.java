// Stand-in for top.zibin.luban.Luban (Luban image compression library): samples the picture down,
// applies its EXIF rotation and writes it as a JPEG into the app's cache dir, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {

    /** Files up to this size (in KB) are handed back unchanged. */
    private static final int IGNORE_KB = 100;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * This stub takes only one file, unlike the library, which also loads paths and lists and
         * calls the listener once per image.
         */
        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) l.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File out = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) l.onSuccess(out);
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) l.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private File compress() throws IOException {
            if (file == null || !file.isFile()) {
                throw new IOException("image file does not exist: " + file);
            }
            if (file.length() <= IGNORE_KB * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + file);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Halves by powers of two on the long side alone: for a 4000 px side, 4000 and 2000
            // both exceed 1664 and 1000 does not, so sample is 4. The library's own size rule also
            // weighs the aspect ratio.
            while (longSide / sample > 1664) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + file);
            }
            int degree = 0;
            try {
                int orientation = new ExifInterface(file.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
            } catch (IOException ignored) {
            }
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
            return out;
        }
    }
}
