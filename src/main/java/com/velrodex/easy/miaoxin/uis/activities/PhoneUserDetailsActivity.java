/*
 * Shows a phone contact's name and number, passed in through the Intent, and checks that number
 * with the server while a progress indicator is shown. It also lets the user send an SMS
 * invitation. Tapping the invite button opens the SMS composer with a prefilled invitation text
 * addressed to that number. Then, without waiting for the message to be sent, it registers the
 * current user as referrer for the number. Server replies arrive through AbsAPICallback
 * subscriptions on the PGService instance, and both the success and error paths of the number
 * check hide the progress indicator.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.PhoneUserEntivity2;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 用户资料
 */

public class PhoneUserDetailsActivity extends BaseSwipeBackActivity {
    private static final String TAG = PhoneUserDetailsActivity.class.getSimpleName();
    /**
     * The what-code posted to handler when the number-check reply ends the progress display.
     */
    private static final int HIDEPROGRESS = 1000;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.weikai)
    TextView weikai;
    @BindView(R.id.yaoqing)
    Button yaoqing;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.head)
    ImageView head;
    private String numberstr;
    private String namestr;
    /**
     * Taken from the Intent extra "isHave". Only the exact string "1" selects
     * R.string.not_yet_dredge_y; any other value, including null, selects R.string.not_yet_dredge.
     */
    private String isHave;
    private PGService mPGservice;


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.phone_user_yaoqing);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // mPGservice must be set before importPhone runs a few lines below, because that method
        // uses it at once.
        mPGservice = PGService.getInstance();
        namestr = getIntent().getStringExtra("name");
        numberstr = getIntent().getStringExtra("number");
        // Any of the three extras is null when absent. "1".equals keeps a null isHave from
        // throwing and sends it to the else branch.
        isHave = getIntent().getStringExtra("isHave");
        importPhone(numberstr);
        name.setText(namestr);
        if ("1".equals(isHave)) {
            weikai.setText(namestr + getString(R.string.not_yet_dredge_y));
        } else {
            weikai.setText(namestr + getString(R.string.not_yet_dredge));
        }
        number.setText(numberstr);
        // head keeps the image from the layout unless bitmap is non-null.
        if (bitmap != null) {//如果bitmap不等于null，说明有头像
            head.setImageBitmap(bitmap);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_user_details;
    }

    @OnClick(R.id.yaoqing)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.yaoqing:
                // ACTION_SENDTO with a smsto: URI opens an SMS composer addressed to numberstr.
                // The sms_body extra prefills the invitation text, which the user can still edit
                // or discard.
                Intent intentsg = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numberstr));
                String body = "我正在使用喵信APP,喵信是一款集社交聊天、生活购物、社交服务、娱乐为一体的手机应用。\n" +
                        "● 组群聊天：可组建10000人群聊，是移动电商、在线培训、商会、协会等团体的新体验，一人广播，万人同时接听。\n" +
                        "● 可以发送文本、图片、视频、语音消息社交聊天。\n" +
                        "● 群关键词搜索及添加入群。\n" +
                        "● 安全发送照片，启用照片阅后即焚功能。\n" +
                        "● 通过手机通讯录可邀请加入喵信、同城人、摇一摇交新朋友。\n" +
                        "● 小视频和美景与好友分享精彩，记录生活点点滴滴。\n" +
                        "● 万家电商入驻喵信，实现真实的社交电商，一个购物省钱、分享赚钱的新体验。\n" +
                        "● 轻松链接全球好友，一键与分享地理位置。\n" +
                        "邀请你在个应用商城搜索《喵信》下载使用，或点击下载https://mobile.baidu.com/item?docid=23625383&source=pc";
                intentsg.putExtra("sms_body", body);
                startActivity(intentsg);
                // Runs as soon as the composer is launched, so the referrer is recorded whether or
                // not a message is actually sent.
                doBind();
                break;
        }
    }

    private void doBind() {
        // Sends the current user's id together with the invited number. Success shows a toast;
        // failure is only logged, so the user sees nothing on error.
        final String phpUid = ToolsUtils.getPhpUid();
        mPGservice.setrefer(phpUid, numberstr).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: " + " 绑定推荐人失败");
            }

            @Override
            public void onNext(ValidateEntivity entivity) {
                showToast(getResources().getString(R.string.tuijian_person_succese));
            }
        });
    }

    /**
     * 导入通讯录
     */
    private void importPhone(final String s) {
        // With no network connection, the method returns before showing progress, so no indicator
        // is left showing and the number goes unchecked.
        boolean b = ToolsUtils.currentNetState(this);
        if (!b) {
            return;
        }
        showProgress(null);
        Log.e("-----", "importPhone: phones=这个要判断，到底走了几次---" + s);
        mPGservice.importPhone(s, ToolsUtils.getPhpUid()).subscribe(new AbsAPICallback<ValuePhoneUserEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Both callbacks hide the progress indicator and post HIDEPROGRESS, so the
                // indicator clears on success and on failure alike.
                handler.sendEmptyMessage(HIDEPROGRESS);
                hideProgress();
                Log.e(TAG, "onResultError: 检测手机号是否已经注册过---失败");
            }

            @Override
            public void onNext(ValuePhoneUserEntivity entivity) {
                hideProgress();
                handler.sendEmptyMessage(HIDEPROGRESS);
                // Reads the first entry of getInfo(), so a successful reply is expected to carry
                // at least one entry.
                Log.e(TAG, "onResultError: " + "检测手机号是否已经注册过---" + "成功----" + entivity.getInfo().get(0).getIsHave() + "----" + entivity.getInfo().get(0).getPhone());
            }
        });
    }

    private Bitmap bitmap;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
