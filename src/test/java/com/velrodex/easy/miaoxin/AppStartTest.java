package com.velrodex.easy.miaoxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.velrodex.easy.miaoxin.app.App;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The host's part: starts the app as Android would (App, then the manifest's launcher), follows every activity it
 * starts, and writes a screenshot and the visible texts of each screen to target/screens/. With -Dsteps=FILE it then
 * follows the steps in FILE, one a line: {@code type ID TEXT} (a dialog's field first; no TEXT clears it), {@code enter ID} (the Enter key), {@code click ID},
 * {@code click "TEXT"} (a text or a picture's description; a popup or dialog above the screen first), {@code hold ID|"TEXT"}
 * (a long press; {@code hold ID SECONDS}: a finger held on it that long, for views that read touches, with a shot
 * just before it lifts), {@code back},
 * {@code wait SECONDS} (lets the server answer and timers run; screens open and close meanwhile), {@code shot}, {@code locate LAT LNG} (the device's position),
 * {@code shake} (the accelerometer), {@code sms ID PHONE} (types the last SMS code PHONE got), {@code picture FILE}
 * (puts a picture in the device's gallery), {@code video FILE SECONDS} (a clip of that length, also what the phone's camera app records), {@code contact NAME PHONE} (puts a contact in the phone's address book),
 * {@code restart} (the app is closed and started again from its icon, keeping what it saved), {@code crop} (the
 * phone's crop screen, another app, keeps the picture as it is), {@code tap ID N} (a finger's tap on the N-th item shown
 * in the list ID, for lists that read touches, not clicks), {@code scroll ID N} (the list shows its item N, 0 the first;
 * {@code scroll ID}: the screen scrolls until the view ID shows),
 * {@code pull ID} (a finger's pull down on the list ID from its top, as a pull-to-refresh wants),
 * {@code allow} (allows what the permission dialog asks for, or turns on the overlay switch the app sent the user to),
 * {@code float} (a tap on the app's floating window, which stays above every screen).
 * The services the app starts run as Android would run them, except the socket's keep-alive (see services()).
 * As a test it checks the start job: a fresh install shows StartActivity's guide, then LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN", shadows = {AppStartTest.Microphone.class, AppStartTest.VideoView.class}) // a phone set to Chinese, as the app's users have
public class AppStartTest {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final List<String> seen = new ArrayList<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<Intent, Context> starters = new HashMap<>(); // who started each activity (for its result)
    private Activity resumed; // the screen on top, resumed, with the window focus
    private final File dir = new File("target/screens");
    private ShadowActivity.IntentForResult outside; // the phone's crop or overlay-settings screen asked for a result
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Activity outsideFor;
    private File clip; // what the phone's camera app records
    private String clipMillis;
    private int shots;
    private Intent launcher;
    private final Set<View> animated = Collections.newSetFromMap(new WeakHashMap<>()); // views seen with a view animation

    @Test
    public void freshInstallShowsTheGuideThenLogin() throws Exception {
        dir.mkdirs();
        ShadowChoreographer.setPaused(true); // frames come as the clock moves on: settle() runs them
        // the device: an accelerometer, and a player that plays any sound for a second
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        this.launcher = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, android.os.Bundle options) {
                starters.put(intent, who);
                return null;
            }
        });
        open(new Intent(this.launcher));
        String steps = System.getProperty("steps", "");
        if (!steps.isEmpty() && new File(steps).isFile()) {
            for (String line : Files.readAllLines(new File(steps).toPath())) {
                step(line.trim());
            }
        }
        assertEquals("StartActivity", seen.get(0));
        assertEquals("LoginActivity", seen.get(1));
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity below = resumed;
        if (below != null) { // the screen below loses the focus and pauses, and stops once the new one shows
            controllers.get(below).windowFocusChanged(false).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        resumed = controller.get();
        controllers.put(resumed, controller);
        if (!resumed.isFinishing()) {
            focus(resumed);
        }
        controller.visible().topActivityResumed(true);
        if (below != null && !below.isFinishing()) {
            controllers.get(below).stop();
        }
        stack.push(resumed);
        seen.add(type.getSimpleName());
        settle();
        shot();
        follow();
    }

    /**
     * Opens what the top activity started, and ends the activities that finished (paused, stopped, destroyed), handing
     * their result to the screen that asked for it; the screen below a finished top restarts and resumes.
     */
    private void follow() throws Exception {
        settle();
        Intent next = null;
        Activity from = null;
        for (Activity a : stack) {
            ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
            if (i != null && i.intent.getComponent() != null) {
                next = i.intent;
                from = i.requestCode >= 0 ? (Activity) starters.remove(i.intent) : null;
            } else if (i != null && MediaStore.ACTION_VIDEO_CAPTURE.equals(i.intent.getAction()) && clip != null) {
                shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
                for (File dir : new File[]{a.getCacheDir(), a.getExternalCacheDir()}) { // what the device reads of the clip and its copies
                    File[] files = dir == null ? null : dir.listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
                        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, clipMillis);
                    }
                }
            } else if (i != null && ("com.android.camera.action.CROP".equals(i.intent.getAction())
                    || Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(i.intent.getAction()))) {
                outside = i;
                outsideFor = a;
            }
        }
        List<Activity> handed = new ArrayList<>();
        for (Activity a : stack) { // a finished screen hands its result to the one that asked for it (once)
            if (a.isFinishing() && callers.containsKey(a) && !a.isChangingConfigurations() && handed.add(a)) {
                shadowOf(callers.remove(a)).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
        }
        List<Activity> open = new ArrayList<>(stack);
        for (int i = 0; i + 1 < open.size(); i++) {
            if (open.get(i).isFinishing() && !handed.contains(open.get(i)) && shadowOf(open.get(i)).getResultIntent() != null) { // the result goes to the screen below
                try {
                    shadowOf(open.get(i + 1)).receiveResult(open.get(i).getIntent(), shadowOf(open.get(i)).getResultCode(), shadowOf(open.get(i)).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
            }
        }
        List<Activity> gone = new ArrayList<>();
        for (Activity a : stack) {
            if (a.isFinishing()) {
                gone.add(a);
            }
        }
        if (gone.contains(stack.peek()) && windows(stack.peek()).size() > floating().size() + 1) {
            shot(); // a dialog the closing screen still shows, seen until the next screen covers it
        }
        stack.removeAll(gone);
        services();
        if (next != null) {
            open(next);
            if (from != null) {
                callers.put(stack.peek(), from);
            }
        } else if (gone.contains(resumed)) { // the finished top pauses, the screen below restarts and resumes
            controllers.get(resumed).pause();
            resumed = stack.peek();
            if (resumed != null) {
                controllers.get(resumed).restart().resume();
                focus(resumed);
            }
        }
        for (Activity a : gone) {
            controllers.remove(a).close(); // stopped and destroyed
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split(" ", 3);
        Activity top = stack.peek();
        switch (w[0]) {
            case "type": // a field of a dialog above the screen first
                for (View window : windows(top)) {
                    if (window.findViewById(id(w[1])) != null) {
                        ((EditText) window.findViewById(id(w[1]))).setText(w.length > 2 ? w[2] : ""); // no text: cleared
                        break;
                    }
                }
                break;
            case "hold": // a long press, found as click finds its view
            case "click":
                View v = null;
                for (View window : windows(top)) { // a popup or dialog above the screen first
                    v = w[1].startsWith("\"") ? byText(window, line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')))
                            : window.findViewById(id(w[1]));
                    if (v != null) {
                        break;
                    }
                }
                String held = w[1].startsWith("\"") ? line.substring(line.lastIndexOf('"') + 1).trim() : w.length > 2 ? w[2].trim() : "";
                if (w[0].equals("hold")) { // a long press on the view, or the first of its parents that takes it
                    View c = v;
                    for (; held.isEmpty() && c != null && !c.performLongClick(); c = c.getParent() instanceof View ? (View) c.getParent() : null) { }
                    if (!held.isEmpty() || c == null) { // a finger held on a view that reads touches (hold ID SECONDS: that long,
                        // a shot just before it lifts; a zoomable picture: a long press's time)
                        long t = android.os.SystemClock.uptimeMillis();
                        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                        if (held.isEmpty()) {
                            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
                        } else {
                            step("wait " + held);
                            shot();
                        }
                        v.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                    }
                } else {
                    press(v);
                }
                break;
            case "tap": // tap ID N: the N-th item shown in the list ID
                tap(((ViewGroup) top.findViewById(id(w[1]))).getChildAt(Integer.parseInt(w[2].trim()) - 1));
                break;
            case "scroll": // scroll ID N: the list ID (or the first list inside it) scrolled to show its item N (0 = the first)
                if (w.length < 3) { // scroll ID: what holds the view ID scrolls until it shows
                    View shown = top.findViewById(id(w[1]));
                    shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
                    break;
                }
                View list = list(top.findViewById(id(w[1])));
                if (list instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) list).setSelection(Integer.parseInt(w[2].trim()));
                } else { // the finger comes to rest on it: the list settles (idle), where lists load their next page
                    ((android.support.v7.widget.RecyclerView) list).scrollToPosition(Integer.parseInt(w[2].trim()));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    drag(list);
                }
                break;
            case "pull": // pull ID: a finger pulls the list ID (or what holds it) down from its top, where lists load their older page
                pull(top.findViewById(id(w[1])));
                break;
            case "crop": // the phone's crop screen (another app): the user keeps the picture as it is
                shadowOf(outsideFor).receiveResult(outside.intent, Activity.RESULT_OK, new Intent());
                outside = null;
                break;
            case "restart": // the app is closed (its screens and its socket end with the process) and started from its icon
                for (Activity a : stack) {
                    a.finish();
                    controllers.remove(a).close();
                }
                stack.clear();
                resumed = null;
                if (App.socket != null) {
                    App.socket.disconnect();
                    App.socket = null;
                }
                App.token = null;
                ReflectionHelpers.setStaticField(com.velrodex.easy.miaoxin.updateversion.UpdateVersionService.class, "latest", null); // a new process knows no version yet
                open(new Intent(launcher));
                return;
            case "sms": // what the phone's SMS inbox shows: the last code the server's SMS gateway sent to that number
                try (java.io.InputStream in = new java.net.URL(top.getString(R.string.server_url) + "sms/" + w[2].trim()).openStream()) {
                    ((EditText) top.findViewById(id(w[1]))).setText(new String(in.readAllBytes(), "UTF-8"));
                }
                break;
            case "picture": // a picture in the device's gallery, for the pickers
                Gallery.files.add(new File(line.substring(8).trim()).getAbsoluteFile());
                break;
            case "video": // video FILE SECONDS: a clip that long in the gallery, and what the phone's camera app records when
                // asked for a video; the device's decoder reads its length and a plain first frame
                clip = new File(w[1]).getAbsoluteFile();
                clipMillis = String.valueOf((long) (Double.parseDouble(w[2].trim()) * 1000));
                Gallery.files.add(clip);
                Gallery.clips.add(clip);
                ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, clipMillis);
                for (long at : new long[]{-1, 1}) { // any frame (a thumbnail), the first
                    ShadowMediaMetadataRetriever.addFrame(clip.getPath(), at, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
                }
                ResolveInfo camera = new ResolveInfo();
                camera.activityInfo = new android.content.pm.ActivityInfo();
                camera.activityInfo.packageName = "com.android.camera";
                camera.activityInfo.name = "com.android.camera.VideoCamera";
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
                break;
            case "contact": // a contact in the phone's address book: contact NAME PHONE
                Contacts.rows.add(w[1] + " " + w[2].trim());
                break;
            case "enter":
                top.findViewById(id(w[1])).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                break;
            case "back":
                top.onBackPressed();
                break;
            case "wait":
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(w[1]) * 1000);
                while (System.currentTimeMillis() < end) { // screens open and close meanwhile, as on a phone
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(50);
                    follow();
                }
                break;
            case "locate":
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(w[1]));
                l.setLongitude(Double.parseDouble(w[2].trim()));
                l.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) top.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
                break;
            case "shake":
                SensorManager sensors = (SensorManager) top.getSystemService(Context.SENSOR_SERVICE);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{15, 0, 9.8f}).build());
                break;
            case "allow": // the user allows what the system's permission dialog asks for
                if (outside != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(outside.intent.getAction())) {
                    ShadowSettings.setCanDrawOverlays(true); // the system's overlay screen: the user turns the switch on, comes back
                    shadowOf(outsideFor).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);
                    outside = null;
                    break;
                }
                ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                break;
            case "shot":
                shot();
                break;
            case "float": // a finger's tap on the floating window
                tap(floating().get(0));
                break;
            default:
                return;
        }
        follow();
    }

    /**
     * Runs the services the app started (created once, then each start handed over) and ends those stopped. Left out:
     * App.initSocket's socket keep-alive (AcceptService reopens the socket App.initSocket opened; IMIntentService's
     * heartbeat thread would outlive a restart step in this one JVM and reconnect with the old token).
     */
    private void services() throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            if (type.getSimpleName().equals("AcceptService") || type.getSimpleName().equals("IMIntentService")) {
                continue;
            }
            final Intent start = i;
            services.computeIfAbsent(type.getName(), t -> Robolectric.buildService(type, start).create()).withIntent(i).startCommand(0, ++starts);
        }
        for (Intent i = app.getNextStoppedService(); i != null; i = app.getNextStoppedService()) {
            if (services.containsKey(i.getComponent().getClassName())) {
                services.remove(i.getComponent().getClassName()).destroy();
            }
        }
        for (String type : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(type).get()).isStoppedBySelf()) {
                services.remove(type).destroy();
            }
        }
        settle();
    }

    /**
     * Runs what the main thread has queued and the frames it asks for, each a frame's time later, until the screens
     * settle, for 2 s of frames at most: a view animation that restarts itself at its end (ToolsUtils.startAnimal's
     * spin) asks for frames as long as it runs, and the step ends meanwhile. A view that has left its window stops
     * its animation there, as a phone draws only what shows.
     */
    private void settle() {
        for (View root : roots()) {
            animated(root);
        }
        for (int frame = 0; ; frame++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (View v : new ArrayList<>(animated)) {
                if (!v.isAttachedToWindow()) {
                    v.clearAnimation();
                    animated.remove(v);
                }
            }
            if (ShadowChoreographer.getNextVsyncTimeNanos() == 0 || frame == 133) {
                return;
            }
            ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
        }
    }

    private void animated(View v) {
        if (v.getAnimation() != null) {
            animated.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            animated(((ViewGroup) v).getChildAt(i));
        }
    }

    private int starts;

    /**
     * The window of a screen just resumed shows and has the focus at once, as a phone's window manager gives it, before
     * the work queued on the main thread (a server's answer) runs.
     */
    private static void focus(Activity a) {
        if (!(a.getWindow().getDecorView().getParent() instanceof android.view.ViewRootImpl)) { // not shown yet: the window is added
            ReflectionHelpers.setField(Activity.class, a, "mDecor", a.getWindow().getDecorView());
            a.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            ReflectionHelpers.callInstanceMethod(Activity.class, a, "makeVisible");
        }
        android.view.ViewRootImpl root = (android.view.ViewRootImpl) a.getWindow().getDecorView().getParent();
        root.windowFocusChanged(true);
        ReflectionHelpers.callInstanceMethod(root, "handleWindowFocusChanged"); // handled now, not behind the queue
    }

    /** The root views of every window shown: screens, dialogs, popups, floating windows. */
    private static List<View> roots() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The app's floating windows (overlays above every screen), the newest first. */
    private static List<View> floating() {
        List<View> views = new ArrayList<>();
        for (View v : roots()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(0, v);
            }
        }
        return views;
    }

    /** Clicks the view, or the first of its parents that takes the click (a list's row). */
    private static void press(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.hasOnClickListeners()) {
                if (c.isEnabled()) { // a disabled button takes no tap
                    c.performClick();
                }
                return;
            }
        }
    }

    private static View list(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView || v instanceof android.widget.AbsListView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at the middle of the view (for a list that reads touches, not clicks). */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A slow finger's short push up on the view (past the touch slop, too slow to fling). */
    private static void drag(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = android.view.ViewConfiguration.get(v.getContext()).getScaledTouchSlop() + 4;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - d, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - d, 0));
    }

    /** A finger's slow pull down from the top of the view, 300 dp in ten moves (a pull-to-refresh's length). */
    private static void pull(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 10, d = 30 * v.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        ShadowView.setUseRealViewAnimations(true); // the views' animations run as the screen draws them, ending as on a phone
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + d * i, 0));
        }
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y + d * 10, 0));
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(v.getRootView().getWidth(), 1), Math.max(v.getRootView().getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) { // the screen draws its frames, each at its time: a refresh spinner settles and starts the refresh
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ReflectionHelpers.setField(ReflectionHelpers.getField(v.getRootView(), "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
            v.getRootView().draw(screen);
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    /** The screen a context belongs to (a dialog's or popup's). */
    private static Context activity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private List<View> windows(Activity top) {
        List<View> windows = new ArrayList<>(floating());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activity(popup.getContentView().getContext()) == top) {
            windows.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && activity(dialog.getContext()) == top) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(top.getWindow().getDecorView());
        return windows;
    }

    private int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private View byText(View v, String text) {
        if ((v instanceof TextView && text.contentEquals(((TextView) v).getText()) || text.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void shot() throws Exception {
        Activity top = stack.peek();
        View root = top.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shots, top.getClass().getSimpleName());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<View> windows = windows(top);
        for (int i = windows.size() - 2; i >= 0; i--) { // a dialog or popup above the screen is drawn over it
            View r = windows.get(i).getRootView();
            if (floating().contains(r)) {
                continue;
            }
            canvas.save();
            if (r != windows.get(i)) { // a popup, where it drops, kept on the screen as the window manager keeps it
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) r.getLayoutParams();
                canvas.translate(Math.max(0, Math.min(at.x, root.getWidth() - r.getWidth())), Math.max(0, Math.min(at.y, root.getHeight() - r.getHeight())));
            } else { // a dialog, in the middle of the dimmed screen
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - r.getWidth()) / 2f, (root.getHeight() - r.getHeight()) / 2f);
            }
            r.draw(canvas);
            canvas.restore();
        }
        for (View v : floating()) { // a floating window is drawn where it floats
            canvas.save();
            canvas.translate(((WindowManager.LayoutParams) v.getLayoutParams()).x, ((WindowManager.LayoutParams) v.getLayoutParams()).y);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        for (View window : windows.subList(0, windows.size() - 1)) {
            collect(window, texts.append(floating().contains(window) ? "[floating]\n" : "[above]\n"));
        }
        if (ShadowToast.getLatestToast() != null) {
            texts.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes("UTF-8"));
    }

    private void collect(View v, StringBuilder texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The phone's microphone: a recording holds what it heard, silence (AMR frames without speech, 50 a second). */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @Override
        @org.robolectric.annotation.Implementation
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                byte[] frames = new byte[(int) ((System.currentTimeMillis() - started) / 20)];
                java.util.Arrays.fill(frames, (byte) 0x7C); // frame type 15: no speech
                out.write(frames);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The phone's video views: their holder has a Surface, as a SurfaceView's own holder always has (Robolectric's has none). */
    @org.robolectric.annotation.Implements(android.opengl.GLSurfaceView.class)
    public static class VideoView extends org.robolectric.shadows.ShadowGLSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final android.view.Surface surface = new android.view.Surface();

            @Override
            public android.view.Surface getSurface() {
                return surface;
            }
        };

        @Override
        @org.robolectric.annotation.Implementation
        protected android.view.SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** The phone's address book: the contacts the steps put there ("NAME PHONE"), as the contacts provider lists them. */
    public static class Contacts extends Gallery {
        static final List<String> rows = new ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            for (String r : rows) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? r.substring(0, r.lastIndexOf(' '))
                            : columns[i].equals(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER) ? r.substring(r.lastIndexOf(' ') + 1) : null;
                }
                c.addRow(row);
            }
            return c;
        }
    }

    /** The device's gallery: the pictures the steps put there, as MediaStore lists them. */
    public static class Gallery extends android.content.ContentProvider {
        static final List<File> files = new ArrayList<>();
        static final List<File> clips = new ArrayList<>(); // the videos among them

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            for (int n = 0; n < files.size(); n++) {
                File f = files.get(n);
                if (where != null && where.startsWith(MediaStore.MediaColumns.DATA + "=") && !f.getPath().equals(args[0])) {
                    continue; // a look-up of one file by its path
                }
                int type = clips.contains(f) ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                if (where != null && where.contains(MediaStore.Files.FileColumns.MEDIA_TYPE + "=") && !where.contains(MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + type)) {
                    continue; // a picker of pictures only, or of videos only
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? f.getPath()
                            : columns[i].equals(MediaStore.Files.FileColumns.MEDIA_TYPE) ? (Object) type
                            : columns[i].equals(MediaStore.MediaColumns.SIZE) ? (Object) f.length()
                            : columns[i].equals(MediaStore.MediaColumns._ID) ? (Object) (n + 1) : null;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
