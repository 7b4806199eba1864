/*
 * Talks to a device over Bluetooth LE. connect opens a GATT link, and the callback discovers
 * services, picks the write and notify characteristics, enables notifications, then tells the
 * handler. sendData splits text into chunks written one at a time, each completion starting the
 * next. Notification bytes are collected until they parse as JSON, and dispatch turns them into a
 * broadcast. close resets the link, the queue and the buffer, so connect starts clean.
 */
package com.sylarex.newthinker.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT link to a device being configured over Bluetooth (accessories, hotel music panels). Once
 * connected with notifications on, the handler gets message 3. Text goes out in 20-byte writes;
 * the device answers with JSON {"msgType", "msgDate": {"data"}}, which is passed on as the local
 * broadcast its screen waits for.
 */
public class BleConfigHelper {
    private static final String TAG = "BleConfigHelper";
    /**
     * Standard Client Characteristic Configuration descriptor; writing it turns notifications on
     * at the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The default ATT payload: a 23-byte MTU minus 3 header bytes.
     */
    private static final int CHUNK = 20;

    private final Context context;
    private final Handler handler;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * The head is the chunk being written; it is removed only when its write completes.
     */
    private final LinkedList<byte[]> pendingWrites = new LinkedList<>();
    /**
     * Notification text gathered until it forms a complete JSON object.
     */
    private final StringBuilder received = new StringBuilder();

    public BleConfigHelper(Context context, Handler handler, int devType) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        Log.e(TAG, "devType = " + devType);
    }

    /**
     * Finds the adapter only once; returns false when the system has no Bluetooth service or
     * adapter.
     */
    public boolean initialize() {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        return adapter != null;
    }

    public boolean isBluetoothReady() {
        return initialize() && adapter.isEnabled();
    }

    public void connect(String address) {
        // close comes first, so an earlier link and its leftover chunks and text are dropped.
        // initialize must have returned true, or adapter is null.
        close();
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (gatt != null) {
            // Leaves the gatt object open; close releases it.
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
        pendingWrites.clear();
        received.setLength(0);
    }

    public void writeConfig(String config) {
        sendData(config);
    }

    public synchronized void sendData(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // A non-empty queue means a write is in flight and onCharacteristicWrite will carry on;
        // only an idle queue needs a start. A 45-byte text becomes chunks of 20, 20 and 5.
        boolean idle = pendingWrites.isEmpty();
        for (int i = 0; i < bytes.length; i += CHUNK) {
            pendingWrites.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + CHUNK)));
        }
        if (idle) {
            writeNext();
        }
    }

    private synchronized void writeNext() {
        // With no link, no characteristic yet or nothing queued, no write is issued.
        if (gatt == null || writeCharacteristic == null || pendingWrites.isEmpty()) {
            return;
        }
        // peek, not poll: the chunk stays queued until its write completes.
        writeCharacteristic.setValue(pendingWrites.peek());
        gatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Maps a complete answer of the device to the broadcast of the screen waiting for it.
     */
    private void dispatch(JSONObject message) {
        String type = message.optString("msgType");
        JSONObject date = message.optJSONObject("msgDate");
        // A missing msgDate gives empty data.
        String data = date == null ? "" : date.optString("data");
        Intent intent = new Intent();
        switch (type) {
            case "WIFI":
                intent.setAction("BlueToothConfigOk");
                break;
            case "MD5":
                intent.setAction("getMD5CallBack");
                intent.putExtra("devmd5", hexToBytes(data));
                break;
            case "VERSION":
                intent.setAction("getFirmwareVersionOk");
                intent.putExtra("version", data);
                break;
            case "OTA":
                // noUpgrade, downloadStart, downloadFail, installStart, installFail
                if (!data.isEmpty()) {
                    // Data downloadStart gives the action firmwareDownloadStart; empty data falls
                    // through to default and is only logged.
                    intent.setAction("firmware" + Character.toUpperCase(data.charAt(0)) + data.substring(1));
                    break;
                }
            default:
                Log.e(TAG, "unknown answer: " + message);
                return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte: 0aff gives 0x0a and 0xff.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange: status = " + status + " , newState = " + newState);
            // Services are discovered only once the link is up.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The device's service is the one with a writable and a notifying characteristic.
            for (BluetoothGattService service : g.getServices()) {
                BluetoothGattCharacteristic write = null;
                BluetoothGattCharacteristic notify = null;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int properties = c.getProperties();
                    if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = c;
                    }
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = c;
                    }
                }
                if (write != null && notify != null) {
                    writeCharacteristic = write;
                    // Notification is enabled both in the local stack and, through the descriptor,
                    // at the device. The handler gets message 3 when that write finishes, or at
                    // once if there is no descriptor.
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(descriptor);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    return;
                }
            }
            Log.e(TAG, "onServicesDiscovered: no config service");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Sent whatever the status, so message 3 also follows a failed descriptor write.
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Synchronized against sendData, which runs on the caller's thread while this runs on
            // a Bluetooth thread; the finished chunk is removed whatever the status.
            synchronized (BleConfigHelper.this) {
                pendingWrites.poll();
            }
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            received.append(new String(characteristic.getValue(), StandardCharsets.UTF_8));
            try {
                // Partial text throws and stays buffered. Once {"msgType":"WIFI" is followed by
                // ,"msgDate":{}} the object parses, the buffer is cleared and the answer is
                // dispatched.
                JSONObject message = new JSONObject(received.toString());
                received.setLength(0);
                dispatch(message);
            } catch (JSONException e) {
                // Not complete yet: the rest comes with the next notifications.
            }
        }
    };
}
