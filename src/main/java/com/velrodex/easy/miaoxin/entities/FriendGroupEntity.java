/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velrodex.easy.miaoxin.entities;

public class FriendGroupEntity {
}
