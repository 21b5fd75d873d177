/*
 * Pairs an integer code with an ImageItemEntity payload in data, using plain accessors with no
 * checks; data stays null until set.
 */
package com.velrodex.easy.miaoxin.entities;

import com.velrodex.easy.miaoxin.entities.model.ImageItemEntity;

public class ImageEntity {
    private int code;
    private ImageItemEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ImageItemEntity getData() {
        return data;
    }

    public void setData(ImageItemEntity data) {
        this.data = data;
    }
}
