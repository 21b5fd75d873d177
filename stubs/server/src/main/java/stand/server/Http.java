// The stand-in for the app's server: HTTP on 127.0.0.1:8866. POST /api|php|fanyi|wxpay/<method> (form or multipart,
// header `token`) answers {"code":1,"data":...} or {"code":n,"data":{"info":"..."}}; POST /upload and GET /files/<name>
// carry files; GET /Checkout/api.php and /user/cmbcpay are the web recharge pages (an unpaid order); POST /notify/<provider>
// (out_trade_no) is the payment provider's callback that marks an order paid; POST /admin/notice (title, content) is the
// operator publishing an announcement, POST /admin/version (versionCode, versionName, content, force, url) a new version
// that getVersion answers from then on; GET /wmsMobile/help/ serves the help pages.
package stand.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.Collectors;

import static stand.server.State.*;

public class Http {
    static final String BASE = "http://127.0.0.1:8866/";
    static Path dir;
    static final Random RND = new Random();

    static class Err extends RuntimeException {
        final int code; final Object data;
        Err(int code, Object data) { super(String.valueOf(data)); this.code = code; this.data = data; }
    }
    static Err err(int code, String info) { return new Err(code, Map.of("info", info)); }
    static Map<String, Object> info(String s) { return Map.of("info", s); }
    static String env(Object code, Object data) { Map<String, Object> m = new LinkedHashMap<>(); m.put("code", code); m.put("data", data); return GSON.toJson(m); }

    /** One request: form fields (and uploaded files), the header user. */
    static class Req {
        final Map<String, String> p = new HashMap<>(); final List<String> files = new ArrayList<>(); U user;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        long l(String k) { return lnum(s(k)); }
        U me() {
            if (user != null) return user;
            for (String k : new String[]{"me", "uid", "userId"}) { U u = users.get(l(k)); if (u != null) return u; }
            try { U u = users.get(Long.parseLong(new String(Base64.getDecoder().decode(s("phpUid"))).trim())); if (u != null) return u; } catch (Exception ignored) { }
            throw err(10, "请先登录");
        }
        U user(String k) { U u = users.get(l(k)); if (u == null) throw err(4, "用户不存在"); return u; }
        G group(String k) { G g = groups.get(l(k)); if (g == null) throw err(4, "群不存在"); return g; }
        BigDecimal amount(String k) {
            try { BigDecimal b = new BigDecimal(s(k)).setScale(2, RoundingMode.DOWN); if (b.signum() > 0) return b; } catch (Exception ignored) { }
            throw err(4, "金额不正确");
        }
    }

