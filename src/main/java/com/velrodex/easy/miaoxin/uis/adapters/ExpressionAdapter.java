/*
 * Fills the cells of an emoji grid. Each list string is looked up by name as a mipmap of the app's
 * own package and set on the row's image view. A recycled row is reused when the list offers one.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velrodex.easy.miaoxin.R;

import java.util.List;

/**
 * Emoji grid page: each item is the name of a mipmap ("f1".."fN", "delete_expression") and is
 * shown as that image.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);
        // getIdentifier returns 0 when no mipmap has that name, so a name without a matching image
        // gives resource id 0.
        int resId = getContext().getResources().getIdentifier(filename, "mipmap", getContext().getPackageName());
        imageView.setImageResource(resId);
        return convertView;
    }
}
