/*
 * Guide page fragment showing two images; showanima(), called from outside, fades the second image
 * in once over one second. Both images are bound for taps to onViewClicked, which branches on the
 * tapped view's id.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.fragments.BaseFragment;

public class Gaidfragment1 extends BaseFragment {
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    Unbinder unbinder;


    /**
     * Animates the alpha property from 0 to 1 over 1000 ms with no repeats, so the view first
     * jumps to fully transparent and then becomes opaque.
     */
    private void propetyAnim(ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.start();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_gaidfragment_one;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showanima() {
        propetyAnim(img2);
    }

    @OnClick({R.id.img1, R.id.img2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img1:

                break;
            case R.id.img2:

                break;
        }
    }
}
