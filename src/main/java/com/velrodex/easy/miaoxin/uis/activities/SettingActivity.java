/*
 * Shows the settings layout and closes the screen when its back icon is tapped. The icon is looked
 * up with findViewById in initTitle, which only finds it because onCreate calls it after
 * setContentView has inflated that layout.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;

//设置
public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.yao_iv_back)
    ImageView yaoIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_setting);
        initTitle();
    }

    private void initTitle() {
        yaoIvBack = (ImageView) findViewById(R.id.yao_iv_back);
        yaoIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
