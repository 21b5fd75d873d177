/*
 * Runs end-to-end tests of the moments feature. Each test sets up users, friendships, moments,
 * likes and comments by form POSTs to a local server. It then logs one user in through the real
 * login screen and drives the feed, post, detail, album, notice and picture-viewer screens under
 * Robolectric. Each test checks both the visible text and what the server returns afterwards.
 * Every screen started through open is recorded in OPEN and torn down after each test. The
 * inherited helpers register, newPhone, await and nextStarted supply users, unique phone numbers,
 * polling and started intents.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.uis.activities.CircleActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;
import com.velrodex.easy.miaoxin.uis.activities.CirclealldetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.PostImagesActivity;
import com.velrodex.easy.miaoxin.uis.activities.MycircleActivty;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.CommentActivity;
import com.velrodex.easy.miaoxin.uis.activities.CircleDetailActivity;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** A tall screen, so that a few moments fit on it below the feed's header. */
@Config(qualifiers = "h1600dp")
public class MomentsJobsTest extends ServerCase {
    /**
     * Controllers of the screens opened through open, in opening order. The list is static so
     * closeScreens can reach it, and it is cleared after every test, so it only ever holds the
     * current test's screens.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts a screen as Android would, kept to be closed after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out and can be found and clicked as soon as this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /**
     * Opens the screen with a bare explicit intent and no extras, as when it is reached without
     * arguments.
     */
    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Closes the screens of this test, so that none of them hears the next test's events. */
    @After
    public void closeScreens() {
        // The isDestroyed check skips screens that are already destroyed, so only live ones go
        // through the teardown below.
        for (ActivityController<?> c : OPEN) {
            if (!c.get().isDestroyed()) {
                // Runs pause, stop and destroy in lifecycle order so the screens' own hooks run as
                // on a device; the notice test relies on this to see its notices turn read.
                c.pause().stop().destroy();
            }
        }
        // Clearing the list keeps one test's screens out of the next test's teardown.
        OPEN.clear();
    }

