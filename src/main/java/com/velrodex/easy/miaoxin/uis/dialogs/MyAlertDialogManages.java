/*
 * Builds and shows three dialogs: a centred group-creation dialog with a name field, a red-packet
 * dialog showing the sender avatar, name and note with an open button, and a second red-packet
 * dialog whose open button plays a flip animation. The two init methods store their context and
 * callback in static fields and then call a private builder that reads those fields. The init call
 * must therefore come first, and each call replaces the previous context, the callback and the
 * shared dlg. showRedDialog works only from its own arguments and a local AlertDialog, and results
 * reach callers through the nested interfaces.
 */
package com.velrodex.easy.miaoxin.uis.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.view.FrameAnimation;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

public class MyAlertDialogManages {
    /**
     * Holds the context from the most recent init call. The private builders read it and cast it
     * to Activity.
     */
    private static Context mContext;
    private static OnAlertSelectId mOnAlertSelectId;
    private static OnAlertOkSelectId mOnAlertOkSelectId;
    private static OnAlertOkImage mOnAlertOkImage;
    /**
     * Passed to OnAnimLisenler.onSure when the flip dialog's open button is tapped. That dialog's
     * dismiss listener releases it and resets it to null.
     */
    private static FrameAnimation mFrameAnimation;
    TextView textDetails;

    /**
     * Holds the dialog from the latest initShowCreatGroup or initShowRedPacket call. Their buttons
     * dismiss whatever dlg refers to at click time, so after a second call the first dialog's
     * buttons close the newer dialog.
     */
    public static Dialog dlg;

    private MyAlertDialogManages() {

    }

    /**
     * Returns a dialog that is already showing. context must be an Activity because the builder
     * casts it to read the screen width.
     */
    public static Dialog initShowCreatGroup(Context context, OnAlertOkSelectId OnAlertOkSelected) {
        mContext = context;
        mOnAlertOkSelectId = OnAlertOkSelected;
        return ShowCreatGroup();
    }

