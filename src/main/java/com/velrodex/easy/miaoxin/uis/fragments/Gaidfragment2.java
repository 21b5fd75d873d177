/*
 * Fragment that shows two images and, on a showanima call, fades img2 in while img1 stays as laid
 * out. img2 is set only when Gaidfragment2_ViewBinding runs, so the view must be bound before
 * showanima is called.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.fragments.BaseFragment;

public class Gaidfragment2 extends BaseFragment{

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;



    /**
     * Builds a new animator on each call that takes alpha from 0.0 to 1.0 over 800 ms and plays it
     * once (repeat count 0).
     */
    private void propetyAnim(ImageView v){
        ObjectAnimator value = ObjectAnimator.ofFloat(v, "alpha", 0.0f,1.0f);
        value.setDuration(800);
        value.setRepeatCount(0);
        value.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showanima(){
        propetyAnim(img2);

    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_gaidfragment_two;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }
}
