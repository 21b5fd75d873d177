// Stands in for the unpublished com.yuyh.library module (its preferences helper).
package com.yuyh.library.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/** The SharedPreferences file of a name. */
public class PrefsUtils {

    private final SharedPreferences prefs;

    public PrefsUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
