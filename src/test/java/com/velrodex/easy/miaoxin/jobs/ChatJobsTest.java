package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

public class ChatJobsTest extends ServerCase {
    private String me, friend;
    private Socket friendSocket;
    /** What the friend's socket received. */
    private final List<JSONObject> got = new CopyOnWriteArrayList<>();

    /** Two friends: the friend is online on a plain socket.io client, the user logs in through the login screen. */
    private void twoFriendsOneLoggedIn() throws Exception {
        String myPhone = newPhone(), hisPhone = newPhone();
        me = register(myPhone, "secret1", "小明");
        friend = register(hisPhone, "secret1", "小红");
        PGService service = PGService.getInstance();
        call(service.requestFriend("1", friend, me));
        call(service.acceptRequest(me, "1", "", "", friend));
        String key = call(service.doLogin(hisPhone, "secret1")).value.getToken().split("\\|")[1];
        friendSocket = IO.socket("http://127.0.0.1:9092?token=" + key + "&device=1");
        friendSocket.on("chat", args -> {
            try {
                got.add(new JSONObject(String.valueOf(args[0])));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (args[args.length - 1] instanceof Ack) ((Ack) args[args.length - 1]).call();
        });
        friendSocket.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(myPhone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        Intent[] main = new Intent[1];
        await(() -> (main[0] = nextStarted()) != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        await(() -> App.socket != null && App.socket.connected() && friendSocket.connected());
    }

    private ChatlistActivity openChat() {
        return Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", Long.parseLong(friend))).setup().get();
    }

    private JSONObject received(int type) {
        JSONObject[] m = new JSONObject[1];
        await(() -> {
            for (JSONObject o : got) if (o.optInt("messageType") == type) { m[0] = o; return true; }
            return false;
        });
        return m[0];
    }

    @After
    public void closeFriend() {
        if (friendSocket != null) friendSocket.close();
    }

    @Test
    public void textTypedInTheChatReachesTheFriendAndIsMarkedSent() throws Exception {
        twoFriendsOneLoggedIn();
        ChatlistActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.mess_et)).setText("你好");
        chat.findViewById(R.id.send_btn).performClick();
        JSONObject m = received(34);
        assertTrue(m.getString("content").contains("你好"));
        assertEquals(me, m.getString("fromId"));
        await(() -> {
            List<ImMessage> rows = ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend);
            return rows.size() == 1 && rows.get(0).getSendState() == 1;
        });
    }
}
