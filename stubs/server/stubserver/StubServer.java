/*
 * Stand-in for the charging network's backend (a server that commands the piles; it is not on these
 * machines). One POST route per GLRequestApi method: URL = base URL + method name, form fields = the
 * params map (urlencoded UTF-8). Every answer is {"code","message","data"} as UTF-8 JSON, computed
 * from the request and the in-memory state, which is seeded from data.json beside this file (sites,
 * piles, prices, areas, recharge tiers, coupons, company accounts by mobile). Users, sessions, favourites,
 * bookings, orders, recharges and payments are made by the calls. SMS codes it "sends" are written to its log.
 * Also serves pictures (img/<name>), the user agreement page (agreement.html) and the update file (download/app.apk).
 * Same JVM: StubServer.start(8089) / StubServer.stop(); on its own: main() (see the README).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
    static final Gson GSON = new Gson();
    static final double BATTERY_KWH = 60, SOC_START = 20, MIN_BALANCE = 10;
    static final long CODE_MS = 5 * 60000, LOCK_MS = 10 * 60000;
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("validateRegisterUsername",
            "validateRegisterMobile", "validateRegister", "register", "validateLogin", "login", "usernameLogin",
            "validateForgetPwd", "forgetPassword", "checkAppUpdate", "getCompanyInfo", "shareApp", "listSites",
            "listNearbySites", "listNearbyLocations", "getSiteDetail", "shareSite", "listInterfaces",
            "getRechargeAgreement"));
    static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("bindCid", "logout", "getMyAccount",
            "getRechargeBalance", "modifyNickname", "modifyAvatar", "modifyPassword", "validateMobile", "checkMobile",
            "modifyMobile", "getSiteDetailWithSession", "saveSiteStore", "listStoreSites", "correctSite", "lockPile",
            "startCharge", "getChargeDetail", "getChargeDetailSimple", "stopCharge", "listUnpaidOrders",
            "setOrderNoRemind", "getPayInfo", "pay", "getPayResult", "getOrderDetail", "listOrders", "subscribePile",
            "remindSite", "getBookingDetail", "unsubscribePile", "payBooking", "listBookings", "getRechargePage",
            "addRechargeMoney", "createRecharge", "getCharge", "listRecharges", "listCoupons"));
    private static StubServer server;

    final HttpServer http;
    final String base;
    final JsonObject data;
    final List<JsonObject> sites = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();        // by mobile
    final Map<String, User> sessions = new HashMap<>();           // session id -> user
    final Set<String> replaced = new HashSet<>();                 // sessions ended by a newer login
    final Map<String, String[]> codes = new HashMap<>();          // mobile -> {code, sent ms}
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final Map<String, Payment> payments = new HashMap<>();        // external payments waiting for getPayResult
    final Map<String, byte[]> images = new HashMap<>();
    final List<String> notes = new ArrayList<>();                  // corrections and reminders received
    final Random random = new Random();
    long seq = 100000;
    String okMessage, newSession;
    boolean sessionReplaced;

    static class User {
        String user_name, nick_name, mobile, avatar = "", is_bound = "0";
        double corporate_money, money;
        int coupon_qty;
        transient String password, cid;
        transient int binds;
        transient Set<String> keep = new LinkedHashSet<>();
        transient List<Coupon> coupons = new ArrayList<>();
    }

    static class Coupon {
        int coupon_id;
        String coupon_name;
        double money, need_money;
        long start_time, end_time;
        transient boolean used;
    }

    static class Order {
        String order_no, site_name, pile_name, booking_order_no;
        int order_state, site_id, pile_id, pile_pattern, pile_interface, is_corporate_order, pay_channel = -1,
                booking_pay_channel = -1;
        long start_time, end_time, booking_time;
        double qty, money, charge_money, service_money, coupon_money, balance_money, booking_money;
        transient User user;
        transient JsonObject site, pile, price;
        transient long locked;
        transient double secs, endSecs;
        transient boolean noRemind;
    }

    static class Booking {
        int site_id, pile_id, state_id, keep_time, pile_pattern, pay_state;
        String site_name, address, pile_name, booking_order_no;
        long booking_time;
        double booking_money;
        transient User user;
        transient JsonObject site, pile;
        transient int channel = -1;
    }

    static class Recharge {
        int state_id, pay_type_id;
        long lastup_dtme;
        double money, total_recharge_money;
        String order_no;
        transient User user;
    }

    static class Payment {
        User user;
        int channel;
        Coupon coupon;
        double amount;
    }

    static class Answer extends RuntimeException {
        final int code;
        final Object data;

        Answer(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    StubServer(int port) throws IOException {
        String file = System.getProperty("stubserver.data", "stubs/server/stubserver/data.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("sites")) sites.add(e.getAsJsonObject());
        base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
        System.getProperties().put("stubserver.http", http); // seen by stop() in every test sandbox's class loader
        log("listening on " + base + " with " + sites.size() + " sites from " + file);
    }

    public static synchronized StubServer start(int port) throws IOException {
        if (server == null) server = new StubServer(port);
        return server;
    }

    public static synchronized void stop() {
        if (server != null) server.http.stop(0);
        server = null;
        Object other = System.getProperties().remove("stubserver.http");
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
    }

    /** The last SMS code sent to mobile and not used yet (what the user reads on the phone). */
    public static String lastCode(String mobile) {
        StubServer s = server;
        if (s == null) return null;
        synchronized (s) {
            String[] c = s.codes.get(mobile);
            return c == null ? null : c[0];
        }
    }

    /** The push client id bound to mobile's account, and how often bindCid was called. */
    public static String cid(String mobile) {
        synchronized (server) {
            return server.users.get(mobile).cid;
        }
    }

    public static int binds(String mobile) {
        synchronized (server) {
            return server.users.get(mobile).binds;
        }
    }

    /** The live session of the user of mobile, or null when none is. */
    public static String sessionOf(String mobile) {
        synchronized (server) {
            for (Map.Entry<String, User> e : server.sessions.entrySet())
                if (e.getValue().mobile.equals(mobile)) return e.getKey();
            return null;
        }
    }

    /** Whether the balance reminders of the order are stopped (setOrderNoRemind). */
    public static boolean noRemind(String orderNo) {
        synchronized (server) {
            return server.orders.get(orderNo).noRemind;
        }
    }

    /** The version the update check offers, as the app's release process would publish it (code n, name "n.0"). */
    public static void setVersionCode(int versionCode) {
        synchronized (server) {
            server.data.getAsJsonObject("app").addProperty("version_code", versionCode);
            server.data.getAsJsonObject("app").addProperty("version", versionCode + ".0");
        }
    }

    /** For tests: the running charges go on as if secs more had passed (a charge takes minutes). */
    public static void elapse(double secs) {
        StubServer s = server;
        synchronized (s) {
            for (Order o : s.orders.values()) if (o.order_state == 1) o.start_time -= (long) (secs * 1000);
        }
    }

    /** For tests: the pile of barcode is put in state ("0" in service, "2" fault, "3" offline) as its operator would. */
    public static void setPileState(String barcode, String state) {
        synchronized (server) {
            for (JsonObject s : server.sites)
                for (JsonElement e : s.getAsJsonArray("piles"))
                    if (s(e.getAsJsonObject(), "barcode").equals(barcode)) e.getAsJsonObject().addProperty("state_id", state);
        }
    }

    /** The last site correction or reminder the server received, as its log wrote it. */
    public static String lastNote() {
        StubServer s = server;
        if (s == null) return null;
        synchronized (s) {
            return s.notes.isEmpty() ? null : s.notes.get(s.notes.size() - 1);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
        form(body.toString("UTF-8"), p);
        String type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        synchronized (this) {
            newSession = null;
            if (name.startsWith("img/")) {
                out = image(name.substring(4));
                type = name.endsWith(".jpg") ? "image/jpeg" : "image/png";
            } else if (name.equals("agreement.html")) {
                out = ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><pre>"
                        + s(data, "user_agreement") + "</pre></body></html>").getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else if (name.equals("download/app.apk")) {
                out = updateFile();
                type = "application/vnd.android.package-archive";
            } else {
                JsonObject answer = new JsonObject();
                Object result;
                int code = 0;
                okMessage = "成功";
                try {
                    tick();
                    result = call(name, p, user(ex.getRequestHeaders().getFirst("Cookie") + "; session_id=" + p.get("session_id")));
                    answer.addProperty("code", 0);
                    answer.addProperty("message", okMessage);
                } catch (Answer a) {
                    code = a.code;
                    result = a.data;
                    answer.addProperty("code", a.code);
                    answer.addProperty("message", a.getMessage());
                    if (a.code == 404) status = 404;
                }
                if (result == null) answer.addProperty("data", "");
                else answer.add("data", GSON.toJsonTree(result));
                log(name + " " + p.keySet() + " -> " + code + " " + answer.get("message").getAsString());
                out = answer.toString().getBytes("UTF-8");
            }
            if (newSession != null) ex.getResponseHeaders().add("Set-Cookie", "session_id=" + newSession + "; Path=/");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static Map<String, String> form(String s, Map<String, String> m) throws IOException {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    /** The user of the request's session cookie (or session_id field); notes a session that a newer login ended. */
    User user(String cookie) {
        Matcher m = Pattern.compile("session_id=([\\w-]+)").matcher(cookie == null ? "" : cookie);
        sessionReplaced = false;
        while (m.find()) {
            if (sessions.containsKey(m.group(1))) return sessions.get(m.group(1));
            sessionReplaced |= replaced.contains(m.group(1));
        }
        return null;
    }

    Object call(String name, Map<String, String> p, User u) {
        if (!PUBLIC.contains(name) && !PRIVATE.contains(name)) throw new Answer(404, "没有这个接口: " + name, null);
        if (PRIVATE.contains(name) && u == null)
            throw sessionReplaced ? fail(21, "您的账号已在其他设备登录，请重新登录") : fail(20, "登录已过期，请重新登录");
        switch (name) {
            // ---- account
            case "validateRegisterUsername":
                checkUserName(p.get("user_name"), -1);
                okMessage = "用户名可用";
                return null;
            case "validateRegisterMobile":
                checkMobile(p.get("mobile"));
                if (users.containsKey(p.get("mobile"))) throw fail(-1, "该手机号已注册");
                okMessage = "手机号可用";
                return null;
            case "validateRegister":
            case "validateLogin":
            case "validateMobile":
                sendCode(p.get("mobile"));
                return null;
            case "validateForgetPwd":
                if (!users.containsKey(p.get("mobile"))) throw fail(-1, "该手机号未注册");
                sendCode(p.get("mobile"));
                return null;
            case "register": {
                String name1 = p.get("user_name"), mobile = p.get("mobile");
                checkUserName(name1, -11);
                checkMobile(mobile);
                if (users.containsKey(mobile)) throw fail(-13, "该手机号已注册");
                checkPassword(p.get("password"));
                checkCode(mobile, p.get("verification_code"));
                User nu = newUser(mobile);
                nu.user_name = name1;
                nu.password = p.get("password");
                okMessage = "注册成功";
                return null;
            }
            case "login": {
                String mobile = p.get("mobile");
                checkMobile(mobile);
                checkCode(mobile, p.get("validate_code"));
                User lu = users.get(mobile);
                return login(lu != null ? lu : newUser(mobile), p.get("cid"));
            }
            case "usernameLogin":
                for (User x : users.values())
                    if (p.get("user_name") != null && p.get("user_name").equals(x.user_name)
                            && x.password != null && x.password.equals(p.get("password"))) return login(x, p.get("cid"));
                throw fail(-1, "用户名或密码错误");
            case "forgetPassword": {
                User fu = null;
                for (User x : users.values()) if (x.user_name != null && x.user_name.equals(p.get("user_name"))) fu = x;
                if (fu == null) throw fail(-17, "用户名不存在");
                if (!fu.mobile.equals(p.get("mobile"))) throw fail(-18, "手机号与用户名不匹配");
                checkPassword(p.get("new_password"));
                checkCode(fu.mobile, p.get("verification_code"));
                fu.password = p.get("new_password");
                okMessage = "密码已重置";
                return null;
            }
            case "logout":
                sessions.values().removeAll(Collections.singleton(u));
                okMessage = "已退出登录";
                return null;
            case "bindCid":
                u.cid = p.get("cid");
                u.binds++;
                return null;
            case "getMyAccount":
            case "getRechargeBalance":
                u.coupon_qty = usableCoupons(u, -1).size();
                return u;
            case "modifyNickname": {
                String nick = p.get("nick_name") == null ? "" : p.get("nick_name").trim();
                if (nick.isEmpty() || nick.length() > 16) throw fail(-1, "昵称为1-16个字符");
                u.nick_name = nick;
                return null;
            }
            case "modifyAvatar": {
                String logo = p.get("logo");
                if (logo == null || !logo.startsWith("jpg@")) throw fail(-1, "头像格式不正确");
                String file = "avatar" + (++seq) + ".jpg";
                try {
                    images.put(file, Base64.getMimeDecoder().decode(logo.substring(4)));
                } catch (IllegalArgumentException e) {
                    throw fail(-1, "头像格式不正确");
                }
                u.avatar = base + "img/" + file;
                return obj("avatar", u.avatar);
            }
            case "modifyPassword":
                if (u.password != null && !u.password.equals(p.get("origin_password"))) throw fail(-19, "原密码错误");
                if (p.get("password") == null || !p.get("password").equals(p.get("confirm_password")))
                    throw fail(-1, "两次输入的密码不一致");
                checkPassword(p.get("password"));
                u.password = p.get("password");
                return null;
            case "checkMobile":
                try {
                    checkCode(p.get("mobile"), p.get("verification_code"));
                } catch (Answer a) {
                    throw fail(-1, a.getMessage()); // the phone change's first step knows -1 alone
                }
                return null;
            case "modifyMobile": {
                String mobile = p.get("mobile");
                checkMobile(mobile);
                if (users.containsKey(mobile)) throw fail(-13, "该手机号已被使用");
                checkCode(mobile, p.get("verification_code"));
                users.remove(u.mobile);
                u.mobile = mobile;
                users.put(mobile, u);
                return null;
            }
            case "checkAppUpdate": {
                JsonObject app = data.getAsJsonObject("app");
                return obj("version", s(app, "version"), "version_code", i(app, "version_code"),
                        "download_url", base + "download/app.apk");
            }
            case "getCompanyInfo":
                return data.get("company");
            case "shareApp":
                return shares(s(data.getAsJsonObject("share"), "title"), base + "download/app.apk");
            // ---- sites
            case "listSites":
                return obj("sites", listSites(p, u));
            case "listNearbySites":
                return obj("sites", page(nearbySites(p, u), p));
            case "listNearbyLocations":
                return obj("areas", areas(num(p, "latitude", 31.23), num(p, "longitude", 121.47)));
            case "getSiteDetail":
            case "getSiteDetailWithSession":
                return siteOut(site(p.get("site_id")), u);
            case "saveSiteStore": {
                String id = s(site(p.get("site_id")), "site_id");
                if ("1".equals(p.get("op_type"))) u.keep.add(id);
                else u.keep.remove(id);
                okMessage = "1".equals(p.get("op_type")) ? "收藏成功" : "已取消收藏";
                return null;
            }
            case "listStoreSites": {
                List<JsonObject> kept = new ArrayList<>();
                for (String id : u.keep) kept.add(siteOut(site(id), u));
                return obj("sites", page(kept, p));
            }
            case "shareSite": {
                JsonObject site = site(p.get("site_id"));
                return shares(s(data.getAsJsonObject("share"), "site_title") + s(site, "site_name"),
                        base + "getSiteDetail?site_id=" + s(site, "site_id"));
            }
            case "correctSite": {
                JsonObject site = site(p.get("site_id"));
                notes.add("correct " + s(site, "site_id") + " type " + p.get("correct_type") + ": " + p.get("comment"));
                log(notes.get(notes.size() - 1));
                okMessage = "感谢您的纠错";
                return null;
            }
            case "listInterfaces": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : site(p.get("site_id")).getAsJsonArray("piles")) {
                    JsonObject pile = e.getAsJsonObject().deepCopy();
                    pile.addProperty("state_id", pileState(e.getAsJsonObject()));
                    list.add(pile);
                }
                return obj("pileInterfaces", page(list, p));
            }
            // ---- charging and paying
            case "lockPile":
                return lock(p.get("barcode"), u);
            case "startCharge":
                return startCharge(order(p, u), p, u);
            case "getChargeDetail": {
                Order o = order(p, u);
                JsonObject j = siteOut(o.site, u);
                j.add("site_id", o.site.get("site_id"));
                j.addProperty("pile_name", o.pile_name);
                j.addProperty("pile_id", o.pile_id);
                j.addProperty("pile_interface", o.pile_interface);
                j.addProperty("pile_pattern", o.pile_pattern);
                for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(progress(o)).getAsJsonObject().entrySet())
                    j.add(e.getKey(), e.getValue());
                j.addProperty("soc", (int) j.get("soc").getAsDouble()); // the full detail's soc is whole percent
                return j;
            }
            case "getChargeDetailSimple":
                return progress(order(p, u));
            case "stopCharge": {
                Order o = order(p, u);
                if (o.order_state == 1) finish(o, System.currentTimeMillis());
                else if (o.order_state == 0) o.order_state = -1;
                okMessage = "已停止充电";
                return obj("state_id", o.order_state, "order_no", o.order_no);
            }
            case "listUnpaidOrders":
                for (Order o : orders.values())
                    if (o.user == u && o.order_state == 2 && !o.noRemind)
                        throw fail(-11, "您有未支付的订单，请先支付", unpaid(o.order_no, o.site_id));
                return null;
            case "setOrderNoRemind":
                order(p, u).noRemind = true;
                return null;
            case "getPayInfo": {
                Order o = order(p, u);
                return obj("money", o.money, "qty", o.qty, "start_time", o.start_time, "end_time", o.end_time,
                        "site_name", o.site_name, "order_no", o.order_no, "coupons", usableCoupons(u, o.money),
                        "user_id", u.mobile, "price", d(o.price, "price"), "service_price", o.service_money,
                        "is_corporate_order", o.is_corporate_order, "user_corporate_balance", u.corporate_money,
                        "order_state_id", o.order_state, "booking_price", o.booking_money,
                        "booking_price_paid_status", o.booking_pay_channel >= 0 ? 1 : 0);
            }
            case "pay": {
                Order o = order(p, u);
                if (o.order_state != 2) throw fail(-1, "该订单无需支付");
                Payment pay = new Payment();
                pay.user = u;
                pay.channel = channel(p);
                if (p.get("coupon_id") != null && !p.get("coupon_id").isEmpty()) {
                    for (Coupon c : usableCoupons(u, o.money))
                        if (String.valueOf(c.coupon_id).equals(p.get("coupon_id"))) pay.coupon = c;
                    if (pay.coupon == null) throw fail(-1, "优惠券不可用");
                }
                pay.amount = r2(Math.max(0, o.money - (pay.coupon == null ? 0 : pay.coupon.money)));
                return pay(o.order_no, pay, "充电费");
            }
            case "getPayResult": {
                Payment pay = payments.remove(p.get("order_no"));
                if (pay == null || pay.user != u) throw fail(-1, "没有待确认的支付");
                if ("0".equals(p.get("op_result"))) settle(p.get("order_no"), pay);
                else if (recharges.containsKey(p.get("order_no"))) recharges.get(p.get("order_no")).state_id = -1;
                okMessage = "0".equals(p.get("op_result")) ? "支付成功" : "支付未完成";
                return null;
            }
            case "getOrderDetail": {
                Order o = order(p, u);
                advance(o);
                return o;
            }
            case "listOrders": {
                List<Order> list = new ArrayList<>();
                for (Order o : orders.values()) if (o.user == u && o.order_state != 0 && o.order_state != -1) list.add(o);
                if (!"2".equals(p.get("sort_type"))) Collections.reverse(list);
                return obj("orders", page(list, p));
            }
            // ---- booking
            case "subscribePile":
                return subscribe(p, u);
            case "remindSite": {
                JsonObject site = site(p.get("site_id"));
                notes.add("remind " + u.mobile + " of a free pile (pattern " + p.get("pile_pattern") + ") at " + s(site, "site_id"));
                log(notes.get(notes.size() - 1));
                okMessage = "有空闲桩时将提醒您";
                return null;
            }
            case "getBookingDetail": {
                Booking b = booking(p.get("booking_order_no"), u);
                JsonObject j = siteOut(b.site, u);
                for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(b).getAsJsonObject().entrySet())
                    j.add(e.getKey(), e.getValue());
                j.addProperty("left_time", b.state_id == 0 ? leftSecs(b) : 0);
                j.addProperty("pay_state_id", b.pay_state);
                return j;
            }
            case "unsubscribePile": {
                Booking b = booking(p.get("booking_order_no"), u);
                if (b.state_id != 0) throw fail(-1, "该预约已结束");
                b.state_id = -2;
                okMessage = "已取消预约";
                return null;
            }
            case "payBooking": {
                Booking b = booking(p.get("order_no"), u);
                if (b.pay_state == 1 || b.state_id == -2) throw fail(-1, "该预约无需支付");
                Payment pay = new Payment();
                pay.user = u;
                pay.channel = channel(p);
                pay.amount = b.booking_money;
                return pay(b.booking_order_no, pay, "预约费");
            }
            case "listBookings": {
                List<Booking> list = new ArrayList<>();
                for (Booking b : bookings.values()) if (b.user == u) list.add(0, b);
                return obj("orders", page(list, p));
            }
            // ---- wallet
            case "getRechargePage": {
                JsonObject r = data.getAsJsonObject("recharge");
                return obj("recharge_page", obj("discount_info", s(r, "discount_info"), "balance_money", u.money,
                        "buttons", r.get("tiers"), "policy_id", s(r, "policy_id")));
            }
            case "addRechargeMoney":
                policy(p, -1);
                return obj("additon_money", bonus(num(p, "amount", 0)));
            case "getRechargeAgreement":
                return obj("agreement", s(data.getAsJsonObject("recharge"), "agreement"));
            case "createRecharge":
            case "getCharge": {
                boolean withPolicy = name.equals("getCharge");
                if (withPolicy) policy(p, -51);
                double amount = num(p, "amount", 0);
                if (amount <= 0 || amount > 999999.99) throw fail(-1, "充值金额不正确");
                Payment pay = new Payment();
                pay.user = u;
                pay.channel = channel(p);
                pay.amount = r2(amount);
                if (pay.channel == 6) throw fail(-1, "请选择支付宝或微信充值");
                Recharge r = new Recharge();
                r.user = u;
                r.order_no = "R" + (++seq);
                r.pay_type_id = pay.channel;
                r.money = pay.amount;
                r.total_recharge_money = r2(amount + (withPolicy ? bonus(amount) : 0));
                r.lastup_dtme = System.currentTimeMillis();
                recharges.put(r.order_no, r);
                return pay(r.order_no, pay, "账户充值");
            }
            case "listRecharges": {
                List<Recharge> list = new ArrayList<>();
                for (Recharge r : recharges.values()) if (r.user == u) list.add(0, r);
                return obj("balance_money", u.money, "recharge_history", page(list, p));
            }
            case "listCoupons": {
                List<Coupon> list = new ArrayList<>();
                long now = System.currentTimeMillis();
                boolean out = "1".equals(p.get("is_out_of_date"));
                for (Coupon c : u.coupons) if (out == (c.used || now > c.end_time)) list.add(c);
                return obj("coupons", page(list, p));
            }
            default:
                throw fail(404, "没有这个接口: " + name);
        }
    }

    // ---- account helpers

    static Answer fail(int code, String message) {
        return new Answer(code, message, null);
    }

    static Answer fail(int code, String message, Object data) {
        return new Answer(code, message, data);
    }

    static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail(-1, "请输入正确的手机号");
    }

    void checkUserName(String name, int code) {
        if (name == null || !name.matches("[A-Za-z]\\w{5,17}")) throw fail(code, "用户名需以字母开头，6-18位字母、数字或下划线");
        for (User x : users.values()) if (name.equals(x.user_name)) throw fail(code == -11 ? -12 : code, "用户名已存在");
    }

    static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) throw fail(-1, "密码为6-20位");
    }

    void sendCode(String mobile) {
        checkMobile(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        log("SMS to " + mobile + ": 您的验证码是" + code + "，5分钟内有效");
        okMessage = "验证码已发送";
    }

    void checkCode(String mobile, String code) {
        String[] c = codes.get(mobile);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_MS)
            throw fail(-15, "验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw fail(-14, "验证码错误");
        codes.remove(mobile);
    }

    User newUser(String mobile) {
        User u = new User();
        u.mobile = mobile;
        u.nick_name = "用户" + mobile.substring(7);
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject t = e.getAsJsonObject();
            Coupon c = new Coupon();
            c.coupon_id = (int) ++seq;
            c.coupon_name = s(t, "coupon_name");
            c.money = d(t, "money");
            c.need_money = d(t, "need_money");
            c.end_time = now + i(t, "days") * 86400000L;
            c.start_time = Math.min(now, c.end_time - 30 * 86400000L);
            u.coupons.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("company_accounts"))
            if (s(e.getAsJsonObject(), "mobile").equals(mobile)) u.corporate_money = d(e.getAsJsonObject(), "corporate_money");
        users.put(mobile, u);
        return u;
    }

    Object login(User u, String cid) {
        for (Map.Entry<String, User> e : new ArrayList<>(sessions.entrySet()))
            if (e.getValue() == u) {
                sessions.remove(e.getKey());
                replaced.add(e.getKey());
            }
        newSession = UUID.randomUUID().toString();
        sessions.put(newSession, u);
        if (cid != null && !cid.isEmpty()) u.cid = cid;
        okMessage = "登录成功";
        return obj("user_name", u.user_name, "nick_name", u.nick_name, "mobile", u.mobile, "avatar", u.avatar,
                "session_id", newSession);
    }

    List<Coupon> usableCoupons(User u, double amount) {
        List<Coupon> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon c : u.coupons)
            if (!c.used && now >= c.start_time && now <= c.end_time && (amount < 0 || c.need_money <= amount)) list.add(c);
        return list;
    }

    // ---- sites

    JsonObject site(String id) {
        for (JsonObject s : sites) if (s(s, "site_id").equals(id)) return s;
        throw fail(-1, "充电站不存在");
    }

    static JsonObject price(JsonObject site, int pattern) {
        for (JsonElement e : site.getAsJsonArray("prices"))
            if (i(e.getAsJsonObject(), "pile_pattern") == pattern) return e.getAsJsonObject();
        return site.getAsJsonArray("prices").get(0).getAsJsonObject();
    }

    Booking holder(JsonObject pile) {
        for (Booking b : bookings.values()) if (b.state_id == 0 && b.pile == pile) return b;
        return null;
    }

    Order user(JsonObject pile) {
        for (Order o : orders.values()) if ((o.order_state == 0 || o.order_state == 1) && o.pile == pile) return o;
        return null;
    }

    /** "0" free, "1" busy (charging, locked or held by a booking), "2" fault, "3" offline. */
    String pileState(JsonObject pile) {
        String fixed = s(pile, "state_id");
        if (!"0".equals(fixed)) return fixed;
        return user(pile) != null || holder(pile) != null ? "1" : "0";
    }

    JsonObject siteOut(JsonObject s, User u) {
        JsonObject o = s.deepCopy();
        o.remove("piles");
        o.remove("prices");
        o.remove("pics");
        int[][] n = new int[2][4]; // per pattern: total, free, booked, charging
        for (JsonElement e : s.getAsJsonArray("piles")) {
            JsonObject pile = e.getAsJsonObject();
            int[] c = n[i(pile, "pile_pattern") == 0 ? 0 : 1];
            c[0]++;
            if (!"0".equals(s(pile, "state_id"))) continue;
            if (holder(pile) != null) c[2]++;
            else if (user(pile) != null) c[3]++;
            else c[1]++;
        }
        String[] pre = {"quick_", ""};
        for (int k = 0; k < 2; k++) {
            o.addProperty(pre[k] + "total_qty", n[k][0]);
            o.addProperty(pre[k] + "ava_qty", n[k][1]);
            o.addProperty(pre[k] + "booking_qty", n[k][2]);
            o.addProperty(pre[k] + "not_booking_qty", i(s, "is_booking") == 1 ? 0 : n[k][1]);
            o.addProperty(pre[k] + "charging_qty", n[k][3]);
        }
        o.add("price_data", s.get("prices").deepCopy());
        o.addProperty("quick_price_data_price", d(price(s, 0), "price"));
        o.addProperty("slow_price_data_price", d(price(s, 1), "price"));
        JsonArray pics = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("pics")) pics.add(base + "img/" + e.getAsString());
        o.add("site_pic_urls", pics);
        o.addProperty("site_pic_url", pics.size() > 0 ? pics.get(0).getAsString() : "");
        o.addProperty("is_store", u != null && u.keep.contains(s(s, "site_id")) ? 1 : 0);
        o.addProperty("is_corporate_user", u != null && u.corporate_money > 0 ? 1 : 0);
        o.addProperty("aggregate_qty", 0);
        o.addProperty("is_aggregate", 0);
        return o;
    }

    static double dist(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, a = Math.sin((la2 - la1) * r / 2), b = Math.sin((lo2 - lo1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(la1 * r) * Math.cos(la2 * r) * b * b));
    }

    double dist(Map<String, String> p, JsonObject s) {
        return dist(num(p, "latitude", 31.23), num(p, "longitude", 121.47), d(s, "gd_latitude"), d(s, "gd_longitude"));
    }

    /** Sites in radius (metres, none when empty) with piles of pile_pattern, bookable when is_booking is 1. */
    List<JsonObject> filter(Map<String, String> p, User u) {
        double radius = num(p, "radius", 0);
        int pattern = (int) num(p, "pile_pattern", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : sites) {
            JsonObject o = siteOut(s, u);
            if (radius > 0 && dist(p, s) > radius) continue;
            if (pattern == 0 && i(o, "quick_total_qty") == 0 || pattern == 1 && i(o, "total_qty") == 0) continue;
            if (num(p, "is_booking", -1) == 1 && i(s, "is_booking") != 1) continue;
            list.add(o);
        }
        return list;
    }

    /** The map's sites; below zoom 12 the sites of an area come as one cluster at their centre. */
    List<JsonObject> listSites(Map<String, String> p, User u) {
        List<JsonObject> list = filter(p, u);
        if (num(p, "aggregation_level", 14) >= 12) return list;
        Map<String, JsonObject> clusters = new LinkedHashMap<>();
        for (JsonObject o : list) {
            JsonObject c = clusters.get(s(o, "area_id"));
            int piles = i(o, "total_qty") + i(o, "quick_total_qty");
            if (c == null) {
                c = o.deepCopy();
                c.addProperty("site_name", s(o, "areaName"));
                c.addProperty("is_aggregate", 1);
                c.addProperty("aggregate_qty", piles);
                c.addProperty("sites", 1);
                clusters.put(s(o, "area_id"), c);
                continue;
            }
            int k = i(c, "sites");
            c.addProperty("gd_latitude", (d(c, "gd_latitude") * k + d(o, "gd_latitude")) / (k + 1));
            c.addProperty("gd_longitude", (d(c, "gd_longitude") * k + d(o, "gd_longitude")) / (k + 1));
            c.addProperty("sites", k + 1);
            c.addProperty("aggregate_qty", i(c, "aggregate_qty") + piles);
        }
        return new ArrayList<>(clusters.values());
    }

    List<JsonObject> nearbySites(final Map<String, String> p, User u) {
        String name = p.get("site_name") == null ? "" : p.get("site_name").trim();
        int area = num(p, "radius", 0) > 0 ? -1 : (int) num(p, "area_id", -1); // a radius overrides the area
        String props = p.get("site_properties") == null ? "-1" : p.get("site_properties");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : filter(p, u)) {
            if (!s(o, "site_name").contains(name) && !s(o, "address").contains(name)) continue;
            if (area != -1 && i(o, "area_id") != area) continue;
            if ("1".equals(p.get("is_avaliable_only")) && i(o, "ava_qty") + i(o, "quick_ava_qty") == 0) continue;
            if ("1".equals(p.get("is_24hour_service")) && i(o, "is_24hour_service") != 1) continue;
            if (!"-1".equals(props) && !props.isEmpty() && !props.equals(s(o, "site_properties"))) continue;
            list.add(o);
        }
        final int sort = (int) num(p, "sort_type", 1);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                if (sort == 3) return Double.compare(cheapest(a), cheapest(b));
                if (sort == 1 && free(a) != free(b)) return free(b) - free(a);
                return Double.compare(dist(p, a), dist(p, b));
            }
        });
        return list;
    }

    static int free(JsonObject o) {
        return i(o, "ava_qty") + i(o, "quick_ava_qty") > 0 ? 1 : 0;
    }

    /** Lowest price of a kWh with its service fee (per-order fees counted once per 20 kWh). */
    static double cheapest(JsonObject o) {
        double best = Double.MAX_VALUE;
        for (JsonElement e : o.getAsJsonArray("price_data")) {
            JsonObject pr = e.getAsJsonObject();
            double service = i(pr, "service_price_type") == 0 ? d(pr, "service_price") / 20 : d(pr, "service_price");
            best = Math.min(best, d(pr, "price") + service);
        }
        return best;
    }

    /** The areas of the sites, nearest first. */
    List<JsonObject> areas(double lat, double lng) {
        final Map<Integer, Double> near = new HashMap<>();
        for (JsonObject s : sites) {
            double dd = dist(lat, lng, d(s, "gd_latitude"), d(s, "gd_longitude"));
            Double had = near.get(i(s, "area_id"));
            if (had == null || dd < had) near.put(i(s, "area_id"), dd);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("areas")) if (near.containsKey(i(e.getAsJsonObject(), "id"))) list.add(e.getAsJsonObject());
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(near.get(i(a, "id")), near.get(i(b, "id")));
            }
        });
        return list;
    }

    JsonObject shares(String title, String url) {
        List<Object> list = new ArrayList<>();
        String[] names = {"", "wechat", "moments", "qq", "weibo"};
        for (int t = 1; t <= 4; t++) list.add(obj("type", String.valueOf(t), "title", title, "url", url,
                "icon", base + "img/share_" + names[t] + ".png"));
        JsonObject o = new JsonObject();
        o.add("shareList", GSON.toJsonTree(list));
        return o;
    }

    // ---- charging

    /** Ends stale locks and bookings, and charges that reached their limit. */
    void tick() {
        long now = System.currentTimeMillis();
        for (Booking b : bookings.values()) if (b.state_id == 0 && leftSecs(b) <= 0) b.state_id = -2;
        for (Order o : orders.values()) {
            if (o.order_state == 0 && now - o.locked > LOCK_MS) o.order_state = -1;
            advance(o);
        }
    }

    static long leftSecs(Booking b) {
        return Math.max(0, (b.booking_time + b.keep_time * 1000L - System.currentTimeMillis()) / 1000);
    }

    Order order(Map<String, String> p, User u) {
        Order o = orders.get(p.get("order_no"));
        if (o == null || o.user != u) throw fail(-1, "订单不存在");
        return o;
    }

    Booking booking(String no, User u) {
        Booking b = bookings.get(no);
        if (b == null || b.user != u) throw fail(-1, "预约不存在");
        return b;
    }

    static Map<String, Object> unpaid(String orderNo, int siteId) {
        return obj("order_no", orderNo, "site_id", String.valueOf(siteId));
    }

    /** Refuses while the user has an unpaid or running order; -13 (booking) only when asked. */
    void checkOrders(User u) {
        for (Order o : orders.values()) {
            if (o.user != u) continue;
            if (o.order_state == 2) throw fail(-11, "您有未支付的订单，请先支付", unpaid(o.order_no, o.site_id));
            if (o.order_state == 1) throw fail(-12, "您有正在充电的订单", unpaid(o.order_no, o.site_id));
        }
    }

    Booking activeBooking(User u) {
        for (Booking b : bookings.values()) if (b.user == u && b.state_id == 0) return b;
        return null;
    }

    Object lock(String barcode, User u) {
        JsonObject site = null, pile = null;
        for (JsonObject s : sites)
            for (JsonElement e : s.getAsJsonArray("piles"))
                if (s(e.getAsJsonObject(), "barcode").equals(barcode)) {
                    site = s;
                    pile = e.getAsJsonObject();
                }
        if (pile == null) throw fail(-1, "未找到该充电桩，请核对桩编号");
        checkOrders(u);
        Booking b = activeBooking(u);
        if (b != null && b.site != site)
            throw fail(-14, "您在" + b.site_name + "有预约，请先前往或取消预约", unpaid(b.booking_order_no, b.site_id));
        Order own = user(pile);
        if (own != null && own.user == u && own.order_state == 0) return lockAnswer(own, u);
        if ("2".equals(s(pile, "state_id"))) throw fail(-1, "该充电桩故障，请选择其他充电桩");
        if ("3".equals(s(pile, "state_id"))) throw fail(-1, "该充电桩离线，请选择其他充电桩");
        Booking holder = holder(pile);
        if (own != null || holder != null && holder != b) throw fail(-1, "该充电桩正在使用中，请选择其他充电桩");
        for (Order o : orders.values()) if (o.user == u && o.order_state == 0) o.order_state = -1;
        Order o = new Order();
        o.order_no = "C" + (++seq);
        o.user = u;
        o.site = site;
        o.pile = pile;
        o.price = price(site, i(pile, "pile_pattern"));
        o.site_id = i(site, "site_id");
        o.site_name = s(site, "site_name");
        o.pile_id = i(pile, "pile_id");
        o.pile_name = s(pile, "pile_name");
        o.pile_pattern = i(pile, "pile_pattern");
        o.pile_interface = i(pile, "pile_interface");
        o.locked = System.currentTimeMillis();
        if (b != null) {
            b.state_id = 1;
            o.booking_order_no = b.booking_order_no;
            o.booking_time = b.booking_time;
            o.booking_money = b.booking_money;
            o.booking_pay_channel = b.pay_state == 1 ? b.channel : -1;
        }
        orders.put(o.order_no, o);
        okMessage = "锁定成功";
        return lockAnswer(o, u);
    }

    Object lockAnswer(Order o, User u) {
        JsonObject site = siteOut(o.site, u);
        String pre = o.pile_pattern == 0 ? "quick_" : "";
        return obj("site_id", o.site_id, "pile_id", o.pile_id, "pile_interface_id", o.pile_id, "pile_pattern",
                o.pile_pattern, "ava_qty", i(site, pre + "ava_qty"), "total_qty", i(site, pre + "total_qty"),
                "pile_name", o.pile_name, "pile_interface", s(o.pile, "pile_interface"), "address",
                s(o.site, "address"), "order_no", o.order_no, "is_store", i(site, "is_store"), "site_name",
                o.site_name, "park_id", s(o.pile, "park_id"), "is_corporate_user", i(site, "is_corporate_user"),
                "price", d(o.price, "price"), "service_price", d(o.price, "service_price"), "service_price_type",
                i(o.price, "service_price_type"), "company_id", 0, "is_connect", 1, "booking_price", o.booking_money);
    }

    Object startCharge(Order o, Map<String, String> p, User u) {
        if (o.order_state == 1) throw fail(-1, "该订单正在充电");
        if (o.order_state != 0) throw fail(-32, "该订单已结束，请重新扫码");
        if (!"0".equals(s(o.pile, "state_id"))) throw fail(-21, "充电桩未响应，请重试");
        int opType = (int) num(p, "op_type", 2);
        double limit = num(p, "limit_data", 0);
        if (opType != 2 && limit <= 0) throw fail(-1, "请输入充电限制");
        o.is_corporate_order = "1".equals(p.get("is_corporate_order")) ? 1 : 0;
        double balance = o.is_corporate_order == 1 ? u.corporate_money : u.money;
        double need = opType == 0 ? limit : MIN_BALANCE;
        if ("0".equals(p.get("need_validate")) ? balance <= 0 : balance < need)
            throw fail(-33, "账户余额不足" + r2(need) + "元，请先充值", obj("can_start", balance > 0 ? 1 : 0));
        double rate = d(o.pile, "power") / 3600; // kWh a second
        boolean perOrder = i(o.price, "service_price_type") == 0;
        double perKwh = d(o.price, "price") + (perOrder ? 0 : d(o.price, "service_price"));
        double full = (100 - SOC_START) / 100 * BATTERY_KWH / rate;
        double end = opType == 0 ? Math.max(0, limit - (perOrder ? d(o.price, "service_price") : 0)) / (rate * perKwh)
                : opType == 1 ? limit : opType == 3 ? limit / rate : full;
        o.endSecs = Math.min(end, full);
        o.order_state = 1;
        o.start_time = System.currentTimeMillis();
        okMessage = "开始充电";
        return progress(o);
    }

    void measure(Order o, double secs) {
        o.secs = secs;
        o.qty = r2(d(o.pile, "power") * secs / 3600);
        o.charge_money = r2(o.qty * d(o.price, "price"));
        o.service_money = r2(i(o.price, "service_price_type") == 0 ? d(o.price, "service_price")
                : o.qty * d(o.price, "service_price"));
        o.money = r2(o.charge_money + o.service_money + (o.booking_pay_channel < 0 ? o.booking_money : 0));
    }

    void advance(Order o) {
        if (o.order_state != 1) return;
        double secs = Math.min((System.currentTimeMillis() - o.start_time) / 1000.0, o.endSecs);
        measure(o, secs);
        if (secs >= o.endSecs) finish(o, o.start_time + (long) (o.endSecs * 1000));
    }

    void finish(Order o, long end) {
        measure(o, Math.min((end - o.start_time) / 1000.0, o.endSecs));
        o.end_time = end;
        o.order_state = o.money > 0 ? 2 : 3;
    }

    Map<String, Object> progress(Order o) {
        advance(o);
        double volt = o.pile_pattern == 0 ? 400 : 220;
        boolean on = o.order_state == 1;
        return obj("state_id", o.order_state, "soc", r2(SOC_START + o.qty / BATTERY_KWH * 100), "current",
                on ? r2(d(o.pile, "power") * 1000 / volt) : 0, "voltage", on ? volt : 0, "qty", o.qty,
                "money", o.charge_money, "service_money", o.service_money, "open_time", (int) o.secs,
                "remain_time", on ? (int) (o.endSecs - o.secs) : 0);
    }

    // ---- booking

    Object subscribe(Map<String, String> p, User u) {
        checkOrders(u);
        Booking had = activeBooking(u);
        if (had != null) throw fail(-13, "您已有一个预约", unpaid(had.booking_order_no, had.site_id));
        JsonObject site = site(p.get("site_id"));
        if (i(site, "is_booking") != 1) throw fail(-1, "该充电站不支持预约");
        int pattern = (int) num(p, "pile_pattern", -1), keep = (int) num(p, "keep_time", 0);
        if (keep <= 0) throw fail(-1, "请选择预约时长");
        JsonObject free = null;
        for (JsonElement e : site.getAsJsonArray("piles")) {
            JsonObject pile = e.getAsJsonObject();
            if (free == null && (pattern < 0 || i(pile, "pile_pattern") == pattern) && "0".equals(pileState(pile))) free = pile;
        }
        if (free == null) throw fail(-31, "暂无可预约的空闲桩");
        Booking b = new Booking();
        b.user = u;
        b.site = site;
        b.pile = free;
        b.booking_order_no = "B" + (++seq);
        b.site_id = i(site, "site_id");
        b.site_name = s(site, "site_name");
        b.address = s(site, "address");
        b.pile_id = i(free, "pile_id");
        b.pile_name = s(free, "pile_name");
        b.pile_pattern = i(free, "pile_pattern");
        b.keep_time = keep;
        b.booking_time = System.currentTimeMillis();
        b.booking_money = r2(d(price(site, b.pile_pattern), "booking_price") * keep / 3600);
        bookings.put(b.booking_order_no, b);
        okMessage = "预约成功";
        return b;
    }

    // ---- paying

    static int channel(Map<String, String> p) {
        String c = p.get("channel");
        if (!"0".equals(c) && !"3".equals(c) && !"6".equals(c)) throw fail(-1, "不支持的支付方式");
        return Integer.parseInt(c);
    }

    /** Balance ("6") pays at once; other channels get a charge object and wait for getPayResult. */
    Object pay(String orderNo, Payment pay, String subject) {
        if (pay.channel == 6) {
            boolean corporate = orders.containsKey(orderNo) && orders.get(orderNo).is_corporate_order == 1;
            if ((corporate ? pay.user.corporate_money : pay.user.money) < pay.amount)
                throw fail(-1, "账户余额不足，请充值或选择其他支付方式");
            if (corporate) pay.user.corporate_money = r2(pay.user.corporate_money - pay.amount);
            else pay.user.money = r2(pay.user.money - pay.amount);
            settle(orderNo, pay);
            okMessage = "支付成功";
            return obj("order_no", orderNo);
        }
        payments.put(orderNo, pay);
        // In this stub the credential holds only its object tag, whereas a Ping++ charge's
        // credential also carries the payment parameters for the chosen channel.
        Map<String, Object> charge = obj("id", "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24),
                "object", "charge", "created", String.valueOf(System.currentTimeMillis() / 1000), "orderNo", orderNo,
                "app", "app_stubserver", "channel", pay.channel == 0 ? "alipay" : "wx", "currency", "cny",
                "amount", (int) Math.round(pay.amount * 100), "clientIp", "127.0.0.1", "subject", subject,
                "body", subject + " " + orderNo, "livemode", false, "paid", false, "refunded", false,
                "credential", obj("object", "credential"));
        return obj("order_no", orderNo, "charge", charge);
    }

    void settle(String no, Payment pay) {
        Order o = orders.get(no);
        Booking b = bookings.get(no);
        Recharge r = recharges.get(no);
        if (o != null) {
            if (pay.coupon != null) {
                pay.coupon.used = true;
                o.coupon_money = r2(Math.min(pay.coupon.money, o.money));
            }
            o.balance_money = pay.channel == 6 ? pay.amount : 0;
            o.pay_channel = pay.channel;
            o.order_state = 3;
        } else if (b != null) {
            b.pay_state = 1;
            b.channel = pay.channel;
            for (Order x : orders.values()) if (no.equals(x.booking_order_no)) x.booking_pay_channel = pay.channel;
        } else if (r != null) {
            r.state_id = 2;
            r.lastup_dtme = System.currentTimeMillis();
            r.user.money = r2(r.user.money + r.total_recharge_money);
        }
    }

    void policy(Map<String, String> p, int code) {
        if (!s(data.getAsJsonObject("recharge"), "policy_id").equals(p.get("policy_id"))) throw fail(code, "该优惠活动已结束");
    }

    /** The bonus of the highest tier the amount reaches. */
    double bonus(double amount) {
        double bonus = 0;
        for (JsonElement e : data.getAsJsonObject("recharge").getAsJsonArray("tiers"))
            if (amount >= d(e.getAsJsonObject(), "recharge_money")) bonus = Math.max(bonus, d(e.getAsJsonObject(), "addition_money"));
        return bonus;
    }

    // ---- files

    byte[] image(String name) throws IOException {
        if (images.containsKey(name)) return images.get(name);
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 160, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update package named by checkAppUpdate: an archive holding its version. */
    byte[] updateFile() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(data.getAsJsonObject("app").toString().getBytes("UTF-8"));
        zip.close();
        return out.toByteArray();
    }

    // ---- small helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int size = (int) num(p, "page_size", 10), from = ((int) num(p, "current_page", 1) - 1) * size;
        if (size <= 0 || from < 0) throw fail(-1, "分页参数错误");
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static double num(Map<String, String> p, String k, double def) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw fail(-1, "参数错误: " + k);
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double d(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    static int i(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }
}
