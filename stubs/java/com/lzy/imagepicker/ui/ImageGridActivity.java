// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity (jeasonlzy ImagePicker): picks up to
// ImagePicker's select limit of the device's pictures (or a new camera photo) and returns them as
// ImageItems under "extra_result_items" with result code 1004. With crop on and a limit of one,
// the picture is cut to the focus frame's proportions around its centre and scaled to the output
// size first.
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubs.picker.GridPickerActivity;

public class ImageGridActivity extends GridPickerActivity {

    private final ImagePicker picker = ImagePicker.getInstance();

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
        return Math.max(1, picker.getSelectLimit());
    }

    @Override
    protected boolean showCamera() {
        return picker.isShowCamera();
    }

    @Override
    protected void showThumb(String path, boolean video, ImageView iv) {
        if (picker.getImageLoader() == null) {
            super.showThumb(path, video, iv);
            return;
        }
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        picker.getImageLoader().displayImage(this, path, iv, size, size);
    }

    @Override
    protected void deliver(ArrayList<String> paths, ArrayList<Integer> types, ArrayList<Long> sizes) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            // The stub counts a select limit of one as single mode. The library has its own
            // multi-mode setting for that, and crops only when multi-mode is off.
            if (picker.isCrop() && picker.getSelectLimit() == 1) {
                try {
                    item.path = crop(path);
                } catch (IOException e) {
                    Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            items.add(item);
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private String crop(String path) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            throw new IOException("cannot decode " + path);
        }
        float aspect = (float) picker.getFocusWidth() / Math.max(1, picker.getFocusHeight());
        int w = src.getWidth();
        int h = Math.round(w / aspect);
        if (h > src.getHeight()) {
            h = src.getHeight();
            w = Math.round(h * aspect);
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
        File dir = new File(getCacheDir(), "ImagePicker/cropTemp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }
}
