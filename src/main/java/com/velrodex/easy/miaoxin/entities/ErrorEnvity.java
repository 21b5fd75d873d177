/*
 * Wraps the data part of an error answer, whose ValidateEntivity carries the server's info text.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * An answer body {"code":n,"data":{"info":"..."}}.
 */
public class ErrorEnvity {
    private ValidateEntivity data;

    public ValidateEntivity getData() {
        return data;
    }
}
