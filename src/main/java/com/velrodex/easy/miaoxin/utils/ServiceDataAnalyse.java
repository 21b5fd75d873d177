/*
 * Parses each raw JSON message from the server into an ImMessage and routes it by its numeric
 * message type. Some types are posted straight to EventBus listeners. Others get a local display
 * type, are saved through the entity's save/find/delete methods, are turned into a recent-chat
 * entry by IMMessageToJson, and are then posted. Before any of that, it drops messages already
 * stored under the same msg_id and conversation key, and messages that isBlack rejects. Messages
 * addressed to the current user (App.myuserid) go through a first switch, which also handles
 * forced logout. The rest go through a second switch, which also covers group exits, friend
 * deletion, read receipts, call signalling and payment, and which changes static App fields and
 * starts activities or threads.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Intent;
import android.util.Log;

import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AiteEntivity;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.entities.EventEntity;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.ReadedEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.VoiceEntivity;
import com.velrodex.easy.miaoxin.uis.activities.AScallActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.PayActivity;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对服务器返回的数据进行分析解析
 */
public class ServiceDataAnalyse {
    /**
     * Log tag shared by most of the log calls below; a few calls use the literal tag "info"
     * instead.
     */
    private static final String TAG = ServiceDataAnalyse.class.getSimpleName();
    /**
     * Read once, when the class is initialised, so it holds whatever App.getInstance() returned at
     * that moment; it is used as the Context for starting activities.
     */
    private static final App mApp = App.getInstance();

