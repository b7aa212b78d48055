/*
 * Stand-in for the community servers that the community SDK (com.navercorp.nng) calls: a plain
 * HTTP server on loopback (the JDK's own). Under /nng/ it answers the API calls in the NNG
 * envelope {"content": ...}, computing each reply from the request: a lounge's home banners (feed
 * banners whose ids and page URLs follow from the lounge id, a quick menu and an in-game menu) and
 * the feed an article id stands for. Every API call must be signed as the mac.* stand-in signs it
 * (msgpad and md, under the key given here), else it answers 401 with an ErrorResponse. Under
 * /web/, /cafe/ and /moot/ it serves the pages those URLs name; a community web page also has the
 * parts the SDK's web views answer (WEB_PARTS).
 */
package nngserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mac.manager.MACManager;

public class NNGServer {
    private static final Pattern BANNERS = Pattern.compile("/nng/lounges/([^/]+)/banners");
    private static final Pattern FEED_ID = Pattern.compile("/nng/lounges/([^/]+)/articles/(\\d+)/feed");
    private static final Pattern SIGNATURE = Pattern.compile("(?:^|&)msgpad=(\\d+)&md=([A-Za-z0-9_-]+)$");
    private static final String[] IN_GAME_MENUS = {"shop", "event", "mail"};

    /** A community page's scripts and links: dialogs, a call, the SDK's close, a log-out and a file input. */
    public static final String WEB_PARTS = "<p><button onclick=\"alert('Saved.')\">alert</button>"
            + " <button onclick=\"document.title = confirm('Leave the lounge?')\">confirm</button>"
            + " <button onclick=\"document.title = prompt('Your nickname?', '')\">prompt</button></p>"
            + "<p><a id=\"call\" href=\"tel:+15550100\">call</a> <a id=\"close\" href=\"glink://close\">close</a>"
            + " <a id=\"logout\" href=\"http://game.portal.example/inapp_lounge#logout\">log out</a></p>"
            + "<p><input type=\"file\" accept=\"image/*\" onchange=\"document.title = this.files[0].name\"></p>";

    private final HttpServer server;
    private final Mac mac;

    /** Port 0 takes a free one; key is the URL-signing key the SDK uses. */
    public NNGServer(int port, String key) throws Exception {
        mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/nng/", this::api);
        server.createContext("/web/", this::page);
        server.createContext("/cafe/", this::page);
        server.createContext("/moot/", this::page);
        server.createContext("/jackpot/", this::jackpot);
        jackpotBusy = Integer.getInteger("nng.jackpot.busy", 0);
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

    /** The lounge's first feed id: every lounge has its own run of feeds. */
    public static long firstFeed(String loungeId) {
        return 1000 + Math.floorMod(loungeId.hashCode(), 9000) * 10L;
    }

    private void api(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (!signed("http://" + host + uri.getRawPath(), uri.getRawQuery())) {
            reply(exchange, 401, "{\"errorCode\":1001,\"errorMessage\":\"The request is not signed.\"}", "application/json");
            return;
        }
        Matcher m;
        if ((m = BANNERS.matcher(path)).matches()) {
            reply(exchange, 200, "{\"content\":" + banners(m.group(1), "http://" + host + "/web/") + "}", "application/json");
        } else if ((m = FEED_ID.matcher(path)).matches()) {
            // an article's feed: the lounge's feed run, offset by the article number
            long feed = firstFeed(m.group(1)) + Long.parseLong(m.group(2)) % 10;
            reply(exchange, 200, "{\"content\":{\"feedId\":" + feed + "}}", "application/json");
        } else if (!posting(exchange, path, host)) {
            reply(exchange, 404, "{\"errorCode\":1004,\"errorMessage\":\"No such API: " + path + "\"}", "application/json");
        }
    }

    /** Three feed pages in the main pager, then a quick menu (board) and an in-game menu. */
    private static String banners(String loungeId, String web) {
        long feed = firstFeed(loungeId);
        StringBuilder main = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            main.append(i == 0 ? "" : ",").append("{\"landing\":\"FEED\",\"feedId\":").append(feed + i)
                    .append(",\"url\":\"").append(web).append("lounges/").append(loungeId).append("/feeds/").append(feed + i).append("\"}");
        }
        String menu = IN_GAME_MENUS[Math.floorMod(loungeId.hashCode(), IN_GAME_MENUS.length)];
        String sub = "{\"landing\":\"QUICK_MENU\",\"quickMenuId\":" + (feed / 10) + "},"
                + "{\"landing\":\"INGAME_MENU\",\"aosScheme\":\"" + menu + "\"}";
        return "{\"layoutType\":\"PORTRAIT\",\"templateType\":\"DUAL\",\"banners\":["
                + "{\"bannerType\":\"IMAGE_DUAL_MAIN\",\"bannerItems\":[" + main + "]},"
                + "{\"bannerType\":\"IMAGE_DUAL_SUB\",\"bannerItems\":[" + sub + "]}]}";
    }

