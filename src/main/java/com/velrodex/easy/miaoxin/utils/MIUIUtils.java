/*
 * Classifies the running ROM by reading vendor system properties through reflection on the hidden
 * android.os.SystemProperties class. The checks run in a fixed order, so the first match wins.
 */
package com.velrodex.easy.miaoxin.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM from the system properties it sets: "sys_miui" (Xiaomi), "sys_emui"
 * (Huawei), "sys_flyme" (Meizu) or "sys_other".
 */
public class MIUIUtils {

    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OTHER = "sys_other";

    public static String getSystem() {
        // A property counts as present only when it reads non-empty. prop returns null on any
        // reflection failure, and TextUtils.isEmpty treats that as absent too, so a failed lookup
        // falls through to the next check.
        if (!TextUtils.isEmpty(prop("ro.miui.ui.version.name")) || !TextUtils.isEmpty(prop("ro.miui.ui.version.code"))) {
            return SYS_MIUI;
        }
        if (!TextUtils.isEmpty(prop("ro.build.hw_emui_api_level")) || !TextUtils.isEmpty(prop("ro.build.version.emui"))) {
            return SYS_EMUI;
        }
        String display = prop("ro.build.display.id");
        if (display != null && display.toLowerCase().contains("flyme")) {
            return SYS_FLYME;
        }
        return SYS_OTHER;
    }

    private static String prop(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
