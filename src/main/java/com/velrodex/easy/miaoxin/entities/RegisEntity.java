package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of register: the new user's id.
 */
public class RegisEntity {
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "RegisEntity{" +
                "id='" + id + '\'' +
                '}';
    }
}
