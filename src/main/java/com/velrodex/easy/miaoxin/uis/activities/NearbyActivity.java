/*
 * Shows nearby users of the app sorted by distance from the device's current fix, with a popup
 * menu that filters the list by sex. On start it gets fine-location permission (asking at runtime
 * on API 23 and up), takes one AMap location fix, stores it through ToolsUtils under the keys lat
 * and lnt, fetches the nearby page from PGService and uploads the same coordinates. The fetched
 * entries are copied into a full list and two per-sex lists. The adapter's own list nearbys is
 * overwritten from one of these whenever a menu option is chosen, and an empty-state text replaces
 * the RecyclerView when the chosen list is empty.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.NearbyEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.NearbyAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseSwipeBackActivity implements AMapLocationListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nonearby)
    TextView tvnonearby;
    @BindView(R.id.right)
    ImageView right;
    /**
     * Backing list handed to the adapter in initViews; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged is enough to show a change.
     */
    private List<NearbyEntivity.ListBean> nearbys = new ArrayList<>();
    /**
     * Everything received from the server, kept so the show-all option can restore it after a
     * filter has been applied.
     */
    private List<NearbyEntivity.ListBean> alldatas = new ArrayList<>();
    /**
     * Entries whose sex equals R.string.female; mandatas below holds the R.string.male matches,
     * and entries with an empty or other sex value appear only in alldatas.
     */
    private List<NearbyEntivity.ListBean> wumendatas = new ArrayList<>();
    private List<NearbyEntivity.ListBean> mandatas = new ArrayList<>();
    private NearbyAdapter adapter;
    /**
     * Page number sent with the nearby query; nothing in this class changes it from 1.
     */
    private int pageNo = 1;
    private boolean photopermiss = true;


    @Override
    public int getContentViewId() {

        return R.layout.activity_nearby;
    }

    @Override
    protected String getTitleText() {
        return "同城人";
    }

    PopupWindow popupWindow;

    /**
     * Builds the filter popup once from a reused layout, relabelling its three text items as men
     * only, women only and show all. Each option dismisses the popup, then either copies its
     * snapshot list into nearbys and shows the RecyclerView, or, when the snapshot is empty, hides
     * the RecyclerView behind the no-nearby text and leaves nearbys as it was.
     */
    public void initMenu() {
        View contentView = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
        // Fixed at 120dp wide and focusable; together with the transparent background set below,
        // touches outside the popup dismiss it.
        popupWindow = new PopupWindow(contentView, ScreenUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView tb_remark = contentView.findViewById(R.id.tb_remark);
        TextView tb_addtoback = contentView.findViewById(R.id.tb_addtoback);
        TextView tb_delete = contentView.findViewById(R.id.tb_delete);
        tb_remark.setText("只看男");
        tb_addtoback.setText("只看女");
        tb_delete.setText("显示全部");

        tb_remark.setOnClickListener(v -> {

            popupWindow.dismiss();
            // An empty male list leaves nearbys untouched, so choosing show all afterwards still
            // restores everything from alldatas.
            if (mandatas.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                tvnonearby.setVisibility(View.VISIBLE);

            } else {
                nearbys.clear();
                nearbys.addAll(mandatas);
                adapter.notifyDataSetChanged();
                recyclerview.setVisibility(View.VISIBLE);
                tvnonearby.setVisibility(View.GONE);
            }
        });

        tb_addtoback.setOnClickListener(v -> {

            popupWindow.dismiss();
            if (wumendatas.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                tvnonearby.setVisibility(View.VISIBLE);
            } else {
                nearbys.clear();
                nearbys.addAll(wumendatas);
                adapter.notifyDataSetChanged();
                recyclerview.setVisibility(View.VISIBLE);
                tvnonearby.setVisibility(View.GONE);
            }
        });
        tb_delete.setOnClickListener(v -> {
            popupWindow.dismiss();

            if (alldatas.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                tvnonearby.setVisibility(View.VISIBLE);
            } else {
                nearbys.clear();
                nearbys.addAll(alldatas);
                adapter.notifyDataSetChanged();
                recyclerview.setVisibility(View.VISIBLE);
                tvnonearby.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter reads nearbys directly, so later additions and filter swaps only need a
        // notifyDataSetChanged call.
        adapter = new NearbyAdapter(this, nearbys);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);
        ToolsUtils.getSf(this, "lat");
        ToolsUtils.getSf(this, "lnt");
        // From API 23 location is a runtime permission, so getPersimmions decides whether to
        // locate now or after the permission dialog; older versions locate straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            getPersimmions();
        } else {
            showProgress("正在获取您当前的位置");
            getlocation();
        }
        // onViewClicked uses popupWindow directly, so the popup has to be built here during setup,
        // before the right icon can be tapped.
        initMenu();
    }

    /**
     * Requests one page of nearby users for the given coordinates and the current user id. On a
     * result it sorts by distance, appends the entries to nearbys and alldatas, splits them by sex
     * and then toggles between the list and the empty text; on an error it only hides the progress
     * dialog.
     */
    private void getnearby(String lat, String lnt) {
        PGService.getInstance()
                .getnearby(lat, lnt, pageNo + "", App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<NearbyEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {

                        hideProgress();
                    }

                    @Override
                    public void onNext(NearbyEntivity entivity) {
                        if (entivity != null) {
                            // Sorts ascending by distance from the point saved in
                            // onLocationChanged, read back through ToolsUtils on every comparison.
                            // For example, if entry A lies 1.2 km away and entry B 3.5 km away,
                            // Double.compare returns a negative value and A is placed first.
                            Collections.sort(entivity.getList(), (o1, o2) -> {
                                String longitude1 = o1.getLongitude();
                                String latitude1 = o1.getLatitude();
                                String latitude2 = o2.getLatitude();
                                String longitude2 = o2.getLongitude();
                                String s = ToolsUtils.getSf(NearbyActivity.this, "lat");
                                String l = ToolsUtils.getSf(NearbyActivity.this, "lnt");
                                double lat = Double.parseDouble(s);
                                double lnt = Double.parseDouble(l);
                                double latit1 = Double.parseDouble(latitude1);
                                double longit1 = Double.parseDouble(longitude1);
                                double latit2 = Double.parseDouble(latitude2);
                                // getDistance takes longitude before latitude for both points,
                                // which is why the own position is passed as lnt, lat.
                                double longit2 = Double.parseDouble(longitude2);
                                //比较两个点之间的距离
                                return Double.compare(ToolsUtils.getDistance(lnt, lat, longit1, latit1), ToolsUtils.getDistance(lnt, lat, longit2, latit2));
                            });

                            // The sorted page goes into both the displayed list and the unfiltered
                            // copy.
                            nearbys.addAll(entivity.getList());
                            alldatas.addAll(entivity.getList());
                            adapter.notifyDataSetChanged();
                            // Sex is matched against the localized string resources, so a server
                            // value lands in a filter list only when it equals R.string.male or
                            // R.string.female exactly.
                            for (int i = 0; i < nearbys.size(); i++) {
                                String sex = nearbys.get(i).getSex();
                                if (!TextUtils.isEmpty(sex)) {
                                    if (sex.equals(getResources().getString(R.string.male))) {
                                        mandatas.add(nearbys.get(i));
                                    } else if (sex.equals(getResources().getString(R.string.female))) {
                                        wumendatas.add(nearbys.get(i));
                                    }

                                }
                            }

                        }
                        // Visibility depends on nearbys after the append, so a null response or an
                        // empty page shows the no-nearby text.
                        if (nearbys.size() == 0) {
                            recyclerview.setVisibility(View.GONE);
                            tvnonearby.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            tvnonearby.setVisibility(View.GONE);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Back closes the screen; the right icon opens the filter popup 70dp to the left of and 12dp
     * below the icon, with the bottom-bar menu animation.
     */
    @OnClick({R.id.pre_v_back,R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(70), ScreenUtil.dp2px(12));
                break;
        }
    }


    /**
     * Created only by getlocation; it stays null when location permission is never granted, which
     * onDestroy checks for.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;

    /**
     * Handles the fix requested by getlocation: both success (error code 0) and failure stop the
     * client after this first result.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                Log.i("info", "定位成功==" + amapLocation.getLatitude() + "  " + amapLocation.getLongitude());
                // Stopping here means only this first fix is queried and uploaded.
                mlocationClient.stopLocation();
                // Saved under lat and lnt so that the sort comparator in getnearby can measure
                // distances from this point.
                HashMap<String, String> data = new HashMap<>();
                data.put("lat", "" + amapLocation.getLatitude());
                data.put("lnt", "" + amapLocation.getLongitude());
                ToolsUtils.saveSf(this, data);
                hideProgress();
                // The locating dialog is swapped for a querying one, which the callbacks in
                // getnearby hide.
                showProgress("正在查询附近的人");
                getnearby("" + amapLocation.getLatitude(), "" + amapLocation.getLongitude());
                //上传更新
                PGService.getInstance()
                        .uplocation("" + amapLocation.getLatitude(), "" + amapLocation.getLongitude(), App.getInstance().myuserid)
                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            // The upload result is ignored on success and on error, so it has no
                            // effect on the list.
                            @Override
                            public void onNext(ValidateEntivity entivity) {
                            }

                            @Override
                            protected void onResultError(ApiException e) {
                            }
                        });
            } else {
                //定位失败
                mlocationClient.stopLocation();
                // On failure no nearby query is made; the list stays empty and the error code and
                // info go only to the log.
                hideProgress();
                showToast("位置信息获取失败");
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }

        }
    }

    //位置信息
    public void getlocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationOption = new AMapLocationClientOption();//初始化定位参数
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        // High-accuracy mode with a 2000 ms interval; onLocationChanged stops the client after its
        // first result.
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒,默认为2000ms
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Releases the location client if one was created, then clears the adapter's list before the
     * base teardown.
     */
    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        hideProgress();
        nearbys.clear();
        super.onDestroy();

    }

    /**
     * Request code that onRequestPermissionsResult matches to recognize this activity's location
     * request.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(23)
    protected void getPersimmions() {
        // When fine location is already granted, addPermission returns true and locating starts at
        // once; otherwise the permission is queued and requested, and locating waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showProgress("正在获取您当前的位置");
                getlocation();
            }

            if (permissions.size() > 0) {
                String[] perssion = new String[permissions.size()];
                permissions.toArray(perssion);
                requestPermissions(perssion, SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Queues the permission whenever it is not granted, whether or not a rationale should be
        // shown, and returns true only when it is already granted.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Fine location is preset to denied so that a result array without it, for example
                // an empty one, counts as a refusal.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // 定位精确定位
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission only an informational dialog is shown and no location
                    // is requested, so the list stays empty.
                    ToolsUtils.showDialog(this, "请在权限管理中允许本应用获取定位权限", "", "知道了", null, () -> {
                    });
                } else {
                    // Granted: the same locate path as the pre-23 branch in initViews.
                    showProgress("正在获取您当前的位置");
                    getlocation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
