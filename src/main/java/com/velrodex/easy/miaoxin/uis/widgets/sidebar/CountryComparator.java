/*
 * Sorts CountrySortModel rows for the A-Z lists by index letter, then spelling, then shown name.
 */
package com.velrodex.easy.miaoxin.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * Orders the A-Z lists by index letter, "#" last, then by spelling and shown name.
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        // A row with no letter sorts as "#".
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        if (!l1.equals(l2)) {
            // "#" goes after every letter; for example "#" against "A" returns 1.
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        // Rows with the same letter compare their spellings first, then their names, ignoring
        // case.
        int c = compareText(o1.sortKey, o2.sortKey);
        return c != 0 ? c : compareText(o1.sortName, o2.sortName);
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            // A null text sorts before any non-null one, and two nulls are equal.
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareToIgnoreCase(b);
    }
}
