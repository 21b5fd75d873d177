// Stand-in for com.foamtrace.photopicker.intent.PhotoPickerIntent (foamtrace PhotoPicker): the
// Intent that opens PhotoPickerActivity with its settings.
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.ordinal());
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }
}
