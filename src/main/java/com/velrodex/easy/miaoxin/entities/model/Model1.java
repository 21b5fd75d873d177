package com.velrodex.easy.miaoxin.entities.model;

import java.util.List;

/**
 * A country: string = [short name, name, dialing code].
 */
public class Model1 {
    private List<String> string;

    public List<String> getString() {
        return string;
    }
}
