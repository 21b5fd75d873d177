/*
 * Shows a two-level country list. Group headings come from data.getDict().getKey(), and each
 * group's children come from the matching entry of getArray(). Each child's Model1 string list
 * holds the country name at index 1 and the dialing code at index 2. Each child row tags both of
 * its text views with an SModel copy of those two values and routes their clicks to this adapter,
 * which forwards them to the IChildItemClick set by the owner. Rows are recycled through holder
 * objects stored as view tags.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.model.Model1;
import com.velrodex.easy.miaoxin.entities.model.Model2;
import com.velrodex.easy.miaoxin.entities.model.Model4;

public class CountryExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Model4 data;

    private IChildItemClick iChildItemClick;

    public CountryExpandAdapter(Model4 data, Context context) {
        this.data = data == null ? new Model4() : data;
        inflater = LayoutInflater.from(context);
    }

    public void setiChildItemClick(IChildItemClick iChildItemClick) {
        this.iChildItemClick = iChildItemClick;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A holder is created and stored as the tag only for a newly inflated view; a recycled
        // view reuses the holder already on it.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.country_group_item, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.abc.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.country_child_item, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        Model1 model1 = getChild(groupPosition, childPosition);
        // Index 1 is shown as the country and index 2 as the dialing code with a leading plus, so
        // "44" is shown as +44.
        childHolder.country.setText((CharSequence) model1.getString().get(1));
        childHolder.mobile.setText("+" + model1.getString().get(2));
        // Both views carry the same pair, so a tap on either reports the same country. The tag is
        // rebuilt on every bind, so a recycled view reports its current child.
        childHolder.country.setTag(new SModel(model1.getString().get(1), model1.getString().get(2)));
        childHolder.mobile.setTag(new SModel(model1.getString().get(1), model1.getString().get(2)));
        childHolder.country.setOnClickListener(this);
        childHolder.mobile.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are ignored.
        if (iChildItemClick != null) {
            SModel sModel = (SModel) view.getTag();
            iChildItemClick.itemClickDo(sModel.getCountry(), sModel.getMobileCode());
        }
    }

    @Override
    public int getGroupCount() {
        return data.getDict().getKey().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group i's children come from entry i of getArray(), so getKey() and getArray() must
        // match in length and order.
        return data.getDict().getArray().get(groupPosition).getDict().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return data.getDict().getKey().get(groupPosition);
    }

    @Override
    public Model1 getChild(int groupPosition, int childPosition) {
        return data.getDict().getArray().get(groupPosition).getDict().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, and child ids repeat across groups, so ids are reported as not
     * stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list itself does not select children; taps are handled by the listeners on the two
        // TextViews instead.
        return false;
    }

    private class ChildHolder {
        TextView mobile;
        TextView country;

        ChildHolder(View childView) {
            mobile = (TextView) childView.findViewById(R.id.mobile);
            country = (TextView) childView.findViewById(R.id.country);
        }
    }

    private class GroupHolder {
        TextView abc;

        GroupHolder(View groupView) {
            abc = (TextView) groupView.findViewById(R.id.group_abc);
        }
    }


    public interface IChildItemClick {
        void itemClickDo(String country, String mobileCode);
    }

    /**
     * Carries one child's country and dialing code through the view tag to onClick.
     */
    private class SModel {
        String country;
        String mobileCode;

        public SModel(String country, String mobileCode) {
            this.country = country;
            this.mobileCode = mobileCode;
        }

        public String getCountry() {
            return country;
        }

        public String getMobileCode() {
            return mobileCode;
        }
    }
}