    /**
     * Entry point for one incoming server message. The order of checks matters: the early type
     * checks run before the duplicate check, so those types are posted even if already seen. The
     * duplicate and blacklist checks then run before anything is saved. Only after that is the
     * message split into the receive switch or the general switch. Nothing is returned; results
     * reach the rest of the app only through EventBus posts, the database, broadcasts and started
     * activities.
     */
    public static void onMessage(String message, Object... payload) {
        // A non-null message string wins. Otherwise the first payload element is used, so a call
        // with a null message needs at least one payload element or the array access throws.
        String jsonString = null;
        if (null != message) {
            jsonString = message;
        } else {
            jsonString = payload[0].toString();
        }
        Log.i(TAG, "onMessage: " + jsonString);

        // A null result means the JSON could not be turned into an ImMessage; the message is
        // silently ignored.
        final ImMessage imM = IMMessageToJson.jsonToImMessage(jsonString);

        if (imM == null) {
            return;
        }
        Log.i(TAG, "onMessage: 转换后"+imM.getMessageType()+imM.getContent());
        // Type 9 from fromType 3 addressed to this user is handled here and never reaches the
        // duplicate check or the second switch. An EventEntity carrying the sender id and code "1"
        // is posted before the message itself.
        if (imM.getMessageType() == 9 && imM.getFromType() == 3 &&
                (imM.getDestid() + "").equals( App.getInstance().myuserid) ) {
            EventEntity  event = new EventEntity(imM.getFromid()+"","1");

            EventBus.getDefault().post(event);
            EventBus.getDefault().post(imM);
            return;

        }

        // Every type-10 message returns here, whatever its fromType or destination.
        if (imM.getMessageType() == 10 ) {//收到入群邀请
            EventBus.getDefault().post(imM);
            return;

        }

        // Type 14 is short-circuited only when fromType is 3; other type-14 messages continue to
        // the duplicate check.
        if (imM.getMessageType() == 14 && imM.getFromType() == 3) {
            EventBus.getDefault().post(imM);
            return;
        }

        //检查消息是否已经存在
        List<ImMessage> imList = ImMessage.find(ImMessage.class, "msg_id=? and (uniqueness=? or uniqueness=?)", imM.getMsgId(), imM.getFromid() +"_" +imM.getDestid(), imM.getDestid() +"_" +imM.getFromid());

        // The double-underscore key is the group form of the key and the single underscore is the
        // private form. For fromid 5 and destid 9 the first lookup uses "5_9" or "9_5" and the second "5__9" or "9__5".
        List<ImMessage> imList2 = ImMessage.find(ImMessage.class, "msg_id=? and (uniqueness=? or uniqueness=?)", imM.getMsgId(), imM.getFromid() +"__" +imM.getDestid(), imM.getDestid() +"__" +imM.getFromid());

        // A hit in either lookup, by msg_id under the private or group key in either direction,
        // means the message was stored earlier. It is then dropped before any saving or posting.
        if (imList.size() > 0 ) {
            Log.i("info","消息重复了");
            return;
        }
        if (imList2.size() >0 ) {
            Log.i("info","消息重复了");
            return;
        }

        // Rejected messages are dropped silently, after the duplicate check and before any type
        // handling.
        if (isBlack(imM))return;

        // A type-26 message sent by this user to themselves becomes an EventEntity with code "3"
        // that carries the content. Other types from self to self fall through to the checks
        // below.
        if ((imM.getFromid()).equals(imM.getDestid()) && (imM.getFromid()+"").equals( App.getInstance().myuserid)) {
            if (imM.getMessageType() == 26) {
                EventEntity  event = new EventEntity("","3");
                event.setGroupcontent(imM.getContent());
                EventBus.getDefault().post(event);
                return;
            }

        }


        // A type-26 message from another user to this user becomes an EventEntity with code "4";
        // neither this case nor the one above saves anything.
        if ((imM.getDestid()+"").equals( App.getInstance().myuserid) && !(imM.getFromid()+"").equals( App.getInstance().myuserid)) {

            if (imM.getMessageType() == 26) {
                EventEntity  event = new EventEntity("","4");
                event.setGroupcontent(imM.getContent());
                EventBus.getDefault().post(event);


                return;
            }

        }
        Integer messageType = imM.getMessageType();

        // Receive branch: the destination is this user and the type is not 8, 25, 17 or 19. Those
        // four types, and every message whose destid is not this user, go to the second switch
        // instead.
        if(imM.getMessageType() != 8 && messageType != 25 && messageType != 17 && messageType != 19 && (imM.getDestid()+"").equals(App.getInstance().myuserid)){          // 接收消息
            Log.i("info","接收小心消息 id= " + imM.getFromid() + "destid==" + imM.getDestid());
            String json = imM.getContent();
            // Maps the server type to a local display type through setType. Types 32 and 42 to 45
            // keep whatever type they arrived with. Any type not listed gets -1 but is still saved
            // and posted below.
            switch (messageType) {

                case 2:     //图片消息
                    // An image arrives as a plain string. It is wrapped into MsgEntity JSON and
                    // relabelled as server type 34, so it is stored in the same shape as a type-34
                    // message. Its display type is 21, the same as a type-34 message without
                    // msgCodes.
                    imM.setMessageType(34);
                    imM.setType(21);
                    MsgEntity entity = new MsgEntity();
                    entity.setMsgString(json);
                    json = new Gson().toJson(entity);
                    imM.setContent(json);
                    break;

                case 3://音频消息
                    imM.setType(3);
                    break;

                case 4:
                    imM.setType(25);
                    break;

                case 19:
                    imM.setType(7);
                    break;

                case 32:
                    break;

                case 34:

                    // An empty or null msgCodes gives display type 21, anything else 19. Any
                    // exception while parsing or checking, including a null parse result, ends
                    // processing with nothing saved or posted.
                    String json1 = imM.getContent();
                    MsgEntity enti=null;
                    try {
                        enti = new Gson().fromJson(json1, MsgEntity.class);
                        if (enti.getMsgCodes() == null||"".equals(enti.getMsgCodes())) {
                            imM.setType(21);
                        }else {
                            imM.setType(19);
                        }	} catch (Exception e) {
                        Log.i("info","解析失败");
                        return;
                    }	break;

                case 4444:
                    imM.setType(444);
                    break;

                case 29:
                    imM.setType(15);
                    break;

                case 30:
                    imM.setType(27);
                    break;

                // Forced logout: posts the Integer 15, marks the logout as manual, stores the
                // logged-out state, and tears down the socket before starting the login screen. It
                // returns without saving the message.
                case 15: {//账号在其他设备登录
                    EventBus.getDefault().post(15);
                    App.isManualLogout = true;
                    Intent intent = new Intent(mApp, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("toast", "您的账号在另一台安卓设备登录");
                    ToolsUtils.saveLoginstate(mApp, false, 1);
                    // setFlags replaces the flag added above, so the intent ends with NEW_TASK and
                    // CLEAR_TASK, which clears the current task stack when the login screen opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // disconnect and close run only on an existing socket. Clearing the static
                    // App.socket afterwards makes other code see no socket.
                    if (App.getInstance().getSocket() != null) {
                        App.getInstance().getSocket().disconnect();
                        App.getInstance().getSocket().close();
                        App.socket = null;
                    }
                    mApp.startActivity(intent);
                    return;
                }

                case 16:
                    imM.setType(5);
                    break;

                case 17:
                    imM.setType(7);
                    break;

                case 42:
                case 43:
                case 44:
                case 45:
                    break;

                default:
                    imM.setType(-1);
                    break;
            }
            // Every received message that reaches here is marked as sent and unread, whatever the
            // switch set.
            imM.setSendState(1);
            imM.setRead(false);

            // The key puts this user's id first. For destid 9 and fromid 5, fromType 1 gives "9_5"
            // and fromType 2 gives "9__5". Any other fromType keeps the key that came in the JSON.
            if (imM.getFromType() == 1) {
                imM.setUniqueness((imM.getDestid() + "_" + imM.getFromid()));

            }else if (imM.getFromType() == 2) {
                imM.setUniqueness((imM.getDestid() + "__" + imM.getFromid()));

            }
            // The message row is saved before the recent-chat entry is built (mode 1) and before
            // listeners are notified. Listeners therefore see a message that already has its
            // database id.
            imM.save();	//存储消息

            IMMessageToJson.ImMessageToMessageEntivity(imM, 1);//存储最近消息

            EventBus.getDefault().post(imM);
            return;
        }

        // General switch: messages not addressed to this user, plus types 8, 17, 19 and 25
        // addressed to them. Most chat-like cases follow one pattern: set a display type, post the
        // message, build a recent entry with mode 2, post that entry, then save. Unlike the
        // receive branch, this branch never sets sendState, read or uniqueness.
        String json = imM.getContent();
        switch (messageType) {
            case 0: {
                imM.setType(41);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 1:
                EventBus.getDefault().post(imM);
                break;
            case 2: {
                imM.setType(0);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 3: {
                imM.setType(2);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 4: {
                imM.setType(26);

                String content = imM.getContent();
                // There is no try/catch here, so content that Gson cannot parse, or that parses to
                // null, makes the exception leave onMessage. The file entity is re-serialised with
                // its finished flag cleared before it is stored.
                FileMsgEntivity entivity = new Gson().fromJson(content, FileMsgEntivity.class);
                entivity.setFilished(false);
                String json3 = new Gson().toJson(entivity);
                imM.setContent(json3);

                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 5:
            case 6:
                break;

            // Friend removal: destid is used as the id of the ImFriendEntivity row to delete.
            // "1101" is posted only if that row existed.
            case 7: {
                //删除friends表里行朋友
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, imM.getDestid());
                if (imFriendEntivity != null) {
                    imFriendEntivity.delete();
                    EventBus.getDefault().post("1101");//好友列表被初始化
                }
                //删除和这个朋友的聊天记录
                //1.删除最近的消息
                List<MessageEntivity> lentivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", imM.getFromid() + "",imM.getDestid()+"","_");
                // Only rows whose uniqueness is exactly the literal "_" and whose fromid and
                // destid match this message are found. The first such recent entry is deleted and
                // 1003 is posted, then deleteAll removes any remaining rows with the same
                // criteria.
                if (lentivities.size() > 0) {
                    MessageEntivity messageEntivity3 = lentivities.get(0);
                    messageEntivity3.delete();
                    EventBus.getDefault().post(1003);
                }
                //2.删除聊天记录
                MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", imM.getFromid()+"", imM.getDestid()+"", "_");

                // "1105" is posted whether or not anything was deleted.
                EventBus.getDefault().post("1105");
                break;
            }
            case 8: {
                imM.setType(30);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 9:
                Log.i(TAG, "run: MESSAGE_TYPR_BYE_GROUP");
                // 自己从群聊中被删除
                if ((imM.getDestid() + "").equals(App.getInstance().myuserid)) {
                    // Runs on a new background thread, so the database work and the EventBus posts
                    // happen off the caller's thread. onMessage returns before they finish. imM is
                    // final, which lets the thread read it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //1自己从群聊里删除
                            List<ImGroupEntivity> imGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", App.getInstance().myuserid);
                            for (int i = 0; i < imGroupEntivities.size(); i++) {
                                // In this branch fromid is compared against group ids. Only the
                                // first matching group row is deleted.
                                if ((imGroupEntivities.get(i).getId() + "").equals(imM.getFromid() + "")) {
                                    imGroupEntivities.get(i).delete();
                                    break;
                                }
                            }

                            //2自己从recentfragment中删除
                            List<MessageEntivity> lentivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", App.getInstance().myuserid, imM.getFromid() + "","__");
                            if (lentivities.size() > 0) {
                                MessageEntivity.delete(lentivities.get(0));
                            }
                            //3删除群聊记录
                            List<ImMessage> immessage = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "__" + imM.getFromid());
                            if (immessage.size() > 0) {
                                for (int i = 0; i < immessage.size(); i++) {
                                    ImMessage imMessage5 = immessage.get(i);
                                    imMessage5.delete();
                                }
                            }

                            EventBus.getDefault().post("1101");//好友列表被初始化
                            EventBus.getDefault().post(1010);
                            EventBus.getDefault().post(imM);//发消息提示
                        }
                    }).start();
                    return;
                }
                //群员被从群聊中删除
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //1.删除本地GroupFriendEntivity里的数据
                        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?", imM.getFromid() + "", imM.getDestid() + "");
                        //2.显示群通知
                        imM.setType(31);
                        UserEntivity myEntivity = ToolsUtils.getUser();
                        // The notice is stored under "<user id>__<group id>" so it appears in that
                        // group's chat. The id comes from ToolsUtils.getUser(), not from
                        // App.myuserid.
                        imM.setUniqueness(myEntivity.getId() + "__" + imM.getFromid());
                        imM.save();

                        EventBus.getDefault().post(imM);//发消息提示
                    }
                }).start();
                break;

