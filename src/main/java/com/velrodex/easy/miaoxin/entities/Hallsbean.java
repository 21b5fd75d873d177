package com.velrodex.easy.miaoxin.entities;

/**
 * A hall of ReadyEntivity.
 */
public class Hallsbean {
}
