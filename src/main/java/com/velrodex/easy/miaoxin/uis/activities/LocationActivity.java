/*
 * Lets the user pick a place on an AMap map and returns it to the calling screen as intent extras.
 * A location fix centers the map, fills a header with the current address and loads a 3000 m
 * nearby POI list. Moving the map reverse-geocodes its center and replaces that list, while a
 * search mode with its own list runs keyword searches. Send either returns the chosen place at
 * once (tag "freed") or screenshots the map, uploads the image on a worker thread and finishes
 * when EventBus delivers the upload reply. The header selector, selectPoi, latitude and longitude
 * together decide which place is sent.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.uis.adapters.NearLocationAdpter;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.ImageCheckoutUtil;
import com.velrodex.easy.miaoxin.utils.PictureUtil;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.velrodex.easy.miaoxin.view.PullToRefreshListener;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图的位置页面
 */
public class LocationActivity extends BaseActivity implements NearLocationAdpter.NearListClickListener, LocationSource, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, Animation.AnimationListener, AMap.CancelableCallback,
        TextWatcher {

    private static final String TAG = "LocationActivity";
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.nearby)
    PullToRefreshRecyclerView recyclerview;
    @BindView(R.id.gaodemapView)
    MapView gaodemapView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.loadbar)
    ProgressBar loadbar;
    @BindView(R.id.loadview)
    RelativeLayout loadview;
    /**
     * Coordinates of the place sent when the header is selected. A fix, a reverse-geocode answer
     * with a street point, or a pick from the search list each overwrite them, and doSearchQuery
     * searches around them.
     */
    private double latitude;
    private double longitude;
    public AMapLocationListener mLocationListener;
    /**
     * Map callback handed over in activate and cleared in deactivate; fixes are forwarded to it
     * only while it is set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    // -----------定位相关----------
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * query and poiSearch serve the nearby list, query1 and poisearch the keyword search; each
     * request builds a new pair.
     */
    private PoiSearch.Query query, query1;
    private PoiSearch poiSearch, poisearch;
    private MarkerOptions markerOption;
    private ImageView imgselector;
    /**
     * Page index and size for the nearby list. A load-more adds one to currentPage and that page
     * is appended; a new fix or a search pick resets it to 0.
     */
    private int currentPage = 0;
    private int currentSize = 10;
    /**
     * Page index and size for the keyword search list, reset to 0 whenever a new term is searched
     * or search mode closes.
     */
    private int page = 0;
    private int size = 10;
    /**
     * Besides "freed", the value "group" makes the upload reply finish with RESULT_OK instead of
     * result code 11.
     */
    private String tag;// tag=freed 自由模式
    private AMapLocation amaplocatoion = null;
    private String address, city, province, street, district, description, streetNum, floor, poiName;
    private double altitude;
    private List<PoiItem> poiItems = new ArrayList<>();
    private NearLocationAdpter adapter;
    /**
     * Counts load-more requests; while it is 0, a nearby answer does not end a load-more that
     * never started.
     */
    private int loadmoreTag = 0;
    private boolean istop = false;
    private int firstVisibleItemPosition = -1;
    /**
     * Camera center from the last finished camera move, used as the center of the keyword search.
     */
    private LatLonPoint point;
    private Marker marker = null;
    private AMap aMap;
    private UiSettings uiSetting;
    private MapView gaodemap;
    private Button locationBt;
    /**
     * Set just before the activity animates the camera to a picked place, so the move it causes
     * skips reverse geocoding; onCameraChangeFinish clears it.
     */
    private boolean isselectorItem = false;
    private boolean isfirstin = true;
    private double oncamerlatitude, oncamerlongitude;
    private GeocodeSearch geocoderSearch;
    /**
     * Last reverse-geocode answer; the header-mode send reads its district, street point and
     * address from it.
     */
    private RegeocodeAddress regeocodeAddress;
    private TextView tvaddr;
    /**
     * Nearby place last tapped; it is sent when the header selector is not selected.
     */
    private PoiItem selectPoi;
    /**
     * Built when send is tapped and completed by onsendvedio with the picture link, so that
     * handler relies on it having been set first.
     */
    private Intent resultintent;
    private Animation centerMarker;
    private NearLocationAdpter searchAdapter = null;
    private List<PoiItem> searchPois = new ArrayList<>();
    private PullToRefreshRecyclerView searchrecyclerview;
    private RelativeLayout locationtitle;
    private PopupWindow mypopupwindow;
    private MyLocationStyle myLocationStyle;
    private RelativeLayout relative;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.ok)
    TextView ok;

    @Override
    public int getContentViewId() {
        return R.layout.activity_location;
    }

    /**
     * Undoes the EventBus registration made in init and releases the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.i("info", "ondestroy");
        isfirstin = true;
        gaodemap.onDestroy();
    }

    /**
     * Adds a marker at the given point, taking longitude first. It then pins the marker by pixels
     * to the horizontal screen center, 150 dp from the top, so it stays put while the map pans.
     * Its icon is swapped for the second entry of its icon list, and the camera jumps there at
     * zoom 15.
     */
    private void initMaker(double log, double lat) {
        final LatLng start = new LatLng(lat, log);
        marker = aMap.addMarker(new MarkerOptions()
                .position(start)
                .title("").snippet("DefaultMarker").visible(true));
        marker.setPositionByPixels(DimenUtils.getScreenWidth() / 2, ScreenUtil.dp2px(150));
        BitmapDescriptor des = marker.getIcons().get(1);
        marker.setIcon(des);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
    }

    /**
     * Sets up the views and both lists, then the map. gaodemap.onCreate must run before getMap,
     * and aMap and uiSetting must exist before initmaplistener, startLocation and setLocationStyle
     * use them.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void init(Bundle bundle) {
        EventBus.getDefault().register(this);
        preTvTitle.setText(getResources().getString(R.string.location));
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.plus_search);
        ok.setVisibility(View.VISIBLE);
        ok.setText(getResources().getString(R.string.send));
        ok.setBackgroundResource(R.drawable.shape_send_bt);
        ok.setPadding(ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5));
        locationtitle = (RelativeLayout) findViewById(R.id.locationtitle);
        searchrecyclerview = (PullToRefreshRecyclerView) findViewById(R.id.serchrecyclerview);
        relative = (RelativeLayout) findViewById(R.id.relative);
        // The caller's mode decides both the button text and what send does.
        tag = getIntent().getStringExtra("tag");

        if (!TextUtils.isEmpty(tag) && tag.equals("freed")) {
            ok.setText("确定");
        }
        Log.i("info", "tag==" + tag);
        adapter = new NearLocationAdpter(LocationActivity.this, poiItems);
        adapter.setItemClickListener(this);
        // Only paging is enabled; each load-more asks for the next page of the nearby search.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                currentPage += 1;
                loadmoreTag += 1;
                doSearchQuery();
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (istop) {
                    int position = firstVisibleItemPosition;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Remembers the first visible row whenever scrolling stops. The cast needs the
                // layout manager set below to be a LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));

        gaodemap = (MapView) findViewById(R.id.gaodemapView);
        locationBt = (Button) findViewById(R.id.location_bt);
        locationBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
            }
        });
        gaodemap.onCreate(bundle);
        if (aMap == null) {
            aMap = gaodemap.getMap();
            Log.i("info", "amap==" + aMap);
            if (aMap != null) {
                uiSetting = aMap.getUiSettings();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
        initmaplistener();
        // Turning on my-location makes the map call activate, which starts the location client.
        startLocation();
        setLocationStyle();
        edittext.addTextChangedListener(this);
        initpup();
        // The nearby list stays hidden until the first POI or reverse-geocode answer calls
        // setLoading(false).
        setLoading(true);
    }


    /**
     * Sets up the search-mode list. Its load-more only fetches when the box holds text and
     * otherwise just ends the load.
     */
    private void initpup() {
        searchrecyclerview.setPullRefreshEnabled(false);
        searchrecyclerview.setLoadingMoreEnabled(true);
        searchrecyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                if (!edittext.getText().toString().equals("")) {
                    searchPoi(edittext.getText().toString(), "");
                } else {
                    searchrecyclerview.setLoadMoreComplete();
                }
            }
        });
        searchAdapter = new NearLocationAdpter(LocationActivity.this, searchPois);
        // Picking a search result leaves search mode and puts the place in the header. It selects
        // the header, recenters on the place and reloads the nearby list around it from page 0.
        searchAdapter.setItemClickListener(new NearLocationAdpter.NearListClickListener() {
            @Override
            public void onSelectClick(View view, int position) {
                // The tapped row is matched to the element at position + 1, both for the highlight
                // and for the item read below.
                searchAdapter.setShowPosition(position + 1);
                poiItems.clear();
                currentPage = 0;
                // Keeps the coming camera move from reverse geocoding over the picked place.
                isselectorItem = true;
                PoiItem item = searchPois.get(position + 1);
                searchPois.clear();
                edittext.setVisibility(View.GONE);
                preTvTitle.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                relative.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.VISIBLE);
                searchrecyclerview.setVisibility(View.GONE);
                ok.setText(getResources().getString(R.string.send));
                tvaddr.setText(item.getAdName() + item.getSnippet() + item.getTitle());
                // Selects the header, so a send takes the picked place and not an earlier nearby tap.
                adapter.setShowPosition(-1);
                imgselector.setSelected(true);
                latitude = item.getLatLonPoint().getLatitude();
                longitude = item.getLatLonPoint().getLongitude();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);
                doSearchQuery();
            }
        });
        searchrecyclerview.setAdapter(searchAdapter);
        searchrecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        searchrecyclerview.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
    }

    /**
     * The nearby list and the loading view are never shown at the same time, and the nearby list
     * stays hidden while the search box is open.
     */
    private void setLoading(boolean isloading) {
        if (isloading) {
            recyclerview.setVisibility(View.GONE);
            loadview.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(edittext.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            loadview.setVisibility(View.GONE);
        }
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setLocationStyle() {
        // Only the custom icon shows, because the stroke and fill of the accuracy circle are both
        // made transparent.
        myLocationStyle = new MyLocationStyle();
        // The transparent stroke set further down replaces this one.
        myLocationStyle.strokeColor(R.color.red);
        // The icon is drawn from an ImageView holding the drawable.
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.gaodemaker);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(img));
        // 设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 初始化监听
     */
    private void initmaplistener() {
        // Camera events drive reverse geocoding and stop location updates; geocoder answers come
        // back to this activity.
        aMap.setOnCameraChangeListener(LocationActivity.this);
        //地理编码监听；
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(LocationActivity.this);
    }

    /**
     * 初始化高德地图控件
     */
    private void startLocation() {
        // Registers this activity as the map's location source, so the map calls activate and
        // deactivate on it.
        aMap.setLocationSource(this);//设置了定位的监听
        // 是否显示定位按钮
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(1);
        // uiSetting is only set when getMap returned a map in init.
        uiSetting.setScaleControlsEnabled(true);
        uiSetting.setMyLocationButtonEnabled(true);
        uiSetting.setZoomControlsEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gaodemap.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        gaodemap.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This overload is the persistable variant, so the map state is saved only when the framework
     * calls this form.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        gaodemap.onSaveInstanceState(outState);
    }

    @OnClick({R.id.pre_v_back, R.id.right, R.id.ok})
    @Override
    public void onClick(View view) {
        // One handler for back, the search icon and the send/search button; which action runs
        // depends on whether the search box is visible.
        switch (view.getId()) {
            case R.id.pre_v_back:
                // Back first closes search mode, restoring the nearby list and clearing search
                // results and paging; only a second back finishes.
                if (edittext.getVisibility() == View.VISIBLE) {
                    edittext.setVisibility(View.GONE);
                    preTvTitle.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    relative.setVisibility(View.VISIBLE);
                    searchrecyclerview.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    ok.setText(getResources().getString(R.string.send));
                    searchPois.clear();
                    page = 0;
                } else {
                    finish();
                }
                break;
            case R.id.right:
                // Opens search mode, hiding the title, map area and nearby list and turning the
                // send button into a search button.
                if (edittext.getVisibility() == View.GONE) {
                    edittext.setVisibility(View.VISIBLE);
                    preTvTitle.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    searchrecyclerview.setVisibility(View.VISIBLE);
                    ok.setText(getResources().getString(R.string.search));
                }
                break;
            case R.id.ok:
                Log.i("info", "点击了发送");
                // Box hidden means send, box visible means search.
                if (edittext.getVisibility() == View.GONE) {
                    // Before the first fix, with no nearby place tapped, there is no place to send.
                    if (imgselector == null && selectPoi == null) {
                        break;
                    }
                    // Free mode. With the header selected it sends the fix's city and province,
                    // the header text, and the latitude and longitude fields; otherwise it sends
                    // the tapped nearby place.
                    if (!TextUtils.isEmpty(tag) && tag.equals("freed")) {
                        resultintent = new Intent();
                        if (imgselector != null && imgselector.isSelected() == true) {
                            String dis = regeocodeAddress.getDistrict();
                            LatLonPoint p = regeocodeAddress.getStreetNumber().getLatLonPoint();
                            String formatAddress = regeocodeAddress.getFormatAddress();
                            int i = formatAddress.indexOf("市");
                            String formatAddress2 = formatAddress.substring(i + 1);
                            resultintent.putExtra("city", this.city);
                            resultintent.putExtra("pro", province);
                            resultintent.putExtra("des", "");
                            resultintent.putExtra("poi", tvaddr.getText().toString());
                            resultintent.putExtra("dis", "");
                            resultintent.putExtra("ste", "");
                            resultintent.putExtra("stenum", "");
                            // The "lat" extra carries the longitude and "lut" the latitude, in
                            // both branches here and in the snapshot path, so receivers must read
                            // them that way.
                            resultintent.putExtra("lat", longitude);
                            resultintent.putExtra("lut", latitude);

                        } else {
                            resultintent.putExtra("city", "" + selectPoi.getCityName());
                            resultintent.putExtra("pro", "" + selectPoi.getProvinceName());
                            resultintent.putExtra("des", "");
                            resultintent.putExtra("poi", selectPoi.getAdName() + selectPoi.getSnippet() + selectPoi.getTitle());
                            resultintent.putExtra("dis", "");
                            resultintent.putExtra("ste", "");
                            resultintent.putExtra("stenum", "");
                            resultintent.putExtra("lat", selectPoi.getLatLonPoint().getLongitude());
                            resultintent.putExtra("lut", selectPoi.getLatLonPoint().getLatitude());
                        }
                        // Free mode returns the place here without taking a snapshot.
                        setResult(RESULT_OK, resultintent);
                        finish();
                    } else {
                        // Other modes send a snapshot; the progress stays up until the upload
                        // reply or an error.
                        showProgress("发送中");
                        cutmapscreen();
                    }
                } else {
                    // An empty box starts no search; a new term resets paging to 0.
                    if (!edittext.getText().toString().equals("")) {
                        showProgress("搜索中");
                        searchPois.clear();
                        page = 0;
                        searchPoi(edittext.getText().toString(), "");
                    }
                }

                break;
        }
    }


    //高德地图截屏
    private void cutmapscreen() {
        // Only the two-argument callback does the work. It saves the bitmap and builds the result
        // intent the same way as free mode. It then shrinks and uploads the image on a worker
        // thread and posts the parsed reply on EventBus for onsendvedio.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                Log.i("info", "地图截屏1");
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                Log.i("info", "地图截屏2");
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                // With no bitmap the callback just returns.
                if (null == bitmap) {
                    return;
                }
                // Named test_ plus a yyyyMMddHHmmss timestamp with a .png ending, in the external
                // storage root.
                final String img_name = Environment.getExternalStorageDirectory() + "/test_" + df.format(new Date()) + ".png";
                try {
                    FileOutputStream fos = new FileOutputStream(img_name);
                    // PNG is lossless, so the quality value 50 has no effect; isok reports whether
                    // writing succeeded.
                    boolean isok = bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StringBuffer buffer = new StringBuffer();
                    // The result intent is built only when the bitmap was written.
                    if (isok) {
                        buffer.append("截屏成功 ");
                        resultintent = new Intent();
                        if (imgselector != null && imgselector.isSelected() == true) {
                            String dis = regeocodeAddress.getDistrict();
                            LatLonPoint p = regeocodeAddress.getStreetNumber().getLatLonPoint();
                            String formatAddress = regeocodeAddress.getFormatAddress();
                            int i = formatAddress.indexOf("市");
                            String formatAddress2 = formatAddress.substring(i + 1);
                            resultintent.putExtra("city", city);
                            resultintent.putExtra("pro", province);
                            resultintent.putExtra("des", "");
                            resultintent.putExtra("poi", tvaddr.getText().toString());
                            resultintent.putExtra("dis", "");
                            resultintent.putExtra("ste", "");
                            resultintent.putExtra("stenum", "");
                            resultintent.putExtra("lat", longitude);
                            resultintent.putExtra("lut", latitude);
                        } else {
                            resultintent.putExtra("city", "" + selectPoi.getCityName());
                            resultintent.putExtra("pro", "" + selectPoi.getProvinceName());
                            resultintent.putExtra("des", "");
                            resultintent.putExtra("poi", selectPoi.getAdName() + selectPoi.getSnippet() + selectPoi.getTitle());
                            resultintent.putExtra("dis", "");
                            resultintent.putExtra("ste", "");
                            resultintent.putExtra("stenum", "");
                            resultintent.putExtra("lat", selectPoi.getLatLonPoint().getLongitude());
                            resultintent.putExtra("lut", selectPoi.getLatLonPoint().getLatitude());
                        }

                            // Shrinking, the size check and the upload run off the main thread;
                            // only the exception path returns to it, through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        // If getSmallBitmap gives null the saved file is used as
                                        // is; otherwise the small bitmap is written back as JPG to
                                        // the same path.
                                        Bitmap mybitmap = PictureUtil.getSmallBitmap(img_name);
                                        File bmpFile = null;
                                        if (mybitmap == null) {
                                            bmpFile = new File(img_name);
                                        } else {
                                            bmpFile = PictureUtil.bitmapToFileJPG(mybitmap, img_name);
                                        }
                                        if (bmpFile.exists()) {
                                            Bitmap bit = ImageCheckoutUtil.getLoacalBitmap(img_name);
                                            int size = ImageCheckoutUtil.getImageSize(bit);
                                            // Worked number: a size of 8388608 gives 8388608 / 8 /
                                            // 1024 = 1024, which is under the limit of 300 * 1024
                                            // = 307200, so the file is uploaded.
                                            float kb = size / 8.0F / 1024.0F;
                                            float KB = 300 * 1024;
                                            if (kb > KB) {
                                                //文件超出范围
                                            } else {
                                                String response = HttpAssist.uploadFile(new File(img_name), "", false);
                                                // A reply containing "http" counts as success and
                                                // the local file is removed. The reply is parsed and
                                                // posted in either case, and onsendvedio takes it on
                                                // the main thread.
                                                if (response != null && response.contains("http")) {
                                                  new File(img_name).delete();
                                                }
                                                ImageEntity bean = new Gson().fromJson(response, ImageEntity.class);
                                                EventBus.getDefault().post(bean);
                                            }
                                        } else {
                                            showToast(getResources().getString(R.string.this_file_nonentity));
                                        }
                                    } catch (Exception e) {
                                        // A failed upload (no reply) or an unreadable reply ends
                                        // the send here, on the main thread.
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgress();
                                                showToast(getResources().getString(R.string.net_visit_exception));
                                            }
                                        });
                                    }
                                }
                            }).start();

                    } else {
                        buffer.append("截屏失败 ");
                    }
                    // A status other than 0 is labelled as a fully rendered map, and 0 as a shot
                    // taken before rendering finished.
                    if (status != 0)
                        buffer.append("地图渲染完成，截屏无网格");
                    else {
                        buffer.append("地图未渲染完成，截屏有网格");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Without a writable storage there is no snapshot to send.
                    hideProgress();
                    showToast(getResources().getString(R.string.please_check_up_SD_card));
                }

            }
        });
    }


    /**
     * Takes the first link from the upload reply's info list into the pending result intent. It
     * finishes with RESULT_OK for "group" and result code 11 otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//这个注解用来接受eventbus消息
    public void onsendvedio(ImageEntity bean) {
        String pic = bean.getData().getInfo().get(0);
        resultintent.putExtra("pic", pic);
        if (tag != null && tag.equals("group")) {
            setResult(RESULT_OK, resultintent);
        } else {
            setResult(11, resultintent);
        }
        hideProgress();
        finish();
    }

    /**
     * A nearby row tap highlights the row and deselects the header, so send uses this place. It
     * then recenters without reverse geocoding over it.
     */
    @Override
    public void onSelectClick(View view, int position) {
        Log.i("info", "positon==" + position);
        adapter.setShowPosition(position);
        if (imgselector != null) { // the header comes with the first fix
            imgselector.setSelected(false);
        }
        selectPoi = poiItems.get(position);
        double longitude = selectPoi.getLatLonPoint().getLongitude();
        double latitude = selectPoi.getLatLonPoint().getLatitude();
        LatLng latLng = new LatLng(latitude, longitude);
        isselectorItem = true;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15), LocationActivity.this);
    }

    /**
     * Called by the map once my-location is on. The client is created and started only if none
     * exists, so repeated calls just swap the callback.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so a later activate builds a fresh one.
        mListener = null;
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    //定位的监听
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 means a valid fix; otherwise only the code and text are logged.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // Forwarding the fix to the map draws the my-location icon.
                mListener.onLocationChanged(aMapLocation);//显示系统小蓝点
                CameraUpdateFactory.zoomTo(15);

                //取出需要的信息
                amaplocatoion = aMapLocation;
                address = aMapLocation.getAddress();
                city = aMapLocation.getCity();
                province = aMapLocation.getProvince();
                street = aMapLocation.getStreet();
                district = aMapLocation.getDistrict();//区
                description = aMapLocation.getDescription();//获取当前位置的位置语义化描述
                altitude = aMapLocation.getAltitude();
                streetNum = aMapLocation.getStreetNum();
                floor = aMapLocation.getFloor();
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                poiName = aMapLocation.getPoiName();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);
                // Each successful fix inflates a header view in place of the last one and places
                // another marker.
                View headview = LayoutInflater.from(this).inflate(R.layout.location_layout_head, null);
                tvaddr = (TextView) headview.findViewById(R.id.tv_myaddr);
                imgselector = (ImageView) headview.findViewById(R.id.select_address);
                imgselector.setSelected(true);
                // Tapping the header reselects it, clears the nearby highlight so send uses the
                // header place again, and recenters on latitude and longitude.
                headview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        adapter.setShowPosition(-1);
                        imgselector.setSelected(true);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);
                    }
                });
                // The nearby list restarts from page 0 around the new fix.
                poiItems.clear();
                currentPage = 0;
                tvaddr.setText(district + street + streetNum + poiName);
                // Removing the old header first keeps a single header in the list.
                recyclerview.removeAllHeaderViews();
                recyclerview.addHeaderView(headview);
                doSearchQuery();
                initMaker(longitude, latitude);
                isfirstin = false;
                Log.i("info", "定位成功"
                        + "\nadr==" + address
                        + "\n经度=" + longitude + " 纬度=" + latitude
                        + "\npoiname==" + poiName
                        + "\ncity=" + city + "\n省份=" + province
                        + "\n区=" + district
                        + "\n街道=" + street
                        + "\n街道号=" + streetNum
                        + "\n楼层=" + floor
                        + "\n位置语描述=" + description);
            } else {
                String errText = "定位失败" + aMapLocation.getErrorCode() + aMapLocation.getErrorInfo();
                Log.i("info", errText);
            }
        }
    }

    //--------------获取附近地址列表-----------
    public void searchPoi(String query, String cityCode) {
        // Keyword search limited to the given types, within 50000 m of point, the last camera
        // center. Its answer lands in onPoiSearched, which routes it to the search list while the
        // box is visible.
        Log.i(TAG, "searchPoi: 查询的字段" + query);
        query1 = new PoiSearch.Query(query, "地名地址信息|公司企业|公共设施|道路附属设施", cityCode);
        query1.setPageNum(page);
        query1.setPageSize(size);
        poisearch = new PoiSearch(LocationActivity.this, query1);
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, 50000, true);
        poisearch.setBound(bound);
        poisearch.setOnPoiSearchListener(this);
        poisearch.searchPOIAsyn();
    }

    /**
     * Nearby search with no keyword or type, within 3000 m of latitude and longitude, fetching
     * page currentPage of currentSize items. It also clears any map click listener, and answers
     * come to onPoiSearched.
     */
    protected void doSearchQuery() {
        aMap.setOnMapClickListener(null);
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(currentSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 3000));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /*
     * POI搜索返回结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only code 1000 with a non-null result is handled as an answer; anything else goes
        // straight to the common ending below.
        if (rcode == 1000) {
            if (result != null) {
                ArrayList<PoiItem> pois_list = result.getPois();

                if (null != pois_list && pois_list.size() > 0) {
                    // Search pages replace the search list while nearby pages append. Example:
                    // nearby pages 0 and 1 of 10 items each give 20 rows, but a search list after
                    // load-more shows only its newest page.
                    if (edittext.getVisibility() == View.VISIBLE) {
                        searchPois.clear();
                        searchPois.addAll(pois_list);
                        searchAdapter.notifyDataSetChanged();
                        searchrecyclerview.setLoadMoreComplete();
                    } else {
                        poiItems.addAll(pois_list);
                        adapter.notifyDataSetChanged();
                        // Only ends a load-more after one has been requested.
                        if (loadmoreTag != 0) {
                            recyclerview.setLoadMoreComplete();
                        }
                    }
                    // Only logs each item's fields.
                    for (int i = 0; i < pois_list.size(); i++) {
                        PoiItem item = pois_list.get(i);
                        String ss = item.getDirection();
                        String business = item.getAdName();
                        String adCode = item.getAdCode();
                        String businessArea = item.getBusinessArea();
                        int distance = item.getDistance();
                        String provinceName = item.getProvinceName();
                        String cityName = item.getCityName();
                        String snippet = item.getSnippet();
                        String tel = item.getTel();
                        String title = item.getTitle();
                        Log.i("info", "周边POI==" + business + "\nadCode=" + adCode + "\ntitle=" + title + "\ns==" + item.toString() + "\nprovice==" + provinceName + "\ncity==" + cityName + "\nsnippet==" + snippet + "\n\ntel==" + tel + "\nbusinessArea=" + businessArea + "direction" + ss);
                    }
                } else {
                    // With no items, the toast depends on whether the nearby list already has
                    // rows: end of results versus none at all. Both lists end their loading and
                    // search paging resets.
                    if (adapter.getItemCount() > 0) {
                        showToast("已加载完所有结果");
                    } else {
                        showToast("没有位置相关的结果");
                    }
                    recyclerview.setLoadMoreComplete();
                    searchrecyclerview.setLoadMoreComplete();
                    searchPois.clear();
                    page = 0;
                    adapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                }

            }
        }
        // Runs for every outcome, so neither the loading view nor the search's progress stays up
        // after an answer.
        setLoading(false);
        if (edittext.getVisibility() == View.VISIBLE) {
            hideProgress();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Shows and enables the location button once the map has loaded.
     */
    @Override
    public void onMapLoaded() {
        CameraUpdateFactory.zoomTo(15);
        locationBt.setVisibility(View.VISIBLE);
        locationBt.setEnabled(true);
    }

    //移动地图监听
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        double longitude = cameraPosition.target.longitude;
        double latitude = cameraPosition.target.latitude;
        // 定位已停止时客户端为空
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Records the new center for keyword search and reverse geocodes it unless the move came from
     * picking a list item, then clears that flag. Example: tapping a nearby row sets the flag, its
     * animation finishes here without geocoding, and the next manual drag geocodes again.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        oncamerlongitude = cameraPosition.target.longitude;
        oncamerlatitude = cameraPosition.target.latitude;
        point = new LatLonPoint(oncamerlatitude, oncamerlongitude);
        if (!isselectorItem) {
            getAddress(point);
        }
        isfirstin = false;
        isselectorItem = false;
    }

    /**
     * Every edit that leaves text starts a new search from page 0 with the trimmed text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!"".equals(edittext.getText().toString())) {
            searchPois.clear();
            page = 0;
            searchPoi(edittext.getText().toString().trim(), "");// 发送poi查询请求
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 坐标---> 详细地址
     *
     * @param latLonPoint
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Hides the nearby list and asks for the address and nearby places within 500 m of the
        // point in AMap coordinates; onRegeocodeSearched shows the list again.
        setLoading(true);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500, "autonavi");
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Replaces the nearby list with the answer's places and clears the row highlight. When the
     * street number has a point, latitude and longitude move to it.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null) {

            Log.i("info", "地理编码查询有结果");
            regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            StreetNumber street = regeocodeAddress.getStreetNumber();
            String formatAddress = regeocodeAddress.getFormatAddress();
            Log.i("info", "street==" + street + "addr==" + formatAddress);
            List<PoiItem> pois = regeocodeAddress.getPois();
            // The text after the first 市 goes into the header. Example: "A省B市C区D路" becomes "C区D路";
            // with no 市, indexOf gives -1 and substring(0) keeps the whole address.
            int i = formatAddress.indexOf("市");
            LatLonPoint latLonPoint = regeocodeAddress.getStreetNumber().getLatLonPoint();
            String formatAddress2 = formatAddress.substring(i + 1);
            // The header comes with the first fix, so a map moved before it only gets the list.
            if (tvaddr != null) {
                tvaddr.setText(formatAddress2);
                imgselector.setSelected(true);
            }
            adapter.setShowPosition(-1);
            poiItems.clear();
            poiItems.addAll(pois);
            adapter.notifyDataSetChanged();
            if (latLonPoint != null) {
                latitude = latLonPoint.getLatitude();
                longitude = latLonPoint.getLongitude();
            }
        } else {
            Log.i("info", "地理编码没有结果");
        }
        // Runs even when there is no answer, so the loading view does not stay up.
        setLoading(false);
    }

    /**
     * Forward-geocode answers are only logged.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.i("info", "逆地理编码回调 i==" + i);
        List<GeocodeAddress> address = geocodeResult.getGeocodeAddressList();
        for (int j = 0; j < address.size(); j++) {
            GeocodeAddress addr = address.get(j);
            Log.i("info", "addr==" + addr.getFormatAddress());

        }
    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd() {

    }

    /**
     * Frames both points with 50 px padding and starts a smooth-move marker with the given icon
     * and a total duration of 200.
     */
    private void smoothtoLocation(LatLng start, LatLng centerNew) {
        //-----------平滑移动marker
        LatLngBounds bounds = new LatLngBounds(start, centerNew);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        final SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.gaodemapmark));
        smoothMarker.setTotalDuration(200);
        smoothMarker.startSmoothMove();
    }
}
