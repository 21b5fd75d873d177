/*
 * A Serializable holder of a private String id and name that has no accessors.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

public class GroupEntivity implements Serializable {
    private String id;
    private String name;

}
