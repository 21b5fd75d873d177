package com.velrodex.easy.miaoxin.uis.widgets.sidebar;

import java.util.Locale;

/**
 * Index letter of a sort key: its first character upper-cased if it is A-Z, "#" otherwise, null for
 * an empty key.
 */
public class GetCountryNameSort {

    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
