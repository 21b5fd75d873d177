// The stand-in for the app's server: its in-memory state (users, friends, groups, messages, moments,
// wallets, red packets, transfers, orders) and the JSON views and socket pushes built from it.
// Every access holds the lock on State.class.
package stand.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;

public class State {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static long seq = 10000;
    static long next() { return ++seq; }
    static String now() { return System.currentTimeMillis() + ""; }

    static class U {
        long id; String mobile, password, name, headUrl = "", sex = "", sign = "", province = "", city = "", createTime = now();
        String needAuth = "1", newNotification = "1", searchMobile = "1", realName = "", idNo = "", feedBackImage = "", payPwd = "";
        String alipayAccount = "", alipayName = "", referrer = "", authMobile = "";
        int isAuth = 0; BigDecimal balance = BigDecimal.ZERO.setScale(2);
        Double lat, lng; long shakeTime; String sessionKey;
        final Map<Long, F> friends = new LinkedHashMap<>();
        final Map<String, Sess> sessions = new LinkedHashMap<>();
        final Set<String> tops = new LinkedHashSet<>();
        final Set<Long> hidden = new HashSet<>();
        final List<Map<String, String>> wallet = new ArrayList<>();
    }
    static class F { String remark = "", black = "0", receiveTip = "1"; }
    static class G {
        long id, owner; String name, headUrl = "", isBanned = "0", isViewFriend = "1";
        final Map<Long, Mem> mem = new LinkedHashMap<>(); final Set<Long> applicants = new LinkedHashSet<>();
    }
    static class Mem { String role = "3", banned = "0", markName = "", receiveTip = "1"; }
    static class Msg { long id, from, dest; int fromType, type; long time; Map<String, String> json; }
    static class Sess { long destId; int destType; String lastContent = "", msgType = "2", name = "", fromName = "", headUrl = ""; long lastTime; int unread; }
    static class Moment {
        long id, userId, time; String text, imgs, videos, address, type;
        final List<Long> likes = new ArrayList<>(); final List<Cm> comments = new ArrayList<>();
    }
    static class Cm { long id, userId, replyTo, time; String text; }
    static class Fav { long id, userId, time; String category, content, fromHeadUrl, fromUserId, fromName; }
    static class RP {
        long id, from, target, time; int convType; String type, msg; BigDecimal total; boolean refunded;
        final List<BigDecimal> shares = new ArrayList<>(); final Map<Long, BigDecimal> opened = new LinkedHashMap<>(); final Map<Long, Long> openTime = new HashMap<>();
    }
    static class Tr { long id, from, to, time; BigDecimal amount; String msg, status = "0"; }
    static class Order { String id, provider; long user; BigDecimal amount; boolean paid; }

    static final Map<Long, U> users = new LinkedHashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();      // session key (token part [1]) -> user
    static final Map<String, String> codes = new HashMap<>();     // phone -> last SMS code
    static final Map<Long, Set<Long>> requests = new HashMap<>(); // user -> pending friend requesters
    static final Map<String, Long> invited = new HashMap<>();     // phone invited by SMS -> inviter (setrefer)
    static final Map<Long, G> groups = new LinkedHashMap<>();
    static final List<Msg> msgs = new ArrayList<>();
    static final List<Moment> moments = new ArrayList<>();
    static final List<Fav> favs = new ArrayList<>();
    static final Map<Long, RP> packets = new HashMap<>();
    static final Map<Long, Tr> transfers = new HashMap<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final List<String[]> feedback = new ArrayList<>();
    static final List<Map<String, String>> notices = new ArrayList<>(); // announcements, newest first
    static Map<String, Object> version = Map.of("versionCode", "1", "versionName", "1.0", "content", "", "url", "", "force", false); // the last published, the app's own until then
    static final long PACKET_LIFE = 24 * 3600 * 1000L;

