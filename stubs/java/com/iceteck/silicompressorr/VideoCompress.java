// Stand-in for com.iceteck.silicompressorr.VideoCompress (SiliCompressor). Re-encoding needs the
// device's codecs, so the "compressed" video is a copy of the source; the copy runs off the main
// thread and reports progress and the outcome on the main thread, as the library does.
package com.iceteck.silicompressorr;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    File src = new File(srcPath);
                    File dest = new File(destPath);
                    if (dest.getParentFile() != null) {
                        dest.getParentFile().mkdirs();
                    }
                    long total = Math.max(1, src.length());
                    long done = 0;
                    InputStream in = new FileInputStream(src);
                    OutputStream out = new FileOutputStream(dest);
                    try {
                        byte[] buf = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            final float percent = done * 100f / total;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) listener.onSuccess();
                        else listener.onFail();
                    }
                });
            }
        }, "VideoCompress").start();
    }
}