    static void start() throws IOException {
        dir = Files.createTempDirectory("stand-server-files");
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8866), 50);
        s.createContext("/", Http::handle);
        s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        s.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) { file(ex, path.substring(7)); return; }
            if (path.startsWith("/sms/")) { reply(ex, 200, codes.getOrDefault(path.substring(5), "")); return; } // the SMS gateway's outbox: the last code a phone got
            if (path.startsWith("/h5/")) { reply(ex, 200, "<html><title>" + path.substring(4) + "</title></html>"); return; }
            // The help pages the app links to (the report terms, page05): plain text pages.
            if (path.startsWith("/wmsMobile/help/")) {
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                byte[] b = "<html><head><title>服务条款</title></head><body><h3>服务条款</h3><p>请勿发布违法、侵权或骚扰他人的内容；被举报的内容经核实后将被删除，情节严重的账号将被封禁。</p></body></html>".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); return;
            }
            Req r = read(ex);
            if (path.equals("/upload")) {
                if (r.files.isEmpty()) throw err(0, "没有文件");
                reply(ex, 200, env("1", Map.of("info", r.files))); return;
            }
            if (path.equals("/Checkout/api.php") || path.equals("/user/cmbcpay")) { checkout(ex, path, r); return; }
            String[] seg = path.split("/");
            if (seg.length != 3) { reply(ex, 404, "{\"code\":404,\"data\":{\"info\":\"not found\"}}"); return; }
            Object out;
            synchronized (State.class) {
                r.user = userByToken(ex.getRequestHeaders().getFirst("token"));
                if (seg[1].equals("notify")) out = notify(seg[2], r);
                else if (path.equals("/admin/notice")) out = notice(r);
                else if (path.equals("/admin/version")) out = version(r);
                else if (Set.of("api", "php", "fanyi", "wxpay").contains(seg[1])) out = call(seg[2], r);
                else throw err(404, "not found");
            }
            reply(ex, 200, env(1, out));
        } catch (Err e) {
            reply(ex, 200, env(e.code, e.data));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, env(500, Map.of("info", "服务器异常")));
        }
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b); ex.close();
    }

    static void file(HttpExchange ex, String name) throws IOException {
        Path f = dir.resolve(name).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
        String type = Files.probeContentType(f);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, Files.size(f));
        Files.copy(f, ex.getResponseBody()); ex.close();
    }

    /** Reads query, form-urlencoded and multipart fields; every multipart part with a file name is stored and its URL kept. */
    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n"); if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String fn = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
                    String stored;
                    synchronized (State.class) { stored = next() + ext; }
                    Files.write(dir.resolve(stored), data.getBytes(StandardCharsets.ISO_8859_1));
                    r.files.add(BASE + "files/" + stored);
                } else r.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        }
        catch (Exception e) { throw new RuntimeException(e); }
    }
    static boolean codeOk(String phone, String code) {
        if (code.isEmpty() || phone.isEmpty()) return false;
        for (Map.Entry<String, String> e : codes.entrySet())
            if (e.getValue().equals(code) && (phone.endsWith(e.getKey()) || e.getKey().endsWith(phone))) return true;
        return false;
    }
    static void payPwd(U u, String md5) { if (u.payPwd.isEmpty() || !u.payPwd.equalsIgnoreCase(md5)) throw err(-1, "支付密码错误"); }
    static void debit(U u, BigDecimal a) { if (u.balance.compareTo(a) < 0) throw err(4, "余额不足"); u.balance = u.balance.subtract(a); }
    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }
    static double dist(double la1, double lo1, double la2, double lo2) {
        double a = Math.toRadians(la1), b = Math.toRadians(la2), dl = Math.toRadians(lo2 - lo1), dp = b - a;
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(a) * Math.cos(b) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }
    static Mem member(G g, U u) { Mem m = g.mem.get(u.id); if (m == null) throw err(4, "你不是群成员"); return m; }
    static Mem boss(G g, U u) { Mem m = member(g, u); if (!"1".equals(m.role) && !"2".equals(m.role)) throw err(4, "只有群主或管理员可以操作"); return m; }
    static void owner(G g, U u) { if (g.owner != u.id) throw err(4, "只有群主可以操作"); }
    static List<Long> ids(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).map(State::lnum).filter(users::containsKey).distinct().collect(Collectors.toList());
    }
    static String nick(G g, U u) { Mem m = g.mem.get(u.id); return m != null && !m.markName.isEmpty() ? m.markName : u.name; }

    /** Section 2 of server.md: one case per API method, field names as in the app's nets/PGApi*.java. */
    static Object call(String m, Req r) {
        switch (m) {
            // ---- account ----
            case "getValidateNum": case "getValidateNums": {
                String phone = r.s("phone");
                if (!phone.matches("\\+?[0-9]{6,20}")) throw err(-1, "手机号码不正确");
                String code = String.format("%06d", RND.nextInt(1000000));
                codes.put(phone, code);
                return m.equals("getValidateNum") ? info(code) : code;
            }
            case "register": {
                String mobile = r.s("mobile");
                if (userByMobile(mobile) != null) throw new Err(2, "手机号码已存在");
                if (!codeOk(mobile, r.s("smsCode"))) throw new Err(2, "验证码错误");
                if (r.s("password").isEmpty()) throw new Err(2, "密码不能为空");
                U u = new U(); u.id = next(); u.mobile = mobile; u.password = r.s("password");
                u.name = r.s("nick").isEmpty() ? mobile : r.s("nick"); u.headUrl = r.s("headUrl"); u.sex = r.s("sex");
                u.province = r.s("province"); u.city = r.s("city");
                U ref = userByMobile(r.s("inviteCode")); Long inv = invited.remove(mobile);
                if (ref != null) u.referrer = ref.id + ""; else if (inv != null) u.referrer = inv + "";
                users.put(u.id, u);
                return Map.of("id", u.id + "");
            }
            case "doLogin": {
                U u = userByMobile(r.s("mobile"));
                if (u == null) throw err(2, "账号不存在");
                if (!u.password.equals(r.s("password"))) throw err(3, "密码错误");
                u.sessionKey = UUID.randomUUID().toString().replace("-", "");
                tokens.put(u.sessionKey, u.id);
                Socket.loggedInElsewhere(u);
                return Map.of("token", u.id + "|" + u.sessionKey, "imServerUrl", "127.0.0.1");
            }
            case "weixinlogin": case "weixinLogin": throw err(4, "暂不支持微信登录");
            case "ready": {
                U u = r.me(); Map<String, Object> o = new LinkedHashMap<>();
                o.put("myInfo", uj(u, u)); o.put("payInfo", u.payPwd);
                o.put("friendsInfo", u.friends.keySet().stream().map(id -> uj(users.get(id), u)).collect(Collectors.toList()));
                o.put("groupsInfo", groups.values().stream().filter(g -> g.mem.containsKey(u.id)).map(g -> gj(g, u)).collect(Collectors.toList()));
                List<Object> tops = new ArrayList<>();
                for (String t : u.tops) { String[] x = t.split(":"); tops.add(Map.of("userId", u.id + "", "destId", x[1], "destType", Integer.parseInt(x[0]))); }
                o.put("topList", tops);
                List<Sess> ss = new ArrayList<>(u.sessions.values()); Collections.reverse(ss);
                o.put("sessionList", ss.stream().map(s -> sessj(u, s)).collect(Collectors.toList()));
                for (Sess s : ss) s.unread = 0; // the app adds each count to its own: the next ready counts from here
                // The web pages this server offers: the hall, and the discover page's links (token= pages get the login token).
                o.put("halls", List.of(Map.of("url", BASE + "h5/hall?token=")));
                o.put("h5UrlInfo", List.of(Map.of("url", BASE + "h5/game?token=", "title", "游戏", "pic", ""), Map.of("url", BASE + "h5/news", "title", "新闻", "pic", "")));
                return o;
            }
            case "findPwd": {
                U u = r.me(); if (r.s("newPassword").isEmpty()) throw err(4, "密码不能为空");
                u.password = r.s("newPassword"); return "密码修改成功";
            }
            case "forgetPsw": {
                U u = userByMobile(r.s("mobile"));
                if (u == null) throw new Err(2, "账号不存在");
                if (!codeOk(r.s("mobile"), r.s("smsCode"))) throw new Err(2, "验证码错误");
                if (r.s("newPassword").isEmpty() || (!r.s("userName").isEmpty() && !r.s("userName").equals(r.s("newPassword")))) throw new Err(2, "两次输入的密码不一致");
                u.password = r.s("newPassword"); return "密码重置成功";
            }
            case "updatePrivateSetting": {
                U u = r.me();
                if (!r.s("needAuth").isEmpty()) u.needAuth = r.s("needAuth");
                if (!r.s("newNotification").isEmpty()) u.newNotification = r.s("newNotification");
                if (!r.s("searchMobile").isEmpty()) u.searchMobile = r.s("searchMobile");
                return info("设置成功");
            }
            case "updateProfile": case "updateHead": {
                U u = r.me();
                if (m.equals("updateHead")) { if (r.s("headUrl").isEmpty()) throw err(4, "头像不能为空"); u.headUrl = r.s("headUrl"); }
                else {
                    if (!r.s("nickName").isEmpty()) u.name = r.s("nickName");
                    for (String k : new String[]{"city", "province", "sex", "sign"}) if (r.p.containsKey(k)) {
                        String v = r.s(k);
                        switch (k) { case "city": u.city = v; break; case "province": u.province = v; break; case "sex": u.sex = v; break; default: u.sign = v; }
                    }
                }
                String content = GSON.toJson(uj(u, null));
                push(u.id, wire(u.id, u.id, 3, 26, content, u, null));
                for (long f : u.friends.keySet()) push(f, wire(f, u.id, 3, 26, content, u, null));
                return m.equals("updateHead") ? info("头像修改成功") : uj(u, u);
            }
            case "updateAuth": {
                U u = r.me();
                if (!codeOk(r.s("mobile"), r.s("smsCode"))) throw err(4, "验证码错误");
                if (r.s("realName").isEmpty() || r.s("idNo").isEmpty()) throw err(4, "姓名和身份证号不能为空");
                u.realName = r.s("realName"); u.idNo = r.s("idNo"); u.authMobile = r.s("mobile"); u.isAuth = 1;
                return info("资料已提交，请等待审核");
            }
            case "authcheck": { int a = r.me().isAuth; return Map.of("info", Map.of("status", a == 1 ? "2" : a == 2 ? "1" : "0")); }
            case "getVersion": return version;

            // ---- friends ----
            case "queryUser": {
                U u = r.me(); String k = r.s("keyword"); List<Object> out = new ArrayList<>();
                for (U x : users.values())
                    if (x.id != u.id && !k.isEmpty() && ((x.id + "").equals(k) || (x.mobile.equals(k) && "1".equals(x.searchMobile)) || x.name.contains(k)))
                        out.add(uj(x, u));
                return Map.of("info", out);
            }
            case "requestFriend": {
                U u = r.me();
                if ("2".equals(r.s("kind"))) {
                    G g = r.group("targetId");
                    if (g.mem.containsKey(u.id)) throw err(2, "你已在群中");
                    g.applicants.add(u.id);
                    push(g.owner, wire(u.id, g.id, 3, 13, obj("groupName", g.name, "name", u.name, "headUrl", u.headUrl, "states", 0, "fromId", u.id + ""), u, g));
                    return info("申请已提交");
                }
                U t = r.user("targetId");
                if (t.id == u.id) throw err(4, "不能添加自己为好友");
                if (friends(u, t)) throw err(2, "你们已经是好友");
                if ("0".equals(t.needAuth)) {
                    makeFriends(u, t);
                    push(t.id, wire(u.id, t.id, 3, 12, obj("name", u.name, "headUrl", u.headUrl), u, null));
                    throw err(2, "已添加为好友");
                }
                requests.computeIfAbsent(t.id, x -> new LinkedHashSet<>()).add(u.id);
                push(t.id, wire(u.id, t.id, 3, 11, obj("name", u.name, "headUrl", u.headUrl), u, null));
                return info("好友请求已发送");
            }
            case "acceptRequest": {
                U u = r.me(), q = r.user("requesterId");
                Set<Long> pend = requests.getOrDefault(u.id, new HashSet<>());
                if (!pend.remove(q.id) && !friends(u, q)) throw err(4, "好友请求已失效");
                makeFriends(u, q);
                push(q.id, wire(u.id, q.id, 3, 12, obj("name", u.name, "headUrl", u.headUrl), u, null));
                return uj(q, u);
            }
            case "getUserById": return uj(r.user("userId"), r.me());
            case "updateRemark": { F f = friendOf(r.me(), r.l("friendId")); f.remark = r.s("remark"); return info("备注修改成功"); }
            case "setBlock": { friendOf(r.me(), r.l("targetId")).black = "1"; return info("已加入黑名单"); }
            case "removeBlack": { friendOf(r.me(), r.l("targetId")).black = "0"; return info("已移出黑名单"); }
            case "delFriend": {
                U u = r.me(), f = r.user("friendId");
                if (u.friends.remove(f.id) == null) throw err(4, "对方不是你的好友");
                f.friends.remove(u.id); u.sessions.remove("1:" + f.id); f.sessions.remove("1:" + u.id);
                push(f.id, wire(u.id, f.id, 3, 7, u.name + "已将你删除", u, null));
                return info("删除成功");
            }
            case "getpreview": {
                U o = r.user("userId"); List<String> pics = new ArrayList<>();
                for (int i = moments.size() - 1; i >= 0 && pics.size() < 3; i--) {
                    Moment mo = moments.get(i);
                    if (mo.userId == o.id && !mo.imgs.isEmpty()) for (String s : mo.imgs.split(",")) if (pics.size() < 3 && !s.isEmpty()) pics.add(s);
                }
                return Map.of("album", String.join(",", pics));
            }
            case "importPhone": {
                r.me(); List<Object> out = new ArrayList<>();
                for (String ph : r.s("phone").split(",")) if (!ph.trim().isEmpty()) out.add(Map.of("phone", ph.trim(), "isHave", userByMobile(ph.trim()) == null ? "0" : "1"));
                return Map.of("info", out);
            }
            case "setrefer": { // the caller invited this phone: he becomes its referrer (now, or when it registers)
                U u = r.me(), t = userByMobile(r.s("phone"));
                if (!r.s("phone").matches("\\+?[0-9]{6,20}") || t == u) throw err(4, "手机号码不正确");
                if (t != null && !t.referrer.isEmpty()) throw err(4, "对方已有推荐人");
                if (t != null) t.referrer = u.id + ""; else invited.putIfAbsent(r.s("phone"), u.id);
                return info("推荐人设置成功");
            }
            case "getrefer": { U ref = users.get(lnum(r.me().referrer)); return ref == null ? Map.of() : Map.of("id", ref.id + "", "name", ref.name, "mobile", ref.mobile); }
            case "uploadaddressbook": r.me(); return info("上传成功");

            // ---- conversations ----
            case "getMsgHistory": {
                U u = r.me(); long peer = r.l("targetId"); boolean grp = "2".equals(r.s("convType"));
                long before = r.s("lastMsgId").isEmpty() ? Long.MAX_VALUE : r.l("lastMsgId");
                int size = Math.max(1, State.num(r.s("pageSize")));
                if (grp && (!groups.containsKey(peer) || !groups.get(peer).mem.containsKey(u.id))) return new ArrayList<>();
                List<Object> out = new ArrayList<>();
                for (int i = msgs.size() - 1; i >= 0 && out.size() < size; i--) {
                    Msg x = msgs.get(i);
                    if (x.id >= before || u.hidden.contains(x.id)) continue;
                    boolean mine = grp ? x.fromType == 2 && x.dest == peer
                            : x.fromType == 1 && ((x.from == u.id && x.dest == peer) || (x.from == peer && x.dest == u.id));
                    if (!mine) continue;
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("id", x.id + ""); o.put("msgId", x.json.get("msgId")); o.put("fromId", x.from + ""); o.put("destId", x.dest + "");
                    o.put("fromType", x.fromType + ""); o.put("messagetype", x.type + ""); o.put("content", x.json.getOrDefault("content", ""));
                    o.put("sendTime", lnum(x.json.getOrDefault("sendTime", "")) > 0 ? x.json.get("sendTime") : x.time + "");
                    o.put("fromName", x.json.getOrDefault("fromName", "")); o.put("imageIconUrl", x.json.getOrDefault("imageIconUrl", ""));
                    out.add(o);
                }
                Sess s = u.sessions.get((grp ? "2:" : "1:") + peer); if (s != null && before == Long.MAX_VALUE) s.unread = 0;
                return out;
            }
            case "deleteMsg": { r.me().hidden.add(r.l("localRowId")); return info("删除成功"); }
            case "deleteSession": case "deleteHuihua": {
                U u = r.me(); String t = m.equals("deleteSession") ? r.s("conversationType") : r.s("convType");
                u.sessions.remove(("2".equals(t) ? "2:" : "1:") + r.l("targetId"));
                return info("删除成功");
            }
            case "setTop": case "cancleTop": {
                U u = r.me(); String key = ("2".equals(r.s("destType")) ? "2:" : "1:") + r.l("targetId");
                if (m.equals("setTop")) { u.tops.add(key); return info("置顶成功"); }
                u.tops.remove(key); return info("取消置顶成功");
            }
            case "getTextFanYi":
                return Map.of("from", r.s("from"), "to", r.s("targetLang"), "trans_result", List.of(Map.of("src", r.s("text"), "dst", r.s("text"))));
            case "uploadfile": case "uploadfiles":
                r.me(); if (r.files.isEmpty()) throw err(4, "没有文件"); return Map.of("info", r.files);
            case "getTongzhi": r.me(); return Map.of("info", notices);

            // ---- groups ----
            case "queryGroup": case "searchgroup": {
                U u = r.me(); String k = r.s("keyword"); List<Object> out = new ArrayList<>();
                for (G g : groups.values()) if (!k.isEmpty() && ((g.id + "").equals(k) || g.name.contains(k))) {
                    Map<String, Object> o = gj(g, u);
                    o.put("ismygroup", g.mem.containsKey(u.id) ? 1 : g.applicants.contains(u.id) ? 2 : 0);
                    out.add(o);
                }
                return Map.of("info", out);
            }
            case "createGroup": {
                U u = r.me(); if (r.s("name").isEmpty()) throw err(4, "群名称不能为空");
                G g = new G(); g.id = next(); g.name = r.s("name"); g.owner = u.id; g.headUrl = u.headUrl;
                Mem o = new Mem(); o.role = "1"; g.mem.put(u.id, o);
                for (long id : ids(r.s("memberIds"))) if (id != u.id) g.mem.put(id, new Mem());
                groups.put(g.id, g);
                for (long id : g.mem.keySet()) if (id != u.id) push(id, wire(u.id, g.id, 2, 10, g.name, u, g));
                return gj(g, u);
            }
            case "getGroupMember": {
                U u = r.me(); G g = r.group("groupId");
                return Map.of("info", g.mem.keySet().stream().map(id -> memj(g, id, u)).collect(Collectors.toList()));
            }
            case "getGroupById": return gj(r.group("groupId"), r.me());
            case "addGroupMember": {
                U u = r.me(); G g = r.group("groupId"); member(g, u);
                List<Long> add = ids(r.s("memberIds")); add.removeIf(g.mem::containsKey);
                if (add.isEmpty()) throw err(4, "没有可添加的成员");
                for (long id : add) join(g, users.get(id), u);
                return info("邀请成功");
            }
            case "acceptRequest2": {
                U u = r.me(); G g = r.group("groupId"); boss(g, u); U a = r.user("applicantId");
                if (!g.applicants.remove(a.id) && !g.mem.containsKey(a.id)) throw err(4, "申请已失效");
                if (!g.mem.containsKey(a.id)) join(g, a, null);
                push(a.id, wire(u.id, g.id, 3, 14, g.name, u, g));
                return info("已同意入群申请");
            }
            case "setIgonre": {
                U u = r.me(); String tip = "0".equals(r.s("receiveTip")) ? "0" : "1";
                if ("1".equals(r.s("destType"))) friendOf(u, r.l("groupId")).receiveTip = tip;
                else member(r.group("groupId"), u).receiveTip = tip;
                return info("设置成功");
            }
            case "updateGroup": {
                U u = r.me(); G g = r.group("groupId"); owner(g, u);
                if (r.s("name").isEmpty()) throw err(4, "群名称不能为空");
                g.name = r.s("name");
                pushAll(g.mem.keySet(), u.id, wire(u.id, g.id, 2, 25, g.name, u, g));
                return info("群名称修改成功");
            }
            case "updateGroupMemberMark": {
                U u = r.me(); G g = r.group("groupId"); member(g, u).markName = r.s("nick");
                pushAll(g.mem.keySet(), u.id, wire(u.id, g.id, 2, 27, r.s("nick"), u, g));
                return info("群昵称修改成功");
            }
            case "quitGroup": {
                U u = r.me(); G g = r.group("groupId"); member(g, u);
                leave(g, u, false);
                return info("已退出群聊");
            }
            case "tichugroup": {
                U u = r.me(); G g = r.group("groupId"); Mem me = boss(g, u); U t = r.user("memberId"); Mem tm = member(g, t);
                if (t.id == u.id || "1".equals(tm.role) || ("2".equals(tm.role) && !"1".equals(me.role))) throw err(4, "不能移除该成员");
                leave(g, t, true);
                return info("移除成功");
            }
            case "dismissgroup": {
                U u = r.me(); G g = r.group("groupId"); owner(g, u);
                for (long id : g.mem.keySet()) { if (id != u.id) push(id, wire(g.id, id, 3, 55, "群已解散", u, g)); users.get(id).sessions.remove("2:" + g.id); users.get(id).tops.remove("2:" + g.id); }
                groups.remove(g.id);
                return "解散成功";
            }
            case "transfergroup": {
                U u = r.me(); G g = r.group("groupId"); owner(g, u); U n = r.user("newOwnerId"); Mem nm = member(g, n);
                if (n.id == u.id) throw err(4, "你已是群主");
                g.mem.get(u.id).role = "3"; nm.role = "1"; g.owner = n.id;
                pushAll(g.mem.keySet(), u.id, wire(u.id, g.id, 2, 59, n.id + "", u, g));
                return "转让成功";
            }
            case "bannedGroup": { U u = r.me(); G g = r.group("groupId"); boss(g, u); g.isBanned = "1".equals(r.s("banned")) ? "1" : "0"; return info("设置成功"); }
            case "bannedmember": {
                U u = r.me(); G g = r.group("groupId"); boss(g, u); Mem t = member(g, r.user("memberId"));
                if ("1".equals(t.role)) throw err(4, "不能禁言群主");
                t.banned = "1".equals(r.s("banned")) ? "1" : "0"; return info("设置成功");
            }
            case "updateViewMember": {
                U u = r.me(); G g = r.group("groupId"); boss(g, u); g.isViewFriend = "0".equals(r.s("isViewFriend")) ? "0" : "1";
                pushAll(g.mem.keySet(), u.id, wire(u.id, g.id, 2, 65, g.isViewFriend, u, g));
                return info("设置成功");
            }
            case "updateMemberToAdmin": {
                U u = r.me(); G g = r.group("groupId"); owner(g, u); Mem t = member(g, r.user("memberId"));
                if ("1".equals(t.role) || !Set.of("2", "3").contains(r.s("role"))) throw err(4, "不能设置该成员");
                t.role = r.s("role"); return info("设置成功");
            }

            // ---- wallet ----
            case "getBalance": return money(r.me().balance);
            case "getWalletHistory": return r.me().wallet;
            case "validatePayPwd": { U u = r.me(); if (u.payPwd.isEmpty()) throw err(-1, "未设置支付密码"); payPwd(u, r.s("payPwd")); return "验证成功"; }
            case "setPayPwd": {
                U u = r.me(); if (!r.s("payPwd").matches("[0-9a-fA-F]{32}")) throw err(4, "支付密码格式不正确");
                if (!r.s("smsCode").isEmpty() && !codeOk(u.mobile, r.s("smsCode"))) throw err(4, "验证码错误");
                u.payPwd = r.s("payPwd").toLowerCase(); return info("支付密码设置成功");
            }
            case "sendRedPacket": return sendRedPacket(r);
            case "getRedPacketHistory": {
                U u = r.me(); RP p = packet(r.l("redPacketId")); U s = users.get(p.from);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", p.id + ""); info.put("userId", s.id + ""); info.put("name", s.name); info.put("headUrl", s.headUrl);
                // an equal split packet tells its amount per packet, as it was sent
                info.put("redPacketAmount", money("2".equals(p.type) ? p.total.divide(BigDecimal.valueOf(p.shares.size())) : p.total)); info.put("redPacketCount", p.shares.size() + ""); info.put("redPacketType", p.type);
                info.put("redPacketContent", p.msg); info.put("status", status(p, u));
                info.put("openedCount", p.opened.size() + ""); info.put("openedAmount", money(p.opened.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)));
                List<Object> hist = new ArrayList<>();
                for (Map.Entry<Long, BigDecimal> e : p.opened.entrySet()) {
                    U o = users.get(e.getKey());
                    hist.add(Map.of("userId", o.id + "", "name", o.name, "headUrl", o.headUrl, "amount", money(e.getValue()), "time", p.openTime.get(o.id) + ""));
                }
                // time: seconds from sending to the last share taken (the details say "<time>被抢光")
                long last = p.openTime.values().stream().max(Long::compare).orElse(p.time);
                return Map.of("redPacket", info, "redPacketHistory", hist, "time", (last - p.time) / 1000 + "");
            }
            case "openRedPacket": {
                U u = r.me(); RP p = packet(r.l("redPacketId")); String st = status(p, u);
                if (p.opened.containsKey(u.id)) throw err(4, "你已领取过该红包");
                if ("3".equals(st)) throw err(4, "红包已过期");
                if (!"1".equals(st)) throw err(4, p.opened.size() == p.shares.size() ? "红包已被领完" : "不能领取该红包");
                BigDecimal a = p.shares.get(p.opened.size());
                p.opened.put(u.id, a); p.openTime.put(u.id, System.currentTimeMillis());
                u.balance = u.balance.add(a); log(u, "4", a, "领取红包");
                if (p.from != u.id) {
                    G g = p.convType == 2 ? groups.get(p.target) : null;
                    Map<String, String> w = wire(u.id, g == null ? p.from : g.id, g == null ? 1 : 2, 19, obj("redPacketId", p.id + "", "msg", u.name + "领取了你的红包"), u, g);
                    if (g == null) { store(w); pushStored(p.from, w); } else push(p.from, w);
                }
                return money(a);
            }
            case "createTransfer": {
                U u = r.me(), t = r.user("peerId"); payPwd(u, r.s("payPwd")); BigDecimal a = r.amount("amount");
                if (t.id == u.id) throw err(4, "不能转账给自己");
                debit(u, a); log(u, "5", a.negate(), "转账给" + t.name);
                Tr x = new Tr(); x.id = next(); x.from = u.id; x.to = t.id; x.amount = a; x.msg = r.s("remark"); x.time = System.currentTimeMillis();
                transfers.put(x.id, x);
                Map<String, String> w = wire(u.id, t.id, 1, 18, obj("transId", x.id + "", "msg", x.msg, "amount", money(a)), u, null);
                store(w); pushStored(t.id, w);
                return trj(x);
            }
            case "viewTransfer": { U u = r.me(); Tr x = transfer(r.l("transferId"), u, false); return trj(x); }
            case "confimTransfer": {
                U u = r.me(); Tr x = transfer(r.l("transferId"), u, true);
                if (!"0".equals(x.status)) throw err(4, "该转账已领取");
                x.status = "1"; u.balance = u.balance.add(x.amount); log(u, "6", x.amount, "收到" + users.get(x.from).name + "的转账");
                Map<String, String> w = wire(u.id, x.from, 1, 20, obj("transId", x.id + "", "msg", x.msg, "amount", money(x.amount)), u, null);
                store(w); pushStored(x.from, w);
                return trj(x);
            }
            case "getmoney": {
                U u = r.me(); String a = r.s("amount").isEmpty() ? "" : money(r.amount("amount"));
                return Map.of("receiptId", u.id + "", "receiptName", u.name, "receiptHeadUrl", u.headUrl, "amount", a, "qrcodeType", "1");
            }
            case "paytransfer": {
                U u = r.me(); String a = r.s("amount").isEmpty() ? "" : money(r.amount("amount"));
                return Map.of("paymentId", u.id + "", "paymentName", u.name, "paymentHeadUrl", u.headUrl, "amount", a);
            }
            case "paymoney": {
                U u = r.me(), t = r.user("receiverId"); payPwd(u, r.s("payPwd")); BigDecimal a = r.amount("amount");
                if (t.id == u.id) throw err(4, "不能付款给自己");
                debit(u, a); log(u, "7", a.negate(), "付款给" + t.name);
                t.balance = t.balance.add(a); log(t, "8", a, "收到" + u.name + "的付款");
                push(t.id, wire(u.id, t.id, 3, 39, obj("amt", money(a)), u, null));
                return info("付款成功");
            }
            case "tixian": {
                U u = r.me(); BigDecimal a = r.amount("amount");
                if (r.s("account").isEmpty() || r.s("realName").isEmpty()) throw err(4, "请填写收款账户和姓名");
                debit(u, a); log(u, "2", a.negate(), "提现到" + r.s("bankName") + " " + r.s("account"));
                u.alipayAccount = r.s("account"); u.alipayName = r.s("realName");
                return "提现成功";
            }
            case "weixinPay": {
                U u = r.me(); Order o = order(u, r.amount("amount"), "wxpay");
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("appId", "stand-in"); b.put("partnerId", "stand-in"); b.put("prepayId", o.id); b.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                b.put("timeStamp", System.currentTimeMillis() / 1000 + ""); b.put("packageValue", "Sign=WXPay");
                b.put("sign", md5(o.id + b.get("nonceStr") + b.get("timeStamp")).toUpperCase()); b.put("orderId", o.id);
                return b;
            }
            case "getpaySign": {
                U u = r.me(); Order o = order(u, r.amount("amount"), "alipay");
                String q = "out_trade_no=" + o.id + "&total_amount=" + money(o.amount) + "&subject=充值";
                return q + "&sign=" + md5(q);
            }
            case "getPaypalUrl": case "wxorders": case "login": case "getAppList": case "getPayCodeUrl":
                throw err(4, "该支付方式暂不可用");

            // ---- moments ----
            case "postcircle": {
                U u = r.me(); Moment mo = new Moment(); mo.id = next(); mo.userId = u.id; mo.time = System.currentTimeMillis();
                mo.text = r.s("text"); mo.imgs = r.s("urls"); mo.videos = r.s("extraUrl"); mo.address = r.s("address");
                mo.type = r.s("fileType").isEmpty() ? "0" : r.s("fileType");
                if (mo.text.isEmpty() && mo.imgs.isEmpty() && mo.videos.isEmpty()) throw err(4, "内容不能为空");
                moments.add(mo);
                for (long f : u.friends.keySet()) push(f, wire(u.id, f, 3, 36, momentNote(mo, ""), u, null));
                return Map.of("info", "发布成功", "feedId", mo.id + "");
            }
            case "getcircle": {
                U u = r.me();
                return feed(u, mo -> mo.userId == u.id || u.friends.containsKey(mo.userId), State.num(r.s("page")));
            }
            case "getmycircle": case "getfriendcircle": {
                U u = r.me(); long owner = m.equals("getmycircle") ? r.l("ownerId") : r.l("friendId");
                if (owner <= 0) owner = u.id;
                long o = owner; boolean may = o == u.id || u.friends.containsKey(o);
                return feed(u, mo -> may && mo.userId == o, State.num(r.s("page")));
            }
            case "getonecircle": {
                U u = r.me(); Moment mo = moment(r.l("feedId"));
                if (mo.userId != u.id && !u.friends.containsKey(mo.userId)) throw err(4, "该动态已删除");
                return momentj(mo);
            }
            case "deletecircle": {
                U u = r.me(); Moment mo = moment(r.l("feedId")); if (mo.userId != u.id) throw err(4, "只能删除自己的动态");
                moments.remove(mo); return info("删除成功");
            }
            case "getparise": {
                U u = r.me(); Moment mo = moment(r.l("feedId"));
                if (!mo.likes.contains(u.id)) {
                    mo.likes.add(u.id);
                    if (mo.userId != u.id) push(mo.userId, wire(u.id, mo.userId, 3, 38, momentNote(mo, ""), u, null));
                }
                return info("点赞成功");
            }
            case "delparise": { U u = r.me(); moment(r.l("feedId")).likes.remove(u.id); return info("已取消点赞"); }
            case "getconmment": {
                U u = r.me(); Moment mo = moment(r.l("feedId")); if (r.s("text").isEmpty()) throw err(4, "评论不能为空");
                Cm c = new Cm(); c.id = next(); c.userId = u.id; c.text = r.s("text"); c.time = System.currentTimeMillis();
                c.replyTo = users.containsKey(r.l("replyToUserId")) ? r.l("replyToUserId") : 0;
                mo.comments.add(c);
                Set<Long> to = new LinkedHashSet<>(List.of(mo.userId)); if (c.replyTo != 0) to.add(c.replyTo);
                for (long t : to) if (t != u.id) push(t, wire(u.id, t, 3, 37, momentNote(mo, c.text), u, null));
                return info("评论发布成功");
            }
            case "deleteComment": case "deletecomment": {
                U u = r.me(); Moment mo = moment(m.equals("deleteComment") ? r.l("feedId") : r.l("circleId"));
                long cid = r.l("commentId");
                Cm c = mo.comments.stream().filter(x -> x.id == cid).findFirst().orElseThrow(() -> err(4, "评论不存在"));
                if (c.userId != u.id && mo.userId != u.id) throw err(4, "只能删除自己的评论");
                mo.comments.remove(c);
                return m.equals("deleteComment") ? info("删除评论成功") : "删除评论成功";
            }
            case "setcircleback": { U u = r.me(); if (r.s("coverUrl").isEmpty()) throw err(4, "封面不能为空"); u.feedBackImage = r.s("coverUrl"); return info("封面设置成功"); }
            case "getfriendcircleback": { r.me(); return r.user("friendId").feedBackImage; }

            // ---- nearby, shake ----
            case "uplocation": { U u = r.me(); locate(u, r); return info("位置已更新"); }
            case "getnearby": {
                U u = r.me(); locate(u, r); List<U> near = new ArrayList<>();
                for (U x : users.values()) if (x.id != u.id && x.lat != null) near.add(x);
                near.sort(Comparator.comparingDouble(x -> dist(u.lat, u.lng, x.lat, x.lng)));
                List<Object> out = new ArrayList<>();
                for (U x : page(near, State.num(r.s("page")), 20)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", x.id + ""); o.put("name", x.name); o.put("headUrl", x.headUrl); o.put("sex", x.sex); o.put("sign", x.sign);
                    o.put("latitude", x.lat + ""); o.put("longitude", x.lng + ""); o.put("distance", Math.round(dist(u.lat, u.lng, x.lat, x.lng)) + "");
                    out.add(o);
                }
                return Map.of("list", out);
            }
            case "yaoyiyao": {
                U u = r.me(); locate(u, r); long now = System.currentTimeMillis(); u.shakeTime = now;
                U best = null; double bd = 0;
                for (U x : users.values()) {
                    if (x.id == u.id || x.lat == null || now - x.shakeTime > 60000) continue;
                    double d = dist(u.lat, u.lng, x.lat, x.lng);
                    if (d <= 10000 && (best == null || d < bd)) { best = x; bd = d; }
                }
                if (best == null) return Map.of("distance", "");
                return Map.of("user", Map.of("id", best.id + "", "name", best.name, "headUrl", best.headUrl, "sex", best.sex), "distance", Math.round(bd) + "");
            }

            // ---- favourites ----
            case "addcolaction": {
                U u = r.me(); String cat = r.s("category"), content = r.s("content");
                if (content.isEmpty()) throw err(4, "收藏内容不能为空");
                for (Fav f : favs) if (f.userId == u.id && f.category.equals(cat) && f.content.equals(content)) throw err(4, "重复收藏");
                Fav f = new Fav(); f.id = next(); f.userId = u.id; f.time = System.currentTimeMillis(); f.category = cat; f.content = content;
                f.fromHeadUrl = r.s("fromHeadUrl"); f.fromUserId = r.s("fromUserId"); f.fromName = r.s("fromName");
                favs.add(f); return info("收藏成功");
            }
            case "getcolaction": {
                U u = r.me(); String cat = r.s("category"); List<Object> all = new ArrayList<>();
                for (int i = favs.size() - 1; i >= 0; i--) {
                    Fav f = favs.get(i); if (f.userId != u.id || (!cat.isEmpty() && !cat.equals(f.category))) continue;
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", f.id + ""); o.put("category", f.category); o.put("content", f.content); o.put("fromName", f.fromName);
                    o.put("fromHeadUrl", f.fromHeadUrl); o.put("fromUserId", f.fromUserId); o.put("userId", u.id + ""); o.put("createTime", f.time + "");
                    all.add(o);
                }
                int size = State.num(r.s("pageSize")) > 0 ? State.num(r.s("pageSize")) : 20;
                return Map.of("list", page(all, State.num(r.s("page")), size));
            }
            case "deletelaction": {
                U u = r.me(); long id = r.l("favouriteId");
                if (!favs.removeIf(f -> f.id == id && f.userId == u.id)) throw err(4, "收藏不存在");
                return info("删除成功");
            }

            // ---- feedback ----
            case "fankuiComment": case "jubaoCommit": {
                U u = r.me(); if (r.s("text").isEmpty()) throw err(4, "内容不能为空");
                feedback.add(new String[]{m, u.id + "", r.s("text"), now()});
                return Map.of("data", info("提交成功"));
            }
            case "authorizationcode": { U u = r.me(); return Map.of("code", md5(u.id + ":" + u.sessionKey)); }
            case "accesstoken": case "auth": throw err(4, "暂不支持第三方授权");
        }
        throw err(404, "没有这个接口: " + m);
    }

    // ---- helpers of the cases above ----
    static void makeFriends(U a, U b) { a.friends.putIfAbsent(b.id, new F()); b.friends.putIfAbsent(a.id, new F()); }
    static F friendOf(U u, long id) { F f = u.friends.get(id); if (f == null) throw err(4, "对方不是你的好友"); return f; }

    static void join(G g, U n, U inviter) {
        g.mem.put(n.id, new Mem()); g.applicants.remove(n.id);
        if (inviter != null) push(n.id, wire(inviter.id, g.id, 2, 10, g.name, inviter, g));
        Map<String, String> w = wire(n.id, g.id, 2, 8, GSON.toJson(uj(n, null)), n, g);
        pushAll(g.mem.keySet(), n.id, w);
    }
    static void leave(G g, U u, boolean kicked) {
        g.mem.remove(u.id); u.sessions.remove("2:" + g.id);
        String who = GSON.toJson(uj(u, null));
        if (kicked) push(u.id, wire(u.id, g.id, 3, 9, who, u, g));
        pushAll(g.mem.keySet(), u.id, wire(u.id, g.id, 2, 9, who, u, g));
        if (g.owner == u.id) {
            if (g.mem.isEmpty()) { groups.remove(g.id); return; }
            long n = g.mem.keySet().iterator().next(); g.owner = n; g.mem.get(n).role = "1";
            pushAll(g.mem.keySet(), -1, wire(u.id, g.id, 2, 59, n + "", u, g));
        }
    }

    static Object sendRedPacket(Req r) {
        U u = r.me(); boolean grp = "2".equals(r.s("convType")); boolean lucky = "1".equals(r.s("redPacketType"));
        int count = grp ? State.num(r.s("count")) : 1; BigDecimal a = r.amount("amount");
        if (count < 1 || count > 100) throw err(4, "红包个数不正确");
        BigDecimal total = grp && !lucky ? a.multiply(BigDecimal.valueOf(count)) : a;
        long cents = total.movePointRight(2).longValue();
        if (cents < count) throw err(4, "单个红包金额不能少于0.01元");
        G g = null; U t = null;
        if (grp) { g = r.group("targetId"); member(g, u); } else { t = r.user("targetId"); if (t.id == u.id) throw err(4, "不能给自己发红包"); }
        debit(u, total); log(u, "3", total.negate(), grp ? "发群红包" : "发红包给" + t.name);
        RP p = new RP(); p.id = next(); p.from = u.id; p.target = grp ? g.id : t.id; p.convType = grp ? 2 : 1; p.time = System.currentTimeMillis();
        p.type = lucky ? "1" : "2"; p.msg = r.s("message"); p.total = total;
        if (lucky && count > 1) {
            long left = cents;
            for (int i = count; i > 1; i--) {
                long max = Math.max(1, Math.min(left - (i - 1), 2 * left / i - 1));
                long c = 1 + (long) (RND.nextDouble() * max); if (c > left - (i - 1)) c = left - (i - 1);
                p.shares.add(BigDecimal.valueOf(c, 2)); left -= c;
            }
            p.shares.add(BigDecimal.valueOf(left, 2)); Collections.shuffle(p.shares, RND);
        } else for (int i = 0; i < count; i++) p.shares.add(BigDecimal.valueOf(cents / count + (i < cents % count ? 1 : 0), 2));
        packets.put(p.id, p);
        String content = obj("redPacketId", p.id + "", "msg", p.msg);
        if (grp) {
            Map<String, String> w = wire(u.id, g.id, 2, 17, content, u, g); store(w);
            for (long id : g.mem.keySet()) pushStored(id, w);
        } else { Map<String, String> w = wire(u.id, t.id, 1, 17, content, u, null); store(w); pushStored(t.id, w); }
        return p.id + "";
    }
    /** "1" may open, "2" finished or already opened, "3" expired (the rest goes back to the sender, push 22). */
    static String status(RP p, U u) {
        boolean expired = System.currentTimeMillis() - p.time > PACKET_LIFE;
        if (expired && !p.refunded && p.opened.size() < p.shares.size()) {
            p.refunded = true; U s = users.get(p.from);
            BigDecimal rest = p.shares.subList(p.opened.size(), p.shares.size()).stream().reduce(BigDecimal.ZERO, BigDecimal::add);
            s.balance = s.balance.add(rest); log(s, "9", rest, "红包过期退回");
            G g = p.convType == 2 ? groups.get(p.target) : null;
            push(s.id, wire(p.target, s.id, p.convType, 22, obj("redPacketId", p.id + "", "amount", money(rest)), s, g));
        }
        if (p.opened.containsKey(u.id) || p.opened.size() == p.shares.size()) return "2";
        if (expired) return "3";
        if (p.convType == 1) return p.target == u.id ? "1" : "2";
        G g = groups.get(p.target);
        return g != null && g.mem.containsKey(u.id) ? "1" : "2";
    }
    static RP packet(long id) { RP p = packets.get(id); if (p == null) throw err(4, "红包不存在"); return p; }
    static Tr transfer(long id, U u, boolean receiverOnly) {
        Tr x = transfers.get(id);
        if (x == null || (x.to != u.id && (receiverOnly || x.from != u.id))) throw err(4, "转账不存在");
        return x;
    }
    static Map<String, Object> trj(Tr x) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", x.id + ""); o.put("msg", x.msg); o.put("amount", money(x.amount)); o.put("status", x.status);
        o.put("fromId", x.from + ""); o.put("toId", x.to + ""); o.put("time", x.time + "");
        return o;
    }
    static Order order(U u, BigDecimal a, String provider) {
        Order o = new Order(); o.id = provider + next(); o.user = u.id; o.amount = a; o.provider = provider;
        orders.put(o.id, o); return o;
    }
    /** The web recharge pages (overseas checkout, CMB): an order made unpaid, shown as the provider's page would show it. */
    static void checkout(HttpExchange ex, String path, Req r) throws IOException {
        String page;
        synchronized (State.class) {
            boolean cmb = path.startsWith("/user/");
            U u = cmb ? users.get(lnum(new String(Base64.getMimeDecoder().decode(r.s("uid")), StandardCharsets.UTF_8).trim())) : users.get(r.l("uid"));
            if (u == null) throw err(4, "用户不存在");
            Order o = order(u, r.amount(cmb ? "money" : "total"), cmb ? "cmbpay" : "checkout");
            page = "<html><body><p>订单 <b id=\"out_trade_no\">" + o.id + "</b></p><p>金额 " + money(o.amount) + "</p><p>未支付</p></body></html>";
        }
        byte[] b = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b); ex.close();
    }
    /** POST /notify/<provider> with out_trade_no: the provider reports the order paid; the balance is credited once. */
    /** POST /admin/notice (title, content): the operator's back office publishes an announcement, pushed to every user as 51. */
    static Object notice(Req r) {
        if (r.s("content").isEmpty()) throw err(4, "内容不能为空");
        String t = now(); notices.add(0, Map.of("title", r.s("title"), "content", r.s("content"), "time", t));
        U op = new U(); op.name = r.s("title"); op.headUrl = "";
        for (long u : users.keySet()) push(u, wire(0, u, 3, 51, r.s("content"), op, null));
        return info("已发布");
    }

    /** POST /admin/version (versionCode, versionName, content, force "true"/"false", url): the back office publishes a version. */
    static Object version(Req r) {
        version = Map.of("versionCode", r.s("versionCode"), "versionName", r.s("versionName"), "content", r.s("content"),
                "url", r.s("url"), "force", Boolean.parseBoolean(r.s("force")));
        return info("已发布");
    }

    static Object notify(String provider, Req r) {
        Order o = orders.get(r.s("out_trade_no"));
        if (o == null || !o.provider.equals(provider)) throw err(4, "订单不存在");
        if (o.paid) throw err(4, "订单已支付");
        o.paid = true; U u = users.get(o.user); u.balance = u.balance.add(o.amount); log(u, "1", o.amount, "充值");
        return info("充值成功");
    }

    static Moment moment(long id) { for (Moment mo : moments) if (mo.id == id) return mo; throw err(4, "该动态已删除"); }
    static String momentNote(Moment mo, String msg) {
        String img = mo.imgs.isEmpty() ? "" : mo.imgs.split(",")[0];
        return obj("feedId", mo.id + "", "msg", msg, "imgs", img, "feedmsg", mo.text);
    }
    static Map<String, Object> feed(U u, java.util.function.Predicate<Moment> which, int page) {
        List<Moment> l = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) if (which.test(moments.get(i))) l.add(moments.get(i));
        return Map.of("list", page(l, page, 20).stream().map(State::momentj).collect(Collectors.toList()));
    }
    static void locate(U u, Req r) {
        try { u.lat = Double.parseDouble(r.s("lat")); u.lng = Double.parseDouble(r.s("lng")); }
        catch (Exception e) { if (u.lat == null) throw err(4, "位置不正确"); }
    }
}
