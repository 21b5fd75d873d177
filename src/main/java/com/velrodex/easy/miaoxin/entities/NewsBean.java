package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of getTongzhi.
 */
public class NewsBean {
}
