// Stand-in for com.sh.shvideolibrary.VideoInputActivity (short-video recorder module). Recording
// is the camera's job, so this hands it to the device's own video recorder (ACTION_VIDEO_CAPTURE),
// copies the clip into the app's cache and returns its path under "intent_extra_video_path" with
// RESULT_OK; without a recorder, or when recording is cancelled, it returns RESULT_CANCELED.
package com.sh.shvideolibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoInputActivity extends Activity {

    public static final int Q480 = 1;
    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";
    private static final int REQUEST_RECORD = 1;

    public static void startActivityForResult(Activity activity, int requestCode, int quality) {
        Intent intent = new Intent(activity, VideoInputActivity.class);
        // Nothing in this stub reads the quality extra, so the device's recorder picks the
        // quality. The library records at the quality asked for, such as Q480.
        intent.putExtra("quality", quality);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (record.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的录像功能", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(record, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File out = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            } finally {
                in.close();
                os.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_VIDEO_PATH, out.getAbsolutePath()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
