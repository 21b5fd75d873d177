/*
 * Lets the user pick one picture from the album and decodes a bar code in it with
 * ImagePagerActivity.decodeBarcodeRGB. On success, the decoded text goes back to the caller under
 * "destid" with result code 256, and the screen closes. If decoding fails, a toast is shown and
 * the screen stays open.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;

/**
 * 扫一扫. The camera is a device, so the code is read from a picture chosen in the album and
 * decoded with ZXing, as the image viewer does. "ScanMode" 512 asks for QR codes; the decoded text
 * goes back as result 256 with "destid".
 */
public class CommonScanActivity extends BaseSwipeBackActivity {
    /**
     * Result code the caller checks to read "destid".
     */
    public static final int RESULT_SCAN = 256;
    private static final int REQUEST_ALBUM = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_scan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shibieerweima);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with REQUEST_ALBUM, the request code onActivityResult filters
                // on.
                ToolsUtils.chosePics(CommonScanActivity.this, REQUEST_ALBUM, 1, false, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker may answer with RESULT_OK or ImagePicker.RESULT_CODE_ITEMS, and both are
        // accepted. Other codes, other requests or a missing Intent are ignored.
        if (requestCode != REQUEST_ALBUM || data == null || (resultCode != RESULT_OK && resultCode != ImagePicker.RESULT_CODE_ITEMS)) {
            return;
        }
        // Only the first chosen picture is decoded.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images == null || images.size() == 0) {
            return;
        }
        Result result = null;
        // Any decoding exception is caught, and result stays null, so it leads to the same toast
        // as an unreadable code.
        try {
            result = ImagePagerActivity.decodeBarcodeRGB(images.get(0).path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null || result.getText() == null) {
            showToast(getString(R.string.bunengshibiecode));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("destid", result.getText());
        setResult(RESULT_SCAN, intent);
        finish();
    }
}
