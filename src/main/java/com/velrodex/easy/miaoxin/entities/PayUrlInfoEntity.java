package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of getPaypalUrl.
 */
public class PayUrlInfoEntity {
}
