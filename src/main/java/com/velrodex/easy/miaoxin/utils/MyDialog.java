/*
 * Static helpers for building dialogs: a bottom-anchored list chooser that reports item taps
 * through a callback, a photo-source chooser built on it that launches camera or picker
 * activities, a plain progress dialog, and screen-size and dp conversion helpers. The chooser
 * keeps its dialog in a shared static field, so only one is tracked at a time and each new call
 * dismisses the previous one if it is still showing. A countdown handler lowers a shared counter
 * once per second, shows it in a shared text view, and dismisses the shared dialog when the count
 * reaches zero.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

public class MyDialog {
    /**
     * Read by the countdown handler, which dismisses it once the count reaches zero.
     */
    private static Dialog dialog;
    /**
     * The single chooser dialog owned by ShowDialog; each call replaces it, and the row and ok
     * listeners dismiss whatever it holds at click time.
     */
    private static Dialog dialog1;
    private static TextView messageTextView;
    /**
     * Text shown right after the remaining count on every tick.
     */
    private static String timemessage;
    private static int timeCount;
    /**
     * Built with no looper argument, so it binds to the looper of whichever thread first loads
     * MyDialog.
     */
    static Handler handler = new CountdownHandler();

    // Counts down once per second, updating the message text, and dismisses the dialog at zero
    static class CountdownHandler extends Handler {
        CountdownHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // A what of 0 is a tick. With timeCount 3, ticks show 2, 1 and 0 a second apart, and
            // the next tick dismisses, so the dialog closes one second after 0 appears.
            if (msg.what == 0) {
                if (MyDialog.timeCount > 0) {
                    MyDialog.timeCount = MyDialog.timeCount - 1;
                    MyDialog.messageTextView.setText(MyDialog.timeCount + MyDialog.timemessage);
                    MyDialog.handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    MyDialog.dialog.dismiss();
                    // Clears any tick still queued, such as one from a second chain, so none runs
                    // after dismissal.
                    MyDialog.handler.removeMessages(0);
                }
            } else {
                // Any other what value only starts the chain, and the first tick arrives one
                // second later.
                MyDialog.handler.sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(msg);
        }
    }

    public interface DialogItemClickListener {
        void confirm(String str);
    }

    public interface OnAlertViewClickListener {
        void cancel();

        void confirm(String str, String str2);
    }

    public interface OnAlertViewClickNormalListener {
        void cancel();

        void confirm(String str);
    }

    public interface OnTimeAlertViewClickListener {
        void confirm();
    }

    /**
     * Both size helpers cast the context to Activity, so passing any other Context throws
     * ClassCastException; the results are pixels of the default display.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Adding 0.5 before the cast truncates rounds positive values to the nearest pixel: 10dp at
     * density 1.33 gives 13.3 + 0.5 = 13.8, which becomes 13.
     */
    public static int dip2px(Context ctx, float dp) {
        return (int) ((dp * ctx.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Builds one clickable row per entry of items, in order, with a 1px divider between rows.
     * Tapping a row dismisses the dialog and then passes that row's text to the listener; the ok
     * view only dismisses. items must be non-null, and an empty array yields a dialog with no
     * rows.
     */
    public static Dialog ShowDialog(Context ctx, String title, String[] items, final DialogItemClickListener dialogClickListener) {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        dialog1 = new Dialog(ctx, R.style.DialogStyle);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_radio, null);
        dialog1.setContentView(view);
        // A null or empty title hides both the title and its divider.
        if (title != null && !title.equals("")) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title_divider)).setVisibility(View.GONE);
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.dialogLayout);
        // Removes any children inflated from the layout, so the container holds only the generated
        // rows.
        container.removeAllViews();
        int itemCount = items.length;
        for (int i = 0; i < itemCount; i++) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.rightMargin = 1;
            TextView textView2 = new TextView(ctx);
            textView2.setLayoutParams(ll);
            textView2.setTextSize(18.0f);
            textView2.setText(items[i]);
            textView2.setTextColor(ctx.getResources().getColor(R.color.text_color_gray1));
            int padding = ctx.getResources().getDimensionPixelSize(R.dimen.spacing_default);
            textView2.setPadding(padding, padding, padding, padding);
            textView2.setSingleLine(true);
            textView2.setGravity(Gravity.CENTER);
            // Traced background choice: with no title and three items the rows get top2, center,
            // bottom2; with a title the first row gets center instead. A single item ends on
            // bottom3, which overrides the bottom2 set just before it.
            if (i != itemCount - 1) {
                if ((title != null && !title.equals("")) || i != 0) {
                    textView2.setBackgroundResource(R.drawable.menudialog_center_selector);
                } else {
                    textView2.setBackgroundResource(R.drawable.menudialog_top2_selector);
                }
            } else {
                if (itemCount == 1 && i != 0) {
                    textView2.setBackgroundResource(R.drawable.menudialog_bottom_selector);
                } else {
                    textView2.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
                }
                if (itemCount == 1 && i == 0) {
                    textView2.setBackgroundResource(R.drawable.menudialog_bottom3_selector);
                }
            }
            // textView2 is reassigned below for the divider, so it cannot be captured; this copy
            // keeps the listener bound to the row rather than the divider.
            final TextView finalTextView2 = textView2;
            textView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismisses before calling back, so a listener that opens another chooser
                    // finds this one already closed.
                    MyDialog.dialog1.dismiss();
                    dialogClickListener.confirm(finalTextView2.getText().toString());
                }
            });
            container.addView(textView2);
            if (i != itemCount - 1) {
                textView2 = new TextView(ctx);
                textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                textView2.setBackgroundResource(android.R.color.darker_gray);
                container.addView(textView2);
            }
        }
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MyDialog.dialog1.dismiss();
            }
        });
        // Full screen width, bottom gravity and the slide animation style are applied to the
        // window before show.
        Window window = dialog1.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width and is anchored at the bottom.
        lp.width = getScreenWidth(ctx);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(lp);
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
        return dialog1;
    }

    /**
     * Offers two fixed choices and routes a tap by comparing the returned text with the same
     * string resources, so labels and comparisons stay in step. Results reach the activity's
     * onActivityResult with request code 66 for the camera and 77 for the album picker.
     */
    public static void showImgDialog(Activity ctx, Uri imageUri) {
        final Activity mActivity = ctx;
        final Uri uri = imageUri;
        ShowDialog(mActivity, "", new String[]{mActivity.getString(R.string.photograph), mActivity.getString(R.string.from_album)}, new DialogItemClickListener() {
            public void confirm(String item) {
                if (mActivity.getResources().getString(R.string.photograph).equals(item)) {
                    // When external storage is not mounted, choosing the camera does nothing. The
                    // capture app is asked to write the picture to uri.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        cameraIntent.putExtra("output", uri);
                        mActivity.startActivityForResult(cameraIntent, 66);
                    }
                } else if (mActivity.getResources().getString(R.string.from_album).equals(item)) {
                    Intent intent = new Intent();
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    // Crop extras ask for a 1:1 square scaled to 80 by 80 and returned inline in
                    // the result data.
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 80);
                    intent.putExtra("outputY", 80);
                    intent.putExtra("return-data", true);
                    // Below API 19 the content picker action is used; from 19 on, the document
                    // picker.
                    if (Build.VERSION.SDK_INT < 19) {
                        intent.setAction("android.intent.action.GET_CONTENT");
                    } else {
                        intent.setAction("android.intent.action.OPEN_DOCUMENT");
                    }
                    mActivity.startActivityForResult(intent, 77);
                }
            }
        });
    }

    /**
     * Builds the same two-choice chooser as the overload above inside a try block, so exceptions
     * thrown while building or showing it are logged rather than propagated. The tap callback runs
     * later, outside this block. A camera tap launches capture to uri with request code 66 when
     * storage is mounted.
     */
    public static void showImgDialog(Activity ctx, Fragment context, Uri imageUri) {
        try {
            final Activity mActivity = ctx;
            final Uri uri = imageUri;
            ShowDialog(ctx, "", new String[]{ctx.getString(R.string.photograph), ctx.getString(R.string.from_album)}, new DialogItemClickListener() {
                public void confirm(String item) {
                    if (mActivity.getResources().getString(R.string.photograph).equals(item)) {
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            cameraIntent.putExtra("output", uri);
                            mActivity.startActivityForResult(cameraIntent, 66);
                        }
                    } else {
                        mActivity.getResources().getString(R.string.from_album).equals(item);
                    }
                }
            });
        } catch (Exception e) {
            Log.i("相机权限出错", "showImgDialog: e", e);
        }
    }

    /**
     * Shows at once and returns the dialog, which the caller must dismiss; isCanle governs both
     * the back key and touches outside.
     */
    public static ProgressDialog showLoadingDialog(Context context, String title, String message, boolean isCanle) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle(title);
        pd.setMessage(message);
        pd.setCancelable(isCanle);
        pd.setCanceledOnTouchOutside(isCanle);
        pd.show();
        return pd;
    }

}
