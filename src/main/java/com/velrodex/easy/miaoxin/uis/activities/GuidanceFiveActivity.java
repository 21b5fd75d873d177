/*
 * Full-screen guide step whose jump image opens GuidanceSixActivity, passing on this activity's
 * intent extras, and then finishes this step so back does not return to it.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrodex.easy.miaoxin.R;

public class GuidanceFiveActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 隐藏状态栏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_guidance_five);
    // Captured once so the click handler forwards the same extras this step was started with.
    final Bundle extras = getIntent().getExtras();
    ImageView jump=   findViewById(R.id.jump);
    jump.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(GuidanceFiveActivity.this, GuidanceSixActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        GuidanceFiveActivity.this.finish();
      }
    });

  }
}
