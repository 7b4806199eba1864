package com.sylarex.newthinker.utils;

import android.content.Context;
import android.media.MediaActionSound;

import com.sylarex.newthinker.camera.IotcCamera;

/**
 * Pan and tilt of TUTK cameras. The direction index is the PTZ control code of the camera
 * protocol (0 stop, 1 up, 2 down, 3 left, 4 up-left, 5 down-left, 6 right, 7 up-right, 8
 * down-right), as GatherUtil.directionToIndex gives it.
 */
public class PtzUtils {
    private static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;
    private static final byte PTZ_SPEED = 8;
    private static final MediaActionSound SHUTTER_SOUND = new MediaActionSound();

    /**
     * Sends the command only when the direction changed; returns the direction now in effect.
     */
    public static int sendPtzCommand(int direction, int current, IotcCamera camera) {
        if (camera == null || direction == current) {
            return current;
        }
        sendCommand(camera, direction);
        return direction;
    }

    /**
     * Stops any movement before a snapshot and plays the shutter sound.
     */
    public static void prepareCapture(IotcCamera camera, Context context) {
        if (camera != null) {
            sendCommand(camera, 0);
        }
        SHUTTER_SOUND.play(MediaActionSound.SHUTTER_CLICK);
    }

    private static void sendCommand(IotcCamera camera, int control) {
        // control, speed, point, limit, aux, channel and two reserved bytes
        byte[] data = new byte[8];
        data[0] = (byte) control;
        data[1] = PTZ_SPEED;
        camera.sendIOCtrl(0, IOTYPE_USER_IPCAM_PTZ_COMMAND, data);
    }
}
