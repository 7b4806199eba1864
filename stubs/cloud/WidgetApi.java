package cloud;

import com.gl.AcPanelStateInfo;
import com.gl.Cloud;
import com.gl.ColorBulbState;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.RcStateInfo;
import com.gl.SlaveType;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the cloud stand-in (see CloudServer): the widget interface, where the device widget lists a home's devices,
 * reads one and controls it. A request is a JSON POST {"method", "seq", "home_id", "device_id", "key" or "road"}; the
 * answer is {"ack": "ok", ...}, or {"ack": "fail"} for a home the account signed in to the com.gl stand-in does not
 * hold, or a device, key or road it has not. The answers come from that model, and the controls are carried out
 * through it (com.gl.Cloud) as the gateways do, so the app hears of them as of any change a gateway reports.
 * Devices are given in the interface's kinds: main_type "sylarex", "slave", "custom" or "database" with its own
 * sub_type numbers, the last state in "property" and the road names in "fbs".
 */
final class WidgetApi {
    /** The path of the interface (utils.OkHttpUtil.buildRequest). */
    private static final String PATH = "/thinker/widget/api.php";
    private static final String FAIL = "{\"ack\":\"fail\"}";
    /** A library air conditioner's modes, and its fan speeds and swings, by the SDK's numbers. */
    private static final String[] AC_MODES = {"auto", "dehumidification", "cold", "heat", "airsupply"};
    private static final String[] AC_STEPS = {"auto", "d1", "d2", "d3", "d4"};

    private WidgetApi() {
    }

    static void register(HttpServer server) {
        server.createContext(PATH, exchange -> {
            int status = 200;
            String answer;
            try {
                JSONObject request = new JSONObject(CloudServer.body(exchange));
                JSONObject ok = Cloud.call(() -> answer(request));
                answer = ok == null ? FAIL : ok.toString();
            } catch (JSONException e) {
                status = 400;
                answer = FAIL;
            } catch (Exception e) {
                status = 500;
                answer = FAIL;
            }
            CloudServer.send(exchange, status, answer);
        });
    }

    /** The answer to a request, or null for the failure answer. Runs on the model's event loop. */
    private static JSONObject answer(JSONObject request) throws JSONException {
        String home = request.optString("home_id");
        List<DeviceInfo> devices = Cloud.devices(home);
        if (devices == null) {
            return null;
        }
        String method = request.optString("method");
        JSONObject ok = new JSONObject().put("ack", "ok");
        if (method.equals("getDeviceListRequest")) {
            JSONArray list = new JSONArray();
            for (DeviceInfo d : devices) {
                JSONObject device = device(home, d);
                if (device != null) {
                    list.put(device);
                }
            }
            return ok.put("devices", list);
        }
        if (method.equals("getSecurityModeRequest")) {
            return ok.put("center_id", Cloud.center(home)).put("mode", Cloud.securityMode(home).name().toLowerCase(Locale.ENGLISH));
        }
        int id = request.optInt("device_id", -1);
        DeviceInfo d = null;
        for (DeviceInfo each : devices) {
            d = each.mDeviceId == id ? each : d;
        }
        JSONObject device = d == null ? null : device(home, d);
        if (device == null) {
            return null;
        }
        String kind = device.getString("main_type") + device.getInt("sub_type");
        int key = request.optInt("key");
        int road = request.optInt("road");
        boolean[] on = Cloud.roads(home, id);
        switch (method) {
            case "getDeviceRequest":
                return ok.put("devices", new JSONArray().put(device));
            case "switchCtrlRequest":
                // a plug's outlet
                return is(kind, "sylarex3", "sylarex7") && Cloud.road(home, id, 1, !on[0])
                        ? ok.put("data", new JSONObject().put("switch", bit(!on[0]))) : null;
            case "multiRoadCtrlRequest":
            case "fbSwitchCtrlRequest":
                boolean slave = method.equals("fbSwitchCtrlRequest");
                return kind.startsWith(slave ? "slave" : "sylarex") && road >= 1 && road <= roads(d, slave)
                        && Cloud.road(home, id, road, !on[road - 1]) ? ok : null;
            case "roadCtrlRequest":
            case "fbCurtainCtrlRequest":
                // 1 opens, 2 stops, 3 closes
                return is(kind, method.equals("roadCtrlRequest") ? "sylarex12" : "slave97") && road >= 1 && road <= 3
                        && Cloud.curtain(home, id, road == 2 ? null : Integer.valueOf(road == 1 ? 100 : 0)) ? ok : null;
            case "lightCtrlRequest":
                return is(kind, "sylarex14", "sylarex16") ? light(home, id, key, ok) : null;
            case "manipulatorCtrlRequest":
                boolean forward = !Cloud.manipulator(home, id);
                return is(kind, "slave48") && Cloud.manipulator(home, id, forward)
                        ? ok.put("data", new JSONObject().put("switch", bit(forward))) : null;
            case "acPanelCtrlRequest":
                return is(kind, "slave145") ? panel(home, id, key, ok) : null;
            case "airConditionCtrlRequest":
                return is(kind, "database1") ? airCondition(home, id, key, ok) : null;
            case "tvStbCtrlRequest":
                return is(kind, "database2", "database3", "database7") && Cloud.key(home, id, key) ? ok : null;
            case "customCtrlRequest":
                return kind.startsWith("custom") && Cloud.key(home, id, key) ? ok : null;
            default:
                return null;
        }
    }

