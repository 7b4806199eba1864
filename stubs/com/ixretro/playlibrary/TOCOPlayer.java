// Stand-in for the door-bell player library (TOCOPlayer, the JNI facade over the native P2P player and the bell's
// Wi-Fi set-up service). No bell is rebuilt: an in-memory model keeps the bells set up in this run. The bell is the
// TOSEE_ hotspot the phone is joined to and sees in its scan; it lists the other networks of the scan, takes the
// set-up (keeping the time zone it is given) and answers it with a did it makes. A player handle connects to a
// bell the model holds, keeps and answers its settings, and plays no frames: it reports the first frame (the
// bell's video size) to the handle's callback, a snapshot is one solid colour, and the records made through a
// handle in this run are the bell's record list.
package com.ixretro.playlibrary;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TOCOPlayer {
    private static final int ERR_NOT_CONNECTED = -1;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 360;
    /** Card size and stream rate of the bell's SD card, in KB and KB per second. */
    private static final long SD_TOTAL_KB = 8L * 1024 * 1024;
    private static final long STREAM_KB_PER_SECOND = 128;
    private static long nextHandle = 1;
    private static final Map<String, Bell> bellsByHotspot = new HashMap<>();
    private static final Map<String, Bell> bellsByDid = new HashMap<>();
    private static final Map<Long, Player> players = new HashMap<>();

    public enum DEVICETYPE {
        DeviceType_scene, DeviceType_low_power_mode, DeviceType_led_on, DeviceType_pir_on,
        DeviceType_intercom_volume, DeviceType_ring_volume, DeviceType_rec_on, DeviceType_tz, DeviceType_sd_format, DeviceType_low_battery
    }

    public enum DEV_LANG_TYPE {
        DEV_LANG_CN_SIM, DEVICE_LANG_CN_TRAN, DEVICE_LANG_EN
    }

    private static class Bell {
        final String did;
        String tz;
        boolean lowPower;
        boolean ledOn = true;
        int pirOn = 1;
        int ringVolume = 5;
        int intercomVolume = 5;
        int recOn;
        int batteryPercent = 100;
        final List<Record> records = new ArrayList<>();

        Bell(String did) {
            this.did = did;
        }
    }

    private static class Record {
        final long start = System.currentTimeMillis();
        final String folder = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(start));
        final String file = new SimpleDateFormat("HHmmss", Locale.ROOT).format(new Date(start));
        long last;
    }

    private static class Player {
        final Object callback;
        Bell bell;
        boolean playing;
        Record recording;

        Player(Object callback) {
            this.callback = callback;
        }
    }

    /**
     * callback is the object the native player calls back (gotIFrameCallback, ...).
     */
    public static synchronized long initPlayer(Context callback) {
        players.put(nextHandle, new Player(callback));
        return nextHandle++;
    }

    public static long createPlayer(Context callback) {
        return initPlayer(callback);
    }

    public static synchronized void destroyPlayer(long handle) {
        disconnect(handle);
        players.remove(handle);
    }

    public static void release(long handle) {
        destroyPlayer(handle);
    }

    /**
     * Connects the handle to the bell with that did; a did the model doesn't hold is not reachable.
     */
    public static synchronized int connect(long handle, String did, String server, String account, String version, String key, String param) {
        Player player = players.get(handle);
        Bell bell = bellsByDid.get(did);
        if (player == null || bell == null) {
            return ERR_NOT_CONNECTED;
        }
        player.bell = bell;
        return 0;
    }

    public static synchronized int disconnect(long handle) {
        stopPlay(handle);
        Player player = players.get(handle);
        if (player != null) {
            player.bell = null;
        }
        return 0;
    }

    public static int cancelConnect(long handle) {
        return disconnect(handle);
    }

    public static int stopConnect(long handle) {
        return cancelConnect(handle);
    }

    private static synchronized Bell bell(long handle) {
        Player player = players.get(handle);
        return player == null ? null : player.bell;
    }

    private static int answer(String json, byte[] out) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        Arrays.fill(out, (byte) 0);
        System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, out.length));
        return 0;
    }

    public static synchronized int getConfig(long handle, byte[] out) {
        Bell bell = bell(handle);
        if (bell == null) {
            return ERR_NOT_CONNECTED;
        }
        long usedKb = 0;
        for (Record record : bell.records) {
            usedKb += record.last * STREAM_KB_PER_SECOND;
        }
        try {
            return answer(new JSONObject().put("sw_ver", "1.0.0").put("mcu_ver", "1.0.0")
                    .put("mac", String.format(Locale.ROOT, "%012X", bell.did.hashCode() & 0xFFFFFFFFL))
                    .put("low_power_mode", bell.lowPower).put("led_on", bell.ledOn).put("pir_on", bell.pirOn)
                    .put("ring_volume", bell.ringVolume).put("intercom_volume", bell.intercomVolume)
                    .put("tz", bell.tz).put("rec_on", bell.recOn)
                    .put("sd_total", SD_TOTAL_KB).put("sd_used", usedKb).toString(), out);
        } catch (JSONException e) {
            return ERR_NOT_CONNECTED;
        }
    }

    /**
     * The battery ({"status", "percent"}) is the only parameter read this way.
     */
    public static synchronized int getDeviceParam(long handle, DEVICETYPE type, byte[] out) {
        Bell bell = bell(handle);
        if (bell == null || type != DEVICETYPE.DeviceType_low_battery) {
            return ERR_NOT_CONNECTED;
        }
        return answer("{\"status\":1,\"percent\":" + bell.batteryPercent + "}", out);
    }

    /**
     * type is a DEVICETYPE ordinal; switches are "0"/"1", levels and volumes decimal numbers, tz the zone name.
     * A scene has the bell play its message at the door: nothing is kept.
     */
    public static synchronized int setDeviceParam(long handle, String value, int type) {
        Bell bell = bell(handle);
        if (bell == null) {
            return ERR_NOT_CONNECTED;
        }
        switch (DEVICETYPE.values()[type]) {
            case DeviceType_scene:
                break;
            case DeviceType_low_power_mode:
                bell.lowPower = "1".equals(value);
                break;
            case DeviceType_led_on:
                bell.ledOn = "1".equals(value);
                break;
            case DeviceType_pir_on:
                bell.pirOn = Integer.parseInt(value);
                break;
            case DeviceType_intercom_volume:
                bell.intercomVolume = Integer.parseInt(value);
                break;
            case DeviceType_ring_volume:
                bell.ringVolume = Integer.parseInt(value);
                break;
            case DeviceType_rec_on:
                bell.recOn = Integer.parseInt(value);
                break;
            case DeviceType_tz:
                bell.tz = value;
                break;
            case DeviceType_sd_format:
                bell.records.clear();
                break;
            default:
                return ERR_NOT_CONNECTED;
        }
        return 0;
    }

    public static int setDeviceConfig(long handle, String value, int type) {
        return setDeviceParam(handle, value, type);
    }

    public static int sendControl(long handle, String value, int type) {
        return setDeviceParam(handle, value, type);
    }

    /**
     * No frames are drawn.
     */
    public static void setSurface(long handle, Surface surface) {
    }

    /**
     * Calls the handle's callback on the main thread, as the native player reports to it.
     */
    private static void callBack(final Player player, final String method) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    player.callback.getClass().getMethod(method).invoke(player.callback);
                } catch (ReflectiveOperationException e) {
                    // the callback has no such method
                }
            }
        });
    }

    public static synchronized int startPlay(long handle) {
        Player player = players.get(handle);
        if (player == null || player.bell == null) {
            return ERR_NOT_CONNECTED;
        }
        player.playing = true;
        callBack(player, "gotIFrameCallback");
        return 0;
    }

    public static synchronized int stopPlay(long handle) {
        Player player = players.get(handle);
        if (player != null) {
            stopRecord(handle);
            player.playing = false;
        }
        return 0;
    }

    private static synchronized boolean playing(long handle) {
        Player player = players.get(handle);
        return player != null && player.bell != null && player.playing;
    }

    public static int getVideoWidth(long handle) {
        return playing(handle) ? VIDEO_WIDTH : 0;
    }

    public static int getVideoHeight(long handle) {
        return playing(handle) ? VIDEO_HEIGHT : 0;
    }

    public static int setMute(long handle, int mute) {
        return playing(handle) ? 0 : ERR_NOT_CONNECTED;
    }

    public static int startTalk(long handle) {
        return bell(handle) != null ? 0 : ERR_NOT_CONNECTED;
    }

    public static int stopTalk(long handle) {
        return 0;
    }

    /**
     * The bell takes the phone's audio; nothing is played here.
     */
    public static int sendAudioData(long handle, byte[] data, int length) {
        return bell(handle) != null ? 0 : ERR_NOT_CONNECTED;
    }

    public static int sendTalkData(long handle, byte[] data, int length) {
        return sendAudioData(handle, data, length);
    }

    /**
     * Records the live stream: the file at path is made (no frames go in) and the bell keeps the record.
     */
    public static synchronized int startRecord(long handle, String path) {
        Player player = players.get(handle);
        if (!playing(handle) || player.recording != null) {
            return ERR_NOT_CONNECTED;
        }
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            return ERR_NOT_CONNECTED;
        }
        player.recording = new Record();
        return 0;
    }

    public static synchronized int stopRecord(long handle) {
        Player player = players.get(handle);
        if (player != null && player.recording != null) {
            player.recording.last = (System.currentTimeMillis() - player.recording.start) / 1000;
            player.bell.records.add(player.recording);
            player.recording = null;
        }
        return 0;
    }

    /**
     * RGB_565 pixels of the current frame (getVideoWidth x getVideoHeight), one solid grey; null while nothing plays.
     */
    public static byte[] getSnapshot(long handle) {
        if (!playing(handle)) {
            return null;
        }
        byte[] pixels = new byte[VIDEO_WIDTH * VIDEO_HEIGHT * 2];
        Arrays.fill(pixels, (byte) 0x84);
        return pixels;
    }

    public static byte[] snapshot(long handle) {
        return getSnapshot(handle);
    }

    /**
     * Fills out with the JSON list of the record folders ([{"folder": date}, ...]) on the SD card.
     */
    public static synchronized int getRecordFolders(long handle, byte[] out) {
        Bell bell = bell(handle);
        if (bell == null) {
            return ERR_NOT_CONNECTED;
        }
        Set<String> folders = new LinkedHashSet<>();
        for (Record record : bell.records) {
            folders.add(record.folder);
        }
        JSONArray list = new JSONArray();
        for (String folder : folders) {
            list.put(new JSONObject(Map.of("folder", folder)));
        }
        return answer(list.toString(), out);
    }

    /**
     * Fills out with the JSON list of the records in a folder ([{"file", "type", "last"}, ...]).
     */
    public static synchronized int getRecordFiles(long handle, String folder, byte[] out) {
        Bell bell = bell(handle);
        if (bell == null) {
            return ERR_NOT_CONNECTED;
        }
        JSONArray list = new JSONArray();
        for (Record record : bell.records) {
            if (record.folder.equals(folder)) {
                list.put(new JSONObject(Map.of("file", record.file, "type", "video", "last", String.valueOf(record.last))));
            }
        }
        return answer(list.toString(), out);
    }

    public static synchronized int startPlayback(long handle, String folder, String file) {
        Bell bell = bell(handle);
        if (bell != null) {
            for (Record record : bell.records) {
                if (record.folder.equals(folder) && record.file.equals(file)) {
                    callBack(players.get(handle), "gotIFrameCallback");
                    return 0;
                }
            }
        }
        return ERR_NOT_CONNECTED;
    }

    public static int stopPlayback(long handle) {
        return 0;
    }

    private static WifiManager wifi() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean isBellHotspot(String ssid) {
        return ssid != null && ssid.toLowerCase(Locale.ROOT).contains("tosee_");
    }

    /**
     * The bell's hotspot the phone is joined to, if it is in the phone's scan; else null.
     */
    private static String hotspot(WifiManager wifi) {
        WifiInfo joined = wifi == null ? null : wifi.getConnectionInfo();
        List<ScanResult> seen = wifi == null ? null : wifi.getScanResults();
        if (joined == null || seen == null || !isBellHotspot(joined.getSSID())) {
            return null;
        }
        String ssid = joined.getSSID().replace("\"", "");
        for (ScanResult result : seen) {
            if (ssid.equals(result.SSID)) {
                return ssid;
            }
        }
        return null;
    }

    /**
     * Asks the door bell, whose hotspot the phone is on, for the Wi-Fi networks it sees
     * ({"wifi_list": [{"ssid"}, ...]}): those of the phone's scan, bell hotspots left out.
     */
    public static int getWifiList(byte[] out) {
        WifiManager wifi = wifi();
        if (hotspot(wifi) == null) {
            return ERR_NOT_CONNECTED;
        }
        Set<String> names = new LinkedHashSet<>();
        for (ScanResult result : wifi.getScanResults()) {
            if (result.SSID != null && !result.SSID.isEmpty() && !isBellHotspot(result.SSID)) {
                names.add(result.SSID);
            }
        }
        JSONArray list = new JSONArray();
        for (String name : names) {
            list.put(new JSONObject(Map.of("ssid", name)));
        }
        return answer("{\"wifi_list\":" + list + "}", out);
    }

    /**
     * Sends the home Wi-Fi and the admin password to the door bell over its hotspot; on success out
     * holds its JSON answer ({"did", "type", "sub_chan"}).
     */
    public static synchronized int configWifi(String ssid, String wifiPwd, String adminPwd, String uuid, String timeZone,
                                              DEV_LANG_TYPE lang, byte[] out) {
        String hotspot = hotspot(wifi());
        if (hotspot == null) {
            return ERR_NOT_CONNECTED;
        }
        Bell bell = bellsByHotspot.get(hotspot);
        if (bell == null) {
            bell = new Bell(String.format(Locale.ROOT, "TOSEE-%06d-%05X", bellsByHotspot.size() + 1, hotspot.hashCode() & 0xFFFFF));
            bellsByHotspot.put(hotspot, bell);
            bellsByDid.put(bell.did, bell);
        }
        bell.tz = timeZone;
        return answer("{\"did\":\"" + bell.did + "\",\"type\":0,\"sub_chan\":0}", out);
    }

    /**
     * The door bell's setup service runs on the gateway of the hotspot the phone is on.
     */
    public static String getServerHost() {
        WifiManager wifi = wifi();
        return wifi == null ? "" : Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
    }

    public static int getServerPort() {
        return 8000;
    }

    public static String getOldServerHost() {
        return getServerHost();
    }

    public static int getOldServerPort() {
        return 8001;
    }
}
