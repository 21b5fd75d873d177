/*
 * Robolectric tests of the wallet: balance and history, recharge, withdrawal, pay passwords,
 * collect and pay QR codes, and scanning. Each test logs a fresh account in through the login
 * screen. Other accounts are driven only over HTTP, through PGService calls made with App.token
 * swapped. Money moves end to end: a recharge order is created, the test plays the payment
 * provider by posting the order number to the server's notify address, and balances are then read
 * from the server. Screens are built from the intents that earlier screens started, and the main
 * looper is idled around taps so that queued work has run before the assertions.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.CommonScanActivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.GroupDetailsActivity;
import com.velrodex.easy.miaoxin.uis.activities.IdentityProvingActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MyWalletActivity;
import com.velrodex.easy.miaoxin.uis.activities.MyWalletDetailsActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewPasswordActivity;
import com.velrodex.easy.miaoxin.uis.activities.PayActivity;
import com.velrodex.easy.miaoxin.uis.activities.QRcode;
import com.velrodex.easy.miaoxin.uis.activities.RechargeActivity;
import com.velrodex.easy.miaoxin.uis.activities.RechargeWebViewActivity;
import com.velrodex.easy.miaoxin.uis.activities.SelectRechargeTypeActivity;
import com.velrodex.easy.miaoxin.uis.activities.SetAmoutActivity;
import com.velrodex.easy.miaoxin.uis.activities.SetPayPasswordActivity;
import com.velrodex.easy.miaoxin.uis.activities.TixianActivity;
import com.velrodex.easy.miaoxin.uis.fragments.FindFragment;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.zxing.encode.EncodingHandler;
import com.yuyh.library.utils.data.safe.MD5;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

import rx.Observable;

public class WalletJobsTest extends ServerCase {

    /** Logs in through the login screen, as the user does; returns the new account's id. */
    private static String login(String phone) {
        // The nickname takes the phone from its eighth character on, so two fresh phones give
        // different names.
        String id = register(phone, "secret1", "钱包" + phone.substring(7));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        click(login, R.id.login_btn);
        // Login counts as done only when the app's user id is this account and the token has been
        // set and begins with that id and a '|'.
        await(() -> id.equals(App.getInstance().myuserid) && App.token != null && App.token.startsWith(id + "|"));
        return id;
    }

    /** A second account that the test drives by HTTP: its login token. */
    private static String other(String phone) {
        // The second account uses another password and is never logged in on the app's screens;
        // callers pass its token to as() for each call.
        register(phone, "secret2", "对方" + phone.substring(7));
        return call(PGService.getInstance().doLogin(phone, "secret2")).value.getToken();
    }

    /** One call made as the account holding this token. */
    private static <T> Answer<T> as(String token, Supplier<Observable<T>> call) {
        // call.get() runs after the swap, so the Observable is built while App.token holds the
        // given token; finally restores the previous token even when the call throws.
        String mine = App.token;
        App.token = token;
        try {
            return call(call.get());
        } finally {
            App.token = mine;
        }
    }

    /** Acting as the payment provider: reports the order paid to the server's notify address. */
    private static String providerPaid(String provider, String outTradeNo) throws Exception {
        // The body is a single out_trade_no field; the server's answer is returned, though callers
        // ignore it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8866/notify/" + provider).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + outTradeNo).getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Money in through an Alipay order the provider then reports paid. */
    private static void recharge(String token, String amount) throws Exception {
        String sign = as(token, () -> PGService.getInstance().getpaySign(amount)).value;
        // The regex keeps what follows out_trade_no= up to the next '&': for
        // "...&out_trade_no=AB12&sign=..." it yields AB12.
        providerPaid("alipay", sign.replaceAll(".*out_trade_no=([^&]+).*", "$1"));
    }

    private static void payPassword(String token, String digits) {
        // The user id is the part of the token before '|'; the password goes as its MD5 hash, with
        // an empty code.
        as(token, () -> PGService.getInstance().setPayPwd(MD5.MD532(digits), token.split("\\|")[0], ""));
    }

    /** The pay password of the logged-in user, on the server and on the phone (as `ready` stores it). */
    private static void myPayPassword(String digits) {
        payPassword(App.token, digits);
        UserEntivity me = ToolsUtils.getUser();
        me.setPayInfo(MD5.MD532(digits));
        me.save();
    }

    private static String balance(String token) {
        // Returns the server's balance string for that account, for example "12.50".
        return as(token, () -> PGService.getInstance().getBalance(token.split("\\|")[0])).value;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        // Each try takes the next started intent and stops only once one names the given screen,
        // so intents for other screens started in the meantime do not end the wait.
        await(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes one tap per looper turn). */
    private static void click(Activity screen, int id) {
        // Idling first runs anything left over from an earlier tap, so this tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String qrText(Activity qr) {
        ImageView code = qr.findViewById(R.id.qr_code);
        // The QR image is decoded with the app's own decoder, so tests compare the encoded text
        // and not the bitmap.
        return ImagePagerActivity.decodeBarcodeRGB(((BitmapDrawable) code.getDrawable()).getBitmap()).getText();
    }

    /**
     * The discover page (FindFragment) of the main screen, after a tap on "扫一扫" (which asks for the camera first).
     * The scan's answer is handed to it under request 333, as MainActivity does for its own scans.
     */
    private static FindFragment findPage() {
        // The camera permission is granted first so that the tap starts the scanner instead of a
        // permission request; a plain FragmentActivity hosts the fragment, so its scan results
        // must be handed to the fragment by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        find.getView().findViewById(R.id.scan_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return find;
    }

    /** Types the pay password into the dialog the screen shows. */
    private static void typePayPassword(String digits) {
        // Fails when the screen has shown no dialog; only the digits are set, and any submission
        // happens as the screen reacts to them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(digits);
    }

    @Test
    public void theWalletShowsTheBalance() throws Exception {
        login(newPhone());
        recharge(App.token, "12.5");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        TextView money = wallet.findViewById(R.id.money);
        // The balance is shown after a currency sign with two decimals, so 12.5 reads "¥ 12.50".
        await(() -> "¥ 12.50".equals(money.getText().toString()));
    }

    @Test
    public void theWalletHistoryListsEveryChange() throws Exception {
        login(newPhone());
        recharge(App.token, "30");
        myPayPassword("135790");
        // The withdrawal is made directly through PGService, without the screen.
        call(PGService.getInstance().tixian("a@pay.example", "", "王五", "10", App.getInstance().myuserid, ""));
        MyWalletDetailsActivity details = open(MyWalletDetailsActivity.class, new Intent());
        ListView list = details.findViewById(R.id.wallet_details_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // populateItems lays out the list's children so rows can be read by index.
        shadowOf(list).populateItems();
        // The list is newest first: row 1 is the recharge, +30.00 with a time to the minute, and
        // row 0 the withdrawal, -10.00.
        TextView type = list.getChildAt(1).findViewById(R.id.tv_type), money = list.getChildAt(1).findViewById(R.id.tv_money);
        assertEquals("充值", type.getText().toString());
        assertEquals("+30.00", money.getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("-10.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aRechargeCreditsTheBalanceOnlyWhenTheProviderReportsItPaid() throws Exception {
        login(newPhone());
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        click(wallet, R.id.recharge);
        RechargeActivity recharge = open(RechargeActivity.class, started(RechargeActivity.class));
        ((EditText) recharge.findViewById(R.id.money)).setText("20");
        ShadowLog.clear();
        click(recharge, R.id.next);
        // The screen's recharge ends in a failure toast, yet its order already exists on the
        // server; the order text is taken from the screen's log under tag "info", and the balance
        // rises to 20.00 only once the provider's report is posted.
        awaitToast("充值失败");
        assertEquals("0.00", balance(App.token));
        String order = ShadowLog.getLogsForTag("info").stream().filter(l -> l.msg.startsWith("orderinfo==")).findFirst().get().msg;
        providerPaid("alipay", order.replaceAll(".*out_trade_no=([^&]+).*", "$1"));
        assertEquals("20.00", balance(App.token));
    }

    @Test
    public void aWithdrawalIsStoredAndTheBalanceDrops() throws Exception {
        login(newPhone());
        recharge(App.token, "50");
        myPayPassword("246810");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        await(() -> ((TextView) wallet.findViewById(R.id.money)).getText().toString().equals("¥ 50.00"));
        click(wallet, R.id.withdraw);
        TixianActivity tixian = open(TixianActivity.class, started(TixianActivity.class));
        ((EditText) tixian.findViewById(R.id.paycode)).setText("me@pay.example");
        ((EditText) tixian.findViewById(R.id.payname)).setText("张三");
        ((EditText) tixian.findViewById(R.id.amount)).setText("20");
        click(tixian, R.id.bt_tixian);
        typePayPassword("246810");
        awaitToast("提现申请已提交");
        // A withdrawal of 20 from 50 leaves 30.00.
        assertEquals("30.00", balance(App.token));
    }

    @Test
    public void aWithdrawalWhosePasswordIsAlsoConfirmedByHandIsMadeOnce() throws Exception {
        login(newPhone());
        recharge(App.token, "50");
        myPayPassword("246810");
        TixianActivity tixian = open(TixianActivity.class, new Intent().putExtra("data", "50.00").putExtra("type", 1));
        ((EditText) tixian.findViewById(R.id.paycode)).setText("me@pay.example");
        ((EditText) tixian.findViewById(R.id.payname)).setText("张三");
        ((EditText) tixian.findViewById(R.id.amount)).setText("20");
        click(tixian, R.id.bt_tixian);
        typePayPassword("246810");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_commit).performClick(); // before the six digits' check answers
        awaitToast("提现申请已提交");
        // The pause and the idle give a second request, had one been sent, time to reach the
        // server before the balance is read; 50 − 20 must still give 30.00.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.00", balance(App.token));
    }

    @Test
    public void setAPayPasswordFromSettingsAndAWrongOneIsRefused() {
        login(newPhone());
        Intent intent = new Intent().putExtra("type", "设置支付密码");
        NewPasswordActivity set = open(NewPasswordActivity.class, intent);
        ((EditText) set.findViewById(R.id.password)).setText("112233");
        ((EditText) set.findViewById(R.id.again_password)).setText("112233");
        click(set, R.id.sure);
        awaitToast("设置成功");
        assertEquals(MD5.MD532("112233"), ToolsUtils.getUser().getPayInfo());
        // A different password is refused with error code -1.
        assertEquals(-1, call(PGService.getInstance().validatePayPwd(MD5.MD532("332211"), App.getInstance().myuserid)).error.getCode());
    }

    @Test
    public void myQrCodeAndAGroupQrCodeScanBack() {
        String id = login(newPhone());
        // A personal code is "a_" followed by the user id; with type 1 the code is "b_" followed
        // by the qrString extra.
        assertEquals("a_" + id, qrText(open(QRcode.class, new Intent())));
        Intent group = new Intent().putExtra("type", 1).putExtra("qrString", "777");
        assertEquals("b_777", qrText(open(QRcode.class, group)));
    }

    @Test
    public void theCollectCodeClosesWhenSomeonePays() throws Exception {
        String me = login(newPhone());
        String payer = other(newPhone());
        recharge(payer, "9");
        payPassword(payer, "975310");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        click(wallet, R.id.getmoney);
        Intent intent = started(QRcode.class);
        // The socket must be connected before the payer pays, because the collect screen closes on
        // a push arriving over it.
        await(() -> App.socket != null && App.socket.connected());
        QRcode qr = open(QRcode.class, intent);
        // The collect code is "c_" followed by JSON that starts with the collector's id as
        // receiptId.
        assertTrue(qrText(qr).startsWith("c_{\"receiptId\":\"" + me + "\""));
        assertEquals("付款成功", as(payer, () -> PGService.getInstance().paymoney("4", me, payer.split("\\|")[0], MD5.MD532("975310"))).value.getInfo());
        awaitToast("对方已支付");
        await(qr::isFinishing);
        // The payer pays 4 out of its 9, so the collector's balance goes from 0 to 4.00.
        assertEquals("4.00", balance(App.token));
    }

    @Test
    public void scanningAFriendsCodeOpensTheProfile() throws Exception {
        login(newPhone());
        String friend = other(newPhone()).split("\\|")[0];
        FindFragment find = findPage();
        // The scanner is started for a result from the fragment's activity; that intent is reused
        // to build the scan screen.
        Intent scanIntent = shadowOf(find.getActivity()).getNextStartedActivityForResult().intent;
        CommonScanActivity scan = open(CommonScanActivity.class, scanIntent);
        click(scan, R.id.scan_album);
        File picture = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            EncodingHandler.create2Code("a_" + friend, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The album pick is returned as the image picker would return it; the decoded text becomes
        // the scanner's result, which is then passed to the fragment under request 333.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        assertEquals(CommonScanActivity.RESULT_SCAN, shadowOf(scan).getResultCode());
        find.onActivityResult(333, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The profile is opened with the scanned id as a long extra.
        assertEquals(Long.parseLong(friend), started(FriendDetailActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void payingAScannedCollectCodeMovesTheMoney() throws Exception {
        login(newPhone());
        recharge(App.token, "20");
        myPayPassword("121212");
        String payee = other(newPhone()), payeeId = payee.split("\\|")[0];
        // The payee creates a collect code for 6 over HTTP; its JSON is what a scan would hand to
        // PayActivity in the money extra.
        GetmoneyEntivity code = as(payee, () -> PGService.getInstance().getmoney("6", payeeId)).value;
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("money", new Gson().toJson(code)));
        await(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString().equals("余额：20.00元"));
        click(pay, R.id.bt_sure);
        typePayPassword("121212");
        await(pay::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        // 20 − 6 leaves 14.00 for the payer and 6.00 for the payee, and exactly one ImMessage with
        // message_type 1111111 is stored.
        assertEquals("14.00", balance(App.token));
        assertEquals("6.00", balance(payee));
        assertEquals(1, ImMessage.find(ImMessage.class, "message_type=?", "1111111").size());
    }

    @Test
    public void aPayPasswordTypedInFullAndThenConfirmedPaysOnce() throws Exception {
        login(newPhone());
        recharge(App.token, "20");
        myPayPassword("343434");
        String payee = other(newPhone()), payeeId = payee.split("\\|")[0];
        GetmoneyEntivity code = as(payee, () -> PGService.getInstance().getmoney("6", payeeId)).value;
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("money", new Gson().toJson(code)));
        await(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString().equals("余额：20.00元"));
        click(pay, R.id.bt_sure);
        Dialog password = ShadowDialog.getLatestDialog();
        typePayPassword("343434"); // the sixth digit sends it
        password.findViewById(R.id.pay_commit).performClick(); // and the user taps 确定 too
        await(pay::isFinishing);
        Thread.sleep(1000); // a second payment would be answered meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        // The balances match a single payment of 6: 14.00 and 6.00.
        assertEquals("14.00", balance(App.token));
        assertEquals("6.00", balance(payee));
    }

    @Test
    public void aPayCodeIsScannedByThePayeeAndThePayerPays() throws Exception {
        String me = login(newPhone());
        recharge(App.token, "10");
        myPayPassword("565656");
        String payee = other(newPhone()), payeeId = payee.split("\\|")[0];
        SetAmoutActivity amount = open(SetAmoutActivity.class, new Intent().putExtra("key", "pay"));
        ((EditText) amount.findViewById(R.id.ed_amout)).setText("3");
        click(amount, R.id.bt_sure);
        QRcode qr = open(QRcode.class, started(QRcode.class));
        // substring(2) drops the two-character prefix, leaving the JSON whose paymentId must be
        // this user.
        JSONObject code = new JSONObject(qrText(qr).substring(2));
        assertEquals(me, code.getString("paymentId"));
        await(() -> App.socket != null && App.socket.connected());
        // The payee's phone, having scanned the code, asks the payer for the amount (type 41).
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // The payee connects with the part of its token after '|' and a device parameter, as its
        // own phone would.
        Socket payeeSocket = IO.socket("http://127.0.0.1:9092?token=" + payee.split("\\|")[1] + "&device=1", options);
        JSONObject ask = new JSONObject().put("msgId", UUID.randomUUID().toString()).put("fromId", payeeId).put("destId", me)
                .put("fromType", "1").put("messageType", "41").put("content", code.getString("amount")).put("fromName", "对方")
                .put("imageIconUrl", "").put("sendTime", System.currentTimeMillis() + "");
        boolean[] acked = new boolean[1];
        // The request is emitted from the connect handler, so it is sent only once the connection
        // exists.
        payeeSocket.on(Socket.EVENT_CONNECT, args -> payeeSocket.emit("chat", ask, (io.socket.client.Ack) a -> acked[0] = true));
        payeeSocket.connect();
        try {
            PayActivity pay = open(PayActivity.class, started(PayActivity.class));
            await(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString().equals("余额：10.00元"));
            click(pay, R.id.bt_sure);
            typePayPassword("565656");
            await(pay::isFinishing);
            await(qr::isFinishing);
            assertTrue(acked[0]);
            // 10 − 3 leaves 7.00 for the payer and 3.00 for the payee, and the ack proves the
            // payee's request reached the server.
            assertEquals("7.00", balance(App.token));
            assertEquals("3.00", balance(payee));
        } finally {
            payeeSocket.close();
        }
    }

    /** The amount of a pay code: a pasted ".5" becomes 0.5, a pasted ".125" (three decimals) is refused. */
    @Test
    public void aPastedAmountKeepsToTwoDecimals() {
        login(newPhone());
        SetAmoutActivity amount = open(SetAmoutActivity.class, new Intent().putExtra("key", "pay"));
        EditText field = amount.findViewById(R.id.ed_amout);
        // A leading dot gets a zero in front, while three decimals are refused whole, leaving the
        // field empty instead of cutting it to two places.
        field.setText(".5");
        assertEquals("0.5", field.getText().toString());
        field.setText("");
        field.setText(".125");
        assertEquals("", field.getText().toString());
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aWeChatRechargeGoesToTheSdkAndAnEmptyAmountCannotBeSent() throws Exception {
        login(newPhone());
        SelectRechargeTypeActivity select = open(SelectRechargeTypeActivity.class, new Intent());
        // Tapping overseas and then mainland leaves the overseas box unchecked, so the recharge
        // screen shows the yuan sign.
        click(select, R.id.linear_overseas);
        click(select, R.id.linear_mainland);
        assertFalse(((CheckBox) select.findViewById(R.id.overseas)).isChecked());
        click(select, R.id.next);
        RechargeActivity recharge = open(RechargeActivity.class, started(RechargeActivity.class));
        assertEquals("￥", ((TextView) recharge.findViewById(R.id.money_type)).getText().toString());
        // Next stays disabled until an amount is typed.
        assertFalse(recharge.findViewById(R.id.next).isEnabled());
        ((RadioButton) recharge.findViewById(R.id.wx_pay)).setChecked(true);
        ((EditText) recharge.findViewById(R.id.money)).setText("15");
        ShadowLog.clear();
        click(recharge, R.id.next);
        await(() -> ShadowLog.getLogsForTag("RechargeActivity").stream().anyMatch(l -> l.msg.startsWith("onNext: WxpayBean")));
        // The prepay id is read from the screen's log line under the RechargeActivity tag and
        // reported paid at the wxpay notify address; until then the balance stays 0.00.
        String bean = ShadowLog.getLogsForTag("RechargeActivity").stream().filter(l -> l.msg.startsWith("onNext: WxpayBean")).findFirst().get().msg;
        assertEquals("0.00", balance(App.token));
        providerPaid("wxpay", bean.replaceAll(".*prepayId='([^']+)'.*", "$1"));
        assertEquals("15.00", balance(App.token));
    }

    @Test
    public void aWithdrawalIsRefusedWithoutAnAccountOutsideTheLimitsOrWithAWrongPayPassword() throws Exception {
        login(newPhone());
        recharge(App.token, "5");
        myPayPassword("101010");
        // Each bad form stops at its own toast before the password dialog: type 2 without a bank
        // name, type 1 without an account, 0.1 refused by the limit check, 8 above the 5.00
        // balance.
        TixianActivity bank = open(TixianActivity.class, new Intent().putExtra("data", "5.00").putExtra("type", 2));
        click(bank, R.id.bt_tixian);
        assertEquals("银行名称未填写", ShadowToast.getTextOfLatestToast());
        TixianActivity tixian = open(TixianActivity.class, new Intent().putExtra("data", "5.00").putExtra("type", 1));
        click(tixian, R.id.bt_tixian);
        assertEquals("平台账号未填写", ShadowToast.getTextOfLatestToast());
        ((EditText) tixian.findViewById(R.id.paycode)).setText("me@pay.example");
        ((EditText) tixian.findViewById(R.id.payname)).setText("李四");
        EditText amount = tixian.findViewById(R.id.amount);
        amount.setText("0.1");
        click(tixian, R.id.bt_tixian);
        assertEquals("单次金额不能超过限额", ShadowToast.getTextOfLatestToast());
        amount.setText("8");
        click(tixian, R.id.bt_tixian);
        assertEquals("金额超过余额", ShadowToast.getTextOfLatestToast());
        amount.setText("2");
        click(tixian, R.id.bt_tixian);
        typePayPassword("999999");
        // A wrong pay password is reported in the dialog's message, not in a toast, and the
        // balance stays 5.00.
        await(() -> "支付密码错误".equals(dialogMessage()));
        assertEquals("5.00", balance(App.token));
    }

    @Test
    public void aPayPasswordMustBeSixMatchingDigitsWithAGoodCode() {
        login(newPhone());
        NewPasswordActivity set = open(NewPasswordActivity.class, new Intent().putExtra("type", "设置支付密码"));
        EditText password = set.findViewById(R.id.password), again = set.findViewById(R.id.again_password);
        password.setText("12345");
        again.setText("12345");
        // The checks run in order: six digits, then two matching entries, then the code at the
        // server, and none of the three stores a pay password.
        click(set, R.id.sure);
        assertEquals("支付密码必须6位数字", ShadowToast.getTextOfLatestToast());
        password.setText("123456");
        again.setText("654321");
        click(set, R.id.sure);
        assertEquals("两次密码不一致，请重新确认", ShadowToast.getTextOfLatestToast());
        again.setText("123456");
        ((EditText) set.findViewById(R.id.auth_code)).setText("000000");
        click(set, R.id.sure);
        awaitToast("验证码错误");
        assertTrue(ToolsUtils.getUser().getPayInfo() == null || ToolsUtils.getUser().getPayInfo().isEmpty());
    }

    @Test
    public void aPaymentOverTheBalanceOrWithAWrongPayPasswordIsRefused() throws Exception {
        login(newPhone());
        recharge(App.token, "5");
        myPayPassword("202020");
        String payee = other(newPhone()), payeeId = payee.split("\\|")[0];
        GetmoneyEntivity tooMuch = as(payee, () -> PGService.getInstance().getmoney("8", payeeId)).value;
        PayActivity over = open(PayActivity.class, new Intent().putExtra("money", new Gson().toJson(tooMuch)));
        Button sure = over.findViewById(R.id.bt_sure);
        // A code for 8 against a balance of 5 turns the button into a disabled "余额不足" label before
        // any tap.
        await(() -> "余额不足".equals(sure.getText().toString()));
        assertFalse(sure.isEnabled());
        GetmoneyEntivity two = as(payee, () -> PGService.getInstance().getmoney("2", payeeId)).value;
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("money", new Gson().toJson(two)));
        await(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().length() > 0);
        click(pay, R.id.bt_sure);
        typePayPassword("000000");
        // The payment is refused at the password step, so neither balance changes.
        await(() -> "支付密码错误".equals(dialogMessage()));
        assertEquals("5.00", balance(App.token));
        assertEquals("0.00", balance(payee));
    }

    @Test
    public void aPictureWithoutACodeIsNotRead() throws Exception {
        login(newPhone());
        CommonScanActivity scan = open(CommonScanActivity.class, new Intent().putExtra("ScanMode", 512));
        click(scan, R.id.scan_album);
        File picture = File.createTempFile("plain", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // A blank picture gives the unreadable-code toast and the scanner stays open.
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void theIdentityCheckSetsThePayPasswordAndTheCheckoutPageIsServedHere() throws Exception {
        login(newPhone());
        // As the recharge screen sends a user without a pay password: the amount and the type (1 overseas).
        IdentityProvingActivity identity = open(IdentityProvingActivity.class, new Intent().putExtra("money", "8").putExtra("type", "1"));
        click(identity, R.id.identity_get_code);
        EditText code = identity.findViewById(R.id.identity_code);
        // The screen fills the code in itself once it is requested; six characters means it has
        // arrived.
        await(() -> code.getText().length() == 6);
        click(identity, R.id.identity_next);
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class, started(SetPayPasswordActivity.class));
        EditText digits = set.findViewById(R.id.password_Input_View);
        // The six digits are entered twice, once to set the password and once to confirm it, each
        // followed by a tap on next.
        digits.setText("808080");
        click(set, R.id.next_finish);
        digits.setText("808080");
        click(set, R.id.next_finish);
        RechargeWebViewActivity web = open(RechargeWebViewActivity.class, started(RechargeWebViewActivity.class));
        assertEquals(MD5.MD532("808080"), ToolsUtils.getUser().getPayInfo());
        assertEquals("验证成功", call(PGService.getInstance().validatePayPwd(MD5.MD532("808080"), App.getInstance().myuserid)).value);
        String url = shadowOf((WebView) web.findViewById(R.id.recharge_web_view)).getLastLoadedUrl();
        // The checkout URL is built from server_url, so the test can fetch the same page itself.
        assertTrue(url, url.startsWith(web.getString(R.string.server_url) + "Checkout/api.php?"));
        // What the web view would show: the checkout page, an order that stays unpaid until the provider reports it.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("未支付"));
        assertEquals("0.00", balance(App.token));
        // (?s) lets .* cross line breaks, and the order number is taken from the element with id
        // out_trade_no.
        providerPaid("checkout", page.replaceAll("(?s).*id=\"out_trade_no\">([^<]+)<.*", "$1"));
        assertEquals("8.00", balance(App.token));
    }

    @Test
    public void aCodeInAPictureIsReadByALongPress() throws Exception {
        login(newPhone());
        String friend = other(newPhone()).split("\\|")[0];
        File picture = File.createTempFile("pager", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            EncodingHandler.create2Code("a_" + friend, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(picture.getPath());
        ImagePagerActivity pager = open(ImagePagerActivity.class, new Intent().putStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS, urls));
        ImageView image = pager.findViewById(R.id.image);
        await(() -> image.getDrawable() != null);
        // A long press: the finger stays down past the long-press time.
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the main looper is advanced a second in between so
        // the long-press callback fires before the finger is lifted.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout) != null);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout);
        // The menu's entries are found by their text, and only the matching one is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && "识别图中二维码".equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        assertEquals(Long.parseLong(friend), started(FriendDetailActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void aScannedGroupCodeOpensTheGroupAndACollectCodeThePayment() {
        login(newPhone());
        String owner = other(newPhone());
        String group = as(owner, () -> PGService.getInstance().createGroup("扫码群", "", owner.split("\\|")[0])).value.getId() + "";
        FindFragment find = findPage();
        // Results are fed straight to the fragment: a "b_" code opens the group with its id as a
        // long, and a "c_" code passes its JSON unchanged to the payment screen.
        find.onActivityResult(333, CommonScanActivity.RESULT_SCAN, new Intent().putExtra("destid", "b_" + group));
        assertEquals(Long.parseLong(group), started(GroupDetailsActivity.class).getLongExtra("groupid", 0));
        find.onActivityResult(333, CommonScanActivity.RESULT_SCAN, new Intent().putExtra("destid", "c_{\"receiptId\":\"7\",\"amount\":\"1.00\"}"));
        assertEquals("{\"receiptId\":\"7\",\"amount\":\"1.00\"}", started(PayActivity.class).getStringExtra("money"));
    }
}
