package cloud;

import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the cloud stand-in (see CloudServer): the IR code cloud. It holds a small code library of its own: a few
 * brands per device type (device_id: the DatabaseType ordinal), each with a few code files (kfid from 10000), whose
 * codes are computed from the file id and the key (air conditioners: the state index 1..3000). It answers the brand,
 * hot brand and model lists, a code file, an air conditioner's test code, and the match of a learned code (the code
 * files whose codes hold it).
 */
final class IrCloudApi {
    private static final String BASE = "/iot/";
    /** Brand names per device type, in DatabaseType order (TV, STB, IPTV, AC). */
    private static final String[][] BRANDS = {
            {"Altair", "Bellatrix", "Capella"},
            {"Deneb", "Enif"},
            {"Fomalhaut", "Gienah"},
            {"Hadar", "Izar", "Mirach"},
    };
    private static final int AC_STATES = 3000;
    /** How often the code files of a brand were fetched (key: brand id): the hot brands are the most fetched. */
    private static final Map<Integer, Integer> USE = new ConcurrentHashMap<>();

    private IrCloudApi() {
    }

    static void register(HttpServer server) {
        context(server, "getbrand.php", q -> brands(type(q)));
        context(server, "gethotbrand.php", q -> hotBrands(type(q)));
        context(server, "getmodel.php", q -> models(type(q), Integer.parseInt(q.get("brand_id"))));
        context(server, "getcode.php", q -> codeFile(Integer.parseInt(q.get("kfid"))));
        context(server, "getirdata.php", q -> testCode(Integer.parseInt(q.get("kfid"))));
        context(server, "getrid.php", q -> match(type(q), q.get("vcode")));
    }

    private interface Answer {
        /** The answer's body, or null for an unknown file. */
        String of(Map<String, String> query) throws JSONException;
    }

