/*
 * Displays a QR code whose content depends on the "type" extra: a friend code, a group code, a
 * collect-money code or a pay code, with an avatar drawn in the centre. initViews registers the
 * activity with EventBus before building the UI, and onDestroy unregisters it. When an ImMessage
 * of type 39 arrives, getMessage shows a toast and posts the string "付款成功". getEventbean in this
 * same activity receives that string and finishes. The encoded string is the type's prefix a_, b_,
 * c_ or d_ followed by an id or by JSON, rendered at 260dp.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.PayTransferEntivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.zxing.encode.EncodingHandler;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideCircleTransform;
import com.yuyh.library.utils.GlideUtils;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的二维码
 */
public class QRcode extends BaseSwipeBackActivity {

    private static final String TAG = "QRcode";

    @BindView(R.id.qr_code)
    ImageView mQRcode;
    @BindView(R.id.center_img)
    ImageView centerImg;
    @BindView(R.id.text_details)
    TextView textDetails;

    /**
     * Comes from the qrString extra, or falls back to the logged-in user's id; it is the payload
     * for types 0 and 1.
     */
    String userId; // 用户ID
    /**
     * 0 is the friend code, 1 the group code, -1 the collect-money code and -11 the pay code; the
     * value is 0 when the extra is missing, and any other value leaves the bitmap null.
     */
    private int QRtype; // 二维码类型
    private String centerImgStr ;  // 二维码中间头像显示
    private GetmoneyEntivity getmoneyEntivity;
    private PayTransferEntivity  payTransferEntivity;



    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.qr_code);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration must come before any event can be handled and is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventbean(String message) {
        // Reacts only to this exact string, which getMessage posts after a type 39 message.
        if (message.equals("付款成功")){
            finish();
        }

    }
    /*
    * 别人对自己发起付款
    * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(ImMessage message) {
        // Only type 39 triggers a reaction. The posted string reaches every String subscriber,
        // including getEventbean here.
        if (message.getMessageType() == 39){
            showToast("对方已支付");
            EventBus.getDefault().post("付款成功");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        ImFriendEntivity user = ToolsUtils.getUser();

        Intent intent = getIntent();
        userId= intent.getStringExtra("qrString");
        QRtype = intent.getIntExtra("type",0);
        centerImgStr = intent.getStringExtra("img");
        getmoneyEntivity = (GetmoneyEntivity) intent.getSerializableExtra("getmoney");
        payTransferEntivity = (PayTransferEntivity) intent.getSerializableExtra("paymoney");

        // Covers both an empty and a missing extra; "".equals(null) is false, so a null value is
        // caught by the second test.
        if ("".equals(userId) || userId == null){
            userId = user.getId()+"";
        }
        Bitmap bitmap = null;
        if (QRtype == 0){
            textDetails.setText(R.string.richscan_up_qr_code_add_me_be_friend);
            // For example, a userId of "42" produces the content "a_42".
            bitmap = create2Code("a_" + userId);
        }else if(QRtype == 1){
            textDetails.setText(R.string.richscan_up_qr_code_add_our_group);
            bitmap = create2Code("b_" + userId);
        }else if(QRtype == -1){
            // This head image load targets the same centerImg as the avatar load further down, and
            // that later request replaces it.
            centerImg.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .centerCrop();
            Glide.with(this)
                    .load(App.userEntivity.getHeadUrl())
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(centerImg);
            textDetails.setText("无需加好友，扫二维码向我付钱");
            // The collect-money entity is sent as JSON after the "c_" prefix, so a scanner must
            // strip the prefix before parsing.
            bitmap = create2Code("c_" + new Gson().toJson(getmoneyEntivity));

        }else if(QRtype == -11){
            textDetails.setText("无需加好友，扫二维码向我收钱");
            bitmap = create2Code("d_" + new Gson().toJson(payTransferEntivity));

        }
        // Entity head URLs override the img extra; if both entities are present, the pay entity
        // wins because it is checked last.
        if (getmoneyEntivity != null){ //收款界面的点击收款二维码
            centerImgStr = getmoneyEntivity.getReceiptHeadUrl();
        }
        if (payTransferEntivity != null){ //付款界面的点击付款二维码
            centerImgStr = payTransferEntivity.getPaymentHeadUrl();
        }
        // bitmap is null for an unknown type or when encoding failed, which leaves the QR view
        // without an image.
        mQRcode.setImageBitmap(bitmap);
        // A non-empty URL is drawn as a circle, with the logo as placeholder and on error;
        // otherwise the local logo is shown.
        if (centerImgStr != null && !"".equals(centerImgStr)){
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.logo)						//占位符
                    .error(R.mipmap.logo)								//错误占位符
                    .transform(new GlideCircleTransform(this))			//圆形图片
                    .centerCrop()                                       //centerCrop() 按照图片的长边等比放大 直到适合（多余的进行裁剪）
                    .dontAnimate();
            Glide.with(this)
                    .load(centerImgStr)
                    .apply(options)
                    .into(centerImg);
        }else {
            GlideUtils.loadLocalImage(this,R.mipmap.logo,centerImg);
        }


    }

    /**
     * Returns null when encoding throws, after printing the stack trace.
     */
    private Bitmap create2Code(String QRstring) {
        // 生成二维码
        Bitmap bitmap = null;
        try {
            // The side length in pixels is 260dp converted for the current screen density.
            bitmap = EncodingHandler.create2Code(QRstring, dpTOpx(260));
        } catch (WriterException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, at density 2.625,
     * 260dp gives 682.5 + 0.5 = 683.0 and so 683.
     */
    public int dpTOpx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }



}
