/*
 * Runs the friend and contact flows of the app end to end against a local server. Each test
 * registers fresh accounts with user(), and setup calls are made as other accounts through as(),
 * which swaps App.token for one call. The test then logs one account in through LoginActivity and
 * works its screens with Robolectric. Screen changes are found by draining the queue of started
 * intents until the wanted activity appears. Results are checked in the local entity tables and
 * the friend lookup in ToolsUtils, and by follow-up server calls. Incoming traffic comes from
 * other accounts' own socket.io clients through sendText().
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.*;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import rx.Observable;

/** Friends and contacts, through the app's screens against the stand-in server. */
public class FriendsJobsTest extends ServerCase {
    /**
     * The one password given to every account that user() registers; login() types the same value
     * into the password field.
     */
    private static final String PW = "secret1";

    /** An account on the server; the one passed to login() is the app's user, the others act through their token. */
    static class User {
        /**
         * All four are filled in by user(): id is what register returned, and token comes from a
         * PGService login, so as() can later act as this account.
         */
        String id, phone, token, name;
    }

    /**
     * Every call makes a new account, because newPhone supplies the number. The method logs in
     * over PGService only to keep the token; no screen is involved.
     */
    private static User user(String name) {
        User u = new User();
        u.name = name;
        u.phone = newPhone();
        u.id = register(u.phone, PW, name);
        // The login's Answer is unwrapped without checking error, so a failed login stops the test
        // at this line.
        u.token = call(PGService.getInstance().doLogin(u.phone, PW)).value.getToken();
        return u;
    }

    /** A PGService call made by another account. */
    private static <T> Answer<T> as(User u, Observable<T> call) {
        // The logged-in user's token is saved so the finally block can put it back even when
        // call() throws; later app requests then go out as the app's own user again.
        String mine = App.token;
        App.token = u.token;
        try {
            return call(call);
        } finally {
            App.token = mine;
        }
    }

    private static void befriend(User a, User b) {
        // b asks a; the arguments are kind "1", the target a, then the asker b. The answer is not
        // checked here, because any failure shows up in the accept call that follows.
        as(b, PGService.getInstance().requestFriend("1", a.id, b.id));
        // a accepts b's request. Asserting a null error makes a refused acceptance fail the
        // calling test at setup, not later in a screen check.
        assertNull(as(a, PGService.getInstance().acceptRequest(b.id, "1", "", null, a.id)).error);
    }

    /** Logs in on the login screen and waits for the main screen. */
    private static void login(User u) {
        // A fresh LoginActivity is built for each login, so no state carries over from an earlier
        // login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(u.phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(PW);
        click(login, R.id.login_btn);
        // started() throws away every other intent it meets while looking for MainActivity, such
        // as any splash or guide screens the login opens.
        await(() -> started(MainActivity.class) != null);
        // Waits for the app to be online before the test continues, so pushes sent by other
        // accounts are not lost.
        awaitOnline();
    }

