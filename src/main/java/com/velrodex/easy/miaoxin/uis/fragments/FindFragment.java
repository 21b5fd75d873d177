package com.velrodex.easy.miaoxin.uis.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.entities.H5urlBean;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.CircleActivity;
import com.velrodex.easy.miaoxin.uis.activities.CommonScanActivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.GroupDetailsActivity;
import com.velrodex.easy.miaoxin.uis.activities.NearbyActivity;
import com.velrodex.easy.miaoxin.uis.activities.PayActivity;
import com.velrodex.easy.miaoxin.uis.activities.ShakeActivity;
import com.velrodex.easy.miaoxin.uis.activities.ShangChenActivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.view.MyWebView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseFragment {


    @BindView(R.id.circle_layout)
    RelativeLayout circleLayout;
    @BindView(R.id.scan_layout)
    LinearLayout scan;
    @BindView(R.id.nearby_layout)
    LinearLayout nearby;
    @BindView(R.id.yaoyiyao_layout)
    LinearLayout yaoyiyao;

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.text6)
    TextView text6;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_news)
    TextView find_news;
    @BindView(R.id.img_friend)
    ImageView imgFriend;

    @BindView(R.id.http_layout1)
    LinearLayout http_layout1;
    @BindView(R.id.http_layout2)
    LinearLayout http_layout2;
    @BindView(R.id.http_layout3)
    LinearLayout http_layout3;
    @BindView(R.id.http_layout4)
    LinearLayout http_layout4;
    @BindView(R.id.http_layout5)
    LinearLayout http_layout5;
    @BindView(R.id.http_layout6)
    LinearLayout http_layout6;


    @BindView(R.id.scorllview)
    ScrollView scrollView;
    @BindView(R.id.webview)
    MyWebView myWebView;
    @BindView(R.id.progress)
    ProgressBar progressBar;


    OnwebTabListener onwebTabListener;

    private static final int SDK_PERMISSION_REQUEST = 127;
    private boolean photopermiss = true;


    @Override
    public int getContentViewId() {
        return R.layout.layout_findfragment;
    }

	@Override
	public void init(Bundle savedInstanceState) {
        List<CircleNums> circleNums = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0", "36");
        List<CircleNums> nums_friend = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0", "36");

        if (circleNums == null || circleNums.size() == 0) {
            if (nums_friend.size() > 0) {
                CircleNums circleNums1 = nums_friend.get(nums_friend.size() - 1);
                String fromuserimgurl = circleNums1.getFromuserimgurl();

                GlideUtils.loadHeadCircularImage(getActivity(), fromuserimgurl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.VISIBLE);

            } else {
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            }
        } else {
            find_num.setText("" + circleNums.size());
            find_num.setVisibility(View.VISIBLE);
            find_news.setVisibility(View.GONE);
            imgFriend.setVisibility(View.GONE);
        }


        if (App.getInstance().h5UrlInfo.size() > 0) {
            for (int i = 0; i < App.getInstance().h5UrlInfo.size(); i++) {
                H5urlBean h5UrlInfo = App.getInstance().h5UrlInfo.get(i);
                if (i == 0) {
                    http_layout1.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5UrlInfo.getPic(), img1);
                    text1.setText(h5UrlInfo.getTitle());
                } else if (i == 1) {
                    http_layout2.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5UrlInfo.getPic(), img2);
                    text2.setText(h5UrlInfo.getTitle());
                } else if (i == 2) {
                    http_layout3.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5UrlInfo.getPic(), img3);
                    text3.setText(h5UrlInfo.getTitle());
                } else if (i == 3) {
                    http_layout4.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5UrlInfo.getPic(), img4);
                    text4.setText(h5UrlInfo.getTitle());
                } else if (i == 4) {
                    http_layout5.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5UrlInfo.getPic(), img5);
                    text5.setText(h5UrlInfo.getTitle());
                } else if (i == 5) {
                    http_layout6.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5UrlInfo.getPic(), img6);
                    text6.setText(h5UrlInfo.getTitle());
                }
            }
        }

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i("==", "shouldOverrideUrlLoading: 载入" + url);
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    webView.loadUrl(url);
                } else {
                    showToast("无法跳转到未知链接");
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("advance_setting", "onReceivedSslError sslError=" + sslError.toString());
                // 证书验证出错时取消加载页面
                sslErrorHandler.cancel();
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 设置朋友圈的未读数目
     *
     * @param i
     */
    public void setCircleNum(int i,int delete) {

        switch (delete){
            case 2:
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
                if (i != 0) {
                    find_num.setVisibility(View.VISIBLE);
                    find_num.setText(i + "");
                } else {
                    find_num.setVisibility(View.GONE);
                }
                break;

            case 1:
                if (find_num.getVisibility() == View.VISIBLE) {
                    return;
                }
               if(i != 0){
                   List<CircleNums> nums_friend = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0", "36");
                   if(nums_friend.size() > 0){
                       CircleNums circleNums1 = nums_friend.get(nums_friend.size() - 1);
                       String fromuserimgurl = circleNums1.getFromuserimgurl();
                       GlideUtils.loadHeadCircularImage(getActivity(), fromuserimgurl, imgFriend);
                       imgFriend.setVisibility(View.VISIBLE);
                       find_news.setVisibility(View.VISIBLE);
                   }else{
                       imgFriend.setVisibility(View.GONE);
                       find_news.setVisibility(View.GONE);
                   }
               }else{
                   imgFriend.setVisibility(View.GONE);
                   find_news.setVisibility(View.GONE);
               }
                break;
        }
    }

    public void setOnwebTabListener(OnwebTabListener onwebTabListener) {
        this.onwebTabListener = onwebTabListener;
    }

    public interface OnwebTabListener {
        void OnwebTab(String title);
    }

    /**
     * 返回中间层界面
     */
    public void backWeb() {
        progressBar.setVisibility(View.GONE);
        myWebView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.circle_layout, R.id.yaoyiyao_layout, R.id.nearby_layout, R.id.scan_layout, R.id.http_layout, R.id.http_layout1, R.id.http_layout2, R.id.http_layout3, R.id.http_layout4, R.id.http_layout5, R.id.http_layout6})
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.http_layout:
                startActivity(ShangChenActivity.class);
                break;

            case R.id.circle_layout:
                startActivity(CircleActivity.class);
                break;

            case R.id.scan_layout:
                if (Build.VERSION.SDK_INT >= 23) {
                    getPersimmions();
                } else {
                    Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 512);
                    startActivityForResult(intent, 333);
                }
                break;
            case R.id.nearby_layout:
                startActivity(NearbyActivity.class);
                break;
            case R.id.yaoyiyao_layout:
                startActivity(ShakeActivity.class);
                break;
            case R.id.http_layout1:
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                String url = App.getInstance().h5UrlInfo.get(0).getUrl();
                String title = App.getInstance().h5UrlInfo.get(0).getTitle();
                onwebTabListener.OnwebTab(title);
                if (url.contains("token=")) {
                    myWebView.loadUrl(url + App.token);
                } else {
                    myWebView.loadUrl(url);
                }
                break;
            case R.id.http_layout2:
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                String url2 = App.getInstance().h5UrlInfo.get(1).getUrl();
                String title2 = App.getInstance().h5UrlInfo.get(1).getTitle();
                onwebTabListener.OnwebTab(title2);
                Log.i("===", "onClick: " + url2);
                if (url2.contains("token=")) {
                    myWebView.loadUrl(url2 + App.token);
                } else {
                    myWebView.loadUrl(url2);
                }
                break;
            case R.id.http_layout3:
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                String url3 = App.getInstance().h5UrlInfo.get(2).getUrl();
                String title3 = App.getInstance().h5UrlInfo.get(2).getTitle();
                onwebTabListener.OnwebTab(title3);
                if (url3.contains("token=")) {
                    myWebView.loadUrl(url3 + App.token);
                } else {
                    myWebView.loadUrl(url3);
                }
                break;
            case R.id.http_layout4:
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);

                String url4 = App.getInstance().h5UrlInfo.get(3).getUrl();
                String title4 = App.getInstance().h5UrlInfo.get(3).getTitle();
                onwebTabListener.OnwebTab(title4);
                if (url4.contains("token=")) {
                    myWebView.loadUrl(url4 + App.token);
                } else {
                    myWebView.loadUrl(url4);
                }
                break;
            case R.id.http_layout5:
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                String url5 = App.getInstance().h5UrlInfo.get(4).getUrl();
                String title5 = App.getInstance().h5UrlInfo.get(4).getTitle();
                onwebTabListener.OnwebTab(title5);
                if (url5.contains("token=")) {
                    myWebView.loadUrl(url5 + App.token);
                } else {
                    myWebView.loadUrl(url5);
                }
                break;
            case R.id.http_layout6:
                String url6 = App.getInstance().h5UrlInfo.get(5).getUrl();
                Bundle bundle6 = new Bundle();
                bundle6.putString("url", url6);
                bundle6.putString("title", App.getInstance().h5UrlInfo.get(5).getTitle());
                startActivity(ShangChenActivity.class, bundle6);
                break;
            default:
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 333 && resultCode == 256) {
            String destidString = intent.getStringExtra("destid");
            String subString = destidString.substring(2);
            String two = destidString.substring(0, 1);
            if (two.equals("a")) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", Long.parseLong(subString));
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
                Log.e("AAAAAAAAAAAAA", "hhhhhhhhhhhhhhhhhhhhhhh");
            } else if (two.equals("b")) {
                String myuserid = App.getInstance().myuserid;
                PGService.getInstance().getGroupById(subString, myuserid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onNext(ImGroupEntivity imGroupEntivity) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("groupSeri", imGroupEntivity);
                        bundle.putLong("groupid", imGroupEntivity.getId());
                        startActivity(GroupDetailsActivity.class, bundle);
                    }
                });
            }else if (two.equals("c")) {
                Intent intent2 = new Intent(getActivity(), PayActivity.class);
                intent2.putExtra("money", subString);
                startActivity(intent2);
            }else if (two.equals("d")) {
                Intent intent2 = new Intent(getActivity(), PayActivity.class);
                intent2.putExtra("paymoney", subString);
                startActivity(intent2);
            } else if (destidString.contains("http")) {
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(destidString);
                intent1.setData(content_url);
                startActivity(intent1);
            } else {
                showToast("无法识别的二维码");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 动态适配6.0获取权限
     */
    @TargetApi(23)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permission = new ArrayList<String>();
            if (!addPermission(permission, Manifest.permission.CAMERA)) {
                showToast("请先允许相机使用权限");
            }

            if (!addPermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showToast("请先允许读取内存权限");
            }

            if (permission.size() > 0) {
                requestPermissions(permission.toArray(new String[permission.size()]), SDK_PERMISSION_REQUEST);
            } else {
                Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                intent.putExtra("ScanMode", 512);
                startActivityForResult(intent, 333);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:

                Map<String, Integer> perms = new HashMap<String, Integer>();
                // 设置权限申请结果
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);


                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ToolsUtils.showDialog(getContext(), "请在权限管理中允许本应用获取相应权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {

                        }
                    });
                    photopermiss = false;
                } else {
                    Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 512);
                    startActivityForResult(intent, 333);
                    photopermiss = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
