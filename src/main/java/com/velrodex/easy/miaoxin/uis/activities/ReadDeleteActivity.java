/*
 * Shows the image named by the "img" extra, scaled with centerCrop, and closes the activity as
 * soon as a finger lifts from the background layout.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;

import mabeijianxi.camera.util.StringUtils;

public class ReadDeleteActivity extends AppCompatActivity {
    @BindView(R.id.img)
    ImageView imgs;
    @BindView(R.id.backgroud)
    RelativeLayout backgroud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_delete);
        // Binding must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String img = intent.getStringExtra("img");
        // Skips the load when the extra is null or empty, leaving the image view as the layout
        // defines it.
        if (img != null && !StringUtils.isEmpty(img)){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .dontAnimate();
            Glide.with(this)
                    .load(img)
                    .apply(options)
                    .into(imgs);
        }

        backgroud.setPressed(true);

        backgroud.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

            // Down and move events are only logged; lifting the finger finishes the activity, and
            // any other action is consumed without effect.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Log.i("info","按下");
                        break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("info","按下");
                        break;
                case MotionEvent.ACTION_UP:
                    Log.i("info","抬起");
                    finish();
                        break;

            }

                // Consuming ACTION_DOWN is what lets this view receive the MOVE and UP events that
                // follow; returning false would stop the UP from arriving, and the activity would
                // not close.
                return true;
            }
        });

    }
}
