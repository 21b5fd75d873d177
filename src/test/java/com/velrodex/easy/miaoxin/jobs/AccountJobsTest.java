/*
 * End-to-end tests of the account screens and the main tabs, run against the server that
 * ServerCase's tests talk to. Each test registers fresh phone numbers through ServerCase.register,
 * drives real activities built by Robolectric, and waits on the main looper with await until
 * toasts, started intents, dialogs or list rows show the server's answer. The helpers share the
 * static App.token: befriend and the direct PGService calls swap in another user's token and set
 * it back, so that the app's own later calls carry the right account. closeSocket clears the
 * socket, token and authorization flag after each test, and is also called inside a test to act as
 * a restart of the app.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lzy.imagepicker.bean.ImageItem;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.*;
import com.velrodex.easy.miaoxin.uis.fragments.FindFragment;
import com.velrodex.easy.miaoxin.uis.fragments.FriendFragment;
import com.velrodex.easy.miaoxin.uis.fragments.GroudFragment;
import com.velrodex.easy.miaoxin.uis.fragments.MessageFragment;
import com.velrodex.easy.miaoxin.uis.fragments.SetFragment;
import com.velrodex.easy.miaoxin.uis.fragments.WebFragment;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Every test here needs the server running, and it creates its own accounts with newPhone, so
 * tests do not depend on each other's data.
 */
public class AccountJobsTest extends ServerCase {

    @After
    public void closeSocket() {
        if (App.socket != null) {
            App.socket.disconnect();
            App.socket = null;
        }
        App.token = null;
        // authorizationOpensSqActivityInsteadOfMain sets this flag, and a later test's login would
        // otherwise open SqActivity instead of the main screen.
        App.getInstance().isaccesslogin = false;
    }

    @Test
    public void aRegisteredAccountLogsInThroughPGService() {
        String phone = newPhone();
        assertNotNull(register(phone, "secret1", "小明"));
        LoginEntivity login = call(PGService.getInstance().doLogin(phone, "secret1")).value;
        // The token carries a part after a '|'; say() splits on that character and uses the second
        // part as the socket.io query key.
        assertTrue(login.getToken().contains("|"));
        assertEquals("127.0.0.1", login.getImServerUrl());
    }

    @Test
    public void aWrongPasswordAndAnUnknownNumberAreRefusedWithTheirCodes() {
        String phone = newPhone();
        register(phone, "secret1", "小红");
        // The server's refusal codes are 3 for a wrong password and 2 for a number with no
        // account; the password tests below rely on the same code 3.
        assertEquals(3, call(PGService.getInstance().doLogin(phone, "wrong11")).error.getCode());
        assertEquals(2, call(PGService.getInstance().doLogin(newPhone(), "secret1")).error.getCode());
    }

    /** The login screen's own checks and the messages of codes 2 and 3. */
    @Test
    public void theLoginScreenOpensTheMainScreenAndKeepsTheAccount() {
        String phone = newPhone();
        String id = register(phone, "secret1", "小刚");
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        // Only the phone is typed here, so the screen refuses locally and shows its toast within
        // the click's idle; no await is needed.
        click(login.findViewById(R.id.login_btn));
        assertEquals(login.getString(R.string.please_import_psd), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "wrong11");
        click(login.findViewById(R.id.login_btn));
        // A wrong password needs a server round trip, so the toast is polled for instead of read
        // at once.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_phone, newPhone());
        click(login.findViewById(R.id.login_btn));
        await(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "secret1");
        click(login.findViewById(R.id.login_btn));
        // The login saves the account before it starts the main screen, so the user id and the
        // saved mobile can be checked right after.
        awaitStarted(MainActivity.class);
        assertEquals(id, App.getInstance().myuserid);
        assertEquals(phone, ToolsUtils.getUser().getMobile());
    }

