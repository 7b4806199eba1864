package cloud;

import com.sun.net.httpserver.HttpServer;

/** Part of the cloud stand-in (see CloudServer): placeholder, filled in by its own work. */
final class WidgetApi {
    private WidgetApi() {
    }

    static void register(HttpServer server) {
    }
}
