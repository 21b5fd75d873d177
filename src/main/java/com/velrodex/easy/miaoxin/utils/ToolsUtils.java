/*
 * Gathers the static helpers the messaging client leans on: login, the post-login data sync, local
 * persistence, notifications, message conversion, input filters, dialogs and file-opening intents.
 * Login runs doLogin, whose success calls ready; ready fetches the startup payload, and then, on a
 * new thread, saveReadyEntivity calls saveUser before saveFriendAndGroup, because the latter only
 * proceeds when a user row with login_state 1 exists. Many methods read shared state on the App
 * singleton (myuserid, destid, the token fields) and on the logged-in UserEntivity returned by
 * getUser, and several throw when no user is logged in. Key/value settings go to the private
 * "myshare" preferences file, while setObjectToShare writes to the default preferences.
 * Conversations, friends, groups and group members live in entity tables reached through each
 * entity's find, save and delete calls, and changes are announced to subscribers through EventBus
 * posts.
 */
package com.velrodex.easy.miaoxin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.Commonlyentity;
import com.velrodex.easy.miaoxin.entities.ContactBean;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.HttpMsgBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.MessageListBean;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.ReadyEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketEntivity;
import com.velrodex.easy.miaoxin.entities.ShengqingGroupBean;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.entities.TransferEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.VoiceEntivity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.ChatGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;
import com.velrodex.easy.miaoxin.uis.activities.SqActivity;
import com.velrodex.easy.miaoxin.uis.activities.StartActivity;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.GetCountryNameSort;
import com.dmcbig.mediapicker.PickerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.liaoinstan.springview.utils.DensityUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.message.UTrack;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.data.safe.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Apart from saveReadyEntivity, which ready reaches through a throwaway instance, and the members
 * of the nested types, the methods are static, and the static fields below are shared by every
 * caller in the process.
 */
public class ToolsUtils {

    /**
     * Time of the last click accepted by isFastDoubleClick. There is one value for the whole app,
     * so a tap on one view can cause a tap on a different view within 500 ms to be reported as a
     * fast double click.
     */
    private static long lastClickTime;
    /**
     * Raised to true by doLogin when the login request succeeds; nothing in this class sets it
     * back to false.
     */
    public static boolean isDoLogin = false;

    /**
     * Returns the id string that saveFriendAndGroup stores on the App instance from the startup
     * payload; getPhpUid, creatGroup and several conversation queries build on it.
     */
    public static String getMyUserId() {
        String myuserid = App.getInstance().myuserid;
        return myuserid;
    }


    /**
     * 判断两次点击的间隔，如果小于500，则认为是多次无效点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp only moves when a click is accepted, so rejected taps do not extend the
        // window. With taps at 0, 300 and 600 ms, the second is rejected (300 < 500) and the third
        // is accepted (600 since the last accepted tap). A zero or negative gap, such as a clock
        // set backwards, counts as a normal click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Builds the sortable contact-list row for a friend. The display name falls back from remark
     * to name to "#", and its spelling from getSelling drives the sort key. Every profile field is
     * then copied across, so the row can stand in for the friend in list screens.
     */
    public static CountrySortModel changeFriendEntvity(ImFriendEntivity bean, CharacterParserUtil characterParser, GetCountryNameSort countryChangeUtil) {
        String nickname = bean.getRemark();
        if (nickname == null || "".equals(nickname)) {
            nickname = bean.getName();//第二优先级
        }
        if (nickname == null || "".equals(nickname)) {
            nickname = "#";//默认情况
        }
        String city = characterParser.getSelling(nickname);
        String key = countryChangeUtil.getSortLetterBySortKey(city);

        // When the spelling yields no sort letter, the raw display name is tried instead; the
        // chosen key then goes through getSortLetterBySortKey once more before it becomes the
        // row's sort letters.
        if (key == null) {
            key = countryChangeUtil.getSortLetterBySortKey(nickname);
        }
        CountrySortModel temp = new CountrySortModel(nickname, city).setSortLetters(countryChangeUtil.getSortLetterBySortKey(key));
        temp.setId(bean.getId());
        temp.setName(bean.getName());
        temp.setHeadUrl(bean.getHeadUrl());
        temp.setReceiveTip(bean.getReceiveTip());
        temp.setBirthday(bean.getBirthday());
        temp.setCity(bean.getCity());
        temp.setCreateTime(bean.getCreateTime());
        temp.setDetail(bean.getDetail());
        temp.setDistrict(bean.getDistrict());
        temp.setIsBlack(bean.getIsBlack());
        temp.setMail(bean.getMail());
        temp.setIsOnline(bean.getIsOnline());
        temp.setMobile(bean.getMobile());
        temp.setName(bean.getName());
        temp.setNeedAuth(bean.getNeedAuth());
        temp.setNewNotification(bean.getNewNotification());
        temp.setNickName(bean.getNickName());
        temp.setProvince(bean.getProvince());
        temp.setPwd(bean.getPwd());
        temp.setRemark(bean.getRemark());
        temp.setSearchMobile(bean.getSearchMobile());
        temp.setSex(bean.getSex());
        temp.setSign(bean.getSign());
        temp.setStatus(bean.getStatus());
        temp.setPeriod(bean.getPeriod());
        temp.setRole(bean.getRole());
        temp.setIsBanned(bean.getIsBanned());
        return temp;
    }

    /**
     * Picks the name shown for a friend: the first non-null, non-empty value among remark,
     * markName, name and nickName, then the id as text, else an empty string. For example, remark
     * "" and markName "Bob" give "Bob".
     */
    public static String getNick(ImFriendEntivity friendEntity) {

        if (friendEntity.getRemark() != null && !friendEntity.getRemark().equals("")) {
            return friendEntity.getRemark();
        }
        if (friendEntity.getMarkName() != null && !friendEntity.getMarkName().equals("")) {
            return friendEntity.getMarkName();
        }
        if (friendEntity.getName() != null && !friendEntity.getName().equals("")) {
            return friendEntity.getName();
        }
        if (friendEntity.getNickName() != null && !friendEntity.getNickName().equals("")) {
            return friendEntity.getNickName();
        }
        if (friendEntity.getId() != null && !friendEntity.getId().equals("")) {
            return friendEntity.getId() + "";
        }
        return "";

    }

    /**
     * Serializes a voice message body as Gson JSON holding the file url and the duration; the
     * resulting string is used as the message content.
     */
    public static String voiceEntivityToStr(String url, float voicetime) {
        VoiceEntivity voiceEntivity = new VoiceEntivity();
        voiceEntivity.setTime(voicetime);
        voiceEntivity.setUrl(url);
        Gson gson = new Gson();
        return gson.toJson(voiceEntivity);
    }

    /**
     * The coordinates are stored by position, not by name: x is written to lat and y to lut.
     * Callers must therefore pass the latitude as the last argument.
     */
    public static String locationEntivityToStr(String url, String addrstr, double y, double x) {
        LocationEntivity locationEntivity = new LocationEntivity();
        locationEntivity.setUrl(url);
        locationEntivity.setAddr(addrstr);
        locationEntivity.setLat(x);
        locationEntivity.setLut(y);
        Gson gson = new Gson();
        return gson.toJson(locationEntivity);
    }

    /**
     * Linear search that returns the first friend whose id, turned into text, equals fromuserid. A
     * null list or no match gives null. Comparing as text works whatever type getId returns.
     */
    public static ImFriendEntivity getFriend(List<ImFriendEntivity> friendEntity, String fromuserid) {
        if (friendEntity != null) {
            for (int i = 0; i < friendEntity.size(); i++) {
                ImFriendEntivity imfriend = friendEntity.get(i);
                if ((imfriend.getId() + "").equals(fromuserid)) {
                    return imfriend;
                }
            }
        }
        return null;

    }

    /**
     * Same search as getFriend, but returns the name chosen by getNick, or an empty string when
     * the list is null or holds no match.
     */
    public static String getFriendName(List<ImFriendEntivity> friendEntity, String fromuserid) {
        if (friendEntity != null) {
            for (int i = 0; i < friendEntity.size(); i++) {
                ImFriendEntivity imfriend = friendEntity.get(i);
                if ((imfriend.getId() + "").equals(fromuserid)) {
                    return getNick(imfriend);
                }
            }
        }

        return "";
    }


