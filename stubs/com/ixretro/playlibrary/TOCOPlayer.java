// Stand-in for the door-bell player library (TOCOPlayer, the JNI facade over the native P2P player): no door bell answers here.
package com.ixretro.playlibrary;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.Surface;

public class TOCOPlayer {
    private static final int ERR_NOT_CONNECTED = -1;
    private static long nextHandle = 1;
    private static Context appContext;

    public enum DEVICETYPE {
        DeviceType_scene, DeviceType_low_power_mode, DeviceType_led_on, DeviceType_pir_on,
        DeviceType_intercom_volume, DeviceType_ring_volume, DeviceType_rec_on, DeviceType_tz, DeviceType_sd_format, DeviceType_low_battery
    }

    public enum DEV_LANG_TYPE {
        DEV_LANG_CN_SIM, DEVICE_LANG_CN_TRAN, DEVICE_LANG_EN
    }

    public static synchronized long initPlayer(Context callback) {
        appContext = callback.getApplicationContext();
        return nextHandle++;
    }

    public static long createPlayer(Context callback) {
        return initPlayer(callback);
    }

    public static void destroyPlayer(long handle) {
    }

    public static void release(long handle) {
        destroyPlayer(handle);
    }

    /**
     * No door bell is reachable, so every connection attempt fails.
     */
    public static int connect(long handle, String did, String server, String account, String version, String key, String param) {
        return ERR_NOT_CONNECTED;
    }

    public static int disconnect(long handle) {
        return 0;
    }

    public static int cancelConnect(long handle) {
        return 0;
    }

    public static int stopConnect(long handle) {
        return cancelConnect(handle);
    }

    public static int getConfig(long handle, byte[] out) {
        return ERR_NOT_CONNECTED;
    }

    public static int getDeviceParam(long handle, DEVICETYPE type, byte[] out) {
        return ERR_NOT_CONNECTED;
    }

    public static int setDeviceParam(long handle, String value, int type) {
        return ERR_NOT_CONNECTED;
    }

    public static int setDeviceConfig(long handle, String value, int type) {
        return setDeviceParam(handle, value, type);
    }

    public static int sendControl(long handle, String value, int type) {
        return ERR_NOT_CONNECTED;
    }

    public static void setSurface(long handle, Surface surface) {
    }

    public static int startPlay(long handle) {
        return ERR_NOT_CONNECTED;
    }

    public static int stopPlay(long handle) {
        return 0;
    }

    public static int getVideoWidth(long handle) {
        return 0;
    }

    public static int getVideoHeight(long handle) {
        return 0;
    }

    public static int setMute(long handle, int mute) {
        return ERR_NOT_CONNECTED;
    }

    public static int startTalk(long handle) {
        return ERR_NOT_CONNECTED;
    }

    public static int stopTalk(long handle) {
        return 0;
    }

    public static int sendAudioData(long handle, byte[] data, int length) {
        return ERR_NOT_CONNECTED;
    }

    public static int sendTalkData(long handle, byte[] data, int length) {
        return sendAudioData(handle, data, length);
    }

    public static int startRecord(long handle, String path) {
        return ERR_NOT_CONNECTED;
    }

    public static int stopRecord(long handle) {
        return 0;
    }

    /**
     * JPEG of the current frame; null while nothing plays.
     */
    public static byte[] getSnapshot(long handle) {
        return null;
    }

    public static byte[] snapshot(long handle) {
        return getSnapshot(handle);
    }

    /**
     * Fills out with the JSON list of the record folders ([{"folder": date}, ...]) on the SD card.
     */
    public static int getRecordFolders(long handle, byte[] out) {
        return ERR_NOT_CONNECTED;
    }

    /**
     * Fills out with the JSON list of the records in a folder ([{"file", "type", "last"}, ...]).
     */
    public static int getRecordFiles(long handle, String folder, byte[] out) {
        return ERR_NOT_CONNECTED;
    }

    public static int startPlayback(long handle, String folder, String file) {
        return ERR_NOT_CONNECTED;
    }

    public static int stopPlayback(long handle) {
        return 0;
    }

    /**
     * Asks the door bell, whose hotspot the phone is on, for the Wi-Fi networks it sees
     * ({"wifi_list": [{"ssid"}, ...]}).
     */
    public static int getWifiList(byte[] out) {
        return ERR_NOT_CONNECTED;
    }

    /**
     * Sends the home Wi-Fi and the admin password to the door bell over its hotspot; on success out
     * holds its JSON answer.
     */
    public static int configWifi(String ssid, String wifiPwd, String adminPwd, String uuid, String timeZone,
                                 DEV_LANG_TYPE lang, byte[] out) {
        return ERR_NOT_CONNECTED;
    }

    /**
     * The door bell's setup service runs on the gateway of the hotspot the phone is on.
     */
    public static String getServerHost() {
        if (appContext == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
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
