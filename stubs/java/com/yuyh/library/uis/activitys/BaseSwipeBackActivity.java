// Stands in for the unpublished com.yuyh.library module (its swipe-back base activity, without the gesture).
package com.yuyh.library.uis.activitys;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

/**
 * A screen with a title bar: the title view R.id.pre_tv_title shows getTitleText(), then initViews(Bundle) runs.
 * A layout with no title bar of its own (no pre_tv_title and no back: pre_v_back, left_back, plus_back) gets
 * layout_screen_title above it, its back finishing the screen, when getTitleText() gives a title.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    protected TextView tvTitle;

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void init(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        if (tvTitle == null && !TextUtils.isEmpty(getTitleText()) && findViewById(R.id.pre_v_back) == null
                && findViewById(R.id.left_back) == null && findViewById(R.id.plus_back) == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View bar = getLayoutInflater().inflate(R.layout.layout_screen_title, content, false);
            ((ViewGroup.MarginLayoutParams) content.getChildAt(0).getLayoutParams()).topMargin = bar.getLayoutParams().height;
            content.addView(bar);
            bar.findViewById(R.id.pre_v_back).setOnClickListener(v -> scrollToFinishActivity());
            tvTitle = (TextView) bar.findViewById(R.id.pre_tv_title);
        }
        if (tvTitle != null) {
            tvTitle.setText(getTitleText());
        }
        initViews(savedInstanceState);
    }

    public void scrollToFinishActivity() {
        finish();
    }

    /** Starts cls with the extras of bundle, and finishes this screen when isFinish. */
    public void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        startActivity(cls, bundle);
        if (isFinish) {
            finish();
        }
    }

    /** Colours the status bar with the colour resource colorResId. */
    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
