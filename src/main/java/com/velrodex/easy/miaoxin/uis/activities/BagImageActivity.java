/*
 * Displays a single image: init reads the "imageUrl" string extra from the launching intent and
 * passes it to GlideUtils, which loads it into the bound image view.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 *大图显示界面
 */

public class BagImageActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;

    private String imageUrl;
    @Override
    public int getContentViewId() {
        return R.layout.activity_bag_image;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The caller must put the address under the key "imageUrl"; no other extra is read.
        imageUrl=getIntent().getStringExtra("imageUrl");
        GlideUtils.loadImage(getApplicationContext(),imageUrl,image);
    }
}
