/*
 * Reads the data object of an error body, whose info text is held by ValidateEntivity.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * An error body {"code":n,"data":{"info":"..."}}.
 */
public class ResultBean {
    private ValidateEntivity data;

    public ValidateEntivity getData() {
        return data;
    }
}
