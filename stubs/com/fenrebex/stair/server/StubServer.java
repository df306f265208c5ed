/*
 * Runs an in-memory HTTP server on the loopback address and a system-chosen port, answering every
 * request under PATH with a JSON object {code, msg, data}. handle reads the body as a JSON object,
 * strips PATH from the request path and, under the instance lock, passes the rest plus the token
 * header to dispatch, which reads and changes the user, code, token, order and feedback stores.
 * start must run before url, stop or any request; tests then read state back through codeFor,
 * user, orders and feedback, which take the same lock and return copies of the lists.
 */
package com.fenrebex.stair.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Stands in for the app's backend (everything under Constants.URL), which can't be had here.
 * Serves the same POST endpoints on loopback, keeping users, codes, tokens, orders and feedback
 * in memory. Every answer is {code, msg, data}: code 200 on success, 500 / 401 on refusal.
 * Point the app at it with {@code System.setProperty("stair.url", server.url())} before
 * Constants is loaded.
 */
public class StubServer {

    public static final String PATH = "/selfCalculator/app/";
    public static final String PERMANENT = "永久会员";

    public static class User {
        public final String phone;
        public String password;
        public String name;
        public String headPortraitPath = "";
        /** "" when not VIP, "永久会员", or a date yyyy-MM-dd. */
        public String vipExpirationTime = "";

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
            this.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }

