package com.velrodex.easy.miaoxin.utils;

import android.util.Log;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleEntivity;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.entities.GroupName;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.ShengqingGroupBean;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageToJson {
    private  static final String TAG = "IMMessageToJson";
    private Integer version;
    private Integer devType;
    private Integer geoId;
    private String msgId;
    private Long fromId;
    private Integer fromType;
    private Long destId;
    private String message;
    private Integer messageType;
    private Long sendTime;
    private Long receiveTime;
    private Long id;
    private Integer status;

    /**
     * Returns null for null input or on any failure. Every field except ext is written as a
     * string, so a null value becomes the text "null" and numbers lose their type; ext keeps its
     * own type, and a null ext leaves the key out.
     */
    public static JSONObject changeJSONObject(ImMessage imuser) {
        JSONObject Json = new JSONObject();
        if (imuser==null){
            return null;
        }
        try {
            Json.put("version", "" + imuser.getVersion());
            Json.put("devType", "" + imuser.getDevType());
            Json.put("geoId", "" + imuser.getGeoId());
            Json.put("msgId", "" + imuser.getMsgId());
            Json.put("fromId", "" + imuser.getFromid());
            Json.put("fromType", "" + imuser.getFromType());
            Json.put("destId", "" + imuser.getDestid());

            Json.put("content", "" + imuser.getContent());

            Json.put("messageType", "" + imuser.getMessageType());

            Json.put("sendTime", "" + imuser.getSendTime());
            Json.put("receiveTime", "" + imuser.getReceiveTime());
            Json.put("status", "" + imuser.getStatus());
            Json.put("imageIconUrl", "" + imuser.getImageIconUrl());
            Json.put("fromName", "" + imuser.getFromname());
            Json.put("groupurl", "" + imuser.getGroupUrl());
            Json.put("groupName", "" + imuser.getGroupName());

            Json.put("ext", imuser.getExt());
            return Json;
        } catch (Exception e) {
            Log.i(TAG, "changeJSONObject: ",e);
        }
        return null;
    }

    /**
     * Parses one incoming message. Missing keys read as 0 or an empty string rather than failing;
     * only malformed JSON gives null.
     */
    public static synchronized ImMessage jsonToImMessage(String json){
        UserEntivity userinfo=ToolsUtils.getUser();
        ImMessage imMessage=new ImMessage();
        try {
            JSONObject jsonObject=new JSONObject(json);
            // The sender and receiver swap here: the incoming fromId becomes destid and destId
            // becomes fromid, and every uniqueness key and lookup below works on the swapped
            // values.
            imMessage.setDestid(jsonObject.optLong("fromId"));//设置接收人ID
            imMessage.setFromid(jsonObject.optLong("destId"));//设置发送人ID
            imMessage.setFileUrl(jsonObject.optString("fileUrl"));
            imMessage.setVersion(jsonObject.optInt("version"));
            imMessage.setGeoId(jsonObject.optInt("geoId"));
            imMessage.setMsgId(jsonObject.optString("msgId"));
            imMessage.setFromType(jsonObject.optInt("fromType"));
            imMessage.setExt(jsonObject.optString("ext"));
            String content=jsonObject.optString("content");
            // Content read as the text "null" is stored as "null " with a trailing space, so it
            // never equals "null" exactly.
            if ("null".equals(content)){
                content="null ";
            }
            imMessage.setContent(content);
            imMessage.setGroupName(jsonObject.optString("groupName", jsonObject.optString("grouName")));
            imMessage.setGroupUrl(jsonObject.optString("groupurl"));
            imMessage.setUserVoicePath(jsonObject.optString("content"));
            imMessage.setFileUrl(jsonObject.optString("content"));
            imMessage.setUserVoicePath(jsonObject.optString("content"));
            imMessage.setMessageType(jsonObject.optInt("messageType"));
            imMessage.setSendTime(jsonObject.optLong("sendTime"));

            imMessage.setReceiveTime(jsonObject.optLong("receiveTime"));
            imMessage.setStatus(jsonObject.optInt("status"));
            imMessage.setImageIconUrl(jsonObject.optString("imageIconUrl"));//设置用户头像
            imMessage.setFromname(jsonObject.optString("fromName"));
            Log.e("群消息======","====设置消息 RRRRRRRRRRRRRRRRR==="+imMessage.toString());
            // Conversation key by kind: a direct message (fromType 1) gets "fromid_destid", e.g.
            // fromid 5 and destid 9 give "5_9"; group messages, and system messages of type 8, get
            // userId__fromid; types 39 and 1111111 get userId___. With no logged-in user the key
            // stays unset.
            if (1==imMessage.getFromType()){
                imMessage.setUniqueness(imMessage.getFromid()+"_"+imMessage.getDestid());
            }else if (2==imMessage.getFromType()||(3==imMessage.getFromType()&&8==imMessage.getMessageType())){
                if (userinfo!=null)
                    imMessage.setUniqueness(userinfo.getId()+"__"+imMessage.getFromid());
            }else if (39==imMessage.getMessageType()||1111111==imMessage.getMessageType()){
                if (userinfo!=null)
                    imMessage.setUniqueness(userinfo.getId()+"___");
            }
            // Type 22 runs last and overrides any key set above: fromid is replaced by destid and
            // the key becomes userId__destid.
            if (22==imMessage.getMessageType()){
                imMessage.setFromid(imMessage.getDestid());
                ImFriendEntivity userinfo1=ToolsUtils.getUser();
                if (userinfo1!=null)
                imMessage.setUniqueness(userinfo1.getId()+"__"+imMessage.getDestid());

            }
            // The avatar of a locally stored friend whose id is destid replaces the one sent in
            // the message.
            ImFriendEntivity ifriend =ImFriendEntivity.findById(ImFriendEntivity.class,imMessage.getDestid());
            if (ifriend!=null){
                imMessage.setImageIconUrl(ifriend.getHeadUrl());
            }
            Log.e("群消息======","====设置消息 BBBBBBBBBBBBBBBBBBBBBBBBBBBBB==="+imMessage.toString());
            return  imMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates or creates the conversation-list row for a message and sends notifications. fromType
     * is the message's kind (1 friend, 2 group, 3 system, as used below); fromtype holds the type
     * argument, and the two must not be confused.
     */
    public static synchronized MessageEntivity ImMessageToMessageEntivity(ImMessage imMessage ,int type){
        UserEntivity userinfo=ToolsUtils.getUser();
        MessageEntivity messageEntivity=new MessageEntivity();
        messageEntivity.setType(imMessage.getMessageType());
        messageEntivity.setContent(imMessage.getContent());
        messageEntivity.setFromType(imMessage.getFromType());
        // ext must be JSON for GroupName; a null or malformed ext is caught and leaves the group
        // name and image unset.
        if (messageEntivity.getFromType()==2){
            try {
                String str = imMessage.getExt();
                GroupName groupName=new Gson().fromJson(str,GroupName.class);
                messageEntivity.setGroupname(groupName.getName());
                messageEntivity.setImgUrl(groupName.getUrl());
            }catch (Exception e){
               e.printStackTrace();
            }
        }
        messageEntivity.setNick(imMessage.getFromname());
        messageEntivity.setFromtype(type);
        Log.i("info", "ImMessageToMessageEntivity: ===设置前"+imMessage.toString());
        // Receive time wins; a null or zero receive time falls back to send time.
        if (imMessage.getReceiveTime()!=null&&imMessage.getReceiveTime()!=0){
            messageEntivity.setTime(imMessage.getReceiveTime());
        }else {
            messageEntivity.setTime(imMessage.getSendTime());
        }

        if (imMessage.getFromType() == 1) {
            messageEntivity.setFromid(imMessage.getFromid());
            messageEntivity.setDestid(imMessage.getDestid());
            messageEntivity.setUniqueness("_");
        } else if (imMessage.getFromType() == 2) {
            // Group messages take the current user as fromid, so userinfo must not be null here.
            // The destid comes from the message's destid when the type argument is 1 and from its
            // fromid otherwise; type 22 always uses destid.
            messageEntivity.setFromid(userinfo.getId());
            if (messageEntivity.getFromtype()== 1){
                messageEntivity.setDestid(imMessage.getDestid());
            }else {
                messageEntivity.setDestid(imMessage.getFromid());
            }
            if (22==imMessage.getMessageType()){
                messageEntivity.setDestid(imMessage.getDestid());
            }
            messageEntivity.setUniqueness("__");
        } else if (imMessage.getFromType() == 3) {
            Log.i("info", "系统消息  fromid="+imMessage.getFromid()+" destid=="+imMessage.getDestid());
           if (imMessage.getMessageType()==13){
               // Join requests (type 13) use the current user id as fromid and keep the message's
               // fromid as group id; myuserid must parse as a long.
               messageEntivity.setFromid(Long.parseLong(App.getInstance().myuserid));
               messageEntivity.setDestid(imMessage.getDestid());
               messageEntivity.setGroupid(imMessage.getFromid());

           }else {
               messageEntivity.setFromid(imMessage.getFromid());
               messageEntivity.setDestid(imMessage.getDestid());
           }

            if (39==imMessage.getMessageType()||1111111==imMessage.getMessageType()){
                Log.i("info", "进入了===");
                // userinfo must not be null for these two types either.
                messageEntivity.setUniqueness(userinfo.getId()+"___");
            }else if (imMessage.getMessageType()==51){
                messageEntivity.setUniqueness("____");
            }else {
                messageEntivity.setUniqueness("___");
            }
        }

        // Must run after fromid and destid are set, since the pin lookup uses them.
        setTop(messageEntivity);

        ImFriendEntivity friend =ToolsUtils.getFriendById(messageEntivity.getDestid()+"");
        if (friend!=null){
            //更新头像与昵称啊
            messageEntivity.setNick(ToolsUtils.getNick(friend));
            // Group rows keep the image taken from ext; only other kinds take the friend's avatar
            // or the message icon.
            if (imMessage.getFromType()!=2){
                messageEntivity.setImgUrl(friend.getHeadUrl());
            }

        }else{
            if (imMessage.getFromType()!=2)
                messageEntivity.setImgUrl(imMessage.getImageIconUrl());
        }


        Log.i("immessagetojson", "ImMessageToMessageEntivity: "+messageEntivity.toString());

        // A row is identified by fromid, destid and uniqueness together, so the separator strings
        // set above ("_", "__", "___", "____") must stay distinct per conversation kind. Types 39
        // and 1111111 are excluded, so payment rows are never merged here.
        List<MessageEntivity> messageEntivityList = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =? and type!=? and type!=?",
                ""+messageEntivity.getFromid(),""+messageEntivity.getDestid(),messageEntivity.getUniqueness(),"39","1111111");
        Log.i("immessagetojson", "ImMessageToMessageEntivity: 本地已有："+messageEntivityList.toString());
        if (messageEntivityList.size() > 0&&!(imMessage.getMessageType()==39||imMessage.getMessageType()==1111111)) {
            MessageEntivity newmessageEntivity = messageEntivityList.get(0);

            // The raw content is kept unless the type argument is 2; only then are the preview
            // text, the unread count and notifications applied.
            newmessageEntivity.setContent(messageEntivity.getContent());
            long messageNum =newmessageEntivity.getMessageNum();

            String cotent="";
            Log.i("info", "type=="+messageEntivity.getFromtype());
            if (messageEntivity.getFromtype()==2){
                if (imMessage.getMessageType()==13){
                    try {
                        String content = imMessage.getContent();
                        // Same rewrite as for new rows: the stored group id is the message fromid
                        // and the JSON's fromId becomes the message destid; a parse failure leaves
                        // the preview empty.
                        newmessageEntivity.setGroupid(imMessage.getFromid());
                        Long fromid = imMessage.getDestid();
                        ShengqingGroupBean shengqingGroupBean=new Gson().fromJson(content,ShengqingGroupBean.class);
                        shengqingGroupBean.setFromId(fromid+"");
                        String json = new Gson().toJson(shengqingGroupBean);
                        cotent=json;
                    }catch (Exception e){
                        Log.i("info", "ImMessageToMessageEntivity: e",e);
                    }
                }else {
                    cotent=getListContent(imMessage);
                }
                // Message types getListContent does not list leave the preview as an empty string.
                newmessageEntivity.setContent(cotent);

                if (imMessage.getFromType() == 1) {
                    //好友(单聊)
                    newmessageEntivity.setMessageNum(messageNum + 1);
                    ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());//获取好友
                    // A friend whose receiveTip is "0" is muted; a friend not found locally still
                    // gets a notification.
                    if (imFriendEntivity != null && "0".equals(imFriendEntivity.getReceiveTip())) {  //如果忽略消息就不提醒
                        newmessageEntivity.setDontremind(true);
                    } else {
                        ToolsUtils.notification(imMessage, cotent); //获取推送的内容
                        newmessageEntivity.setDontremind(false);
                    }

                } else if (imMessage.getFromType() == 2) {
                    //群聊
                    ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());//获取群组
                    newmessageEntivity.setMessageNum(messageNum + 1);
                    // Groups are muted when receiveTip is "0", when it is null, and when the group
                    // is not found locally, unlike friends above.
                    if (imGroupEntivity != null && imGroupEntivity.getReceiveTip() != null && !"0".equals(imGroupEntivity.getReceiveTip())) {

                        // A red packet whose destid equals the current user id gives no
                        // notification.
                        if (imMessage.getMessageType() == 17) {  //推送  红包
                            if (!(imMessage.getDestid() + "").equals(App.getInstance().myuserid)) {
                                ToolsUtils.notification(imMessage, cotent);
                            }
                        } else {
                            ToolsUtils.notification(imMessage, cotent);
                        }

                        newmessageEntivity.setDontremind(false);
                    } else {
                        newmessageEntivity.setDontremind(true);      //不提醒
                    }
                } else if (imMessage.getFromType() == 3) {
                    // System messages always count and notify, and dontremind is left as stored.
                    newmessageEntivity.setMessageNum(messageNum+1);
                    ToolsUtils.notification(imMessage, cotent);
                }
            }

            newmessageEntivity.setFromType(2);//自己建的类型
            newmessageEntivity.setType(messageEntivity.getType());
            newmessageEntivity.setFromtype(type);
            if (messageEntivity.getFromtype()!=2)
                newmessageEntivity.setImgUrl(messageEntivity.getImgUrl());
            newmessageEntivity.setFromType(messageEntivity.getFromType());
            newmessageEntivity.setNick(messageEntivity.getNick());
            newmessageEntivity.setTime(messageEntivity.getTime());
            newmessageEntivity.setIstop(messageEntivity.getIstop());
            // Ids are written back only for fromType 1 and 2; a system message row keeps its
            // stored ids.
            if (imMessage.getFromType() == 1) {
                newmessageEntivity.setFromid(imMessage.getFromid());
                newmessageEntivity.setDestid(imMessage.getDestid());
                newmessageEntivity.setUniqueness(messageEntivity.getUniqueness());
            } else if (imMessage.getFromType() == 2) {

                // Needs a logged-in user; a null user throws here, outside any try.
                newmessageEntivity.setFromid(ToolsUtils.getUser().getId());
                if (messageEntivity.getFromtype()==1){
                    Log.i("info", "发送的消息 id= "+imMessage.getFromid()+"destid=="+imMessage.getDestid());
                    newmessageEntivity.setDestid(imMessage.getDestid());
                }else {
                    newmessageEntivity.setDestid(imMessage.getFromid());
                }

                newmessageEntivity.setUniqueness(messageEntivity.getUniqueness());
            }
            MessageEntivity.save(newmessageEntivity);

        }else {
            // All type 39 and 1111111 messages share one row: the newest row of either type gets
            // its count raised and takes the incoming type and the key myuserid___. The object
            // returned is the one built above, not that stored row. The notification text is fixed
            // and is sent whatever the type argument.
            if (39==imMessage.getMessageType()||1111111==imMessage.getMessageType()){
                List<MessageEntivity>  messageEntivityList1 = MessageEntivity.find(MessageEntivity.class, "type=? or type=?", new String[]{"39", "1111111"},null,"time desc",null);
                Log.i("info", "mesagesize=="+messageEntivityList1.size());
                if (messageEntivityList1.size()>0){
                    MessageEntivity messageEntivity1 = messageEntivityList1.get(0);
                    messageEntivity1.setMessageNum(messageEntivity1.getMessageNum() + 1);
                    messageEntivity1.setType(imMessage.getMessageType());
                    messageEntivity1.setUniqueness(App.getInstance().myuserid+"___");
                    MessageEntivity.save(messageEntivity1);
                }else {
                    messageEntivity.setMessageNum(1);
                    messageEntivity.save();
                }

                ToolsUtils.notification(imMessage, "您有一笔款项到账");
                return messageEntivity;
            }
            Log.i("info", "ImMessageToMessageEntivity: 第一次消息"+messageEntivity.toString());
            // A new row starts with one unread message and is saved before the group image
            // request, whose callback saves it again later with the head URL.
            messageEntivity.setMessageNum(1);
            messageEntivity.save();
            if (messageEntivity.getFromType()==2) {
                String token = App.getInstance().myuserid;
                PGService.getInstance().getGroupById(messageEntivity.getDestid() + "", token).subscribe(new AbsAPICallback<ImGroupEntivity>() {

                    @Override
                    public void onNext(ImGroupEntivity imGroupEntivity) {
                        Log.i(TAG, "onNext: 群头像url"+imGroupEntivity.toString());
                        messageEntivity.setImgUrl(imGroupEntivity.getHeadUrl());
                        messageEntivity.save();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }

                });


            }


            // For a new row the notification is sent without checking receiveTip, and only type 13
            // changes the stored content; the other previews are used only for the notification.
            if (messageEntivity.getFromtype()==2){

                String cotent="";
                if (imMessage.getMessageType()==3){
                    cotent=App.getInstance().getString(R.string.imgforlist);
                }else if (imMessage.getMessageType()==2||imMessage.getMessageType()==11||imMessage.getMessageType()==34){
                    if (imMessage.getFromType() != 2) {
                        messageEntivity.setImgUrl(imMessage.getImageIconUrl());
                    }
                    cotent=imMessage.getContent();
                }else if(imMessage.getMessageType()== 13){
                    try {
                        String content = imMessage.getContent();
                        Long fromid = imMessage.getDestid();
                        // The application JSON gets fromId set to the message destid before it is
                        // stored as content.
                        ShengqingGroupBean shengqingGroupBean=new Gson().fromJson(content,ShengqingGroupBean.class);
                        shengqingGroupBean.setFromId(fromid+"");
                        String json = new Gson().toJson(shengqingGroupBean);
                        cotent=json;
                        messageEntivity.setContent(cotent);
                        messageEntivity.save();
                    }catch (Exception e){
                        Log.i("info", "ImMessageToMessageEntivity: e",e);
                    }
                }
                else if (imMessage.getMessageType()==53){
                    cotent=App.getInstance().getString(R.string.xiaoxibeijushou);
                }else if (imMessage.getMessageType()==54){
                    cotent=App.getInstance().getString(R.string.bushiduifanghaoyou);
                }   else if(imMessage.getMessageType()== 8){
                    cotent=App.getInstance().getString(R.string.yourenjiaruqun);
                }else if (imMessage.getMessageType()==16){
                    cotent= App.getInstance().getString(R.string.voiceforlist);
                }else if (imMessage.getMessageType()==10){
                    cotent=App.getInstance().getString(R.string.beiyaoqingjiaqun);
                }else if (29==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.locaktion);
                }else if (22==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.nidehongbaobeituihuan);
                }else  if (21==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.nidezhuanzhangbeituihuan);
                }else if (20==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.nidzhuanzhangbeilingqu);
                }else if (19==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.nidehongbaobeilingqu);
                }
                else if (imMessage.getMessageType()==18){
                    cotent=App.getInstance().getString(R.string.transforlist);
                }else if (imMessage.getMessageType()==17){
                    cotent=App.getInstance().getString(R.string.redpackegeforlist);
                }else if (imMessage.getMessageType()==32){
                    cotent=App.getInstance().getString(R.string.returnmsg);
                }else if (imMessage.getMessageType()==4){
                    cotent= App.getInstance().getString(R.string.fileforlist);
                }else if (imMessage.getMessageType()==120){
                    cotent= "[名片]";
                }else if(imMessage.getMessageType()==56){
                    cotent= App.getInstance().getString(R.string.touziforlist);
                }else if (imMessage.getMessageType()==30){
                    cotent=App.getInstance().getString(R.string.videolist);
                }else if (1111111==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.fukuanma);
                }else if (40==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.aashoukuan);

                }else if (46==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.readanddelete);

                }else if (42==imMessage.getMessageType()||43==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.yuyincallist);
                }else if (44==imMessage.getMessageType()||45==imMessage.getMessageType()){
                    cotent=App.getInstance().getString(R.string.shipincalllist);
                }else if (imMessage.getMessageType()==51){
                    cotent=imMessage.getContent();
                }

                ToolsUtils.notification(imMessage, cotent);
            }
        }

        return messageEntivity;
    }
    /** The preview the conversation list keeps for this message's type and content (13 is rewritten by the caller). */
    public static String getListContent(ImMessage imMessage) {
        String cotent="";
        if (imMessage.getMessageType()==3){
            cotent=App.getInstance().getResources().getString(R.string.imgforlist);
        }else if (imMessage.getMessageType()==2||imMessage.getMessageType()==11||imMessage.getMessageType()==34||imMessage.getMessageType()==51||imMessage.getMessageType()==119){
            cotent=imMessage.getContent();
        }else if (imMessage.getMessageType()==53){
            cotent=App.getInstance().getString(R.string.xiaoxibeijushou);
        }else if (imMessage.getMessageType()==54){
            cotent=App.getInstance().getString(R.string.bushiduifanghaoyou);
        }else if (imMessage.getMessageType()==10){
            cotent=App.getInstance().getString(R.string.beiyaoqingjiaqun);
        }else if(imMessage.getMessageType()== 8){
            cotent=App.getInstance().getString(R.string.yourenjiaruqun);
        }else if (imMessage.getMessageType()==16){
            cotent= App.getInstance().getString(R.string.voiceforlist);
        }else if (29==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.locaktion);
        }else if (22==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.nidehongbaobeituihuan);
        }else  if (21==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.nidezhuanzhangbeituihuan);
        }else if (20==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.nidzhuanzhangbeilingqu);
        }else if (19==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.nidehongbaobeilingqu);
        }else if (imMessage.getMessageType()==18){
            cotent=App.getInstance().getString(R.string.transforlist);
        }else if (imMessage.getMessageType()==17){
            cotent=App.getInstance().getString(R.string.redpackegeforlist);
        }else if (imMessage.getMessageType()==32){
            cotent=App.getInstance().getString(R.string.returnmsg);
        }else if (imMessage.getMessageType()==4){
            cotent= App.getInstance().getString(R.string.fileforlist);
        }else if(imMessage.getMessageType()==56){
            cotent= App.getInstance().getString(R.string.touziforlist);
        }else if (imMessage.getMessageType()==30){
            cotent=App.getInstance().getString(R.string.videolist);
        }else if (imMessage.getMessageType()==120){
            cotent= "[名片]";
        }else if (1111111==imMessage.getMessageType()||39==imMessage.getMessageType()){ // 39: a payment notice
            cotent=App.getInstance().getString(R.string.付款);
        }else if (40==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.aashoukuan);

        }else if (46==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.yuehoujifen2);

        }else if (42==imMessage.getMessageType()||43==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.yuyincallist);
        }else if (45==imMessage.getMessageType()||44==imMessage.getMessageType()){
            cotent=App.getInstance().getString(R.string.shipincalllist);
        }
        return cotent;
    }
    /**
     * istop starts at 0 and becomes 1 only when the first pin record for this fromid and destid
     * has destType 1 or 2 and both ids match in string form; other dest types leave 0.
     */
    private static void setTop(MessageEntivity messageEntivity) {
        List<TipEntity> tipEntities= TipEntity.find(TipEntity.class,"user_id=? and dest_id=?",""+messageEntivity.getFromid(),""+messageEntivity.getDestid());
        messageEntivity.setIstop(0);
        if (tipEntities.size()>0){
            TipEntity tipEntity =tipEntities.get(0);
            if (tipEntity.getDestType()==1){
                if ((""+tipEntity.getDestId()).equals(""+(messageEntivity.getDestid()))&&(""+tipEntity.getUserId()).equals((""+messageEntivity.getFromid()))){
                    messageEntivity.setIstop(1);
                }else {
                    messageEntivity.setIstop(0);
                }
            }else if (tipEntity.getDestType()==2){
                if ((""+tipEntity.getDestId()).equals((""+messageEntivity.getDestid()))&&(""+tipEntity.getUserId()).equals((""+messageEntivity.getFromid()))){
                    messageEntivity.setIstop(1);
                }else {
                    messageEntivity.setIstop(0);
                }
            }
        }
    }

    public static synchronized CircleEntivity ImMessageToCircleEntivity(ImMessage imMessage ,int type){
        CircleEntivity circleEntivity=new CircleEntivity();
        circleEntivity.setType(imMessage.getType());
        circleEntivity.setNick(imMessage.getFromname());

        return null;
    }
    public static synchronized void saveCircleNum(){

    }


    /**
     * Builds and saves a moments notice row, marked unread ("0"), owned by the current user and
     * timed by send time. content must be JSON with feedId, imgs, feedmsg and, except for type 38,
     * msg.
     */
    public static synchronized CircleNums ImMessageToCircleNum(ImMessage imMessage){
        String content = imMessage.getContent();
        Integer messageType = imMessage.getMessageType();
        String fromname = imMessage.getFromname();
         Long fromid = imMessage.getFromid();//消息接收者
        Long destid = imMessage.getDestid();
        String imageIconUrl = imMessage.getImageIconUrl();
        Long receivetime = imMessage.getReceiveTime();
        Long sendTime = imMessage.getSendTime();
        String feedid="";
        CircleNums circleNums =new CircleNums();
        circleNums.setType(messageType);
        circleNums.setCreattime(sendTime);
        circleNums.setIsread("0");
        circleNums.setUnicid(App.getInstance().myuserid);
        circleNums.setFromusername(fromname);
        circleNums.setFromuserimgurl(imageIconUrl);

        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws on the first missing key; fields from that key on stay unset, but
            // the row is still saved. feedid is stored only after imgs is read, so a missing imgs
            // also leaves feedid unset.
            feedid = jsonObject.getString("feedId");
            // messageType is unboxed here, so a null type throws outside the JSONException catch.
            if(messageType!=38){
                String msg = jsonObject.getString("msg");
                circleNums.setMsg(msg);
            }
            String imgs = jsonObject.getString("imgs");
            circleNums.setImgurl(imgs);
            circleNums.setFeedid(feedid);
            String feedmsg = jsonObject.getString("feedmsg");
            circleNums.setFeedmsg(feedmsg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        circleNums.save();
        return  circleNums;
    }
}
