/*
 * Reads a translation answer as a list of pieces, each holding a source and a translated text.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * A translation answer: trans_result = [{src, dst}].
 */
public class FanYiBean {
    private List<fanyiContent> trans_result;

    public List<fanyiContent> getTrans_result() {
        return trans_result;
    }

    /**
     * One translated piece.
     */
    public static class fanyiContent {
        private String src;
        private String dst;

        /**
         * Only the translated text has a getter; src is filled but cannot be read through this
         * class.
         */
        public String getDst() {
            return dst;
        }
    }
}