    /** A saved account logs in by itself; after logging out the start opens the login screen. */
    @Test
    public void theStartLogsInWithTheSavedAccountUntilLogout() {
        String phone = newPhone();
        register(phone, "secret1", "小东");
        main(phone, "secret1");
        // Without the socket or token, StartActivity has to log in again from what was saved.
        closeSocket(); // the app is closed and started again
        Robolectric.buildActivity(StartActivity.class).setup().get();
        awaitStarted(MainActivity.class);
        // Waiting for the connection makes sure the logout below has a live socket to close.
        await(() -> App.socket != null && App.socket.connected());

        // Log out from the privacy screen.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        click(privacy.findViewById(R.id.exit));
        // The exit button only asks first; the positive button of the newest dialog confirms.
        clickDialog(Dialog.BUTTON_POSITIVE);
        Intent login = awaitStarted(LoginActivity.class);
        // CLEAR_TASK drops the logged-in screens so that Back cannot return to them.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(App.socket);
        Robolectric.buildActivity(StartActivity.class).setup().get();
        // Once logged out, StartActivity picks the login screen during setup itself, so the intent
        // is read without waiting.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The start's first focus asks for the version the back office last published: none yet, an optional, a forced one. */
    @Test
    public void theUpdateCheckOffersTheVersionTheBackOfficePublished() throws Exception {
        String phone = newPhone();
        register(phone, "secret1", "小新");
        main(phone, "secret1");
        // No newer version is published yet, so startWithFocus finds no update dialog and returns
        // null.
        assertNull(startWithFocus());
        // Publishes version code 2 as optional through the server's admin path; the next start
        // must offer it with a cancel button.
        RedPacketJobsTest.post("admin/version", null, "versionCode", "2", "versionName", "1.1", "content", "修复若干问题", "force", "false", "url", "http://127.0.0.1:8866/files/v2.apk");
        android.app.AlertDialog optional = startWithFocus();
        assertEquals("修复若干问题", ((TextView) optional.findViewById(android.R.id.message)).getText().toString());
        assertEquals("取消", optional.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        RedPacketJobsTest.post("admin/version", null, "versionCode", "3", "versionName", "2.0", "content", "必须更新", "force", "true", "url", "http://127.0.0.1:8866/files/v3.apk");
        android.app.AlertDialog forced = startWithFocus();
        // A forced update gets a different negative button, so the user cannot skip it.
        assertEquals("返回", forced.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        clickDialog(Dialog.BUTTON_POSITIVE);
        // Confirming the forced update starts an intent whose data is the published download URL;
        // the poll discards other started intents until that one appears.
        await(() -> {
            Intent i = nextStarted();
            return i != null && "http://127.0.0.1:8866/files/v3.apk".equals(i.getDataString());
        });
        // Later tests start the app too, and a newer published version would put an update dialog
        // in their way.
        RedPacketJobsTest.post("admin/version", null, "versionCode", "1", "versionName", "1.0", "content", "", "force", "false", "url", ""); // the app's own again, for the tests after
    }

    /** The app started again (a new process knows no version yet), its start screen given window focus as Android does. */
    private android.app.AlertDialog startWithFocus() throws Exception {
        // Clearing UpdateVersionService.latest makes the await below wait for a fresh answer from
        // the server, not for the value a previous start left.
        closeSocket();
        java.lang.reflect.Field latest = com.velrodex.easy.miaoxin.updateversion.UpdateVersionService.class.getDeclaredField("latest");
        latest.setAccessible(true);
        latest.set(null, null);
        // Robolectric does not give window focus on its own, and the version check only runs on
        // the first focus, so it is called by hand.
        Robolectric.buildActivity(StartActivity.class).setup().get().onWindowFocusChanged(true);
        await(() -> {
            try {
                return latest.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The latest dialog may be the login's ProgressDialog, or null if nothing was shown; both
        // count as no update offered, since instanceof fails on null and casting null gives null.
        Dialog shown = ShadowDialog.getLatestDialog(); // not the login's progress
        return shown instanceof android.app.ProgressDialog ? null : (android.app.AlertDialog) shown;
    }

    /** No WeChat app here, so the button stops at the SDK; a saved openid makes the start try weixinLogin, then the saved password. */
    @Test
    public void weixinLoginStopsAtTheSdkAndARefusedOneFallsBackToThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no such app on the device the button ends at the SDK's check, and only a toast is
        // shown.
        click(login.findViewById(R.id.login_weixin));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        register(phone, "secret1", "小微");
        main(phone, "secret1");
        // A saved openid with the wxlogin flag makes StartActivity try that login first on the
        // next start.
        ToolsUtils.savepf(login, "openid", "wx-openid-1");
        ToolsUtils.savesb(login, "wxlogin", "yes");
        closeSocket(); // the app started again
        Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start empties the saved flag once that login is refused; after that it falls back to
        // the saved phone and password and still reaches the main screen.
        await(() -> ToolsUtils.getsb(login, "wxlogin").isEmpty());
        awaitStarted(MainActivity.class);
    }

    /** Register with avatar, region and country; the new account logs in; the same phone again leads to find password. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void registeringUploadsTheAvatarAndAnExistingPhoneOffersFindPassword() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.nick, "新人");
        type(reg, R.id.phone_number, phone);
        click(reg.findViewById(R.id.get_sign));
        // The screen's own request only shows a toast; the test fetches the code through PGService
        // for the same phone, as register() does.
        await(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = call(PGService.getInstance().getValidateNum(phone)).value.getInfo();
        type(reg, R.id.auth_code, code);
        type(reg, R.id.pwd, "secret1");
        click(reg.findViewById(R.id.register));
        // Every field is valid at this point, so the missing avatar is the check that refuses the
        // form.
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());

        click(reg.findViewById(R.id.head_img));
        // The picker's intent is only recorded by Robolectric; its result is fed back below with
        // request code 1004 and one ImageItem that points at picture().
        Intent picker = shadowOf(reg).getNextStartedActivity();
        ArrayList<ImageItem> items = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.path = picture().getPath();
        items.add(item);
        shadowOf(reg).receiveResult(picker, 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        click(reg.findViewById(R.id.dqxz));
        // The region dialog's positive button keeps its default choice; the text it writes is
        // checked against the server's city after login.
        clickDialog(Dialog.BUTTON_POSITIVE);
        String region = ((TextView) reg.findViewById(R.id.dqxz)).getText().toString();
        click(reg.findViewById(R.id.country));
        // The country screen is answered with the extras it would return: a name and a dialling
        // code.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("country", "日本").putExtra("mobileCode", "+81"));
        assertEquals("日本", ((TextView) reg.findViewById(R.id.country)).getText().toString());
        // A plain sleep would not idle the looper; awaiting a time condition keeps running
        // main-thread work while the avatar is compressed.
        long wait = System.currentTimeMillis() + 1500; // the picked avatar is compressed in the background
        await(() -> System.currentTimeMillis() > wait);
        click(reg.findViewById(R.id.register));
        await(reg::isFinishing);
        // On success the screen finishes with the number in its result, for the login screen to
        // prefill.
        assertEquals(phone, shadowOf(reg).getResultIntent().getStringExtra("number"));

        main(phone, "secret1");
        assertEquals("新人", ToolsUtils.getUser().getName());
        // The uploaded avatar comes back as a file URL served by the test server.
        assertTrue(ToolsUtils.getUser().getHeadUrl().startsWith("http://127.0.0.1:8866/files/"));
        assertTrue(region.contains(ToolsUtils.getUser().getCity()));

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.nick, "重复");
        type(again, R.id.phone_number, phone);
        // The code is arbitrary: the server refuses the phone because it is taken, and the screen
        // answers with a support AlertDialog that offers to find the password.
        type(again, R.id.auth_code, "000000");
        type(again, R.id.pwd, "secret2");
        click(again.findViewById(R.id.head_img));
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        long wait2 = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > wait2);
        click(again.findViewById(R.id.register));
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(again.getString(R.string.find_psd), ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        clickDialog(Dialog.BUTTON_POSITIVE);
        Intent find = awaitStarted(NewPasswordActivity.class);
        // tag 1 opens NewPasswordActivity in its lost-password mode, the mode
        // findingALostPasswordReplacesIt starts directly.
        assertEquals(1, find.getIntExtra("tag", -1));
    }

    /** The register form's rules: an 11-digit mobile number, a nickname without special characters, six-character passwords. */
    @Test
    public void theRegisterFormRefusesBadInput() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.nick, "小@明!");
        // setText passes through the field's input filters, so a nickname with special characters
        // reads back as empty, while letters, digits and Chinese pass unchanged.
        assertEquals("", ((EditText) reg.findViewById(R.id.nick)).getText().toString());
        type(reg, R.id.nick, "小明Ab1");
        assertEquals("小明Ab1", ((EditText) reg.findViewById(R.id.nick)).getText().toString());
        type(reg, R.id.phone_number, "1390000000");
        click(reg.findViewById(R.id.get_sign));
        // Ten digits are refused before any SMS request is sent.
        assertEquals("请输入11位数的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.pwd, "secret1");
        click(reg.findViewById(R.id.register));
        // Registering checks the number with its own message, different from the one the SMS
        // button uses.
        assertEquals("请输入11位正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret1"))); // the password stays out of the log
        // Eleven digits with this prefix are refused with the error_phone message, so the prefix
        // is checked as well as the length.
        type(reg, R.id.phone_number, "12900000000");
        click(reg.findViewById(R.id.get_sign));
        assertEquals(reg.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phone_number, "13900000000");
        type(reg, R.id.auth_code, "123456");
        // Five characters: one short of the six-character minimum.
        type(reg, R.id.pwd, "abc12");
        click(reg.findViewById(R.id.register));
        assertEquals(reg.getString(R.string.password_least_six), ShadowToast.getTextOfLatestToast());
    }

    /** Find a lost password with the SMS code on a fresh phone; the new password logs in, the old one no more. */
    @Test
    public void findingALostPasswordReplacesIt() {
        String phone = newPhone();
        register(phone, "secret1", "忘记"); // nobody has logged in on this phone
        NewPasswordActivity find = Robolectric.buildActivity(NewPasswordActivity.class,
                new Intent().putExtra("tag", 1)).setup().get();
        type(find, R.id.phone_number, phone);
        click(find.findViewById(R.id.get_sign));
        // The button's countdown starting at 60s shows that the server accepted the SMS request.
        await(() -> "60s".contentEquals(((TextView) find.findViewById(R.id.get_sign)).getText()));
        String code = call(PGService.getInstance().getValidateNum(phone)).value.getInfo();
        // Chooses a code that surely differs from the real one: 999999, unless that is the real
        // code, then 000000.
        type(find, R.id.auth_code, "999999".equals(code) ? "000000" : "999999");
        type(find, R.id.password, "secret9");
        type(find, R.id.again_password, "secret9");
        click(find.findViewById(R.id.sure));
        // A wrong code is refused by the server and leaves the screen open, so the same form is
        // retried with the right code.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.auth_code, code);
        click(find.findViewById(R.id.sure));
        await(find::isFinishing);
        // The old password now gets code 3, the same refusal as any wrong password.
        assertEquals(3, call(PGService.getInstance().doLogin(phone, "secret1")).error.getCode());
        assertNotNull(call(PGService.getInstance().doLogin(phone, "secret9")).value);
    }

    /** Change the login password from the privacy screen; a short one is refused there. */
    @Test
    public void changingThePasswordFromPrivacy() {
        String phone = newPhone();
        register(phone, "secret1", "改密");
        main(phone, "secret1");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        click(privacy.findViewById(R.id.alter_psd));
        // The privacy screen starts NewPasswordActivity with its own extras; that intent is built
        // into a real activity to use the change mode.
        Intent intent = shadowOf(privacy).getNextStartedActivity();
        NewPasswordActivity alter = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        type(alter, R.id.password, "abc");
        type(alter, R.id.again_password, "abc");
        click(alter.findViewById(R.id.sure));
        // Too short a password is refused on the screen before any server call.
        assertEquals(alter.getString(R.string.password_least_six), ShadowToast.getTextOfLatestToast());
        type(alter, R.id.password, "secret7");
        type(alter, R.id.again_password, "secret7");
        click(alter.findViewById(R.id.sure));
        await(alter::isFinishing);
        assertEquals(alter.getString(R.string.alter_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, call(PGService.getInstance().doLogin(phone, "secret1")).error.getCode());
        assertNotNull(call(PGService.getInstance().doLogin(phone, "secret7")).value);
    }

    /** With an authorization pending, login opens SqActivity, whose consent asks the server for a code. */
    @Test
    public void authorizationOpensSqActivityInsteadOfMain() {
        String phone = newPhone();
        register(phone, "secret1", "授权");
        // Marks an authorization as pending, so a successful login goes to SqActivity instead of
        // the main screen.
        App.getInstance().isaccesslogin = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "secret1");
        click(login.findViewById(R.id.login_btn));
        SqActivity sq = Robolectric.buildActivity(SqActivity.class, awaitStarted(SqActivity.class)).setup().get();
        // The consent screen shows the nickname of the account that logged in.
        assertEquals("授权", ((TextView) sq.findViewById(R.id.sq_name)).getText().toString());
        click(sq.findViewById(R.id.sq_ok));
        await(sq::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(sq).getNextStartedActivity().getComponent().getClassName());
        // The consent clears the pending flag, so later logins go straight to the main screen.
        assertFalse(App.getInstance().isaccesslogin);
    }

    /** The same account logging in elsewhere closes this app's socket and shows the login screen with why. */
    @Test
    public void aLoginElsewhereForcesTheLoginScreen() {
        String phone = newPhone();
        register(phone, "secret1", "挤下");
        main(phone, "secret1");
        // A second login of the same account makes the server push a notice to the app's socket,
        // and the app goes back to the login screen with a toast extra.
        call(PGService.getInstance().doLogin(phone, "secret1"));
        Intent login = awaitStarted(LoginActivity.class);
        assertEquals("您的账号在另一台安卓设备登录", login.getStringExtra("toast"));
        assertNull(App.socket);
        assertFalse(ToolsUtils.saveLoginstate(App.getInstance(), false, 2));
    }

    /** A conversation from ready shows with its last message and unread count; pin, unpin, open and delete it. */
    @Test
    public void theConversationListShowsPinsOpensAndDeletes() throws Exception {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "甲"), bId = register(b, "secret1", "乙");
        befriend(a, b, bId, aId);
        // Sent before a logs in, the message is stored on the server, and the list loads it when
        // the app starts.
        say(b, bId, aId, "34", new JSONObject().put("msgString", "你好甲").toString());
        MainActivity main = main(a, "secret1");
        MessageFragment list = fragment(main, MessageFragment.class);
        RecyclerView rows = ((SuperRecyclerView) list.getView().findViewById(R.id.message_list)).getRecyclerView();
        await(() -> rowOf(rows, "你好甲") != null);
        View row = rowOf(rows, "你好甲");
        // One unread message from b.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_number)).getText().toString());
        click(row.findViewById(R.id.tv_top));
        // Pinning stores a TipEntity row for b's id; unpinning deletes it again.
        await(() -> TipEntity.count(TipEntity.class, "dest_id=?", new String[]{bId}) == 1);
        await(() -> "取消置顶".equals(((TextView) rowOf(rows, "你好甲").findViewById(R.id.tv_top)).getText().toString()));
        // The pinned row has been bound again, so it is looked up anew, and clicked without
        // click() since await idles the looper.
        rowOf(rows, "你好甲").findViewById(R.id.tv_top).performClick();
        await(() -> TipEntity.count(TipEntity.class, "dest_id=?", new String[]{bId}) == 0);

        // row is the view found before pinning; the adapter position comes from a fresh lookup, so
        // it is right even if the views were recycled.
        list.onMessageListClick(row, rows.getChildAdapterPosition(rowOf(rows, "你好甲")));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatlistActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.parseLong(bId), chat.getLongExtra("destid", 0));
        list.onMessageLongListClick(row, rows.getChildAdapterPosition(rowOf(rows, "你好甲")));
        // The long click builds a menu held in MessageFragment's private field; the item with id
        // search_group is the one that deletes the conversation, as the row's disappearance shows.
        java.lang.reflect.Field menu = MessageFragment.class.getDeclaredField("menu");
        menu.setAccessible(true);
        ((android.view.Menu) menu.get(list)).performIdentifierAction(R.id.search_group, 0);
        await(() -> rowOf(rows, "你好甲") == null);
    }

