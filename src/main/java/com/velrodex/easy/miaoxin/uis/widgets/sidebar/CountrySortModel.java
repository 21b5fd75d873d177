package com.velrodex.easy.miaoxin.uis.widgets.sidebar;

import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;

/**
 * A friend as a row of the A-Z lists: the friend's data plus the shown name, its spelling (the sort
 * key), its index letter and whether the row is ticked.
 */
public class CountrySortModel extends ImFriendEntivity {

    public String sortName;
    public String sortKey;
    public String sortLetters;
    public boolean isSelecte;

    public CountrySortModel(String sortName, String sortKey) {
        this.sortName = sortName;
        this.sortKey = sortKey;
    }

    public CountrySortModel setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
        return this;
    }
}