    /** What a second user does on the server: a plain form POST, as that user's own app would send it. */
    static String serve(String method, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // kv is read as key/value pairs, so its length must be even, or kv[i + 1] throws. Only
            // values are URL-encoded, so serve("x", "me", "12", "text", "a b") sends
            // me=12&text=a+b.
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // The method name becomes the last path segment under /php/ on the fixed local server.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8866/php/" + method).openConnection();
            // Enabling output turns the request into a POST whose body is the form built above.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, so a failing server call ends up in
            // the catch below.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Rethrowing as an AssertionError fails the test and lets callers, including lambdas
            // given to await, call serve without handling checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * a first sends a friend request to b, then b accepts it naming a as requester; the order
     * matters because the acceptance refers to that request.
     */
    static void befriend(String a, String b) {
        serve("requestFriend", "kind", "1", "targetId", b, "me", a);
        serve("acceptRequest", "requesterId", a, "me", b);
    }

    static void post(String who, String text) {
        // A text-only moment: no URLs and fileType 0. The picture-viewer test posts with fileType
        // 1 and a URL instead.
        serve("postcircle", "me", who, "text", text, "urls", "", "fileType", "0");
    }

    /** Logs in on the login screen; returns once the main screen is started. */
    static void login(String phone) {
        // The password typed below must match the one given to register; every test registers with
        // that same password.
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the lambda keep the intent it reads. await polls until a
        // started intent names MainActivity, which is when login counts as done.
        Intent[] main = new Intent[1];
        await(() -> (main[0] = nextStarted()) != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    /** The texts the user sees on the screen, one a line. */
    static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    /**
     * Walks the view tree depth-first and returns at once for a view that is not shown, so text in
     * hidden subtrees never appears. Empty TextViews add nothing; other texts come out in tree
     * order, one per line.
     */
    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    @Test
    public void theFeedShowsMyFriendsAndMyOwnMomentsOnly() {
        // a is friends with b, while c is a stranger to both.
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        String c = register(newPhone(), "secret1", "路人");
        befriend(a, b);
        post(b, "小白的周末");
        post(c, "路人的动态");
        post(a, "阿明的早饭");
        login(pa);
        CircleActivity feed = open(CircleActivity.class);
        // Waiting on the friend's moment means the feed has loaded before the whole screen text is
        // read and checked.
        await(() -> texts(feed).contains("小白的周末"));
        String seen = texts(feed);
        assertTrue(seen, seen.contains("阿明的早饭"));
        assertFalse(seen.contains("路人的动态"));
    }

    /** The shown TextView whose text contains the given text, or null. */
    static TextView find(View v, String text) {
        // Returns the first match in depth-first order. contains lets part of a text match, so a
        // search for a comment's words also finds the whole "name: text" line.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The feed row (a child of the list) that shows the given text. */
    static View row(Activity activity, String text) {
        // The text must be shown inside a RecyclerView row; the loop climbs from the matching
        // TextView to the view whose parent is the list, which is the row.
        View v = find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens the like/comment popup of a row and taps its item (0 like or unlike, 1 comment). */
    static void popup(View row, int item) {
        // The row's button shows a PopupWindow. Robolectric's latest popup is the one just shown,
        // and its child at index item is the button tapped.
        row.findViewById(R.id.snsBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(item).performClick();
    }

    /**
     * Returns only once the given text is on screen, so callers get a feed whose first page has
     * loaded.
     */
    static CircleActivity feedOf(String phone, String waitFor) {
        login(phone);
        CircleActivity feed = open(CircleActivity.class);
        await(() -> texts(feed).contains(waitFor));
        return feed;
    }

    @Test
    public void aPostWithAPictureReachesMyFriendsFeed() throws Exception {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(a, "旧动态");
        CircleActivity feed = feedOf(pa, "旧动态");
        // Robolectric does not launch started screens, so the post screen is opened by hand from
        // the intent the feed started.
        feed.findViewById(R.id.ok).performClick();
        Intent next = nextStarted();
        assertEquals(PostImagesActivity.class.getName(), next.getComponent().getClassName());
        PostImagesActivity post = open(PostImagesActivity.class, next);
        ((EditText) post.findViewById(R.id.et_content)).setText("海边的日落");
        RecyclerView grid = post.findViewById(R.id.rcv_img);
        // The grid holds one tile at first. A down and an up event at its centre, 50 ms apart, are
        // a tap that reaches the grid's touch handling and opens the chooser dialog.
        View tile = grid.getChildAt(0);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.type1).performClick();
        // The picker is never run; its result is handed back directly, with the request code and
        // extra key the post screen reads.
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = picture(post, "sunset.jpg").getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(post).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        // Grows from one tile to two once the chosen picture is added.
        await(() -> grid.getAdapter().getItemCount() == 2);
        post.findViewById(R.id.ok).performClick();
        // The post screen finishes once sending is done, which is when the toast and feed can be
        // checked.
        await(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        await(() -> texts(feed).contains("海边的日落"));
        String friend = serve("getcircle", "me", b, "page", "1");
        // The friend's own feed answer must carry the text and an image URL under the server's
        // files path, so the picture reached the server and the friend.
        assertTrue(friend, friend.contains("海边的日落") && friend.contains("\"feedImgs\":\"http://127.0.0.1:8866/files/"));
    }

    @Test
    public void theChooserSaysWhatEachItemPostsAHeldTalkButtonPostsAVoiceMoment() throws Exception {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        login(pa);
        PostImagesActivity post = open(PostImagesActivity.class);
        ((EditText) post.findViewById(R.id.et_content)).setText("听听这段");
        RecyclerView grid = post.findViewById(R.id.rcv_img);
        View tile = grid.getChildAt(0);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        String[] says = {"图片", "视频", "语音", "文件"}; // filetype 1 to 4 as the code sets them
        int[] items = {R.id.type1, R.id.type2, R.id.type3, R.id.type4};
        // Each of the four chooser items must show its label before one is chosen.
        for (int i = 0; i < 4; i++) {
            assertEquals(says[i], ((TextView) ShadowDialog.getLatestDialog().findViewById(items[i])).getText().toString());
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.type3).performClick();
        View talk = post.findViewById(R.id.bt_audio);
        // Choosing the third item shows the hold-to-talk button.
        assertTrue(talk.isShown());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The sleep holds the button for about 1.2 s of real time between the down and the up
        // event.
        Thread.sleep(1200);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        post.findViewById(R.id.ok).performClick();
        await(post::isFinishing);
        String friend = serve("getcircle", "me", b, "page", "1");
        // The stored moment must be of type 3 and point to an .amr file.
        assertTrue(friend, friend.contains("听听这段") && friend.contains("\"type\":\"3\"") && friend.contains(".amr\""));
    }

    @Test
    public void backingOutOfTheVideoPickerLeavesTheNewMomentAsItWas() {
        // Needs no server or login, since nothing is sent.
        PostImagesActivity post = open(PostImagesActivity.class);
        RecyclerView grid = post.findViewById(R.id.rcv_img);
        View tile = grid.getChildAt(0);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.type2).performClick();
        // Taps the tv_c item of the popup the video choice shows, which starts a picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_c).performClick();
        // The picker is cancelled with no data; the screen must stay open and keep only its single
        // starting tile.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(post.isFinishing());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void aLikeFromTheFeedIsShownAndCanBeTakenBack() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(b, "小白的新车");
        CircleActivity feed = feedOf(pa, "小白的新车");
        // Item 0 of the popup likes the moment; tapping it again at 309 takes the like back.
        popup(row(feed, "小白的新车"), 0);
        // The row is looked up again on every poll because the list can rebind its rows when it
        // refreshes.
        await(() -> row(feed, "小白的新车").findViewById(R.id.praiseListView).isShown());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(feed).contains("阿明"));
        // The liker's id appears quoted in the server's like list.
        assertTrue(praises(serve("getcircle", "me", b, "page", "1")).contains("\"" + a + "\""));
        popup(row(feed, "小白的新车"), 0);
        await(() -> !row(feed, "小白的新车").findViewById(R.id.praiseListView).isShown());
        // An empty like list leaves nothing between the brackets.
        assertEquals("", praises(serve("getcircle", "me", b, "page", "1")));
    }

    @Test
    public void aCommentAReplyAndTheDeleteOfMyComment() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(b, "小白的猫");
        // (?s) lets . cross line breaks, and the greedy .* keeps the last feedId in the answer.
        // With one moment, an answer holding "feedId":"57" gives 57; if the key were missing, the
        // whole answer would come back unchanged.
        String feedId = serve("getcircle", "me", b, "page", "1").replaceAll("(?s).*\"feedId\":\"(\\d+)\".*", "$1");
        // The friend comments on their own moment; an empty replyToUserId makes it a plain
        // comment, not a reply.
        serve("getconmment", "me", b, "feedId", feedId, "text", "它叫咪咪", "replyToUserId", "");
        // Comments show as "name: text", so waiting on that line means the friend's comment has
        // loaded.
        CircleActivity feed = feedOf(pa, "小白: 它叫咪咪");
        popup(row(feed, "小白的猫"), 1);
        ((EditText) feed.findViewById(R.id.circleEt)).setText("好可爱");
        feed.findViewById(R.id.sendIv).performClick();
        await(() -> texts(feed).contains("阿明: 好可爱"));
        // Tapping someone else's comment turns the next comment into a reply to them, shown in the
        // input's hint.
        find(feed.getWindow().getDecorView(), "小白: 它叫咪咪").performClick();
        assertEquals("回复小白", ((EditText) feed.findViewById(R.id.circleEt)).getHint().toString());
        ((EditText) feed.findViewById(R.id.circleEt)).setText("几岁了");
        feed.findViewById(R.id.sendIv).performClick();
        await(() -> texts(feed).contains("阿明: 几岁了"));
        String stored = serve("getonecircle", "me", b, "feedId", feedId);
        // The stored reply names the friend as the user replied to.
        assertTrue(stored, stored.contains("\"commentText\":\"几岁了\",\"replyUserId\":\"" + b + "\""));
        // A long press on one's own comment opens a popup whose tv_paste item deletes it, on
        // screen and on the server.
        find(feed.getWindow().getDecorView(), "阿明: 好可爱").performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_paste).performClick();
        await(() -> !texts(feed).contains("阿明: 好可爱"));
        assertEquals("评论已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(serve("getonecircle", "me", b, "feedId", feedId).contains("好可爱"));
    }

    @Test
    public void iDeleteMyMomentFromTheFeed() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        post(a, "发错了");
        CircleActivity feed = feedOf(pa, "发错了");
        row(feed, "发错了").findViewById(R.id.deleteBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !texts(feed).contains("发错了"));
        // The server's delete is checked by polling, since the screen may update before the server
        // answers.
        await(() -> !serve("getmycircle", "me", a, "page", "1", "ownerId", a).contains("发错了"));
    }

    @Test
    public void theDetailShowsAMomentAndSaysWhenItIsGone() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(b, "小白的午餐");
        String feedId = serve("getcircle", "me", b, "page", "1").replaceAll("(?s).*\"feedId\":\"(\\d+)\".*", "$1");
        login(pa);
        // The detail screen reads the moment id from the "feedid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclealldetailActivity.class).putExtra("feedid", feedId);
        CirclealldetailActivity detail = open(CirclealldetailActivity.class, intent);
        await(() -> texts(detail).contains("小白的午餐"));
        // The delete button stays hidden because the viewer is not the author.
        assertFalse(detail.findViewById(R.id.deleteBtn).isShown());
        detail.findViewById(R.id.snsBtn).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        await(() -> detail.findViewById(R.id.praiseListView).isShown());
        assertTrue(praises(serve("getonecircle", "me", b, "feedId", feedId)).contains("\"" + a + "\""));
        detail.findViewById(R.id.snsBtn).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        ((EditText) detail.findViewById(R.id.mess_et)).setText("看起来很香");
        // Runs the tasks queued on the main thread after the comment popup and typing, before send
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.send_btn).performClick();
        await(() -> texts(detail).contains("阿明: 看起来很香"));
        // After the friend deletes the moment, reopening the same intent must close the screen
        // with the toast.
        serve("deletecircle", "me", b, "feedId", feedId);
        CirclealldetailActivity gone = open(CirclealldetailActivity.class, intent);
        await(gone::isFinishing);
        assertEquals("该动态已删除", ShadowToast.getTextOfLatestToast());
    }

