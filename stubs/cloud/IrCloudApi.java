package cloud;

import com.sun.net.httpserver.HttpServer;

/** Part of the cloud stand-in (see CloudServer): placeholder, filled in by its own work. */
final class IrCloudApi {
    private IrCloudApi() {
    }

    static void register(HttpServer server) {
    }
}
