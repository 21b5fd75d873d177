/*
 * Builds the JSON of a call-signalling message that goes from the logged-in user to the current
 * call peer, in the same shape as a chat message.
 */
package com.velrodex.easy.miaoxin.callmain;

import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 通话信令消息（47 offer，48 answer，49 ICE）：由我发给 App.rtcdestid 的单聊消息，
 * 格式与聊天消息相同（IMMessageToJson.changeJSONObject）。
 */
public class IMMessage {

    public static JSONObject createSimpleMsg(String content, int messageType) {
        UserEntivity user = ToolsUtils.getUser();
        // Both ids are parsed from text, so a null or non-numeric myuserid or rtcdestid throws
        // NumberFormatException; App.rtcdestid must be set before a signal is built.
        long fromid = Long.parseLong(App.getInstance().myuserid);
        long destid = Long.parseLong(App.rtcdestid);
        long time = System.currentTimeMillis();
        // A fresh random UUID becomes each signal's message id, and the conversation key joins the
        // two ids, e.g. 12 and 34 give "12_34".
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, messageType, UUID.randomUUID().toString(), fromid, 1,
                destid, content, messageType, time, time, 0, null, fromid + "_" + destid, 0, user.getHeadUrl());
        return IMMessageToJson.changeJSONObject(imMessage);
    }
}
