/*
 * Keeps draft text through SugarRecord: a String uniqueness paired with the text drafttxt, both
 * marked @Expose for Gson. The class holds no logic beyond plain accessors and a toString that
 * prints both fields.
 */
package com.velrodex.easy.miaoxin.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class DraftBean extends SugarRecord {
    @Expose
    private String uniqueness;
    @Expose
    private String drafttxt;

    @Override
    public String toString() {
        return "DraftBean{" +
                "uniqueness='" + uniqueness + '\'' +
                ", drafttxt='" + drafttxt + '\'' +
                '}';
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getDrafttxt() {
        return drafttxt;
    }

    public void setDrafttxt(String drafttxt) {
        this.drafttxt = drafttxt;
    }
}
