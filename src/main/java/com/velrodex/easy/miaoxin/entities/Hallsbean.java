package com.velrodex.easy.miaoxin.entities;

/**
 * A hall of ReadyEntivity: the web page the hall tab shows.
 */
public class Hallsbean {
    private String url;
}
