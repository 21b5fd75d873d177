/*
 * Stores a single String, usermoble, as a SugarRecord row. The field is marked @Expose so a Gson
 * that requires that annotation still includes it.
 */
package com.velrodex.easy.miaoxin.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class Commonlyentity extends SugarRecord {
    @Expose
    private String usermoble;

    public void setUsermoble(String usermoble) {
        this.usermoble = usermoble;
    }

    @Override
    public String toString() {
        return "Commonlyentity{" +
                "usermoble='" + usermoble + '\'' +
                '}';
    }

    public String getUsermoble() {
        return usermoble;
    }
}
