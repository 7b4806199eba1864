/*
 * Drives an IOTC camera session from the UI: connecting and starting channel 0, attaching it to a
 * MonitorExt view, stopping it, taking snapshots, opening a snapshot gallery, and mapping status
 * codes to text. One instance per process holds the application context and a caller-set Handler.
 * The CameraConstants MESSAGE_* codes are posted to that Handler as monitoring starts and stops.
 * Snapshots go under the app's external files dir in Snapshot/<uid>, the folder the gallery opens,
 * and connectCamera must run before startMonitoring can show video.
 */
package com.sylarex.newthinker.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.GridViewGalleryActivity;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.camera.MonitorExt;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.util.Calendar;

public class CameraUtils {
    /**
     * SNAPSHOT_GALLERY_REQUEST is the request code that permission results come back with. The
     * MESSAGE_* values are what the Handler receives.
     */
    public static class CameraConstants {
        public static final int SNAPSHOT_GALLERY_REQUEST = 1002;

        public static final int MESSAGE_START_MONITOR = 101;
        public static final int MESSAGE_MONITOR_STARTED = 102;
        public static final int MESSAGE_MONITOR_STOPPED = 104;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CameraUtils instance = null;
    private Context context;
    private Handler handler;

    /**
     * Only the first call's application is used; later calls return the same instance and ignore
     * their argument.
     */
    public static CameraUtils getInstance(Application application) {
        if (instance == null) {
            synchronized (CameraUtils.class) {
                if (instance == null) {
                    instance = new CameraUtils(application);
                }
            }
        }

        return instance;
    }

    private CameraUtils(Application application) {
        // Only the application context is kept, so no activity is held by the singleton.
        context = application.getApplicationContext();
    }

