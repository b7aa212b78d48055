/*
 * Stand-in for the MK account and game server that the MK overseas SDK posts to: a plain HTTP
 * server on loopback (the JDK's own) that keeps accounts, surveys and Google orders in memory
 * and answers each endpoint the SDK calls with {"error": n, "data": ...} computed from the request.
 * Every post must carry a valid sign: the lower-case hex md5 of the values of all other fields in
 * ascending key order, followed by the game key (the game secret for the /order/ paths). It also
 * serves the pages the replies link to (policy, communities, surveys; opening a survey page
 * completes that survey). Accounts named in the system property
 * mk.suspended (uuids or device ids, comma separated) or passed to suspend() answer as suspended.
 * It also receives the analytics posts (/sync) and prints each record. A Google receipt, paid or
 * reported for restore, must match a known order and is refused when seen before.
 * A login's token lasts for the seconds that the system property mk.session gives (unset: for
 * ever); after that the account must sign in again, and /login/hw answers that the login expired.
 */
package mkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MKServer {
    private static final long DAY = 24 * 60 * 60;
    private static final List<String> POLICY_LANGUAGES = Arrays.asList("EN", "FT", "JA", "KO");
    // product_type "1" is an in-app product, "3" a subscription
    private static final String[][] PRODUCTS = {{"1", "gem_100"}, {"3", "vip_month"}};
    private static final String[] COMMUNITIES = {"Facebook", "Discord"};
    // a 16x16 orange square, the icon of every survey gift
    private static final byte[] ICON = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4ukGBJMQwqmFUw/DVAACousUQqfOVegAAAABJRU5ErkJggg==");

    private static class Account {
        String uuid;
        String token;
        String deviceId;
        int type;
        long loginTime;
        TreeMap<Integer, String> bound = new TreeMap<>();
    }

    private static class Survey {
        int id;
        long deadline;
        String[] gifts;

        Survey(int id, long deadline, String... gifts) {
            this.id = id;
            this.deadline = deadline;
            this.gifts = gifts;
        }
    }

    private static class Order {
        String id;
        String token;
        String productId;
        String receiptOrderId;
    }

    private final String gameId;
    private final String gameKey;
    private final String gameSecret;
    private final HttpServer server;
    private final Map<String, Account> accountsByUuid = new HashMap<>();
    private final Map<String, Account> accountsByDevice = new HashMap<>();
    private final Map<String, Account> accountsByIdentity = new HashMap<>();
    private final Map<String, Long> suspended = new HashMap<>();
    private final List<Survey> surveys = new ArrayList<>();
    private final Map<String, Long> completedSurveys = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextUuid = 10000001;
    /** What the analytics receiver got, as "type event properties". */
    public final List<String> analyticsEvents = new CopyOnWriteArrayList<>();

    public MKServer(int port, String gameId, String gameKey, String gameSecret) throws IOException {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.gameSecret = gameSecret;
        long now = now();
        surveys.add(new Survey(1, now + 3 * DAY, "gem", "100"));
        surveys.add(new Survey(2, now + 7 * DAY, "gem", "50", "coin", "1000"));
        String marked = System.getProperty("mk.suspended", "");
        for (String id : marked.split(",")) {
            if (id.trim().length() > 0) {
                suspend(id.trim());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Marks the account with this uuid, or the account of this device id, as suspended. */
    public synchronized void suspend(String uuidOrDeviceId) {
        suspended.put(uuidOrDeviceId, now());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (path.equals("/sync")) {
                    analytics(body);
                    send(exchange, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject reply = answer(path, parseForm(body));
                System.out.println("MKServer " + path + " -> error " + reply.optInt("error"));
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                page(exchange, path, parseForm(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The analytics receiver (/sync): each record of a ThinkingData post is printed and kept. */
    private void analytics(String body) throws JSONException {
        JSONArray data = new JSONObject(body).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject record = data.getJSONObject(i);
            String event = record.optString("type") + " " + record.optString("event") + " " + record.optJSONObject("properties");
            analyticsEvents.add(event);
            System.out.println("MKServer analytics " + event);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String secret = path.startsWith("/order/") ? gameSecret : gameKey;
        if (!sign(form, secret).equals(form.get("sign"))) {
            return error(1, "bad sign");
        }
        if (!gameId.equals(form.get("game_id"))) {
            return error(2, "unknown game_id");
        }
        switch (path) {
            case "/device/active":
                return ok(new JSONObject().put("device", form.get("device")));
            case "/login/android/hwinits":
                return ok(settings());
            case "/login/hwStandAlone":
                return touristLogin(form.get("device_id"));
            case "/login/hw": {
                Account account = account(form);
                return account == null ? error(4, "invalid or expired uuid and token") : ok(accountData(login(account)));
            }
            case "/login/hwThirdAccount":
                return thirdLogin(form.get("open_id"), form.get("token"), form.get("type"));
            case "/login/hwBindThirdAccount":
                return bind(account(form), form.get("open_id"), form.get("third_token"), form.get("bind_type"));
            case "/message/hw/bindToken": {
                Account account = account(form);
                if (account == null || empty(form.get("deviceToken"))) {
                    return error(4, "invalid uuid, token or deviceToken");
                }
                return ok(new JSONObject());
            }
            case "/survey/isOpen":
            case "/survey/getSurvey":
            case "/survey/getOldSurvey":
                return survey(path, form);
            case "/order/google/add":
                return addOrder(form);
            case "/order/google/pay":
                return verifyOrder(form);
            case "/order/google/reportReceipt":
                return reportReceipt(form);
            default:
                return error(404, "unknown path " + path);
        }
    }

    private JSONObject settings() throws JSONException {
        JSONArray products = new JSONArray();
        for (String[] product : PRODUCTS) {
            products.put(new JSONObject().put("product_type", product[0]).put("product_id", product[1]));
        }
        JSONArray thirdLogin = new JSONArray();
        for (String provider : new String[]{"google", "facebook"}) {
            thirdLogin.put(new JSONObject().put("provider", provider).put("appid", gameId + "-" + provider).put("open", 1));
        }
        JSONArray communities = new JSONArray();
        for (String name : COMMUNITIES) {
            communities.put(new JSONObject().put("open", 1).put("name", name)
                    .put("url", getBaseUrl() + "/community/" + name.toLowerCase() + ".html"));
        }
        return new JSONObject()
                .put("game_cfg", new JSONObject().put("company_entity", "1").put("current_timestamp", System.currentTimeMillis()))
                .put("game_product", products)
                .put("game_other_cfg", new JSONObject().put("third_login", thirdLogin)
                        .put("user_policy", getBaseUrl() + "/policy.html").put("user_policy_open", 1))
                .put("game_community", communities);
    }

    private JSONObject touristLogin(String deviceId) throws JSONException {
        if (empty(deviceId)) {
            return error(3, "device_id missing");
        }
        Account account = accountsByDevice.get(deviceId);
        boolean isNew = account == null;
        if (isNew) {
            account = newAccount();
            account.deviceId = deviceId;
            accountsByDevice.put(deviceId, account);
        }
        return ok(accountData(login(account)).put("isNew", isNew ? 1 : 0));
    }

    private JSONObject thirdLogin(String openId, String thirdToken, String type) throws JSONException {
        if (empty(openId) || empty(thirdToken) || !("1".equals(type) || "2".equals(type))) {
            return error(3, "open_id, token or type missing");
        }
        Account account = accountsByIdentity.get(type + ":" + openId);
        boolean isNew = account == null;
        if (isNew) {
            account = newAccount();
            account.bound.put(Integer.parseInt(type), openId);
            accountsByIdentity.put(type + ":" + openId, account);
        }
        account.type = Integer.parseInt(type);
        return ok(accountData(login(account)).put("isNew", isNew ? 1 : 0));
    }

    private JSONObject bind(Account account, String openId, String thirdToken, String type) throws JSONException {
        if (account == null) {
            return error(4, "invalid uuid or token");
        }
        if (empty(openId) || empty(thirdToken) || !("1".equals(type) || "2".equals(type))) {
            return error(3, "open_id, third_token or bind_type missing");
        }
        int bindType = Integer.parseInt(type);
        Account owner = accountsByIdentity.get(type + ":" + openId);
        String boundId = account.bound.get(bindType);
        if ((owner != null && owner != account) || (boundId != null && !boundId.equals(openId))) {
            return error(11, "already bound");
        }
        account.bound.put(bindType, openId);
        accountsByIdentity.put(type + ":" + openId, account);
        if (account.type == 0) {
            account.type = bindType;
        }
        return ok(accountData(login(account)).put("third_identifier", openId));
    }

    private JSONObject survey(String path, Map<String, String> form) throws JSONException {
        if (!accountsByUuid.containsKey(form.get("uuid"))) {
            return error(4, "unknown uuid");
        }
        String player = form.get("uuid") + "/" + form.get("server_id") + "/" + form.get("role_id");
        JSONArray open = new JSONArray();
        JSONArray done = new JSONArray();
        for (Survey survey : surveys) {
            JSONArray gifts = new JSONArray();
            for (int i = 0; i < survey.gifts.length; i += 2) {
                gifts.put(new JSONObject().put("icon_url", getBaseUrl() + "/icon/" + survey.gifts[i] + ".png")
                        .put("gift_num", survey.gifts[i + 1]));
            }
            Long completed = completedSurveys.get(player + "/" + survey.id);
            if (completed != null) {
                done.put(new JSONObject().put("complete_time", date(completed)).put("gift_content", gifts));
            } else if (survey.deadline > now()) {
                String url = getBaseUrl() + "/survey/" + survey.id + ".html?uuid=" + encode(form.get("uuid"))
                        + "&server_id=" + encode(form.get("server_id")) + "&role_id=" + encode(form.get("role_id"));
                open.put(new JSONObject().put("countdown", String.valueOf(survey.deadline - now()))
                        .put("survey_url", url).put("gift_content", gifts));
            }
        }
        if (path.endsWith("isOpen")) {
            return ok(new JSONObject().put("is_open", open.length() > 0 ? 1 : 0));
        }
        return path.endsWith("getSurvey") ? ok(new JSONObject().put("survey", open)) : ok(done);
    }

    private JSONObject addOrder(Map<String, String> form) throws JSONException {
        String productId = form.get("product_id");
        if (productType(productId) == null) {
            return error(3, "unknown product_id " + productId);
        }
        Order order = new Order();
        order.id = "MK" + now() + (orders.size() + 1);
        order.token = UUID.randomUUID().toString().replace("-", "");
        order.productId = productId;
        orders.put(order.id, order);
        return ok(new JSONObject().put("order_id", order.id).put("order_token", order.token));
    }

    private JSONObject verifyOrder(Map<String, String> form) throws JSONException {
        JSONObject receipt = receipt(form);
        if (receipt == null) {
            return error(5, "bad receipt_data");
        }
        // the startup re-check sends no order_id; the MK order id also rides in obfuscatedAccountId
        String orderId = empty(form.get("order_id")) ? receipt.optString("obfuscatedAccountId") : form.get("order_id");
        Order order = orders.get(orderId);
        if (order == null || !order.productId.equals(receipt.optString("productId"))
                || (!empty(form.get("order_token")) && !order.token.equals(form.get("order_token")))) {
            return error(5, "no order " + orderId + " for this receipt");
        }
        if (!"1".equals(form.get("status")) || empty(receipt.optString("orderId"))) {
            return error(5, "purchase not completed");
        }
        return paid(order, receipt);
    }

    /** The Google receipt a post carries as JSON in receipt_data; null when it is not JSON. */
    private static JSONObject receipt(Map<String, String> form) {
        try {
            return new JSONObject(form.getOrDefault("receipt_data", ""));
        } catch (JSONException e) {
            return null;
        }
    }

    /** A subscription receipt reported for restore: checked against its order like a payment. */
    private JSONObject reportReceipt(Map<String, String> form) throws JSONException {
        Account account = account(form);
        if (account == null) {
            return error(4, "invalid uuid or token");
        }
        JSONObject receipt = receipt(form);
        if (receipt == null) {
            return error(5, "bad receipt_data");
        }
        if (!"3".equals(productType(receipt.optString("productId"))) || empty(receipt.optString("purchaseToken"))) {
            return error(5, "not a subscription receipt");
        }
        Order order = orders.get(receipt.optString("obfuscatedAccountId"));
        if (order == null || !order.productId.equals(receipt.optString("productId")) || empty(receipt.optString("orderId"))) {
            return error(5, "no order for this receipt");
        }
        return paid(order, receipt);
    }

    /** Records the receipt as its order's payment; a receipt seen before, or a second one for the order, is refused. */
    private JSONObject paid(Order order, JSONObject receipt) throws JSONException {
        String receiptOrderId = receipt.optString("orderId");
        for (Order other : orders.values()) {
            if (receiptOrderId.equals(other.receiptOrderId)) {
                return error(5, "receipt already used by order " + other.id);
            }
        }
        if (order.receiptOrderId != null) {
            return error(5, "order " + order.id + " already paid");
        }
        order.receiptOrderId = receiptOrderId;
        return ok(new JSONObject().put("order_id", order.id));
    }

    private void page(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String title = null;
        if (path.equals("/policy.html")) {
            title = "Privacy policy";
        } else if (path.startsWith("/policy/") && POLICY_LANGUAGES.contains(path.substring(8).replace(".html", ""))) {
            title = "Privacy policy (" + path.substring(8, 10) + ")";
        } else if (path.startsWith("/community/") && path.endsWith(".html")) {
            for (String name : COMMUNITIES) {
                if (path.equals("/community/" + name.toLowerCase() + ".html")) {
                    title = name + " community";
                }
            }
        } else if (path.startsWith("/survey/") && path.endsWith(".html")) {
            String id = path.substring(8, path.length() - 5);
            for (Survey survey : surveys) {
                if (String.valueOf(survey.id).equals(id) && accountsByUuid.containsKey(query.get("uuid"))) {
                    String player = query.get("uuid") + "/" + query.get("server_id") + "/" + query.get("role_id");
                    completedSurveys.putIfAbsent(player + "/" + id, now());
                    title = "Survey " + id + ": thank you, your answers are recorded";
                }
            }
        } else if (path.startsWith("/icon/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", ICON);
            return;
        }
        if (title == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>Game " + gameId + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Account newAccount() {
        Account account = new Account();
        account.uuid = String.valueOf(nextUuid++);
        accountsByUuid.put(account.uuid, account);
        return account;
    }

    private Account login(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.loginTime = now();
        return account;
    }

    /** The account whose uuid and unexpired token the form carries, or null. */
    private Account account(Map<String, String> form) {
        Account account = accountsByUuid.get(form.get("uuid"));
        long session = Long.getLong("mk.session", 0);
        return account != null && account.token.equals(form.get("token"))
                && (session <= 0 || now() - account.loginTime < session) ? account : null;
    }

    private JSONObject accountData(Account account) throws JSONException {
        String identifier = account.bound.getOrDefault(account.type, "");
        JSONObject data = new JSONObject()
                .put("uuid", account.uuid)
                .put("token", account.token)
                .put("showName", "MK" + account.uuid)
                .put("displayName", account.type == 0 ? "Guest" + account.uuid : identifier)
                .put("third_login_type", account.type)
                .put("bind_third_login_type", new JSONArray(account.bound.keySet()))
                .put("third_identifier", identifier);
        Long since = suspended.containsKey(account.uuid) ? suspended.get(account.uuid)
                : account.deviceId != null ? suspended.get(account.deviceId) : null;
        if (since == null) {
            return data.put("isSuspend", 0);
        }
        return data.put("isSuspend", 1).put("suspendTime", date(since))
                .put("suspendReason", "Breach of the terms of service")
                .put("note", "Contact customer service to appeal.");
    }

    private static String productType(String productId) {
        for (String[] product : PRODUCTS) {
            if (product[1].equals(productId)) {
                return product[0];
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("error", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("error", code).put("msg", msg);
    }

    /** md5, in lower-case hex, of the values of every field but sign in ascending key order, then secret. */
    private static String sign(Map<String, String> form, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(field.getValue());
            }
        }
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text != null && text.length() > 0) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static boolean empty(String text) {
        return text == null || text.length() == 0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