    //关闭键盘事件
    public static void closeKeyboard(Activity act, EditText editText) {
        // Hides the soft keyboard using the window token of whichever view currently has focus;
        // when nothing is focused, it does nothing.
        if (act.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus()
                            .getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //popupKeyboard
    public static void popupKeyboard(final EditText editText) {
        // Shows the keyboard for editText 200 ms later. The call runs on the Timer's own
        // background thread, and each call creates a new Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    //路径文件名带哈希算法
    public static String getPathFileName(String realFilePath) {
        // Maps a file path to a cache path under the external storage "file" folder. The extension
        // is kept, including its dot, and the rest of the path is replaced by MD5.MD516 of it, so
        // the same source path always maps to the same cache file. For "/a/b/clip.mp4", the hash
        // is taken of "/a/b/clip" and ".mp4" is appended. A path without any dot makes lastIndexOf
        // return -1, and substring then throws.
        String houzhuiname = realFilePath.substring(realFilePath.lastIndexOf("."));
        String realPathNoName = realFilePath.substring(0, realFilePath.lastIndexOf("."));
        String path = Environment.getExternalStorageDirectory() + "/file/" + MD5.MD516(realPathNoName) + houzhuiname;
        Log.i("-----", "getPathFileName: path == " + path);
        return path;
    }

    //路径文件名
    public static String getFilepathName(String realFilePath) {
        // Keeps only the text after the last slash and places it directly under the external
        // storage root, so "dir/sub/z.png" becomes "<root>/z.png". The folder structure is
        // dropped, so equal file names from different folders map to the same path.
        String path = Environment.getExternalStorageDirectory() + "/" + realFilePath.split("/")[realFilePath.split("/").length - 1];
        return path;
    }

    /**
     * Parses the red packet JSON and returns its id as text; it throws if Gson yields null, for
     * example on empty input.
     */
    public static String getRedPacketInfo(String data) {
        return getRedPacket(data).getRedPacketId() + "";
    }

    public static RedPacketEntivity getRedPacket(String data) {
        // Removes one enclosing double quote from each end, so a payload that arrives wrapped as a
        // JSON string, "\"{...}\"", parses as the object inside. Only the outer characters are
        // touched; escaped quotes inside stay as they are.
        if (data.startsWith("\"")) {
            data = data.substring(1);
        }
        if (data.endsWith("\"")) {
            data = data.substring(0, data.length() - 1);
        }
        Log.i("-----", "getRedPacketInfo: ---newInfo2=" + data);

        Gson gson = new Gson();
        RedPacketEntivity redpacket = gson.fromJson(data, RedPacketEntivity.class);
        return redpacket;
    }

    /**
     * Transfer counterpart of getRedPacketInfo, returning the transfer id as text.
     */
    public static String getTransferInfo(String data) {
        return getTransfer(data).getTransId() + "";
    }

    public static TransferEntivity getTransfer(String data) {
        // Applies the same quote stripping as getRedPacket before Gson maps the text onto
        // TransferEntivity.
        if (data.startsWith("\"")) {
            data = data.substring(1);
        }
        if (data.endsWith("\"")) {
            data = data.substring(0, data.length() - 1);
        }
        Log.i("-----", "getTransferEntivityInfo: ---newInfo2=" + data);
        Gson gson = new Gson();
        TransferEntivity transfer = gson.fromJson(data, TransferEntivity.class);
        return transfer;
    }


    /**
     * Accepts epoch milliseconds as text; non-numeric input throws NumberFormatException.
     */
    public static String getStrTimeFlong(String cc_time) {
        long timeFlong = Long.parseLong(cc_time);
        return getStrTimeFlong(timeFlong);
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A new
     * SimpleDateFormat is created per call, so concurrent callers never share one formatter.
     */
    public static String getStrTimeFlong(final long cc_time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = formatter.format(new Date(cc_time));
        return str;
    }

    /**
     * Rotates the image around its centre from 0 to -360 degrees over 800 ms with accelerating
     * speed. DisplayNextView restarts the rotation when it ends, so the spin repeats until the
     * animation is cleared. The centre comes from the view's current size, so a view that has not
     * been laid out yet (size 0) turns around its top-left corner.
     */
    public static void startAnimal(ImageView img) {
        final float centerX = img.getWidth() / 2.0f;
        final float centerY = img.getHeight() / 2.0f;
        final Rotate3dAnimation anim = new Rotate3dAnimation(0, -360, centerX, centerY, 0f, false);
        anim.setDuration(800);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new DisplayNextView(img));
        img.startAnimation(anim);
    }

    /**
     * Reads App.NET_STATE. When it equals 2, the neterror text is toasted and false is returned;
     * any other value returns true. doLogin uses this to stop a login attempt early.
     */
    public static boolean currentNetState(Context context) {
        if (App.NET_STATE == 2) {
            Toast.makeText(context, R.string.neterror, Toast.LENGTH_SHORT).show();

            return false;
        } else {
            return true;
        }

    }

    /**
     * Loads every friend of the logged-in user and compares ids after converting both to int, so
     * an id beyond the int range throws NumberFormatException. With no logged-in user, getUser
     * returns null and the call throws.
     */
    public static boolean isMyFriendForId(long id) {
        List<ImFriendEntivity> friendEntities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ?", getUser().getId() + "");
        if (null == friendEntities)
            return false;

        for (int i = 0; i < friendEntities.size(); i++) {
            if (Integer.parseInt(friendEntities.get(i).getId() + "") == Integer.parseInt(id + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The query filters by owner and id; the first row is returned, or null when none matches.
     * Like isMyFriendForId, it needs a logged-in user.
     */
    public static ImFriendEntivity getMyFriendForId(long id) {
        List<ImFriendEntivity> friendEntities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and id=?", getUser().getId() + "", id + "");
        if (null == friendEntities)
            return null;

        if(friendEntities.size()>0){
            return friendEntities.get(0);
        }else {
            return null;
        }
    }

    /**
     * Makes myInfo's account the only logged-in local user. Every stored user first gets login
     * state 0; then the record with myInfo's id (loaded, or created when absent) gets state 1 and
     * the profile. getUser and saveFriendAndGroup find the current user by that state, so this
     * must run before them. Afterwards the record is also serialized into the default preferences
     * under "user".
     */
    public static void saveUser(ImFriendEntivity myInfo, String code, String mobile, String password) {
        List<UserEntivity> userEntivities = UserEntivity.listAll(UserEntivity.class);
        for (int i = 0; i < userEntivities.size(); i++) {
            UserEntivity userEntivity1 = userEntivities.get(i);
            userEntivity1.setLoginState(0);
            userEntivity1.save();
        }
        UserEntivity userEntivity = UserEntivity.findById(UserEntivity.class, myInfo.getId());
        if (userEntivity == null) {
            userEntivity = new UserEntivity();
        }
        userEntivity.setLoginState(1);
        userEntivity.setBirthday(myInfo.getBirthday());
        userEntivity.setCity(myInfo.getCity());
        userEntivity.setProvince(myInfo.getProvince());
        userEntivity.setCreateTime(myInfo.getCreateTime());
        userEntivity.setDetail(myInfo.getDetail());
        userEntivity.setDistrict(myInfo.getDistrict());
        userEntivity.setHeadUrl(myInfo.getHeadUrl());
        userEntivity.setId(myInfo.getId());
        userEntivity.setIsBlack(myInfo.getIsBlack());
        userEntivity.setIsOnline(myInfo.getIsOnline());
        userEntivity.setMail(myInfo.getMail());
        userEntivity.setMobile(myInfo.getMobile());
        userEntivity.setName(myInfo.getName());
        userEntivity.setNeedAuth(myInfo.getNeedAuth());
        userEntivity.setNewNotification(myInfo.getNewNotification());
        userEntivity.setNickName(myInfo.getNickName());
        userEntivity.setRealName(myInfo.getRealName());
        userEntivity.setReceiveTip(myInfo.getReceiveTip());
        userEntivity.setRemark(myInfo.getRemark());
        userEntivity.setSearchMobile(myInfo.getSearchMobile());
        userEntivity.setSex(myInfo.getSex());
        userEntivity.setSign(myInfo.getSign());
        userEntivity.setStatus(myInfo.getStatus());
        // The mobile argument is written after myInfo's mobile, so the number the user logged in
        // with overrides the profile value.
        userEntivity.setMobile(mobile);
        userEntivity.setIsAuth(myInfo.getIsAuth());
        userEntivity.setIdNo(myInfo.getIdNo());
        userEntivity.setMobilePrefix(code);
        userEntivity.setPassword(password);
        userEntivity.setFeedBackImage(myInfo.getFeedBackImage());
        userEntivity.save();
        Log.i("info", "saveReadyEntivity: user1=" + ToolsUtils.setObjectToShare(App.getInstance().getApplicationContext(), userEntivity, "user"));

    }

    public static void saveFriendAndGroup(ReadyEntivity readyEntivity) {//存储好友和群聊以及会话列表
        // The in-memory conversation list is emptied first; subscribers to the "1001" event posted
        // at the end rebuild it from the stored rows.
        App.getInstance().msgLists.clear();
        // This query runs before anything is written here, so it sees the row that saveUser marks
        // when saveReadyEntivity calls it first. If no row is found, only the account values below
        // are stored, and the session, friend and group sync is skipped.
        List<UserEntivity> userEntivities = UserEntivity.find(UserEntivity.class, "login_state=?", "1");
        UserEntivity userEntivity = null;
        ImFriendEntivity myInfo = readyEntivity.getMyInfo();
        if (null != myInfo) {

            // myuserid is set before the queries below, because they filter conversation rows by
            // it and the announcement row parses it as a long.
            App.getInstance().myuserid = myInfo.getId() + "";
            setAlias(myInfo.getId() + "");
            savepf(App.getInstance().getApplicationContext(), "myuserid", myInfo.getId() + "");
            savepf(App.getInstance().getApplicationContext(), "myhead", myInfo.getHeadUrl());
            savepf(App.getInstance().getApplicationContext(), "myname", myInfo.getName());
            String openid = myInfo.getOpenId();
            Log.i(LayoutWrapContentUpdater.TAG, "saveFriendAndGroup: openid==" + openid);
            // A missing openid is stored as an empty value, which overwrites any openid kept from
            // an earlier account.
            if (!TextUtils.isEmpty(openid)) {
                savepf(App.getInstance().getApplicationContext(), "openid", openid);
            } else {
                savepf(App.getInstance().getApplicationContext(), "openid", "");
            }
        }
        if (userEntivities.size() > 0) {
            userEntivity = userEntivities.get(0);
            if (readyEntivity.getSessionList() != null && readyEntivity.getSessionList().size() > 0) {//存储会话
                Log.i(LayoutWrapContentUpdater.TAG, "saveFriendAndGroup: " + readyEntivity.getSessionList().toString());
                for (int i = 0; i < readyEntivity.getSessionList().size(); i++) {
                    MessageListBean messageListBean = readyEntivity.getSessionList().get(i);


                    // Sessions with an empty sender name are skipped and never stored.
                    if (TextUtils.isEmpty(messageListBean.getFromName())) {
                        Log.i(LayoutWrapContentUpdater.TAG, "saveFriendAndGroup: 名字为空" + messageListBean.toString());
                        continue;
                    }

                    // msgType must be numeric; a non-numeric value throws NumberFormatException
                    // and ends the whole sync. For type 33, the preview text is blanked before
                    // conversion.
                    if (Integer.parseInt(messageListBean.getMsgType()) == 33) {
                        messageListBean.setLastContent("");
                    }
                    MessageEntivity messageEntivity = msglistTomsgen(messageListBean);

                    int fromType = messageEntivity.getFromType();
                    List<MessageEntivity> messages = new ArrayList<>();
                    // uniqueness "_" marks a one-to-one conversation row and "__" a group row
                    // (fromType 1 and 2). A session merges only with an existing row of the same
                    // kind for this user and destination that is not one of the excluded types. A
                    // fromType other than 1 or 2 finds nothing and is saved as a new row with no
                    // marker.
                    if (fromType == 1) {
                        messages = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{App.getInstance().myuserid + "", messageEntivity.getDestid() + "", "_", "11", "39", "1111111", "13", "51"}, null, "time desc", null);
                    } else if (fromType == 2) {
                        messages = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{App.getInstance().myuserid + "", messageEntivity.getDestid() + "", "__", "11", "39", "1111111", "13", "51"}, null, "time desc", null);
                    }

                    // An existing row keeps its identity and absorbs the session: unread counts
                    // add up (3 stored plus 2 from the server gives 5), and time and preview text
                    // are replaced. Rows come newest first, so only the most recent matching row
                    // is updated.
                    if (messages != null && messages.size() > 0) {
                        Log.i(LayoutWrapContentUpdater.TAG, "saveFriendAndGroup: 2：" + messages.toString() + "\n" + messageEntivity.toString());

                        messages.get(0).setMessageNum(messages.get(0).getMessageNum() + messageEntivity.getMessageNum());
                        messages.get(0).setTime(messageEntivity.getTime());
                        messages.get(0).setContent(messageEntivity.getContent());
                        messages.get(0).save();
                    } else {
                        if (fromType == 1) {
                            messageEntivity.setUniqueness("_");
                        } else if (fromType == 2) {
                            messageEntivity.setUniqueness("__");
                        }

                        messageEntivity.save();
                    }


                }
            }
            // Ensures one announcement row (type 51, fromType 3) per user. It is created only when
            // none exists, stamped with the current time.
            List<MessageEntivity> messages = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "51"}, null, "time desc", null);
            if (messages == null || messages.size() <= 0) {//添加公告
                MessageEntivity messageEntivity = new MessageEntivity("___");
                messageEntivity.setFromid(Long.parseLong(App.getInstance().myuserid));
                messageEntivity.setType(51);//公告
                messageEntivity.setTime(System.currentTimeMillis());//当前时间
                messageEntivity.setFromType(3);
                messageEntivity.save();
            }

            // Friends are replaced wholesale rather than merged. The table is emptied for every
            // account, not only the current one, and each friend from the payload is saved with
            // the current user's id as owner.
            List<ImFriendEntivity> imFriendEntivities = readyEntivity.getAllFriendsInfo();
            ImFriendEntivity.deleteAll(ImFriendEntivity.class);//删除所有好友
            for (int i = 0; i < imFriendEntivities.size(); i++) {
                ImFriendEntivity imFriendEntivity = imFriendEntivities.get(i);
                imFriendEntivity.setCurrentid(userEntivity.getId());
                imFriendEntivity.save();

            }

            // Groups are replaced the same way. A group without a markName gets the current user's
            // own group name from getGroupMemberNick, which requires myInfo to be non-null.
            List<ImGroupEntivity> imGroupEntivities = readyEntivity.getGroupsInfo();
            ImGroupEntivity.deleteAll(ImGroupEntivity.class);
            for (int i = 0; i < imGroupEntivities.size(); i++) {
                ImGroupEntivity imGroupEntivity = imGroupEntivities.get(i);
                imGroupEntivity.setCurrentid(userEntivity.getId());
                if (imGroupEntivity.getMarkName() == null || imGroupEntivity.getMarkName().equals("")) {
                    String markname = getGroupMemberNick(readyEntivity.getMyInfo());
                    imGroupEntivity.setMarkName(markname);
                }
                imGroupEntivity.save();
            }

            // String event for the conversation list subscribers, sent once sessions, friends and
            // groups are stored.
            EventBus.getDefault().post("1001");//会话列表
        }

    }


    /**
     * Name used for the current user inside groups: markName, then name, then nickName, then the
     * id as text, else an empty string. Unlike getNick, it ignores remark.
     */
    public static String getGroupMemberNick(ImFriendEntivity myInfo) {


        if (myInfo.getMarkName() != null && !myInfo.getMarkName().equals("")) {
            return myInfo.getMarkName();
        }
        if (myInfo.getName() != null && !myInfo.getName().equals("")) {
            return myInfo.getName();
        }
        if (myInfo.getNickName() != null && !myInfo.getNickName().equals("")) {
            return myInfo.getNickName();
        }
        if (myInfo.getId() != null && !myInfo.getId().equals("")) {
            return myInfo.getId() + "";
        }
        return "";
    }

    /**
     * Finds a friend of the logged-in user by scanning all of them and comparing ids as text.
     * Returns null when no user is logged in or nothing matches. getMyFriendForId filters in the
     * query instead.
     */
    public static ImFriendEntivity getFriendById(String id) {
        UserEntivity userEntivity = getUser();
        if (userEntivity != null) {
            List<ImFriendEntivity> plist = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ?", userEntivity.getId() + "");
            for (int i = 0; i < plist.size(); i++) {
                ImFriendEntivity demo = plist.get(i);
                if ((id + "").equals(demo.getId() + ""))
                    return demo;
            }
        }
        return null;
    }

    /**
     * Stores a Serializable object in the default shared preferences, not in "myshare": Java
     * serialization, then Base64 so the bytes fit in a string, then commit. A null object removes
     * the key instead. Returns the commit result, or false when writing the object fails, for
     * example with NotSerializableException for a class that is not Serializable.
     */
    public static boolean setObjectToShare(Context context, Object object, String DES) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String productBase64 = "";
        // 保存对象时需要给定一个key，以后通过这个key取值
        ObjectOutputStream out = null;
        ByteArrayOutputStream bo;

        if (object != null) {
            bo = new ByteArrayOutputStream();
            try {
                out = new ObjectOutputStream(bo);
                out.writeObject(object);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            //序列化后的字节进行Base64编码，才能以字符串保存
            byte[] bytes = bo.toByteArray();
            // DEFAULT flags insert line breaks into the text; android.util.Base64.decode with
            // DEFAULT flags accepts them when reading back.
            productBase64 = new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));

            try {
                bo.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            return sp.edit().remove(DES).commit();
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(DES, productBase64);
        return edit.commit();
    }

    /**
     * Returns the first user row with login state 1, or null when no one is logged in, and caches
     * it in App.userEntivity as a side effect; synchronized keeps concurrent callers from
     * interleaving that refresh. Many helpers call getId on the result directly, so they require a
     * logged-in user.
     */
    public static synchronized UserEntivity getUser() {
        List<UserEntivity> userEntivities = UserEntivity.find(UserEntivity.class, "login_state=?", "1");
        if (userEntivities.size() > 0) {
            App.userEntivity = userEntivities.get(0);
            return userEntivities.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the name of the member whose id equals listenID, or the have_people string when the
     * list is null, empty or has no such member.
     */
    public static String getGroupUserName(List<ImFriendEntivity> imFriendEntivities, long listenID) {
        if (imFriendEntivities == null || imFriendEntivities.size() == 0) {
            return App.getInstance().getString(R.string.have_people);
        } else {
            for (int i = 0; i < imFriendEntivities.size(); i++) {
                if (((listenID + "").equals(imFriendEntivities.get(i).getId() + ""))) {

                    return imFriendEntivities.get(i).getName();
                }
            }
            return App.getInstance().getString(R.string.have_people);
        }


    }


    /**
     * Posts a system notification for an incoming message unless the "newnotifiction" setting
     * equals "2". The tap target depends on fromType: 1 opens ChatlistActivity for destid, 2 opens
     * ChatGroupActivity for the group in fromid, and 3 opens MainActivity. The chosen id is
     * truncated to int and passed as the request code; fromType 3 keeps 0.
     */
    public static void notification(ImMessage imMessage, String info) {

        PrefsUtils pp = new PrefsUtils(App.getInstance(), "newnotifiction");
        String newnotifiction = pp.get("newnotifiction", "");
        if (!newnotifiction.equals("2")) {
            String contente = info;
            // For types 20 and 22, the content is MsgEntity JSON, so the visible text is its
            // msgString; malformed content makes Gson throw.
            if (imMessage.getType() == 20 || imMessage.getType() == 22) {
                MsgEntity msgEntity = new Gson().fromJson(contente, MsgEntity.class);

                contente = msgEntity.getMsgString();
            }


            Intent intent = new Intent(App.getInstance().getApplicationContext(), ChatlistActivity.class);
            int requestCode = 0;
            // Outside any chat (App.destid -1), messages from every conversation notify; the other
            // branch runs while a chat is open.
            if ((App.destid + "").equals("-1")) {///在主页面
                if (imMessage.getFromType().intValue() == 1) {
                    intent = new Intent(App.getInstance().getApplicationContext(), ChatlistActivity.class);
                    intent.putExtra("destid", imMessage.getDestid());
                    requestCode = imMessage.getDestid().intValue();

                } else if (imMessage.getFromType() == 2) {
                    intent = new Intent(App.getInstance().getApplicationContext(), ChatGroupActivity.class);
                    intent.putExtra("groupid", imMessage.getFromid());
                    requestCode = imMessage.getFromid().intValue();
                } else if (imMessage.getFromType() == 3) {
                    intent = new Intent(App.getInstance().getApplicationContext(), MainActivity.class);
                    intent.putExtra("int", 1);
                }

                String title = imMessage.getFromname() + "";


                // fromType 3 messages get fixed text chosen by messageType: 11 uses
                // reqtoaddfriends, 13 the group name from the content, 39 and 1111111 the payment
                // texts, and 51 getamsggonggao. Any other messageType posts nothing. Messages of
                // other fromTypes show their content.
                if (imMessage.getFromType() == 3) {
                    if (imMessage.getMessageType() == 11) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, App.getInstance().getString(R.string.reqtoaddfriends));

                    } else if (imMessage.getMessageType() == 13) {


                        // Type 13 content is ShengqingGroupBean JSON; a parse failure is only
                        // logged, and no notification is posted.
                        try {
                            String groupTip = imMessage.getContent();
                            ShengqingGroupBean shengqingGroupBean = new Gson().fromJson(groupTip, ShengqingGroupBean.class);
                            NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, App.getInstance().getString(R.string.calltoadd) + shengqingGroupBean.getGroupName() + "\"");

                        } catch (Exception e) {
                            Log.i("info", "notification: ", e);
                        }

                    } else if (imMessage.getMessageType() == 39) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", App.getInstance().getString(R.string.apppay), App.getInstance().getString(R.string.daozhang));

                    } else if (imMessage.getMessageType() == 1111111) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", App.getInstance().getString(R.string.apppay), App.getInstance().getString(R.string.paysuccess));

                    } else if (imMessage.getMessageType() == 51) {


                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, App.getInstance().getString(R.string.getamsggonggao));

                    }

                } else {
                    NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, contente);
                }


            } else {///在聊天界面
                // While a chat is open, messages for that same conversation return early, and
                // others notify as usual. With App.destid 42, a group message whose fromid is 42
                // posts nothing, while one from group 7 does.
                if (imMessage.getFromType().intValue() == 1) {
                    intent = new Intent(App.getInstance().getApplicationContext(), ChatlistActivity.class);
                    intent.putExtra("destid", imMessage.getDestid());

                    requestCode = imMessage.getDestid().intValue();
                    if (imMessage.getFromType().intValue() == 1 && ((App.destid + "").equals(requestCode + ""))) {
                        return;
                    }
                } else if (imMessage.getFromType() == 2) {
                    intent = new Intent(App.getInstance().getApplicationContext(), ChatGroupActivity.class);
                    intent.putExtra("groupid", imMessage.getFromid());

                    requestCode = imMessage.getFromid().intValue();
                    if (imMessage.getFromType().intValue() == 2 && ((App.destid + "").equals(requestCode + ""))) {
                        return;
                    }
                } else if (imMessage.getFromType() == 3) {
                    // Here the MainActivity intent carries "typetag" 11 instead of the "int" extra
                    // used in the main-screen branch.
                    intent = new Intent(App.getInstance().getApplicationContext(), MainActivity.class);
                    intent.putExtra("typetag", 11);

                }

                // System messages are titled with the system_message string here, while the
                // main-screen branch uses the sender name.
                String title = null;
                if (imMessage.getFromType().intValue() == 3) {
                    title = App.getInstance().getResources().getString(R.string.system_message);
                } else {
                    title = imMessage.getFromname();
                }


                // Uses the same fixed texts as the main-screen branch, except that messageType 13
                // posts nothing while a chat is open.
                if (imMessage.getFromType() == 3) {
                    if (imMessage.getMessageType() == 11) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, App.getInstance().getString(R.string.reqtoaddfriends));

                    } else if (imMessage.getMessageType() == 39) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", App.getInstance().getString(R.string.apppay), App.getInstance().getString(R.string.daozhang));

                    } else if (imMessage.getMessageType() == 1111111) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", App.getInstance().getString(R.string.apppay), App.getInstance().getString(R.string.paysuccess));

                    } else if (imMessage.getMessageType() == 51) {

                        NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, App.getInstance().getString(R.string.getamsggonggao));

                    }
                } else {
                    NotificationUtils.notification(App.getInstance().getApplicationContext(), intent, requestCode, R.mipmap.logo116, "", title, contente);
                }

            }


        }
    }

    public static HashMap<String, String> getMyFanYiMap() {
        HashMap<String, String> fanyimap = new HashMap<>();
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        fanyimap.put("", "");
        return fanyimap;
    }

    public static String getTimeString(long time) {

        // time is in seconds; h, m and s are the whole hours, the remaining minutes and the
        // remaining seconds, so 3725 gives 1, 2 and 5.
        int h = (int) (time / 3600);//换成时
        int m = (int) ((time % 3600) / 60);//换成分
        int s = (int) ((time % 3600) % 60);//换成秒

        if (h > 0) {
            if (m <= 0) {
                return h + "";
            } else {
                if (s > 0)
                    return h + "" + m + "" + s + "";
                else
                    return h + "" + m + "";
            }
        } else {
            if (m <= 0) {
                return s + "";
            } else {
                if (s > 0)
                    return m + "" + s + "";
                else
                    return m + "";
            }
        }
    }

    /**
     * Friends of the logged-in user whose is_black column is 0; getBFriendsInfo returns those with
     * 1. Both need a logged-in user.
     */
    public static List<ImFriendEntivity> getWFriendsInfo() {
        List<ImFriendEntivity> imfriendentivity = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black=?", (getUser().getId() + ""), "0");
        return imfriendentivity;
    }

    public static List<ImFriendEntivity> getBFriendsInfo() {
        List<ImFriendEntivity> imfriendentivity = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black=?", (getUser().getId() + ""), "1");
        return imfriendentivity;
    }

    /**
     * Deletes the chatSend.png file if it exists; any exception while building or checking the
     * path ends the method quietly.
     */
    public static void fileIsDelete() {
        File file;
        try {
            String SDPATH = Environment.getExternalStorageDirectory() + "chatSend.png";
            file = new File(SDPATH);
            if (!file.exists()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        file.delete();
    }

    // 请求状态码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    // 所需的权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks only the write permission but requests read and write together with request code 1;
     * the outcome arrives in the activity's onRequestPermissionsResult.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // 检查是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersion(Context ctx) {
        // Returns the app's versionName, or an empty string when the package lookup fails.
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Base64 of the user id's bytes in the platform default charset. DEFAULT flags end the text
     * with a newline, so "123" becomes "MTIz\n".
     */
    public static String getPhpUid() {
        String myuid = getMyUserId() + "";
        byte[] bytes = myuid.getBytes();
        return new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));
    }


    /**
     * Syncs the cached members of one group with the server's list. With no cached rows, every
     * member is inserted. Otherwise each server member either updates the cached row with the same
     * uid (new name, same row id) or becomes a new row, and cached rows whose uid no longer
     * appears are deleted. With cache {A, B} and server {B, C}, B is renamed in place, C inserted
     * and A deleted. A null or empty server list changes nothing.
     */
    public static void saveGroupUserS(List<ImFriendEntivity> imFriendEntivity, long groupId) {
        if (imFriendEntivity != null && imFriendEntivity.size() > 0) {
            List<GroupFriendEntivity> groupFriendEntivitiesOld = getGroupUserSss(groupId);
            int groupFriendEntivitiesOldsize = groupFriendEntivitiesOld.size();

            if (groupFriendEntivitiesOld != null && groupFriendEntivitiesOldsize > 0) {//更新缓存中的群成员（更新群成员，或则添加群成员，或则删除群成员）：场景，拉人入群、踢人出群、入群、群解散、退群、把新成员加入缓存中的群成员中
                GroupFriendEntivity modifyGroupFriendEntivity = null;
                boolean isModify = false;
                long id = 0;
                for (int i = 0; i < imFriendEntivity.size(); i++) {//返回接口获取所有的群成员，并与群缓存成员进行筛选，看有没有改名字的

                    for (int c = 0; c < groupFriendEntivitiesOldsize; c++) {


                        Log.i("-----", "saveGroupUserS: 保存群成员，本地getUid="+groupFriendEntivitiesOld.get(c).getUid()+""+imFriendEntivity.get(i).getUserId());

                        // uid and userId are compared as text. When several cached rows share a
                        // uid, the last one found is the one updated.
                        if ((groupFriendEntivitiesOld.get(c).getUid() + "").equals(imFriendEntivity.get(i).getUserId() + "")) {
                            modifyGroupFriendEntivity = groupFriendEntivitiesOld.get(c);

                            modifyGroupFriendEntivity.setName(imFriendEntivity.get(i).getName());
                            modifyGroupFriendEntivity.setUid(imFriendEntivity.get(i).getUserId());
                            id = groupFriendEntivitiesOld.get(c).getId();
                            isModify = true;
                        }
                    }

                    // isModify is reset for each member, so a match for one member does not make
                    // the next member count as an update.
                    if (isModify) {
                        modifyGroupFriendEntivity.setBelongGroupId(groupId);
                        modifyGroupFriendEntivity.setId(id);
                        isModify = false;
                    } else {
                        modifyGroupFriendEntivity = new GroupFriendEntivity(imFriendEntivity.get(i));
                        modifyGroupFriendEntivity.setBelongGroupId(groupId);
                    }

                    if (modifyGroupFriendEntivity != null) {
                        modifyGroupFriendEntivity.save();
                    }


                }

                //删除本地群成员
                for (int i = 0; i < groupFriendEntivitiesOldsize; i++) {
                    // Second pass over the rows read before the updates: a cached row survives
                    // only if some server member has its uid. Rows inserted in the first pass are
                    // not in this list, so this pass never deletes them.
                    int size = imFriendEntivity.size();
                    boolean keep_h = false;
                    GroupFriendEntivity delete_his = groupFriendEntivitiesOld.get(i);
                    for (int s = 0; s < size; s++) {
                        String userid = delete_his.getUid() + "";
                        if ((imFriendEntivity.get(s).getUserId() + "").equals(userid)) {
                            keep_h = true;
                        }
                    }
                    if (!keep_h) {
                        delete_his.delete();
                    } else {
                        keep_h = false;
                    }
                }


            } else {
                for (int i = 0; i < imFriendEntivity.size(); i++) {
                    GroupFriendEntivity friendEntivity = new GroupFriendEntivity(imFriendEntivity.get(i));
                    friendEntivity.setBelongGroupId(groupId);
                    friendEntivity.save();
                }
            }

        }
    }

    /**
     * Adds one member row for the group without checking for an existing row, so calling it twice
     * stores the member twice.
     */
    public static void saveGroupUser(ImFriendEntivity imFriendEntivity, long groupId) {
        if (null != imFriendEntivity) {
            GroupFriendEntivity friendEntivity = new GroupFriendEntivity(imFriendEntivity);
            friendEntivity.setBelongGroupId(groupId);
            friendEntivity.save();
        }

    }

    public static void deleteGroupUser(ImFriendEntivity imFriendEntivity, long groupId) {
        if (null != imFriendEntivity) {
            GroupFriendEntivity friendEntivity = new GroupFriendEntivity(imFriendEntivity);
            friendEntivity.setBelongGroupId(groupId);
            friendEntivity.delete();
        }

    }

    /**
     * Returns one page of up to 20 members. The limit string "start,20" skips start rows, so start
     * 40 returns rows 41 to 60. No order is given, so pages follow the store's own row order.
     */
    public static List<ImFriendEntivity> getGroupUserS(String groupId, int start) {
        List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();
        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", new String[]{groupId + ""}, "", "", start + "," + 20);
        if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
            for (int i = 0; i < groupFriendEntivities.size(); i++) {
                imFriendEntivities.add(groupFriendEntivities.get(i).getImFriend());
            }
        }
        return imFriendEntivities;
    }

    /**
     * Returns every cached member of the group converted back to ImFriendEntivity, logging each
     * row.
     */
    public static List<ImFriendEntivity> getAllGroupUeaer(String groupId) {
        List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();
        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", groupId + "");
        if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
            for (int i = 0; i < groupFriendEntivities.size(); i++) {
                Log.i(LayoutWrapContentUpdater.TAG, "getAllGroupUeaer: "+groupFriendEntivities.get(i).toString());
                imFriendEntivities.add(groupFriendEntivities.get(i).getImFriend());
            }
        }
        return imFriendEntivities;
    }

    /**
     * Raw member rows for the group; saveGroupUserS reads them to compare with the server list.
     */
    public static List<GroupFriendEntivity> getGroupUserSss(long groupId) {
        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", groupId + "");
        Log.i("info", "getGroupUserSss: ==" + groupFriendEntivities.toString());
        return groupFriendEntivities;
    }


    // 根据Uri获取文件真实路径
    public static String getRealPathFromURI(Uri contentURI, Context context) {
        // Returns the DATA column of the first row for the content URI, or null when the query
        // returns no row.
        String[] proj = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentURI, proj, null, null, null);
        // 将指针移至开头，根据索引值获取文件路径
        String result = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        cursor.close();
        return result;
    }

    /**
     * Persists the whole startup payload. First, topList entries are saved, each only if no tip
     * with the same dest_id and user_id exists. Then come the user, then sessions, friends and
     * groups, then payInfo on the logged-in user when it is non-empty. saveUser must come before
     * saveFriendAndGroup, which needs the logged-in row it marks.
     */
    public void saveReadyEntivity(ReadyEntivity readyEntivity, String code, String mobile, String password) {
        ImFriendEntivity myInfo = readyEntivity.getMyInfo();
        List<TipEntity> topList = readyEntivity.getTopList();
        for (int i = 0; i < topList.size(); i++) {
            TipEntity tipEntity = topList.get(i);
            if (TipEntity.find(TipEntity.class, "dest_id=? and user_id=?", tipEntity.getDestId(), tipEntity.getUserId()).size() == 0) {
                tipEntity.save();
            }
        }
        saveUser(myInfo, code, mobile, password);
        saveFriendAndGroup(readyEntivity);
        // payInfo is attached after saveUser, so getUser finds the row that was just marked logged
        // in.
        String payInfo = readyEntivity.getPayInfo();
        if (payInfo != null && !payInfo.equals("")) {
            UserEntivity userEntivity = getUser();
            if (userEntivity != null) {
                userEntivity.setPayInfo(payInfo);
                ImFriendEntivity.save(userEntivity);
            }
        }
    }

    /**
     * Fetches the startup payload after login or at app start. onNext copies the halls and H5 link
     * lists into App on the callback thread, then a new thread saves the payload and opens the
     * next screen. If loginEntivity is given, its IM server address and token go to App and to
     * "myshare" before the payload is saved.
     */
    public static void ready(final PGService service, final String mobileCode, final String mobile, final String password,
                             final LoginEntivity loginEntivity, final Activity activity) {
        Log.i("info", "ready前======");
        service.ready().subscribe(new AbsAPICallback<ReadyEntivity>() {
            @Override
            public void onNext(final ReadyEntivity readyEntivity) {
                App.getInstance().halls.clear();
                App.getInstance().halls.addAll(readyEntivity.getHalls());
                App.getInstance().h5UrlInfo.clear();
                App.getInstance().h5UrlInfo.addAll(readyEntivity.getH5UrlInfo());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("info", "ready======");
                        if (loginEntivity != null) {
                            App.imIpAfterReady = loginEntivity.getImServerUrl();
                            App.tokenAfterReady = loginEntivity.getToken();
                            App.isManualLogout = false;
                            ToolsUtils.savesocketstr(App.getInstance(), loginEntivity.getImServerUrl(), loginEntivity.getToken(), 1);
                        }
                        new ToolsUtils().saveReadyEntivity(readyEntivity, mobileCode, mobile, password);
                        if (activity != null) {
                            // From LoginActivity, the user goes to SqActivity when isaccesslogin
                            // is set, else to MainActivity, and the login screen closes either
                            // way. From StartActivity, the MainActivity path closes the start
                            // screen, but the SqActivity path leaves it open. Any other activity
                            // stays where it is.
                            if (activity instanceof LoginActivity) {
                                if (App.getInstance().isaccesslogin) {
                                    activity.startActivity(new Intent(activity, SqActivity.class));
                                    activity.finish();
                                } else {
                                    ((LoginActivity) activity).startActivity(MainActivity.class);
                                    activity.finish();
                                }
                            } else if (activity instanceof StartActivity) {
                                if (App.getInstance().isaccesslogin) {
                                    activity.startActivity(new Intent(activity, SqActivity.class));
                                } else {
                                    activity.startActivity(new Intent(activity, MainActivity.class));
                                    activity.finish();
                                }
                            }
                        }
                    }
                }).start();
            }

            @Override
            protected void onResultError(ApiException e) {
                // On an API error, both branches show a toast; outside LoginActivity, the user is
                // then sent to LoginActivity and the current screen closes.
                if (activity instanceof LoginActivity) {
                    ToolsUtils.showToast(activity.getApplicationContext(), "");
                } else {
                    ToolsUtils.showToast(activity.getApplicationContext(), "");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    //type为0时保存登录账号（最多保留5个），否则倒序返回已保存的账号
    public static List<Commonlyentity> saveloginUser(String mobile, int type) {
        if (type == 0) {
            if (Commonlyentity.find(Commonlyentity.class, "usermoble = ?", mobile).size() == 0) {
                Commonlyentity commonlyentity = new Commonlyentity();
                commonlyentity.setUsermoble(mobile);
                commonlyentity.save();
            }
            Iterator<Commonlyentity> iterator = Commonlyentity.findAll(Commonlyentity.class);
            List<Commonlyentity> commonlyentities = new ArrayList<>();
            while (iterator.hasNext()) {
                commonlyentities.add(iterator.next());
            }
            if (commonlyentities.size() > 5) {
                commonlyentities.get(0).delete();
            }
            return null;
        }
        Iterator<Commonlyentity> iterator = Commonlyentity.findAll(Commonlyentity.class);
        List<Commonlyentity> commonlyentities = new ArrayList<>();
        while (iterator.hasNext()) {
            commonlyentities.add(iterator.next());
        }
        List<Commonlyentity> reversed = new ArrayList<>();
        if (commonlyentities.size() > 0) {
            for (int i = commonlyentities.size() - 1; i >= 0; i--) {
                reversed.add(commonlyentities.get(i));
            }
        }
        return reversed;
    }

    /**
     * Logs in with mobile and password. Only a LoginActivity caller gets the network check and the
     * progress view. On success it sets the App token and the IM login address, stores the token
     * as "mytoken", starts ready, records the login state and the number in the account history,
     * and opens the IM socket.
     */
    public static void doLogin(final PGService mPgService, final String mobileCode, final Activity activity, final String mobile, final String pwd) {
        if (activity instanceof LoginActivity) {
            if (!currentNetState(activity)) {
                return;
            }
            ((LoginActivity) activity).showProgress(activity.getResources().getString(R.string.logining_please_wait));
        }
        Log.i(LayoutWrapContentUpdater.TAG, "doLogin: ===");
        mPgService.doLogin(mobile, pwd).subscribe(new AbsAPICallback<LoginEntivity>() {
            @Override
            public void onNext(LoginEntivity loginEntivity) {
                ToolsUtils.isDoLogin = true;
                App.token = loginEntivity.getToken();
                App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "";
                ToolsUtils.savesb(App.getInstance().getApplicationContext(), "mytoken", loginEntivity.getToken());
                // ready only subscribes and returns, so the login flag, account history and socket
                // set up after it run before the payload is saved.
                ToolsUtils.ready(mPgService, mobileCode, mobile, pwd, loginEntivity, activity);
                ToolsUtils.saveLoginstate(activity, true, 1);
                ToolsUtils.saveloginUser(mobile, 0);
                App.getInstance().initSocket(loginEntivity.getImServerUrl(), loginEntivity.getToken());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onResultError(ApiException e) {
                if (activity instanceof LoginActivity) {
                    ((LoginActivity) activity).hideProgress();
                    // Error codes 2, 3 and 7 are forwarded as the String events "32124", "32125"
                    // and "32126"; other codes only hide the progress view. Callers other than
                    // LoginActivity are sent to the login screen instead.
                    switch (e.getCode()) {
                        case 2:
                            EventBus.getDefault().post("32124");
                            break;
                        case 3:
                            EventBus.getDefault().post("32125");
                            break;
                        case 7:
                            EventBus.getDefault().post("32126");
                            break;
                        default:
                            break;
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Radius in meters that getDistance multiplies the central angle by.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Degrees to radians: 180 gives π, and 90 gives π/2.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 根据两位置的经纬度，来计算两地的距离（单位为米）
     *
     * @param lat1 用户经度
     * @param lng1 用户纬度
     * @param lat2 商家经度
     * @param lng2 商家纬度
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        // Following the parameter docs, latN holds longitude and lngN holds latitude. So the
        // latitude radians come from lng1 and lng2, and the longitude difference comes from lat1
        // and lat2.
        double radLat1 = rad(lng1);
        double radLat2 = rad(lng2);
        double a = radLat1 - radLat2;
        double b = rad(lat1) - rad(lat2);
        // Haversine formula: the central angle is 2·asin(√(sin²(Δφ/2) + cos φ1·cos
        // φ2·sin²(Δλ/2))), and multiplying by the radius gives meters. Two points on the equator
        // one degree apart give an angle of about 0.017453 rad, roughly 111,319 m.
        double s = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS*10000;

        s = Math.round(s) / 10000;
        return s;
    }

    /**
     * Launches the platform crop action for the image at uri with a 1:1 aspect (2:2) and a target
     * size of outputX by outputY, writing JPEG output back to the same uri. With return-data
     * false, the result is read from that uri, not from the returned Intent; it arrives in
     * onActivityResult with requestCode.
     */
    public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, int requestCode, float scale) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File variant: the input is the file's MediaStore content URI, which getImageContentUri may
     * create by inserting a row, and the cropped image is written to the file itself through a
     * file URI.
     */
    public static void cropImageUri(Activity activity, File file, int outputX, int outputY, int requestCode, float scale) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getImageContentUri(activity, file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the DATA column of the first row; an empty result makes getString fail, because the
     * cursor then has no current row.
     */
    public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();
        return filePath;
    }

    /**
     * Builds an outgoing ImMessage with sendState 0 and the logged-in user's nickname as sender
     * name, so a logged-in user is required. content must be non-null, and the literal text "null"
     * is stored as "null " with a trailing space.
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromid, int fromType,
                                    long destid, String content, int messageType, long sendTime, long receiveTime,
                                    int status, String filePath, String uniqueness, float voiceTime, String imageIconUrl) {
        ImMessage imMessage = new ImMessage();
        imMessage.setVersion(version);
        imMessage.setDevType(devType);
        imMessage.setUserVoiceTime(voiceTime);
        imMessage.setType(type);
        imMessage.setGeoId(geoId);
        imMessage.setMsgId(msgId);
        imMessage.setFromid(fromid);
        imMessage.setFromType(fromType);
        imMessage.setFilePath(filePath);
        imMessage.setDestid(destid);
        imMessage.setContent(content.equals("null") ? "null " : content);
        imMessage.setMessageType(messageType);
        imMessage.setFromname(getUser().getNickName());
        imMessage.setSendTime(sendTime);
        imMessage.setReceiveTime(receiveTime);
        imMessage.setStatus(status);
        imMessage.setUniqueness(uniqueness);
        imMessage.setSendState(0);
        imMessage.setImageIconUrl(imageIconUrl);
        Log.e("", "" + imMessage.toString());
        return imMessage;
    }

    //禁止输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Replaces any existing filters, including a maxLength from layout XML, with one that
        // drops an insert consisting of exactly one space. A pasted "a b" still goes through,
        // because its source is not just " ".
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }});
    }

    //限制特殊字符、表情和长度
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        // Rejects the whole inserted text when any listed ASCII or full-width punctuation appears
        // in it, so pasting "hi!" inserts nothing.
        InputFilter speChatFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]").matcher(source.toString()).find()) {
                    return "";
                }
                return null;
            }
        };
        InputFilter emojiFilter = new InputFilter() {
            // Matches code points U+1F000 to U+1FBFF (written as surrogate pairs) and U+2600 to
            // U+27FF; any match rejects the whole insert.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83e\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (emoji.matcher(source).find()) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, each on the previous one's output: the punctuation check,
        // then the cut to maxLength, then the emoji check.
        editText.setFilters(new InputFilter[]{speChatFilter, new InputFilter.LengthFilter(maxLength), emojiFilter});
    }

    //限制表情和长度
    public static void setEditTextInhibitInputSpeChat2(EditText editText, int maxLength) {
        new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (Pattern.compile("").matcher(source.toString()).find()) {
                    return "";
                }
                return null;
            }
        };
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83e\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (emoji.matcher(source).find()) {
                    return "";
                }
                return null;
            }
        };
        // Only the length limit and the emoji filter apply here, so punctuation is accepted,
        // unlike in setEditTextInhibitInputSpeChat.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), emojiFilter});
    }

    /**
     * Callbacks for the three options of showdialoglist; each receives the dialog's text, and the
     * dialog is dismissed after the call.
     */
    public interface OnDialogClickLisenler {

        void copy(String text);

        void call(String text);

        void fangwen(String text);
    }

    /**
     * Shows text in a dialog offering copy, call and fangwen. Call shows only when the text passes
     * isMobile, and fangwen only when it passes isHttpUrl; copy is always offered.
     */
    public static void showdialoglist(Context context, final String text, final OnDialogClickLisenler onlistDialogclicklistener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.UIAlertViewStyle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_shuzi_layout, null);
        TextView tvText = (TextView) v.findViewById(R.id.tv_text);
        TextView tvCopy = (TextView) v.findViewById(R.id.tv_copy);
        TextView tvCall = (TextView) v.findViewById(R.id.tv_call);
        TextView tvFangwen = (TextView) v.findViewById(R.id.tv_fangwen);
        builder.setView(v);
        tvText.setText(text);

        final AlertDialog dialog = builder.create();
        dialog.show();

        if (!isMobile(text)) {
            tvCall.setVisibility(View.GONE);
        }
        // An empty text makes the call option visible again after the isMobile check hid it.
        if (text.equals("")) {
            tvCall.setVisibility(View.VISIBLE);
        }
        if (!isHttpUrl(text)) {
            tvFangwen.setVisibility(View.GONE);
        }
        // The width is 300 dp converted to pixels for the screen density; the height wraps the
        // content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlistDialogclicklistener.copy(text);
                dialog.dismiss();
            }
        });
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlistDialogclicklistener.call(text);
                dialog.dismiss();
            }
        });
        tvFangwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlistDialogclicklistener.fangwen(text);
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断字符串是否为可用的URL
     *
     * @param url 用于判断的URL字符串
     * @return 如果字符串合法并且可用则返回真, 否则返回false
     */
    public static boolean isHttpUrl(String url) {
        boolean isurl = false;
        String regex = "(https?://|www\\.)[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?";//设置正则表达式
        Pattern pat = Pattern.compile(regex.trim());//比对
        Matcher mat = pat.matcher(url.trim());
        isurl = mat.matches();//判断是否匹配
        if (isurl) {
            isurl = true;
        }
        return isurl;
    }

    /**
     * 设置推送别名
     *
     * @param userid 用户id
     */
    public static void setAlias(String userid) {
        // Registers the user id as an alias with the App's push agent; the outcome is only logged.
        App.getInstance().mPushAgent.addAlias(userid, "", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i(LayoutWrapContentUpdater.TAG, "" + isSuccess + message);
            }
        });

    }


    /**
     * Collects phone-book rows whose number passes isMobile. Each such row becomes its own entry
     * with one number, so a contact with two mobile numbers appears twice, and numbers written
     * with spaces or dashes are skipped. Columns are read by index in projection order: 0 is the
     * name and 1 the number. Reading contacts requires the READ_CONTACTS permission.
     */
    public static ContactBean getPhoneContacts(Context context) throws Exception {

        List<ContactBean.ContactInfosEntity> contactInfos = new ArrayList<>();
        ContactBean contactBean = new ContactBean();
        contactBean.setContactInfos(contactInfos);

        // 获得所有联系人
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };

        Cursor phoneCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null);

        // 循环遍历
        if (phoneCursor != null && !phoneCursor.isClosed()) {
            while (phoneCursor.moveToNext()) {
                String phone = "";
                String name = "";
                // 得到手机号码
                phone = (phoneCursor.getString(1));

                if (!TextUtils.isEmpty(phone)) {
                    if (isMobile(phone)) {
                        // 得到联系人名称
                        name = (phoneCursor.getString(0));
                        ContactBean.ContactInfosEntity contactInfosEntity1 = new ContactBean.ContactInfosEntity();
                        contactInfosEntity1.setContactName(name);
                        List<String> phoneStrings = new ArrayList<>();
                        phoneStrings.add(phone);

                        contactInfosEntity1.setPhones(phoneStrings);
                        contactInfos.add(contactInfosEntity1);
                    }
                }


            }
            phoneCursor.close();
        }

        return contactBean;
    }


    /**
     * True when Gson can parse the text as JSON; a JsonParseException is caught and printed,
     * giving false.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            System.out.println("" + json);
            return false;
        }
    }

    /**
     * Picks an opener intent by the lowercased text after the file name's last dot, and returns
     * null when the file does not exist. mid, ogg and wav open as audio; jpg, gif, png, jpeg and
     * bmp open as images; apk, doc, pdf and txt have their own builders; unmatched extensions fall
     * back to getAllIntent.
     */
    public static Intent openFile(String filePath) {

        File file = new File(filePath);
        if (!file.exists()) return null;
        /* 取得扩展名 */
        String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("") || end.equals("") || end.equals("mid") || end.equals("") || end.equals("ogg") || end.equals("wav")) {
            return getAudioFileIntent(filePath);
        } else if (end.equals("") || end.equals("")) {
            return getVideoFileIntent(filePath);
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            return getImageFileIntent(filePath);
        } else if (end.equals("apk")) {
            return getApkFileIntent(filePath);
        } else if (end.equals("")) {
            return getPptFileIntent(filePath);
        } else if (end.equals("")) {
            return getExcelFileIntent(filePath);
        } else if (end.equals("doc")) {
            return getWordFileIntent(filePath);
        } else if (end.equals("pdf")) {
            return getPdfFileIntent(filePath);
        } else if (end.equals("")) {
            return getChmFileIntent(filePath);
        } else if (end.equals("txt")) {
            return getTextFileIntent(filePath, false);
        } else {
            return getAllIntent(filePath);
        }
    }

    //Android获取一个用于打开文件的intent
    public static Intent getAllIntent(String param) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "*/*");
        return intent;
    }


    //Android获取一个用于打开APK文件的intent
    public static Intent getApkFileIntent(String param) {

        // The package-archive MIME type routes the file to the platform's package installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;

    }

    //Android获取一个用于打开VIDEO文件的intent
    public static Intent getVideoFileIntent(String param) {

        // The video and audio builders set FLAG_ACTIVITY_CLEAR_TOP rather than NEW_TASK, so a
        // caller starting them outside an Activity must add FLAG_ACTIVITY_NEW_TASK itself.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    //Android获取一个用于打开AUDIO文件的intent
    public static Intent getAudioFileIntent(String param) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "audio/*");
        return intent;
    }

    //Android获取一个用于打开Html文件的intent
    public static Intent getHtmlFileIntent(String param) {

        // Rewrites the path as a content URI whose authority is com.android.htmlfileprovider and
        // whose path is the given file path, typed as text/html.
        Uri uri = Uri.parse(param).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(param).build();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "text/html");
        return intent;
    }

    //Android获取一个用于打开图片文件的intent
    public static Intent getImageFileIntent(String param) {

        // DEFAULT category plus NEW_TASK; the PPT, Excel, Word, CHM, text and PDF builders below
        // follow the same pattern and differ only in MIME type.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    //Android获取一个用于打开PPT文件的intent
    public static Intent getPptFileIntent(String param) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    //Android获取一个用于打开Excel文件的intent
    public static Intent getExcelFileIntent(String param) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    //Android获取一个用于打开Word文件的intent
    public static Intent getWordFileIntent(String param) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    //Android获取一个用于打开CHM文件的intent
    public static Intent getChmFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/x-chm");
        return intent;
    }

    //Android获取一个用于打开文本文件的intent
    public static Intent getTextFileIntent(String param, boolean paramBoolean) {

        // With paramBoolean true, param is parsed as a URI string as given; with false, it is
        // treated as a file path and turned into a file URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (paramBoolean) {
            Uri uri1 = Uri.parse(param);
            intent.setDataAndType(uri1, "text/plain");
        } else {
            Uri uri2 = Uri.fromFile(new File(param));
            intent.setDataAndType(uri2, "text/plain");
        }
        return intent;
    }

    //Android获取一个用于打开PDF文件的intent
    public static Intent getPdfFileIntent(String param) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }


    /**
     * 通过 uri 获取文件真实路径
     */

    public static String getRealFilePath(final Context context, final Uri uri) {
        // Resolves a URI to a file path. A null URI gives null. No scheme, or the file scheme,
        // returns the path part. A content URI returns the DATA column of the first row when
        // present. Any other scheme gives null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * True when a file named after the URL's last path segment exists in the "easyfile" folder on
     * external storage; ".../docs/b.pdf" checks easyfile/b.pdf. Errors while checking count as
     * absent.
     */
    public static boolean isExsite(String url) {
        String[] info_filepath_name = url.split("/");
        String filename = info_filepath_name[info_filepath_name.length - 1];
        String path = Environment.getExternalStorageDirectory() + File.separator;
        String filepath = path + "easyfile" + File.separator + filename;
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 保存发现圈消息是否已读
     */
    public static void saveCirclenums(Context activity, boolean isread) {
        // Every preference helper from here on uses the private "myshare" file. This one stores
        // the read flag under "read", which getCirclenums reads back with false as the default.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("read", isread);
        editor.commit();//提交修改


    }

    /**
     * Uses commit, so the value is written when the method returns; savepf writes the same way.
     */
    public static void savesb(Context activity, String key, String valueStr) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString(key, valueStr);
        editor.commit();//提交修改
    }

    public static String getsb(Context activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }


    public static boolean getCirclenums(Context activity) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);
        boolean isread = sharedPreferences.getBoolean("read", false);
        return isread;
    }


    /**
     * saveFriendAndGroup uses this for the account values myuserid, myhead, myname and openid.
     */
    public static void savepf(Context activity, String appisselected, String valueStr) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString(appisselected, valueStr);
        editor.commit();

    }

    /**
     * A missing key reads as "0", not as an empty string as in getsb and getSf.
     */
    public static String getpf(Context activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);
        String s = sharedPreferences.getString(key, "0");
        return s;
    }


    /**
     * Writes every map entry as a string in one commit, so the entries are saved together.
     */
    public static void saveSf(Context activity, HashMap<String, String> maphead) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        Set<String> strings = maphead.keySet();
        Iterator<String> iterator = strings.iterator();

        while (iterator.hasNext()) {
            String next = iterator.next();
            editor.putString(next, maphead.get(next));
        }
        editor.commit();//提交修改
    }

    /**
     * With is_save 1, stores the IM server address and token and returns an empty string. Any
     * other value reads them back joined by "___", so "host:5000" and "abc" give
     * "host:5000___abc". When nothing has been saved, the result is just "___".
     */
    public static String savesocketstr(Context activity, String url, String token, int is_save) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        if (is_save == 1) {
            editor.putString("imurl", url);
            editor.putString("imtoken", token);
            editor.commit();
            return "";
        } else {
            String imurl = sharedPreferences.getString("imurl", "");
            String imtoken = sharedPreferences.getString("imtoken", "");
            return imurl + "___" + imtoken;
        }

    }

    /**
     * is_save 1 writes the login flag and always returns false; any other value returns the stored
     * flag, false when unset. doLogin writes true here.
     */
    public static boolean saveLoginstate(Context activity, boolean state, int is_save) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare", Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        if (is_save == 1) {
            editor.putBoolean("login", state);
            editor.commit();
            return false;
        } else {
            boolean b = sharedPreferences.getBoolean("login", false);
            return b;
        }

    }

    /**
     * Same read/write switch for the "token" key, which is separate from the "mytoken" key that
     * doLogin writes through savesb.
     */
    public static String saveLogintoken(Context activity, String state, int is_save) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare", Activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        if (is_save == 1) {
            editor.putString("token", state);
            editor.commit();
            return "";
        } else {
            String token = sharedPreferences.getString("token", "");
            return token;
        }

    }

    /**
     * Reads any string key from "myshare", with an empty default.
     */
    public static String getSf(Context activity, String heads) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("myshare",
                Activity.MODE_PRIVATE);
        String shipin = sharedPreferences.getString(heads, "");
        return shipin;
    }

    /**
     * One Toast object, reused by showToast for every message; oneTime, twoTime and oldMsg track
     * when, and with which text, it was last shown.
     */
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    //用于解决连续点击多次时弹出多次toast后静止之后还会显示很长时间
    public static void showToast(Context context, String s) {
        // The first call creates the toast on the application context, so it holds no activity.
        // Later calls reuse it: a different text replaces the shown text, and the same text just
        // shows again, so rapid repeated calls update one toast instead of queuing many. oldMsg is
        // only set on a text change, so the first repeat of the very first message also goes
        // through the replace branch.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    //退出群聊：删除本地群、群会话及群消息
    public static void backGroup(final String groupId, final String destid) {
        // Runs on a new thread. It deletes the local group row with id groupId among the rows
        // owned by destid, then the group's conversation row (uniqueness "__"), then its chat
        // messages, whose uniqueness is myuserid + "__" + groupId, such as "7__42". destid is
        // matched against currentid and fromid, which hold the logged-in user's id elsewhere in
        // this class, so callers pass that id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImGroupEntivity> imGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", destid + "");
                Log.i("info", "run: ===" + imGroupEntivities.size());
                for (int i = 0; i < imGroupEntivities.size(); i++) {
                    if ((imGroupEntivities.get(i).getId() + "").equals(groupId)) {
                        imGroupEntivities.get(i).delete();
                        break;
                    }
                }
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", destid + "", groupId, "__");
                if (messageEntivities.size() > 0) {
                    MessageEntivity.delete(messageEntivities.get(0));
                }
                List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "__" + groupId);
                if (imMessages.size() > 0) {
                    for (int i = 0; i < imMessages.size(); i++) {
                        imMessages.get(i).delete();
                    }
                }
                // Posts both a String "1101" and an Integer 1010; EventBus delivers by event type,
                // so String and Integer subscribers each get their own event.
                EventBus.getDefault().post("1101");
                EventBus.getDefault().post(1010);
            }
        }).start();
    }

    //创建群聊列表
    public static void creatGroup(ImGroupEntivity imGroupEntivity) {
        // Marks the new group as owned and created by the current user; myuserid must be numeric,
        // or parseLong throws.
        String myuid = ToolsUtils.getMyUserId() + "";
        imGroupEntivity.setCurrentid(Long.parseLong(myuid));
        imGroupEntivity.setCreaterId(Long.parseLong(myuid));
        imGroupEntivity.save();
    }

    //创建群聊会话列表
    public static void creatgroupmsg(String groupName, String imgUrl, Long groupId, int type) {
        // Allows at most one conversation row per group and user: if one exists, nothing is
        // created and no event is posted. Otherwise a group conversation row with no unread
        // messages is saved and posted on EventBus as the entity itself.
        List<MessageEntivity> messages = MessageEntivity.find(MessageEntivity.class, "destid =? and uniqueness = ? and fromid = ?", groupId + "", "__", App.getInstance().myuserid);
        if (messages.size() > 0) {

            return;
        }
        MessageEntivity messageEntivity = new MessageEntivity();
        messageEntivity.setType(2);
        if (type == 1) {
            messageEntivity.setContent("[群聊创建成功]");
        } else if (type == 2) {
            messageEntivity.setContent("");
        }

        messageEntivity.setUniqueness("__");
        messageEntivity.setDestid(groupId);
        messageEntivity.setTime(System.currentTimeMillis());
        messageEntivity.setFromid(Long.parseLong(App.getInstance().myuserid));
        messageEntivity.setFromType(2);
        messageEntivity.setGroupname(groupName);
        messageEntivity.setMessageNum(0L);
        if (!TextUtils.isEmpty(groupName)) {
            messageEntivity.setGroupname(groupName);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            messageEntivity.setImgUrl(imgUrl);

        }
        messageEntivity.save();
        EventBus.getDefault().post(messageEntivity);

    }

    /**
     * Opens the media picker with select_mode 101, a size cap of 180 × 1024 × 1024 = 188,743,680
     * bytes (small enough to compute in int before the long cast) and at most max items. Results
     * come back with request code i.
     */
    public static void chosePics2(Activity context, int i, int max, boolean showcamera, boolean issqure) {

        Intent intent = new Intent(context, PickerActivity.class);

        intent.putExtra("select_mode", 101);
        intent.putExtra("max_select_size", (long) (180 * 1024 * 1024));
        intent.putExtra("max_select_count", max);
        context.startActivityForResult(intent, i);
    }

    /**
     * Configures the shared ImagePicker instance and opens its grid. Settings persist on the
     * singleton: crop is set in both branches, while saveRectangle, the focus size and the output
     * size are only set in square mode and keep whatever an earlier square call left. Square mode
     * crops a 1000 by 1000 box to a 1000 by 1000 output. Any exception is only logged.
     */
    public static void chosePics(Activity context, int i, int max, boolean showcamera, boolean issqure) {
        try {
            ImagePicker instance = ImagePicker.getInstance();
            instance.setImageLoader(new GlideImageLoader());
            instance.setShowCamera(showcamera);
            // 设置最大选择图片数目
            instance.setSelectLimit(max);
            if (issqure) {
                instance.setSaveRectangle(true);
                // 设置裁剪方形
                instance.setCrop(true);
                // 设置裁剪风格――方形
                instance.setStyle(CropImageView.Style.RECTANGLE);

                instance.setFocusWidth(1000);
                instance.setFocusHeight(1000);
                instance.setOutPutX(1000);
                instance.setOutPutY(1000);
            } else {
                instance.setCrop(false);
            }


            Intent intent = new Intent(context, ImageGridActivity.class);
            context.startActivityForResult(intent, i);
        } catch (Exception e) {
            Log.i("chosePics", "", e);
        }
    }

    /**
     * Finds a file's MediaStore content URI by matching its absolute path in the DATA column and
     * appending the row id, so id 15 gives ".../images/media/15". If no row matches and the file
     * exists, a new MediaStore row is inserted and its URI returned; a missing file gives null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * When the screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on and is
     * released right away. The keyguard lock is then re-enabled and disabled, which dismisses the
     * lock screen.
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock l = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            l.acquire(10000); // 点亮屏幕
            l.release(); // 释放
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock"); // 解锁
        kl.reenableKeyguard();
        kl.disableKeyguard();


    }


    /**
     * Callback for showDialog's right, positive button; DialognagativeCLicklistener is the
     * callback for the left one.
     */
    public interface DialogpositiveCLicklistener {
        void onclick();
    }

    public interface DialognagativeCLicklistener {
        void onclick();
    }

    /**
     * Two-button dialog: str_left is the negative button and str_right the positive one. The
     * dialog is dismissed before the listener runs, and a null listener just closes it.
     */
    public static void showDialog(Context context, String message, String str_left, String str_right, final DialognagativeCLicklistener negListener, final DialogpositiveCLicklistener positiveListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(str_right, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onclick();
                }

            }
        });
        builder.setNegativeButton(str_left, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (negListener != null) {
                    negListener.onclick();
                }

            }
        });
        builder.create().show();


    }

    /**
     * Animation listener that calls startAnimal on the same view each time the rotation ends,
     * which makes the spin loop; its constructor is private, so only this class creates it.
     */
    public static final class DisplayNextView implements Animation.AnimationListener {
        private ImageView mImageView;

        private DisplayNextView(ImageView iv) {
            mImageView = iv;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {

            ToolsUtils.startAnimal(mImageView);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Error dialog with one positive button whose text color is set after show, because getButton
     * returns null until the dialog has been shown.
     */
    public static void showErrorDialog(Context context, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(context.getResources().getColor(R.color.red5));
    }

    /**
     * Checks only that the text is 11 characters long; isMobile applies the full number pattern.
     */
    public static boolean isMobileNO(String number) {
        return number.length() == 11;

    }

    /**
     * Turns a server session into a local conversation row. Numeric fields arrive as strings, and
     * a non-numeric one throws NumberFormatException. nick ends up as fromName, because that
     * assignment comes after the one from name. For group sessions (destType 2), name is kept as
     * the group name.
     */
    public static MessageEntivity msglistTomsgen(MessageListBean messageListBean) {
        MessageEntivity messageEntivity = new MessageEntivity();
        messageEntivity.setContent(messageListBean.getLastContent());//信息内容
        Log.i(LayoutWrapContentUpdater.TAG, "msglistTomsgen: 群头像url" + messageListBean.getHeadUrl());
        messageEntivity.setImgUrl(messageListBean.getHeadUrl());//头像

        messageEntivity.setType(Integer.parseInt(messageListBean.getMsgType()));//信息类型
        messageEntivity.setMessageNum(Long.parseLong(messageListBean.getUnreadCount()));//未读消息数目 long
        messageEntivity.setDestid(Long.parseLong(messageListBean.getDestId()));//Long
        messageEntivity.setFromid(Long.parseLong(messageListBean.getUserId()));//Long
        messageEntivity.setNick(messageListBean.getName());//String
        int type = Integer.parseInt(messageListBean.getDestType());//消息界面类型
        messageEntivity.setNick(messageListBean.getFromName());
        if (type == 2) {
            messageEntivity.setGroupname(messageListBean.getName());
        }
        messageEntivity.setFromType(type);//界面类型
        messageEntivity.setTime(Long.parseLong(messageListBean.getLastTime()));//时间==最后一条消息时间
        return messageEntivity;
    }

    /**
     * Reverse conversion for the conversation list. Each number becomes its text form, and name is
     * filled only for group rows (type 2).
     */
    public static MessageListBean msglistTomsgen(MessageEntivity messageEntivity) {
        MessageListBean messageListBean = new MessageListBean();
        messageListBean.setLastTime(messageEntivity.getTime() + "");
        messageListBean.setDestId(messageEntivity.getDestid() + "");
        messageListBean.setMsgType(messageEntivity.getType() + "");
        int type = messageEntivity.getFromtype();
        messageListBean.setFromName(messageEntivity.getNick());
        if (type == 2) {
            messageListBean.setName(messageEntivity.getGroupname());
        }
        messageListBean.setDestType(type + "");
        messageListBean.setLastContent(messageEntivity.getContent());
        messageListBean.setHeadUrl(messageEntivity.getImgUrl());
        messageListBean.setUnreadCount(messageEntivity.getMessageNum() + "");
        messageListBean.setUserId(messageEntivity.getFromid() + "");
        return messageListBean;
    }


    /**
     * Converts a server message to a local ImMessage. The ids are stored crosswise: the server's
     * fromId becomes destid, and its destId becomes fromid. isMine is true when the server sender
     * is the current user. Most message types map to a pair of display types, the first for the
     * user's own messages and the second for others', so type 3 from someone else becomes 2.
     * Unlisted types leave the display type unset, and numeric fields that do not parse throw.
     */
    public static ImMessage httpToMsg(HttpMsgBean httpMsgBean) throws Exception {
        ImMessage imMessage = new ImMessage();
        imMessage.setContent(httpMsgBean.getContent());
        String fromid = httpMsgBean.getFromId();
        imMessage.setDestid(Long.valueOf(fromid));
        String destid = httpMsgBean.getDestId();
        imMessage.setMsgId(httpMsgBean.getMsgId());
        imMessage.setFromid(Long.valueOf(destid));
        imMessage.setImageIconUrl(httpMsgBean.getImageIconUrl());
        imMessage.setId(Long.valueOf(httpMsgBean.getId()));
        imMessage.setSendTime(Long.valueOf(httpMsgBean.getSendTime()));
        imMessage.setReceiveTime(Long.valueOf(httpMsgBean.getSendTime()));
        imMessage.setFromname(httpMsgBean.getFromName());
        imMessage.setFromType(Integer.valueOf(httpMsgBean.getFromType()));//1:单聊。2群聊
        Integer messageType = Integer.valueOf(httpMsgBean.getMessagetype());
        boolean isMine = fromid.equals(App.getInstance().myuserid);
        // 按消息类型和是否自己发送确定显示类型
        switch (messageType) {
            case 0:
                imMessage.setType(isMine ? 40 : 41);
                break;
            case 24:
                imMessage.setType(32);
                break;
            case 32:
                imMessage.setType(isMine ? 17 : 18);
                break;
            // Type 34 content is MsgEntity JSON; a non-empty msgCodes selects 19/20, otherwise
            // 21/22.
            case 34: {
                String linkmsg = imMessage.getContent();
                MsgEntity msgEntity = new Gson().fromJson(linkmsg, MsgEntity.class);
                if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                    imMessage.setType(isMine ? 19 : 20);
                } else {
                    imMessage.setType(isMine ? 21 : 22);
                }
                break;
            }
            case 56:
                imMessage.setType(isMine ? 42 : 43);
                break;
            // Type 2 content is wrapped in MsgEntity JSON as msgString, and messageType is
            // rewritten to 34, so the message is stored and shown like a type 34 message without
            // msgCodes (21 or 22).
            case 2: {
                // 内容包装成MsgEntity的json
                String filefourmsg = imMessage.getContent();
                MsgEntity fileentivity = new MsgEntity();
                fileentivity.setMsgString(filefourmsg);
                filefourmsg = new Gson().toJson(fileentivity);
                imMessage.setContent(filefourmsg);
                messageType = 34;
                imMessage.setType(isMine ? 21 : 22);
                break;
            }
            case 3:
                imMessage.setType(isMine ? 3 : 2);
                break;
            case 4:
                imMessage.setType(isMine ? 25 : 26);
                break;
            case 29:
                imMessage.setType(isMine ? 15 : 16);
                break;
            case 30:
                imMessage.setType(isMine ? 27 : 28);
                break;
            case 119:
                imMessage.setType(46);
                break;
            case 120:
                imMessage.setType(isMine ? 44 : 45);
                break;
            case 16:
                imMessage.setType(isMine ? 5 : 4);
                break;
            case 17:
                imMessage.setType(isMine ? 7 : 6);
                break;
            case 18:
                imMessage.setType(isMine ? 9 : 10);
                break;
            case 19:
                imMessage.setType(isMine ? 24 : 8);
                break;
            case 20:
                imMessage.setType(isMine ? 12 : 11);
                break;
            case 21:
                imMessage.setType(13);
                break;
            case 22:
                imMessage.setType(14);
                break;
            case 42:
            case 43:
                imMessage.setType(isMine ? 104 : 105);
                break;
            case 44:
                imMessage.setType(isMine ? 100 : 101);
                break;
            case 45:
                imMessage.setType(isMine ? 102 : 103);
                break;
            case 46:
                imMessage.setType(isMine ? 35 : 36);
                imMessage.setFileUrl(imMessage.getContent()); // the sender puts the picture's address in both
                break;
            case 40:
                imMessage.setType(isMine ? 33 : 34);
                break;
            default:
                break;
        }
        imMessage.setMessageType(messageType);
        return imMessage;
    }

    /**
     * Logs long text in 400-character pieces under the same tag; 1000 characters print as 0–400,
     * 400–800 and 800–1000.
     */
    public static void i(String tag, String msg) { //信息太长,分段打印
        if (msg.length() > 400) {
            for (int i = 0; i < msg.length(); i += 400) {
                int max = i + 400;
                if (max < msg.length()) {
                    Log.i(tag, msg.substring(i, max));
                } else {
                    Log.i(tag, msg.substring(i, msg.length()));

                }
            }
        } else {
            Log.i(tag, msg);
        }

    }

    //判断手机号
    public static boolean isMobile(String mobiles) {
        // Whole-string match: an optional "+86" or "86" prefix, then 1, a digit from 3 to 9, and
        // nine more digits, which is 11 digits after the prefix. Spaces, dashes, or a second digit
        // of 0 to 2 fail, and empty or null text returns false.
        if (TextUtils.isEmpty(mobiles)) return false;
        return mobiles.matches("(\\+?86)?1[3-9][0-9]{9}");
    }


}
