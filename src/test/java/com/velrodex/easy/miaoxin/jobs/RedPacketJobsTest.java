/*
 * Drives the app's red-packet, transfer and bill-splitting screens as user A under Robolectric,
 * while user B acts only through plain HTTP form posts and, for asks, one socket.io message. Every
 * test first calls friends(), which registers both users, makes them friends and group members,
 * funds each with 100 and logs A in through the real login screen. The tests then tap through chat
 * screens and hand results back by hand with back(), or find bubbles with tap(). Outcomes are
 * checked three ways: local ImMessage rows, A's balance from the app's own service, and B's view
 * of the server.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.AAActivity;
import com.velrodex.easy.miaoxin.uis.activities.AffirmReceiveTransferActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewPasswordActivity;
import com.velrodex.easy.miaoxin.uis.activities.RedPackageDetailsActivity;
import com.velrodex.easy.miaoxin.uis.activities.SendAAActivity;
import com.velrodex.easy.miaoxin.uis.activities.SendOrdinaryRedPacket;
import com.velrodex.easy.miaoxin.uis.activities.SendRedPackageGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.StartActivity;
import com.velrodex.easy.miaoxin.uis.activities.TransferAccountsActivity;
import com.velrodex.easy.miaoxin.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.miaoxin.uis.adapters.ChatListViewAdapter;
import com.yuyh.library.utils.data.safe.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

/** Red packets, transfers and AA between the app's user A and a friend B on the stand-in server. */
public class RedPacketJobsTest extends ServerCase {
    /**
     * Filled by friends() from the register results, B's login reply and the group creation reply;
     * every test calls friends() first, so they are set before any other use.
     */
    String a, b, bToken, group;

    /** B's side: a plain HTTP call to the server as B (the second account is not an app). */
    JSONObject asB(String method, String... kv) throws Exception {
        // Sends B's token with every call, so the server treats these requests as B's own.
        return post("api/" + method, bToken, kv);
    }

    /**
     * Builds a form body from alternating key/value pairs: ("mobile","138","password","x") gives
     * "mobile=138&password=x". Only values are URL-encoded, and an odd count of arguments fails at
     * kv[i + 1].
     */
    static JSONObject post(String path, String token, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Every call goes to the local server on port 8866; the path carries either "api/" or
        // another prefix such as "notify/".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8866/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The reply body is parsed as a JSON object; HttpURLConnection throws from getInputStream
        // on an error status, so a failing request fails the calling test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** A and B registered, friends and in one group, with 100 recharged each, A with pay password 123456 logged in through LoginActivity. */
    void friends() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the device plays every sound
        String pa = newPhone(), pb = newPhone();
        a = register(pa, "secret1", "阿红");
        b = register(pb, "secret1", "阿明");
        // B is logged in only over HTTP to get his token; A also gets one here for the setup calls
        // below, while the app logs A in separately at the end.
        bToken = post("api/doLogin", null, "mobile", pb, "password", "secret1").getJSONObject("data").getString("token");
        String aToken = post("api/doLogin", null, "mobile", pa, "password", "secret1").getJSONObject("data").getString("token");
        // B asks A to be friends and A accepts with A's own token, so the friendship is made from
        // both sides.
        asB("requestFriend", "me", b, "targetId", a, "desc", "");
        post("api/acceptRequest", aToken, "me", a, "requesterId", b);
        // Pay passwords go to the server as MD5.MD532 digests; A gets 123456, which the tests type
        // into the pay dialog, and B gets 654321 for his HTTP payments.
        post("api/setPayPwd", aToken, "payPwd", MD5.MD532("123456"), "me", a, "smsCode", "");
        asB("setPayPwd", "payPwd", MD5.MD532("654321"), "me", b, "smsCode", "");
        // B creates the group with A as a member; the reply's data id is kept for group chats and
        // group history queries.
        group = asB("createGroup", "name", "一家人", "memberIds", a, "me", b, "devType", "1").getJSONObject("data").getString("id");
        // recharge() runs through the app's service, which uses App.token and myuserid, so B is
        // set first and A last; this leaves the app state as A's.
        App.token = bToken;
        App.getInstance().myuserid = b;
        recharge("100");
        App.token = aToken;
        App.getInstance().myuserid = a;
        recharge("100");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(pa);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        // Logs A in through the real login screen, then waits for MainActivity to be started and
        // for awaitOnline.
        login.findViewById(R.id.login_btn).performClick();
        started(MainActivity.class);
        awaitOnline();
    }