    private static void context(HttpServer server, String name, Answer answer) {
        server.createContext(BASE + name, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body;
                try {
                    body = answer.of(CloudServer.query(exchange));
                } catch (RuntimeException | JSONException e) {
                    CloudServer.send(exchange, 400, String.valueOf(e.getMessage()));
                    return;
                }
                CloudServer.send(exchange, body == null ? 404 : 200, body == null ? "no such file" : body);
            }
        });
    }

    private static int type(Map<String, String> query) {
        int type = Integer.parseInt(query.get("device_id"));
        return type >= 0 && type < BRANDS.length ? type : -1;
    }

    private static int brandId(int type, int brand) {
        return type * 100 + brand + 1;
    }

    /** Brands have two or three code files, by their index and type. */
    private static int modelCount(int type, int brand) {
        return 2 + (type + brand) % 2;
    }

    private static int kfid(int type, int brand, int model) {
        return 10000 + type * 1000 + (brand + 1) * 10 + model + 1;
    }

    private static String modelName(int type, int brand, int model) {
        return BRANDS[type][brand] + " " + (model + 1);
    }

    /** A code file's type, brand and model, or null when the library has no such file. */
    private static int[] file(int kfid) {
        for (int type = 0; type < BRANDS.length; type++) {
            for (int brand = 0; brand < BRANDS[type].length; brand++) {
                for (int model = 0; model < modelCount(type, brand); model++) {
                    if (kfid(type, brand, model) == kfid) {
                        return new int[]{type, brand, model};
                    }
                }
            }
        }
        return null;
    }

    /** The key (or air conditioner state) indexes of a type's code files. */
    private static List<Integer> keys(int type) {
        List<Integer> keys = new ArrayList<>();
        if (type == DatabaseType.AC.ordinal()) {
            for (int i = 1; i <= AC_STATES; i++) {
                keys.add(i);
            }
        } else {
            int count = type == DatabaseType.TV.ordinal() ? DbTvKeyType.values().length
                    : type == DatabaseType.STB.ordinal() ? DbStbKeyType.values().length : DbIptvKeyType.values().length;
            for (int i = 0; i < count; i++) {
                keys.add(i);
            }
        }
        return keys;
    }

    /** A key's code: the file id and the key index (two bytes each) and their sum as a check byte. */
    private static byte[] code(int kfid, int key) {
        byte[] code = {(byte) (kfid >> 8), (byte) kfid, (byte) (key >> 8), (byte) key, 0};
        for (int i = 0; i < 4; i++) {
            code[4] += code[i];
        }
        return code;
    }

    /** Comma-separated two-digit hex bytes, the form the app parses. */
    private static String hex(byte[] code) {
        StringBuilder sb = new StringBuilder();
        for (byte b : code) {
            sb.append(sb.length() == 0 ? "" : ",").append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** [{"id": brand id, "bn": name}] */
    private static String brands(int type) throws JSONException {
        JSONArray list = new JSONArray();
        for (int brand = 0; type >= 0 && brand < BRANDS[type].length; brand++) {
            list.put(new JSONObject().put("id", String.valueOf(brandId(type, brand))).put("bn", BRANDS[type][brand]));
        }
        return list.toString();
    }

    /** [{"bn": name}] of the type's brands whose files were fetched, the most fetched first. */
    private static String hotBrands(int type) throws JSONException {
        List<Integer> used = new ArrayList<>();
        for (int brand = 0; type >= 0 && brand < BRANDS[type].length; brand++) {
            if (USE.containsKey(brandId(type, brand))) {
                used.add(brand);
            }
        }
        used.sort((a, b) -> USE.get(brandId(type, b)) - USE.get(brandId(type, a)));
        JSONArray list = new JSONArray();
        for (int brand : used) {
            list.put(new JSONObject().put("bn", BRANDS[type][brand]));
        }
        return list.toString();
    }

    /** [{"id": kfid, "bn": model name}] of one brand. */
    private static String models(int type, int brandId) throws JSONException {
        JSONArray list = new JSONArray();
        int brand = brandId - type * 100 - 1;
        if (type >= 0 && brand >= 0 && brand < BRANDS[type].length) {
            for (int model = 0; model < modelCount(type, brand); model++) {
                list.put(new JSONObject().put("id", String.valueOf(kfid(type, brand, model))).put("bn", modelName(type, brand, model)));
            }
        }
        return list.toString();
    }

    /** {"kfid": kfid, "codes": {"index": "hex,hex,...", ...}} */
    private static String codeFile(int kfid) throws JSONException {
        int[] file = file(kfid);
        if (file == null) {
            return null;
        }
        USE.merge(brandId(file[0], file[1]), 1, Integer::sum);
        JSONObject codes = new JSONObject();
        for (int key : keys(file[0])) {
            codes.put(String.valueOf(key), hex(code(kfid, key)));
        }
        return new JSONObject().put("kfid", String.valueOf(kfid)).put("codes", codes).toString();
    }

    /** {"irdata": "hex,hex,..."}: an air conditioner file's code for its first state. */
    private static String testCode(int kfid) throws JSONException {
        int[] file = file(kfid);
        if (file == null || file[0] != DatabaseType.AC.ordinal()) {
            return null;
        }
        return new JSONObject().put("irdata", hex(code(kfid, 1))).toString();
    }

    /** [{"kfid": kfid, "bn": model name}] of the type's code files that hold the learned code ("hex,hex,...,"). */
    private static String match(int type, String learned) throws JSONException {
        String[] bytes = learned.split(",");
        byte[] code = new byte[bytes.length];
        for (int i = 0; i < code.length; i++) {
            code[i] = (byte) Integer.parseInt(bytes[i].trim(), 16);
        }
        JSONArray list = new JSONArray();
        for (int brand = 0; type >= 0 && brand < BRANDS[type].length; brand++) {
            for (int model = 0; model < modelCount(type, brand); model++) {
                int kfid = kfid(type, brand, model);
                for (int key : keys(type)) {
                    if (Arrays.equals(code, code(kfid, key))) {
                        list.put(new JSONObject().put("kfid", String.valueOf(kfid)).put("bn", modelName(type, brand, model)));
                        break;
                    }
                }
            }
        }
        return list.toString();
    }
}
