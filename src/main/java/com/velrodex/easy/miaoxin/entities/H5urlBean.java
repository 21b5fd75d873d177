package com.velrodex.easy.miaoxin.entities;

/**
 * A web page shown on the find tab.
 */
public class H5urlBean {
    private String url;
    private String title;
    private String pic;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