    /** A recharge order made by the app's own call, then reported paid as the provider would. */
    void recharge(String amount) throws Exception {
        // Asks the app's service for a payment order string for the amount; the order number is
        // then pulled out of it.
        String order = call(PGService.getInstance().getpaySign(amount)).value;
        // Keeps only the out_trade_no value: "a=1&out_trade_no=XYZ&b=2" becomes "XYZ". If the
        // field is missing, replaceAll returns the whole string unchanged.
        String no = order.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        // Reports the order as paid to the server's notify endpoint, which must answer code 1
        // before the balance counts.
        assertEquals(1, post("notify/alipay", null, "out_trade_no", no).getInt("code"));
    }

    String balance() {
        // A's balance always comes through the app's own service; B's is read with
        // asB("getBalance").
        return call(PGService.getInstance().getBalance(a)).value;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds the activity and runs it through create, start and resume before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the chat's "+" panel and taps one of its entries. */
    static void plus(Activity chat, int entry) {
        // Opens the panel, then waits 200 ms of main-looper time so its entries exist before one
        // is tapped.
        chat.findViewById(R.id.mess_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        chat.findViewById(entry).performClick();
    }

    /** Taps a view in the newest bubble of this view type (ChatListViewAdapter's or ChatGroupRecyclerAdapter's), once it is there. */
    static void tap(Activity chat, int list, int viewType, int view) {
        View l = chat.findViewById(list);
        int[] at = {-1};
        await(() -> {
            // Count and types are read again on every poll, because messages arrive while the test
            // waits.
            int n = l instanceof ListView ? ((ListView) l).getAdapter().getCount() : ((RecyclerView) l).getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                int t = l instanceof ListView ? ((ListView) l).getAdapter().getItemViewType(i) : ((RecyclerView) l).getAdapter().getItemViewType(i);
                if (t == viewType) {
                    // Keeps the last matching index, so when several bubbles share the view type
                    // the newest one at the end of the list wins.
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        if (l instanceof ListView) {
            ((ListView) l).getAdapter().getView(at[0], null, (ListView) l).findViewById(view).performClick();
        } else {
            // A RecyclerView holder is created and bound by hand for the found position, so the
            // tap does not depend on the row being laid out on screen.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) l).getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) l, viewType);
            adapter.bindViewHolder(holder, at[0]);
            holder.itemView.findViewById(view).performClick();
        }
    }

    static Intent started(Class<?> type) {
        Intent[] i = new Intent[1];
        // Polls nextStarted until it returns an intent whose component class is the requested one;
        // an intent with no component never matches.
        await(() -> (i[0] = nextStarted()) != null && i[0].getComponent() != null && i[0].getComponent().getClassName().equals(type.getName()));
        return i[0];
    }

    static <T extends Activity> T next(Class<T> type) {
        // Opens the screen that the app itself started, with the app's own intent and extras.
        return open(type, started(type));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the pay password into the 6-digit dialog the screen shows; returns the dialog. */
    static Dialog pay(String password) {
        Dialog[] dialog = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Any showing dialog with a password field counts; the last one found is used. The
                // tests that also tap pay_commit expect the typed digits alone to start the
                // payment.
                if (d.isShowing() && d.findViewById(R.id.passwordInputView) != null) {
                    dialog[0] = d;
                }
            }
            return dialog[0] != null;
        });
        ((EditText) dialog[0].findViewById(R.id.passwordInputView)).setText(password);
        return dialog[0];
    }

    /** Hands a finished screen's result back to the chat that started it. */
    static void back(Activity chat, ShadowActivity.IntentForResult started, Activity screen) {
        // The screen was built on its own, so its result reaches the chat only through this
        // hand-off, and only after the screen has finished.
        await(screen::isFinishing);
        // Replays the original request intent with the screen's result code and data, so the
        // chat's result handler runs as if the screen had returned.
        shadowOf(chat).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aRedPacketToAFriendShowsInBothChatsAndTakesTheMoney() throws Exception {
        friends();
        // destid must be a long extra; the chat is with B.
        ChatlistActivity chat = open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(b)));
        plus(chat, R.id.red_packet);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        SendOrdinaryRedPacket send = open(SendOrdinaryRedPacket.class, started.intent);
        TextView shown = send.findViewById(R.id.tv_balance);
        await(() -> shown.getText().toString().contains("100.00"));
        ((EditText) send.findViewById(R.id.edit_sendMoney)).setText("12.5");
        ((EditText) send.findViewById(R.id.edit_message)).setText("新年快乐");
        send.findViewById(R.id.send).performClick();
        pay("123456");
        back(chat, started, send);
        // After sending, A's local store must hold exactly one message of type "17" to B; a second
        // row would mean the packet was recorded twice.
        List<ImMessage> mine = ImMessage.find(ImMessage.class, "message_type = ? and destid = ?", "17", b);
        assertEquals(1, mine.size());
        // The bubble content is JSON holding the packet id, which is then looked up in B's history
        // below.
        String id = new JSONObject(mine.get(0).getContent()).getString("redPacketId");
        // 100.00 minus 12.50 leaves 87.50.
        assertEquals("87.50", balance());
        JSONObject history = asB("getMsgHistory", "me", b, "targetId", a, "convType", "1", "pageSize", "20", "lastMsgId", "");
        assertTrue(history.toString(), history.toString().contains(id));
    }

    @Test
    public void aRedPacketWhosePasswordIsAlsoConfirmedByHandIsSentOnce() throws Exception {
        friends();
        ChatlistActivity chat = open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(b)));
        plus(chat, R.id.red_packet);
        SendOrdinaryRedPacket send = open(SendOrdinaryRedPacket.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        await(() -> text(send, R.id.tv_balance).contains("100.00"));
        ((EditText) send.findViewById(R.id.edit_sendMoney)).setText("12.5");
        send.findViewById(R.id.send).performClick();
        // Taps confirm right after typing, so the automatic send and the manual send race; only
        // one payment may go through.
        pay("123456").findViewById(R.id.pay_commit).performClick(); // before the six digits' check answers
        await(send::isFinishing);
        // Gives any second request time to reach the server and its reply time to run on the main
        // looper before the balance is read; two payments would show 75.00.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("87.50", balance());
    }

    @Test
    public void aFriendsRedPacketOpensOnceThenShowsItsDetails() throws Exception {
        friends();
        // The chat is already open when B sends, so the packet must arrive live into the list.
        ChatlistActivity chat = open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(b))); // open and still empty
        String id = asB("sendRedPacket", "redPacketType", "2", "me", b, "count", "1", "message", "恭喜发财", "targetId", a, "convType", "1", "amount", "8.88")
                .getString("data");
        tap(chat, R.id.pulltolist, ChatListViewAdapter.FROM_USER_REDPACKET, R.id.relative_redpacket);
        // One-to-one chats open the details after a delay, so openDialog is told to wait for it.
        RedPackageDetailsActivity details = openDialog(true);
        assertEquals("8.88", text(details, R.id.money));
        assertEquals("1个红包共8.88元", text(details, R.id.already_get_count));
        assertEquals("恭喜发财", text(details, R.id.text_view));
        // 100.00 plus the 8.88 packet.
        assertEquals("108.88", balance());
        // A second tap must go straight to the details screen without opening again; the balance
        // stays 108.88, so nothing is paid twice.
        tap(chat, R.id.pulltolist, ChatListViewAdapter.FROM_USER_REDPACKET, R.id.relative_redpacket);
        assertEquals("1个红包共8.88元", text(next(RedPackageDetailsActivity.class), R.id.already_get_count));
        assertEquals("108.88", balance());
        // B's packet record must list one share of 8.88.
        assertTrue(asB("getRedPacketHistory", "redPacketId", id, "me", b).toString().contains("\"amount\":\"8.88\""));
    }

    /** A red packet sent while the app was closed shows 1 unread on its row, and still 1 after the app starts again. */
    @Test
    public void aPacketSentWhileTheAppWasClosedCountsOnceAcrossStarts() throws Exception {
        friends();
        // Two rounds: in the first, B sends while A is away; the second start gets no new packet,
        // so the unread count must stay 1 rather than grow to 2.
        for (int start = 0; start < 2; start++) { // the app is closed (its socket ends with it), then started from its icon
            io.socket.client.Socket socket = App.socket;
            await(socket::connected);
            socket.disconnect();
            App.socket = null;
            // Waits until the server also sees A as offline, so B's packet cannot be pushed to a
            // live socket.
            await(() -> !online(a));
            if (start == 0) {
                asB("sendRedPacket", "redPacketType", "2", "me", b, "count", "1", "message", "恭喜发财", "targetId", a, "convType", "1", "amount", "1");
            }
            // A cold start from StartActivity has to lead on to MainActivity and open a new
            // socket.
            Robolectric.buildActivity(StartActivity.class).setup();
            started(MainActivity.class);
            await(() -> App.socket != null && App.socket.connected() && !MessageEntivity.find(MessageEntivity.class, "destid=? and uniqueness=?", b, "_").isEmpty());
            // The server pushes pending messages after connecting, so the test waits and drains
            // the main looper before reading the count.
            Thread.sleep(500); // what the server pushes on connect
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1L, MessageEntivity.find(MessageEntivity.class, "destid=? and uniqueness=?", b, "_").get(0).getMessageNum());
        }
    }

    /** Whether the server sees this user's app connected. */
    boolean online(String user) {
        try {
            // Asks as B for A's user record; the string "1" in isOnline means connected.
            return "1".equals(asB("getUserById", "userId", user, "me", b).getJSONObject("data").getString("isOnline"));
        } catch (Exception e) {
            // Any failure is rethrown as an AssertionError, which fails the test with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTransferToAFriendReachesTheirChat() throws Exception {
        friends();
        ChatlistActivity chat = open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(b)));
        plus(chat, R.id.transfer_accounts);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        TransferAccountsActivity transfer = open(TransferAccountsActivity.class, started.intent);
        // The transfer screen shows the friend's nickname from registration.
        assertEquals("阿明", text(transfer, R.id.nick_name));
        await(() -> text(transfer, R.id.tv_balance).contains("100.00"));
        ((EditText) transfer.findViewById(R.id.money)).setText("20");
        ((EditText) transfer.findViewById(R.id.message)).setText("房租");
        transfer.findViewById(R.id.commit).performClick();
        pay("123456");
        back(chat, started, transfer);
        // A transfer is stored locally as one message of type "18", and its JSON content holds the
        // note and the transfer id.
        List<ImMessage> mine = ImMessage.find(ImMessage.class, "message_type = ? and destid = ?", "18", b);
        assertEquals(1, mine.size());
        JSONObject content = new JSONObject(mine.get(0).getContent());
        assertEquals("房租", content.getString("msg"));
        // 100.00 minus the 20 transferred.
        assertEquals("80.00", balance());
        String history = asB("getMsgHistory", "me", b, "targetId", a, "convType", "1", "pageSize", "20", "lastMsgId", "").toString();
        assertTrue(history, history.contains(content.getString("transId")));
    }

    @Test
    public void aTransferWhosePasswordIsAlsoConfirmedByHandIsMadeOnce() throws Exception {
        friends();
        ChatlistActivity chat = open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(b)));
        plus(chat, R.id.transfer_accounts);
        TransferAccountsActivity transfer = open(TransferAccountsActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        await(() -> text(transfer, R.id.tv_balance).contains("100.00"));
        ((EditText) transfer.findViewById(R.id.money)).setText("20");
        transfer.findViewById(R.id.commit).performClick();
        // As with the red packet, confirming by hand during the automatic send must still leave a
        // single 20.00 deduction, so 80.00 and not 60.00.
        pay("123456").findViewById(R.id.pay_commit).performClick(); // before the six digits' check answers
        await(transfer::isFinishing);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80.00", balance());
    }

    @Test
    public void acceptingAFriendsTransferMovesTheMoneyAndTellsThem() throws Exception {
        friends();
        // B pays with his own pay password digest; the server takes the 30 from B at once.
        asB("createTransfer", "me", b, "remark", "还你的", "peerId", a, "amount", "30", "payPwd", MD5.MD532("654321"));
        ChatlistActivity chat = open(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(b)));
        tap(chat, R.id.pulltolist, ChatListViewAdapter.FROM_USER_TRANSFER, R.id.relative_transfer);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        AffirmReceiveTransferActivity affirm = open(AffirmReceiveTransferActivity.class, started.intent);
        // Waits for the screen to load the transfer, shown as ¥30.00.
        await(() -> text(affirm, R.id.transfer_money).equals("¥30.00"));
        assertEquals("还你的", text(affirm, R.id.transfer_msg));
        affirm.findViewById(R.id.transfer_affirm).performClick();
        back(chat, started, affirm);
        // Accepting leaves one local message of type "20" to B, which must also reach B's history.
        assertEquals(1, ImMessage.find(ImMessage.class, "message_type = ? and destid = ?", "20", b).size());
        // A ends with 100 + 30 and B with 100 − 30.
        assertEquals("130.00", balance());
        assertEquals("70.00", asB("getBalance", "me", b).getString("data"));
        String history = asB("getMsgHistory", "me", b, "targetId", a, "convType", "1", "pageSize", "20", "lastMsgId", "").toString();
        assertTrue(history, history.contains("\"messagetype\":\"20\""));
    }

    /** Sends a group red packet from the group chat's "+" panel; equal switches to the equal split. Returns its id. */
    String sendToGroup(ChatGroupActivity chat, String count, String amount, boolean equal) throws Exception {
        plus(chat, R.id.red_packet);
        SendRedPackageGroupActivity send = open(SendRedPackageGroupActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        await(() -> text(send, R.id.tv_balance).contains("100.00"));
        if (equal) {
            // The switch is tapped once before the count and amount are typed; without it the
            // packet is sent as the other kind.
            send.findViewById(R.id.change_type).performClick();
        }
        ((EditText) send.findViewById(R.id.red_packet_count)).setText(count);
        ((EditText) send.findViewById(R.id.edit_sendMoney)).setText(amount);
        ((EditText) send.findViewById(R.id.edit_message)).setText("抢红包啦");
        send.findViewById(R.id.send).performClick();
        pay("123456");
        await(send::isFinishing);
        List<ImMessage>[] got = new List[1];
        // Group messages are found by fromid equal to the group id; the wait ends once the sent
        // packet is stored locally.
        await(() -> !(got[0] = ImMessage.find(ImMessage.class, "message_type = ? and fromid = ?", "17", group)).isEmpty());
        return new JSONObject(got[0].get(0).getContent()).getString("redPacketId");
    }

    @Test
    public void aLuckyGroupRedPacketReachesEveryMember() throws Exception {
        friends();
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("groupid", Long.parseLong(group)));
        // Three packets sharing 10 in total, without the equal switch.
        String id = sendToGroup(chat, "3", "10", false);
        // Only the total of 10 leaves A's balance.
        assertEquals("90.00", balance());
        String history = asB("getMsgHistory", "me", b, "targetId", group, "convType", "2", "pageSize", "20", "lastMsgId", "").toString();
        assertTrue(history, history.contains(id));
        JSONObject packet = asB("getRedPacketHistory", "redPacketId", id, "me", b).getJSONObject("data").getJSONObject("redPacket");
        // The server records the kind as type "1" with 3 packets.
        assertEquals("1", packet.getString("redPacketType"));
        assertEquals("3", packet.getString("redPacketCount"));
        chat = open(ChatGroupActivity.class, new Intent().putExtra("groupid", Long.parseLong(group))); // back in the group later
        // A fresh chat screen loads the group messages again; A's own packet is a TO_USER bubble,
        // and tapping it opens the details directly.
        tap(chat, R.id.chat_group_list, ChatGroupRecyclerAdapter.TO_USER_REDPACKET, R.id.relative_redpacket);
        RedPackageDetailsActivity details = next(RedPackageDetailsActivity.class);
        // None of the 3 packets has been taken, so 0.00 of 10.0 is shown.
        assertEquals("已领取0/3个，共0.00/10.0元", text(details, R.id.already_get_count));
    }

    /**
     * Waits for the open button of the red packet dialog and taps it, then waits for the details. The one-to-one chat
     * opens 1 s later; the group chat spins the button until it is gone (ToolsUtils.startAnimal restarts itself), and
     * Robolectric runs view animations without a clock, so frames wait for the clock until the spin is stopped.
     */
    static RedPackageDetailsActivity openDialog(boolean later) {
        View[] open = new View[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.red_open) != null) {
                    open[0] = d.findViewById(R.id.red_open);
                }
            }
            return open[0] != null;
        });
        // Frames are paused only for the group case, whose spin restarts itself; the one-to-one
        // case needs the clock running for its delay.
        ShadowChoreographer.setPaused(!later);
        open[0].performClick();
        if (later) {
            // 1100 ms passes the 1 s delay with a margin.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        RedPackageDetailsActivity details = next(RedPackageDetailsActivity.class);
        open[0].clearAnimation();
        ShadowChoreographer.setPaused(false);
        // Lets the frames held back while paused run once the spin has been cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return details;
    }

    @Test
    public void anEqualSplitGroupPacketSharesEvenlyAndItsDetailsAddUpOnceEmpty() throws Exception {
        friends();
        // B's two equal packets cost 3 each: his balance falls from 100 to 94, so the amount is
        // per packet and 6 in total.
        String id = asB("sendRedPacket", "redPacketType", "2", "me", b, "count", "2", "message", "平分", "targetId", group, "convType", "2", "amount", "3")
                .getString("data");
        assertEquals("94.00", asB("getBalance", "me", b).getString("data"));
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("groupid", Long.parseLong(group)));
        tap(chat, R.id.chat_group_list, ChatGroupRecyclerAdapter.FROM_USER_REDPACKET, R.id.relative_redpacket);
        // The group dialog opens without the delay and shows A's 3.00.
        assertEquals("3.00", text(openDialog(false), R.id.money));
        // B takes the second share, which empties the packet.
        assertEquals("3.00", asB("openRedPacket", "redPacketId", id, "me", b).getString("data"));
        tap(chat, R.id.chat_group_list, ChatGroupRecyclerAdapter.FROM_USER_REDPACKET, R.id.relative_redpacket);
        RedPackageDetailsActivity details = next(RedPackageDetailsActivity.class);
        String said = text(details, R.id.already_get_count);
        // The details give 2 packets totalling 6.0 and a time it took to empty, one or two digits
        // long.
        assertTrue(said, said.matches("2个红包共6\\.0元，\\d{1,2}被抢光"));
        // Both receivers, A and B, are listed.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // A gains one 3.00 share.
        assertEquals("103.00", balance());
    }

    @Test
    public void askingTheGroupToSplitABillSendsEachShare() throws Exception {
        friends();
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("groupid", Long.parseLong(group)));
        plus(chat, R.id.aa_collection);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        SendAAActivity ask = open(SendAAActivity.class, started.intent);
        ((EditText) ask.findViewById(R.id.ed_nums)).setText("3");
        ((EditText) ask.findViewById(R.id.ed_money)).setText("100");
        ((EditText) ask.findViewById(R.id.ed_content)).setText("聚餐");
        // Three people counting A, so 2 others are asked.
        assertEquals("向其他2人，每人收", text(ask, R.id.tv_amtnums));
        // 100 over 3 is 33.333…, shown as 33.34.
        assertEquals("33.34元", text(ask, R.id.tv_amtmoney));
        ask.findViewById(R.id.sure_bt).performClick();
        back(chat, started, ask);
        String[] history = new String[1];
        // The ask reaches the server asynchronously, so B's group history is polled until a
        // message of type "40" appears.
        await(() -> {
            try {
                history[0] = asB("getMsgHistory", "me", b, "targetId", group, "convType", "2", "pageSize", "20", "lastMsgId", "").toString();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return history[0].contains("\"messagetype\":\"40\"");
        });
        // The content is stored as an escaped JSON string inside the history, so the share is
        // matched with escaped quotes.
        assertTrue(history[0], history[0].contains("\\\"amt\\\":\\\"33.34\\\"") && history[0].contains("聚餐"));
    }

    /** B asks the group for a 30.0 share of 90 over his own socket; returns the message. */
    JSONObject askFromB() throws Exception {
        // B's own socket, on the socket server's port 9092, with the part of his token after "|"
        // and a device value.
        Socket socket = IO.socket("http://127.0.0.1:9092?token=" + bToken.split("\\|")[1] + "&device=1");
        socket.connect();
        JSONObject m = new JSONObject();
        for (String k : new String[]{"version", "devType", "geoId", "status"}) {
            m.put(k, "1");
        }
        // A random msgId lets the tests find this exact message in A's local store later.
        m.put("msgId", UUID.randomUUID().toString()).put("fromId", b).put("fromType", "2").put("destId", group).put("messageType", "40")
                .put("content", "{\"msg\":\"聚餐\",\"totalAmt\":\"90\",\"counts\":\"3\",\"amt\":\"30.0\"}")
                .put("sendTime", System.currentTimeMillis() + "").put("receiveTime", System.currentTimeMillis() + "").put("fromName", "阿明")
                .put("imageIconUrl", "").put("groupName", "一家人").put("ext", "{\"name\":\"一家人\",\"url\":\"\"}");
        boolean[] acked = new boolean[1];
        // Blocks until the server acknowledges the "chat" event; closing the socket before that
        // could lose the message.
        socket.emit("chat", m, (Ack) args -> acked[0] = true);
        await(() -> acked[0]);
        socket.close();
        return m;
    }

    @Test
    public void payingAFriendsShareMarksItPaidAndPaysThem() throws Exception {
        friends();
        JSONObject m = askFromB();
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("groupid", Long.parseLong(group)));
        // B's ask arrives as a FROM_USER_AA bubble.
        tap(chat, R.id.chat_group_list, ChatGroupRecyclerAdapter.FROM_USER_AA, R.id.relative_transfer);
        AAActivity aa = next(AAActivity.class);
        assertEquals("30.0元", text(aa, R.id.tv_money));
        // The summary is built from counts 3 and totalAmt 90 in the message content.
        assertEquals("3人共90元", text(aa, R.id.tv_discribe));
        assertEquals("AA支付", text(aa, R.id.sure_bt));
        aa.findViewById(R.id.sure_bt).performClick();
        // Here the manual confirm is the path under test, so the payment must go through once.
        pay("123456").findViewById(R.id.pay_commit).performClick();
        await(aa::isFinishing);
        // The original ask is marked paid in A's local store, and exactly one message of type
        // "1111111" is added.
        assertTrue(ImMessage.find(ImMessage.class, "msg_id = ?", m.getString("msgId")).get(0).isPayed());
        assertEquals(1, ImMessage.find(ImMessage.class, "message_type = ?", "1111111").size());
        // A pays the 30.0 share: A goes from 100 to 70 and B from 100 to 130.
        assertEquals("70.00", balance());
        assertEquals("130.00", asB("getBalance", "me", b).getString("data"));
    }

    /** An ask read back from the server's group history (none kept on this phone) shows as an ask, not as its text. */
    @Test
    public void anAskFromTheGroupHistoryShowsAsAnAsk() throws Exception {
        friends();
        String id = askFromB().getString("msgId");
        // Waits until A has stored the ask, then deletes every local message, so the chat can show
        // it only from the server's history.
        await(() -> ImMessage.find(ImMessage.class, "msg_id = ?", id).size() > 0);
        ImMessage.deleteAll(ImMessage.class);
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("groupid", Long.parseLong(group)));
        tap(chat, R.id.chat_group_list, ChatGroupRecyclerAdapter.FROM_USER_AA, R.id.relative_transfer);
        assertEquals("30.0元", text(next(AAActivity.class), R.id.tv_money));
    }

    @Test
    public void theRedPacketScreenRefusesAnEmptyAmountATooLargeOneAShortBalanceAndAWrongPassword() throws Exception {
        friends();
        // Opened directly with a destid, not through a chat, since only the screen's own checks
        // are tested.
        SendOrdinaryRedPacket send = open(SendOrdinaryRedPacket.class, new Intent().putExtra("destid", Long.parseLong(b)));
        await(() -> text(send, R.id.tv_balance).contains("100.00"));
        EditText money = send.findViewById(R.id.edit_sendMoney);
        View button = send.findViewById(R.id.send);
        money.setText("");
        // An empty amount leaves the button disabled.
        assertFalse(button.isEnabled());
        money.setText("1500");
        // Over the 1000 limit the button shows the refusal and stays disabled.
        assertEquals("单个红包不能超过1000", text(send, R.id.send));
        assertFalse(button.isEnabled());
        money.setText("150");
        // 150 is under the limit but more than A's 100, so the short-balance text shows.
        assertEquals("余额不足", text(send, R.id.send));
        assertFalse(button.isEnabled());
        money.setText("5");
        assertTrue(button.isEnabled());
        button.performClick();
        // A wrong password must bring up an alert with the wrong-password message; the last
        // matching dialog is used.
        pay("111111");
        android.support.v7.app.AlertDialog[] wrong = new android.support.v7.app.AlertDialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View message = d.findViewById(android.R.id.message);
                if (d.isShowing() && message instanceof TextView && "支付密码错误".contentEquals(((TextView) message).getText())) {
                    wrong[0] = (android.support.v7.app.AlertDialog) d;
                }
            }
            return wrong[0] != null;
        });
        // The negative button leads to NewPasswordActivity with the change extra set to 121, while
        // the send screen stays open.
        wrong[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(121, started(NewPasswordActivity.class).getIntExtra("change", 0));
        assertFalse(send.isFinishing());
        // The failed attempt takes nothing, so the balance is still 100.00.
        assertEquals("100.00", balance());
    }
}
