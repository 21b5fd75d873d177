/*
 * Shows nearby users with avatar, name, optional signature, gender icon and a distance from the
 * current user. Each row compares the user's stored coordinates with this device's saved
 * "lat"/"lnt" preferences through ToolsUtils.getDistance. Tapping a row opens that user's detail
 * screen by numeric id.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.NearbyEntivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.NearbyHolder;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class NearbyAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private List<NearbyEntivity.ListBean> nearbyEntivities=new ArrayList<>();
    private LayoutInflater inflater;
    public NearbyAdapter(Context context, List<NearbyEntivity.ListBean> nearbyEntivities) {
        this.context = context;
        this.nearbyEntivities = nearbyEntivities;
        inflater=LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_nearby_item,parent,false);
        // Every row uses the same layout and the same holder type.
        return new NearbyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NearbyEntivity.ListBean bean = nearbyEntivities.get(position);
        NearbyHolder holders= (NearbyHolder) holder;
        final String headUrl=bean.getHeadUrl();
        final String id=bean.getId();
        final String name=bean.getName();
        holders.tvName.setText(name);

            // An empty signature hides the view so the row doesn't keep a blank line.
            if(bean.getSign()!=null&&!StringUtils.isEmpty(bean.getSign())){
                holders.tvSign.setText(""+bean.getSign());
                holders.tvSign.setVisibility(View.VISIBLE);
            }else{
                holders.tvSign.setVisibility(View.GONE);
            }
            holders.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, FriendDetailActivity.class);
                    // The id must be a numeric string. It is parsed only when the row is tapped,
                    // so a bad id fails at that point.
                    intent.putExtra("id",Long.parseLong(id));
                    context.startActivity(intent);
                }
            });
            String latitude=bean.getLatitude();
        String longitude=bean.getLongitude();
        // The user's coordinates and the saved device coordinates must all parse as numbers,
        // otherwise Double.valueOf throws during binding.
        Double lat=Double.valueOf(latitude);
        Double lon=Double.valueOf(longitude);

        String selftLatitude=ToolsUtils.getSf(context,"lat");
        String selftLontgitude=ToolsUtils.getSf(context,"lnt");
        Double selflan=Double.valueOf(selftLontgitude);
        Double selflat=Double.valueOf(selftLatitude);


        // Longitude comes before latitude for both points in this call.
        double distt=ToolsUtils.getDistance(lon,lat,selflan,selflat);
        // At 1000 or more the value is divided by 1000 and shown with two decimals as kilometres,
        // so 1534.7 gives "1.53". Smaller values are cut to a whole number of metres, so 850.9
        // gives 850.
        if(distt>=1000){
            DecimalFormat df = new DecimalFormat("######0.00");
            String newdouble = df.format(distt/1000);
            holders.tvLoction.setText("距您"+newdouble+"公里");
        }else{
            holders.tvLoction.setText("距您"+(int)distt+"米");
        }
        String sex=bean.getSex();
        // The divider is hidden on the last row only.
        if(position==nearbyEntivities.size()-1){
            holders.view.setVisibility(View.GONE);
        }else{
            holders.view.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(sex)){
            holders.imgSex.setVisibility(View.VISIBLE);
            // The gender string is compared with the localized male and female resources, and any
            // other value hides the icon.
            if(sex.equals(context.getResources().getString(R.string.male))){
                holders.imgSex.setImageResource(R.drawable.manimg);
            }else if (sex.equals(context.getResources().getString(R.string.female))){
                holders.imgSex.setImageResource(R.drawable.womenimg);
            }else{
                holders.imgSex.setVisibility(View.GONE);
            }
        }else {
            holders.imgSex.setVisibility(View.GONE);
        }

        GlideUtils.loadHeadCircularImage(context,headUrl, holders.imgIcon);
    }

    @Override
    public int getItemCount() {
        return nearbyEntivities.size();
    }

}
