// The stand-in for the app's server: socket.io on 127.0.0.1:9092 (netty-socketio, speaks to socket.io-client 1.0.0).
// The `token` query parameter (part [1] of the login token) names the user; `chat` messages are routed per
// server.md section 3.4 and acked with the message; server pushes are emitted with an ack callback and kept
// for users who are offline until they connect.
package stand.server;

import com.corundumstudio.socketio.*;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;

import java.util.*;
import java.util.concurrent.*;

import static stand.server.State.*;

public class Socket {
    static SocketIOServer server;
    static final Map<Long, Set<SocketIOClient>> clients = new HashMap<>();
    static final Map<UUID, String> keys = new HashMap<>();            // socket -> session key it connected with
    static final Map<Long, List<Map<String, String>>> queue = new HashMap<>();
    static final ScheduledExecutorService TICKS = Executors.newSingleThreadScheduledExecutor();

    static void start() {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1"); c.setPort(9092);
        c.getSocketConfig().setReuseAddress(true);
        c.setAuthorizationListener(d -> { synchronized (State.class) { return tokens.containsKey(d.getSingleUrlParam("token")); } });
        server = new SocketIOServer(c);
        server.addConnectListener(cl -> {
            synchronized (State.class) {
                String key = cl.getHandshakeData().getSingleUrlParam("token"); Long uid = tokens.get(key);
                if (uid == null) { cl.disconnect(); return; }
                clients.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(cl); keys.put(cl.getSessionId(), key);
                List<Map<String, String>> q = queue.remove(uid);
                if (q != null) for (Map<String, String> m : q) send(cl, m);
            }
        });
        server.addDisconnectListener(cl -> {
            synchronized (State.class) {
                keys.remove(cl.getSessionId());
                for (Set<SocketIOClient> s : clients.values()) s.remove(cl);
            }
        });
        // engine.io-client's upgrade waits for the poll that is open when its probe is answered; netty-socketio ends one poll with
        // a NOOP, and when that NOOP met the poll before, the next poll stays open and the client sends nothing more. As
        // engine.io's own server does, polls keep ending with a NOOP while a client that pinged (the probe) is still on polling.
        server.addPingListener(cl -> noop(cl, 50));
        server.addEventListener("heart", Object.class, (cl, data, ack) -> { });
        server.addEventListener("chat", Object.class, (cl, data, ack) -> {
            Map<String, String> m = norm(data);
            synchronized (State.class) { route(cl, m); }
            if (ack.isAckRequested()) ack.sendAckData(m);
        });
        server.start();
    }

    static void noop(SocketIOClient cl, int left) {
        if (left == 0 || cl.getTransport() != Transport.POLLING || !cl.isChannelOpen()) return;
        ((NamespaceClient) cl).send(new Packet(PacketType.NOOP));
        TICKS.schedule(() -> noop(cl, left - 1), 100, TimeUnit.MILLISECONDS);
    }

    static Map<String, String> norm(Object data) {
        Object o = data instanceof String ? GSON.fromJson((String) data, Map.class) : data;
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            Object v = e.getValue();
            m.put(e.getKey() + "", v == null ? "null" : v instanceof String ? (String) v : GSON.toJson(v));
        }
        return m;
    }

    /** Section 3.4 (offline receivers: point 4, sessionList + history): one-to-one to destId, group to every member but the sender; refusals 53/54/4444 go back to the sender. */
    static void route(SocketIOClient cl, Map<String, String> m) {
        U from = users.get(lnum(m.getOrDefault("fromId", "")));
        Long uid = userOf(cl);
        if (uid != null) from = users.get(uid);
        if (from == null) return;
        int type = num(m.getOrDefault("messageType", "")), fromType = num(m.getOrDefault("fromType", ""));
        long dest = lnum(m.getOrDefault("destId", ""));
        if (fromType == 2) {
            G g = groups.get(dest); if (g == null || !g.mem.containsKey(from.id)) return;
            Mem me = g.mem.get(from.id);
            boolean boss = "1".equals(me.role) || "2".equals(me.role);
            if ("1".equals(me.banned) || ("1".equals(g.isBanned) && !boss)) {
                push(from.id, wire(from.id, g.id, 2, 4444, "你已被禁言，消息未发出", from, g)); return;
            }
            store(m);
            for (long u : g.mem.keySet()) if (u != from.id && (!STORED.contains(type) || online(u))) push(u, m);
            return;
        }
        U to = users.get(dest); if (to == null) return;
        if (STORED.contains(type)) {
            F f = to.friends.get(from.id);
            if (f != null && "1".equals(f.black)) { push(from.id, wire(to.id, from.id, 1, 53, "消息已发出，但被对方拒收了", to, null)); return; }
            if (!friends(from, to)) { push(from.id, wire(to.id, from.id, 1, 54, "对方还不是你的好友", to, null)); return; }
            store(m); pushStored(to.id, m); return;
        }
        push(to.id, m);
    }

    static Long userOf(SocketIOClient cl) { String k = keys.get(cl.getSessionId()); return k == null ? null : tokens.get(k); }
    static boolean online(long uid) { Set<SocketIOClient> s = clients.get(uid); return s != null && !s.isEmpty(); }

    static void deliver(long uid, Map<String, String> m) {
        Set<SocketIOClient> s = clients.get(uid);
        if (s == null || s.isEmpty()) { queue.computeIfAbsent(uid, k -> new ArrayList<>()).add(m); return; }
        for (SocketIOClient cl : s) send(cl, m);
    }

    static void send(SocketIOClient cl, Map<String, String> m) {
        cl.sendEvent("chat", new VoidAckCallback() { protected void onSuccess() { } }, m);
    }

    /** Push 15 to the user's sockets opened with an older login. */
    static void loggedInElsewhere(U u) {
        Set<SocketIOClient> s = clients.get(u.id); if (s == null) return;
        for (SocketIOClient cl : s) if (!u.sessionKey.equals(keys.get(cl.getSessionId()))) send(cl, wire(u.id, u.id, 3, 15, "您的账号在另一台设备登录", u, null));
    }
}
