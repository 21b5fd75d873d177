// Stands in for the unpublished com.yuyh.library module (its plain result entity).
package com.yuyh.library.nets.entities;

/**
 * A result holding one text, {@code {"info":"..."}}.
 */
public class ResultEntity {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ResultEntity{" +
                "info='" + info + '\'' +
                '}';
    }
}
