/*
 * Robolectric tests that drive the nearby list, shake matching and place sharing screens against
 * the server calls of PGService. Each test may log in through the real login screen, create other
 * users straight through PGService, fake the phone's GPS position through the shadow
 * LocationManager, and then advance the main looper so the location client and views catch up. The
 * helpers share static app state: App.token is swapped out while another user acts and restored
 * afterwards, and login waits on App.myuserid and App.socket. The location tests drive
 * LocationActivity and ToLocationActivity either alone or as chat, picker and map steps, passing
 * intents and results between them by hand.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.LocationActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.NearbyActivity;
import com.velrodex.easy.miaoxin.uis.activities.ShakeActivity;
import com.velrodex.easy.miaoxin.uis.activities.ToLocationActivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class NearbyJobsTest extends ServerCase {
    /** A place of its own for each test, so that users of other tests are far away. */
    private final double lat = 25 + new Random().nextInt(2000) * 0.01, lng = 100 + new Random().nextInt(2000) * 0.01;

    /** Registers an account and logs it in through the login screen; returns its id. */
    static String logIn(String nick) {
        // A fresh phone number for each call, so registration never collides with an earlier
        // account.
        String phone = newPhone();
        String id = register(phone, "secret1", nick);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // Login is finished only when the app holds this user's id and its socket is connected;
        // tests that follow need both.
        await(() -> id.equals(App.getInstance().myuserid) && App.socket != null && App.socket.connected());
        // Clears the login screen's toasts, so that later getTextOfLatestToast checks see only the
        // test's own toasts.
        ShadowToast.reset();
        return id;
    }

    /** Another user, on his own phone (without this phone's login token), at this place; he shakes if asked. */
    private String other(String nick, String sex, double lat, double lng, boolean shakes) {
        String token = App.token;
        // With the token cleared, the calls below go out without the logged-in user's credentials,
        // as from a second phone.
        App.token = null;
        PGService s = PGService.getInstance();
        String phone = newPhone();
        // The validation code the server returns for this phone is passed straight into register.
        String code = call(s.getValidateNum(phone)).value.getInfo();
        String id = call(s.register("", phone, "secret1", nick, code, "", "90", sex, "北京", "北京")).value.getId();
        // Uploading the position is what puts this user into the nearby search around lat, lng.
        call(s.uplocation(lat + "", lng + "", id));
        if (shakes) {
            // Registers a shake at the same place, so a shake by the test's user can be matched
            // with this one.
            call(s.yaoyiyao(lat + "", lng + "", id));
        }
        // Restores the logged-in user's token before any further call.
        App.token = token;
        return id;
    }

    /** The phone's own position, as the location provider reports it. */
    static void standAt(double lat, double lng) {
        // The permission is granted first, before the location client asks for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current time so the fix counts as fresh.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Lets the location client's interval pass. */
    static void waitForFix() {
        // 2100 ms is a little over two seconds, enough for one location interval to pass on the
        // paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Lets a frame pass, so that views lay out what changed. */
    static void frame() {
        // 50 ms of looper time lets layout and posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyListsUsersByDistanceFiltersBySexAndOpensOne() {
        // Both other users are given positions north of lat: 0.001 degrees of latitude is about
        // 111 m and 0.02 degrees about 2224 m.
        logIn("我");
        other("近的她", "女", lat + 0.001, lng, false);
        other("远的他", "男", lat + 0.02, lng, false);
        standAt(lat, lng);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        waitForFix();
        RecyclerView list = nearby.findViewById(R.id.recyclerview);
        // At least two rows, since users from other tests may also appear in the list.
        await(() -> list.getAdapter().getItemCount() >= 2);
        frame();
        // Rows are sorted by distance, so the 111 m user comes first.
        assertEquals("近的她", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("距您111米", text(list.getChildAt(0), R.id.tv_location));
        assertEquals("远的他", text(list.getChildAt(1), R.id.tv_name));
        // 0.02 degrees of latitude, about 2224 m, shows as 2.23 km here.
        assertEquals("距您2.23公里", text(list.getChildAt(1), R.id.tv_location));

        nearby.findViewById(R.id.right).performClick();
        // The filter menu opened by the right button is a popup window, found as the application's
        // latest one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tb_remark).performClick(); // 只看男
        frame();
        // After the filter only the male user is left, so he moves to the first row.
        assertEquals("远的他", text(list.getChildAt(0), R.id.tv_name));

        list.getChildAt(0).findViewById(R.id.nearby).performClick();
        Intent detail = nextStarted();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the user's id as a long extra, so any positive value shows it was
        // filled.
        assertTrue(detail.getLongExtra("id", 0) > 0);
    }

    @Test
    public void withoutAPositionNearbySaysSoAndAsksNothing() {
        logIn("无位");
        // The permission is granted but no location is simulated, so the location client gets no
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        waitForFix();
        // With no fix the screen shows this toast and the list stays empty, with no rows loaded.
        assertEquals("位置信息获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) nearby.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    private void shake(ShakeActivity activity, float x, float z) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer event whose x and z values come from the caller and whose y is 0; z
        // near 9.8 stands for gravity.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, z}).build());
    }

    private ShakeActivity shakeScreen() {
        // the shake's sounds: a player that plays them for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, so its getDefaultSensor call finds an
        // accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The position is set before the screen starts, so the first fix after waitForFix lands at
        // lat, lng.
        standAt(lat, lng);
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        waitForFix();
        return shake;
    }

    @Test
    public void shakingFindsTheOneWhoShookNearby() {
        logIn("摇者");
        String she = other("也在摇", "女", lat + 0.02, lng, true);
        ShakeActivity shake = shakeScreen();
        // x at 15 with gravity on z is strong enough to count as a shake.
        shake(shake, 15, 9.8f);
        PopupWindow[] card = new PopupWindow[1];
        // Polls until a popup appears, keeping it in the array because a lambda cannot assign a
        // local.
        await(() -> (card[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        View v = card[0].getContentView();
        assertEquals("也在摇", text(v, R.id.tv_name));
        assertEquals("距您2公里", text(v, R.id.tv_location)); // 2224 m (nearby: 2.23)
        // Clicking the card opens the matched user's details, carrying her id.
        v.findViewById(R.id.relative_pop).performClick();
        Intent detail = nextStarted();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.parseLong(she), detail.getLongExtra("id", 0));
    }

    @Test
    public void aStillPhoneAsksNothingAndAShakerFarAwayIsNotFound() throws Exception {
        logIn("独摇");
        // 0.2 degrees north is about 22 km away, too far for the shake to match.
        other("远处摇", "男", lat + 0.2, lng, true);
        ShakeActivity shake = shakeScreen();
        shake(shake, 3, 9.8f); // at rest: gravity alone
        // Runs all posted work, so any shake animation would already show the top line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shake.findViewById(R.id.shake_top_line).getVisibility());
        // A z of 20 is well above gravity alone and counts as a shake.
        shake(shake, 0, 20);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有摇到人，再试一次", ShadowToast.getTextOfLatestToast());
        // No popup at all, so no card was shown for the far shaker.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void leavingRightAfterAShakeAsksForNoMatch() {
        logIn("摇了就走");
        other("还在摇", "女", lat + 0.02, lng, true);
        ShakeActivity shake = shakeScreen();
        shake(shake, 15, 9.8f);
        shake.findViewById(R.id.pre_v_back).performClick();
        // Three seconds of wall time: the looper is not advanced, so the wait relies on background
        // threads and callbacks.
        long wait = System.currentTimeMillis() + 3000; // the shake's steps take a second, then the server answers
        await(() -> System.currentTimeMillis() > wait);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void eachShakeLetsGoOfTheSoundsOfTheShakeBefore() {
        logIn("摇到两次");
        other("一直在摇", "女", lat + 0.02, lng, true);
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from now on, in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        ShakeActivity shake = shakeScreen();
        shake(shake, 15, 9.8f);
        await(() -> sounds.size() == 2); // the shake's sound, then the match's
        shake(shake, 15, 9.8f);
        await(() -> sounds.size() == 4);
        // The first shake's two players must have reached END, meaning they were released once the
        // second shake began.
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(1).getState());
    }

    @Test
    public void aShakeScreenLeftBeforeItsFixLocatesNoMore() {
        // The permission is granted but no position is set, so the screen is torn down before any
        // fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
        waitForFix();
        screen.pause().stop().destroy();
        standAt(lat, lng);
        // A fix now arrives only after the screen is destroyed; the stored lat must stay empty,
        // showing no listener is left.
        waitForFix();
        assertEquals("", ToolsUtils.getSf(RuntimeEnvironment.getApplication(), "lat"));
    }

    /** Clicks what shows this text, or the first of its parents that takes the click. */
    private static void press(View v, String text) {
        // A match must be a visible TextView whose text equals the given text exactly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            // Walks up from the matched view to the first ancestor with a click listener, so
            // labels inside clickable rows work too.
            for (View c = v; c != null; c = (View) c.getParent()) {
                if (c.hasOnClickListeners()) {
                    c.performClick();
                    // The exception unwinds the whole recursion at once after the first click; tap
                    // catches it.
                    throw new IllegalStateException("pressed");
                }
            }
        }
        // Depth first over every child, so the first match in layout order is the one pressed.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            press(((ViewGroup) v).getChildAt(i), text);
        }
    }

    static void tap(Activity a, String text) {
        try {
            press(a.getWindow().getDecorView(), text);
            // Reached only when press returned normally, meaning no view showed the text.
            throw new AssertionError("nothing shows " + text);
        } catch (IllegalStateException pressed) {
            // Lets the click's effects lay out before the caller checks them.
            frame();
        }
    }

    @Test
    public void myPlaceGoesIntoTheChatAndOpensThereWithNavigation() {
        String me = logIn("发位置");
        String friend = other("收件人", "女", lat, lng, false);
        String token = App.token;
        // The friend sends the request without the logged-in token; acceptance below is sent with
        // the test user's token.
        App.token = null; // the friend asks, on his phone
        call(PGService.getInstance().requestFriend("1", me, friend));
        App.token = token;
        call(PGService.getInstance().acceptRequest(friend, "1", "", "", me));
        standAt(lat, lng);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", Long.parseLong(friend));
        ChatlistActivity chat = Robolectric.buildActivity(ChatlistActivity.class, open).setup().get();
        // Opens the chat's extra panel; a second of looper time lets it appear before the location
        // entry is tapped.
        chat.findViewById(R.id.mess_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(chat, "位置");
        // The chat asks for the place with startActivityForResult; its intent is reused to build
        // the picker and to deliver the answer.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class, asked.intent).setup();
        waitForFix();
        RecyclerView places = screen.get().findViewById(R.id.nearby);
        await(() -> places.getVisibility() == View.VISIBLE);
        // Locale.US keeps the decimal point a dot, so the text matches six decimals of each
        // coordinate.
        String here = String.format(Locale.US, "%.6f,%.6f", lat, lng);
        assertEquals(here, ((TextView) screen.get().findViewById(R.id.tv_myaddr)).getText().toString());
        // The toast shows because no place search results come back in this setup.
        assertEquals("没有位置相关的结果", ShadowToast.getTextOfLatestToast()); // no place database here
        int rows = places.getAdapter().getItemCount();
        screen.get().findViewById(R.id.location_bt).performClick(); // locate again: the same rows
        waitForFix();
        // Locating again must not add rows, so the count stays the same.
        assertEquals(rows, places.getAdapter().getItemCount());

        screen.get().findViewById(R.id.ok).performClick();
        await(() -> screen.get().isFinishing());
        Intent sent = shadowOf(screen.get()).getResultIntent();
        assertTrue(sent.getStringExtra("pic"), sent.getStringExtra("pic").startsWith("http://127.0.0.1:8866/"));
        // Hands the picker's result back to the chat by hand, as the activity manager would.
        shadowOf(chat).receiveResult(asked.intent, shadowOf(screen.get()).getResultCode(), sent);
        frame();
        ListView messages = chat.findViewById(R.id.pulltolist);
        // The new place message is the last bubble of the list.
        View bubble = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals(here, text(bubble, R.id.tv_addr));

        bubble.findViewById(R.id.image_message).performClick();
        // Installing the map app's package makes the navigation dialog offer it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.autonavi.minimap"));
        ToLocationActivity place = Robolectric.buildActivity(ToLocationActivity.class, nextStarted()).setup().get();
        assertEquals(here, ((TextView) place.findViewById(R.id.tv_addr)).getText().toString());
        place.findViewById(R.id.locatbt).performClick();
        View dialog = ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        dialog.findViewById(R.id.gaodeitem).performClick();
        String navi = nextStarted().getData().toString();
        // The navigation URI must carry the same coordinates as lat and lon parameters.
        assertTrue(navi, navi.startsWith("androidamap://navi?") && navi.contains("&lat=" + lat + "&lon=" + lng + "&"));
    }

    @Test
    public void aPlaceSearchKeepsTheNearbyListHiddenAndItsProgressGoesOnceAnswered() {
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The right button opens the search, whose results list replaces the nearby list.
        map.findViewById(R.id.right).performClick();
        ((EditText) map.findViewById(R.id.edittext)).setText("天府广场");
        frame();
        assertEquals(View.VISIBLE, map.findViewById(R.id.serchrecyclerview).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.nearby).getVisibility());
        map.findViewById(R.id.ok).performClick();
        // Confirming a searched place shows a progress dialog, which a frame later is closed once
        // the answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        frame();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inFreeModeConfirmReturnsMyPlace() {
        standAt(lat, lng);
        // The tag extra "freed" puts the screen in the mode where confirming returns the current
        // place.
        Intent free = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("tag", "freed");
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, free).setup().get();
        waitForFix();
        tap(map, "确定");
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The returned poi extra is the same six decimal coordinate text as the address line.
        assertEquals(String.format(Locale.US, "%.6f,%.6f", lat, lng), shadowOf(map).getResultIntent().getStringExtra("poi"));
    }

    @Test
    public void aMapMovedBeforeTheFirstFixListsThePlacesThere() {
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class).setup().get();
        MapView view = map.findViewById(R.id.gaodemapView);
        // Moving the camera stands for the user panning before any GPS fix.
        view.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15)); // the user pans
        frame();
        // The places around the moved camera are listed even without a fix.
        assertEquals(View.VISIBLE, map.findViewById(R.id.nearby).getVisibility());
    }

    @Test
    public void sendTappedBeforeTheFirstFixWaitsForThePlace() {
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class).setup().get();
        map.findViewById(R.id.ok).performClick();
        frame();
        // With no fix yet the first press does not finish the screen.
        assertFalse(map.isFinishing());
        standAt(lat, lng);
        waitForFix();
        map.findViewById(R.id.ok).performClick();
        // After the fix the same button finishes the screen.
        await(map::isFinishing);
    }

    @Test
    public void aPlaceSentWithoutWritableStorageStopsSendingAndSaysSo() {
        standAt(lat, lng);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class).setup().get();
        waitForFix();
        // Points external storage at a directory that was never created, so saving the place's
        // picture fails.
        ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "removed").toPath());
        map.findViewById(R.id.ok).performClick();
        frame();
        // The progress dialog is closed again and the toast tells the user to check storage.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请检查SD卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutMapAppsASharedPlaceOffersTheirDownload() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ToLocationActivity.class);
        // The "lat" extra carries lng and the "lut" extra carries lat, and the address is given as
        // text.
        start.putExtra("lat", lng);
        start.putExtra("lut", lat);
        start.putExtra("addr", "天府广场");
        ToLocationActivity place = Robolectric.buildActivity(ToLocationActivity.class, start).setup().get();
        place.findViewById(R.id.locatbt).performClick();
        View dialog = ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        // With no map app installed, its entry is disabled and only a download is offered.
        assertFalse(dialog.findViewById(R.id.gaodeitem).isEnabled());
        dialog.findViewById(R.id.download2).performClick();
        // The download entry opens the market page of the map app's package.
        assertEquals("market://details?id=com.autonavi.minimap", nextStarted().getData().toString());
    }

    /**
     * A minimal PackageInfo whose application info has the same package name, enough for the
     * shadow package manager to install it.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
