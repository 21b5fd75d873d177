package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of updateProfile.
 */
public class UpdateProfileEntivity {
}
