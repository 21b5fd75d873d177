package com.velrodex.easy.miaoxin.entities.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list: letters (key) and the countries of each letter (array); empty until filled.
 */
public class Model4 {
    private Dict dict = new Dict();

    public Dict getDict() {
        return dict;
    }

    /**
     * Letters and the countries of each.
     */
    public static class Dict {
        private List<String> key = new ArrayList<>();
        private List<Model2> array = new ArrayList<>();

        public List<String> getKey() {
            return key;
        }

        public List<Model2> getArray() {
            return array;
        }
    }
}
