/*
 * Turns the typed text into a QR code and a CODE_128 bar code and shows both. One button gives the
 * plain QR code; the other also draws the app logo in its centre. The QR code comes from
 * EncodingHandler, and the bar code from a ZXing BitMatrix that is copied pixel by pixel into a
 * Bitmap.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.zxing.encode.EncodingHandler;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

/**
 * 生成二维码: the typed text as a QR code (optionally with the app logo in its middle) and as a
 * CODE_128 bar code.
 */
public class CreateCodeActivity extends BaseSwipeBackActivity {

    @BindView(R.id.et_code_key)
    EditText etCodeKey;
    @BindView(R.id.btn_create_code)
    Button btnCreateCode;
    @BindView(R.id.iv_2_code)
    ImageView iv2Code;
    @BindView(R.id.iv_bar_code)
    ImageView ivBarCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_code;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.qr_code);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Both buttons share this handler; the view id decides whether the logo is added.
     */
    @OnClick({R.id.btn_create_code, R.id.btn_create_code_and_img})
    public void clickListener(View view) {
        // The text is trimmed, so input made only of spaces counts as empty.
        String key = etCodeKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.not_null));
            return;
        }
        try {
            // The QR side is 220 dp converted to pixels.
            Bitmap qr = EncodingHandler.create2Code(key, ScreenUtil.dp2px(220));
            if (view.getId() == R.id.btn_create_code_and_img) {
                qr = addLogo(qr, BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
            }
            iv2Code.setImageBitmap(qr);
            // The bar code is 300 × 80 dp and is made from the same text.
            ivBarCode.setImageBitmap(createBarCode(key, ScreenUtil.dp2px(300), ScreenUtil.dp2px(80)));
        } catch (Exception e) {
            showToast("生成失败");
        }
    }

    private Bitmap createBarCode(String content, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored row by row, so point (x, y) is at index y * w + x. Set modules become
        // opaque black and the rest opaque white.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The logo takes a fifth of the code's width, centred.
     */
    private Bitmap addLogo(Bitmap code, Bitmap logo) {
        // If either bitmap is missing, the code is returned without a logo.
        if (code == null || logo == null) {
            return code;
        }
        // Drawing needs a mutable bitmap, so the code is copied as mutable ARGB_8888 first.
        Bitmap result = code.copy(Bitmap.Config.ARGB_8888, true);
        // For a 660-pixel code the logo is 132 pixels square and is drawn at (660 - 132) / 2 = 264
        // on both axes.
        int side = result.getWidth() / 5;
        Bitmap small = Bitmap.createScaledBitmap(logo, side, side, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(small, (result.getWidth() - side) / 2f, (result.getHeight() - side) / 2f, null);
        return result;
    }
}
