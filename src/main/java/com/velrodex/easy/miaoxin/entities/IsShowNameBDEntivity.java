package com.velrodex.easy.miaoxin.entities;

/**
 * One entry of IsShowNameOne.
 */
public class IsShowNameBDEntivity {
}
