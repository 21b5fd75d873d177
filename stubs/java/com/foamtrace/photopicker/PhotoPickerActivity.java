// Stand-in for com.foamtrace.photopicker.PhotoPickerActivity (foamtrace PhotoPicker): picks the
// device's pictures (or a new camera photo) and returns their paths under "select_result" with
// RESULT_OK.
package com.foamtrace.photopicker;

import android.content.Intent;

import java.util.ArrayList;

import stubs.picker.GridPickerActivity;

public class PhotoPickerActivity extends GridPickerActivity {

    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected boolean wantImages() {
        return true;
    }

    @Override
    protected boolean wantVideos() {
        return false;
    }

    @Override
    protected int maxCount() {
        if (getIntent().getIntExtra(EXTRA_SELECT_MODE, SelectModel.MULTI.ordinal()) == SelectModel.SINGLE.ordinal()) {
            return 1;
        }
        return Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
    }

    @Override
    protected boolean showCamera() {
        return getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
    }

    @Override
    protected void deliver(ArrayList<String> paths, ArrayList<Integer> types, ArrayList<Long> sizes) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