    // 截图
    public void takeSnapshot(IotcCamera camera, AppCompatActivity activity) {
        int sysVersion = android.os.Build.VERSION.SDK_INT;
        // Permission is requested only on API 23 to 28; below 23 and from 29 on, the snapshot goes
        // ahead directly. After a request this call ends, and the result reaches the activity
        // under SNAPSHOT_GALLERY_REQUEST.
        if (!PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && sysVersion >= android.os.Build.VERSION_CODES.M && sysVersion < android.os.Build.VERSION_CODES.Q) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CameraConstants.SNAPSHOT_GALLERY_REQUEST);
        } else {
            // A snapshot is taken only when channel 0 is connected; otherwise the call does
            // nothing and shows no toast.
            if (camera != null && camera.isChannelConnected(0)) {
                camera.setSnapshot(activity, activity.getExternalFilesDir(null) + "/Snapshot/" + camera.uid + "/" + createSnapshotFileName());
                ToastUtils.show(activity, R.string.text_save_ok);
            }
        }
    }

    public static void openSnapshotGallery(String uid, AppCompatActivity activity) {
        //判断权限
        int sysVersion = android.os.Build.VERSION.SDK_INT;
        if (!PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && sysVersion >= android.os.Build.VERSION_CODES.M && sysVersion < android.os.Build.VERSION_CODES.Q) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CameraConstants.SNAPSHOT_GALLERY_REQUEST);
        } else {
            File file = new File(activity.getExternalFilesDir(null) + "/Snapshot/" + uid);
            // list() returns null when the folder does not exist, so a missing folder and an empty
            // one both show the no-cache toast.
            String[] filelist = file.list();
            if (filelist == null || filelist.length <= 0) {
                ToastUtils.show(activity, R.string.text_no_cache);
                return;
            }
            Intent galleryIntent = new Intent(activity, GridViewGalleryActivity.class);
            galleryIntent.putExtra("snap", uid);
            galleryIntent.putExtra("images_path", file.getAbsolutePath());
            activity.startActivity(galleryIntent);
        }
    }

    public void showMessage(Context mContext, CharSequence ctitle, CharSequence cmessage, CharSequence p_button) {
    }

    private String createSnapshotFileName() {

        // Fields are zero-padded to fixed width. Example: month 3, day 7, 09:05:00 gives
        // IMG_<year>0307_090500.jpg.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuilder s = new StringBuilder();
        s.append("IMG_");
        s.append(year);
        if (month < 10) s.append('0');
        s.append(month);
        if (day < 10) s.append('0');
        s.append(day);
        s.append('_');
        if (hour < 10) s.append('0');
        s.append(hour);
        if (minute < 10) s.append('0');
        s.append(minute);
        if (second < 10) s.append('0');
        s.append(second);
        s.append(".jpg");

        return s.toString();
    }

    public void stopPreview(MonitorExt dev, IotcCamera cm) {
        // handler may still be null here, unlike in disconnectMonitor. The view is detached before
        // channel 0 stops showing, and the connection stays open.
        if (handler != null) {
            handler.sendEmptyMessage(CameraConstants.MESSAGE_MONITOR_STOPPED);
        }
        if (dev != null) {
            dev.deattachCamera();
        }
        if (cm != null) {
            cm.stopShow(0);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * setHandler must be called first, because handler is used without a null check. The teardown
     * runs in order: detach the view, stop showing, stop channel 0, then disconnect.
     */
    public void disconnectMonitor(MonitorExt monitor, IotcCamera camera) {
        // stop Monitor ------> stop Camera
        handler.sendEmptyMessage(CameraConstants.MESSAGE_MONITOR_STOPPED);

        if (monitor != null) monitor.deattachCamera();
        if (camera != null) {
            camera.stopShow(0);

            camera.stop(0);

            camera.disconnect();
            Log.e("connectedCermare", "stopPlaymoniter ------------->");
        }
    }

    public void connectCamera(final IotcCamera camera) {
        // The quality is read on the calling thread, defaults to 3 and is narrowed to byte before
        // the worker uses it.
        final byte videoQuality = (byte) SharePrefUtil.getInt(context, "videoQuality", 3);

        // connect and start run on a new thread so the caller is not blocked. The requests are
        // sent only after channel 0 has been started with the camera's view account and password.
        new Thread() {
            public void run() {
                camera.connect(camera.getUid());

                camera.start(0, camera.viewAccount, camera.viewPassword);

                // 请求支持的码流、设备信息、音频输出格式和时区
                camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                camera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

                Log.e("connectedCermare", " videoQuality:" + videoQuality);
                // The last request applies the stored video quality to channel 0.
                camera.sendIOCtrl(0, 800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, videoQuality));
            }
        }.start();
    }

    /**
     * Requires setHandler first. The start message is posted at once on the calling thread. The
     * started message is posted from the worker thread only when both monitor and camera are
     * non-null; Handler.sendEmptyMessage may be called from any thread.
     */
    public void startMonitoring(final MonitorExt monitor, final IotcCamera iotcCamera) {

        //开启视频
        handler.sendEmptyMessage(CameraConstants.MESSAGE_START_MONITOR);

        new Thread() {
            public void run() {
                if (monitor != null) {
                    if (iotcCamera != null) monitor.mEnableDither = iotcCamera.mEnableDither;
                    // Zoom on the view is capped at 3.0 before the camera is attached to channel
                    // 0.
                    monitor.setMaxZoom(3.0f);
                    monitor.attachCamera(iotcCamera, 0);
                    if (iotcCamera != null) {
                        iotcCamera.startShow(0, true, true, true);
                        Log.e("playmoniter", "startShow ---------------- > ");
                        //开启视频成功
                        handler.sendEmptyMessage(CameraConstants.MESSAGE_MONITOR_STARTED);
                    }
                }
            }
        }.start();
    }

    /**
     * Maps a connection status code to display text. Code 0 shows the P2P on or off text depending
     * on enableP2P, and any code not listed gives an empty string.
     */
    public final String getStatusText(Context context, int status, boolean enableP2P) {
        String text = "";
        switch (status) {
            case 0:
                if (enableP2P) {
                    text = context.getText(R.string.text_p2p_on).toString();
                } else {
                    text = context.getText(R.string.text_p2p_off).toString();
                }
                break;
            case 1:
                text = context.getText(R.string.text_online).toString();
                break;
            case 2:
                text = context.getText(R.string.text_disconnect).toString();
                break;
            case 3:
                text = context.getText(R.string.text_connecting).toString();
                break;
            case 4:
                text = context.getText(R.string.text_connect_failed).toString();
                break;
            case 5:
                text = context.getText(R.string.text_device_not_on_line).toString();
                break;
            case 6:
                text = context.getText(R.string.text_connect_timeout).toString();
                break;
            case 16:
                text = context.getText(R.string.text_invalid_id).toString();
                break;
            case 17:
                text = context.getText(R.string.text_device_not_support).toString();
                break;
            default:
                text = "";
        }
        return text;
    }

}
