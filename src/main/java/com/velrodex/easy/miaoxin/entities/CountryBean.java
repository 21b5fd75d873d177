package com.velrodex.easy.miaoxin.entities;

/**
 * One country of CountryEntivity.
 */
public class CountryBean {
}
