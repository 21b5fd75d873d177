/*
 * Holds the child views of one nearby-user row (icon, name, signature, location, sex icon, divider
 * view and the root layout), looked up once in the constructor so that binding can set them
 * directly. It registers no listeners itself.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

public class NearbyHolder extends RecyclerView.ViewHolder {
    public ImageView imgIcon;
    public TextView tvName;
    public TextView tvSign;
    public TextView tvLoction;
    public ImageView imgSex;
    public View view;
    public RelativeLayout linearLayout;
    public NearbyHolder(View itemView) {
        super(itemView);
        imgIcon= (ImageView) itemView.findViewById(R.id.img_icon);
        tvName= (TextView) itemView.findViewById(R.id.tv_name);
        tvSign= (TextView) itemView.findViewById(R.id.tv_sign);
        tvLoction= (TextView) itemView.findViewById(R.id.tv_location);
        imgSex= (ImageView) itemView.findViewById(R.id.img_sex);
        // lineview is kept as a plain View, so any view type in the layout fits without a cast.
        view=itemView.findViewById(R.id.lineview);
        linearLayout= (RelativeLayout) itemView.findViewById(R.id.nearby);
    }
}
