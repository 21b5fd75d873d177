package com.velrodex.easy.miaoxin.entities.model;

import java.util.List;

/**
 * The urls of uploaded files, one per file.
 */
public class ImageItemEntity {
    private List<String> info;

    public List<String> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "ImageItemEntity{" +
                "info=" + info +
                '}';
    }
}
