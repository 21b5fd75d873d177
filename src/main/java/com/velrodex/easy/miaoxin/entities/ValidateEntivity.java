package com.velrodex.easy.miaoxin.entities;

import com.yuyh.library.nets.entities.ResultEntity;

/**
 * The common answer holding one text, {"info":"..."} (an SMS code, a result message).
 */
public class ValidateEntivity extends ResultEntity {
}
