package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of authorizationcode.
 */
public class SqResult {
}
