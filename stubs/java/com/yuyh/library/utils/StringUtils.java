// Stands in for the unpublished com.yuyh.library module (its string helper).
package com.yuyh.library.utils;

public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