        public boolean isVip() {
            return PERMANENT.equals(vipExpirationTime) || (!vipExpirationTime.isEmpty()
                    && !LocalDate.parse(vipExpirationTime).isBefore(LocalDate.now()));
        }
    }

    public static class Goods {
        public String id;
        public String name;
        public int type;
        public String price;
        public String originalPrice;

        public Goods(String id, String name, int type, String price, String originalPrice) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.price = price;
            this.originalPrice = originalPrice;
        }
    }

    public static class Order {
        public String orderNo, phone, goodsId, price;
        public int type, paymentMethod;
        public boolean paid;
    }

    public static class Feedback {
        /** "feedback" or "feedbackWithoutToken"; phone is null without a token. */
        public String endpoint, phone, content, version;
        public int type;
    }

    public static class Notice {
        public String id = "1";
        public String noticeContent = "";
        public int isEnable = 0;
    }

    public static class Version {
        public String gmtCreate = "2024-01-01 00:00:00";
        public String id = "1";
        public int versionNum = 12;
        public String version = "1.1.2";
        public String updateContent = "";
    }

    // Server data that tests may set.
    public final List<Goods> goods = new ArrayList<>(List.of(
            new Goods("9", "月度会员", 2, "12", "18"),
            new Goods("10", "年度会员", 2, "68", "98"),
            new Goods("2", PERMANENT, 2, "128", "198")));
    public volatile Notice notice = new Notice();
    public volatile Version lastVersion = new Version();
    public volatile String serviceInfo = "客服电话：400-000-0000\n工作时间：周一至周五 9:00-18:00";
    public volatile boolean adOpen = true;
    /** While set, every request fails with HTTP 503, as when the backend can't be reached. */
    public volatile boolean down;
    public volatile String partnerId = "1900000000";
    public volatile String signKey = "stub-sign-key";

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + PATH;
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        Object[] answer;
        // down is read once, before the lock, so the body's code and the HTTP status are both 503
        // for the same request even if the flag changes while it is handled.
        boolean failing = down;
        synchronized (this) {
            answer = failing ? no(503, "服务不可用") : dispatch(path, in, ex.getRequestHeaders().getFirst("token"));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", answer[0]);
        out.put("msg", answer[1]);
        out.put("data", answer[2]);
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(failing ? 503 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object[] dispatch(String path, JsonObject in, String token) {
        String phone = str(in, "phone");
        User me = token == null ? null : users.get(tokens.get(token));
        switch (path) {
            case "stair/registerCode":
            case "stair/forgetCode": {
                boolean register = path.equals("stair/registerCode");
                if (phone == null || phone.isEmpty()) return no(500, "请输入手机号");
                if (register && users.containsKey(phone)) return no(500, "该手机号已注册");
                if (!register && !users.containsKey(phone)) return no(500, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("[StubServer] SMS code for " + phone + ": " + code);
                return ok("验证码已发送", null);
            }
            case "stair/register":
            case "stair/forgetPassword": {
                boolean register = path.equals("stair/register");
                String code = codes.get(phone);
                if (code == null || !code.equals(str(in, "phoneCode"))) return no(500, "验证码错误");
                if (register && users.containsKey(phone)) return no(500, "该手机号已注册");
                if (!register && !users.containsKey(phone)) return no(500, "该手机号未注册");
                codes.remove(phone);
                if (register) {
                    users.put(phone, new User(phone, str(in, "password")));
                    return ok("注册成功", null);
                }
                users.get(phone).password = str(in, "password");
                return ok("密码修改成功", null);
            }
            case "stair/login": {
                User u = users.get(phone);
                if (u == null || !Objects.equals(u.password, str(in, "password"))) return no(500, "账号或密码错误");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, phone);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", t);
                return ok("登录成功", data);
            }
            case "stair/getUserInfo": {
                if (me == null) return no(401, "登录已失效，请重新登录");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("phone", me.phone);
                data.put("name", me.name);
                data.put("isVip", me.isVip() ? 1 : 0);
                data.put("headPortraitPath", me.headPortraitPath);
                data.put("vipExpirationTime", me.isVip() ? me.vipExpirationTime : "");
                return ok("获取成功", data);
            }
            case "stair/logOff": {
                if (me == null) return no(401, "登录已失效，请重新登录");
                users.remove(me.phone);
                codes.remove(me.phone);
                tokens.values().removeIf(me.phone::equals);
                return ok("注销成功", null);
            }
            case "goods/getGoodsList": {
                int type = in.has("type") ? in.get("type").getAsInt() : 2;
                List<Goods> list = new ArrayList<>();
                for (Goods g : goods) if (g.type == type) list.add(g);
                return ok("获取成功", list);
            }
            case "goods/openVip": {
                if (me == null) return no(401, "登录已失效，请重新登录");
                Goods g = null;
                for (Goods x : goods) if (x.id.equals(str(in, "id"))) g = x;
                if (g == null) return no(500, "商品不存在");
                Order o = new Order();
                o.orderNo = UUID.randomUUID().toString().replace("-", "");
                o.phone = me.phone;
                o.goodsId = g.id;
                o.price = g.price;
                o.type = in.has("type") ? in.get("type").getAsInt() : g.type;
                o.paymentMethod = in.has("paymentMethod") ? in.get("paymentMethod").getAsInt() : 0;
                orders.add(o);
                if (o.paymentMethod == 0) {
                    String order = "out_trade_no=" + o.orderNo + "&total_amount=" + g.price + "&subject=" + g.name;
                    return ok("下单成功", order + "&sign=" + sign(order));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("partnerId", partnerId);
                data.put("prepayId", o.orderNo);
                data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", sign("partnerId=" + partnerId + "&prepayId=" + o.orderNo
                        + "&nonceStr=" + data.get("nonceStr") + "&timestamp=" + data.get("timestamp")));
                return ok("下单成功", data);
            }
            case "feedback":
            case "feedbackWithoutToken": {
                if (path.equals("feedback") && me == null) return no(401, "登录已失效，请重新登录", "登录已失效，请重新登录");
                String content = str(in, "content");
                if (content == null || content.isBlank()) return no(500, "请输入反馈内容", "请输入反馈内容");
                Feedback f = new Feedback();
                f.endpoint = path;
                f.phone = me == null ? null : me.phone;
                f.content = content;
                f.type = in.has("type") ? in.get("type").getAsInt() : 0;
                f.version = str(in, "version");
                feedbacks.add(f);
                return ok("提交成功", "感谢您的反馈，我们会尽快处理");
            }
            case "stair/notice/getNotice":
                return ok("获取成功", notice);
            case "stair/version/getLastVersion":
                return ok("获取成功", lastVersion);
            case "getCustomerServiceInfo":
                return ok("获取成功", serviceInfo);
            case "isStairAdOpen":
                return ok("获取成功", adOpen);
            default:
                return no(404, "接口不存在");
        }
    }

    private String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text + "&key=" + signKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[]{200, msg, data};
    }

    private static Object[] no(int code, String msg) {
        return no(code, msg, null);
    }

    private static Object[] no(int code, String msg, Object data) {
        return new Object[]{code, msg, data};
    }
}
