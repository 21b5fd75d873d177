/*
 * Robolectric tests that drive the app's settings and profile screens against a local server, then
 * check what the screens show and what the server stores or pushes. Each test registers fresh
 * accounts through the inherited helpers and logs one of them in through the main screen. It then
 * taps views and passes activity results back with receiveResult. Other users are played by
 * socket.io clients and form POSTs built by the helpers at the bottom. Every socket those helpers
 * open goes into one list, which the @After method disconnects, and that method also clears the
 * static App.token so the next test starts logged out.
 */
package com.velrodex.easy.miaoxin.jobs;

import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.awaitStarted;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.befriend;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.click;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.clickDialog;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.fragment;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.main;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.rowWith;
import static com.velrodex.easy.miaoxin.jobs.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.*;
import com.velrodex.easy.miaoxin.uis.fragments.MessageFragment;
import com.velrodex.easy.miaoxin.uis.fragments.SetFragment;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.data.PrefsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

public class SettingsJobsTest extends ServerCase {
    /**
     * Every socket opened by socket(phone) is added here so closeSockets can disconnect it; JUnit
     * builds a new instance for each test, so the list never spans two tests.
     */
    private final List<Socket> sockets = new ArrayList<>();

    @After
    public void closeSockets() {
        for (Socket s : sockets) {
            s.disconnect();
        }
        // App.token is static, so without this reset a login made in one test would still be in
        // force in the next.
        App.token = null;
    }

    /** Nickname, signature, sex, region and head are stored by the server, and a friend hears of them (26). */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void editingMyProfileSavesItAndTellsMyFriends() throws Exception {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "旧名"), bId = register(b, "secret1", "好友");
        befriend(a, b, bId, aId);
        // Listening starts before any edit so that no push of that type is missed; the returned
        // list is filled from the socket's thread while the test reads it.
        List<JSONObject> heard = listen(b, 26);
        MainActivity main = main(a, "secret1");
        click(main.findViewById(R.id.set_layout));
        click(fragment(main, SetFragment.class).getView().findViewById(R.id.linear_nick));
        // The profile screen is built from the intent the me tab actually started, so it receives
        // the same extras the app passes.
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        alter(info, R.id.linear_nick, "新名字");
        alter(info, R.id.linear_sign, "天天开心");
        click(info.findViewById(R.id.linear_sex));
        Intent toSex = shadowOf(info).getNextStartedActivity();
        SexSelectActivity sex = Robolectric.buildActivity(SexSelectActivity.class, toSex).setup().get();
        click(sex.findViewById(R.id.select_female));
        click(sex.findViewById(R.id.right_commit));
        // The sex screen's result code and intent are handed to the profile by hand; without this
        // step the chosen sex would never reach the profile.
        shadowOf(info).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        click(info.findViewById(R.id.linear_city));
        // Confirming the region dialog keeps whatever region it preselects; the test reads that
        // text back instead of choosing one, and later only checks that the stored city is
        // contained in it.
        clickDialog(Dialog.BUTTON_POSITIVE);
        String region = ((TextView) info.findViewById(R.id.city)).getText().toString();
        click(info.findViewById(R.id.linear_head));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        click(pager.findViewById(R.id.tv_change));
        // The head is replaced by a generated PNG, returned under request code 1004 in the same
        // list extra the image picker fills.
        ArrayList<ImageItem> items = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.path = picture().getPath();
        items.add(item);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        long wait = System.currentTimeMillis() + 1500; // the picked head is compressed in the background
        await(() -> System.currentTimeMillis() > wait);
        click(info.findViewById(R.id.right_commit));
        // The profile finishes itself after the commit; the stored user is read only after that.
        await(info::isFinishing);

