/*
 * Builds the about screen: it shows the app version and a fixed feature description, and opens
 * help and contact actions from the list items. Four items open server help pages in
 * TiaokuanActivity, with the URL passed in a bundle. The contact item opens a dialog to copy, dial
 * or open its text. The check item asks the Bugly Beta SDK for an upgrade. It supplies the title,
 * layout and view-setup overrides required by its base class.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.view.AutoSplitTextView;
import com.tencent.bugly.beta.Beta;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class AboutUsActivity extends BaseSwipeBackActivity {

    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.tvContent)
    AutoSplitTextView autoSplitTextView;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.tv_guifan)
     TextView tvGuifan;
    @BindView(R.id.tv_jiance)
    TextView tvJiance;
    @BindView(R.id.tv_shejiaoquan)
    TextView tvShejiaoquan;

    @BindView(R.id.tv_xuke)
    TextView tvXuke;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(R.id.tv_lianxi)
    TextView tvlianxi;


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.about_us);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String version = ToolsUtils.getVersion(AboutUsActivity.this);
        // Prefixes the version reported by ToolsUtils.getVersion with the app name.
        currentVersion.setText("喵信 "+version);

        autoSplitTextView.setText("     APP名称：喵信－社交聊天、购物、服务、娱乐全不误\n" +
                "● 组群聊天：可组建高达10000人的群聊，是移动电商、商会、协会等团体的新体验，一人广播，万人同时接听。\n" +
                "● 可以发送文本、图片、视频、语音消息社交聊天。\n" +
                "● 群关键词搜索及添加入群。\n" +
                "● 通过手机通讯录可邀请加入喵信、同城人、摇一摇交新朋友。\n" +
                "● 小视频和美景与好友分享精彩，记录生活点点滴滴。\n");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }



    @OnClick({R.id.tv_guifan, R.id.tv_jiance, R.id.tv_shejiaoquan, R.id.tv_xuke, R.id.tv_yinsi,R.id.tv_lianxi})
    public void onViewClicked(View view) {
        // The bundle gets a URL only in the four help cases. The contact and check items leave it
        // empty, so no page is opened for them.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_guifan:
                // Pages are chosen by item, not by order: the rules item opens page01, the license
                // item page02, the social-circle item page03 and the privacy item page04, all
                // under server_url.
                bundle.putString("url", getString(R.string.server_url) + "wmsMobile/help/page01.html");
                break;
            case R.id.tv_shejiaoquan:
                bundle.putString("url", getString(R.string.server_url) + "wmsMobile/help/page03.html");
                break;
            case R.id.tv_xuke:
                bundle.putString("url", getString(R.string.server_url) + "wmsMobile/help/page02.html");
                break;
            case R.id.tv_lianxi:
                // The shown contact text is what the dialog works on. Its callbacks copy it, dial
                // it or open it as a web address.
                String phonenu = tvlianxi.getText().toString();
                ToolsUtils.showdialoglist(this, phonenu, new ToolsUtils.OnDialogClickLisenler() {
                    @Override
                    public void copy(String copy) {
                        ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        systemService.setText(copy);
                        showToast("已复制到剪贴板");
                    }

                    @Override
                    public void call(String call) {
                        // ACTION_DIAL only fills in the dialer with the number, so the user still
                        // has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void fangwen(String web) {
                        Uri uri = Uri.parse(web);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_yinsi:
                bundle.putString("url", getString(R.string.server_url) + "wmsMobile/help/page04.html");
                break;
        }
        // Starts the help page only when one of the URL cases ran.
        if (bundle.getString("url") != null) {
            startActivity(TiaokuanActivity.class, bundle);
        }
        // The check item has no case in the switch, so the upgrade check is started here, after
        // the switch.
        if (view.getId()==R.id.tv_jiance){
            Beta.checkUpgrade();
        }
    }
}
