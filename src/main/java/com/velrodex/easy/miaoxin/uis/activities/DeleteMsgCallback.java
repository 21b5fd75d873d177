/*
 * A network callback typed to ResultEntity that keeps the ChatGroupActivity it was created for;
 * its success and error handlers both leave their argument unused.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;

class DeleteMsgCallback extends AbsAPICallback<ResultEntity> {
  /**
   * Set once in the constructor and not read anywhere in this class.
   */
  final ChatGroupActivity chatGroupActivity;

  DeleteMsgCallback(ChatGroupActivity chatGroupActivity) {
    super();

    this.chatGroupActivity = chatGroupActivity;
  }

  @Override
  protected void onResultError(ApiException ex) {
  }

  @Override
  public void onNext(ResultEntity result) {
  }
}