        UserEntivity me = ToolsUtils.getUser();
        assertEquals("新名字", me.getName());
        assertEquals("天天开心", me.getSign());
        assertEquals("女", me.getSex());
        assertTrue(region.contains(me.getCity()));
        assertTrue(me.getHeadUrl().startsWith("http://127.0.0.1:8866/files/"));
        // Two pushes of that type are expected; the checks are made on the later one, whose
        // content is itself a JSON string carrying the new profile.
        await(() -> heard.size() == 2);
        JSONObject last = heard.get(1), told = new JSONObject(last.getString("content"));
        assertEquals(bId, last.getString("fromId"));
        assertEquals(aId, told.getString("id"));
        assertEquals("新名字", told.getString("name"));
        assertEquals("天天开心", told.getString("sign"));
        assertEquals(me.getCity(), told.getString("city"));
        assertEquals(me.getHeadUrl(), told.getString("headUrl"));
    }

    /** The editors' rules: a nickname refuses special characters, a signature takes them but no emoji; an empty text is not handed back. */
    @Test
    public void theNicknameAndSignatureEditorsFilterTheirText() {
        AlterNickSign nick = Robolectric.buildActivity(AlterNickSign.class, new Intent().putExtra("state", PersonalInformationActivity.REQUEST_NICK)).setup().get();
        EditText nickText = nick.findViewById(R.id.alter_edit);
        nickText.setText("小明!");
        // The nickname editor drops the whole text when it contains a refused character, so the
        // field is empty and the commit below only shows a toast instead of finishing.
        assertEquals("", nickText.getText().toString());
        click(nick.findViewById(R.id.right_commit));
        assertEquals(nick.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        AlterNickSign sign = Robolectric.buildActivity(AlterNickSign.class, new Intent().putExtra("state", PersonalInformationActivity.REQUEST_SIGN)).setup().get();
        EditText signText = sign.findViewById(R.id.alter_edit);
        signText.setText("开心\ud83d\ude00");
        // The emoji clears the whole field, while the '!' that the nickname editor refused is kept
        // here.
        assertEquals("", signText.getText().toString());
        signText.setText("开心!");
        assertEquals("开心!", signText.getText().toString());
        // Three characters typed leave 47, so the signature allows 50 characters.
        assertEquals("还可以输入47个字符", ((TextView) sign.findViewById(R.id.tv_tips)).getText().toString());
    }

    /** The three switches are stored on the server, which then hides my number and lets requests through; the app stops notifying; share the app. */
    @Test
    public void privacySwitchesAreObeyedByTheServerAndTheApp() throws Exception {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "隐私"), bId = register(b, "secret1", "路人");
        main(a, "secret1");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        click(privacy.findViewById(R.id.is_find_by_phone)); // a user's taps come after the screen has answered the last one
        // Each tap is followed by a wait until the stored user reflects it, so the three switches
        // reach the server one at a time.
        await(() -> "0".equals(ToolsUtils.getUser().getSearchMobile()));
        click(privacy.findViewById(R.id.is_verify));
        await(() -> "0".equals(ToolsUtils.getUser().getNeedAuth()));
        click(privacy.findViewById(R.id.is_notification));
        await(() -> "0".equals(ToolsUtils.getUser().getNewNotification()));
        // The notification switch is also mirrored in a preference, which holds "2" after it is
        // switched off.
        assertEquals("2", new PrefsUtils(App.getInstance(), "newnotifiction").get("newnotifiction", ""));

        String mine = App.token;
        // App.token is swapped for the other user's token so these PGService calls run as that
        // user; the next lines then see no match for the hidden number, and the friend request
        // comes back through the error path with that message, before the token is put back.
        App.token = call(PGService.getInstance().doLogin(b, "secret1")).value.getToken();
        assertEquals(0, call(PGService.getInstance().queryUser(bId, a)).value.getInfo().size());
        assertTrue(call(PGService.getInstance().requestFriend("1", aId, bId)).error.getDisplayMessage().contains("已添加为好友"));
        App.token = mine;
        NotificationManager notices = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        say(b, bId, aId, "悄悄话");
        // The message is first awaited in the local store, so the notification count is checked
        // only after the message has been handled.
        await(() -> MessageEntivity.count(MessageEntivity.class, "content=?", new String[]{"悄悄话"}) == 1);
        assertEquals(0, shadowOf(notices).size());
        click(privacy.findViewById(R.id.is_notification));
        await(() -> "1".equals(ToolsUtils.getUser().getNewNotification()));
        say(b, bId, aId, "大声说");
        // Once notifications are switched back on, the next message raises exactly one
        // notification.
        await(() -> shadowOf(notices).size() == 1);

        click(privacy.findViewById(R.id.fankui_list));
        Intent share = shadowOf(privacy).getNextStartedActivity();
        // Sharing goes through a chooser; the invite text is in the intent it wraps, not in the
        // chooser itself.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("邀请你一起来畅聊"));
    }

    /** From the me tab, a bad ID number is refused, a good one with the SMS code is sent; the status is then pending. */
    @Test
    public void realNameVerificationEndsPending() {
        String a = newPhone();
        register(a, "secret1", "实名");
        MainActivity main = main(a, "secret1");
        click(main.findViewById(R.id.set_layout));
        View me = fragment(main, SetFragment.class).getView();
        click(me.findViewById(R.id.real_name_approve));
        // The me tab opens the shared password screen with a type extra that puts it in real-name
        // mode.
        Intent intent = awaitStarted(NewPasswordActivity.class);
        NewPasswordActivity auth = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        assertEquals(auth.getString(R.string.real_name_approve), intent.getStringExtra("type"));
        type(auth, R.id.phone_number, a);
        click(auth.findViewById(R.id.get_sign));
        // The button reading 60s means the code request was answered and the countdown started;
        // only then is the code fetched from the server and typed.
        await(() -> "60s".contentEquals(((TextView) auth.findViewById(R.id.get_sign)).getText()));
        type(auth, R.id.auth_code, call(PGService.getInstance().getValidateNum(a)).value.getInfo());
        // In this mode the two password fields take the real name and the ID number.
        type(auth, R.id.password, "张三");
        type(auth, R.id.again_password, "110105194912310021");
        click(auth.findViewById(R.id.sure));
        // The first number differs from the accepted one only in its last character, and the
        // screen's own check refuses it with this toast.
        assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.again_password, "11010519491231002X");
        click(auth.findViewById(R.id.sure));
        await(auth::isFinishing);
        assertEquals(auth.getString(R.string.data_already_commit_please_wait_approve), ShadowToast.getTextOfLatestToast());
        // After submission the stored user's auth state is 1, which the me tab then answers with a
        // toast instead of opening the form.
        assertEquals(1, ToolsUtils.getUser().getIsAuth());
        click(me.findViewById(R.id.real_name_approve));
        await(() -> main.getString(R.string.set_renzheng_y_n).equals(ShadowToast.getTextOfLatestToast()));
        // A freshly built screen shows the pending label on its button and the name already sent.
        NewPasswordActivity again = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        assertEquals("审核中", ((TextView) again.findViewById(R.id.sure)).getText().toString());
        assertEquals("张三", ((TextView) again.findViewById(R.id.password)).getText().toString());
    }

    /** Feedback and report reach the server; an empty text is not sent; the terms page comes from this machine. */
    @Test
    public void feedbackAndReportAreSentAndTheTermsComeFromTheServer() throws Exception {
        String a = newPhone();
        register(a, "secret1", "反馈");
        main(a, "secret1");
        // With tag 11 the screen is the feedback form; built with no extras further down, the same
        // class is the report form.
        FanKuiActivity feedback = Robolectric.buildActivity(FanKuiActivity.class, new Intent().putExtra("tag", 11)).setup().get();
        // A text of spaces counts as empty and is refused before anything is sent.
        type(feedback, R.id.tv_text, "   ");
        click(feedback.findViewById(R.id.tb_tj));
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.tv_text, "聊天记录加载慢");
        click(feedback.findViewById(R.id.tb_tj));
        await(() -> "感谢您的问题反馈,我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        FanKuiActivity report = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        assertEquals("投诉和举报", ((TextView) report.findViewById(R.id.pre_tv_title)).getText().toString());
        type(report, R.id.tv_text, "此人发广告");
        click(report.findViewById(R.id.tb_tj));
        await(() -> "感谢您的问题举报,我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        click(report.findViewById(R.id.tv_jubao));
        Intent terms = shadowOf(report).getNextStartedActivity();
        String url = terms.getStringExtra("url");
        // The terms URL is built from the server_url resource, so the test can fetch the same page
        // itself and expect status 200 and the terms text.
        assertEquals(report.getString(R.string.server_url) + "wmsMobile/help/page05.html", url);
        TiaokuanActivity page = Robolectric.buildActivity(TiaokuanActivity.class, terms).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.screen_web)).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("服务条款"));
    }

    /** About us shows the version and the app's text; the privacy policy shows its asset page. */
    @Test
    public void aboutUsAndThePrivacyPolicyShowTheirPages() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("喵信 1.0", ((TextView) about.findViewById(R.id.current_version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tvContent)).getText().toString().startsWith("     APP名称：喵信"));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The policy page is loaded from the app's assets, not from the server.
        assertEquals("file:////android_asset/PrivacyPolicy.html", shadowOf((WebView) policy.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    /** An announcement arrives as a conversation row (51) that opens the announcements, read from getTongzhi. */
    @Test
    public void anAnnouncementOpensTheNoticeList() throws Exception {
        String a = newPhone();
        register(a, "secret1", "公告");
        MainActivity main = main(a, "secret1");
        ListView none = Robolectric.buildActivity(NewsActivity.class).setup().get().findViewById(R.id.screen_list);
        await(() -> none.getAdapter() != null); // no announcement yet: the list is empty, not the row kept for them
        assertEquals(0, none.getAdapter().getCount());
        // The announcement is posted with no token, as the operator would.
        post("admin/notice", null, "title", "系统维护", "content", "今晚十点维护一小时");
        MessageFragment list = fragment(main, MessageFragment.class);
        RecyclerView rows = ((SuperRecyclerView) list.getView().findViewById(R.id.message_list)).getRecyclerView();
        await(() -> rowOf(rows, "今晚十点维护一小时") != null);
        // The row is clicked through the fragment's handler with its adapter position, as the
        // list's own listener would call it.
        list.onMessageListClick(rowOf(rows, "今晚十点维护一小时"), rows.getChildAdapterPosition(rowOf(rows, "今晚十点维护一小时")));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ListView shown = news.findViewById(R.id.screen_list);
        await(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        View row = shown.getAdapter().getView(0, null, shown);
        assertEquals("系统维护", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().startsWith("今晚十点维护一小时\n"));
        // Opening the announcements resets the unread count kept on the stored conversation row of
        // that type.
        assertEquals(0, MessageEntivity.find(MessageEntivity.class, "type=?", "51").get(0).getMessageNum());
    }

    /** A payment received (39) shows as a row that opens the payment notices with its amount. */
    @Test
    public void aPaymentReceivedOpensThePaymentNotices() throws Exception {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "收款"), bId = register(b, "secret1", "付款");
        MainActivity main = main(a, "secret1");
        String key = call(PGService.getInstance().doLogin(b, "secret1")).value.getToken();
        String pwd = com.yuyh.library.utils.data.safe.MD5.MD532("123456");
        // The payer first needs a pay password and money: it sets the password, creates a WeChat
        // order for 20, reports that order paid to the notify address, and only then pays 12.5 to
        // a.
        post("api/setPayPwd", key, "payPwd", pwd, "me", bId, "smsCode", "");
        String order = new JSONObject(post("api/weixinPay", key, "me", bId, "amount", "20")).getJSONObject("data").getString("orderId");
        post("notify/wxpay", null, "out_trade_no", order);
        assertTrue(post("php/paymoney", key, "amount", "12.5", "receiverId", aId, "me", bId, "payPwd", pwd).contains("付款成功"));
        MessageFragment list = fragment(main, MessageFragment.class);
        RecyclerView rows = ((SuperRecyclerView) list.getView().findViewById(R.id.message_list)).getRecyclerView();
        await(() -> rowWith(rows, R.id.nick, "支付通知") != null);
        View paid = rowWith(rows, R.id.nick, "支付通知");
        list.onMessageListClick(paid, rows.getChildAdapterPosition(paid));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        AccountActivity notices = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        ListView shown = notices.findViewById(R.id.screen_list);
        assertEquals(1, shown.getAdapter().getCount());
        View row = shown.getAdapter().getView(0, null, shown);
        // The amount is shown with two decimals, so 12.5 is displayed as ¥12.50.
        assertEquals(notices.getString(R.string.daozhang) + "  ¥12.50", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().startsWith("付款"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the nickname or signature editor from the profile, types the text and hands its answer back. */
    private static void alter(PersonalInformationActivity info, int entry, String text) {
        click(info.findViewById(entry));
        Intent intent = shadowOf(info).getNextStartedActivity();
        AlterNickSign editor = Robolectric.buildActivity(AlterNickSign.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.alter_edit)).setText(text);
        click(editor.findViewById(R.id.right_commit));
        shadowOf(info).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Finds the list row whose content view shows the text; returns null until that row has been
     * bound.
     */
    private static View rowOf(RecyclerView rows, String text) {
        return rowWith(rows, R.id.content, text);
    }

    /** The other user's socket (his app), keeping the pushes of one type. */
    private List<JSONObject> listen(String phone, int messageType) throws Exception {
        Socket s = socket(phone);
        List<JSONObject> heard = new CopyOnWriteArrayList<>();
        s.on("chat", args -> {
            JSONObject m = (JSONObject) args[0];
            if (String.valueOf(messageType).equals(m.optString("messageType"))) {
                heard.add(m);
            }
        });
        return heard;
    }

    /**
     * One socket per phone, reused by say, so repeated messages from the same user need only one
     * login.
     */
    private final java.util.Map<String, Socket> talking = new java.util.HashMap<>();

    private Socket socket(String phone) throws Exception {
        // The socket query sends only the part of the login token after '|'; a token of the form
        // "id|rest" sends "rest".
        String key = call(PGService.getInstance().doLogin(phone, "secret1")).value.getToken().split("\\|")[1];
        IO.Options o = new IO.Options();
        // forceNew gives each user a connection of its own instead of one shared with other
        // sockets to the same server.
        o.forceNew = true;
        o.query = "token=" + key;
        Socket s = IO.socket("http://127.0.0.1:9092", o);
        sockets.add(s);
        s.connect();
        // Returning only once connected means no push sent afterwards can be missed.
        await(s::connected);
        return s;
    }

    /** The other user sends a text over socket.io, as his app would. */
    private void say(String phone, String from, String to, String text) throws Exception {
        Socket s = talking.containsKey(phone) ? talking.get(phone) : socket(phone); // one login, one socket: a second login would end the first
        talking.put(phone, s);
        // The message id uses System.nanoTime so that each message sent by the test has its own
        // id.
        JSONObject m = new JSONObject().put("version", "1").put("devType", "1").put("geoId", "0").put("msgId", "m" + System.nanoTime())
                .put("fromId", from).put("fromType", "1").put("destId", to).put("content", text).put("messageType", "2")
                .put("sendTime", System.currentTimeMillis() + "").put("fromName", "路人").put("imageIconUrl", "");
        // A one-element array lets the ack lambda set a flag; waiting for it means the server has
        // taken the message before the test looks for it on the receiving side.
        boolean[] acked = new boolean[1];
        s.emit("chat", m, (io.socket.client.Ack) args -> acked[0] = true);
        await(() -> acked[0]);
    }

    /** A form POST to the stand-in server as another client (the other user's app, the provider, the operator). */
    private static String post(String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv is read as key, value pairs and only the values are URL-encoded; ("a","1","b","x y")
        // gives "a=1&b=x+y", and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8866/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any answer not starting with code 1 fails the test, with the whole answer as the failure
        // message.
        assertTrue(answer, answer.startsWith("{\"code\":1"));
        return answer;
    }

    /**
     * A solid-colored 64x64 PNG written to the cache directory; each call overwrites the same
     * file.
     */
    private static File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
