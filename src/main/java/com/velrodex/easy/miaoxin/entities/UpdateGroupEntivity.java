/*
 * Carries a group rename: the sender sets code, id and name, and receivers can read only code,
 * since id and name have setters alone.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * EventBus event: group id was renamed to name.
 */
public class UpdateGroupEntivity {
    private int code;
    private String id;
    private String name;

    public UpdateGroupEntivity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
