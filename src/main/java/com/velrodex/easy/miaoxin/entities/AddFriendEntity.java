package com.velrodex.easy.miaoxin.entities;

import com.yuyh.library.nets.entities.ResultEntity;

/**
 * Answer of a friend or group request: the server's text in info.
 */
public class AddFriendEntity extends ResultEntity {
}
