/*
 * Exercises the app's favourites screens end to end under Robolectric, against the server that
 * ServerCase provides. Each test registers fresh accounts, logs in through the login screen and
 * stores items with PGService's addcolaction. It then opens CollectionActivity and works its
 * RecyclerView rows and the dialog that a long press shows. The helpers find views by id or by
 * text, force a fixed 480x800 layout and take intents from the started-activities queue to check
 * where a click led. An activity started that way is then built by hand from the captured Intent.
 */
package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.CollectionActivity;
import com.velrodex.easy.miaoxin.uis.activities.ContactActivity;
import com.velrodex.easy.miaoxin.uis.activities.PhoneConstantActivity;
import com.velrodex.easy.miaoxin.uis.activities.SeachFriendsActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;
import com.velrodex.easy.miaoxin.uis.activities.PlayActivity;
import com.velrodex.easy.miaoxin.uis.activities.SelecteLocalFriendActivity;
import com.velrodex.easy.miaoxin.utils.HttpAssist;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class FavouritesJobsTest extends ServerCase {

    /**
     * Runs after every test, disconnecting and dropping the shared socket and clearing the token,
     * so no connection or login carries into the next test.
     */
    @After
    public void closeSocket() {
        if (App.socket != null) {
            App.socket.disconnect();
            App.socket = null;
        }
        App.token = null;
    }

    /** Opened from the chat's plus panel, a kept text goes back to the chat (112211); from the me tab it is forwarded or deleted. */
    @Test
    public void favouritesAreSentIntoTheChatForwardedOrDeleted() {
        // Two accounts: a keeps items attributed to b, so the rows name b as sender and the chat
        // result can address b.
        String a = newPhone(), b = newPhone();
        String aId = register(a, "secret1", "收藏者");
        String bId = register(b, "secret1", "朋友");
        login(a);
        keep("1", "明天见", bId);
        keep("3", "{\"time\":4,\"url\":\"http://127.0.0.1:8866/files/none.amr\"}", bId);
        // The extras tag 1 and destid open the screen in its chat mode, where the send entry
        // returns a message instead of starting another screen.
        CollectionActivity chat = Robolectric.buildActivity(CollectionActivity.class,
                new Intent().putExtra("tag", 1).putExtra("destid", Long.parseLong(bId))).setup().get();
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        // Rows appear only after the server replies, so the check is polled with await rather than
        // asserted once.
        await(() -> row(rows, "明天见") != null);
        assertEquals("朋友", ((TextView) row(rows, "明天见").findViewById(R.id.tv_fromname)).getText().toString());
        // The second child is taken to be the kept voice item; its dialog hides the send entry, as
        // asserted next.
        View voice = rows.getChildAt(1).findViewById(R.id.backlayout);
        voice.performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).getVisibility());
        // Dismissed so that the next getLatestDialog call returns the text row's dialog and not
        // this one.
        ShadowDialog.getLatestDialog().dismiss();
        row(rows, "明天见").findViewById(R.id.backlayout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        assertEquals(112211, shadowOf(chat).getResultCode());
        // The result carries an ImMessage built from the kept text. Its uniqueness joins sender
        // and receiver ids, so aId "7" and bId "9" give "7_9".
        ImMessage sent = (ImMessage) shadowOf(chat).getResultIntent().getSerializableExtra("imessage");
        assertEquals("明天见", sent.getContent());
        assertEquals(2, (int) sent.getMessageType());
        assertEquals(Long.parseLong(bId), (long) sent.getDestid());
        assertEquals(aId + "_" + bId, sent.getUniqueness());

        // Without extras the same activity runs in its me-tab mode, and the send entry forwards
        // instead of returning a result.
        CollectionActivity mine = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        await(() -> row(list, "明天见") != null);
        row(list, "明天见").findViewById(R.id.backlayout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        Intent forward = nextStarted();
        assertEquals(SelecteLocalFriendActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(11, forward.getIntExtra("tag", 0));
        assertEquals("明天见", ((ImMessage) forward.getSerializableExtra("msg")).getContent());
        row(list, "明天见").findViewById(R.id.backlayout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dele).performClick();
        // Both the toast and the shrunken child count are awaited, because the row is removed only
        // after the delete call answers.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2);
        assertNull(row(list, "明天见"));
    }

    /** The favourites' paging: a full page of 20 asks for the next one when the list is scrolled to its end; an empty list says so. */
    @Test
    public void favouritesComeTwentyAPage() {
        String a = newPhone();
        String aId = register(a, "secret1", "翻页");
        login(a);
        CollectionActivity empty = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // With nothing kept, the nocircle view is shown once loading ends.
        await(() -> empty.findViewById(R.id.nocircle).getVisibility() == View.VISIBLE);
        // 21 items, one more than a page of 20, so a second page must be fetched.
        for (int i = 0; i < 21; i++) {
            keep("1", "第" + i + "条", aId);
        }
        // A new activity is built so that its first load sees all 21 items.
        CollectionActivity col = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = col.findViewById(R.id.recycler_view);
        // 第20条 is on the first page and 第0条 comes only with the second, so the list runs from the
        // newest item down.
        await(() -> row(rows, "第20条") != null);
        // The 20 rows of the first page plus one further item at each end of the list.
        assertEquals(1 + 20 + 1, rows.getAdapter().getItemCount());
        // The scroll is moved to the last position and laid out, then the idle scroll state is
        // delivered by hand so the list's end-of-scroll check runs and requests page two.
        rows.scrollToPosition(21);
        idle(rows);
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> {
            // Scrolling again on every poll brings rows appended by the second page into the
            // laid-out children that row searches.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            idle(rows);
            return row(rows, "第0条") != null;
        });
        // The same total of 22, now made of the leading item plus all 21 kept rows.
        assertEquals(1 + 21, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, col.findViewById(R.id.nocircle).getVisibility());
    }

    /** A kept place (category 5) gets a row of its own, and the list shows it beside a kept text. */
    @Test
    public void aKeptPlaceIsListedBesideTheOthers() {
        String a = newPhone();
        String aId = register(a, "secret1", "地点");
        login(a);
        // A place is kept as JSON holding an address and coordinates, the shape that category 5
        // content takes here.
        keep("5", "{\"url\":\"\",\"addr\":\"北京市东城区\",\"lat\":39.9087,\"lut\":116.3975}", aId);
        keep("1", "明天见", aId);
        CollectionActivity col = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = col.findViewById(R.id.recycler_view);
        await(() -> row(rows, "明天见") != null);
        // A layout pass is forced so that both kept rows exist as children before they are
        // counted.
        idle(rows);
        int kept = 0;
        // Every kept row has a backlayout, so counting children that have one counts kept rows;
        // the count of 2 shows the place got a row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.backlayout) != null) {
                kept++;
            }
        }
        assertEquals(2, kept);
    }

    /** A kept picture opens the viewer; swipe to the next picture and save it (the phone's easyfile folder). */
    @Test
    public void picturesAreSwipedAndSaved() throws Exception {
        String a = newPhone();
        String aId = register(a, "secret1", "看图");
        login(a);
        // Both bitmaps are uploaded, but only first is kept; plain reaches the viewer only through
        // the rewritten intent below.
        String first = upload(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "first.png");
        String plain = upload(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "plain.png");
        keep("2", first, aId);
        CollectionActivity col = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = col.findViewById(R.id.recycler_view);
        // Polls until child 1 exists and is a kept row, not only any child.
        await(() -> rows.getChildAt(1) != null && rows.getChildAt(1).findViewById(R.id.backlayout) != null);
        rows.getChildAt(1).findViewById(R.id.backlayout).performClick();
        Intent open = nextStarted();
        assertEquals(ImagePagerActivity.class.getName(), open.getComponent().getClassName());
        // From the favourites the viewer is handed just the one kept URL.
        assertEquals(java.util.Collections.singletonList(first), open.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS));
        // A moment's pictures come as one list (MultiImageView); here the kept one and another.
        open.putStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS, new java.util.ArrayList<>(java.util.Arrays.asList(first, plain)));
        // The viewer is built from the captured intent, now listing two pictures.
        ActivityController<ImagePagerActivity> shown = Robolectric.buildActivity(ImagePagerActivity.class, open).setup();
        ImagePagerActivity viewer = shown.get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        idle(pager);
        // tvsize shows position over total, 1-based: the first of two pictures reads "1/2".
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tvsize)).getText().toString());
        pager.setCurrentItem(1, false);
        idle(pager);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tvsize)).getText().toString());
        // A long press on the current page's image opens the menu dialog that holds the save
        // entry.
        press(current(pager));
        await(() -> menuItem("保存到本地") != null);
        menuItem("保存到本地").performClick();
        // The success toast needs "storage" in the path, as a device's external storage has; the tests' one has it.
        await(() -> "保存成功，文件已保存到本地".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is named after the last path segment of the URL, e.g. ".../files/abc.png"
        // gives "abc.png" inside easyfile.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "easyfile"), plain.substring(plain.lastIndexOf('/') + 1));
        assertTrue(saved.length() > 0);
        // Runs the viewer through the rest of its lifecycle so nothing of it outlives the test.
        shown.pause().stop().destroy();
    }

    /** A kept video plays from the favourites; a video without an address is refused. */
    @Test
    public void aKeptVideoPlays() throws Exception {
        String a = newPhone();
        String aId = register(a, "secret1", "看片");
        login(a);
        String url = "http://127.0.0.1:8866/files/clip.mp4";
        // The video is kept as JSON under the keys vedioUrl and vedioSize, spelled as the app
        // reads them.
        keep("4", new JSONObject().put("vedioUrl", url).put("vedioSize", 75000).toString(), aId);
        CollectionActivity col = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = col.findViewById(R.id.recycler_view);
        await(() -> rows.getChildAt(1) != null && rows.getChildAt(1).findViewById(R.id.backlayout) != null);
        rows.getChildAt(1).findViewById(R.id.backlayout).performClick();
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The player is built from the intent the row's click started; its VideoView must hold the
        // kept URL.
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.play_video)).getVideoURIString());

        PlayActivity none = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("videoUrl", "")).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.this_file_nonentity), ShadowToast.getTextOfLatestToast());
    }

    /** The main screen's "添加朋友" opens 添加联系人 (PhoneConstantActivity), whose entries reach search and the phone's contacts. */
    @Test
    public void addFriendOpensTheAddContactsScreen() {
        String a = newPhone();
        register(a, "secret1", "加人");
        MainActivity main = login(a);
        // plus_add shows a popup window, and its ListView is found by walking the content view
        // with first.
        main.findViewById(R.id.plus_add).performClick();
        ListView items = first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // Entries are matched by their toString text, and the matching position is clicked, with
        // the position also passed as its id.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("添加朋友".equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        // started skips any intent queued before the wanted one.
        Intent add = started(PhoneConstantActivity.class);
        PhoneConstantActivity screen = Robolectric.buildActivity(PhoneConstantActivity.class, add).setup().get();
        screen.findViewById(R.id.contact_layout).performClick();
        assertNotNull(started(ContactActivity.class));
        // Pending main-looper work from the first click is run before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.linear_search).performClick();
        assertNotNull(started(SeachFriendsActivity.class));
    }

    // ---------------------------------------------------------------- helpers

    /** The next activity started of this type, passing over others started before it. */
    private static Intent started(Class<?> type) {
        // Each turn takes one intent from the queue, so intents for other screens ahead of the
        // match are consumed and lost. Running out of intents ends in an AssertionError.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * Depth-first search in pre-order: the root is tested first, then each child subtree in order.
     * It returns null when nothing matches or when root is a plain View.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Keeps one item as the chat's "收藏" does. */
    private static void keep(String category, String content, String fromId) {
        // Stores the item through addcolaction with the current user as owner and fromId as
        // source, and fails the test unless the reply's info is "收藏成功".
        assertEquals("收藏成功", call(PGService.getInstance().addcolaction(category, "", content, "朋友", App.getInstance().myuserid, fromId)).value.getInfo());
    }

    /**
     * Writes the bitmap as a PNG into the cache directory, uploads it with HttpAssist and returns
     * the first entry of data.info in the JSON reply.
     */
    private static String upload(Bitmap bitmap, String name) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new JSONObject(HttpAssist.uploadFile(file, null, false)).getJSONObject("data").getJSONArray("info").getString(0);
    }

    /**
     * The shown page is the child whose left edge equals the pager's scroll offset: with 480-wide
     * pages, the second page sits at 480 and is current once scrollX is 480.
     */
    private static View current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.image);
            }
        }
        throw new AssertionError("no page");
    }

    /** A finger held on the shown picture until it counts as a long press. */
    private static void press(View view) {
        // Waits until the picture has loaded, so the press lands on an image that holds a
        // drawable.
        await(() -> ((android.widget.ImageView) view).getDrawable() != null);
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // The main looper runs past the long-press timeout plus 100 ms, so the pending long-press
        // callback fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /**
     * Returns null while no dialog is showing, or when no entry matches, so that await can poll it
     * until the menu appears.
     */
    private static View menuItem(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        ViewGroup items = d.findViewById(R.id.dialogLayout);
        for (int i = 0; items != null && i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Only laid-out children are searched, and a row matches when its tv_text equals the text
     * exactly; the row's root view is returned.
     */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tv_text);
            if (t != null && text.contentEquals(t.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs queued main-looper tasks, then measures and lays out the whole window at exactly
     * 480x800, so lists and pagers create and position their children.
     */
    private static void idle(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 480, 800);
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    private static MainActivity login(String phone) {
        // The password matches the one every test registers with.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array, because the lambda below can only capture a variable that is
        // effectively final.
        Intent[] main = new Intent[1];
        await(() -> {
            // Each poll takes one started intent; any that is not for MainActivity is dropped.
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main[0] = i;
            }
            return main[0] != null;
        });
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }
}
