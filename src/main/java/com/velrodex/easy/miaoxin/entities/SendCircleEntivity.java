package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of postcircle.
 */
public class SendCircleEntivity {
}
