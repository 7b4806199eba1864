package cloud;

import com.sun.net.httpserver.HttpServer;

/** Part of the cloud stand-in (see CloudServer): placeholder, filled in by its own work. */
final class ServerInfoApi {
    private ServerInfoApi() {
    }

    static void register(HttpServer server) {
    }
}
