/*
 * Turns numeric messages from the camera layer into UI reactions through one process-wide Handler.
 * Callers attach the current camera, monitor view, mode and progress bar with setup before
 * messages arrive, and detach the views with clearViews. handleMessage splits on mode: 0 drives
 * the IotcCamera path through CameraUtils, and any other value drives the YingShiCameraUtils path.
 * Both paths hide the progress bar when playback starts, show toasts for failures, or send a local
 * WRONG_PASSWORD broadcast.
 */
package com.sylarex.newthinker.interfaceimp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * The implicit no-argument Handler constructor binds the instance to the looper of the thread that
 * first calls getInstance, so every message is handled on that thread.
 */
public class CameraHandler extends Handler {

  private static volatile CameraHandler sInstance;

  private IotcCamera camera;
  private MonitorExt monitor;
  private ProgressBar loadBar;
  private boolean needClearBackground = false;
  /**
   * 0 selects the IotcCamera branch of handleMessage; every other value selects the
   * YingShiCameraUtils branch.
   */
  private int mode;//iotc模式和萤石模式

  private Context appContext;
  private Application application;

  private CameraHandler(Application context) {
    this.application = context;
    this.appContext = context.getApplicationContext();
  }

  /**
   * Double-checked locking on the volatile field creates the instance once; the Application passed
   * on later calls is ignored, so the first caller fixes both contexts.
   */
  public static CameraHandler getInstance(Application context) {
    if (sInstance == null) {
      synchronized (CameraHandler.class) {
        if (sInstance == null) {
          sInstance = new CameraHandler(context);
        }
      }
    }
    return sInstance;
  }

  /**
   * Camera and mode stay set, and later messages skip view work through their null checks.
   */
  public void clearViews(){
    loadBar = null;
    monitor= null;
  }

  public void setup(IotcCamera camera, MonitorExt monitor, int mode,  ProgressBar loadBar){
    this.camera = camera;
    this.monitor = monitor;
    this.mode = mode;
    this.loadBar = loadBar;
  }

  /**
   * The flag is stored even when no progress bar is attached, with only a log entry; returning the
   * instance allows chained calls.
   */
  public CameraHandler setNeedClearBackground(boolean needClearBackground) {
    if(loadBar == null){
      Log.e("CameraHandler", "setNeed loadBar == null");
    }
    this.needClearBackground = needClearBackground;
    return sInstance;
  }

  public void setLoadBar(ProgressBar loadBar) {
    this.loadBar = loadBar;
  }

  @Override
  public void handleMessage(Message msg) {
    if (mode == 0) {
      Log.e("CameraHandler", "handleMessage: msg.what =  " + msg.what);
      switch (msg.what) {
        case 2:
          if (camera != null) {
            CameraUtils.getInstance(application).startMonitoring(monitor,camera);
          }
          break;
        case 4:
          ToastUtils.show(appContext, 2131757702);
          break;
        case 5:
          LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("WRONG_PASSWORD"));
          break;
        case 6:
          ToastUtils.show(appContext, 2131757275);
          break;
        case 8:
          ToastUtils.show(appContext, 2131756168);
          break;
        // Both steps are guarded separately, so the progress bar is still hidden when the monitor
        // has been cleared.
        case 98:
          if (monitor != null) {
            if (needClearBackground) {
              monitor.setBackgroundDrawable(null);
              needClearBackground = false;
            }
          }
          if (loadBar != null) {
            loadBar.setVisibility(View.GONE);
          }
          break;
        default:
          break;
      }
    } else {//萤石
      switch (msg.what) {
        case 103: {
          // 播放失败
          YingShiCameraUtils.getInstance(application).stopRealPlay();
          if (msg.obj != null) {
            Log.e("CameraHandler", "handleMessage: " + msg.obj.toString());
            final ErrorInfo errorInfo = (ErrorInfo) msg.obj;
            switch (errorInfo.errorCode) {
              // These two error codes share the WRONG_PASSWORD broadcast used by message 5; every
              // other code shows a generic toast.
              case 400035:
              case 400036: {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("WRONG_PASSWORD"));
              }
              break;
              default:
                ToastUtils.show(appContext, 2131755624);
                break;
            }

          }
          break;
        }
        case 126:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_CONNECTION_START");
          break;
        case 125:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_PLAY_START");
          if (loadBar != null) {
            loadBar.setVisibility(View.GONE);
          }
          break;
        case 127:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_CONNECTION_SUCCESS");
          break;
        case 102:
          // 播放成功
          if (loadBar != null) {
            loadBar.setVisibility(View.GONE);
          }
          YingShiCameraUtils.getInstance(application).handlePlaySuccess();
          break;
        case 105:
          YingShiCameraUtils.getInstance(application).handleSetVedioModeSuccess();
          break;
        case 100:
          // Returning here skips super.handleMessage as well as setVideoLevel whenever camera
          // info, player or device info is not yet set.
          if (YingShiCameraUtils.getInstance(application).mCameraInfo == null || YingShiCameraUtils.getInstance(application).mEZPlayer == null || YingShiCameraUtils.getInstance(application).mDeviceInfo == null) {
            return;
          }
          YingShiCameraUtils.getInstance(application).setVideoLevel();
          break;
        case 106:
          ToastUtils.show(appContext, 2131755632);
          break;
        default:
          break;
      }
    }
    super.handleMessage(msg);
  }
}
