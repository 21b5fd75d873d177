/*
 * Robolectric tests of chat features, each run between a user who logs in through the real login
 * screen and a friend played by a websocket socket.io client against the running server.
 * `twoUsersOneLoggedIn` registers both users, makes them friends if asked, connects the friend's
 * socket, which keeps every chat event, and waits until the user is online. A test then acts on
 * the chat screens or has the friend send crafted messages through `friendSays`. It checks what
 * reached the friend with `received(type)`, what the app stored by querying its database records,
 * and what shows on screen with `shows` and `shown`. Screens opened through `open` are recorded
 * and torn down in `@After`, together with the friend's socket.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import com.velrodex.easy.miaoxin.uis.activities.LocationActivity;
import org.robolectric.shadows.ShadowApplication;
import com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews;
import com.velrodex.easy.miaoxin.uis.activities.SendAAActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatActivity;
import android.view.MotionEvent;
import android.media.MediaMetadataRetriever;
import com.sh.shvideolibrary.VideoInputActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import android.app.Dialog;
import android.text.Spanned;
import com.velrodex.easy.miaoxin.entities.JayceSpan;
import android.graphics.Bitmap;
import android.os.Environment;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import java.io.File;
import java.io.FileOutputStream;
import android.content.DialogInterface;
import android.widget.Switch;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatMgrActivity;
import org.robolectric.shadows.ShadowDialog;
import com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.uis.activities.SelecteGroupFriendActivity;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.util.UUID;
import static org.robolectric.Shadows.shadowOf;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

public class ChatJobsTest extends ServerCase {
    /**
     * User ids returned by `register`: `me` logs in through the app and `friend` speaks through
     * `friendSocket`.
     */
    private String me, friend;
    private Socket friendSocket;
    /** What the friend's socket received. */
    private final List<JSONObject> got = new CopyOnWriteArrayList<>();
    /** Screens this test opened, closed after it. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * `setup` takes the screen through create, start and resume, and the controller is recorded
     * for `closeFriend`.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Two friends: the friend is online on a plain socket.io client, the user logs in through the login screen. */
    private void twoFriendsOneLoggedIn() throws Exception {
        twoUsersOneLoggedIn(true);
    }

    /**
     * With `friends` false the two users stay strangers, which the stranger notice test relies on.
     */
    private void twoUsersOneLoggedIn(boolean friends) throws Exception {
        String myPhone = newPhone(), hisPhone = newPhone();
        me = register(myPhone, "secret1", "小明");
        friend = register(hisPhone, "secret1", "小红");
        PGService service = PGService.getInstance();
        if (friends) {
            // The request goes from the friend to the user and is accepted on the user's side, so
            // both directions of the friendship exist before login.
            call(service.requestFriend("1", friend, me));
            call(service.acceptRequest(me, "1", "", "", friend));
        }
        // The part after the first '|' of the login token is the key the socket server expects.
        String key = call(service.doLogin(hisPhone, "secret1")).value.getToken().split("\\|")[1];
        IO.Options direct = new IO.Options();
        direct.transports = new String[]{io.socket.engineio.client.transports.WebSocket.NAME}; // no upgrade from polling, whose swap can drop the connection and a message sent meanwhile
        friendSocket = IO.socket("http://127.0.0.1:9092?token=" + key + "&device=1", direct);
        friendSocket.on("chat", args -> {
            try {
                // `args[0]` is turned into text and parsed again, so it is stored the same way
                // whether it arrived as a JSON object or as a string.
                got.add(new JSONObject(String.valueOf(args[0])));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Only deliveries that carry an ack callback are acknowledged.
            if (args[args.length - 1] instanceof Ack) ((Ack) args[args.length - 1]).call();
        });
        friendSocket.connect();
        // Logs the user in through the login screen, so the app's own session and socket setup
        // run.
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone)).setText(myPhone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        Intent[] main = new Intent[1];
        // Every started intent is taken in turn until `MainActivity` shows up; the one-element
        // array lets the lambda keep the last intent.
        await(() -> (main[0] = nextStarted()) != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        await(friendSocket::connected);
        // Waits through `awaitOnline` before a test starts sending.
        awaitOnline();
    }

    private ChatlistActivity openChat() {
        return open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(friend)));
    }

    /**
     * Returns the first message of that type the friend got during the test, and waits until there
     * is one. `optInt` reads a string type such as "34" as 34, and a second call for the same type
     * returns the same message.
     */
    private JSONObject received(int type) {
        JSONObject[] m = new JSONObject[1];
        await(() -> {
            for (JSONObject o : got) if (o.optInt("messageType") == type) { m[0] = o; return true; }
            return false;
        });
        return m[0];
    }

    /** The friend sends a message of this type to the user, as his app would. Returns its msgId. */
    private String friendSays(int type, String content) throws Exception {
        // A random `msgId`, so no two messages of a test share an id, and the caller can look the
        // message up later by it.
        String id = UUID.randomUUID().toString(), now = System.currentTimeMillis() + "";
        JSONObject m = new JSONObject().put("version", "1").put("devType", "1").put("geoId", "0").put("msgId", id)
                .put("fromId", friend).put("fromType", "1").put("destId", me).put("content", content)
                .put("messageType", type + "").put("sendTime", now).put("receiveTime", now).put("status", "0")
                .put("imageIconUrl", "").put("fromName", "小红");
        friendSocket.emit("chat", m, (Ack) args -> { });
        return id;
    }

    /** True when a shown TextView of the activity contains the text. */
    private static boolean shows(Activity activity, String text) {
        // Runs pending main-looper work first, so UI updates posted from socket threads are on
        // screen before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // A hidden view's whole subtree is skipped, so text in gone or invisible views never
        // counts.
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The conversation list's row of this chat. */
    private MessageEntivity conversation() {
        // The conversation list entry is the row from `me` to `friend` with uniqueness "_";
        // `get(0)` throws while there is no such row.
        return MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", me, friend, "_").get(0);
    }

    private static int notifications() {
        // Counts the notifications the shadow notification manager holds for the app.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /** The shown TextView containing the text. */
    private static TextView shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity.getWindow().getDecorView(), text);
    }

    /**
     * The same depth-first search as `shows`, returning the first matching shown TextView, or null
     * when there is none.
     */
    private static TextView shown(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Long-presses the bubble showing the text and picks the item of the menu that opens. */
    private static void longPress(Activity chat, String text, int item) throws Exception {
        await(() -> shown(chat, text) != null);
        shown(chat, text).performLongClick();
        // The chat keeps its popup menu in a private `popupMenu` field, so it is read by
        // reflection after the long press opens it.
        Field f = chat.getClass().getDeclaredField("popupMenu");
        f.setAccessible(true);
        ((android.support.v7.widget.PopupMenu) f.get(chat)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Empty when no toast was shown yet, so tests can call `equals` on the result.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    @After
    public void closeFriend() {
        // Skips screens a test already destroyed itself, such as the chat the settings test
        // closes.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        if (friendSocket != null) friendSocket.close();
    }

    @Test
    public void textTypedInTheChatReachesTheFriendAndIsMarkedSent() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.mess_et)).setText("你好");
        chat.findViewById(R.id.send_btn).performClick();
        // Typed text goes out as type 34, with the text inside its JSON content.
        JSONObject m = received(34);
        assertTrue(m.getString("content").contains("你好"));
        assertEquals(me, m.getString("fromId"));
        await(() -> {
            List<ImMessage> rows = ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend);
            // Only one local row for the conversation, and send state 1 once the send is
            // confirmed.
            return rows.size() == 1 && rows.get(0).getSendState() == 1;
        });
    }

    /** A big sticker tapped on the emoji keyboard reaches the friend as type 34 with its msgCodes. */
    @Test
    public void aStickerTappedOnTheEmojiKeyboardReachesTheFriendWithItsCodes() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        chat.findViewById(R.id.emoji).performClick();
        // Runs 100 ms of main-looper work, so the sticker grid is laid out before it is searched.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TextView face = shown(chat, "点赞");
        ((android.widget.AdapterView<?>) face.getParent()).performItemClick(face, 1, 1);
        JSONObject sent = new JSONObject(received(34).getString("content"));
        assertEquals("[点赞]", sent.getString("msgString"));
        // `msgCodes` carries the sticker's code and count as a JSON array inside a string.
        assertEquals("[[\"face_like\",\"1\"]]", sent.getString("msgCodes"));
    }

    @Test
    public void aMessageReceivedWhileAwayIsStoredNotifiedThenReadWithAReceiptAndADraftIsKept() throws Exception {
        twoFriendsOneLoggedIn();
        String id = friendSays(2, "在吗");
        // The friend's type 2 message must be stored under the conversation key `me_friend` while
        // no chat is open.
        await(() -> ImMessage.find(ImMessage.class, "msg_id=? and uniqueness=?", id, me + "_" + friend).size() == 1);
        await(() -> notifications() == 1);
        // The unread count of the conversation goes to 1.
        assertEquals(1L, conversation().getMessageNum());

        ActivityController<ChatlistActivity> chat = Robolectric.buildActivity(ChatlistActivity.class,
                new Intent().putExtra("destid", Long.parseLong(friend))).setup();
        await(() -> shows(chat.get(), "在吗"));
        // Opening the chat sends the friend a type 33 receipt whose content holds the read
        // message's id.
        assertTrue(received(33).getString("content").contains(id));
        ((EditText) chat.get().findViewById(R.id.mess_et)).setText("明天见");
        // Pausing the chat with text in the box must save it as a draft: the conversation row gets
        // type 250 and the draft as its content.
        chat.pause();
        await(() -> conversation().getType() == 250 && "明天见".equals(conversation().getContent()));
        chat.stop().destroy();
        // Closing the chat clears the unread count.
        await(() -> conversation().getMessageNum() == 0);

        ChatlistActivity again = openChat();
        // A new chat screen on the same friend puts the saved draft back in the box.
        await(() -> "明天见".equals(((EditText) again.findViewById(R.id.mess_et)).getText().toString()));
    }

    @Test
    public void aMessageFromAFriendIsNotifiedWhileTheChatWithSomeoneElseIsOpen() throws Exception {
        twoFriendsOneLoggedIn();
        // A third registered user, not the friend, so the open chat is with someone else.
        open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(register(newPhone(), "secret1", "小刚"))));
        friendSays(2, "在吗");
        await(() -> notifications() == 1);
    }

    @Test
    public void aDiceThrowAndAFriendsCardReachTheFriend() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        chat.findViewById(R.id.mess_iv).performClick();
        ChatBottomViews2 more = chat.findViewById(R.id.other_lv);
        // The dice throw goes out as type 56 with a number from 1 to 6 as content.
        more.shaizi.performClick();
        int dice = Integer.parseInt(received(56).getString("content"));
        assertTrue(dice >= 1 && dice <= 6);

        more.idcardlayout.performClick();
        Intent pick = nextStarted();
        assertEquals(SelecteGroupFriendActivity.class.getName(), pick.getComponent().getClassName());
        // The friend picker is started with `tag` 333 for choosing a card.
        assertEquals(333, pick.getIntExtra("tag", 0));
        IdBean card = new IdBean();
        card.setId(friend);
        card.setName("小红");
        card.setHeadurl("");
        // Result code 444 with an `IdBean` under `data` is what the chat takes as a picked
        // contact, sent out as type 120.
        shadowOf(chat).receiveResult(pick, 444, new Intent().putExtra("data", card));
        JSONObject sent = new JSONObject(received(120).getString("content"));
        assertEquals(friend, sent.getString("contactId"));
        assertEquals("小红", sent.getString("nickName"));
    }

    @Test
    public void aLongPressedMessageIsKeptOnceWithdrawnOrDeleted() throws Exception {
        twoFriendsOneLoggedIn();
        String theirs = friendSays(2, "删掉我");
        // The friend's message must be stored before the chat opens, so it is among the bubbles.
        await(() -> ImMessage.find(ImMessage.class, "msg_id=?", theirs).size() == 1);
        ChatlistActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.mess_et)).setText("收藏我");
        chat.findViewById(R.id.send_btn).performClick();
        received(34);
        // Adding to favourites the first time toasts success; the second time toasts that it is
        // already saved.
        longPress(chat, "收藏我", R.id.create_group);
        await(() -> toast().equals("收藏成功"));
        longPress(chat, "收藏我", R.id.create_group);
        await(() -> toast().equals("已收藏"));

        // On the user's own message this item withdraws it: type 32 goes out with the `msgid` of
        // the type 34 message sent before.
        longPress(chat, "收藏我", R.id.search_group);
        JSONObject withdraw = new JSONObject(received(32).getString("content"));
        String msgId = received(34).getString("msgId");
        assertEquals(msgId, withdraw.getString("msgid"));
        await(() -> ImMessage.find(ImMessage.class, "msg_id=?", msgId).isEmpty() && shown(chat, "收藏我") == null);
        // The server history asked for up to 15 messages must no longer hold the withdrawn one.
        assertTrue(call(PGService.getInstance().getMsgHistory("15", friend, "1", me, "")).value.stream().noneMatch(m -> msgId.equals(m.getMsgId())));

        // On the friend's message the same item deletes it from the screen and, after a delay,
        // from the server history, hence the wait.
        longPress(chat, "删掉我", R.id.search_group);
        await(() -> shown(chat, "删掉我") == null);
        await(() -> call(PGService.getInstance().getMsgHistory("15", friend, "1", me, "")).value.stream().noneMatch(m -> theirs.equals(m.getMsgId())));
    }

    @Test
    public void chatSettingsMuteTheFriendAndClearTheHistoryOfTheOpenChat() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        friendSays(2, "第一条");
        await(() -> shows(chat, "第一条"));
        chat.findViewById(R.id.right).performClick();
        Intent settings = nextStarted();
        assertEquals(ChatMgrActivity.class.getName(), settings.getComponent().getClassName());
        ChatMgrActivity mgr = open(ChatMgrActivity.class, settings);
        ((Switch) mgr.findViewById(R.id.chat_mgr_tip)).setChecked(true);
        // Turning on the mute switch stores `receiveTip` "0" on the friend's record.
        await(() -> "0".equals(ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(friend)).getReceiveTip()));
        mgr.findViewById(R.id.chat_mgr_clear).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !shows(chat, "第一条") && ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend).isEmpty());

        // The chat is the second-last screen opened, after the settings screen; destroying it lets
        // the next message arrive with no chat open.
        opened.get(opened.size() - 2).pause().stop().destroy();
        String later = friendSays(2, "第二条");
        await(() -> ImMessage.find(ImMessage.class, "msg_id=?", later).size() == 1);
        // A muted friend's message still counts as unread but shows no notification.
        assertEquals(1L, conversation().getMessageNum());
        assertEquals(0, notifications());
    }

    @Test
    public void aPictureFromTheAlbumIsCompressedUploadedAndSent() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Random noise from seed 1 hardly compresses, so a quality-100 JPEG of 800 by 600 pixels
        // is well over 100 KiB and is the same in every run.
        int[] noise = new int[800 * 600];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt(0xffffff);
        bitmap.setPixels(noise, 0, 800, 0, 0, 800, 600);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        chat.findViewById(R.id.mess_iv).performClick();
        ((ChatBottomViews2) chat.findViewById(R.id.other_lv)).views.get(0).findViewById(R.id.image_bottom_group).performClick();
        Intent pick = nextStarted();
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(photo.getPath(), 1, photo.length()));
        // 19901026 is the request code the chat gets the picker's result under, with the chosen
        // media in `select_result`.
        shadowOf(chat).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        assertTrue(photo.length() > 100 * 1024);
        // The picture goes out as type 3, whose content is the uploaded file's URL on the test
        // file server.
        String url = received(3).getString("content");
        assertTrue(url, url.startsWith("http://127.0.0.1:8866/"));
        await(() -> {
            List<ImMessage> rows = ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend);
            // The stored message holds the same URL and is marked sent.
            return rows.size() == 1 && rows.get(0).getSendState() == 1 && url.equals(rows.get(0).getContent());
        });
    }

    @Test
    public void aStrangerIsAskedToBeFriendsFromTheNoticeInTheChat() throws Exception {
        twoUsersOneLoggedIn(false);
        ChatlistActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.mess_et)).setText("你好");
        chat.findViewById(R.id.send_btn).performClick();
        String notice = chat.getString(R.string.bushiduifanghaoyou);
        await(() -> shown(chat, notice) != null);
        // While the two are strangers the text never reaches the friend as type 34; the chat shows
        // the notice instead.
        assertTrue(got.stream().noneMatch(m -> m.optInt("messageType") == 34));
        shown(chat, notice).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the notice's dialog sends the friend a type 11 friend request from the user.
        assertEquals(me, received(11).getString("fromId"));
        await(() -> toast().equals("已发送验证请求"));
    }

    @Test
    public void aLinkInAMessageOffersBrowsingAndANumberOffersCalling() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        friendSays(34, "{\"msgString\":\"看 http://127.0.0.1:8866/files/a 吧\"}");
        await(() -> shown(chat, "http://127.0.0.1:8866/files/a") != null);
        TextView bubble = shown(chat, "http://127.0.0.1:8866/files/a");
        // The link in the bubble must be exactly one clickable span.
        JayceSpan[] links = ((Spanned) bubble.getText()).getSpans(0, bubble.length(), JayceSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(bubble);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a web link the dialog hides the call option and shows the visit option.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_call).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_fangwen).getVisibility());
        dialog.findViewById(R.id.tv_fangwen).performClick();
        Intent browse = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Visiting starts an `ACTION_VIEW` intent with the link as its data.
        assertEquals("http://127.0.0.1:8866/files/a", browse.getDataString());
        friendSays(34, "{\"msgString\":\"打 13900001111 吧\"}"); // a phone number: 拨打
        await(() -> shown(chat, "13900001111") != null);
        TextView number = shown(chat, "13900001111");
        ((Spanned) number.getText()).getSpans(0, number.length(), JayceSpan.class)[0].onClick(number);
        shadowOf(Looper.getMainLooper()).idle();
        // For a number in the text the dialog shows the call option.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).getVisibility());
    }

    /** A read-and-burn picture, read back from the history, shows large while held and goes when lifted. */
    @Test
    public void aReadAndBurnPictureShowsItsPictureWhileHeld() throws Exception {
        twoFriendsOneLoggedIn();
        String url = "http://127.0.0.1:8866/files/burn.png";
        // Type 46 is a read-and-burn picture, whose content is the picture's URL.
        friendSays(46, url);
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend).size() == 1);
        ChatlistActivity chat = openChat();
        await(() -> chat.findViewById(R.id.image_message) != null && chat.findViewById(R.id.image_message).isShown());
        long t = android.os.SystemClock.uptimeMillis();
        // Pressing on the picture makes the chat keep its URL in the private `imageUrlSrc` field,
        // checked next, and show the large view.
        chat.findViewById(R.id.image_message).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Field src = ChatlistActivity.class.getDeclaredField("imageUrlSrc");
        src.setAccessible(true);
        assertEquals(url, src.get(chat));
        assertTrue(chat.findViewById(R.id.imgdelete).isShown());
        // Lifting 900 ms after the press must hide the large view again.
        chat.findViewById(R.id.image_message).dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> !chat.findViewById(R.id.imgdelete).isShown());
    }

    @Test
    public void aMessageTheFriendWithdrawsLeavesTheOpenChatWithANotice() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        String id = friendSays(34, "{\"msgString\":\"撤回我\"}");
        await(() -> shows(chat, "撤回我"));
        // Type 32 names the message to take back by `msgid`.
        friendSays(32, "{\"msgid\":\"" + id + "\"}");
        // The bubble goes away and a withdrawal notice shows in its place.
        await(() -> !shows(chat, "撤回我") && shows(chat, chat.getString(R.string.withdrawamsg)));
        assertTrue(ImMessage.find(ImMessage.class, "msg_id=?", id).isEmpty());
    }

    @Test
    public void aFileIsUploadedSentAndTheOneTheFriendSendsIsDownloaded() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        File notes = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "会议纪要".getBytes(StandardCharsets.UTF_8));
        // Granted so the file picker dialog opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.mess_iv).performClick();
        ((ChatBottomViews2) chat.findViewById(R.id.other_lv)).fileGrop.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(com.github.angads25.filepicker.view.FilePickerDialog.class, picker.getClass());
        // The picker keeps its selection listener in a private `callbacks` field; calling it
        // stands in for choosing the file in the dialog.
        Field f = picker.getClass().getDeclaredField("callbacks");
        f.setAccessible(true);
        ((DialogSelectionListener) f.get(picker)).onSelectedFilePaths(new String[]{notes.getPath()});
        // The file goes out as type 4, with its name and uploaded URL in the content JSON.
        JSONObject file = new JSONObject(received(4).getString("content"));
        assertEquals("notes.txt", file.getString("fileName"));
        assertTrue(file.getString("fileUrl").startsWith("http://127.0.0.1:8866/"));

        // Sending the same JSON back to the user makes the app download the file from its URL.
        String theirs = friendSays(4, file.toString());
        await(() -> {
            List<ImMessage> rows = ImMessage.find(ImMessage.class, "msg_id=?", theirs);
            // The stored row gets a file path once the download is written.
            return rows.size() == 1 && rows.get(0).getFilePath() != null && new File(rows.get(0).getFilePath()).isFile();
        });
        File got = new File(ImMessage.find(ImMessage.class, "msg_id=?", theirs).get(0).getFilePath());
        assertEquals("会议纪要", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aRecordedClipIsSentWithItsThumbnailBothUploaded() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        chat.findViewById(R.id.mess_iv).performClick();
        ((ChatBottomViews2) chat.findViewById(R.id.other_lv)).views.get(0).findViewById(R.id.video_layout).performClick();
        Intent record = nextStarted();
        assertEquals(VideoInputActivity.class.getName(), record.getComponent().getClassName());
        // what the recorder gives back: a clip in the app's cache, whose first frame and length the device reads
        File clip = new File(chat.getExternalCacheDir(), "VID_1.mp4");
        // The clip is 4096 zero bytes; only its path matters, because its frame and length are
        // registered with the shadow metadata retriever below.
        Files.write(clip.toPath(), new byte[4096]);
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra(VideoInputActivity.INTENT_EXTRA_VIDEO_PATH, clip.getPath()));
        JSONObject video = new JSONObject(received(30).getString("content"));
        assertTrue(video.getString("vedioUrl").startsWith("http://127.0.0.1:8866/"));
        assertTrue(video.getString("getVedioBitmapUrl").startsWith("http://127.0.0.1:8866/"));
        // The clip goes out as type 30, with clip and thumbnail both uploaded and `vedioSize` set
        // to the 3000 read as the duration.
        assertEquals(3000, video.getInt("vedioSize"));
    }

    @Test
    public void holdingTheTalkButtonRecordsAVoiceMessageTooShortOnesAreRefused() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        // Switches the bottom bar from the text box to the talk button.
        chat.findViewById(R.id.voice_iv).performClick();
        View talk = chat.findViewById(R.id.bt_audio);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Releasing right after pressing must be refused with the too-short toast.
        assertEquals("录音时间太短", toast());

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Real time, since the recording length is measured on the clock; 1.5 s is over the length
        // refused above.
        Thread.sleep(1500);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        JSONObject voice = new JSONObject(received(16).getString("content"));
        assertTrue(voice.getString("url").startsWith("http://127.0.0.1:8866/"));
        // The voice message goes out as type 16 with its upload URL and length in seconds.
        assertTrue(voice.getDouble("time") >= 1.5);
    }

    @Test
    public void theSecondChatScreenSendsTextKeepsItAndSendsAnAACollection() throws Exception {
        twoFriendsOneLoggedIn();
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("destid", Long.parseLong(friend)));
        ((EditText) chat.findViewById(R.id.mess_et)).setText("第二个聊天");
        chat.findViewById(R.id.send_btn).performClick();
        assertTrue(received(34).getString("content").contains("第二个聊天"));
        longPress(chat, "第二个聊天", R.id.create_group);
        await(() -> toast().equals("收藏成功"));

        chat.findViewById(R.id.mess_iv).performClick();
        ((ChatBottomViews) chat.findViewById(R.id.other_lv)).views.get(0).findViewById(R.id.aa_collection).performClick();
        Intent ask = nextStarted();
        assertEquals(SendAAActivity.class.getName(), ask.getComponent().getClassName());
        SendAAActivity aa = open(SendAAActivity.class, ask);
        ((EditText) aa.findViewById(R.id.ed_nums)).setText("2");
        ((EditText) aa.findViewById(R.id.ed_money)).setText("30");
        aa.findViewById(R.id.sure_bt).performClick();
        // The AA screen's result is handed back to the chat by hand, as Robolectric does not
        // deliver it.
        shadowOf(chat).receiveResult(ask, shadowOf(aa).getResultCode(), shadowOf(aa).getResultIntent());
        JSONObject bill = new JSONObject(received(40).getString("content"));
        assertEquals("2", bill.getString("counts"));
        assertEquals("30", bill.getString("totalAmt"));
        // With no message typed, the collection goes out as type 40 with the screen's default
        // message.
        assertEquals("有福同享，有难同当～", bill.getString("msg"));
    }

    @Test
    public void aDraftInTheSecondChatScreenStaysWhenAnEarlierMessageIsWithdrawn() throws Exception {
        twoFriendsOneLoggedIn();
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("destid", Long.parseLong(friend)));
        EditText box = chat.findViewById(R.id.mess_et);
        box.setText("说错了");
        chat.findViewById(R.id.send_btn).performClick();
        // The first message has to be confirmed sent before it can be withdrawn.
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend).stream().anyMatch(m -> m.getSendState() == 1));
        box.setText("还没写完");
        longPress(chat, "说错了", R.id.search_group);
        received(32);
        // Withdrawing the earlier message must leave the unfinished text in the box.
        assertEquals("还没写完", box.getText().toString());
    }

    @Test
    public void aReceiptNamingTwoMessagesMarksBothReadInTheSecondChatScreen() throws Exception {
        twoFriendsOneLoggedIn();
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("destid", Long.parseLong(friend)));
        for (String text : new String[]{"第一句", "第二句"}) {
            ((EditText) chat.findViewById(R.id.mess_et)).setText(text);
            chat.findViewById(R.id.send_btn).performClick();
        }
        List<ImMessage> rows = new ArrayList<>();
        await(() -> {
            rows.clear();
            rows.addAll(ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend));
            return rows.size() == 2 && rows.stream().allMatch(m -> m.getSendState() == 1);
        });
        // One type 33 receipt whose content is a JSON array naming both messages by id.
        friendSays(33, "[{\"id\":\"" + rows.get(0).getMsgId() + "\"},{\"id\":\"" + rows.get(1).getMsgId() + "\"}]");
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend).stream().allMatch(ImMessage::isRead));
    }

    @Test
    public void theSecondChatScreenShowsItsHistoryOnceWhenChatSettingsCloseOverIt() throws Exception {
        twoFriendsOneLoggedIn();
        friendSays(34, "{\"msgString\":\"旧消息\"}");
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend).size() == 1);
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("destid", Long.parseLong(friend)));
        // The chat's own controller, so the test can run it through pause, stop and restart.
        ActivityController<?> screen = opened.get(opened.size() - 1);
        await(() -> shows(chat, "旧消息"));
        RecyclerView.Adapter<?> rows = ((RecyclerView) chat.findViewById(R.id.pulltorefreshrecyclerview)).getAdapter();
        // Row count of the history before the settings screen covers the chat.
        int count = rows.getItemCount();
        chat.findViewById(R.id.right).performClick();
        assertEquals(ChatMgrActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Runs the chat's lifecycle as when the settings screen opens over it and closes again.
        screen.pause().stop().restart().start().resume();
        // Gives any history reload started on resume time to finish before the row count is
        // compared.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, rows.getItemCount());
    }

    @Test
    public void aSharedPlaceGoesOutWithItsUploadedMapPicture() throws Exception {
        twoFriendsOneLoggedIn();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        // The location manager reports this position when asked.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ChatlistActivity chat = openChat();
        chat.findViewById(R.id.mess_iv).performClick();
        ((ChatBottomViews2) chat.findViewById(R.id.other_lv)).views.get(0).findViewById(R.id.location_layout).performClick();
        Intent pick = nextStarted();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        LocationActivity map = open(LocationActivity.class, pick);
        // the fix comes after the location interval: let that time pass on the screen's clock
        await(() -> {
            // Each poll moves the main looper a second on, so the screen's location requests come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            View here1 = map.findViewById(R.id.select_address);
            return here1 != null && here1.isSelected();
        });
        map.findViewById(R.id.ok).performClick();
        await(map::isFinishing);
        // The place chosen on the map screen is handed back to the chat by hand.
        shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        JSONObject place = new JSONObject(received(29).getString("content"));
        assertTrue(place.getString("url").startsWith("http://127.0.0.1:8866/"));
        assertEquals(39.9087, place.getDouble("lat"), 1e-6);
        // The place goes out as type 29, with the uploaded map picture's URL and the position
        // under `lat` and `lut`.
        assertEquals(116.3975, place.getDouble("lut"), 1e-6);
    }
}
