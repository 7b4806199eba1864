package cloud;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.gl.Cloud;
import com.gl.LanguageType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;


/**
 * Part of the cloud stand-in (see CloudServer): the app's config requests. Server info and the app settings (the IR
 * code cloud's address) name this server (its address and port, for the UDP and the TCP port alike: the gateways'
 * server is the com.gl stand-in in the app's own process, which connects nowhere); the language list is the
 * languages com.gl.LanguageType has; the firmware changelog lists the versions that the hosts of a sub type run or
 * are offered in the com.gl model, and for type 1 and 2 (the app) the app's own release, read from its package.
 */
final class ServerInfoApi {
    private ServerInfoApi() {
    }

    static void register(HttpServer server) {
        server.createContext("/cloudcode/server_info.php", exchange -> {
            JsonObject info = new JsonObject();
            info.addProperty("host", exchange.getLocalAddress().getAddress().getHostAddress());
            info.addProperty("port", exchange.getLocalAddress().getPort());
            info.addProperty("tcp_port", exchange.getLocalAddress().getPort());
            CloudServer.send(exchange, 200, info.toString());
        });
        // The app settings: the IR codes come from this server's IR code cloud (IrCloudApi).
        server.createContext("/cloudcode/app_setting_v2.php", exchange -> {
            JsonObject settings = new JsonObject();
            settings.addProperty("isHttp", true);
            settings.addProperty("httpHead", "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                    + exchange.getLocalAddress().getPort() + "/iot/");
            CloudServer.send(exchange, 200, settings.toString());
        });
        server.createContext("/thinker/language/list.php", exchange -> {
            JsonArray list = new JsonArray();
            for (LanguageType type : LanguageType.values()) {
                Locale locale = locale(type);
                JsonObject language = new JsonObject();
                language.addProperty("ename", locale.getDisplayName(Locale.ENGLISH));
                language.addProperty("name", locale.getDisplayName(locale));
                language.addProperty("code", type.ordinal());
                list.add(language);
            }
            JsonObject answer = new JsonObject();
            answer.add("language", list);
            CloudServer.send(exchange, 200, answer.toString());
        });
        // type is a device sub type, or 1 or 2 (the app, 2 its store version), which answer the app's own release from
        // its package; mode "single" asks for the version ver alone, "all" for every one, newest first.
        server.createContext("/thinker/firmware/changelog.php", exchange -> {
            Map<String, String> query = CloudServer.query(exchange);
            int type = Integer.parseInt(query.get("type"));
            Map<String, List<String>> versions;
            try {
                versions = type == 1 || type == 2 ? appRelease() : Cloud.call(() -> Cloud.hostVersions(type));
            } catch (Exception e) {
                throw new IOException(e);
            }
            List<String> order = new ArrayList<>(versions.keySet());
            order.sort((a, b) -> compare(b, a));
            JsonArray list = new JsonArray();
            for (String ver : order) {
                if (!"single".equals(query.get("mode")) || ver.equals(query.get("ver"))) {
                    JsonObject release = new JsonObject();
                    release.addProperty("version", ver);
                    release.addProperty("log", String.join(", ", versions.get(ver)));
                    list.add(release);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            CloudServer.send(exchange, list.size() == 0 ? 404 : 200, answer.toString());
        });
    }

    /** The app's release: its version name, noted with its version code, as its package names them. */
    private static Map<String, List<String>> appRelease() throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        return Collections.singletonMap(info.versionName, Collections.singletonList("Version code " + info.versionCode));
    }

    private static Locale locale(LanguageType type) {
        switch (type) {
            case SIMPLIFIED_CHINESE:
                return Locale.forLanguageTag("zh-Hans");
            case TRADITIONAL_CHINESE:
                return Locale.forLanguageTag("zh-Hant");
            default:
                return Locale.ENGLISH;
        }
    }

    /** Compares dotted versions part by part, as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = Integer.compare(Integer.parseInt(x[i]), Integer.parseInt(y[i]));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(x.length, y.length);
    }
}
