/*
 * Robolectric tests that drive the app's voice and video call screens against a running server,
 * with the second party played by a bare socket.io client. Each test logs a user in, then
 * `befriend` registers a friend, makes the two friends and connects his socket, which keeps every
 * chat event it gets. The tests tap calls open from the chat screen or feed the app the friend's
 * call messages, then wait for the friend to receive the app's replies and check which screen
 * finishes and which toast shows. Call state lives in `App` statics and the `ViopCall` singleton,
 * which outlive a test, so `@Before` clears the call flags and some tests clear `adstreams`.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.Maincallactivity;
import com.velrodex.easy.miaoxin.callmain.Maincallvoiceactivity;
import com.velrodex.easy.miaoxin.callmain.ViopCall;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.service.FloatingVideoViewService;
import com.velrodex.easy.miaoxin.uis.activities.AScallActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Message types and contents that the friend sends and expects are the app's own call protocol;
 * the tests only pair them with the effects they check.
 */
public class CallJobsTest extends ServerCase {

    /** A friend on his own phone: logged in, his socket open, keeping what reaches him. */
    static class Friend {
        /**
         * The friend's user id, as `register` returned it.
         */
        String id;
        /**
         * Opened by `befriend` with the friend's own login token, so the server delivers to him
         * what the app sends him.
         */
        Socket socket;
        /**
         * Written by the socket's listener thread while the test thread streams over it, which is
         * why it is a copy-on-write list.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();

        void say(String to, int type, String content) throws Exception {
            // Fields are strings, as the app's own messages carry them; the `msgId` joins
            // receiver, sender and `nanoTime`, so two sends in a row get different ids.
            JSONObject m = new JSONObject().put("fromId", id).put("destId", to).put("fromType", "1")
                    .put("messageType", "" + type).put("content", content).put("msgId", "1-" + to + "-" + id + "-" + System.nanoTime())
                    .put("sendTime", "" + System.currentTimeMillis()).put("version", "1").put("devType", "1");
            // The empty ack callback only makes the server treat the emit as acknowledged; tests
            // observe the effect on the app instead.
            socket.emit("chat", m, (Ack) args -> { });
        }

        boolean got(int type, String content) {
            // Compares strings on both fields, so `got(42, "1")` matches a received message whose
            // `messageType` is "42" and whose `content` is "1", from any time in the test.
            return got.stream().anyMatch(m -> m.optString("messageType").equals("" + type) && m.optString("content").equals(content));
        }
    }

    /** Each test is a phone just started: no call going on (App's statics outlive a test). */
    @Before
    public void noCall() {
        App.iscallvideoing = false;
        App.iscallvoiceing = false;
    }

    /**
     * Needs the user already logged in, because it puts `App.token` back to that user's token
     * before accepting the request as him.
     */
    private static Friend befriend(String me) throws Exception {
        Friend f = new Friend();
        String phone = newPhone();
        // Kept so the user's session can be restored after the friend's registration and login,
        // which must run without it.
        String token = App.token;
        App.token = null; // his phone, not mine
        f.id = register(phone, "secret1", "朋友");
        // The login token has parts split by '|'; the part at index 1 is the key the socket server
        // takes as `token`.
        String his = call(PGService.getInstance().doLogin(phone, "secret1")).value.getToken();
        App.token = null;
        // The friend asks to be friends with the user while `App.token` is still cleared.
        call(PGService.getInstance().requestFriend("1", me, f.id));
        App.token = token;
        // Accepted with the user's token back in place, so the two are friends before any call is
        // placed.
        call(PGService.getInstance().acceptRequest(f.id, "1", "", "", me));
        f.socket = IO.socket("http://127.0.0.1:9092?token=" + his.split("\\|")[1] + "&device=1");
        f.socket.on("chat", args -> {
            // Each chat event is kept and then acknowledged by calling its last argument as an
            // `Ack`.
            f.got.add((JSONObject) args[0]);
            ((Ack) args[args.length - 1]).call();
        });
        f.socket.connect();
        // Waiting for the connection makes sure no message the app sends next is missed by the
        // friend.
        await(f.socket::connected);
        return f;
    }

