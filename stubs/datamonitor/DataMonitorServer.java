// Stand-in for the data-monitor server that DataUploader posts events to; it runs in-process on a free local port.
package datamonitor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMonitorServer {
    public static final String UPLOAD_PATH = "/data/v2/android/upload";

    private final HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();

    private DataMonitorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(UPLOAD_PATH, this::upload);
    }

    public static DataMonitorServer start() throws IOException {
        DataMonitorServer monitor = new DataMonitorServer();
        monitor.server.start();
        return monitor;
    }

    public String uploadUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + UPLOAD_PATH;
    }

    /** The JSON bodies received so far, in order. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JSONObject event;
            try {
                event = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            int count;
            synchronized (this) {
                received.add(event);
                count = received.size();
            }
            byte[] answer = ("{\"received\":" + count + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        } finally {
            exchange.close();
        }
    }
}
