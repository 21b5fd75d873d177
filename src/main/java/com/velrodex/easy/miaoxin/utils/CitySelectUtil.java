/*
 * Both dialogs report through IOnCitySelectListener only when the user confirms or taps an item.
 * The mainland dialog builds two NumberPickers from the PROVINCES table and preselects the passed
 * province and city. It refills the city picker whenever the province wheel moves, and on confirm
 * the two picker values index back into the same table. The overseas dialog is a plain item list
 * over COUNTRIES.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

/**
 * Region pickers of the profile and register screens. The mainland dialog picks a province and one
 * of its cities (a municipality is its own city); the overseas dialog picks a country, which is
 * handed over as both values.
 */
public class CitySelectUtil {

    public interface IOnCitySelectListener {
        void onCitySelect(String province, String city);
    }

    /**
     * Each row is a province name followed by its cities, so every row has at least two entries; a
     * municipality repeats its own name as its only city.
     */
    private static final String[][] PROVINCES = {
            {"北京", "北京"}, {"天津", "天津"}, {"上海", "上海"}, {"重庆", "重庆"},
            {"河北", "石家庄", "唐山", "保定", "邯郸", "秦皇岛"},
            {"山西", "太原", "大同", "运城", "长治"},
            {"内蒙古", "呼和浩特", "包头", "鄂尔多斯", "赤峰"},
            {"辽宁", "沈阳", "大连", "鞍山", "锦州"},
            {"吉林", "长春", "吉林", "延边"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "大庆", "牡丹江"},
            {"江苏", "南京", "苏州", "无锡", "常州", "南通", "徐州"},
            {"浙江", "杭州", "宁波", "温州", "绍兴", "金华", "台州"},
            {"安徽", "合肥", "芜湖", "蚌埠", "安庆"},
            {"福建", "福州", "厦门", "泉州", "漳州"},
            {"江西", "南昌", "九江", "赣州", "上饶"},
            {"山东", "济南", "青岛", "烟台", "潍坊", "临沂"},
            {"河南", "郑州", "洛阳", "开封", "南阳", "新乡"},
            {"湖北", "武汉", "宜昌", "襄阳", "荆州"},
            {"湖南", "长沙", "株洲", "湘潭", "衡阳", "岳阳"},
            {"广东", "广州", "深圳", "珠海", "佛山", "东莞", "汕头"},
            {"广西", "南宁", "桂林", "柳州", "北海"},
            {"海南", "海口", "三亚"},
            {"四川", "成都", "绵阳", "德阳", "宜宾", "南充"},
            {"贵州", "贵阳", "遵义", "六盘水"},
            {"云南", "昆明", "大理", "丽江", "曲靖"},
            {"西藏", "拉萨", "日喀则"},
            {"陕西", "西安", "宝鸡", "咸阳", "延安"},
            {"甘肃", "兰州", "天水", "酒泉"},
            {"青海", "西宁", "海东"},
            {"宁夏", "银川", "石嘴山"},
            {"新疆", "乌鲁木齐", "克拉玛依", "喀什"},
            {"台湾", "台北", "高雄", "台中"},
            {"香港", "香港"},
            {"澳门", "澳门"}
    };

    private static final String[] COUNTRIES = {
            "United States", "Canada", "United Kingdom", "France", "Germany", "Italy", "Spain",
            "Russia", "Japan", "Korea", "Singapore", "Malaysia", "Thailand", "Vietnam",
            "Philippines", "Indonesia", "India", "Australia", "New Zealand", "Brazil", "Other"
    };

    public static void showCitySelectDialog(Activity activity, String province, String city, final IOnCitySelectListener listener) {
        String[] provinces = new String[PROVINCES.length];
        // An unknown or null province falls back to row 0.
        int provinceIndex = 0;
        for (int i = 0; i < PROVINCES.length; i++) {
            provinces[i] = PROVINCES[i][0];
            if (PROVINCES[i][0].equals(province)) {
                provinceIndex = i;
            }
        }
        final NumberPicker provincePicker = picker(activity, provinces, provinceIndex);
        // indexOf gives -1 for a city that is not in the list, and Math.max turns that into the
        // first city; for example, "北京" with any other city selects "北京".
        final NumberPicker cityPicker = picker(activity, cities(provinceIndex), Math.max(0, Arrays.asList(cities(provinceIndex)).indexOf(city)));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The city resets to 0 because the old index may not exist in the new province's
                // shorter list.
                setValues(cityPicker, cities(newVal), 0);
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        // Zero width with weight 1 splits the row equally between the two pickers.
        layout.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] row = PROVINCES[provincePicker.getValue()];
                        // The city picker's value v is position v in cities(), which skipped the
                        // province name; hence row[1 + v].
                        listener.onCitySelect(row[0], row[1 + cityPicker.getValue()]);
                    }
                })
                .show();
    }

    public static void showOverseasSelectDialog(Activity activity, final IOnCitySelectListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Region")
                .setItems(COUNTRIES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setItems closes the dialog after the tap, so no confirm button is
                        // needed.
                        listener.onCitySelect(COUNTRIES[which], COUNTRIES[which]);
                    }
                })
                .show();
    }

    private static String[] cities(int provinceIndex) {
        // Returns a copy of the row without index 0, so the picker never sees the province name.
        return Arrays.copyOfRange(PROVINCES[provinceIndex], 1, PROVINCES[provinceIndex].length);
    }

    private static NumberPicker picker(Activity activity, String[] values, int selected) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocks focus to the picker's inner text field, so values can only be chosen by scrolling
        // and the soft keyboard doesn't open.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        setValues(picker, values, selected);
        return picker;
    }

    private static void setValues(NumberPicker picker, String[] values, int selected) {
        // The old array must go before maxValue shrinks, or NumberPicker reads past the new one.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // selected must lie between 0 and values.length - 1; callers pass 0 or an index found in
        // values.
        picker.setValue(selected);
    }
}