    @Test
    public void aVoiceCallRingsTheFriendEndsWhenHeDeclinesAndThenHisCallRings() throws Exception {
        String me = NearbyJobsTest.logIn("打电话");
        Friend friend = befriend(me);
        Maincallvoiceactivity call = voiceCall(friend);
        // Placing the voice call reaches the friend as type 42 with content "1".
        await(() -> friend.got(42, "1"));
        // ICE server index 1 is expected to be the STUN entry built from the configured host.
        assertEquals("stun:127.0.0.1:3478", ViopCall.iceServers.get(1).uri); // the setting's host
        // Without this wait, the friend's call that follows could arrive inside the first seconds
        // of the socket and be skipped, and no busy reply would come.
        pastTheFirstSeconds();
        friend.say(me, 42, "1"); // he calls me meanwhile: I am busy
        // Type 43 with "3" is the reply the app sends while a call is already going on.
        await(() -> friend.got(43, "3"));

        // The friend's 43 "0" must close the call screen with the refusal toast checked next.
        friend.say(me, 43, "0");
        await(call::isFinishing);
        assertEquals("对方拒绝了您的语音通话请求", ShadowToast.getTextOfLatestToast());
        friend.say(me, 44, "1"); // then he calls me: no call is going on, it rings
        // Only rings if declining cleared the app's "in a call" flag.
        RedPacketJobsTest.started(AScallActivity.class);
        friend.socket.close();
    }

    @Test
    public void aVoiceCallTheFriendNeverAnswersEndsAfterHalfAMinute() throws Exception {
        String me = NearbyJobsTest.logIn("没人接");
        Friend friend = befriend(me);
        Maincallvoiceactivity call = voiceCall(friend);
        // Real time has to pass, because the no-answer wait runs on the clock rather than on the
        // Robolectric looper.
        Thread.sleep(15000);
        await(call::isFinishing);
        assertEquals("对方长时间无响应，请稍后再试", ShadowToast.getTextOfLatestToast());
        friend.socket.close();
    }

    @Test
    public void aVideoCallRingsTheFriendSendsHimTheOfferWhenHeAcceptsAndEndsWhenHeHangsUp() throws Exception {
        String me = NearbyJobsTest.logIn("视频");
        Friend friend = befriend(me);
        // Granted ahead so the call screen does not stop to ask for the microphone or camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Gives every media source a 1000 ms duration with no preparation delay, so the ringing
        // sound can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The chat screen reads `destid` as a long, which is why the friend's string id is parsed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", Long.parseLong(friend.id));
        Maincallactivity call = videoCall(Robolectric.buildActivity(ChatlistActivity.class, open).setup().get());
        // A video call reaches the friend as type 44 "1", where a voice call sent 42.
        await(() -> friend.got(44, "1"));

        // The friend's 45 "1" accepts, after which the app sends him its SDP offer as type 47,
        // with the session JSON in `content`.
        friend.say(me, 45, "1");
        await(() -> friend.got.stream().anyMatch(m -> m.optString("messageType").equals("47")));
        JSONObject offer = new JSONObject(friend.got.stream().filter(m -> m.optString("messageType").equals("47")).findFirst().get().getString("content"));
        assertEquals("offer", offer.getString("type"));

        // 45 "2" is the friend hanging up, which must close the screen with the hang-up toast.
        friend.say(me, 45, "2");
        await(call::isFinishing);
        assertEquals(call.getString(R.string.cutyourvideochat), ShadowToast.getTextOfLatestToast());
        friend.socket.close();
    }