    /**
     * Takes intents off the started queue until one names this activity class, and returns it;
     * null means the queue ran dry. Every skipped intent is used up. Intents without a component,
     * such as an SMS ACTION_SENDTO, are skipped as well. So for a queue of [ContactActivity,
     * FriendDetailActivity], started(FriendDetailActivity.class) drops ContactActivity for good.
     */
    private static Intent started(Class<?> type) {
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private static Intent awaitStarted(Class<?> type) {
        // A one-slot array lets the lambda hand out the intent it found. Each retry drains the
        // queue again until a match turns up.
        Intent[] i = new Intent[1];
        await(() -> (i[0] = started(type)) != null);
        return i[0];
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() runs create, start and resume, so views exist and the screen's first loads have
        // been started on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent detail(User u, int type) {
        // The id goes in as a long parsed from the string id. Tests pass type 0 for a profile that
        // is not yet a friend and 1 for a friend. The request screen's own intent carries 2.
        return new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("id", Long.parseLong(u.id)).putExtra("type", type);
    }

    /** A user's taps are frames apart: ButterKnife's one-tap-per-frame guard is open again for each. */
    private static void click(View v) {
        try {
            // Reflection sets ButterKnife's static enabled flag back to true before every tap. A
            // missing class or field turns into an AssertionError instead of a tap that is
            // silently dropped.
            Field open = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            open.setAccessible(true);
            open.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick returns false when the view has no click listener. The assert therefore
        // also fails on a tap on an inert view.
        assertTrue(v.performClick());
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void enter(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
        // Only an ACTION_DOWN of Enter is sent. Screens that search on the Enter key react to it;
        // screens that filter as text changes have already reacted to setText.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Only the most recent toast counts. If a later toast replaces the expected one before a
        // poll, the wait goes on until it times out.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the list has laid out more than i children and returns child i. That index is a
     * position among the views on screen, so it matches adapter position i only while the list is
     * at its top.
     */
    private static View row(RecyclerView list, int i) {
        await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static int items(Activity a, int id) {
        // Counts the adapter's items, including rows not laid out yet, unlike row().
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static void confirm() {
        // Taps the positive button of the newest dialog. The cast fails if that dialog is not a
        // support AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the profile's menu and clicks one of its entries. */
    private static void menu(Activity detail, int entry) {
        click(detail, R.id.right);
        // The menu appears as a popup window, found through the application shadow's newest popup;
        // the entry is searched for in its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(entry));
    }

    /** The other account's socket.io client sends one text to `to`; returns what the server pushed back to it. */
    private static List<JSONObject> sendText(User from, User to, String text) throws Exception {
        // The list is thread-safe because the socket's event thread adds to it while the test
        // thread returns it.
        List<JSONObject> back = new CopyOnWriteArrayList<>();
        CountDownLatch acked = new CountDownLatch(1);
        IO.Options own = new IO.Options();
        // With forceNew, each call opens its own connection instead of sharing a cached socket.io
        // manager with another client on the same address.
        own.forceNew = true;
        // Only the part of the token after the first "|" goes into the query, with device 1; a
        // token "x|y" connects with token=y.
        Socket s = IO.socket("http://127.0.0.1:9092?token=" + from.token.split("\\|")[1] + "&device=1", own);
        s.on("chat", args -> back.add((JSONObject) args[0]));
        // The message is sent only after the connection is up. The emit carries an Ack whose
        // callback releases the latch.
        s.on(Socket.EVENT_CONNECT, args -> {
            try {
                // One timestamp is used for both sendTime and receiveTime.
                String now = System.currentTimeMillis() + "";
                JSONObject m = new JSONObject().put("version", "1").put("devType", "1").put("geoId", "0")
                        .put("msgId", UUID.randomUUID().toString()).put("fromId", from.id).put("fromType", "1").put("destId", to.id)
                        .put("content", text).put("messageType", "2").put("sendTime", now).put("receiveTime", now)
                        .put("status", "1").put("imageIconUrl", "").put("fromName", from.name);
                s.emit("chat", m, (Ack) a -> acked.countDown());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        s.connect();
        // Fails if the server has not acknowledged within 20 seconds.
        assertTrue(acked.await(20, TimeUnit.SECONDS));
        // The pause lets pushes that follow the ack, such as a refusal, reach the list before the
        // socket closes.
        Thread.sleep(300);
        s.close();
        return back;
    }

    /** The conversation's row in the message list. */
    private static List<MessageEntivity> row(User me, User with) {
        // Overloads row(): this one reads the message-list rows for a conversation from me to
        // with, whose uniqueness column holds "_", instead of a RecyclerView child.
        return MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", me.id, with.id, "_");
    }

    private static List<ImMessage> chat(User me, User with) {
        // One-to-one chat messages are keyed by "<me>_<with>", e.g. "12_34". Group chats in
        // GroupJobsTest use "<me>__<group>".
        return ImMessage.find(ImMessage.class, "uniqueness=?", me.id + "_" + with.id);
    }

    // ---- 41 ----
    @Test
    public void searchAUserByPhoneAndAskToBeFriends() {
        // a searches b's phone number. The first result must show b's nick, and tapping it must
        // open b's profile by id. The profile's button reads "add to contacts"; tapping it sends a
        // request, shows the sent toast and closes the profile.
        User b = user("王小二"), a = user("阿甲");
        login(a);
        Activity search = open(SeachFriendsActivity.class, new Intent());
        enter(search, R.id.search_edit, b.phone);
        RecyclerView list = search.findViewById(R.id.friends_list);
        View found = row(list, 0);
        assertEquals("王小二", ((TextView) found.findViewById(R.id.nick)).getText().toString());
        click(found);
        Intent intent = awaitStarted(FriendDetailActivity.class);
        assertEquals(Long.parseLong(b.id), intent.getLongExtra("id", 0));
        Activity detail = open(FriendDetailActivity.class, intent);
        // The profile fills in its name after a server load, so the test waits for it before
        // reading the button.
        await(() -> "王小二".equals(text(detail, R.id.name)));
        assertEquals("添加到通讯录", text(detail, R.id.sure));
        click(detail, R.id.sure);
        awaitToast("好友申请已发送");
        // The profile is already finishing by the time the toast has shown.
        assertTrue(detail.isFinishing());
        // the request stands on the server: b can accept it
        assertNull(as(b, PGService.getInstance().acceptRequest(a.id, "1", "", null, b.id)).error);
    }

    @Test
    public void searchRulesHiddenPhonesAndUsersWhoNeedNoApproval() {
        // hidden gets "0" in the third privacy setting, and open gets "0" in the first. The checks
        // below show the first hides the phone from search and the second lets a request make
        // friends at once.
        User hidden = user("隐身"), open = user("随和"), a = user("阿乙");
        as(hidden, PGService.getInstance().updatePrivateSetting("", "", "0", hidden.id));
        as(open, PGService.getInstance().updatePrivateSetting("0", "", "", open.id));
        login(a);
        Activity search = open(SeachFriendsActivity.class, new Intent());
        // A blank query is refused at once on Enter, with a toast checked without waiting.
        enter(search, R.id.search_edit, "  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        enter(search, R.id.search_edit, hidden.phone);
        // Searching the hidden user's phone shows the no-such-user text.
        await(() -> "暂无此用户".equals(text(search, R.id.tv_content)));
        enter(search, R.id.search_edit, hidden.id);
        // The row is only waited for: it shows that searching by id still finds the hidden user.
        row(search.findViewById(R.id.friends_list), 0);
        // no approval needed: the request makes friends at once
        Activity detail = open(FriendDetailActivity.class, detail(open, 0));
        await(() -> "随和".equals(text(detail, R.id.name)));
        click(detail, R.id.sure);
        awaitToast("已和对方成为好友");
        // The local friend entry is stored under the logged-in account, so its current id is a's.
        assertEquals(a.id, ToolsUtils.getMyFriendForId(Long.parseLong(open.id)).getCurrentid() + "");
        // open's own request to a, already a friend, comes back with error code 2.
        assertEquals("2", as(open, PGService.getInstance().requestFriend("1", a.id, open.id)).error.getCode() + "");
    }

    // ---- 42 ----
    @Test
    public void aFriendsProfileShowsHisDataAndOpensChatAndAlbum() {
        // The fifth argument of updateProfile sets b's signature, which the profile must show.
        User b = user("小贝"), a = user("阿丙");
        as(b, PGService.getInstance().updateProfile(null, null, null, null, "爱生活", b.id));
        befriend(a, b);
        login(a);
        Activity detail = open(FriendDetailActivity.class, detail(b, 1));
        await(() -> "小贝".equals(text(detail, R.id.name)));
        // b never set a city; the test expects this value for a fresh account.
        assertEquals("北京 北京", text(detail, R.id.city));
        assertEquals("爱生活", text(detail, R.id.sign));
        assertEquals("ID：" + b.id, text(detail, R.id.tv_id));
        assertEquals("发消息", text(detail, R.id.sure));
        click(detail, R.id.sure);
        // "Send message" opens the chat screen with b's id as a long destid extra.
        assertEquals(Long.parseLong(b.id), awaitStarted(ChatlistActivity.class).getLongExtra("destid", 0));
        click(detail, R.id.album);
        // The album opens MycircleActivty with b's id as a string in the "frienid" extra, spelled
        // as the screen reads it.
        assertEquals(b.id, awaitStarted(MycircleActivty.class).getStringExtra("frienid"));
    }

    // ---- 43 ----
    @Test
    public void aRemarkNameIsStoredAndNamesTheFriendsMessages() throws Exception {
        User b = user("小丁"), a = user("阿丁");
        befriend(a, b);
        login(a);
        Activity detail = open(FriendDetailActivity.class, detail(b, 1));
        await(() -> "小丁".equals(text(detail, R.id.name)));
        menu(detail, R.id.tb_remark);
        // The remark screen opens prefilled with the friend's current name.
        Activity remark = open(AlterRemarkActivity.class, awaitStarted(AlterRemarkActivity.class));
        assertEquals("小丁", text(remark, R.id.alter_edit));
        ((EditText) remark.findViewById(R.id.alter_edit)).setText("");
        click(remark, R.id.right_commit);
        // An empty remark is refused at once with a toast, and the screen stays open.
        assertEquals("备注名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.alter_edit)).setText("老同学");
        click(remark, R.id.right_commit);
        await(remark::isFinishing);
        assertEquals("老同学", ToolsUtils.getMyFriendForId(Long.parseLong(b.id)).getRemark());
        // The remark is checked on the server as well as in the local friend entry.
        assertEquals("老同学", call(PGService.getInstance().getUserById(a.id, b.id)).value.getRemark());
        sendText(b, a, "在吗");
        // The conversation row is created when b's message arrives; only then does its nick show
        // the remark.
        await(() -> row(a, b).size() == 1);
        assertEquals("老同学", row(a, b).get(0).getNick());
    }

    // ---- 44 ----
    @Test
    public void aBlockedFriendsMessagesNoLongerArriveUntilUnblocked() throws Exception {
        // a blocks b from the profile menu after a confirm. b's next message is answered to b with
        // a messageType "53" push and stored nowhere on a's side. Unblocking from the privacy
        // screen's blacklist lets the next message through.
        User b = user("小戊"), a = user("阿戊");
        befriend(a, b);
        login(a);
        Activity detail = open(FriendDetailActivity.class, detail(b, 1));
        await(() -> "小戊".equals(text(detail, R.id.name)));
        menu(detail, R.id.tb_addtoback);
        confirm();
        await(detail::isFinishing);
        assertEquals("1", ToolsUtils.getMyFriendForId(Long.parseLong(b.id)).getIsBlack());
        List<JSONObject> back = sendText(b, a, "你好");
        assertTrue(back.stream().anyMatch(m -> "53".equals(m.optString("messageType"))));
        // The check is for absence, which await cannot prove, so a fixed pause gives a late
        // message time to be stored first.
        Thread.sleep(500);
        assertEquals(0, chat(a, b).size());

        Activity privacy = open(PrivacyActivity.class, new Intent());
        click(privacy, R.id.black_list);
        Activity black = open(BlackFriendActivity.class, awaitStarted(BlackFriendActivity.class));
        View blocked = row(black.findViewById(R.id.list_friend), 0);
        assertEquals("小戊", ((TextView) blocked.findViewById(R.id.item_name)).getText().toString());
        // The row's delete control unblocks b; the blacklist then empties.
        click(blocked.findViewById(R.id.delete));
        await(() -> items(black, R.id.list_friend) == 0);
        assertEquals("0", ToolsUtils.getMyFriendForId(Long.parseLong(b.id)).getIsBlack());
        sendText(b, a, "你好");
        await(() -> chat(a, b).size() == 1);
    }

    // ---- 45 ----
    @Test
    public void aDeletedFriendIsGoneOnBothSidesWithHisChatButOtherChatsStay() throws Exception {
        // c and b both send to a first, so there is a chat and a message row of each to compare
        // after b is deleted.
        User b = user("小己"), c = user("小庚"), a = user("阿己");
        befriend(a, b);
        befriend(a, c);
        login(a);
        sendText(c, a, "我是庚");
        sendText(b, a, "我是己");
        await(() -> chat(a, b).size() == 1 && chat(a, c).size() == 1);
        await(() -> row(a, b).size() == 1 && row(a, c).size() == 1);
        Activity detail = open(FriendDetailActivity.class, detail(b, 1));
        await(() -> "小己".equals(text(detail, R.id.name)));
        menu(detail, R.id.tb_delete);
        confirm();
        // Deleting sends the app back to MainActivity and closes the profile.
        awaitStarted(MainActivity.class);
        assertTrue(detail.isFinishing());
        assertNull(ToolsUtils.getMyFriendForId(Long.parseLong(b.id)));
        assertEquals(0, chat(a, b).size());
        assertEquals(0, row(a, b).size());
        assertEquals(1, row(a, c).size());
        // The server now rejects b's remark for a with error code 4, showing the friendship is
        // gone on its side too.
        assertEquals(4, as(b, PGService.getInstance().updateRemark(a.id, b.id, "x")).error.getCode());
    }

    // ---- 46 ----
    @Test
    public void aFriendRequestIsViewedThenAcceptedAndBothAreFriends() {
        // b's request arrives while a is online. The test waits for the local message row of type
        // "11" it creates before opening the request list.
        User b = user("小辛"), a = user("阿辛");
        login(a);
        as(b, PGService.getInstance().requestFriend("1", a.id, b.id));
        await(() -> MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", a.id, "11").size() == 1);
        Activity requests = open(NewFriendsActivity.class, new Intent());
        View request = row(requests.findViewById(R.id.new_friends_list), 0);
        assertEquals("小辛", ((TextView) request.findViewById(R.id.nick)).getText().toString());
        // "Agree" in the list does not accept by itself. It opens b's profile with type 2, whose
        // button reads "agree".
        click(request.findViewById(R.id.agree));
        Intent view = awaitStarted(FriendDetailActivity.class);
        assertEquals(2, view.getIntExtra("type", 0));
        Activity detail = open(FriendDetailActivity.class, view);
        await(() -> "小辛".equals(text(detail, R.id.name)));
        assertEquals("同意", text(detail, R.id.sure));
        click(detail, R.id.sure);
        awaitToast("已和对方成为好友");
        awaitStarted(MainActivity.class);
        assertEquals("0", ToolsUtils.getMyFriendForId(Long.parseLong(b.id)).getIsBlack());
        // b may now set a remark for a, which the earlier test shows the server refuses between
        // non-friends.
        assertNull(as(b, PGService.getInstance().updateRemark(a.id, b.id, "阿辛哥")).error);
    }

    // ---- 47 ----
    /** The phone's contacts provider: the rows a test puts in. */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared by every test in the run; the contacts test clears it before filling
         * it.
         */
        static final List<String[]> ROWS = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, selection and order, and answers every query with all stored rows
            // under the caller's projection. Each row is name, number and two zeros, so the
            // projection must have exactly four columns; otherwise MatrixCursor.addRow throws
            // IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : ROWS) {
                c.addRow(new Object[]{r[0], r[1], 0, 0});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Inserts, updates and deletes are accepted and do nothing, and there is no MIME type.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void phoneContactsShowWhoUsesTheAppAndInviteTheOthersBySms() {
        // b is registered and the stranger's number is not. The contact list must tell them apart,
        // and inviting the stranger must open an SMS to that number.
        User b = user("小壬"), a = user("阿壬");
        String stranger = newPhone();
        Contacts.ROWS.clear();
        Contacts.ROWS.add(new String[]{"壬同学", b.phone});
        Contacts.ROWS.add(new String[]{"老邻居", stranger});
        // Registers the provider under the contacts authority, so the app's contact queries read
        // ROWS.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        login(a);
        Activity add = open(PhoneConstantActivity.class, new Intent()); // MainActivity's "+" menu, 添加朋友
        click(add, R.id.contact_layout);
        Activity contacts = open(ContactActivity.class, awaitStarted(ContactActivity.class));
        RecyclerView list = contacts.findViewById(R.id.list_phone_user);
        // Two contacts give three adapter items.
        await(() -> items(contacts, R.id.list_phone_user) == 3);
        assertEquals("壬同学", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());
        click(row(list, 0));
        // The registered contact's details open with isHave "1", and the stranger's with "0".
        assertEquals("1", awaitStarted(PhoneUserDetailsActivity.class).getStringExtra("isHave"));
        click(row(list, 1));
        Intent other = awaitStarted(PhoneUserDetailsActivity.class);
        assertEquals("0", other.getStringExtra("isHave"));
        Activity invite = open(PhoneUserDetailsActivity.class, other);
        assertEquals("老邻居还没有开通秒信", text(invite, R.id.weikai));
        click(invite, R.id.yaoqing);
        // The SMS intent has no component, so it is taken with nextStarted() directly; started()
        // would skip it.
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + stranger, sms.getDataString());
        awaitToast("推荐人设置成功");
    }

    // ---- 48 ----
    @Test
    public void theSectionsScreenListsItsRowsAndCreatesNone() {
        // The sections screen shows four rows for a new account. Its add button leaves the count
        // unchanged, and back closes the screen.
        login(user("阿癸"));
        Activity sections = open(SectionalizationManagerActivity.class, new Intent());
        assertEquals(4, items(sections, R.id.group_list));
        click(sections, R.id.add_sectionalization);
        assertEquals(4, items(sections, R.id.group_list));
        click(sections, R.id.pre_v_back);
        assertTrue(sections.isFinishing());
    }

    // ---- 49 ----
    @Test
    public void friendAndMemberPickersFilterByTheTypedText() {
        // a has two friends in a group of three, so each picker starts with a known number of
        // rows.
        User b = user("张三"), c = user("李四"), a = user("阿子");
        befriend(a, b);
        befriend(a, c);
        String group = call(PGService.getInstance().createGroup("三人行", b.id + "," + c.id, a.id)).value.getId() + "";
        login(a);
        // the forward picker: header row + friends, filtered on Enter
        Activity local = open(SelecteLocalFriendActivity.class, new Intent());
        // The forward picker shows a header row and two friends; after filtering on "李", one
        // friend and the header remain.
        assertEquals(3, items(local, R.id.list_friend));
        enter(local, R.id.search_edit, "李");
        assertEquals(2, items(local, R.id.list_friend));
        enter(local, R.id.search_edit, "王");
        // A query with no match shows a toast and leaves the previous result of 2 items in place.
        assertEquals("没有查询到该好友", ShadowToast.getTextOfLatestToast());
        assertEquals(2, items(local, R.id.list_friend));
        // the group-creation picker filters as one types, by phone too
        Activity pick = open(SelecteGroupFriendActivity.class, new Intent().putExtra("type", 0));
        await(() -> items(pick, R.id.list_friend) == 3);
        ((EditText) pick.findViewById(R.id.search_edit)).setText(c.phone);
        assertEquals(2, items(pick, R.id.list_friend));
        // the member list asks the server and filters on Enter
        Activity members = open(GroupUsersActivity.class, new Intent().putExtra("groupId", group));
        // The member list shows 4 items for three members.
        await(() -> items(members, R.id.list_friend) == 4);
        enter(members, R.id.search_edit, "张");
        await(() -> items(members, R.id.list_friend) == 2);
        enter(members, R.id.search_edit, "王");
        // With no match, the typed text is echoed in tv_content and the no-result panel shows.
        await(() -> "王".equals(text(members, R.id.tv_content)));
        assertEquals(View.VISIBLE, members.findViewById(R.id.relative_noresult).getVisibility());
    }

    @Test
    public void typingIntoTheMemberSearchListsEachMemberOnce() {
        User b = user("张三"), c = user("李四"), a = user("阿子");
        befriend(a, b);
        befriend(a, c);
        String group = call(PGService.getInstance().createGroup("三人行", b.id + "," + c.id, a.id)).value.getId() + "";
        login(a);
        Activity members = open(GroupUsersActivity.class, new Intent().putExtra("groupId", group));
        await(() -> items(members, R.id.list_friend) == 4);
        EditText key = members.findViewById(R.id.search_edit);
        key.setText("张");
        key.setText("张三");
        // each keystroke reloads the members; once the server has answered both, the list holds each of them once
        call(PGService.getInstance().getGroupMember(group, a.id));
        // Waiting for at least 4 and then asserting exactly 4 makes a doubled list fail at once
        // instead of timing out.
        await(() -> items(members, R.id.list_friend) >= 4);
        assertEquals(4, items(members, R.id.list_friend));
    }
}