    /** The likes of the only moment in a feed answer. */
    static String praises(String feed) {
        // Returns what lies between the brackets of imFeedPraises; the greedy .* picks the last
        // such list. "imFeedPraises":["12"] gives "12", an empty list gives "", and an answer
        // without the key comes back whole.
        return feed.replaceAll("(?s).*\"imFeedPraises\":\\[([^\\]]*)\\].*", "$1");
    }

    /** A picture in the phone's gallery (MediaStore), where the picker finds it. */
    static File galleryPicture(String name) throws Exception {
        // Inserts a MediaStore row, reads back the file path it was given, creates the parent
        // folders and writes the picture there, so the picture is at the path the gallery row
        // lists.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return draw(file);
        }
    }

    /**
     * Writes into the screen's cache folder, which is enough where the picker result is handed
     * back by hand.
     */
    static File picture(Activity activity, String name) throws Exception {
        return draw(new File(activity.getCacheDir(), name));
    }

    static File draw(File picture) throws Exception {
        // A 40 by 30 red JPEG at quality 90; an existing file is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    @Test
    public void aFriendsAlbumShowsTheirMomentsAndCover() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(b, "小白的旅行");
        post(a, "阿明的书");
        serve("setcircleback", "me", b, "coverUrl", "http://127.0.0.1:8866/files/cover.jpg");
        login(pa);
        // The album screen reads the friend's id, name and head picture from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MycircleActivty.class)
                .putExtra("frienid", b).putExtra("name", "小白").putExtra("head", "http://127.0.0.1:8866/files/head.jpg");
        MycircleActivty album = open(MycircleActivty.class, intent);
        await(() -> texts(album).contains("小白的旅行"));
        // The title is the friend's name followed by the album suffix.
        assertTrue(texts(album).contains("小白的相册"));
        // Only the friend's own moments are listed, not the viewer's.
        assertFalse(texts(album).contains("阿明的书"));
        // The right-hand header button is hidden on a friend's album.
        assertFalse(album.findViewById(R.id.right).isShown());
    }

    @Test
    public void iChangeTheCoverOfMyAlbum() throws Exception {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(a, "阿明的书");
        login(pa);
        MycircleActivty album = open(MycircleActivty.class);
        await(() -> texts(album).contains("阿明的书"));
        // Tapping the cover opens a dialog whose tb_addcontact item starts the picker.
        album.findViewById(R.id.img_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tb_addcontact).performClick();
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = galleryPicture("cover.jpg").getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(album).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        // After a picture is chosen the screen asks to crop it with the standard crop action; an
        // OK result with an empty intent finishes that step.
        Intent crop = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(album).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the stored user's cover points to a file uploaded to the server.
        await(() -> ToolsUtils.getUser().getFeedBackImage().startsWith("http://127.0.0.1:8866/files/"));
        // The friend's server call for this user's cover must return that same URL.
        assertEquals(ToolsUtils.getUser().getFeedBackImage(), serve("getfriendcircleback", "me", b, "friendId", a)
                .replaceAll(".*\"data\":\"([^\"]*)\".*", "$1"));
    }

    @Test
    public void aCommentOnMyMomentBecomesANoticeThatIsReadOnLeaving() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(a, "阿明的画");
        String feedId = serve("getcircle", "me", a, "page", "1").replaceAll("(?s).*\"feedId\":\"(\\d+)\".*", "$1");
        login(pa);
        // Notices arrive over the app's socket, so the comment is sent only once it is connected.
        await(() -> App.socket != null && App.socket.connected());
        serve("getconmment", "me", b, "feedId", feedId, "text", "画得真好", "replyToUserId", "");
        // Exactly one unread type 37 row must be stored locally.
        await(() -> CircleNums.count(CircleNums.class, "type=? and isread=?", new String[]{"37", "0"}) == 1);
        CircleActivity feed = open(CircleActivity.class);
        await(() -> texts(feed).contains("1条新消息"));
        // Tapping the new-message bar starts the notice list.
        feed.findViewById(R.id.dynamic_layout).performClick();
        Intent next = nextStarted();
        assertEquals(CircleDetailActivity.class.getName(), next.getComponent().getClassName());
        CircleDetailActivity notices = open(CircleDetailActivity.class, next);
        String seen = texts(notices);
        assertTrue(seen, seen.contains("小白") && seen.contains("画得真好"));
        // Closing the screens runs their teardown, after which no notice is unread.
        closeScreens();
        assertEquals(0, CircleNums.count(CircleNums.class, "isread=?", new String[]{"0"}));
    }

    @Test
    public void theFeedLoadsTwentyAPageAndTheNextPageOnScrolling() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        // 21 moments, one more than a page holds.
        for (int i = 1; i <= 21; i++) {
            post(b, "第" + i + "条");
        }
        CircleActivity feed = feedOf(pa, "第21条");
        RecyclerView list = ((SuperRecyclerView) feed.findViewById(R.id.recyclerView)).getRecyclerView();
        // The list holds one extra item besides the moments, the feed's header, plus the first
        // page of 20.
        assertEquals(1 + 20, list.getAdapter().getItemCount());
        // Scrolling to the last row of the first page loads the next page, which brings one more
        // moment.
        list.scrollToPosition(20);
        await(() -> list.getAdapter().getItemCount() == 1 + 21);
        list.scrollToPosition(21);
        // The moment posted first must be shown, and the count stays at 22, so no more pages were
        // added.
        await(() -> find(feed.getWindow().getDecorView(), "第1条") != null);
        assertEquals(1 + 21, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyTextIsNeitherCommentedNorPosted() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(b, "小白的花");
        CircleActivity feed = feedOf(pa, "小白的花");
        popup(row(feed, "小白的花"), 1);
        ((EditText) feed.findViewById(R.id.circleEt)).setText("   ");
        feed.findViewById(R.id.sendIv).performClick();
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());
        // The input stays open, and the server has no comment.
        assertTrue(feed.findViewById(R.id.editTextBodyLl).isShown());
        assertFalse(serve("getcircle", "me", b, "page", "1").contains("commentText"));
        feed.findViewById(R.id.ok).performClick();
        PostImagesActivity post = open(PostImagesActivity.class, nextStarted());
        ((EditText) post.findViewById(R.id.et_content)).setText("  ");
        // The post button stays disabled while the text is blank and is enabled once there is real
        // text.
        assertFalse(post.findViewById(R.id.ok).isEnabled());
        ((EditText) post.findViewById(R.id.et_content)).setText("有字了");
        assertTrue(post.findViewById(R.id.ok).isEnabled());
    }

    @Test
    public void notices_aLikeIsOneNoticeMyOwnNoneAndAFriendsNewMomentIsReadOnOpeningTheFeed() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        post(a, "阿明的狗");
        String feedId = serve("getcircle", "me", a, "page", "1").replaceAll("(?s).*\"feedId\":\"(\\d+)\".*", "$1");
        login(pa);
        await(() -> App.socket != null && App.socket.connected());
        // The friend calls the like method twice and the author once on their own moment.
        serve("getparise", "me", b, "feedId", feedId);
        serve("getparise", "me", b, "feedId", feedId);
        serve("getparise", "me", a, "feedId", feedId);
        post(b, "小白的鱼");
        // The friend's new moment gives one type 36 row.
        await(() -> CircleNums.count(CircleNums.class, "type=?", new String[]{"36"}) == 1);
        // The likes leave exactly one unread type 38 row.
        assertEquals(1, CircleNums.count(CircleNums.class, "type=? and isread=?", new String[]{"38", "0"}));
        CircleActivity feed = open(CircleActivity.class);
        await(() -> texts(feed).contains("小白的鱼"));
        assertTrue(texts(feed).contains("1条新消息"));
        // Opening the feed marks the type 36 row as read.
        assertEquals(1, CircleNums.count(CircleNums.class, "type=? and isread=?", new String[]{"36", "1"}));
    }

    @Test
    public void thePictureViewerOfAnAlbumLikesAndCommentsThroughTheCommentScreen() {
        String pa = newPhone();
        String a = register(pa, "secret1", "阿明");
        String b = register(newPhone(), "secret1", "小白");
        befriend(a, b);
        // Posts a picture moment directly, with fileType 1 and an image URL.
        serve("postcircle", "me", b, "text", "小白的山", "urls", "http://127.0.0.1:8866/files/mountain.jpg", "fileType", "1");
        login(pa);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MycircleActivty.class)
                .putExtra("frienid", b).putExtra("name", "小白").putExtra("head", "");
        MycircleActivty album = open(MycircleActivty.class, intent);
        await(() -> texts(album).contains("小白的山"));
        // Tapping the album's picture starts the picture viewer, opened by hand from that intent.
        album.findViewById(R.id.multiimg).performClick();
        ImagePagerActivity pager = open(ImagePagerActivity.class, shadowOf(album).getNextStartedActivity());
        pager.findViewById(R.id.parise_layout).performClick();
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(praises(serve("getcircle", "me", b, "page", "1")).contains("\"" + a + "\""));
        pager.findViewById(R.id.pinglun_layout).performClick();
        // The viewer starts the comment screen for a result; that intent is kept to return the
        // result.
        Intent toComment = shadowOf(pager).getNextStartedActivityForResult().intent;
        CommentActivity comment = open(CommentActivity.class, toComment);
        ((EditText) comment.findViewById(R.id.alter_edit)).setText("真壮观");
        comment.findViewById(R.id.ok).performClick();
        await(comment::isFinishing);
        // The comment screen finishes with result code 111, which is passed back to the viewer by
        // hand to show its toast.
        assertEquals(111, shadowOf(comment).getResultCode());
        shadowOf(pager).receiveResult(toComment, 111, null);
        assertEquals("评论发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serve("getcircle", "me", b, "page", "1").contains("\"commentText\":\"真壮观\""));
    }
}