    @Test
    public void answeringAnIncomingVideoCallAcceptsAndAnswersTheCallersOffer() throws Exception {
        String me = NearbyJobsTest.logIn("被叫");
        Friend friend = befriend(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        pastTheFirstSeconds();
        friend.say(me, 44, "1");
        // Content "1" of the ringing screen's `type` extra is used here for a video call; the
        // voice test passes "2".
        AScallActivity incoming = Robolectric.buildActivity(AScallActivity.class, ringing(me, friend, "1")).setup().get();
        // Tapping the answer button must start the video screen with `type` "21" and no other
        // screen first.
        incoming.findViewById(R.id.img_as).performClick();
        Intent accepted = nextStarted();
        assertEquals(Maincallactivity.class.getName(), accepted.getComponent().getClassName());
        assertEquals("21", accepted.getStringExtra("type"));
        // Building the accepted screen is what sends the friend 45 "1".
        Robolectric.buildActivity(Maincallactivity.class, accepted).setup();
        await(() -> friend.got(45, "1"));

        // A minimal SDP offer with no media lines; it is enough for the app to produce an answer.
        friend.say(me, 47, new JSONObject().put("type", "offer").put("sdp", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n").toString());
        await(() -> friend.got.stream().anyMatch(m -> m.optString("messageType").equals("48")));
        JSONObject answer = new JSONObject(friend.got.stream().filter(m -> m.optString("messageType").equals("48")).findFirst().get().getString("content"));
        assertEquals("answer", answer.getString("type"));
        friend.socket.close();
    }

    @Test
    public void swappingThePicturesRightAfterTheFriendAcceptsKeepsTheCallOn() throws Exception {
        String me = NearbyJobsTest.logIn("换画面");
        Friend friend = befriend(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Cleared so the remote stream left by an earlier test does not count as his picture
        // having arrived.
        ViopCall.getInstance().adstreams = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", Long.parseLong(friend.id));
        Maincallactivity call = videoCall(Robolectric.buildActivity(ChatlistActivity.class, open).setup().get());
        await(() -> friend.got(44, "1"));
        friend.say(me, 45, "1");
        View swap = call.findViewById(R.id.img_tab_bigandsmall);
        // The swap button shows only once the friend has accepted.
        await(() -> swap.getVisibility() == View.VISIBLE);
        swap.performClick(); // his picture has not arrived yet
        // Swapping with no remote stream yet must not end the call.
        assertFalse(call.isFinishing());

        friend.say(me, 45, "2");
        await(call::isFinishing);
        friend.socket.close();
    }

    @Test
    public void aVideoCallEndsWhenTheFriendDeclinesOrIsBusyOrICancel() throws Exception {
        String me = NearbyJobsTest.logIn("挂了");
        Friend friend = befriend(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", Long.parseLong(friend.id));
        ChatlistActivity chat = Robolectric.buildActivity(ChatlistActivity.class, open).setup().get();
        // Each pair is the friend's 45 content and the toast it must cause: "0" gives the refusal
        // text, "3" the busy text.
        String[][] ends = {{"0", chat.getString(R.string.refouseyourvideorequst)}, {"3", "对方忙，暂时无法接听"}};
        for (String[] end : ends) {
            // Reuses the same chat screen; `videoCall` reopens the "+" panel if the earlier call
            // closed it.
            Maincallactivity call = videoCall(chat);
            friend.say(me, 45, end[0]);
            await(call::isFinishing);
            assertEquals(end[1], ShadowToast.getTextOfLatestToast());
        }
        Maincallactivity call = videoCall(chat);
        // Taken right after `videoCall` so it is this call's request, whose result is forwarded to
        // the chat below.
        ShadowActivity.IntentForResult asked = lastAsked;
        call.findViewById(R.id.bt_cancle).performClick();
        // Robolectric does not return a finished screen's result to its caller by itself, so the
        // cancel result is handed to the chat by hand.
        shadowOf(chat).receiveResult(asked.intent, shadowOf(call).getResultCode(), null);
        // Cancelling before an answer tells the friend with 44 "0".
        await(() -> friend.got(44, "0"));
        friend.socket.close();
    }

    @Test
    public void aMinimisedVideoCallGoesOnInTheFloatingWindowAndATapBringsItBack() throws Exception {
        String me = NearbyJobsTest.logIn("悬浮");
        Friend friend = befriend(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Without overlay permission the floating window could not be added.
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the app to draw over other apps
        ViopCall.getInstance().adstreams = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", Long.parseLong(friend.id));
        Maincallactivity call = videoCall(Robolectric.buildActivity(ChatlistActivity.class, open).setup().get());
        await(() -> friend.got(44, "1"));
        friend.say(me, 45, "1");
        await(() -> friend.got.stream().anyMatch(m -> m.optString("messageType").equals("47")));
        // An SDP answer with audio and video media lines and an msid, so the app creates a remote
        // stream and sets `adstreams`.
        friend.say(me, 48, new JSONObject().put("type", "answer").put("sdp", "v=0\r\no=- 2 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=sendrecv\r\na=msid:his his-a\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 100\r\na=mid:video\r\na=sendrecv\r\na=msid:his his-v\r\n").toString());
        await(() -> ViopCall.getInstance().adstreams != null); // his picture arrived

        // Drops services started earlier, so the next started service is the one the minimise
        // button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the login's socket services
        call.findViewById(R.id.suo).performClick();
        assertTrue(call.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingVideoViewService.class.getName(), started.getComponent().getClassName());
        // `startCommand(0, 1)` delivers the start intent with flags 0 and start id 1.
        ServiceController<FloatingVideoViewService> window = Robolectric.buildService(FloatingVideoViewService.class, started).create().startCommand(0, 1);
        View shown = null;
        // The floating call is found among the window manager's views by its overlay window type;
        // when several match, the last one is kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                shown = v;
            }
        }
        ((ViewGroup) shown).getChildAt(0).performClick();
        // Tapping the floating picture must stop the service itself and reopen the call.
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
        Intent back = nextStarted();
        assertEquals(Maincallactivity.class.getName(), back.getComponent().getClassName());
        // `isflow` tells the call screen that it is being reopened from the floating window.
        assertTrue(back.getBooleanExtra("isflow", false));
        window.destroy();
        Maincallactivity again = Robolectric.buildActivity(Maincallactivity.class, back).setup().get();
        // The hang-up button shows rather than the cancel button, so the reopened screen treats
        // the call as answered.
        assertEquals(View.VISIBLE, again.findViewById(R.id.bt_guaduan).getVisibility()); // the call goes on: hang up, not cancel

        friend.say(me, 45, "2");
        await(again::isFinishing);
        friend.socket.close();
    }

    /** Opens the chat with the friend and calls him from its "+" panel. */
    private static Maincallvoiceactivity voiceCall(Friend friend) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", Long.parseLong(friend.id));
        ChatlistActivity chat = Robolectric.buildActivity(ChatlistActivity.class, open).setup().get();
        // Opens the "+" panel of the chat.
        chat.findViewById(R.id.mess_iv).performClick();
        // Runs a second of main-looper work, so the panel's entries exist before one is tapped by
        // its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NearbyJobsTest.tap(chat, "语音通话");
        // The chat starts the call screen for a result; its intent is the one the call screen is
        // built from.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Maincallvoiceactivity.class.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(Maincallvoiceactivity.class, asked.intent).setup().get();
    }

    /**
     * Set by each `videoCall` so a test can send that call's result back to the chat.
     */
    private ShadowActivity.IntentForResult lastAsked;

    private Maincallactivity videoCall(ChatlistActivity chat) {
        try {
            // If the tap fails, the helper takes it that the panel is no longer open.
            NearbyJobsTest.tap(chat, "视频通话"); // the "+" panel still open
        } catch (AssertionError closed) {
            chat.findViewById(R.id.mess_iv).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            NearbyJobsTest.tap(chat, "视频通话");
        }
        // Replaces the previous request, so `lastAsked` always belongs to the newest call.
        lastAsked = shadowOf(chat).getNextStartedActivityForResult();
        return Robolectric.buildActivity(Maincallactivity.class, lastAsked.intent).setup().get();
    }

    /**
     * The ringing screen as ServiceDataAnalyse starts it for a call from this friend, once it took the call
     * (App.rtcdestid). It starts it through the App it kept when first used: under Robolectric that is the App of
     * an earlier test, so the test starts the screen itself.
     */
    private static Intent ringing(String me, Friend friend, String type) {
        // The app sets `App.rtcdestid` to the caller's id once it has taken the incoming call; the
        // ringing intent is built only after that.
        await(() -> friend.id.equals(App.rtcdestid));
        return new Intent(RuntimeEnvironment.getApplication(), AScallActivity.class).putExtra("userid", me)
                .putExtra("destid", friend.id).putExtra("type", type).putExtra("name", "").putExtra("headurl", "");
    }

    /** Calls that arrive in the first 3 s of a socket are the backlog of a phone that was off: the app skips them. */
    private static void pastTheFirstSeconds() throws InterruptedException {
        // Sleeps until 3100 ms have passed since `App.starttime`, with 100 ms to spare past the 3
        // s. For example, if the socket started 1000 ms ago, it sleeps 2100 ms; past 3100 ms,
        // `max` makes it 0.
        Thread.sleep(Math.max(0, 3100 - (System.currentTimeMillis() - App.starttime)));
    }

    @Test
    public void anIncomingVoiceCallRingsWhileIdleAndClosesWhenTheCallerCancels() throws Exception {
        String me = NearbyJobsTest.logIn("接电话");
        Friend friend = befriend(me);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        pastTheFirstSeconds();
        friend.say(me, 42, "1");
        // `type` "2" opens the ringing screen for a voice call.
        AScallActivity incoming = Robolectric.buildActivity(AScallActivity.class, ringing(me, friend, "2")).setup().get();
        // The caller's 42 "0" cancels the call, which must close the ringing screen.
        friend.say(me, 42, "0");
        await(incoming::isFinishing);
        friend.socket.close();
    }
}