    /** Key 0 switches the light, a BulbModeType mode (1 to 10) turns it on in that mode. */
    private static JSONObject light(String home, int id, int key, JSONObject ok) throws JSONException {
        ColorBulbState b = Cloud.bulb(home, id);
        if (key < 0 || key > 10) {
            return null;
        }
        b.mOnOff = key != 0 || !b.mOnOff;
        b.mMode = key == 0 ? b.mMode : key;
        return Cloud.bulb(home, id, b) ? ok.put("data", new JSONObject().put("switch", bit(b.mOnOff)).put("model", b.mMode)
                .put("white", b.mWhite).put("red", b.mRed).put("green", b.mGreen).put("blue", b.mBlue).put("bightness", b.mBrightness)) : null;
    }

    /** Keys 1 power, 2 mode (of two), 3 fan speed (1 to 3), 4 warmer, 5 cooler (16 to 30 degrees). */
    private static JSONObject panel(String home, int id, int key, JSONObject ok) throws JSONException {
        AcPanelStateInfo p = Cloud.panel(home, id);
        switch (key) {
            case 1 -> p.mPower = !p.mPower;
            case 2 -> p.mMode = p.mMode == 1 ? 0 : 1;
            case 3 -> p.mSpeed = p.mSpeed % 3 + 1;
            case 4 -> p.mTemperature = Math.min(30, p.mTemperature + 1);
            case 5 -> p.mTemperature = Math.max(16, p.mTemperature - 1);
            default -> {
                return null;
            }
        }
        return Cloud.panel(home, id, p) ? ok.put("data", new JSONObject().put("switch", p.mPower ? "on" : "off")
                .put("model", String.valueOf(p.mMode)).put("speed", String.valueOf(p.mSpeed)).put("temp", p.mTemperature)) : null;
    }

    /** Keys 1 power (the SDK's power state 1 is off), 2 mode, 3 swing, 4 fan speed, 5 warmer, 6 cooler (16 to 30). */
    private static JSONObject airCondition(String home, int id, int key, JSONObject ok) throws JSONException {
        RcStateInfo r = Cloud.rc(home, id);
        DbAcCtrlInfo ac = new DbAcCtrlInfo(r.mAcPowerState, r.mAcMode, r.mAcTemperature, r.mAcSpeed, r.mAcDirection);
        switch (key) {
            case 1 -> ac.mPowerState = ac.mPowerState == 1 ? 0 : 1;
            case 2 -> ac.mMode = (ac.mMode + 1) % AC_MODES.length;
            case 3 -> ac.mDirection = (ac.mDirection + 1) % AC_STEPS.length;
            case 4 -> ac.mSpeed = (ac.mSpeed + 1) % 4;
            case 5 -> ac.mTemperature = Math.min(30, ac.mTemperature + 1);
            case 6 -> ac.mTemperature = Math.max(16, ac.mTemperature - 1);
            default -> {
                return null;
            }
        }
        if (!Cloud.ac(home, id, ac)) {
            return null;
        }
        JSONArray data = new JSONArray();
        for (String[] attr : airCondition(ac)) {
            data.put(new JSONObject().put("attr", attr[0]).put("value", attr[1]));
        }
        return ok.put("data", data);
    }

    private static String[][] airCondition(DbAcCtrlInfo ac) {
        return new String[][]{{"switch", ac.mPowerState == 1 ? "off" : "on"}, {"model", AC_MODES[ac.mMode]},
                {"temp", String.valueOf(ac.mTemperature)}, {"dir", AC_STEPS[ac.mDirection]}, {"speed", AC_STEPS[ac.mSpeed]}};
    }

