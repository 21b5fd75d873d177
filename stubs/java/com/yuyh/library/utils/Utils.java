// Stands in for the unpublished com.yuyh.library module (its device helper).
package com.yuyh.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class Utils {

    /** An id of this device: ANDROID_ID, or else an id made once and kept in the preferences. */
    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences sp = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
            id = sp.getString("udid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("udid", id).apply();
            }
        }
        return id;
    }
}