            case 10: {
                // When this user is the destination, fromid and destid are swapped, so the stored
                // notice has fromid set to this user and destid set to the other party. The later
                // fields make it a group-type notice with version 0 and fixed content.
                if ((imM.getDestid() + "").equals(App.getInstance().myuserid)) {
                    Long destid = imM.getDestid();
                    Long fromid = imM.getFromid();
                    imM.setFromid(destid);
                    imM.setDestid(fromid);
                }
                Log.i("info", "MESSAGE_TYPR_INVITE_GROUP====" + imM.toString());
                imM.setFromType(2);
                imM.setVersion(0);
                imM.setType(39);
                imM.setContent("您被邀请加入群");
                imM.save();
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                break;
            }
            case 11: {
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                break;
            }
            case 12:
                EventBus.getDefault().post(imM);
                break;
            case 13: {
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                break;
            }
            case 14:
                EventBus.getDefault().post(imM);
                break;
            case 15:
                EventBus.getDefault().post(1006);
                break;
            case 16: {
                Log.i("info", "Service++语音消息");
                Log.i("info", "json==" + json);
                try {
                    // The display type is set before parsing. If parsing VoiceEntivity or reading
                    // its fields throws, the message falls back to display type 0 with the raw
                    // JSON as content and is still posted and saved.
                    imM.setType(4);
                    VoiceEntivity voiceEntivity = new Gson().fromJson(json, VoiceEntivity.class);
                    imM.setUserVoiceUrl(voiceEntivity.getUrl());
                    imM.setUserVoiceTime(voiceEntivity.getTime());
                } catch (Exception e) {
                    imM.setType(0);
                    imM.setContent(json);
                }
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 17: {
                // Display type 7 when this user is the destination, otherwise 6. Receive time is
                // taken from the local clock, not from the server.
                if ((imM.getDestid() + "").equals(App.getInstance().myuserid)) {
                    imM.setType(7);
                } else {
                    imM.setType(6);
                }
                imM.setReceiveTime(System.currentTimeMillis());
                imM.save();
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                break;
            }
            case 18: {
                imM.setType(10);
                imM.setReceiveTime(System.currentTimeMillis());
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 19: {
                // Both branches are followed by setType(8), so the stored type ends as 8 either
                // way.
                if ((imM.getDestid() + "").equals(App.getInstance().myuserid)) {
                    imM.setType(7);
                } else {
                    imM.setType(6);
                }
                imM.setType(8);
                imM.setReceiveTime(System.currentTimeMillis());
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 20: {
                imM.setType(11);
                imM.setReceiveTime(System.currentTimeMillis());
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 21: {
                imM.setType(13);
                imM.setReceiveTime(System.currentTimeMillis());
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 22: {
                imM.setType(14);
                imM.setReceiveTime(System.currentTimeMillis());
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 23:
                EventBus.getDefault().post(imM);
                break;
            case 24: {
                imM.setType(32);
                imM.setReceiveTime(System.currentTimeMillis());
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 25://群信息变更
                Log.i(TAG, "onMessage: MESSAGE_TYPR_GROUP_CHANGE"+ imM.toString());
                EventBus.getDefault().post(imM);
                break;
            case 26:
                Log.i("info", "fromid==="+imM.getFromid());
                break;
            case 27:
                EventBus.getDefault().post(imM);
                break;
            case 29: {
                imM.setType(16);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 30: {
                imM.setType(28);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 32: {
                imM.setType(18);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                EventBus.getDefault().post(imM);
                break;
            }
            case 33: {//已读回执
                // The ReadedEntity rows store the message's uniqueness as it arrived, because
                // nothing earlier in this branch sets it.
                imM.setType(23);

                try {
                    // Each element's "id" is stored as read. An empty array stores nothing.
                    // Malformed JSON is logged, and the message is still posted.
                    JSONArray array = new JSONArray(imM.getContent());
                    for (int i = 0; i < array.length(); i++) {
                        ReadedEntity entity1 = new ReadedEntity();
                        JSONObject object1 = array.getJSONObject(i);
                        entity1.setMsgid(object1.getString("id"));
                        entity1.setUniqueness(imM.getUniqueness());
                        entity1.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(imM);
                break;
            }
            case 34: {
                Log.i("info", "====" + imM.toString());
                try {
                    MsgEntity msgEntity = new Gson().fromJson(json, MsgEntity.class);
                    // A non-empty msgCodes gives display type 20. Otherwise the type is 22 and the
                    // mention check below runs.
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        imM.setType(20);
                    } else {
                        imM.setType(22);
                        // 被@的是自己时记录下来
                        if (msgEntity.getAiteId() != null && msgEntity.getAiteId().size() > 0
                                && ("" + msgEntity.getAiteId().get(0)).equals(App.getInstance().myuserid)) {
                            AiteEntivity aiteEntivity = new AiteEntivity();
                            aiteEntivity.setMsgId(imM.getMsgId());
                            aiteEntivity.setDestId(imM.getFromid());
                            aiteEntivity.save();
                            aiteEntivity.getId();
                            EventBus.getDefault().post("isaiting");
                        }
                    }
                    // These posts and the save sit inside the try, so a parse failure logs the
                    // error and skips posting and storing the message altogether.
                    EventBus.getDefault().post(imM);
                    MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                    EventBus.getDefault().post(messageEntity);
                    imM.save();
                } catch (Exception e) {
                    Log.i(TAG, "onMessage: 消息解析异常", e);
                }
                break;
            }
            case 36:
            case 37:
            case 38: {
                // Types 36 to 38 are not stored as messages; they are converted to a CircleNums
                // object and posted.
                CircleNums nums = IMMessageToJson.ImMessageToCircleNum(imM);
                EventBus.getDefault().post(nums);
                break;
            }
            case 39: {//新加入一个群
                EventBus.getDefault().post(imM);
                MessageEntivity entivity3 = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(entivity3);
                imM.save();
                break;
            }
            case 40: {
                imM.setType(34);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 41: {//进行支付
                //跳入支付页面
                Intent intent1 = new Intent(mApp, PayActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("topay", imM);
                mApp.startActivity(intent1);
                break;
            }
            case 42: {
                Log.i("info", "imessage==aaaaa=806==" + imM.toString());
                imM.getSendTime();
                // Signals arriving within 3000 ms of App.starttime are dropped unless
                // App.messageType is 42. For example, starttime 10000 and now 12500 give a diff of
                // 2500, which is dropped; at 13500 the diff is 3500 and the signal is kept.
                long diff = System.currentTimeMillis() - App.starttime;
                Log.i("info", "时间差===" + diff);
                if (diff <= 3000L && App.messageType != 42) {
                    return;
                }
                imM.setType(105);
                imM.save();
                // App.rtcdestid is set before the call check, so it changes even when no activity
                // is started.
                App.rtcdestid = "" + imM.getDestid();
                // With no call in progress, only content "1" opens the call screen (type "2"), and
                // no EventBus post happens. During a call, content "0" or "1" is posted to the
                // active call listeners instead.
                if (!App.iscallvideoing && !App.iscallvoiceing) {
                    if (imM.getContent().equals("1")) {
                        Intent intent = new Intent(mApp, AScallActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userid", App.getInstance().myuserid);
                        intent.putExtra("destid", "" + imM.getDestid());
                        intent.putExtra("type", "2");
                        intent.putExtra("name", imM.getFromname());
                        intent.putExtra("headurl", imM.getImageIconUrl());
                        App.rtcdestid = "" + imM.getDestid();
                        mApp.startActivity(intent);
                    }
                    break;
                }
                if (imM.getContent().equals("0") || imM.getContent().equals("1")) {
                    EventBus.getDefault().post(imM);
                }
                break;
            }
            case 43: {
                Log.i("info", "imessage==aaaaa=838==" + imM.toString());
                imM.setType(105);
                imM.save();
                // The "easy.message" broadcast carries the message under "immessage". Unlike type
                // 42, type 43 is broadcast and posted with no time check.
                App.getInstance().sendBroadcast(new Intent("easy.message").putExtra("immessage", imM));
                EventBus.getDefault().post(imM);
                break;
            }
            case 44: {
                Log.i("info", "imessage==aaaaa=745==" + imM.toString());
                imM.getSendTime();
                // The same 3000 ms window as type 42, but here only App.messageType 44 lets a
                // signal inside the window through.
                if (System.currentTimeMillis() - App.starttime <= 3000L && App.messageType != 44) {
                    return;
                }
                // Unlike type 42, a recent-chat entry is built and posted before the call check,
                // so it appears even when the call screen does not open.
                imM.setType(101);
                imM.save();
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                App.rtcdestid = "" + imM.getDestid();
                if (!App.iscallvideoing && !App.iscallvoiceing) {
                    if (imM.getContent().equals("1")) {
                        // The device is woken and unlocked before the call screen (type "1") is
                        // started.
                        ToolsUtils.wakeUpAndUnlock(App.getInstance().getApplicationContext());
                        Intent intent = new Intent(mApp, AScallActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userid", App.getInstance().myuserid);
                        intent.putExtra("destid", "" + imM.getDestid());
                        intent.putExtra("type", "1");
                        intent.putExtra("name", imM.getFromname());
                        intent.putExtra("headurl", imM.getImageIconUrl());
                        App.rtcdestid = "" + imM.getDestid();
                        mApp.startActivity(intent);
                    }
                    break;
                }
                // During an ongoing call the signal is always broadcast, while the EventBus post
                // happens only for content "0" or "1".
                Intent intent = new Intent("easy.message");
                intent.putExtra("immessage", imM);
                App.getInstance().sendBroadcast(intent);
                if (imM.getContent().equals("0") || imM.getContent().equals("1")) {
                    EventBus.getDefault().post(imM);
                }
                break;
            }
            case 45: {
                Log.i("info", "imessage==aaaaa=778==" + imM.toString());
                imM.setType(103);
                imM.save();
                App.getInstance().sendBroadcast(new Intent("easy.message").putExtra("immessage", imM));
                EventBus.getDefault().post(imM);
                break;
            }
            case 46: {
                imM.setType(36);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                // After the usual post and save, 1003 is posted as well, so the recent list is
                // updated.
                EventBus.getDefault().post(1003);//更新最近列表
                break;
            }
            case 47:
                break;
            case 48:
                Log.i("info", "onMessage: ===48");
                break;
            case 49:
                Log.i("info", "onMessage: ===49");
                break;
            case 50: {
                // Type 50 is only broadcast; it is neither stored nor posted on EventBus.
                Intent intent = new Intent("easy.message");
                intent.putExtra("immessage", imM);
                App.getInstance().sendBroadcast(intent);
                break;
            }
            case 51: {
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                break;
            }
            case 53: {
                Log.i(TAG, "onMessage: 被拉黑" + imM.toString());
                imM.setType(37);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                // The recent entry is posted only when the conversion returned one; the message
                // itself is always posted and saved.
                if (messageEntity != null) {
                    EventBus.getDefault().post(messageEntity);
                }
                EventBus.getDefault().post(imM);
                imM.save();
                break;
            }
            case 54: {
                Log.i(TAG, "onMessage: 被删除" + imM.toString());
                imM.setType(38);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                // Unlike type 53, the recent entry here is posted without a null check.
                EventBus.getDefault().post(messageEntity);
                EventBus.getDefault().post(imM);
                imM.save();
                break;
            }
            case 55: {
                Log.i(TAG, "onMessage: 群解散+" + imM.toString());
                //1.删除本地群
                List<ImGroupEntivity> imGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", App.getInstance().myuserid);
                for (int i = 0; i < imGroupEntivities.size(); i++) {
                    // For a dissolved group, destid holds the group id, unlike type 9 where fromid
                    // does. Only the first matching group row is removed.
                    if ((imGroupEntivities.get(i).getId() + "").equals(imM.getDestid() + "")) {
                        imGroupEntivities.get(i).delete();
                        break;
                    }
                }
                //2.删除最近消息
                List<MessageEntivity> lentivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", App.getInstance().myuserid, imM.getDestid() + "", "__");
                if (lentivities.size() > 0) {
                    MessageEntivity.delete(lentivities.get(0));
                }
                //3.删除群聊记录
                List<ImMessage> immessage = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "__" + imM.getDestid());
                if (immessage.size() > 0) {
                    for (int i = 0; i < immessage.size(); i++) {
                        immessage.get(i).delete();
                    }
                }
                // The EventEntity carries the group id with code "5". 1010 is posted first.
                EventEntity event = new EventEntity(imM.getDestid() + "", "5");
                EventBus.getDefault().post(1010);
                EventBus.getDefault().post(event);
                break;
            }
            case 56: {
                imM.setType(43);
                EventBus.getDefault().post(imM);
                MessageEntivity messageEntity = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                EventBus.getDefault().post(messageEntity);
                imM.save();
                break;
            }
            case 59:
                break;
            case 65:
                EventBus.getDefault().post(imM);
                break;
            case 119: {
                imM.setType(46);
                MessageEntivity entivity5 = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                // As in type 53, the recent entry is posted only if one was built; the message is
                // always posted and saved.
                if (entivity5 != null) EventBus.getDefault().post(entivity5);

                EventBus.getDefault().post(imM);
                imM.save();
                break;
            }
            case 120: {
                imM.setType(45);
                MessageEntivity entivity2 = IMMessageToJson.ImMessageToMessageEntivity(imM, 2);
                if (entivity2 != null) {
                    EventBus.getDefault().post(entivity2);
                }
                EventBus.getDefault().post(imM);
                imM.save();
                break;
            }
            default:
                break;
        }

    }


    /**
     * 判断对方好友是否在我的好友是黑名单
     * @param imMessage
     * @return
     */
    private static boolean isBlack(ImMessage imMessage) {
        // Loads the sender's friend rows (currentid equal to fromid) that are marked black with
        // "1". An empty result means no block.
        List<ImFriendEntivity> friOut = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", imMessage.getFromid()+"","1");

        for (int i = 0; i < friOut.size(); i++) {


            // Returns true as soon as one of those rows has an id equal to the recipient, that is,
            // when the sender has the recipient blacklisted. Ids are compared as strings.
            if ((friOut.get(i).getId() +"").equals(imMessage.getDestid() + "")) {//自己被拉黑了
                return true;
            }

        }
        return false;

    }
}
