package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of getrefer.
 */
public class RequestRefereeEntity {
}
