/*
 * Shows a drop-down list of strings below an anchor view and reports the row the user picks.
 * initListSelect saves the context and callback in static fields and then builds the popup, so
 * each call replaces the previous callback. The item handler reads that field when a row is
 * tapped. The popup closes when a row is picked or when the user touches outside it.
 */
package com.velrodex.easy.miaoxin.uis.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.holder.PopListAdapter;

import java.util.List;

public class PopupWindowManages {
    private static Context mContext;
    private static OnPopSelectId mOnPopSelectId;
    private static OnPopSelectIdStr mOnPopSelectIdStr;

    public static void initListSelect(Context context, View view, List<String> strs, OnPopSelectIdStr OnPopSelectId) {
        mContext = context;
        mOnPopSelectIdStr = OnPopSelectId;
        ShowListSelect(view, strs);
    }

    /**
     * @param anchor 锚点，title
     * @param mStrs  list内容显示
     */

    private static void ShowListSelect(View anchor, final List<String> mStrs) {

        // The adapter and the item handler use the same list, so row position i maps directly to
        // mStrs.get(i).
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_list, null);
        ListView listview = (ListView) contentView.findViewById(R.id.list_poop);
        PopListAdapter mPopListAdapter = new PopListAdapter(mContext, mStrs);
        listview.setAdapter(mPopListAdapter);
        // The last argument makes the popup focusable, so it receives key events such as back
        // while it is open.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A background drawable is set so that a touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.xmxq_tc_bj));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The popup closes before the callback runs. The callback gets the row index and
                // its string, for example row 2 of [a, b, c] gives (2, "c").
                popupWindow.dismiss();
                if (mOnPopSelectIdStr != null) {
                    mOnPopSelectIdStr.onOkClick(i, mStrs.get(i));

                }

            }
        });

        // Anchors the popup below the anchor view with the left edges aligned.
        popupWindow.showAsDropDown(anchor);

    }

    /**
     * 获得选中用户选项position
     */
    public interface OnPopSelectId {
        void onClick(int whichButton);
    }

    public interface OnPopSelectIdStr {

        void onOkClick(int state, String name_group);
    }

}
