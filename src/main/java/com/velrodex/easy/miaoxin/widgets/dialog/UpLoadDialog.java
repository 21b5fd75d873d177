/*
 * Builds its whole layout in code: a padded, rounded, translucent vertical box with a spinner
 * above a text label, shown with no title and no window background.
 */
package com.velrodex.easy.miaoxin.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog of the moments screen while a post is being uploaded.
 */
public class UpLoadDialog extends Dialog {

    public UpLoadDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 20 dp, e.g. 60 px at density 3; the label takes half of that as its top gap.
        int pad = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在上传...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        // The no-title feature must be requested before setContentView, because Android rejects it
        // once content has been added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are blocked; the dialog's default cancelability, such as the back
        // key, is left unchanged.
        setCanceledOnTouchOutside(false);
    }
}
