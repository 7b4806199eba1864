package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the vendor's cloud (HTTP), which commands the gateways and can't be had here: a small HTTP server on
 * the loopback that answers the requests the app makes, computing each answer from what the app sends and from the
 * com.gl stand-in's model. start() runs it and sets the setting (SETTING, "host:port") that makes the app's HTTP
 * client (utils.OkHttpUtil) send its cloud requests here, with their paths and queries.
 */
public final class CloudServer {
    /** The system property that utils.OkHttpUtil reads: the address its cloud requests go to. */
    public static final String SETTING = "sylarex.cloud";
    private static HttpServer server;

    private CloudServer() {
    }

    /**
     * Starts the server once (in this class loader: each Robolectric sandbox runs its own, on its own com.gl model) and
     * points the app's cloud requests at it, on every call, so the setting never names another sandbox's server;
     * returns its address ("host:port").
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            // The app hands the server's port (from server info) to the SDK as a short: a free port below 32768.
            for (int port = 20000 + new Random().nextInt(10000); server == null; port++) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                } catch (BindException e) {
                    // taken: the next one
                }
            }
            ServerInfoApi.register(server);
            WidgetApi.register(server);
            IrCloudApi.register(server);
            server.start();
        }
        String address = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SETTING, address);
        return address;
    }

    /** The query's parameters, decoded, in their order. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