    /** Whether the query ends with the msgpad and md that sign the URL before them. */
    private boolean signed(String url, String query) {
        if (query == null) return false;
        Matcher m = SIGNATURE.matcher(query);
        if (!m.find()) return false;
        String rest = query.substring(0, m.start());
        String unsigned = rest.isEmpty() ? url : url + "?" + rest;
        synchronized (mac) {
            return MACManager.sign(mac, unsigned, m.group(1)).equals(m.group(2));
        }
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        reply(exchange, 200, "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1>"
                + (path.startsWith("/web/") ? WEB_PARTS : "") + "</body></html>", "text/html");
    }

    private static void reply(HttpExchange exchange, int code, String body, String type) throws IOException {
        System.out.println("NNGServer " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + code);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Posting and logs: the photo server (POST /nng/photos, one multipart "file" part each), feed
    // writing (POST /nng/lounges/{id}/feeds, whose photos must be ones uploaded here) and the Jackpot
    // log collector (POST /jackpot/log...), which answers code 2 ("send again") while it is busy:
    // for the first -Dnng.jackpot.busy=N requests.
    private static final Pattern FEEDS = Pattern.compile("/nng/lounges/([^/]+)/feeds");
    private final List<String> photos = new CopyOnWriteArrayList<>();
    private final List<String> feeds = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private int jackpotBusy;

    /** The uploaded photos' URLs, the written feeds and the received logs (JSON), in order. */
    public List<String> getPhotos() {
        return photos;
    }

    public List<String> getFeeds() {
        return feeds;
    }

    public List<String> getLogs() {
        return logs;
    }

    private boolean posting(HttpExchange exchange, String path, String host) throws IOException {
        Matcher m = FEEDS.matcher(path);
        if (path.equals("/nng/photos") && exchange.getRequestMethod().equals("POST")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("(?s)Content-Disposition: form-data; name=\"file\"; filename=\"([^\"]*)\".*?\r\n\r\n(.*?)\r\n--"
                    + Pattern.quote(type.replaceAll(".*boundary=", ""))).matcher(body);
            if (!file.find() || file.group(2).isEmpty()) {
                reply(exchange, 400, "{\"errorCode\":1400,\"errorMessage\":\"No photo file.\"}", "application/json");
                return true;
            }
            String url = "http://" + host + "/photos/" + (photos.size() + 1) + "/" + file.group(1);
            photos.add(url);
            System.out.println("NNGServer photo " + url + " (" + file.group(2).length() + " bytes)");
            reply(exchange, 200, "{\"content\":{\"url\":\"" + url + "\"}}", "application/json");
        } else if (m.matches() && exchange.getRequestMethod().equals("POST")) {
            String feed = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (JsonElement content : JsonParser.parseString(feed).getAsJsonObject().getAsJsonArray("contents")) {
                JsonObject item = content.getAsJsonObject();
                if (item.get("contentType").getAsString().equals("PHOTO")
                        && !photos.contains(item.getAsJsonObject("content").get("url").getAsString())) {
                    reply(exchange, 400, "{\"errorCode\":1401,\"errorMessage\":\"No such photo.\"}", "application/json");
                    return true;
                }
            }
            feeds.add(feed);
            System.out.println("NNGServer feed " + feeds.size() + " in lounge " + m.group(1) + ": " + feed);
            reply(exchange, 201, "", "application/json");
        } else {
            return false;
        }
        return true;
    }

    private void jackpot(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (logs) {
            if (jackpotBusy > 0) {
                jackpotBusy--;
                System.out.println("NNGServer log collector busy: code 2, " + body.getAsJsonArray("logs").size() + " logs not taken");
                reply(exchange, 200, "{\"code\":2,\"message\":\"busy, send again\"}", "application/json");
                return;
            }
            for (JsonElement log : body.getAsJsonArray("logs")) {
                logs.add(log.toString());
                System.out.println("NNGServer log " + log + " from " + body.getAsJsonObject("common").get("device_id"));
            }
        }
        reply(exchange, 200, "{\"code\":0,\"message\":\"ok\"}", "application/json");
    }
}
