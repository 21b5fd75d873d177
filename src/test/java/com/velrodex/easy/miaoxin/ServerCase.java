package com.velrodex.easy.miaoxin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velrodex.easy.miaoxin.entities.RegisEntity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Base of the job tests: they talk to the stand-in server that ./run.sh test starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ServerCase {
    private static final AtomicLong NUMBERS = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /**
     * Robolectric keeps the app's classes loaded from test to test while each test has a new App and a new clock: give the
     * statics a new process would have (ButterKnife's click gate open, OnMulitClicklistener's last click at 0: a later
     * one from an earlier test's clock would refuse every click of this test, ServiceDataAnalyse's App the current one, a new default
     * EventBus: the one an earlier test left may still think its main-thread delivery is queued after the looper was
     * reset, and would then never deliver to this test's screens).
     */
    @Before
    public void freshProcess() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field lastClick = com.velrodex.easy.miaoxin.utils.OnMulitClicklistener.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Field app = com.velrodex.easy.miaoxin.utils.ServiceDataAnalyse.class.getDeclaredField("mApp");
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(app), unsafe.staticFieldOffset(app), com.velrodex.easy.miaoxin.app.App.getInstance());
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The process ends: what the test left posted runs, its socket closes and its loops stop, so that it does not answer the next test's messages, and it holds no token. */
    @After
    public void endProcess() {
        shadowOf(Looper.getMainLooper()).idle();
        if (com.velrodex.easy.miaoxin.app.App.socket != null) {
            com.velrodex.easy.miaoxin.app.App.socket.off();
            com.velrodex.easy.miaoxin.app.App.socket.close();
            com.velrodex.easy.miaoxin.app.App.socket = null;
        }
        com.velrodex.easy.miaoxin.app.App.isManualLogout = true;
        com.velrodex.easy.miaoxin.app.App.token = null;
    }

    /** A phone number the server has not seen. */
    protected static String newPhone() {
        return "139" + String.format("%08d", NUMBERS.incrementAndGet() % 100000000L);
    }

    /** Idles the main looper until the condition holds, for 20 seconds at most. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The answer of one PGService call: its value, or the ApiException it ended in. */
    protected static class Answer<T> {
        public T value;
        public ApiException error;
        boolean done;
    }

    protected static <T> Answer<T> call(Observable<T> observable) {
        final Answer<T> answer = new Answer<>();
        observable.subscribe(new AbsAPICallback<T>() {
            @Override
            public void onNext(T t) {
                answer.value = t;
                answer.done = true;
            }

            @Override
            protected void onResultError(ApiException ex) {
                answer.error = ex;
                answer.done = true;
            }
        });
        await(() -> answer.done);
        return answer;
    }

    /** Registers a new account as RegisterActivity does: SMS code first, then register. Returns its id. */
    protected static String register(String phone, String password, String nick) {
        PGService service = PGService.getInstance();
        Answer<ValidateEntivity> code = call(service.getValidateNum(phone));
        Answer<RegisEntity> user = call(service.register("", phone, password, nick, code.value.getInfo(), "", "90", "男", "北京", "北京"));
        return user.value.getId();
    }

    /**
     * Waits until the server counts the app's user online. netty-socketio tells the app it is connected before the server's
     * connect listener has taken the socket in, and a stored message (a chat, a red packet) routed in between is kept for the
     * history, never pushed: a message the test has sent to the app right after the login comes after this.
     */
    protected static void awaitOnline() {
        await(() -> com.velrodex.easy.miaoxin.app.App.socket != null && com.velrodex.easy.miaoxin.app.App.socket.connected());
        String me = com.velrodex.easy.miaoxin.app.App.getInstance().myuserid;
        await(() -> "1".equals(call(PGService.getInstance().getUserById(me, me)).value.getIsOnline()));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