    /** A device as the interface gives it, or null for a kind it does not list. */
    private static JSONObject device(String home, DeviceInfo d) throws JSONException {
        String main = switch (d.mMainType) {
            case SYLAREX -> "sylarex";
            case SLAVE -> "slave";
            case CUSTOM -> "custom";
            case DATABASE -> "database";
            default -> null;
        };
        if (main == null) {
            return null;
        }
        int id = d.mDeviceId;
        String kind = main + code(d);
        boolean[] on = Cloud.roads(home, id);
        JSONObject property = new JSONObject().put("status", Cloud.online(home, id) ? 1 : 0).put("value", Cloud.level(home, id))
                .put("sw", bit(d.mSlaveType == SlaveType.MANIPULATOR ? Cloud.manipulator(home, id) : on[0]))
                .put("sw1", bit(on[0])).put("sw2", bit(on[1])).put("sw3", bit(on[2])).put("sw4", bit(on[3]));
        if (is(kind, "sylarex14", "sylarex16")) {
            ColorBulbState b = Cloud.bulb(home, id);
            property.put("Switch", String.valueOf(bit(b.mOnOff))).put("model", String.valueOf(b.mMode)).put("white", b.mWhite)
                    .put("red", b.mRed).put("green", b.mGreen).put("blue", b.mBlue).put("brightness", b.mBrightness);
        } else if (is(kind, "slave145")) {
            AcPanelStateInfo p = Cloud.panel(home, id);
            property.put("Switch", p.mPower ? "on" : "off").put("model", String.valueOf(p.mMode)).put("speed", String.valueOf(p.mSpeed))
                    .put("temp", p.mTemperature);
        } else if (is(kind, "database1")) {
            RcStateInfo r = Cloud.rc(home, id);
            for (String[] attr : airCondition(new DbAcCtrlInfo(r.mAcPowerState, r.mAcMode, r.mAcTemperature, r.mAcSpeed, r.mAcDirection))) {
                property.put(attr[0].equals("switch") ? "Switch" : attr[0], attr[1]);
            }
        }
        JSONObject device = new JSONObject().put("device_id", id).put("name", d.mName).put("main_type", main).put("sub_type", code(d))
                .put("md5", d.mMd5).put("property", property);
        List<String> notes = Cloud.notes(home, id);
        if (!notes.isEmpty()) {
            JSONArray fbs = new JSONArray();
            for (String note : notes) {
                fbs.put(new JSONObject().put("name", note));
            }
            device.put("fbs", fbs);
        }
        return device;
    }

    /** The interface's sub_type for the SDK's kind of device; 0 where it has none. */
    private static int code(DeviceInfo d) {
        switch (d.mMainType) {
            case SYLAREX:
                return switch (d.mSylarexType) {
                    case THINKER, SMART_PI, LOCATION_HOST -> 1;
                    case THINKER_MINI, THINKER_MINI_86 -> 2;
                    case PLUG -> 3;
                    case PLUG_POWER -> 7;
                    case THINKER_PRO -> 10;
                    case THINKER_485 -> 11;
                    case WIFI_CURTAIN -> 12;
                    case RGBW_BULB -> 14;
                    case RGBW_LIGHT_STRIP -> 16;
                    case FEEDBACK_SWITCH_1 -> 17;
                    case FEEDBACK_SWITCH_2 -> 18;
                    case FEEDBACK_SWITCH_3 -> 19;
                    case FEEDBACK_SWITCH_4 -> 20;
                    default -> 0;
                };
            case SLAVE:
                return switch (d.mSlaveType) {
                    case MANIPULATOR -> 48;
                    case FB1_1, FB1_NEUTRAL_1, RELAY, RELAY_BETTER, FEEDBACK_OUTLET -> 49;
                    case FB1_2, FB1_NEUTRAL_2, IO_MODULAR, IO_MODULAR_NEUTRAL -> 50;
                    case FB1_3, FB1_NEUTRAL_3 -> 51;
                    case FBE_LIVE_1 -> 55;
                    case FBE_LIVE_2 -> 56;
                    case FBE_LIVE_3 -> 57;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1 -> 65;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2 -> 66;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3 -> 67;
                    case FEEDBACK_SWITCH_4_SCENARIO_2 -> 68;
                    case CURTAIN -> 97;
                    case AIR_CON_PANEL -> 145;
                    default -> 0;
                };
            case CUSTOM:
                return switch (d.mCustomType) {
                    case CUSTOM -> 0;
                    case AC -> 1;
                    case TV -> 2;
                    case STB -> 3;
                    case CURTAIN -> 4;
                    case FAN -> 5;
                    case SOUNDBOX -> 6;
                    case RC_LIGHT -> 7;
                    case IPTV -> 8;
                    case AC_FAN -> 9;
                    case PROJECTOR -> 10;
                    case AIR_PURIFIER -> 11;
                    case ONE_KEY -> 12;
                };
            default:
                return switch (d.mDatabaseType) {
                    case AC -> 1;
                    case TV -> 2;
                    case STB -> 3;
                    case IPTV -> 7;
                    default -> 0;
                };
        }
    }

    /** The roads of a switch behind a host (slave) or of a Wi-Fi feedback switch (sylarex 17 to 20). */
    private static int roads(DeviceInfo d, boolean slave) {
        int code = code(d);
        return slave ? d.mSlaveTypeInfo.mRoads : code >= 17 && code <= 20 ? code - 16 : 0;
    }

    private static boolean is(String kind, String... kinds) {
        return Arrays.asList(kinds).contains(kind);
    }

    private static int bit(boolean on) {
        return on ? 1 : 0;
    }
}