    /** A red packet that opens a conversation shows the preview the list keeps, not its JSON. */
    @Test
    public void aRedPacketOpeningAConversationShowsItsPreview() throws Exception {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "甲"), bId = register(b, "secret1", "乙");
        befriend(a, b, bId, aId);
        MainActivity main = main(a, "secret1");
        RecyclerView rows = ((SuperRecyclerView) fragment(main, MessageFragment.class).getView().findViewById(R.id.message_list)).getRecyclerView();
        // Type 17 carries a red packet's JSON; the list has to show its preview text, not the
        // JSON.
        say(b, bId, aId, "17", "{\"redPacketId\":\"10008\",\"msg\":\"甲的普通红包\"}");
        await(() -> rowOf(rows, "[红包]") != null);
    }

    /** Closing a chat whose text (type 2) came from the history leaves its words in the row, not its JSON. */
    @Test
    public void closingAChatReadFromTheHistoryLeavesTheTextInTheRow() throws Exception {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "甲"), bId = register(b, "secret1", "乙");
        befriend(a, b, bId, aId);
        say(b, bId, aId, "2", "第1条");
        MainActivity main = main(a, "secret1");
        RecyclerView rows = ((SuperRecyclerView) fragment(main, MessageFragment.class).getView().findViewById(R.id.message_list)).getRecyclerView();
        // Opening the chat reads b's type 2 text from the history into its list.
        ActivityController<ChatlistActivity> chat = Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(bId))).setup();
        await(() -> ((android.widget.ListView) chat.get().findViewById(R.id.pulltolist)).getCount() == 1);
        // Pausing the chat stores a type 34 MessageEntivity for b, and the conversation list then
        // shows the words of the text.
        chat.pause();
        await(() -> MessageEntivity.find(MessageEntivity.class, "destid=? and type=?", bId, "34").size() == 1);
        await(() -> rowOf(rows, "第1条") != null);
        // App.destid then names no open chat, as it does when the user leaves it.
        chat.stop().destroy(); // the chat is left, as its user does (App.destid then names no open chat)
    }

    /** The contacts tab lists the friend under his letter, with the new-friends and groups entries; a friend opens his details. */
    @Test
    public void theContactsTabListsFriendsByLetterAndOpensOne() {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "甲"), bId = register(b, "secret1", "Bob");
        befriend(a, b, bId, aId);
        MainActivity main = main(a, "secret1");
        click(main.findViewById(R.id.friend_layout));
        RecyclerView rows = fragment(main, FriendFragment.class).getView().findViewById(R.id.list_friend);
        await(() -> rowWith(rows, R.id.item_name, "Bob") != null);
        View row = rowWith(rows, R.id.item_name, "Bob");
        // A Latin nickname is filed under its first capital letter.
        assertEquals("B", ((TextView) row.findViewById(R.id.text_pinyin)).getText().toString());
        click(row);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.parseLong(bId), detail.getLongExtra("id", 0));
        // type 1 opens the details of someone who is already a friend.
        assertEquals(1, detail.getIntExtra("type", 0));
        // The first child is the list's header, which holds the new-friends and groups entries.
        click(rows.getChildAt(0).findViewById(R.id.new_friends));
        assertEquals(NewFriendsActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(rows.getChildAt(0).findViewById(R.id.group));
        assertEquals(1, nextStarted().getIntExtra("tag", 0));
    }

    /** The groups tab lists my groups; one opens its chat. */
    @Test
    public void theGroupsTabOpensAGroupChat() {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "群主"), bId = register(b, "secret1", "群员");
        // Creating a group needs a's token; it is cleared again so main() sets the app's own
        // token.
        App.token = call(PGService.getInstance().doLogin(a, "secret1")).value.getToken();
        ImGroupEntivity group = call(PGService.getInstance().createGroup("周末爬山", bId, aId)).value;
        App.token = null;
        MainActivity main = main(a, "secret1");
        click(main.findViewById(R.id.group));
        RecyclerView rows = fragment(main, GroudFragment.class).getView().findViewById(R.id.group_list);
        await(() -> rowWith(rows, R.id.name, "周末爬山") != null);
        click(rowWith(rows, R.id.name, "周末爬山"));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatGroupActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals((long) group.getId(), chat.getLongExtra("groupid", 0));
    }

    /** A friend's like shows on the moments entry; each entry opens its screen, a web link from ready opens inline. */
    @Test
    public void theDiscoverTabCountsMomentNoticesAndOpensItsEntries() {
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "发现"), bId = register(b, "secret1", "点赞");
        befriend(a, b, bId, aId);
        App.token = call(PGService.getInstance().doLogin(a, "secret1")).value.getToken();
        // a posts a moment as himself before the app starts, so that b has a feed to like.
        call(PGService.getInstance().postcircle("", aId, "今天天气好", "", "", "", "0", ""));
        App.token = null;
        // Some of the discover entries need these permissions before they will start their
        // screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = main(a, "secret1");
        // a's app token is kept while b logs in to like the post, then put back so the app and the
        // URL checks below use a's token.
        String mine = App.token;
        App.token = call(PGService.getInstance().doLogin(b, "secret1")).value.getToken();
        // The first item of b's feed is a's post, since they are friends and it is the only post.
        String feed = call(PGService.getInstance().getcircle(bId, "1")).value.getList().get(0).getFeedId();
        call(PGService.getInstance().getparise(bId, feed));
        App.token = mine;
        click(main.findViewById(R.id.find_layout));
        View find = fragment(main, FindFragment.class).getView();
        // The friend's like makes the badge show 1, and the badge must also be visible.
        await(() -> "1".contentEquals(((TextView) find.findViewById(R.id.find_num)).getText()) && find.findViewById(R.id.find_num).isShown());
        int[] entries = {R.id.circle_layout, R.id.nearby_layout, R.id.yaoyiyao_layout, R.id.scan_layout, R.id.http_layout};
        Class<?>[] screens = {CircleActivity.class, NearbyActivity.class, ShakeActivity.class, CommonScanActivity.class, ShangChenActivity.class};
        // Each entry is paired by index with the activity it must start; the two arrays have to
        // stay in the same order.
        for (int i = 0; i < entries.length; i++) {
            click(find.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("游戏", ((TextView) find.findViewById(R.id.text1)).getText().toString());
        click(find.findViewById(R.id.http_layout1));
        // The inline game page carries the app's current token in its URL.
        assertEquals("http://127.0.0.1:8866/h5/game?token=" + App.token, shadowOf((WebView) find.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("游戏", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }

    /** The me tab shows the user's nickname and id; each entry opens its screen (about us checks through Bugly). */
    @Test
    public void theMeTabShowsTheUserAndOpensEachEntry() {
        String a = newPhone();
        String aId = register(a, "secret1", "我自己");
        MainActivity main = main(a, "secret1");
        click(main.findViewById(R.id.set_layout));
        View me = fragment(main, SetFragment.class).getView();
        assertEquals("我自己", ((TextView) me.findViewById(R.id.nick)).getText().toString());
        assertEquals("ID：" + aId, ((TextView) me.findViewById(R.id.user_id)).getText().toString());
        // Pairs with screens by index, in the same order.
        int[] entries = {R.id.linear_nick, R.id.two_dimension_code, R.id.privacy, R.id.about_our, R.id.privacy_policy, R.id.my_wallet, R.id.colaction_layout, R.id.fankui};
        Class<?>[] screens = {PersonalInformationActivity.class, QRcode.class, PrivacyActivity.class, AboutUsActivity.class,
                PrivacyPolicyActivity.class, MyWalletActivity.class, CollectionActivity.class, FanKuiActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(me.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(me.findViewById(R.id.version));
        // The installed version is the newest, because the update test put version 1 back as the
        // published one.
        assertEquals(main.getString(R.string.versionisnew), ShadowToast.getTextOfLatestToast());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("喵信 1.0", ((TextView) about.findViewById(R.id.current_version)).getText().toString());
        // The check only has to run without throwing; nothing is asserted about its result.
        click(about.findViewById(R.id.tv_jiance)); // Bugly's check runs (its class fails the JVM's verifier without the argLine flag)
    }

    /** The hall tab shows the hall page from ready with the token; the mall shows the page it is given, else the hall. */
    @Test
    public void theHallAndTheMallShowTheirPages() {
        String a = newPhone();
        register(a, "secret1", "大厅");
        MainActivity main = main(a, "secret1");
        click(main.findViewById(R.id.hall_layout));
        String hall = "http://127.0.0.1:8866/h5/hall?token=" + App.token;
        // The hall tab loads the hall page with the logged-in user's token.
        assertEquals(hall, shadowOf((WebView) fragment(main, WebFragment.class).getView().findViewById(R.id.webview)).getLastLoadedUrl());
        click(main.findViewById(R.id.shangc_layout));
        ShangChenActivity mall = Robolectric.buildActivity(ShangChenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Without a url extra the mall falls back to the hall page.
        assertEquals(hall, shadowOf((WebView) mall.findViewById(R.id.screen_web)).getLastLoadedUrl());
        ShangChenActivity page = Robolectric.buildActivity(ShangChenActivity.class, new Intent().putExtra("url", "http://127.0.0.1:8866/h5/news").putExtra("title", "新闻")).setup().get();
        assertEquals("http://127.0.0.1:8866/h5/news", shadowOf((WebView) page.findViewById(R.id.screen_web)).getLastLoadedUrl());
    }

    /**
     * Only the laid-out children are scanned, not every adapter item, so a row scrolled out of
     * view is not found. Returns the first child whose view with the given id is shown with
     * exactly this text, else null; the tests use that as an await condition.
     */
    static View rowWith(RecyclerView rows, int id, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(id);
            if (t != null && t.isShown() && text.contentEquals(t.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Same search as rowWith, fixed to the conversation row's content view, which holds the last
     * message's preview.
     */
    private static View rowOf(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.content);
            if (content != null && content.isShown() && text.contentEquals(content.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, such as toasts, dialogs and started intents, before
        // the test reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each poll takes the next started intent and drops any of another class, so earlier starts
     * are used up; it fails after await's 20 seconds. The one-element array lets the lambda keep
     * the match.
     */
    static Intent awaitStarted(Class<?> type) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    static MainActivity main(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login.findViewById(R.id.login_btn));
        Intent intent = awaitStarted(MainActivity.class);
        // Robolectric only records the start, so the main screen is built here from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting until the server counts the user online makes sure messages sent after this are
        // pushed to the app, not only stored.
        awaitOnline();
        return main;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails with the fragment's simple name when the main screen has added no fragment of that
        // type.
        throw new AssertionError(type.getSimpleName());
    }

    static void clickDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Screens show either the support or the platform AlertDialog; any other latest dialog
        // fails the cast.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Makes the two accounts friends the way the server's callers do (b asks, a accepts). */
    static void befriend(String a, String b, String bId, String aId) {
        App.token = call(PGService.getInstance().doLogin(b, "secret1")).value.getToken();
        // b's request needs b's token, and a's acceptance below needs a's.
        call(PGService.getInstance().requestFriend("1", aId, bId));
        App.token = call(PGService.getInstance().doLogin(a, "secret1")).value.getToken();
        call(PGService.getInstance().acceptRequest(bId, "1", null, null, aId));
        // Cleared so a later main() login sets the app's own token.
        App.token = null;
    }

    /** The other user sends a message over socket.io, as his app would (a text: ChatlistActivity's type 34, MsgEntity JSON). */
    private static void say(String phone, String from, String to, String type, String content) throws Exception {
        // The socket.io key is the part of the token after '|'.
        String key = call(PGService.getInstance().doLogin(phone, "secret1")).value.getToken().split("\\|")[1];
        IO.Options o = new IO.Options();
        // forceNew gives this user a connection of his own instead of sharing one with the app's
        // socket.
        o.forceNew = true;
        o.query = "token=" + key;
        Socket s = IO.socket("http://127.0.0.1:9092", o);
        AtomicBoolean acked = new AtomicBoolean();
        s.connect();
        await(s::connected);
        JSONObject m = new JSONObject().put("version", "1").put("devType", "1").put("geoId", "0").put("msgId", "m" + System.nanoTime())
                .put("fromId", from).put("fromType", "1").put("destId", to).put("content", content).put("messageType", type)
                .put("sendTime", System.currentTimeMillis() + "").put("fromName", "乙").put("imageIconUrl", "");
        // The server acknowledges the chat event; waiting for that ensures it was handled before
        // the socket disconnects.
        s.emit("chat", m, (io.socket.client.Ack) args -> acked.set(true));
        await(acked::get);
        s.disconnect();
    }

    private static File picture() throws Exception {
        // A 64 by 64 PNG of one colour in the cache dir; each call rewrites the same file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