    private static Dialog ShowCreatGroup() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_creat_group, null);
        // The minimum width is five sixths of the display width, for example 1080 * 5 / 6 = 900
        // px. The multiplication comes before the division so integer math loses less.
        layout.setMinimumWidth(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 5 / 6);


        final EditText edit_creat_name = (EditText) layout.findViewById(R.id.edit_creat_name);
        TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = edit_creat_name.getText().toString().trim();
                // A trimmed, non-empty name closes the dialog and reports state 0 with the name. A
                // blank or spaces-only entry keeps the dialog open and reports state 1 with an
                // empty string.
                if (name != null && !"".equals(name)) {
                    dlg.dismiss();
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(0, name);
                    }
                } else {
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(1, name);
                    }
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        // dialog居中显示

        android.view.WindowManager.LayoutParams params = dlg.getWindow()
                .getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        // The window attributes, with zero offsets and CENTER gravity, are applied before the
        // content is set and the dialog is shown.
        dlg.onWindowAttributesChanged(params);

        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Stores the callback for the open button. context must be an Activity because the builder
     * reads the display size from it.
     */
    public static Dialog initShowRedPacket(Context context, String head_s, String name_s, String nt, String type, OnAlertOkImage OnAlertOkImage) {
        mContext = context;
        mOnAlertOkImage = OnAlertOkImage;
        return ShowRedPacket(head_s, name_s, nt, type);
    }


    /**
     * @param name          发红包用户名
     * @param head          用户头像
     * @param content       红包备注
     * @param clickListener
     */
    public static void showRedDialog(Context context, String name, String head, String content, final OnAnimLisenler clickListener) {
        //sparrow 为插入的红包内容序列
        int[] mSparrows = {R.mipmap.icon_open_red_packet1, R.mipmap.icon_open_red_packet2, R.mipmap.icon_open_red_packet3,
                R.mipmap.icon_open_red_packet4, R.mipmap.icon_open_red_packet5, R.mipmap.icon_open_red_packet6, R.mipmap.icon_open_red_packet7,
                R.mipmap.icon_open_red_packet8, R.mipmap.icon_open_red_packet9, R.mipmap.icon_open_red_packet4, R.mipmap.icon_open_red_packet10,
                R.mipmap.icon_open_red_packet11};
        // Uses only the passed context and listener. It leaves mContext and dlg untouched, and the
        // caller gets the dialog only through onSure.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogBlack);
        //获取DialogView
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_red, null);
        mBuilder.setView(mDialogView);
        final AlertDialog mDialog = mBuilder.create();
        ImageView userHead = (ImageView) mDialogView.findViewById(R.id.user_head);
        final ImageView imgopen = (ImageView) mDialogView.findViewById(R.id.red_open);
        TextView user_name = (TextView) mDialogView.findViewById(R.id.user_name);
        TextView tv_content = (TextView) mDialogView.findViewById(R.id.red_beizhu);
        mDialogView.findViewById(R.id.red_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AnimationSet animationset = new AnimationSet(false);
                // Squeezes the button horizontally from full width to one tenth around its centre
                // over 250 ms while its height stays at 1. animation2 reverses this, giving a
                // coin-like flip.
                final Animation animation = new ScaleAnimation(1, 0.1f, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(250);
                animation.setFillAfter(true);
                final Animation animation2 = new ScaleAnimation(0.1f, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(250);
                animation2.setStartOffset(10);
                animation2.setFillAfter(true);
                animationset.setFillAfter(true);
                animationset.addAnimation(animation);
                animationset.addAnimation(animation2);

                animationset.setRepeatCount(0);

                // The four starts at 0, 250, 500 and 750 ms alternate shrink and expand, so the
                // button flips twice over about one second. Each startAnimation replaces the
                // animation already running on the view.
                imgopen.startAnimation(animation);
                imgopen.postDelayed(new Runnable() {
                    public void run() {
                        imgopen.startAnimation(animation2);
                    }
                }, 250);
                imgopen.postDelayed(new Runnable() {
                    public void run() {
                        imgopen.startAnimation(animation);
                    }
                }, 500);
                imgopen.postDelayed(new Runnable() {
                    public void run() {
                        imgopen.startAnimation(animation2);
                    }
                }, 750);
                // onSure runs immediately, not after the flips, and receives the dialog so the
                // caller decides when to close it. There is no null check, so clickListener must
                // be non-null.
                clickListener.onSure(mFrameAnimation, mDialog);
            }
        });
        // Any dismissal, whether by the close button, back or an outside touch, releases the frame
        // animation and clears the static field.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mFrameAnimation != null) {
                    mFrameAnimation.release();
                    mFrameAnimation = null;
                }

            }
        });
        mDialogView.findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        tv_content.setText(content);
        // The sender name is followed by a fixed suffix. The avatar is loaded as a circle using
        // the application context rather than the passed one.
        user_name.setText(name + "的红包");
        GlideUtils.loadCircleImage(App.getInstance().getApplicationContext(), head, userHead);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogredAnim);
        mDialog.show();
        // The size is applied after show(): a width of 250 dp converted to pixels and a height
        // that wraps the content.
        mDialog.getWindow().setLayout(ScreenUtil.dip2px(context, 250), WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.dialogredAnim);

        
    }

    /**
     * Relies on mContext and mOnAlertOkImage having been set by initShowRedPacket. It replaces dlg
     * with the new dialog.
     */
    private static Dialog ShowRedPacket(String head_s, String name_s, String nt, final String type) {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_red_packet_kai, null);
        // The minimum size is five sixths of the display width and nine fourteenths of its height.
        // On a 1080 by 1920 screen this gives 900 by 1234 px, since 17280 / 14 truncates to 1234.
        layout.setMinimumWidth(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 5 / 6);
        layout.setMinimumHeight(((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() * 9 / 14);

        TextView tv_clean=(TextView)layout.findViewById(R.id.clean);
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        ImageView head_image = (ImageView) layout.findViewById(R.id.user_head);
        GlideUtils.loadCircleImage(mContext, head_s, head_image);
        TextView user_name = (TextView) layout.findViewById(R.id.user_name);
        user_name.setText(name_s);
        TextView red_type = (TextView) layout.findViewById(R.id.red_type);

        // Type "1" and type "2" both set send_a_red_package. A null or any other value leaves the
        // text defined in the layout.
        if (type != null) {
            if ("1".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            } else if ("2".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            }
        }

        TextView tv_nt = (TextView) layout.findViewById(R.id.red_beizhu);
        tv_nt.setText(nt);
        final ImageView red_open = (ImageView) layout.findViewById(R.id.red_open);

        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped image to the caller. The dialog stays open, and
                // mOnAlertOkImage is called without a null check.
                mOnAlertOkImage.onOkImageClick(red_open);
            }
        });
        android.view.WindowManager.LayoutParams params = dlg.getWindow()
                .getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(params);

        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Receives the frame-animation field and the flip dialog when that dialog's open button is
     * tapped.
     */
    public interface OnAnimLisenler {
        void onSure(FrameAnimation frameAnimation, Dialog dl);

    }

    /**
     * 获得选中用户选项position
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * state is 0 for an accepted name and 1 for a blank one, as set by the group dialog's OK
     * handler.
     */
    public interface OnAlertOkSelectId {

        void onOkClick(int state, String name_group);
    }

    /**
     * Receives the open button of the dialog built by initShowRedPacket.
     */
    public interface OnAlertOkImage {
        void onOkImageClick(ImageView imageView);
    }

}
