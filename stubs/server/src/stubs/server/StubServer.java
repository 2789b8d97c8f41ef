/*
 * Stands in for the app's backend servers: the app server (Configs.NetWork.APP_URL, /app/...), the
 * xdaf server (XDAF_URL = /xdaf/, and the root-absolute /xdaf/app/... paths of ManagerRestService),
 * the pay-signing endpoints, the EZ open API's motion-detection area (YSY_URL = /ysy/api/), the
 * Uniview cloud's account login (/uniview/) and
 * WeChat's OAuth token exchange (WX_URL = /wx/). One in-memory state, seeded from /seed.json on the
 * class path; every reply is computed from the request and that state. Pay endpoints only sign:
 * orders stay unpaid. Strings in the state that start with /files/ are served here and sent out as
 * full URLs of this server.
 */
package stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Routes each request by method and path to one handler, after all of its parameters are gathered
 * into one case-insensitive map, and runs the handler while holding the server's lock, so handlers
 * share the one state map without racing. A handler's Fail, or any other exception, becomes a JSON
 * Code and Msg body that is still sent with HTTP status 200. The only parts held up here against
 * the public services they imitate are the WeChat OAuth exchange and the two payment signatures.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer {
    /** The system property Configs.NetWork reads: the server root, e.g. http://127.0.0.1:8001 */
    public static final String PROPERTY = "xdaf.server";
    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /** Query State of app/terminal/list (tab: 0 all, 5 online, 1 armed, 2 disarmed, 4 stay, 3 offline) */
    static final Map<Integer, List<Integer>> XDAF_STATE = Map.of(5, List.of(1, 2, 4), 1, List.of(1), 2, List.of(2), 4, List.of(4), 3, List.of(3));
    /** State of terminal/devicelist (MonitoringTypeFragment.DATA_TYPE_*) */
    static final Map<Integer, List<Integer>> STORE_STATE = Map.of(1, List.of(1, 2, 4), 2, List.of(3), 3, List.of(5), 4, List.of(1), 5, List.of(2), 6, List.of(4));
    private static StubServer shared;

    private final HttpServer http;
    private final Map<String, H> routes = new HashMap<>();
    private final Random random = new Random();
    private Map<String, Object> state;

    interface H { Object h(Req r) throws Exception; }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: query, form, JSON and multipart text fields in one case-insensitive map. */
    static class Req {
        final Map<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String method, path, base, auth;
        byte[] file;

        String s(String... keys) {
            for (String k : keys) {
                Object v = p.get(k);
                if (v instanceof List l) v = l.isEmpty() ? null : l.get(0);
                if (v != null) return str(v);
            }
            return null;
        }

        int i(String k, int d) {
            String v = s(k);
            try {
                return v == null || v.isBlank() ? d : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return d;
            }
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v == null || v.isBlank()) throw new Fail(400, msg);
            return v.trim();
        }

        List<String> all(String k) {
            Object v = p.get(k);
            if (v == null) return List.of();
            List<String> out = new ArrayList<>();
            for (Object o : v instanceof List l ? l : List.of(v))
                for (String s : str(o).split(",")) if (!s.isBlank()) out.add(s.trim());
            return out;
        }
    }

    public StubServer(int port) throws IOException {
        state = seed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // Started from a daemon thread, so the dispatcher is one too and never keeps the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server once per JVM on a free loopback port and points the app at it. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(PROPERTY, shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty(PROPERTY, s.url());
        System.out.println("stub server: " + s.url() + "  (-D" + PROPERTY + "=" + s.url() + ")");
        Thread.currentThread().join();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The live state: tables (users, groups, terminals, devices, cameras, messages, orders, ...) and maps (tokens, sms, wxCodes, zones, files). */
    public Map<String, Object> state() { return state; }

    public synchronized List<Map<String, Object>> table(String name) { return (List) t(name); }

    /** Back to the seed. */
    public synchronized void reset() { state = seed(); }

    /** The last SMS code sent to a phone, as the phone would show it. */
    public synchronized String lastSmsCode(String phone) { return (String) map("sms").get(phone); }

    /** The code WeChat would hand the app after the user with this openid agrees to log in. */
    public synchronized String wxCode(String openid) {
        String code = "wxcode" + Long.toHexString(random.nextLong());
        map("wxCodes").put(code, openid);
        return code;
    }

    /** Logs a user in directly, as a stored token would be. */
    public synchronized String tokenFor(String userName) {
        return login(t("users").stream().filter(u -> userName.equals(u.get("UserName"))).findFirst().orElseThrow());
    }

    private static Map<String, Object> seed() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            return JSON.readValue(in, LinkedHashMap.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange x) throws IOException {
        Object out;
        Req r = new Req();
        try {
            r.method = x.getRequestMethod();
            r.path = x.getRequestURI().getPath();
            r.base = "http://" + x.getRequestHeaders().getFirst("Host");
            r.auth = x.getRequestHeaders().getFirst("Authorization");
            parse(x, r);
            H h = routes.get(r.method + " " + r.path);
            if (h == null && r.path.startsWith("/ysy/api/alarm/v3/devices/")) h = this::ezZone;
            if (h == null && r.path.startsWith("/files/")) h = this::file;
            if (h == null) {
                x.sendResponseHeaders(404, -1);
                x.close();
                return;
            }
            synchronized (this) { out = h.h(r); }
        } catch (Fail f) {
            out = m("Code", f.code, "Msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = m("Code", 500, "Msg", "服务器错误: " + e);
        }
        byte[] body;
        if (out instanceof byte[] b) {
            body = b;
            x.getResponseHeaders().set("Content-Type", r.path.endsWith(".pdf") ? "application/pdf" : "image/png");
        } else {
            body = JSON.writeValueAsBytes(urls(out, r.base));
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(200, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(HttpExchange x, Req r) throws IOException {
        String q = x.getRequestURI().getRawQuery();
        if (q != null) form(q, r);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(x.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (body.length == 0) return;
        if (type.startsWith("application/json")) {
            r.p.putAll(JSON.readValue(body, LinkedHashMap.class));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.startsWith("multipart/")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), content = part.substring(sep + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                else r.p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void form(String s, Req r) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
            Object old = r.p.get(k);
            if (old == null) r.p.put(k, v);
            else if (old instanceof List l) l.add(v);
            else r.p.put(k, new ArrayList<>(List.of(old, v)));
        }
    }

    /** Copies the reply, turning /files/... strings into URLs of this server. */
    private static Object urls(Object o, String base) {
        if (o instanceof String s && s.startsWith("/files/")) return base + s;
        if (o instanceof Map mp) {
            Map c = new LinkedHashMap();
            mp.forEach((k, v) -> c.put(k, urls(v, base)));
            return c;
        }
        if (o instanceof List l) return l.stream().map(v -> urls(v, base)).collect(Collectors.toList());
        return o;
    }

    private Object file(Req r) {
        Object f = map("files").get(r.path.substring("/files/".length()));
        if (f instanceof byte[] b) return b;
        if (f instanceof String s) return s.getBytes(StandardCharsets.ISO_8859_1);
        if (r.path.endsWith(".png") || r.path.endsWith(".jpg")) return PNG;
        throw new Fail(404, "文件不存在");
    }

    // ------------------------------------------------------------------ helpers

    static String str(Object o) {
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return o == null ? null : String.valueOf(o);
    }

    static int num(Object o) { return o == null || str(o).isBlank() ? 0 : o instanceof Number n ? n.intValue() : (int) Double.parseDouble(str(o)); }

    static double dbl(Object o) { return o == null ? 0 : o instanceof Number n ? n.doubleValue() : Double.parseDouble(str(o)); }

    static boolean eq(Object a, Object b) { return a != null && b != null && str(a).equals(str(b)); }

    static Map m(Object... kv) {
        Map r = new LinkedHashMap();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static Map pick(Map rec, String... keys) {
        Map r = new LinkedHashMap();
        for (String k : keys) r.put(k, rec.get(k));
        return r;
    }

    static Map ok(Object data) { return m("Code", 200, "Msg", "成功", "Data", data); }

    static Map done(String msg) { return m("Code", 200, "Msg", msg); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String iso(Object time) { return time == null ? null : str(time).replace(' ', 'T'); }

    static long days(Object from, Object to) {
        return from == null || to == null ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(str(from).substring(0, 10)), LocalDate.parse(str(to).substring(0, 10)));
    }

    static double money(double d) { return Math.round(d * 100) / 100.0; }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List page(List l, int page, int size) {
        int from = Math.min(l.size(), (Math.max(page, 1) - 1) * Math.max(size, 1));
        return new ArrayList(l.subList(from, Math.min(l.size(), from + Math.max(size, 1))));
    }

    static List<Map> named(List<Map> l, String key, String kw) {
        return kw == null || kw.isBlank() ? l : l.stream().filter(x -> str(x.get(key)).contains(kw.trim())).collect(Collectors.toList());
    }

    static List<Map> inState(List<Map> l, Map<Integer, List<Integer>> filter, int state) {
        List<Integer> keep = filter.get(state);
        return keep == null ? l : l.stream().filter(t -> keep.contains(num(t.get("TerminalState")))).collect(Collectors.toList());
    }

    List<Map> t(String name) { return (List<Map>) state.computeIfAbsent(name, k -> new ArrayList<>()); }

    Map<String, Object> map(String name) { return (Map) state.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

    Map get(String table, String key, Object v) { return t(table).stream().filter(x -> eq(x.get(key), v)).findFirst().orElse(null); }

    Map must(String table, String key, Object v, String what) {
        Map x = get(table, key, v);
        if (x == null) throw new Fail(404, what + "不存在");
        return x;
    }

    List<Map> where(String table, String key, Object v) { return t(table).stream().filter(x -> eq(x.get(key), v)).collect(Collectors.toList()); }

    int nextId(String table, String key) { return t(table).stream().mapToInt(x -> num(x.get(key))).max().orElse(0) + 1; }

    void on(String route, H h) { routes.put(route, h); }

    // ------------------------------------------------------------------ users, tokens, SMS

    String login(Map u) {
        String tk = UUID.randomUUID().toString().replace("-", "");
        map("tokens").put(tk, u.get("UserId"));
        return tk;
    }

    String tokenOf(Req r) { return r.auth != null && !r.auth.isBlank() ? r.auth : r.s("Token"); }

    Map me(Req r) {
        String tk = tokenOf(r);
        Map u = tk == null ? null : get("users", "UserId", map("tokens").get(tk));
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    Map userByPhone(String phone) { return t("users").stream().filter(u -> phone.equals(u.get("Phone"))).findFirst().orElse(null); }

    Map newUser(String phone) {
        int id = nextId("users", "UserId");
        Map u = m("UserId", id, "UserName", phone, "Phone", phone, "PassWord", null, "NickName", phone, "HeadImage", null,
                "RoleId", 1, "InvitationCode", 100000 + id, "CommissionRate", 0.1, "YsyToken", "ysy-token-" + id, "CreateTime", now());
        t("users").add(u);
        t("groups").add(m("GroupId", nextId("groups", "GroupId"), "GroupName", "默认分组", "RankId", 1, "UserId", id));
        return u;
    }

    Map sendSms(Req r) {
        String phone = r.need("Phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        map("sms").put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return done("验证码已发送");
    }

    void checkSms(String phone, String code) {
        if (phone == null || code == null || !code.trim().equals(map("sms").get(phone))) throw new Fail(400, "验证码错误");
        map("sms").remove(phone);
    }

    Map loginReply(Map u) { return m("Code", 200, "Msg", "登录成功", "Data", m("Token", login(u), "RoleId", u.get("RoleId"))); }

    // ------------------------------------------------------------------ terminals

    boolean shared(Map t, Map u) { return ((List) t.getOrDefault("Shares", List.of())).stream().anyMatch(x -> eq(x, u.get("UserId"))); }

    Map terminal(Object id, Map u, boolean ownOnly) {
        Map t = must("terminals", "TerminalId", id, "终端");
        if (!eq(t.get("UserId"), u.get("UserId")) && (ownOnly || !shared(t, u))) throw new Fail(403, "无权操作该终端");
        return t;
    }

    List<Map> own(Map u) { return where("terminals", "UserId", u.get("UserId")); }

    List<Map> visible(Map u) { return t("terminals").stream().filter(t -> eq(t.get("UserId"), u.get("UserId")) || shared(t, u)).collect(Collectors.toList()); }

    List<Map> alarms(Object terminalId) {
        return t("messages").stream().filter(x -> eq(x.get("TerminalId"), terminalId) && eq(x.get("AlarmType"), 1))
                .sorted(Comparator.comparing(x -> str(((Map) x).get("AlarmTime"))).reversed()).collect(Collectors.toList());
    }

    Map sub(Object terminalId, int serverType) {
        return t("subs").stream().filter(s -> eq(s.get("TerminalId"), terminalId) && num(s.get("ServerType")) == serverType).findFirst().orElse(null);
    }

    boolean active(Map sub) { return sub != null && str(sub.get("EndTime")).compareTo(now()) >= 0; }

    Map terminalModel(Map t) {
        List<Map> a = alarms(t.get("TerminalId"));
        Map last = a.isEmpty() ? Map.of() : a.get(0);
        return m("TerminalId", t.get("TerminalId"), "TerminalName", t.get("TerminalName"), "TerminalState", t.get("TerminalState"),
                "DetailAddress", t.get("DetailAddress"), "Longitude", t.get("Longitude"), "Latitude", t.get("Latitude"),
                "AlarmTime", last.get("AlarmTime"), "AlarmPhoto", last.get("Image"), "EventDetail", last.get("AlarmDetail"),
                "DeviceIds", where("devices", "TerminalId", t.get("TerminalId")).stream().map(d -> d.get("DeviceId")).collect(Collectors.toList()),
                "Servers", List.of(1, 2, 3).stream().filter(s -> active(sub(t.get("TerminalId"), s))).collect(Collectors.toList()));
    }

    List<Map> terminalModels(List<Map> l, Req r, Map<Integer, List<Integer>> states) {
        List<Map> f = inState(named(l, "TerminalName", r.s("KeyWord")), states, r.i("State", 0));
        return (List<Map>) page(f, r.i("Page", 1), r.i("Count", 20)).stream().map(t -> terminalModel((Map) t)).collect(Collectors.toList());
    }

    /** Arm (1), disarm (0) or stay-arm (2): terminal state 1, 2 or 4; logged as an operation message. */
    Map arm(Req r) {
        Map u = me(r), t = terminal(r.s("TerminalID", "TerminalId"), u, false);
        int type = r.i("Type", -1), state = num(t.get("TerminalState"));
        if (state == 3) throw new Fail(400, "终端离线，无法设置状态");
        if (state == 5) throw new Fail(400, "终端服务已过期");
        String[] names = {"撤防", "布防", "留守布防"};
        if (type < 0 || type > 2) throw new Fail(400, "指令错误");
        t.put("TerminalState", new int[]{2, 1, 4}[type]);
        t("messages").add(m("Id", nextId("messages", "Id"), "TerminalId", t.get("TerminalId"), "AlarmType", 2,
                "AlarmDetail", u.get("NickName") + names[type], "SectorName", "", "AlarmTime", now(), "DeviceInfo", "手机APP/" + u.get("UserName"), "Image", null, "Handled", true));
        return done(names[type] + "成功");
    }

    Map terminalFields(Map t, Req r) {
        for (String[] k : new String[][]{{"TerminalName"}, {"ContactOne", "Contract"}, {"ContactsPhoneOne", "ContractPhone"}, {"Address"},
                {"DetailAddress"}, {"Longitude"}, {"Latitude"}})
            if (r.s(k) != null) t.put(k[0], r.s(k));
        for (String k : new String[]{"ProvinceId", "MarketId", "CountyId"}) if (r.s(k) != null) t.put(k, r.i(k, 0));
        return t;
    }

    // ------------------------------------------------------------------ services and orders

    List<Map> specs(String owner, Object id) {
        return t("specs").stream().filter(s -> eq(s.get(owner), id))
                .map(s -> pick(s, "SpecId", "SpecName", "SalePrice", "MarketPrice", "Time", "Detail", "Content")).collect(Collectors.toList());
    }

    Map valueAddTerminal(Map t, int serverType) {
        Map s = sub(t.get("TerminalId"), serverType);
        return m("TerminalId", t.get("TerminalId"), "TerminalName", t.get("TerminalName"), "ServerType", serverType,
                "EndTime", s == null ? null : s.get("EndTime"), "IsSelect", false);
    }

    /** Creates an unpaid order for a service (owner "ServerId") or a package (owner "MealId") and some terminals. */
    Map order(Req r, String owner, Map product) {
        Map u = me(r);
        Map spec = t("specs").stream().filter(s -> eq(s.get("SpecId"), r.s("SpecId")) && eq(s.get(owner), product.get("Id"))).findFirst()
                .orElseThrow(() -> new Fail(404, "规格不存在"));
        List<Map> ts = r.all("TerminalId").stream().map(id -> terminal(id, u, true)).collect(Collectors.toList());
        if (ts.isEmpty()) throw new Fail(400, "请选择终端");
        double price = money(dbl(spec.get("SalePrice")) * ts.size());
        if (Math.abs(price - dbl(r.s("Price"))) > 0.01) throw new Fail(400, "订单金额不符");
        String name = str(product.getOrDefault("ServerName", product.get("MealName")));
        Map o = newOrder(u, ts, name, str(spec.get("SpecName")), price);
        o.putAll(m(owner, product.get("Id"), "SpecId", spec.get("SpecId"), "ServerType", product.getOrDefault("ServerType", 0),
                "Time", spec.get("Time"), "Content", spec.get("Content"), "MealLogoPath", product.get("LogoPath")));
        return ok(pick(o, "OrderID", "OrderNumber", "CreatTime"));
    }

    Map newOrder(Map u, List<Map> ts, String name, String intro, double price) {
        int id = nextId("orders", "OrderID");
        Map o = m("OrderID", id, "OrderNumber", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id),
                "UserId", u.get("UserId"), "TerminalIds", ts.stream().map(t -> t.get("TerminalId")).collect(Collectors.toList()),
                "TerminalName", ts.stream().map(t -> str(t.get("TerminalName"))).collect(Collectors.joining("、")),
                "ServiceName", name, "ServiceIntroduce", intro, "OrderPrice", price, "OrderState", 0, "CreatTime", now());
        t("orders").add(o);
        return o;
    }

    Map myOrder(Req r, Object key, Object id) {
        Map u = me(r), o = must("orders", str(key), id, "订单");
        if (!eq(o.get("UserId"), u.get("UserId"))) throw new Fail(403, "无权查看该订单");
        return o;
    }

    Map unpaid(Map o) {
        if (num(o.get("OrderState")) != 0) throw new Fail(400, "订单状态不是待支付");
        return o;
    }

    // The order string is signed as MD5 of the content plus a shared secret, and it carries no
    // sign_type, charset or version field; Alipay's app payment order strings are RSA2-signed and
    // carry those fields, so the Alipay SDK would not accept this string as a real order.
    Map aliSign(Map o) {
        String content = "app_id=" + state.get("alipayAppId") + "&biz_content={\"out_trade_no\":\"" + o.get("OrderNumber") + "\",\"total_amount\":\""
                + String.format("%.2f", dbl(o.get("OrderPrice"))) + "\",\"subject\":\"" + o.get("ServiceName") + "\"}&method=alipay.trade.app.pay&timestamp=" + now();
        return m("Aliapy", content + "&sign=" + md5(content + state.get("paySecret")));
    }

    Map wxSign(Map o) {
        // The prepay ID is made up here from a hash of the order number, unlike WeChat Pay, where
        // the merchant's backend gets it back from WeChat's unified-order call.
        Map p = m("AppID", state.get("wxAppId"), "MchID", state.get("wxMchId"), "PrepayID", "wx" + md5("prepay" + o.get("OrderNumber")).substring(0, 24),
                "Package", "Sign=WXPay", "NonceStr", Long.toHexString(random.nextLong()), "TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The signature joins only the values, in insertion order, and then appends the secret.
        // WeChat Pay's APP signature is instead an MD5 over key=value pairs sorted by key, using
        // the lowercase keys appid, noncestr, package, partnerid, prepayid and timestamp, followed
        // by "&key=" and the secret, then uppercased. So the WeChat SDK would not accept this
        // signature as a real one.
        p.put("Sign", md5(((Map<String, Object>) p).values().stream().map(StubServer::str).collect(Collectors.joining("&")) + state.get("paySecret")).toUpperCase());
        return p;
    }

    // ------------------------------------------------------------------ distribution

    List<Map> referred(Map u) { return where("users", "ParentId", u.get("UserId")); }

    /** Commissions: the paid orders of the users I referred, at my rate. */
    List<Map> commissions(Map u) {
        List<Map> out = new ArrayList<>();
        for (Map f : referred(u))
            for (Map o : where("orders", "UserId", f.get("UserId")))
                if (num(o.get("OrderState")) == 1)
                    out.add(m("UserImage", f.get("HeadImage"), "UserName", f.get("NickName"), "OrderType", o.get("MealId") != null ? 20 : 10 + num(o.get("ServerType")),
                            "OrderNumber", o.get("OrderNumber"), "OrderName", o.get("ServiceName"), "OrderSpec", o.get("ServiceIntroduce"),
                            "MealLogoPath", o.get("MealLogoPath"), "Price", o.get("OrderPrice"),
                            "Commission", money(dbl(o.get("OrderPrice")) * dbl(u.get("CommissionRate"))), "CreateTime", iso(o.get("PayTime"))));
        return out;
    }

    double withdrawn(Map u, int state) {
        return where("withdrawals", "UserId", u.get("UserId")).stream().filter(w -> num(w.get("WithdrawState")) == state)
                .mapToDouble(w -> dbl(w.get("ArrivalPrice")) + dbl(w.get("ServiceCharge"))).sum();
    }

    double balance(Map u) { return money(commissions(u).stream().mapToDouble(c -> dbl(c.get("Commission"))).sum() - withdrawn(u, 0) - withdrawn(u, 1)); }

    Map account(Req r, boolean edit) {
        Map u = me(r), a = get("accounts", "UserId", u.get("UserId"));
        String phone = r.need("Phone", "请输入手机号");
        if (edit != (a != null)) throw new Fail(400, edit ? "尚未认证提现账户" : "已认证提现账户");
        String payee = r.need("Payee", "请输入真实姓名"), number = r.need("AlipayNumber", "请输入支付宝账号");
        checkSms(phone, r.s("Code"));
        if (a == null) t("accounts").add(a = m("WithdrawInfoId", nextId("accounts", "WithdrawInfoId"), "UserId", u.get("UserId")));
        a.putAll(m("WithdrawName", payee, "AlipayAccount", number, "Phone", phone));
        return done("保存成功");
    }

    // ------------------------------------------------------------------ EZ open API, WeChat

    /** GET/PUT alarm/v3/devices/{serial}/{channel}/motionDetectAreaInfo: 4 bytes (LSB first) per grid row. */
    private Object ezZone(Req r) {
        String[] seg = r.path.substring("/ysy/api/alarm/v3/devices/".length()).split("/");
        if (seg.length != 3 || !seg[2].equals("motionDetectAreaInfo")) throw new Fail(404, "接口不存在");
        Map cam = t("cameras").stream().filter(c -> eq(c.get("IPAddress"), seg[0]) && eq(c.get("ChannelNumber"), seg[1]) && num(c.get("CarmeraType")) == 1)
                .findFirst().orElse(null);
        if (cam == null) return m("meta", m("code", "20002", "message", "设备不存在"));
        if (!eq(cam.get("YsyToken"), r.s("accessToken"))) return m("meta", m("code", "10002", "message", "accessToken异常或过期"));
        Map zones = map("zones");
        String key = seg[0] + "/" + seg[1];
        if (r.method.equals("PUT")) {
            int w = r.i("width", 0), h = r.i("height", 0);
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(str(r.s("data")));
            } catch (RuntimeException e) {
                data = null;
            }
            if (w < 1 || w > 32 || h < 1 || data == null || data.length != 4 * h) return m("meta", m("code", "10001", "message", "参数错误"));
            zones.put(key, m("width", w, "height", h, "data", r.s("data")));
            return m("meta", m("code", "200", "message", "操作成功"));
        }
        Object zone = zones.getOrDefault(key, m("width", 22, "height", 18, "data", Base64.getEncoder().encodeToString(new byte[72])));
        return m("meta", m("code", "200", "message", "操作成功"), "data", zone);
    }

    // Only the code is checked, and each code works once because it is removed from wxCodes. The
    // appid, secret and grant_type parameters are ignored, whereas WeChat rejects a wrong appid or
    // secret with its own error codes.
    private Object wxToken(Req r) {
        Object openid = r.s("code") == null ? null : map("wxCodes").remove(r.s("code"));
        if (openid == null) return m("errcode", 40029, "errmsg", "invalid code");
        // The scope is always snsapi_userinfo and a unionid is always returned, whereas WeChat
        // gives back the scope that was actually granted and includes a unionid only when the app
        // is bound to an open-platform account.
        return m("access_token", UUID.randomUUID().toString().replace("-", ""), "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid);
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // ---- start, banner, company (APP_URL = /app/)
        on("GET /app/app/StartTime", r -> ok(m("Url", state.get("splashUrl"))));
        on("POST /app/carousel/list", r -> {
            me(r);
            return ok(t("banners"));
        });
        on("POST /app/terminal/getsysteminfo", r -> {
            me(r);
            return ok(state.get("company"));
        });
        on("POST /app/app/createnewtoken", r -> {
            String old = r.s("Token");
            Object uid = old == null ? null : map("tokens").remove(old);
            if (uid == null) throw new Fail(401, "登录已失效，请重新登录");
            return ok(m("Token", login(get("users", "UserId", uid))));
        });
        on("POST /app/app/useruntie", r -> {
            me(r);
            map("tokens").remove(tokenOf(r));
            return done("退出成功");
        });

        // ---- account (xdaf JSON)
        on("POST /xdaf/app/user/sendsms", this::sendSms);
        on("POST /xdaf/app/user/login", r -> {
            String name = r.need("UserName", "请输入账号"), pwd = r.s("CipherText");
            Map u = t("users").stream().filter(x -> name.equals(x.get("UserName")) || name.equals(x.get("Phone"))).findFirst().orElse(null);
            if (u == null || pwd == null || !pwd.equalsIgnoreCase(str(u.get("PassWord")))) throw new Fail(400, "账号或密码错误");
            return loginReply(u);
        });
        on("POST /xdaf/app/user/phonelogin", r -> {
            String phone = r.need("Phone", "请输入手机号");
            checkSms(phone, r.s("VerifiyCode"));
            Map u = userByPhone(phone);
            if (u == null) throw new Fail(404, "该手机号未注册");
            return loginReply(u);
        });
        on("POST /xdaf/app/user/register", r -> {
            String phone = r.need("Phone", "请输入手机号"), pwd = r.need("PassWord", "请输入密码");
            if (userByPhone(phone) != null) throw new Fail(400, "该手机号已注册");
            Map inviter = get("users", "InvitationCode", r.s("InviteCode"));
            if (inviter == null) throw new Fail(400, "邀请码无效");
            checkSms(phone, r.s("VerifiyCode"));
            Map u = newUser(phone);
            u.putAll(m("PassWord", md5(pwd), "ParentId", inviter.get("UserId"), "AgentId", inviter.get("AgentId")));
            return done("注册成功");
        });
        on("POST /xdaf/app/user/changepwd", r -> {
            String phone = r.need("Phone", "请输入手机号"), pwd = r.need("PassWord", "请输入新密码");
            Map u = userByPhone(phone);
            if (u == null) throw new Fail(404, "该手机号未注册");
            checkSms(phone, r.s("VerifiyCode", "Code"));
            u.put("PassWord", md5(pwd));
            return done("密码修改成功");
        });
        on("POST /xdaf/app/user/isbind", r -> {
            Map u = get("users", "OpenID", r.need("OpenID", "缺少OpenID"));
            return m("Code", 200, "Msg", u == null ? "请绑定手机号" : "登录成功", "Data", m("Token", u == null ? "" : login(u)));
        });
        on("POST /xdaf/app/user/bindwx", r -> {
            String phone = r.need("Phone", "请输入手机号"), openid = r.need("OpenID", "缺少OpenID");
            Map other = get("users", "OpenID", openid), u = userByPhone(phone);
            if (other != null && other != u) throw new Fail(400, "该微信已绑定其他账号");
            checkSms(phone, r.s("VerifiyCode"));
            (u == null ? newUser(phone) : u).put("OpenID", openid);
            return done("绑定成功");
        });
        on("POST /xdaf/app/user/myinfo", r -> {
            Map u = me(r);
            return ok(m("UserName", u.get("NickName"), "HeadImage", u.get("HeadImage"), "Phone", u.get("Phone")));
        });
        on("POST /xdaf/app/user/uploadimage", r -> {
            Map u = me(r);
            if (r.file == null || r.file.length == 0) throw new Fail(400, "请选择图片");
            String name = "avatar-" + u.get("UserId") + "-" + System.currentTimeMillis() + ".png";
            map("files").put(name, r.file);
            u.put("HeadImage", "/files/" + name);
            return done("上传成功");
        });

        // ---- profile (legacy form, APP_URL)
        on("POST /app/user/detail", r -> {
            Map u = me(r);
            return ok(m("UserName", u.get("UserName"), "NickName", u.get("NickName"), "Phone", u.get("Phone"),
                    "UserHead", u.get("HeadImage"), "BandWX", u.get("OpenID") != null));
        });
        on("POST /app/api/app_update_info/userinfo", routes.get("POST /app/user/detail"));
        on("POST /app/user/changeuserinfo", r -> {
            me(r).put("NickName", r.need("NickName", "请输入昵称"));
            return done("修改成功");
        });
        on("POST /app/user/sendverifycode", this::sendSms);
        on("POST /app/user/checkverifycode", r -> {
            checkSms(r.need("Phone", "请输入手机号"), r.s("VerifyCode"));
            return done("验证成功");
        });
        on("POST /app/user/changepassword", r -> {
            String pwd = r.need("NewPassWord", "请输入新密码");
            if (pwd.length() < 6 || pwd.length() > 20) throw new Fail(400, "密码长度为6-20位");
            me(r).put("PassWord", md5(pwd));
            return done("密码修改成功");
        });

        // ---- groups
        on("POST /xdaf/app/group/list", r -> {
            List<Map> l = named(where("groups", "UserId", me(r).get("UserId")), "GroupName", r.s("KeyWord"));
            l.sort(Comparator.comparingInt(g -> num(g.get("RankId"))));
            return ok(page(l, r.i("Page", 1), r.i("Count", 50)).stream().map(g -> pick((Map) g, "GroupId", "GroupName", "RankId")).collect(Collectors.toList()));
        });
        on("POST /xdaf/app/group/add", r -> {
            Map u = me(r);
            String name = r.need("GroupName", "请输入分组名称");
            List<Map> mine = where("groups", "UserId", u.get("UserId"));
            if (mine.stream().anyMatch(g -> name.equals(g.get("GroupName")))) throw new Fail(400, "分组名称已存在");
            t("groups").add(m("GroupId", nextId("groups", "GroupId"), "GroupName", name, "RankId", mine.stream().mapToInt(g -> num(g.get("RankId"))).max().orElse(0) + 1, "UserId", u.get("UserId")));
            return done("添加成功");
        });
        on("POST /xdaf/app/group/edit", r -> {
            myGroup(r).put("GroupName", r.need("GroupName", "请输入分组名称"));
            return done("修改成功");
        });
        on("POST /xdaf/app/group/delete", r -> {
            Map g = myGroup(r);
            if (!where("terminals", "GroupId", g.get("GroupId")).isEmpty()) throw new Fail(511, "该分组下还有终端，不能删除");
            t("groups").remove(g);
            return done("删除成功");
        });
        on("POST /xdaf/app/group/rank", r -> {
            Map u = me(r);
            for (Object o : (List) r.p.getOrDefault("GroupRank", List.of())) {
                Map g = get("groups", "GroupId", ((Map) o).get("GroupId"));
                if (g == null || !eq(g.get("UserId"), u.get("UserId"))) throw new Fail(404, "分组不存在");
                g.put("RankId", num(((Map) o).get("RankId")));
            }
            return done("排序成功");
        });

        // ---- terminals (xdaf JSON)
        on("POST /xdaf/app/terminal/list", r -> {
            Map u = me(r);
            int group = r.i("GroupId", 0);
            List<Map> l = own(u).stream().filter(t -> group == 0 || num(t.get("GroupId")) == group).collect(Collectors.toList());
            return ok(terminalModels(l, r, XDAF_STATE));
        });
        on("POST /xdaf/app/terminal/mylist", r -> ok(terminalModels(own(me(r)), r, XDAF_STATE)));
        on("POST /xdaf/app/terminal/shareterminallist", r -> {
            Map u = me(r);
            return ok(terminalModels(t("terminals").stream().filter(t -> shared(t, u)).collect(Collectors.toList()), r, XDAF_STATE));
        });
        on("POST /xdaf/app/terminal/alarm", r -> {
            List<Map> open = visible(me(r)).stream().flatMap(t -> alarms(t.get("TerminalId")).stream()).filter(a -> !Boolean.TRUE.equals(a.get("Handled")))
                    .sorted(Comparator.comparing(a -> str(((Map) a).get("AlarmTime"))).reversed()).collect(Collectors.toList());
            Map a = open.isEmpty() ? Map.of() : open.get(0);
            Map t = open.isEmpty() ? Map.of() : get("terminals", "TerminalId", a.get("TerminalId"));
            return ok(m("EventDetail", open.isEmpty() ? "" : t.get("TerminalName") + " " + a.get("AlarmDetail"), "AlarmPhoto", a.get("Image"),
                    "AlarmTime", a.get("AlarmTime"), "NoHandleCount", open.size()));
        });
        on("POST /xdaf/app/terminal/okalarm", r -> {
            visible(me(r)).forEach(t -> alarms(t.get("TerminalId")).forEach(a -> a.put("Handled", true)));
            return done("已确认");
        });
        on("POST /xdaf/app/terminal/clothwithdrawal", this::arm);
        on("POST /xdaf/app/terminal/regionall", r -> ok(t("regions")));
        on("POST /xdaf/app/terminal/detail", r -> {
            Map t = terminal(r.s("TerminalId"), me(r), false), g = get("groups", "GroupId", t.get("GroupId"));
            Map d = pick(t, "TerminalId", "TerminalName", "GroupId", "ContactOne", "ContactsPhoneOne", "Address", "DetailAddress",
                    "Longitude", "Latitude", "ProvinceId", "MarketId", "CountyId");
            d.putAll(m("GroupName", g == null ? "" : g.get("GroupName"), "DeviceCount", where("devices", "TerminalId", t.get("TerminalId")).size()));
            return ok(d);
        });
        on("POST /xdaf/app/terminal/add", r -> {
            Map u = me(r);
            Map g = get("groups", "GroupId", r.s("GroupId"));
            if (g == null || !eq(g.get("UserId"), u.get("UserId"))) throw new Fail(400, "请选择分组");
            r.need("TerminalName", "请输入终端名称");
            t("terminals").add(terminalFields(m("TerminalId", nextId("terminals", "TerminalId"), "UserId", u.get("UserId"), "GroupId", g.get("GroupId"),
                    "TerminalState", 2, "Shares", new ArrayList<>(), "CreateTime", now()), r));
            return done("添加成功");
        });
        on("POST /xdaf/app/terminal/edit", r -> {
            Map u = me(r), t = terminal(r.s("TerminalId"), u, true);
            if (r.s("GroupId") != null && r.i("GroupId", 0) != 0) {
                Map g = get("groups", "GroupId", r.s("GroupId"));
                if (g == null || !eq(g.get("UserId"), u.get("UserId"))) throw new Fail(400, "分组不存在");
                t.put("GroupId", g.get("GroupId"));
            }
            terminalFields(t, r);
            return done("修改成功");
        });
        on("POST /xdaf/app/terminal/delete", r -> {
            Map t = terminal(r.s("TerminalId"), me(r), true);
            if (!where("devices", "TerminalId", t.get("TerminalId")).isEmpty()) throw new Fail(400, "请先删除终端下的设备");
            t("terminals").remove(t);
            return done("删除成功");
        });
        on("POST /xdaf/app/terminal/addshare", r -> {
            Map u = me(r), t = terminal(r.s("TerminalId"), u, true);
            String name = r.need("UserName", "请输入被分享人账号");
            Map to = t("users").stream().filter(x -> name.equals(x.get("UserName")) || name.equals(x.get("Phone"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "用户不存在"));
            List shares = (List) t.computeIfAbsent("Shares", k -> new ArrayList<>());
            if (to == u || shared(t, to)) throw new Fail(400, "已分享给该用户");
            if (shares.size() >= 3) throw new Fail(400, "已达分享上限，最多分享三人");
            shares.add(to.get("UserId"));
            return done("分享成功");
        });
        on("POST /xdaf/app/terminal/delshare", r -> {
            Map t = terminal(r.s("TerminalId"), me(r), true);
            if (!((List) t.computeIfAbsent("Shares", k -> new ArrayList<>())).removeIf(x -> eq(x, r.s("ShareUserId")))) throw new Fail(404, "分享不存在");
            return done("已取消分享");
        });
        on("POST /xdaf/app/terminal/allsharelist", r -> ok(own(me(r)).stream().filter(t -> !((List) t.getOrDefault("Shares", List.of())).isEmpty())
                .map(t -> m("TerminalId", t.get("TerminalId"), "TerminalName", t.get("TerminalName"), "UserList", ((List<Object>) t.get("Shares")).stream()
                        .map(id -> m("ShareUserId", num(id), "UserName", get("users", "UserId", id).get("UserName"))).collect(Collectors.toList())))
                .collect(Collectors.toList())));
        on("POST /xdaf/app/terminal/camerainfo", this::cameras);

        // ---- terminals (legacy form, APP_URL)
        on("POST /app/terminal/camerainfo", this::cameras);
        on("POST /app/terminal/clothwithdrawal", this::arm);
        on("POST /app/terminal/devicelist", r -> storeList(r, own(me(r))));
        on("POST /app/terminal/devicesearch", r -> storeList(r, named(own(me(r)), "TerminalName", r.s("Content"))));
        on("POST /app/terminal/terminalinfo", r -> {
            Map t = terminal(r.s("TerminalID"), me(r), false), g = get("groups", "GroupId", t.get("GroupId")), base = sub(t.get("TerminalId"), 4);
            Map last = t("orders").stream().filter(o -> ((List) o.get("TerminalIds")).stream().anyMatch(x -> eq(x, t.get("TerminalId"))))
                    .reduce((a, b) -> b).orElse(Map.of());
            return ok(m("TerminalID", t.get("TerminalId"), "TerminalName", t.get("TerminalName"), "TerminalAddress", t.get("DetailAddress"),
                    "GroupName", g == null ? "" : g.get("GroupName"), "Company", t.get("Company"), "ConTractOne", t.get("ContactOne"),
                    "ConPhoneOne", t.get("ContactsPhoneOne"), "ConTractTwo", t.get("ContactTwo"), "ConPhoneTwo", t.get("ContactsPhoneTwo"),
                    "TerminalImage", t.get("TerminalImage"), "SserviceName", base == null ? "" : base.get("ServerName"), "OrderID", num(last.get("OrderID"))));
        });
        on("POST /app/user/updateterminalimg", r -> {
            Map t = terminal(r.s("TerminalID"), me(r), true);
            if (r.file == null || r.file.length == 0) throw new Fail(400, "请选择图片");
            String name = "terminal-" + t.get("TerminalId") + "-" + System.currentTimeMillis() + ".png";
            map("files").put(name, r.file);
            t.put("TerminalImage", "/files/" + name);
            return done("上传成功");
        });
        on("POST /app/terminal/getdeviceinfo", r -> {
            Map t = terminal(r.s("TerminalID"), me(r), false);
            return ok(where("devices", "TerminalId", t.get("TerminalId")).stream().map(d -> m("DeviceID", str(d.get("DeviceId")), "DeviceName", d.get("DeviceName"),
                    "DeviceType", typeName(d), "State", Boolean.TRUE.equals(d.get("Online")) ? "0" : "1")).collect(Collectors.toList()));
        });
        on("POST /app/terminal/enclosureInfo", r -> {
            Map t = terminal(r.s("TerminalID"), me(r), false);
            return ok(where("attachments", "TerminalId", t.get("TerminalId")).stream().map(a -> pick(a, "EnclosureID", "EnclosureName", "EnclosureType"))
                    .collect(Collectors.toList()));
        });
        on("POST /app/terminal/enclosureDetail", r -> {
            Map a = must("attachments", "EnclosureID", r.s("EnclosureID"), "附件");
            terminal(a.get("TerminalId"), me(r), false);
            return ok(a.get("Url"));
        });
        on("POST /app/terminal/getnowcompactInfo", r -> {
            Map t = terminal(r.s("TerminalID"), me(r), false);
            return ok(must("compacts", "TerminalId", t.get("TerminalId"), "合同"));
        });
        on("POST /app/terminal/appyslist", r -> {
            Map u = me(r);
            List<String> serials = visible(u).stream().flatMap(t -> where("cameras", "TerminalId", t.get("TerminalId")).stream())
                    .filter(c -> num(c.get("CarmeraType")) == 4).map(c -> str(c.get("IPAddress"))).distinct().collect(Collectors.toList());
            return ok(where("uniview", "UserId", u.get("UserId")).stream().map(a -> {
                Map c = pick(a, "UserName", "Password");
                c.putAll(m("CloudSrvUrl", r.base + a.get("CloudSrvUrl"), "DevSerials", serials));
                return c;
            }).collect(Collectors.toList()));
        });
        // the Uniview cloud (CloudSrvUrl): a login lists the serials of the cameras registered with the account
        on("POST /uniview/login", r -> {
            Map a = get("uniview", "UserName", r.s("UserName"));
            if (a == null || !eq(a.get("Password"), r.s("Password"))) throw new Fail(400, "云账号或密码错误");
            return ok(m("DevSerials", t("cameras").stream().filter(c -> num(c.get("CarmeraType")) == 4 && eq(c.get("LoginAccount"), a.get("UserName")))
                    .map(c -> str(c.get("IPAddress"))).distinct().collect(Collectors.toList())));
        });

        // ---- messages
        on("POST /app/app/message", r -> {
            Map u = me(r);
            List<String> ids = r.all("TerminalID");
            int type = r.i("AlarmType", 0);
            String from = r.s("AlarmBeginDate"), to = r.s("AlarmEndDate");
            Map<Object, Map> ts = new HashMap<>();
            visible(u).stream().filter(t -> ids.isEmpty() || ids.contains(str(t.get("TerminalId")))).forEach(t -> ts.put(str(t.get("TerminalId")), t));
            List<Map> l = t("messages").stream().filter(x -> ts.containsKey(str(x.get("TerminalId"))) && (type == 0 || num(x.get("AlarmType")) == type)
                            && (from == null || str(x.get("AlarmTime")).compareTo(from) >= 0) && (to == null || str(x.get("AlarmTime")).substring(0, 10).compareTo(to) <= 0))
                    .sorted(Comparator.comparing(x -> str(((Map) x).get("AlarmTime"))).reversed()).collect(Collectors.toList());
            return ok(page(l, r.i("Page", 1), r.i("PageSize", 20)).stream().map(o -> {
                Map x = (Map) o, t = ts.get(str(x.get("TerminalId")));
                Map mi = pick(x, "Id", "SectorName", "AlarmDetail", "AlarmTime", "DeviceInfo", "Image");
                mi.putAll(m("AlarmType", str(x.get("AlarmType")), "TerminalId", t.get("TerminalId"), "TerminalName", t.get("TerminalName"), "Address", t.get("DetailAddress")));
                return mi;
            }).collect(Collectors.toList()));
        });

        // ---- devices (xdaf JSON)
        on("POST /xdaf/app/device/type", r -> ok(t("deviceTypes").stream().map(d -> pick(d, "Id", "Value")).collect(Collectors.toList())));
        on("POST /xdaf/app/device/list", r -> devices(r, own(me(r))));
        on("POST /xdaf/app/device/terminallist", r -> devices(r, List.of(terminal(r.s("TerminalId"), me(r), false))));
        on("POST /xdaf/app/device/detail", r -> {
            Map d = device(r), t = get("terminals", "TerminalId", d.get("TerminalId"));
            Map o = pick(d, "DeviceId", "DeviceName", "TerminalId", "DeviceNo", "DeviceNumber", "DeviceCode", "IOTNumber", "Online", "Serial");
            o.putAll(m("DeviceBrand", brand(d), "TerminalName", t.get("TerminalName")));
            return ok(o);
        });
        on("POST /xdaf/app/device/modifystatus", r -> {
            int s = r.i("DeviceStatus", -1);
            if (s != 0 && s != 1) throw new Fail(400, "状态错误");
            device(r).put("Online", s == 1);
            return done(s == 1 ? "设备已开启" : "设备已关闭");
        });
        for (String p : List.of("add", "addZhaf", "addAep", "addYsy")) on("POST /xdaf/app/device/" + p, r -> addDevice(r, p));
        for (String p : List.of("delete", "deleteysy", "deleteaep")) on("POST /xdaf/app/device/" + p, r -> {
            Map d = device(r);
            int b = brand(d);
            if (!p.equals(b == 6 || b == 17 ? "deleteysy" : b == 8 ? "deleteaep" : "delete")) throw new Fail(400, "设备类型不符");
            t("devices").remove(d);
            t("cameras").removeIf(c -> eq(c.get("DeviceId"), d.get("DeviceId")));
            return done("删除成功");
        });

        // ---- value-added services, packages and their orders (ManagerRestService form, /xdaf/app/...)
        on("POST /xdaf/app/incrementserver/IncrementServerList", r -> {
            Map u = me(r);
            Object tid = r.i("TerminalID", 0) == 0 ? null : terminal(r.s("TerminalID"), u, false).get("TerminalId");
            return ok(t("services").stream().filter(s -> r.i("IsAll", 0) == 1 || Boolean.TRUE.equals(s.get("IsUpload"))).map(s -> {
                Map o = pick(s, "Id", "ServerName", "ServerType", "ServerTypeName", "LogoPath", "IsUpload");
                o.put("IsSelect", tid != null && active(sub(tid, num(s.get("ServerType")))));
                return o;
            }).collect(Collectors.toList()));
        });
        on("POST /xdaf/app/incrementserver/IncrementServerDetail", r -> {
            me(r);
            Map s = must("services", "Id", r.s("Id"), "服务");
            return ok(m("Id", s.get("Id"), "MealName", s.get("ServerName"), "Detail", s.get("Detail"), "LogoPath", s.get("LogoPath")));
        });
        on("POST /xdaf/app/incrementserver/IncrementServerSpecList", r -> {
            me(r);
            return ok(specs("ServerId", must("services", "Id", r.s("Id"), "服务").get("Id")));
        });
        on("POST /xdaf/app/incrementserver/CreateIncrementServerOrder", r -> order(r, "ServerId", must("services", "Id", r.s("ServerId"), "服务")));
        on("POST /xdaf/app/incrementserver/TerminalMeal", r -> {
            Map u = me(r);
            if (r.i("TerminalID", 0) != 0) terminal(r.s("TerminalID"), u, false);
            return ok(t("meals").stream().map(x -> pick(x, "Id", "MealName", "LogoPath", "Status")).collect(Collectors.toList()));
        });
        on("POST /xdaf/app/incrementserver/TerminalMealDetail", r -> {
            me(r);
            return ok(pick(must("meals", "Id", r.s("Id"), "套餐"), "Id", "MealName", "Detail", "LogoPath", "ServerTypes"));
        });
        on("POST /xdaf/app/incrementserver/MealSpecList", r -> {
            me(r);
            return ok(specs("MealId", must("meals", "Id", r.s("Id"), "套餐").get("Id")));
        });
        on("POST /xdaf/app/incrementserver/CreateMealOrder", r -> order(r, "MealId", must("meals", "Id", r.s("ServerId"), "套餐")));
        on("POST /xdaf/app/terminalsetting/IncrementServerStatistics", r -> {
            int type = r.i("ServerType", 0);
            List<Map> subs = own(me(r)).stream().map(t -> sub(t.get("TerminalId"), type)).collect(Collectors.toList());
            long used = subs.stream().filter(this::active).count(), none = subs.stream().filter(Objects::isNull).count();
            return ok(m("All", subs.size(), "Used", used, "Overdue", subs.size() - used - none, "NoUsed", none));
        });
        // TerminalId of these two lists: the terminal the screen is for, listed first
        on("POST /xdaf/app/terminalsetting/IncrementServerTerminalList", r -> {
            int type = r.i("ServerType", 0), status = r.i("StatusValue", 0), tid = r.i("TerminalId", 0);
            List<Map> l = named(own(me(r)), "TerminalName", r.s("Content")).stream().sorted(Comparator.comparing((Map t) -> num(t.get("TerminalId")) != tid))
                    .filter(t -> status == 0 || (status == 1) == active(sub(t.get("TerminalId"), type)) && sub(t.get("TerminalId"), type) != null)
                    .map(t -> valueAddTerminal(t, type)).collect(Collectors.toList());
            return ok(page(l, r.i("Page", 1), r.i("PageSize", 10)));
        });
        on("POST /xdaf/app/terminal/GetOwnerTerminal", r -> {
            int tid = r.i("TerminalId", 0);
            List<Map> l = named(own(me(r)), "TerminalName", r.s("Content")).stream().sorted(Comparator.comparing((Map t) -> num(t.get("TerminalId")) != tid))
                    .map(t -> valueAddTerminal(t, 0)).collect(Collectors.toList());
            return ok(page(l, r.i("Page", 1), r.i("PageSize", 10)));
        });
        on("POST /app/terminal/terminalsearch", r -> ok(page(named(own(me(r)), "TerminalName", r.s("Content")).stream().map(t -> valueAddTerminal(t, 0))
                .collect(Collectors.toList()), r.i("Page", 1), r.i("PageSize", 10))));
        on("POST /xdaf/app/terminalsetting/myserver", r -> {
            Map u = me(r);
            int tid = r.i("TerminalID", 0), type = r.i("ServiceType", 0);
            List<Map> ts = tid == 0 ? own(u) : List.of(terminal(r.s("TerminalID"), u, false));
            List<Map> l = ts.stream().map(t -> sub(t.get("TerminalId"), type)).filter(Objects::nonNull).map(s -> {
                Map o = pick(s, "ServerName", "StartTime", "EndTime", "Content");
                o.put("TerminalName", get("terminals", "TerminalId", s.get("TerminalId")).get("TerminalName"));
                return o;
            }).collect(Collectors.toList());
            return ok(page(l, r.i("Page", 1), r.i("Count", 50)));
        });

        // ---- a terminal's services: human guard, basic, SMS / phone alerts
        on("POST /xdaf/app/terminalsetting/TrusteeshipDetail", r -> {
            Map t = terminal(r.s("TerminalId"), me(r), false), s = mySub(t, r);
            List<Map> a = alarms(t.get("TerminalId")).stream().filter(x -> str(x.get("AlarmTime")).compareTo(str(s.get("StartTime"))) >= 0).collect(Collectors.toList());
            return ok(m("Days", days(s.get("StartTime"), now()), "Alarm", a.size(), "ErrorAlarm", a.stream().filter(x -> Boolean.TRUE.equals(x.get("Error"))).count(),
                    "Fault", where("messages", "TerminalId", t.get("TerminalId")).stream().filter(x -> num(x.get("AlarmType")) == 3).count(),
                    "EndTime", s.get("EndTime"), "TerminalName", t.get("TerminalName"), "TrusteeshipId", num(s.get("TrusteeshipId")), "TrusteeshipList", t("trusteeships")));
        });
        on("POST /xdaf/app/terminalsetting/SetTrusteeship", r -> {
            Map t = terminal(r.s("TerminalId"), me(r), true), s = sub(t.get("TerminalId"), 3);
            if (!active(s)) throw new Fail(400, "人工值守服务未开通或已过期");
            s.put("TrusteeshipId", num(must("trusteeships", "ID", r.s("TrusteeshipId"), "值守模式").get("ID")));
            return ok("设置成功");
        });
        on("POST /xdaf/app/terminalsetting/BaseServerDetail", r -> {
            Map s = mySub(terminal(r.s("TerminalId"), me(r), false), r);
            return ok(m("EndTime", s.get("EndTime"), "ProtectDay", days(s.get("StartTime"), now()), "SurplusDay", Math.max(0, days(now(), s.get("EndTime"))),
                    "ProtectDaySum", days(s.get("StartTime"), s.get("EndTime"))));
        });
        on("POST /xdaf/app/terminalsetting/SmsTelServerDetail", r -> {
            Map s = mySub(terminal(r.s("TerminalId"), me(r), false), r), set = (Map) s.getOrDefault("Setting", Map.of());
            Map o = pick(s, "EndTime", "SendCount", "SurplusCount");
            o.putAll(pick(set, "IsAlarm", "IsSystem", "IsOperation"));
            o.putAll(m("Tel", set.get("FirstPhone"), "IsSet", set.get("FirstPhone") == null ? 0 : 1));
            return ok(o);
        });
        on("POST /xdaf/app/terminalsetting/SmsTelServerSettingDetail", r -> ok(mySub(terminal(r.s("TerminalId"), me(r), false), r).get("Setting")));
        on("POST /xdaf/app/terminalsetting/EditSmsTelServerSetting", r -> {
            Map u = me(r);
            Map s = t("subs").stream().filter(x -> x.get("Setting") != null && eq(((Map) x.get("Setting")).get("SettingId"), r.s("SettingId"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "设置不存在"));
            terminal(s.get("TerminalId"), u, true);
            Map set = (Map) s.get("Setting");
            for (String k : List.of("FirstPhone", "SecondPhone", "ThirdPhone")) {
                String v = r.s(k);
                if (v != null && !v.isBlank() && !v.trim().matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
                set.put(k, v == null || v.isBlank() ? null : v.trim());
            }
            for (String k : List.of("IsAlarm", "IsSystem", "IsOperation")) set.put(k, r.i(k, 0));
            if (r.i("IsEditTime", 0) == 1) {
                List<Map> times = new ArrayList<>();
                int next = ((List<Map>) set.getOrDefault("SettingTime", List.of())).stream().mapToInt(x -> num(x.get("Id"))).max().orElse(0);
                for (Map x : (List<Map>) JSON.readValue(r.need("SettingTime", "缺少时间段"), List.class)) {
                    Map ci = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                    ci.putAll(x);
                    Map slot = m("Id", ci.get("Id") == null ? str(++next) : str(ci.get("Id")), "IsSet", num(ci.get("IsSet")), "StartTime", ci.get("StartTime"), "EndTime", ci.get("EndTime"));
                    for (String d : List.of("IsMonday", "IsTuesday", "IsWednesday", "IsThursday", "IsFriday", "IsSaturday", "IsSunday")) slot.put(d, num(ci.get(d)));
                    times.add(slot);
                }
                set.put("SettingTime", times);
            }
            return ok("保存成功");
        });

        // ---- orders and paying (ManagerRestService form; pay calls come through BASE_URL, same host)
        on("POST /xdaf/app/order/orderlistserch", r -> {
            Map u = me(r);
            List<String> ids = r.all("TerminalId");
            int type = r.i("OrderType", -1);
            List<Map> l = where("orders", "UserId", u.get("UserId")).stream().filter(o -> type < 0 || num(o.get("OrderState")) == type)
                    .filter(o -> ids.isEmpty() || ((List) o.get("TerminalIds")).stream().anyMatch(x -> ids.contains(str(x))))
                    .sorted(Comparator.comparing(o -> str(((Map) o).get("CreatTime"))).reversed()).collect(Collectors.toList());
            return ok(page(l, r.i("Page", 1), r.i("PageSize", 20)).stream().map(o -> pick((Map) o, "OrderID", "TerminalName", "ServiceName", "OrderPrice",
                    "ServiceIntroduce", "OrderNumber", "OrderState", "CreatTime", "Time", "MealLogoPath")).collect(Collectors.toList()));
        });
        on("POST /xdaf/app/order/orderdetail", r -> {
            Map o = pick(myOrder(r, "OrderID", r.s("OrderID")), "OrderID", "OrderNumber", "TerminalName", "ServiceName", "ServiceIntroduce", "OrderPrice",
                    "OrderState", "CreatTime", "Time", "ServerType", "Content", "PayWay", "PayTime", "TradeNumber", "ServiceStartDate", "ServiceEndDate");
            o.putIfAbsent("Content", List.of()); // orders of terminal/createorder have no content lines
            return ok(o);
        });
        on("POST /xdaf/app/pay/alipay", r -> ok(aliSign(unpaid(myOrder(r, "OrderNumber", r.need("OrderNumber", "缺少订单号"))))));
        on("POST /xdaf/app/pay/wechatpay", r -> ok(wxSign(unpaid(myOrder(r, "OrderNumber", r.need("OrderNumber", "缺少订单号"))))));

        // ---- legacy order path (terminal/createorder, payment/*, getnowserviceinfo, Api order search: a bare list)
        on("POST /app/api/Appdevice/getorderlist", r -> {
            String type = r.s("type"), kw = r.s("search");
            List<Map> l = where("orders", "UserId", me(r).get("UserId")).stream().filter(o -> type == null || type.isBlank() || eq(o.get("OrderState"), type))
                    .filter(o -> kw == null || (str(o.get("ServiceName")) + o.get("TerminalName") + o.get("OrderNumber")).contains(kw.trim()))
                    .sorted(Comparator.comparing(o -> str(((Map) o).get("CreatTime"))).reversed()).collect(Collectors.toList());
            return page(l, r.i("page", 1), r.i("pageSize", 50)).stream().map(x -> {
                Map o = (Map) x;
                return m("order_id", str(o.get("OrderID")), "StoreName", o.get("TerminalName"), "service_name", o.get("ServiceName"), "order_price", str(o.get("OrderPrice")),
                        "service_introduce", o.get("ServiceIntroduce"), "order_state", str(o.get("OrderState")), "order_num", o.get("OrderNumber"));
            }).collect(Collectors.toList());
        });
        on("POST /app/terminal/createorder", r -> {
            Map u = me(r), t = terminal(r.s("TerminalID"), u, true);
            double price = dbl(r.need("OrderPrice", "缺少金额"));
            if (price <= 0) throw new Fail(400, "订单金额错误");
            Map o = newOrder(u, List.of(t), r.need("ServiceName", "缺少服务名称"), r.s("ServiceIntroduce"), price);
            o.putAll(m("ServiceID", r.i("ServiceID", 0), "ServerType", r.i("ServiceType", 0)));
            return ok(pick(o, "OrderID", "OrderNumber"));
        });
        on("POST /app/payment/alipay", r -> ok(aliSign(unpaid(myOrder(r, "OrderID", r.s("OrderID"))))));
        on("POST /app/payment/wechatpay", r -> ok(wxSign(unpaid(myOrder(r, "OrderID", r.s("OrderID"))))));
        on("POST /app/terminal/getnowserviceinfo", r -> {
            Map o = myOrder(r, "OrderID", r.s("OrderID")), u = get("users", "UserId", o.get("UserId"));
            Map d = pick(o, "OrderNumber", "OrderPrice", "PayTime", "TradeNumber", "ServiceStartDate", "ServiceEndDate", "ServiceIntroduce", "ServiceName", "TerminalName");
            d.putAll(m("BuyerName", u.get("NickName"), "OrderSource", o.getOrDefault("PayWay", ""), "Type", o.get("ServerType")));
            return ok(d);
        });

        // ---- distribution, agent, withdrawal (xdaf JSON)
        on("POST /xdaf/app/user/mydistribution", r -> {
            Map u = me(r);
            return ok(m("Name", u.get("NickName"), "HeadImage", u.get("HeadImage"), "InvitationCode", u.get("InvitationCode"),
                    "SumCommission", money(commissions(u).stream().mapToDouble(c -> dbl(c.get("Commission"))).sum()), "WaitWithdrawal", balance(u),
                    "Withdrawaling", money(withdrawn(u, 0)), "Withdrawal", money(withdrawn(u, 1))));
        });
        on("POST /xdaf/app/user/agentinfo", r -> ok(must("agents", "AgentId", me(r).get("AgentId"), "服务商")));
        on("POST /xdaf/app/user/list", r -> ok(page(named(referred(me(r)), "NickName", r.s("KeyWord")), r.i("Page", 1), r.i("Count", 20)).stream()
                .map(o -> m("HeadImage", ((Map) o).get("HeadImage"), "Contact", ((Map) o).get("NickName"), "CreateTime", iso(((Map) o).get("CreateTime"))))
                .collect(Collectors.toList())));
        on("POST /xdaf/app/order/mycommission", r -> ok(page(commissions(me(r)), r.i("Page", 1), r.i("Count", 50))));
        on("POST /xdaf/app/order/myorder", r -> ok(page(commissions(me(r)), r.i("Page", 1), r.i("Count", 50)).stream()
                .map(c -> pick((Map) c, "UserImage", "MealLogoPath", "UserName", "OrderNumber", "OrderName", "OrderSpec", "Price")).collect(Collectors.toList())));
        on("POST /xdaf/app/withdrawal/detail", r -> {
            Map u = me(r), a = get("accounts", "UserId", u.get("UserId"));
            Map d = a == null ? m() : pick(a, "WithdrawInfoId", "WithdrawName", "AlipayAccount", "Phone");
            d.putAll(m("UserPrice", balance(u), "Certification", a != null));
            return ok(d);
        });
        on("POST /xdaf/app/withdrawal/addAuthInfo", r -> account(r, false));
        on("POST /xdaf/app/withdrawal/editAuthInfo", r -> account(r, true));
        on("POST /xdaf/app/withdrawal/add", r -> {
            Map u = me(r);
            double amount;
            try {
                amount = money(Double.parseDouble(r.need("Money", "请输入提现金额")));
            } catch (NumberFormatException e) {
                throw new Fail(400, "提现金额错误");
            }
            if (get("accounts", "UserId", u.get("UserId")) == null) throw new Fail(400, "请先认证提现账户");
            if (amount <= 0 || amount > balance(u)) throw new Fail(400, "可提现金额不足");
            int id = nextId("withdrawals", "WithdrawRecordId");
            t("withdrawals").add(m("WithdrawRecordId", id, "UserId", u.get("UserId"), "ArrivalPrice", amount, "ServiceCharge", 0.0,
                    "WithdrawOrderId", "TX" + System.currentTimeMillis(), "WithdrawState", 0, "WithdrawStateName", "审核中", "CreateTime", now()));
            return done("提现申请已提交");
        });
        on("POST /xdaf/app/withdrawal/list", r -> ok(page(where("withdrawals", "UserId", me(r).get("UserId")), r.i("Page", 1), r.i("Count", 50)).stream().map(o -> {
            Map w = pick((Map) o, "WithdrawRecordId", "ArrivalPrice", "WithdrawOrderId", "WithdrawState", "WithdrawStateName", "ServiceCharge");
            w.put("CreateTime", iso(((Map) o).get("CreateTime")));
            return w;
        }).collect(Collectors.toList())));

        // ---- WeChat OAuth (WX_URL = /wx/)
        on("GET /wx/sns/oauth2/access_token", this::wxToken);
    }

    Map myGroup(Req r) {
        Map u = me(r), g = must("groups", "GroupId", r.s("GroupId"), "分组");
        if (!eq(g.get("UserId"), u.get("UserId"))) throw new Fail(403, "无权操作该分组");
        return g;
    }

    Map mySub(Map t, Req r) {
        Map s = sub(t.get("TerminalId"), r.i("ServerType", 0));
        if (s == null) throw new Fail(404, "该终端未开通此服务");
        return s;
    }

    Map cameras(Req r) {
        Map t = terminal(r.s("TerminalId", "TerminalID"), me(r), false);
        List<Map> l = where("cameras", "TerminalId", t.get("TerminalId"));
        return l.isEmpty() ? m("Code", 544, "Msg", "该终端没有摄像头") : ok(l);
    }

    Map storeList(Req r, List<Map> l) {
        return ok(page(inState(l, STORE_STATE, r.i("State", 0)), r.i("Page", 1), r.i("PageSize", 20)).stream().map(o -> {
            Map t = (Map) o, base = sub(t.get("TerminalId"), 4);
            return m("TerminalID", t.get("TerminalId"), "TerminalName", t.get("TerminalName"), "TerminalState", t.get("TerminalState"),
                    "TerminalAddress", t.get("DetailAddress"), "TerminalImage", t.get("TerminalImage"), "TerminalOffTime", t.get("OffTime"),
                    "TerminalEndDate", base == null ? null : base.get("EndTime"), "TerminalServiceTime", base == null ? 0 : Math.max(0, days(now(), base.get("EndTime"))),
                    "DeviceID", where("devices", "TerminalId", t.get("TerminalId")).stream().map(d -> d.get("DeviceId")).collect(Collectors.toList()),
                    "Latitude", t.get("Latitude"), "Longitude", t.get("Longitude"));
        }).collect(Collectors.toList()));
    }

    Map type(Map d) { return get("deviceTypes", "Id", d.get("DeviceType")); }

    String typeName(Map d) { return type(d) == null ? "" : str(type(d).get("Value")); }

    int brand(Map d) { return type(d) == null ? num(d.get("DeviceType")) : num(type(d).get("Brand")); }

    Map device(Req r) {
        Map d = must("devices", "DeviceId", r.s("DeviceId"), "设备");
        terminal(d.get("TerminalId"), me(r), true);
        return d;
    }

    Map devices(Req r, List<Map> ts) {
        List<Map> l = ts.stream().flatMap(t -> where("devices", "TerminalId", t.get("TerminalId")).stream()).collect(Collectors.toList());
        return ok(page(named(l, "DeviceName", r.s("KeyWord")), r.i("Page", 1), r.i("Count", 20)).stream()
                .map(o -> m("DeviceId", ((Map) o).get("DeviceId"), "DeviceName", ((Map) o).get("DeviceName"), "DeviceTypeName", typeName((Map) o)))
                .collect(Collectors.toList()));
    }

    /** add (other types), addZhaf (type 2), addAep (type 19), addYsy (types 16, 17: also adds the EZ camera channels). */
    Map addDevice(Req r, String path) {
        Map u = me(r), t = terminal(r.s("TerminalId"), u, true);
        int type = r.i("DeviceType", 0);
        Map dt = get("deviceTypes", "Id", type);
        String want = type == 2 ? "addZhaf" : type == 16 || type == 17 ? "addYsy" : type == 19 ? "addAep" : "add";
        if (dt == null || !want.equals(path)) throw new Fail(400, "设备类型错误");
        String name = r.need("DeviceName", "设备名称不能为空"), number = r.need("Number", "请输入设备编号"), serial = r.s("Serial");
        if (path.equals("addYsy") && (serial == null || serial.isBlank())) throw new Fail(400, "请输入设备序列号");
        String key = path.equals("addYsy") ? serial : number;
        if (t("devices").stream().anyMatch(d -> eq(d.get("DeviceType"), type) && key.equals(path.equals("addYsy") ? d.get("Serial") : d.get("DeviceNumber"))))
            throw new Fail(400, "该设备已被添加");
        int total = type == 17 ? r.i("Total", 0) : 1;
        if (total < 1) throw new Fail(400, "请选择通道数");
        int id = nextId("devices", "DeviceId");
        t("devices").add(m("DeviceId", id, "DeviceName", name, "DeviceType", type, "TerminalId", t.get("TerminalId"), "DeviceNumber", path.equals("addYsy") ? null : number,
                "DeviceCode", path.equals("addYsy") ? number : null, "Serial", serial, "DeviceNo", "D" + String.format("%06d", id), "IOTNumber", r.s("IOTNumber"), "Online", true));
        if (path.equals("addYsy"))
            for (int ch = 1; ch <= total; ch++)
                t("cameras").add(m("DeviceId", id, "TerminalId", t.get("TerminalId"), "CarmeraType", 1, "CarmeraName", total == 1 ? name : name + "-通道" + ch,
                        "IPAddress", serial, "ChannelNumber", ch, "ChannelTotal", total, "UserName", "admin", "UserPassWord", number, "ChannelPassWord", number,
                        "AppKey", state.get("ezAppKey"), "YsyToken", u.get("YsyToken"), "DeviceType", type));
        return done("添加成功");
    }
}