    static U userByMobile(String m) { for (U u : users.values()) if (u.mobile.equals(m)) return u; return null; }
    static U userByToken(String tok) {
        if (tok == null) return null;
        String[] t = tok.split("\\|"); Long id = tokens.get(t[t.length - 1]);
        return id == null ? null : users.get(id);
    }
    static boolean friends(U a, U b) { return a != null && b != null && a.friends.containsKey(b.id) && b.friends.containsKey(a.id); }
    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static String display(U u, U viewer) {
        F f = viewer == null ? null : viewer.friends.get(u.id);
        return f != null && !f.remark.isEmpty() ? f.remark : u.name;
    }
    static void log(U u, String type, BigDecimal signed, String remark) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", next() + ""); m.put("type", type); m.put("amount", (signed.signum() > 0 ? "+" : "") + money(signed));
        m.put("remark", remark); m.put("time", now()); m.put("balance", money(u.balance));
        u.wallet.add(0, m);
    }

    // ---- JSON views ----
    static Map<String, Object> uj(U u, U viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean self = viewer != null && viewer.id == u.id; F f = viewer == null ? null : viewer.friends.get(u.id);
        m.put("id", u.id + ""); m.put("userId", u.id + ""); m.put("name", u.name); m.put("nickName", u.name); m.put("headUrl", u.headUrl);
        m.put("mobile", self || f != null || "1".equals(u.searchMobile) ? u.mobile : "");
        m.put("sex", u.sex); m.put("sign", u.sign); m.put("province", u.province); m.put("city", u.city); m.put("district", "");
        m.put("birthday", ""); m.put("createTime", u.createTime); m.put("detail", ""); m.put("mail", ""); m.put("status", "1");
        m.put("isOnline", Socket.online(u.id) ? "1" : "0"); m.put("needAuth", u.needAuth); m.put("newNotification", u.newNotification);
        m.put("searchMobile", u.searchMobile); m.put("feedBackImage", u.feedBackImage); m.put("isAuth", u.isAuth); m.put("openId", "");
        m.put("markName", ""); m.put("remark", f == null ? "" : f.remark); m.put("isBlack", f == null ? "0" : f.black);
        m.put("receiveTip", f == null ? "1" : f.receiveTip);
        if (self) {
            m.put("realName", u.realName); m.put("idNo", u.idNo); m.put("alipayAccount", u.alipayAccount); m.put("alipayName", u.alipayName);
            m.put("payInfo", u.payPwd);
        }
        return m;
    }
    static Map<String, Object> gj(G g, U viewer) {
        Map<String, Object> m = new LinkedHashMap<>(); Mem me = viewer == null ? null : g.mem.get(viewer.id);
        m.put("id", g.id + ""); m.put("name", g.name); m.put("headUrl", g.headUrl); m.put("createrId", g.owner + "");
        m.put("markName", me == null ? "" : me.markName); m.put("receiveTip", me == null ? "1" : me.receiveTip);
        m.put("isBanned", g.isBanned); m.put("isViewFriend", g.isViewFriend); m.put("memberCount", g.mem.size() + "");
        m.put("role", me == null ? "" : me.role);
        return m;
    }
    static Map<String, Object> memj(G g, long uid, U viewer) {
        Map<String, Object> m = uj(users.get(uid), viewer); Mem mem = g.mem.get(uid);
        m.put("role", mem.role); m.put("isBanned", mem.banned); m.put("markName", mem.markName);
        return m;
    }
    static Map<String, Object> sessj(U u, Sess s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id + ""); m.put("destId", s.destId + ""); m.put("destType", s.destType + ""); m.put("msgType", s.msgType);
        m.put("lastContent", s.lastContent); m.put("lastTime", s.lastTime + ""); m.put("unreadCount", s.unread + "");
        m.put("name", s.name); m.put("fromName", s.fromName); m.put("headUrl", s.headUrl);
        return m;
    }
    static Map<String, Object> momentj(Moment mo) {
        Map<String, Object> m = new LinkedHashMap<>(); U o = users.get(mo.userId);
        m.put("id", mo.id + ""); m.put("feedId", mo.id + ""); m.put("userId", mo.userId + ""); m.put("belongUserId", mo.userId + "");
        m.put("userName", o.name); m.put("userHeadUrl", o.headUrl); m.put("feedText", mo.text); m.put("feedImgs", mo.imgs);
        m.put("feedVideos", mo.videos); m.put("createTime", mo.time + ""); m.put("address", mo.address); m.put("status", "1"); m.put("type", mo.type);
        List<Object> pr = new ArrayList<>();
        for (long l : mo.likes) { U u = users.get(l); pr.add(Map.of("userId", l + "", "userName", u.name, "userHeadUrl", u.headUrl)); }
        List<Object> cs = new ArrayList<>();
        for (Cm c : mo.comments) {
            U u = users.get(c.userId); U r = users.get(c.replyTo); Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", c.id + ""); x.put("feedId", mo.id + ""); x.put("userId", c.userId + ""); x.put("userName", u.name); x.put("userHeadUrl", u.headUrl);
            x.put("commentText", c.text); x.put("replyUserId", r == null ? "" : r.id + ""); x.put("replyUserName", r == null ? "" : r.name);
            x.put("createTime", c.time + ""); cs.add(x);
        }
        m.put("imFeedPraises", pr); m.put("imFeedComments", cs);
        return m;
    }

    // ---- messages and pushes ----
    /** A message in the wire shape of section 3.3: every value a string. */
    static Map<String, String> wire(long fromId, long destId, int fromType, int type, String content, U actor, G g) {
        Map<String, String> m = new LinkedHashMap<>(); String t = now();
        m.put("version", "1"); m.put("devType", "1"); m.put("geoId", "0"); m.put("msgId", UUID.randomUUID().toString());
        m.put("fromId", fromId + ""); m.put("fromType", fromType + ""); m.put("destId", destId + ""); m.put("content", content);
        m.put("messageType", type + ""); m.put("sendTime", t); m.put("receiveTime", t); m.put("status", "1");
        m.put("imageIconUrl", actor == null ? "" : actor.headUrl); m.put("fromName", actor == null ? "" : actor.name);
        m.put("groupurl", g == null ? "null" : g.headUrl); m.put("groupName", g == null ? "null" : g.name); m.put("grouName", g == null ? "null" : g.name);
        m.put("ext", g == null ? "null" : GSON.toJson(Map.of("name", g.name, "url", g.headUrl))); m.put("fileUrl", "null");
        return m;
    }
    static void push(long to, Map<String, String> m) { Socket.deliver(to, m); }
    /** A stored message: an offline receiver gets it through ready's sessionList and getMsgHistory, not again on connect. */
    static void pushStored(long to, Map<String, String> m) { if (Socket.online(to)) push(to, m); }
    static void pushAll(Collection<Long> to, long except, Map<String, String> m) { for (long u : new ArrayList<>(to)) if (u != except) push(u, m); }
    static String obj(Object... kv) { Map<String, Object> m = new LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return GSON.toJson(m); }

    static final Set<Integer> STORED = Set.of(0, 2, 3, 4, 16, 17, 18, 19, 20, 29, 30, 32, 34, 40, 46, 56, 120);
    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; } }
    static long lnum(String s) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return -1; } }

    /** Keeps a conversation message for getMsgHistory and updates the sessions of both sides. */
    static void store(Map<String, String> m) {
        int type = num(m.getOrDefault("messageType", "")); if (!STORED.contains(type)) return;
        Msg x = new Msg(); x.id = next(); x.json = m; x.type = type; x.from = lnum(m.getOrDefault("fromId", ""));
        x.dest = lnum(m.getOrDefault("destId", "")); x.fromType = num(m.getOrDefault("fromType", "")); x.time = System.currentTimeMillis();
        if (type == 32) {
            try { String wid = GSON.fromJson(m.get("content"), Map.class).get("msgid") + ""; msgs.removeIf(o -> wid.equals(o.json.get("msgId"))); }
            catch (Exception ignored) { }
        }
        msgs.add(x);
        U from = users.get(x.from); if (from == null) return;
        String content = m.getOrDefault("content", "");
        if (x.fromType == 1) {
            U to = users.get(x.dest); if (to == null) return;
            session(from, to.id, 1, display(to, from), display(to, from), to.headUrl, content, type, false);
            session(to, from.id, 1, display(from, to), display(from, to), from.headUrl, content, type, true);
        } else if (x.fromType == 2) {
            G g = groups.get(x.dest); if (g == null) return;
            for (long uid : g.mem.keySet()) {
                U u = users.get(uid); Mem me = g.mem.get(x.from);
                session(u, g.id, 2, g.name, me != null && !me.markName.isEmpty() ? me.markName : from.name, g.headUrl, content, type, uid != from.id);
            }
        }
    }
    static void session(U u, long dest, int destType, String name, String fromName, String head, String content, int type, boolean unread) {
        Sess s = u.sessions.remove(destType + ":" + dest);
        if (s == null) { s = new Sess(); s.destId = dest; s.destType = destType; }
        s.name = name; s.fromName = fromName; s.headUrl = head; s.lastContent = content; s.msgType = type + ""; s.lastTime = System.currentTimeMillis();
        if (unread && !Socket.online(u.id)) s.unread++; // what the app did not get pushed: ready hands it over once
        u.sessions.put(destType + ":" + dest, s);
    }
}
