package com.velrodex.easy.miaoxin.entities.model;

import java.util.List;

/**
 * The countries of one letter.
 */
public class Model2 {
    private List<Model1> dict;

    public List<Model1> getDict() {
        return dict;
    }
}
