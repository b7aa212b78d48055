/*
 * Stand-in for the ad SDK's report server: a plain HTTP server on loopback (the JDK's own). It
 * keeps the JSON body of each POST (DeviceReporter's device report) and answers it as
 * DeviceReporter reads a reply: the result code 0, under the key DeviceReporter reads it from.
 * It also keeps the path of every request, so an ad's tracking URLs can point here.
 */
package adreport;

import com.bykv.vk.openvk.component.video.a.b.a.c;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    private final HttpServer server;
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /** Listens on the port (0: a free one). */
    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<JSONObject> getReports() {
        return reports;
    }

    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        int status = 200;
        JSONObject reply = new JSONObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                reports.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                reply.put(c.c1637155647980dc(""), 0);
            } catch (JSONException e) {
                status = 400;
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
