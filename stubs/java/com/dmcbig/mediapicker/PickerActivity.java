// Stand-in for com.dmcbig.mediapicker.PickerActivity (dmcbig MediaPicker): picks the device's
// pictures and/or videos ("select_mode" 100 pictures, 101 both, 102 videos) within
// "max_select_count" and "max_select_size" bytes, and returns them as Media under "select_result"
// with result code 19901026.
package com.dmcbig.mediapicker;

import android.content.Intent;

import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;

import stubs.picker.GridPickerActivity;

public class PickerActivity extends GridPickerActivity {

    public static final int RESULT_CODE = 19901026;

    private int mode() {
        return getIntent().getIntExtra("select_mode", 101);
    }

    @Override
    protected boolean wantImages() {
        return mode() != 102;
    }

    @Override
    protected boolean wantVideos() {
        return mode() != 100;
    }

    @Override
    protected int maxCount() {
        return Math.max(1, getIntent().getIntExtra("max_select_count", 40));
    }

    @Override
    protected long maxSize() {
        return getIntent().getLongExtra("max_select_size", 0);
    }

    @Override
    protected boolean showCamera() {
        return false;
    }

    @Override
    protected void deliver(ArrayList<String> paths, ArrayList<Integer> types, ArrayList<Long> sizes) {
        ArrayList<Media> result = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            result.add(new Media(paths.get(i), types.get(i), sizes.get(i)));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("select_result", result);
        setResult(RESULT_CODE, data);
        finish();
    }
}
