package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of accesstoken.
 */
public class Sqtoken {
}
