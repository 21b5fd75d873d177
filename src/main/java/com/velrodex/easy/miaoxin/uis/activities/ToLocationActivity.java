/*
 * Shows a location passed in through the launching Intent as a marker on an AMap map, with its
 * address text below, and offers a dialog for handing that point to an external navigation app.
 * init forwards the saved state to the MapView, reads the extras and places the marker, then
 * builds the chooser dialog once. The locatbt button shows that dialog. Taps inside the dialog
 * reach onClick, which either launches the installed app with a route URI or opens the store page
 * for it. The MapView lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the map-loaded callback, but only onMapLoaded's body is shown here; the camera
 * already gets zoom 15 in getlocationIntent.
 */
public class ToLocationActivity extends BaseActivity implements AMap.OnMapLoadedListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.amapview)
    MapView amapview;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.locatbt)
    Button locatbt;
    private Marker marker = null;
    private AMap aMap;
    /**
     * Filled from the "lat" and "lut" extras; lut fills the latitude slot and lat the longitude
     * slot in the marker and in both navigation URIs, so any change must swap them together
     * everywhere.
     */
    private double lat;
    private double lut;
    private String addr;

    /**
     * Created once in initDialog and reused by every locatbt tap, so each tap shows the same
     * dialog with its checkbox state.
     */
    private android.support.v7.app.AlertDialog dialog = null;

    /**
     * Views inside the dialog layout, looked up in initDialog; their clicks go to this activity's
     * onClick.
     */
    ImageView mapIcon1;
    ImageView mapIcon2;
    TextView download1;
    TextView download2;
    CheckBox imgCheck1;
    CheckBox imgCheck2;
    RelativeLayout baiduitem;
    RelativeLayout gaodeitem;
    @Override
    public int getContentViewId() {
        return R.layout.activity_to_location;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        preTvTitle.setText("位置信息");
        // The MapView must receive onCreate with the saved state before getMap is used; the
        // matching onResume, onPause and onDestroy are forwarded further down.
        amapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = amapview.getMap();
        }
        // The marker and camera are set only when a map object exists; the dialog is built in
        // either case, so locatbt still works.
        if (aMap != null) {
            getlocationIntent();
        }
        initDialog();
    }

    //初始化Dialog
    private void initDialog(){
        // Whether each app is installed is checked only here, so installing one while this screen
        // stays open does not update the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogviews = LayoutInflater.from(this).inflate(R.layout.location_dialog,null);
        mapIcon1 = (ImageView) dialogviews.findViewById(R.id.map_icon1);
        mapIcon2 = (ImageView) dialogviews.findViewById(R.id.map_icon2);

        download1 = (TextView) dialogviews.findViewById(R.id.download1);
        download2 = (TextView) dialogviews.findViewById(R.id.download2);

        imgCheck1 = (CheckBox) dialogviews.findViewById(R.id.img_check1);
        imgCheck2 = (CheckBox) dialogviews.findViewById(R.id.img_check2);

        baiduitem = (RelativeLayout) dialogviews.findViewById(R.id.baiduitem);
        gaodeitem = (RelativeLayout) dialogviews.findViewById(R.id.gaodeitem);

        // All six views share the activity as listener, and onClick tells them apart by view id.
        download1.setOnClickListener(this);
        download2.setOnClickListener(this);
        imgCheck1.setOnClickListener(this);
        imgCheck2.setOnClickListener(this);
        baiduitem.setOnClickListener(this);
        gaodeitem.setOnClickListener(this);
        //百度地图 是否安装
        boolean baidumap = isAvilible(this,"com.baidu.BaiduMap");
        // Not installed: show and enable the download link, and hide and disable the checkbox and
        // its row so the user cannot pick a missing app.
        if (!baidumap){
           download1.setVisibility(View.VISIBLE);
           imgCheck1.setVisibility(View.GONE);
           baiduitem.setEnabled(false);
            imgCheck1.setEnabled(false);
           download1.setEnabled(true);
        }else {
            download1.setVisibility(View.GONE);
            imgCheck1.setVisibility(View.VISIBLE);
            imgCheck1.setEnabled(true);
            download1.setEnabled(false);
            baiduitem.setEnabled(true);
        }
        boolean gaodemap = isAvilible(this,"com.autonavi.minimap");
        if (!gaodemap){
            download2.setVisibility(View.VISIBLE);
            imgCheck2.setVisibility(View.GONE);
            imgCheck2.setEnabled(false);
            download2.setEnabled(true);
            gaodeitem.setEnabled(false);
        }else {
            download2.setVisibility(View.GONE);
            imgCheck2.setVisibility(View.VISIBLE);
            imgCheck2.setEnabled(true);
            download2.setEnabled(false);
            gaodeitem.setEnabled(true);
        }
        builder.setView(dialogviews);
        dialog = builder.create();
    }
    // 得到 传过来的 Intent 信息
    private void getlocationIntent(){
        Intent intent = getIntent();
        // Missing extras default to 0, so the marker then sits at latitude 0, longitude 0.
        lat =  intent.getDoubleExtra("lat",0);
        lut =  intent.getDoubleExtra("lut",0);
        addr =  intent.getStringExtra("addr");
        LatLng latLng = new LatLng(lut,lat);
        tvAddr.setText(addr);
        marker = aMap.addMarker(new MarkerOptions().position(latLng).snippet("DefaultMarker").visible(true));
       // Centers the camera on the marker at zoom level 15 in one step, without animation.
       aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

    }
    @OnClick({R.id.pre_v_back, R.id.locatbt})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.locatbt:
                // The window's attributes are read and written after show(), so the width change
                // applies to the dialog as displayed.
                Window dialogwindow = dialog.getWindow();
                dialogwindow.setGravity(Gravity.CENTER);
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // Integer math divides before multiplying: a 1080-pixel display gives 1080/3 =
                // 360, times 2 = 720; a 1000-pixel one gives 333*2 = 666.
                attributes.width = dialogwindow.getWindowManager().getDefaultDisplay().getWidth() /3 *2;
                dialog.getWindow().setAttributes(attributes);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        amapview.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        amapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        amapview.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Resets the zoom to 15 while keeping the current camera target.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.baiduitem:
            // Row and checkbox act alike; the checkboxes are set by hand so only the chosen app
            // appears selected.
            case R.id.img_check1:
                //百度地图
                imgCheck1.setChecked(true);
                imgCheck2.setChecked(false);
               // Intent.getIntent parses the URI string; if parsing fails, the exception is only
               // printed and nothing is launched.
               try {
                    Intent bintent = Intent.getIntent("intent://map/direction?" + "destination="
                            + "latlng:"+lut+"," + lat + "|name:"
                            + addr + "&mode=driving&"
                            + "region=成都" + "&src="
                            + "示例" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(bintent);
                } catch (URISyntaxException e) {
                   e.printStackTrace();
               }

                break;
            case R.id.gaodeitem:
            case R.id.img_check2:
                //高德地图
                imgCheck1.setChecked(false);
                imgCheck2.setChecked(true);
                Intent aintent;
                try {
                    aintent = Intent.getIntent("androidamap://navi?" + "sourceApplication=EazyIm" + "&poiname="
                            + addr + "&lat="
                            + lut + "&lon=" +  lat+ "&dev=0" + "&style=0");
                    startActivity(aintent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                break;
            // Opens the store page for the package with ACTION_VIEW; this case is reachable only
            // while the download link is enabled, which means the app was not found.
            case R.id.download1:
                //跳转到应用市场下载百度地图
                Uri uri1 = Uri.parse("market://details?id=com.baidu.BaiduMap");
                startActivity(new Intent(Intent.ACTION_VIEW, uri1));
                break;
            case R.id.download2:
                //跳转到应用市场下载高德地图
                Uri uri2 = Uri.parse("market://details?id=com.autonavi.minimap");
                startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                break;

        }
    }

    /**
     * 判断是否安装目标应用
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Every installed package name is copied into a list, which is then searched linearly.
            // A null list from the package manager leaves it empty, so the result is false. Flag 0
            // requests no extra package details.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

}
