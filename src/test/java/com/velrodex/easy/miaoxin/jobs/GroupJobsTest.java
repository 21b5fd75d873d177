/*
 * Runs group flows end to end between one app account and Peer accounts that talk to the server
 * over raw HTTP and socket.io. account() must come first: it registers the app user and sets me,
 * which friend() and group() read. friend() connects a Peer and, given a phone, makes it my friend
 * before login(). Each Peer records every chat push it receives, and tests check delivery by
 * counting pushes per messageType. Local effects are read from the entity tables, and server
 * effects from direct HTTP calls. The @After method closes every Peer socket.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AiteEntivity;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.uis.activities.AlterNickSign;
import com.velrodex.easy.miaoxin.uis.activities.ChatGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatGroupMgrActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatHistoryActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChoseGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.GroupDetailsActivity;
import com.velrodex.easy.miaoxin.uis.activities.GroupUsersActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.SeachGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;
import com.velrodex.easy.miaoxin.uis.activities.SelecteGroupFriendActivity;
import com.velrodex.easy.miaoxin.uis.activities.SelecteLocalFriendActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

public class GroupJobsTest extends ServerCase {

    /** A second user on the stand-in server, driven by HTTP calls and its own socket.io client. */
    static class Peer {
        /**
         * The phone is drawn when the Peer is made; id is what register returned for it.
         */
        final String phone = newPhone(), id;
        /**
         * Thread-safe, because the socket's event thread appends to it while the test thread
         * reads.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();
        Socket socket;

        Peer(String nick) throws Exception {
            id = register(phone, "secret1", nick);
            // Logs in over raw HTTP and reads data.token from the reply.
            String token = post("doLogin", "mobile", phone, "password", "secret1").getJSONObject("data").getString("token");
            // Like the app, the peer connects with the part of the token after the first "|" and
            // device 1.
            socket = IO.socket("http://127.0.0.1:9092?token=" + token.split("\\|")[1] + "&device=1");
            socket.on("chat", args -> got.add((JSONObject) args[0]));
            socket.connect();
        }

        /**
         * Appends the pair me=<this peer's id>, so the server treats the call as made by this
         * peer. kv must hold key, value pairs; api("quitGroup", "groupId", "7") posts
         * groupId=7&me=<id>.
         */
        JSONObject api(String method, String... kv) throws Exception {
            String[] all = new String[kv.length + 2];
            System.arraycopy(kv, 0, all, 0, kv.length);
            all[kv.length] = "me";
            all[kv.length + 1] = id;
            return post(method, all);
        }

        /**
         * Scans every push and keeps the latest whose messageType text equals the number as a
         * string; type 34 matches "34". Returns null when none has arrived.
         */
        JSONObject last(int type) {
            JSONObject found = null;
            for (JSONObject m : got) {
                found = m.optString("messageType").equals(type + "") ? m : found;
            }
            return found;
        }

        /**
         * Counts pushes of one messageType. Tests compare it with an exact number to prove a
         * message arrived once and not twice.
         */
        int count(int type) {
            int n = 0;
            for (JSONObject m : got) {
                n += m.optString("messageType").equals(type + "") ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Joins the pairs as a form body. Values are URL-encoded as UTF-8 and keys are not. An odd
     * number of strings throws ArrayIndexOutOfBoundsException. Writing a body makes
     * HttpURLConnection send a POST. An error status makes getInputStream throw, so only
     * successful replies are parsed as JSON.
     */
    static JSONObject post(String method, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8866/api/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Kept only so closePeers can shut every socket. JUnit builds a new test instance per test, so
     * the list starts empty each time.
     */
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    /**
     * The app user's id, set by account() and sent as me in group(), friend() and the server
     * reads.
     */
    private String me;

    @After
    public void closePeers() {
        for (Peer p : peers) {
            p.socket.close();
        }
    }

    /** Peers that are already my friends (they asked, I accepted) before I log in. */
    private Peer friend(String nick, String myPhone) throws Exception {
        Peer p = new Peer(nick);
        peers.add(p);
        // The socket must be connected before any request, so pushes caused by setup are not
        // missed.
        await(p.socket::connected);
        // A null phone leaves the peer a stranger to me.
        if (myPhone != null) {
            p.api("requestFriend", "kind", "1", "targetId", me);
            post("acceptRequest", "requesterId", p.id, "me", me);
        }
        return p;
    }

    /**
     * Registers the app's user, stores its id in me, and returns the phone that login() needs.
     */
    private String account(String nick) {
        String phone = newPhone();
        me = register(phone, "secret1", nick);
        return phone;
    }

    /** Logs in through LoginActivity as a user does, and waits for ready and the socket. */
    private Intent login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        // The button is clicked directly, without resetting any click guard.
        login.findViewById(R.id.login_btn).performClick();
        Intent[] main = new Intent[1];
        // Intents before MainActivity are drained and lost. The MainActivity intent is kept and
        // returned, so a test can build MainActivity from it.
        await(() -> (main[0] = nextStarted()) != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        awaitOnline();
        return main[0];
    }

    private Intent started(Class<?> type) {
        Intent[] i = new Intent[1];
        // Drains and discards every intent until one names this activity.
        await(() -> (i[0] = nextStarted()) != null && i[0].getComponent().getClassName().equals(type.getName()));
        return i[0];
    }

    @Test
    public void createAGroupWithTwoFriendsOpensItAndTheInviteesSeeIt() throws Exception {
        // Two friends are picked, a name is typed in the dialog, and the new group must open with
        // newgroup 22. Its name must be stored locally, and each invitee must get exactly one
        // type-10 push naming the group.
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        login(phone);
        SelecteGroupFriendActivity pick = Robolectric.buildActivity(SelecteGroupFriendActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        android.support.v7.widget.RecyclerView list = pick.findViewById(R.id.list_friend);
        // Three items: a header row and two friends, so the friends sit at adapter positions 1 and
        // 2.
        await(() -> list.getAdapter().getItemCount() == 3);
        // The pick handler is called with a null view and an adapter position, as the adapter's
        // callback would be.
        pick.onAgreeNewFriendClick(null, 1);
        // With one friend picked, the confirm button stays disabled.
        assertTrue(!pick.findViewById(R.id.ok).isEnabled());
        pick.onAgreeNewFriendClick(null, 2);
        pick.findViewById(R.id.ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_creat_name)).setText("周末爬山");
        dialog.findViewById(R.id.ok).performClick();
        Intent open = started(ChatGroupActivity.class);
        assertEquals(22, open.getIntExtra("newgroup", 0));
        long gid = open.getLongExtra("groupid", 0);
        assertEquals("周末爬山", ImGroupEntivity.findById(ImGroupEntivity.class, gid).getName());
        await(() -> a.count(10) == 1 && b.count(10) == 1);
        assertEquals(gid + "", a.last(10).getString("destId"));
    }

    /**
     * Joins member ids with commas, e.g. "5,6", creates the group as me, and returns data.id.
     */
    private long group(String name, Peer... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (Peer p : members) {
            ids.append(ids.length() == 0 ? "" : ",").append(p.id);
        }
        return post("createGroup", "name", name, "memberIds", ids.toString(), "me", me).getJSONObject("data").getLong("id");
    }

    /** A group message as a member's client sends it (section 3.3 of server.md). */
    static JSONObject groupMsg(Peer from, long gid, int type, String content) throws Exception {
        // fromType is "2" and destId is the group id. content is sent as given; the tests pass
        // JSON text such as {"msgString": ...}. ext is a JSON object turned into a string inside
        // the message.
        return new JSONObject().put("version", "1").put("devType", "1").put("geoId", "0").put("msgId", java.util.UUID.randomUUID().toString())
                .put("fromId", from.id).put("fromType", "2").put("destId", gid + "").put("content", content).put("messageType", type + "")
                .put("sendTime", System.currentTimeMillis() + "").put("fromName", "成员").put("imageIconUrl", "")
                .put("ext", new JSONObject().put("name", "群").put("url", "").toString());
    }

    private ActivityController<ChatGroupActivity> openChat(long gid) {
        // Three members: me and the two peers.
        return openChat(gid, 3);
    }

    private ActivityController<ChatGroupActivity> openChat(long gid, int members) {
        // setup() opens the chat; the wait then lasts until the group's member rows stored locally
        // reach the expected count. The controller is returned so a test can pause, stop and
        // destroy the screen later.
        ActivityController<ChatGroupActivity> chat = Robolectric.buildActivity(ChatGroupActivity.class, new Intent().putExtra("groupid", gid)).setup();
        await(() -> GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{gid + ""}) == members);
        return chat;
    }

    @Test
    public void aGroupMessageWithAnAtReachesEachMemberOnceAndTheirAtReachesMe() throws Exception {
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ActivityController<ChatGroupActivity> screen = openChat(gid);
        ChatGroupActivity chat = screen.get();
        EditText box = chat.findViewById(R.id.mess_et);
        // Typing "@" opens the friend picker. Its result is handed back to the chat through
        // receiveResult, as if the picker had finished.
        box.setText("@");
        Intent pickIntent = started(SelecteLocalFriendActivity.class);
        SelecteLocalFriendActivity pick = Robolectric.buildActivity(SelecteLocalFriendActivity.class, pickIntent).setup().get();
        pick.onAgreeNewFriendClick(null, 1);
        shadowOf(chat).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Appending keeps the "@阿甲 " the picker inserted, so the text sent is "@阿甲 周六见".
        box.append("周六见");
        chat.findViewById(R.id.send_btn).performClick();
        await(() -> a.count(34) == 1 && b.count(34) == 1);
        // A type-34 message's content is JSON holding the text in msgString and the mentioned ids
        // in aiteId.
        JSONObject sent = new JSONObject(a.last(34).getString("content"));
        assertEquals("@阿甲 周六见", sent.getString("msgString"));
        assertEquals(a.id, sent.getJSONArray("aiteId").get(0).toString());
        // The sent message is stored once under "<me>__<gid>" with send_state "1".
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=? and send_state=?", me + "__" + gid, "1").size() == 1);

        // After a pause, a still has one type-34 push, which shows the send was not repeated.
        Thread.sleep(1000);
        assertEquals(1, a.count(34));
        // The chat screen is destroyed first, so b's mention of me arrives while the chat screen
        // is closed.
        screen.pause().stop().destroy();

        b.socket.emit("chat", groupMsg(b, gid, 34, new JSONObject().put("msgString", "@群主 好").put("aiteId", new org.json.JSONArray().put(Long.parseLong(me))).toString()));
        // The mention is stored as an AiteEntivity row, and the message as the second ImMessage of
        // the chat.
        await(() -> AiteEntivity.count(AiteEntivity.class, "dest_id=?", new String[]{gid + ""}) == 1);
        await(() -> ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{me + "__" + gid}) == 2);
    }

    /** Opens the group's settings the way a user does: from the chat's title button. */
    private ChatGroupMgrActivity openSettings(long gid) {
        return openSettings(gid, 3);
    }

    private ChatGroupMgrActivity openSettings(long gid, int members) {
        // The chat's right title button starts the settings screen, which is built from the intent
        // it started.
        openChat(gid, members).get().findViewById(R.id.right).performClick();
        ChatGroupMgrActivity mgr = Robolectric.buildActivity(ChatGroupMgrActivity.class, started(ChatGroupMgrActivity.class)).setup().get();
        android.support.v7.widget.RecyclerView strip = mgr.findViewById(R.id.group_member);
        // Waits until the member strip holds at least as many items as members.
        await(() -> strip.getAdapter().getItemCount() >= members);
        return mgr;
    }

    /** Answers the AlterNickSign screen the settings opened, as the user typing text and saving. */
    private void answerAlter(ChatGroupMgrActivity mgr, String text) {
        Intent asked = started(AlterNickSign.class);
        // Delivers RESULT_OK with resultStr as AlterNickSign would; that screen itself is never
        // built.
        shadowOf(mgr).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().putExtra("resultStr", text));
    }

    @Test
    public void theOwnerRenamesPinsMutesAndTheMembersAreTold() throws Exception {
        // Each change the owner makes from settings is checked on both sides. A rename pushes type
        // 25 with the new name, and a group nick pushes type 27; both are stored locally. Pinning
        // adds a tip row, and do-not-disturb sets receiveTip "0". After a ban, a member's message
        // is answered with type 4444 and reaches no one.
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ChatGroupMgrActivity mgr = openSettings(gid);
        mgr.findViewById(R.id.linear_group_name).performClick();
        answerAlter(mgr, "诗社");
        await(() -> a.count(25) == 1 && b.count(25) == 1);
        assertEquals("诗社", a.last(25).getString("content"));
        await(() -> "诗社".equals(ImGroupEntivity.findById(ImGroupEntivity.class, gid).getName()));

        mgr.findViewById(R.id.linear_group_nick).performClick();
        answerAlter(mgr, "老大");
        await(() -> a.count(27) == 1);
        await(() -> "老大".equals(ImGroupEntivity.findById(ImGroupEntivity.class, gid).getMarkName()));

        mgr.findViewById(R.id.is_top_chat).performClick();
        // Pinning adds one TipEntity row for this group with dest_type "2".
        await(() -> TipEntity.count(TipEntity.class, "dest_id=? and dest_type=?", new String[]{gid + "", "2"}) == 1);
        mgr.findViewById(R.id.is_not_disturb).performClick();
        await(() -> "0".equals(ImGroupEntivity.findById(ImGroupEntivity.class, gid).getReceiveTip()));

        mgr.findViewById(R.id.jinyan).performClick();
        await(() -> "1".equals(groupField(gid, "isBanned")));
        a.socket.emit("chat", groupMsg(a, gid, 34, "{\"msgString\":\"在吗\"}"));
        await(() -> a.count(4444) == 1);
        // b got no type-34 push, so the banned message was not passed on.
        assertEquals(0, b.count(34));
    }

    /** Clicks the view with this id in the list's row at this adapter position. */
    private static void clickInRow(android.support.v7.widget.RecyclerView list, int position, int id) {
        // Lays the list out first so the row's view holder exists. An unbound position gives null,
        // and the click throws NullPointerException.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private static void layOut(android.view.View list) {
        // Measures at exactly 1080 by 1920 and lays out in that box, so rows on screen get bound.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theOwnerMutesMakesAdminKicksAndHandsOverAMember() throws Exception {
        // In the member list the owner is followed by a at position 1 and b at position 2. a is
        // banned, b made an admin (role "2"), and a kicked. b then moves up to position 1, so the
        // hand-over button there makes b the owner (role "1") and me role "3".
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ChatGroupMgrActivity mgr = openSettings(gid);
        mgr.findViewById(R.id.txt_look_users).performClick();
        GroupUsersActivity users = Robolectric.buildActivity(GroupUsersActivity.class, started(GroupUsersActivity.class)).setup().get();
        android.support.v7.widget.RecyclerView list = users.findViewById(R.id.list_friend);
        await(() -> list.getAdapter().getItemCount() == 4);

        clickInRow(list, 1, R.id.btjinyan);
        // The ban is confirmed by a toast; a's message is then answered with type 4444.
        await(() -> ShadowToast.showedToast("设置成功"));
        a.socket.emit("chat", groupMsg(a, gid, 34, "{\"msgString\":\"在吗\"}"));
        await(() -> a.count(4444) == 1);

        clickInRow(list, 2, R.id.btguanli);
        await(() -> "2".equals(role(gid, b.id)));

        clickInRow(list, 1, R.id.delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> a.count(9) == 1 && b.count(9) == 1);
        await(() -> list.getAdapter().getItemCount() == 3);

        clickInRow(list, 1, R.id.btqunzhu);
        await(() -> b.count(59) == 1);
        assertEquals("1", role(gid, b.id));
        assertEquals("3", role(gid, me));
    }

    /** A field of the group as the server shows it to me. */
    private String groupField(long gid, String name) {
        // Reads data.<name> as a string from the group as the server gives it to me. Checked
        // exceptions become AssertionError so the call can run inside await lambdas.
        try {
            return post("getGroupById", "groupId", gid + "", "me", me).getJSONObject("data").getString(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A member's role as the server lists it to the group's members. */
    private String role(long gid, String uid) {
        try {
            // Wraps roleOf's checked exceptions in AssertionError, the same way as groupField.
            return roleOf(gid, uid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String roleOf(long gid, String uid) throws Exception {
        // Looks up uid among the members the server lists and returns its role. A uid that is not
        // a member gives null, which fails any equals check.
        org.json.JSONArray info = post("getGroupMember", "groupId", gid + "", "me", me).getJSONObject("data").getJSONArray("info");
        for (int i = 0; i < info.length(); i++) {
            if (info.getJSONObject(i).getString("id").equals(uid)) {
                return info.getJSONObject(i).getString("role");
            }
        }
        return null;
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(android.support.v7.widget.RecyclerView list) {
        // Idles the main looper for 300 ms first, so pending list work runs before the gesture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        layOut(list);
        // Every event shares one timestamp. The finger goes down at y 100, moves in nine 100 px
        // steps to y 1000, and lifts there: a 900 px drag.
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 200; y <= 1000; y += 100) {
            list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 500, 1000, 0));
    }

    @Test
    public void groupHistoryPagesBackFifteenAtATime() throws Exception {
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        for (int i = 1; i <= 17; i++) {
            a.socket.emit("chat", groupMsg(a, gid, 34, "{\"msgString\":\"第" + i + "条\"}"));
        }
        await(() -> b.count(34) == 17);
        login(phone);
        ChatGroupMgrActivity mgr = openSettings(gid);
        mgr.findViewById(R.id.find_all_chat_message).performClick();
        Intent asked = started(ChatHistoryActivity.class);
        // The settings screen opens history with isGroup 2.
        assertEquals(2, asked.getIntExtra("isGroup", 1));
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, asked).setup().get();
        android.support.v7.widget.RecyclerView list = history.findViewById(R.id.content_lv);
        // One extra item sits above the messages, so 15 messages give 16 items.
        await(() -> list.getAdapter().getItemCount() == 1 + 15);
        pullDown(list);
        await(() -> list.getAdapter().getItemCount() == 1 + 17);
    }

    private static void pressEnter(EditText edit) {
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** The main screen's plus menu 搜索群 finds a group by a word of its name. */
    @Test
    public void aUserFindsAGroupFromThePlusMenuAndTheApplicationGoesToTheOwner() throws Exception {
        // The owner is a stranger to me, and the group starts with no members besides him.
        Peer owner = friend("老王", null);
        post("createGroup", "name", "周末骑行", "memberIds", "", "me", owner.id);
        String phone = account("新人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login(phone)).setup().get();
        main.findViewById(R.id.plus_add).performClick();
        ((android.widget.ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
        SeachGroupActivity search = Robolectric.buildActivity(SeachGroupActivity.class, started(SeachGroupActivity.class)).setup().get();
        EditText key = search.findViewById(R.id.search_edit);
        key.setText("骑行");
        pressEnter(key);
        android.support.v7.widget.RecyclerView list = search.findViewById(R.id.friends_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, started(GroupDetailsActivity.class)).setup().get();
        android.widget.Button apply = details.findViewById(R.id.apply_add);
        // The apply button shows its apply text once the group's details have loaded; the test
        // waits for that before tapping.
        await(() -> apply.getText().toString().equals(details.getString(R.string.group_details_apply_add)));
        apply.performClick();
        await(() -> "申请中".equals(apply.getText().toString()));
        await(() -> owner.count(13) == 1);
        // The owner's type-13 push carries JSON content with the applicant's nick and states 0.
        JSONObject asked = new JSONObject(owner.last(13).getString("content"));
        assertEquals("新人", asked.getString("name"));
        assertEquals(0, asked.getInt("states"));
    }

    @Test
    public void theOwnerApprovesAJoinRequestAndTheApplicantIsToldAndAMember() throws Exception {
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        Peer applicant = friend("路人", null);
        login(phone);
        // A stranger applies to the group with kind "2" and the group id as target.
        applicant.api("requestFriend", "kind", "2", "targetId", gid + "");
        // The application reaches me, the owner, as a local message row of type "13".
        await(() -> MessageEntivity.count(MessageEntivity.class, "type=?", new String[]{"13"}) == 1);
        NewGroupActivity requests = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        android.widget.ListView list = requests.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the ListView adapter, without a layout pass.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("路人", ((android.widget.TextView) row.findViewById(R.id.nick)).getText().toString());
        row.findViewById(R.id.agree).performClick();
        // Approving pushes type 14 with the group's id to the applicant and type 8 to an existing
        // member. It also rewrites the stored request with "states":1, and the server then lists
        // the applicant with role "3".
        await(() -> applicant.count(14) == 1);
        assertEquals(gid + "", applicant.last(14).getString("destId"));
        await(() -> a.count(8) == 1);
        await(() -> MessageEntivity.find(MessageEntivity.class, "type=?", "13").get(0).getContent().contains("\"states\":1"));
        assertEquals("3", role(gid, applicant.id));
    }

    @Test
    public void groupEventsArriveAndShowOnTheMainAndChatScreens() throws Exception {
        String phone = account("成员");
        Peer a = friend("阿甲", phone), c = friend("阿丙", null);
        Robolectric.buildActivity(MainActivity.class, login(phone)).setup();
        long gid = a.api("createGroup", "name", "读书会", "memberIds", me).getJSONObject("data").getLong("id");
        // The group a creates with me must be stored locally before the chat screen opens on it.
        await(() -> ImGroupEntivity.findById(ImGroupEntivity.class, gid) != null);
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, new Intent().putExtra("groupid", gid)).setup().get();
        android.widget.TextView title = chat.findViewById(R.id.pre_tv_title);

        a.api("updateGroup", "name", "诗社", "groupId", gid + "");
        await(() -> "诗社".equals(title.getText().toString()));
        assertEquals("诗社", ImGroupEntivity.findById(ImGroupEntivity.class, gid).getName());

        a.api("addGroupMember", "groupId", gid + "", "memberIds", c.id);
        await(() -> ImMessage.count(ImMessage.class, "uniqueness=? and type=?", new String[]{me + "__" + gid, "30"}) == 1);

        a.api("tichugroup", "groupId", gid + "", "memberId", me);
        await(chat::isFinishing);
        await(() -> ImGroupEntivity.findById(ImGroupEntivity.class, gid) == null);

        long team = a.api("createGroup", "name", "球队", "memberIds", me).getJSONObject("data").getLong("id");
        await(() -> ImGroupEntivity.findById(ImGroupEntivity.class, team) != null);
        a.api("dismissgroup", "groupId", team + "");
        await(() -> ImGroupEntivity.findById(ImGroupEntivity.class, team) == null);
    }

    @Test
    public void aMessageIsForwardedToAGroupPickedFromTheList() throws Exception {
        // A type-34 message is handed to the group picker. Choosing the only group and its send
        // button opens that group's chat, and both members receive the text.
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ImMessage source = new ImMessage();
        source.setMessageType(34);
        source.setContent("{\"msgString\":\"明天下雨\"}");
        // The message goes to the picker as the "msg" extra.
        ChoseGroupActivity pick = Robolectric.buildActivity(ChoseGroupActivity.class, new Intent().putExtra("msg", source)).setup().get();
        android.support.v7.widget.RecyclerView list = pick.findViewById(R.id.group_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        Intent open = started(ChatGroupActivity.class);
        assertEquals(gid, open.getLongExtra("groupid", 0));
        // The chat screen is set up from the started intent before the peers' copies are awaited.
        Robolectric.buildActivity(ChatGroupActivity.class, open).setup();
        await(() -> a.count(34) == 1 && b.count(34) == 1);
        assertEquals("明天下雨", new JSONObject(b.last(34).getString("content")).getString("msgString"));
    }

    private static void confirm() {
        // Works for both support and framework AlertDialogs; any other dialog class fails the
        // cast.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void anEmptyGroupNameIsRefusedAndOnlyTheOwnerMayRenameOrDismiss() throws Exception {
        // The owner is a stranger who puts me and a in the group; b is my friend outside it. The
        // blank name is checked first, then what a plain member may do.
        Peer owner = friend("老王", null);
        String phone = account("成员");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = owner.api("createGroup", "name", "读书会", "memberIds", me + "," + a.id).getJSONObject("data").getLong("id");
        login(phone);
        SelecteGroupFriendActivity pick = Robolectric.buildActivity(SelecteGroupFriendActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        android.support.v7.widget.RecyclerView list = pick.findViewById(R.id.list_friend);
        await(() -> list.getAdapter().getItemCount() == 3);
        pick.onAgreeNewFriendClick(null, 1);
        pick.onAgreeNewFriendClick(null, 2);
        pick.findViewById(R.id.ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_creat_name)).setText("   ");
        dialog.findViewById(R.id.ok).performClick();
        // A name of only spaces is refused with a toast; the dialog stays open and the only group
        // stored is the owner's.
        assertEquals(pick.getString(R.string.p_input_group), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, ImGroupEntivity.count(ImGroupEntivity.class));

        // Three members: the owner, me and a.
        ChatGroupMgrActivity mgr = openSettings(gid);
        assertEquals(android.view.View.GONE, mgr.findViewById(R.id.dismiss_group).getVisibility());
        assertEquals(android.view.View.GONE, mgr.findViewById(R.id.jinyan).getVisibility());
        mgr.findViewById(R.id.linear_group_name).performClick();
        assertEquals(mgr.getString(R.string.zhiyouqunzhu), ShadowToast.getTextOfLatestToast());
        // Drains every remaining intent and fails if any opens AlterNickSign; intents without a
        // component pass.
        for (Intent i; (i = nextStarted()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(AlterNickSign.class.getName()));
        }
    }

    @Test
    public void aMemberQuitsAndTheOwnerDismissesAndTheMembersAreTold() throws Exception {
        // a quits first, so the settings screen is opened with two members. Dismissing after
        // confirmation pushes type 55 to b, with the group id as fromId. a, already gone, gets
        // none.
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long club = group("读书会", a, b);
        login(phone);
        a.api("quitGroup", "groupId", club + "");
        await(() -> b.count(9) == 1);
        ChatGroupMgrActivity mgr = openSettings(club, 2);
        mgr.findViewById(R.id.dismiss_group).performClick();
        confirm();
        await(() -> b.count(55) == 1);
        await(mgr::isFinishing);
        // Closing settings also removes the group from the local list.
        await(() -> ImGroupEntivity.findById(ImGroupEntivity.class, club) == null); // gone from the owner's list too
        assertEquals(0, a.count(55));
        assertEquals(club + "", b.last(55).getString("fromId"));
    }

    @Test
    public void aDiceThrownFromThePanelReachesEachMemberOnce() throws Exception {
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ChatGroupActivity chat = openChat(gid).get();
        // The panel button opens the extra panel, where the dice button sends at once.
        chat.findViewById(R.id.mess_iv).performClick();
        ((com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2) chat.findViewById(R.id.other_lv)).shaizi.performClick();
        await(() -> a.count(56) == 1 && b.count(56) == 1);
        // A dice push carries a single digit from 1 to 6 as its content.
        assertTrue(a.last(56).getString("content").matches("[1-6]"));
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=? and send_state=?", me + "__" + gid, "1").size() == 1);
        // Checked after the local copy is stored: b got exactly one dice push.
        assertEquals(1, b.count(56));
    }

    @Test
    public void twoFilesPickedOneRightAfterTheOtherBothReachTheMembers() throws Exception {
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ChatGroupActivity chat = openChat(gid).get();
        // Storage read permission is granted so the file picker can open.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.mess_iv).performClick();
        for (String name : new String[]{"议程.txt", "纪要.txt"}) { // the second is picked while the first still uploads
            java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/" + name);
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            ((com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2) chat.findViewById(R.id.other_lv)).fileGrop.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The picker dialog's private callbacks field is read by reflection and called with
            // the file's path, as if the user had chosen it there.
            java.lang.reflect.Field callbacks = picker.getClass().getDeclaredField("callbacks");
            callbacks.setAccessible(true);
            ((com.github.angads25.filepicker.controller.DialogSelectionListener) callbacks.get(picker)).onSelectedFilePaths(new String[]{file.getPath()});
        }
        // At least two type-4 pushes per peer are awaited; the names are then collected from a's
        // copies.
        await(() -> a.count(4) >= 2 && b.count(4) >= 2);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (JSONObject m : a.got) {
            if (m.optString("messageType").equals("4")) {
                names.add(new JSONObject(m.getString("content")).getString("fileName"));
            }
        }
        // Set equality ignores order, and duplicates collapse. It needs both names to have arrived
        // and no other file.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("议程.txt", "纪要.txt")), names);
    }

    @Test
    public void aPicturePickedInTheGroupIsUploadedAndReachesTheMembersAsItsUrl() throws Exception {
        String phone = account("群主");
        Peer a = friend("阿甲", phone), b = friend("阿乙", phone);
        long gid = group("读书会", a, b);
        login(phone);
        ChatGroupActivity chat = openChat(gid).get();
        // A real JPEG of 64 by 48 red pixels is written to the cache, so the upload carries bytes.
        java.io.File photo = new java.io.File(chat.getCacheDir(), "photo.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<com.dmcbig.mediapicker.entity.Media> picked = new java.util.ArrayList<>();
        picked.add(new com.dmcbig.mediapicker.entity.Media(photo.getPath(), 1, photo.length()));
        chat.findViewById(R.id.mess_iv).performClick();
        ((com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2) chat.findViewById(R.id.other_lv)).views.get(0)
                .findViewById(R.id.image_bottom_group).performClick();
        shadowOf(chat).receiveResult(started(com.dmcbig.mediapicker.PickerActivity.class), 19901026,
                new Intent().putParcelableArrayListExtra("select_result", picked));
        await(() -> a.count(3) == 1 && b.count(3) == 1);
        String url = a.last(3).getString("content");
        // The picture reaches the members as a URL on the local server's files path.
        assertTrue(url, url.startsWith("http://127.0.0.1:8866/files/"));
        // Fetching that URL must return status 200 and a non-empty body.
        HttpURLConnection got = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, got.getResponseCode());
        assertTrue(got.getInputStream().readAllBytes().length > 0);
    }
}
