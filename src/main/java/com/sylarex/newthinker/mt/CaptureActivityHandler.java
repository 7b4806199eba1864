/*
 * Runs on the scan screen's message loop and coordinates the camera preview, autofocus and a
 * separate DecodeThread for MtAirSwitchScanConfig. The constructor starts the decode thread and
 * the preview, then sends the first preview frame to that thread. Replies come back as messages
 * that either pass a decoded result to activity.handleDecode or ask for another frame. State moves
 * to PREVIEW while frames are being decoded, back to SUCCESS after a result, and to DONE once
 * quitSynchronously stops everything. Autofocus is only re-requested in PREVIEW.
 */
package com.sylarex.newthinker.mt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sylarex.newthinker.mt.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.videogo.util.LogUtil;

import java.util.Collection;

public final class CaptureActivityHandler extends Handler {
	
	
	 private static final String TAG = CaptureActivityHandler.class
		      .getSimpleName();

		    private final MtAirSwitchScanConfig activity;
		    private final DecodeThread decodeThread;
		    /**
		     * SUCCESS lets restartPreviewAndDecode run, PREVIEW keeps autofocus repeating, and
		     * DONE stops both.
		     */
		    private State state;
		    private final CameraManager cameraManager;

		    private enum State {
		        PREVIEW, SUCCESS, DONE
		    }

		    /**
		     * state is set to SUCCESS before restartPreviewAndDecode runs, so its guard passes and
		     * the first frame and focus pass are requested.
		     */
		    CaptureActivityHandler(MtAirSwitchScanConfig activity,
		            Collection<BarcodeFormat> decodeFormats, String characterSet,
		            CameraManager cameraManager) {
		        this.activity = activity;
		        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
		                new ViewfinderCallback(activity.getViewfinderView()));
		        decodeThread.start();
		        state = State.SUCCESS;

		        // Start ourselves capturing previews and decoding.
		        this.cameraManager = cameraManager;
		        cameraManager.startPreview();
		        restartPreviewAndDecode();
		    }

		    @Override
		    public void handleMessage(Message message) {
		        switch (message.what) {
		            // For the message logged as a decode success, the bitmap from the bundle (or
		            // null) goes to handleDecode with the text. The text may arrive as a zxing
		            // Result or a plain String; any other obj is dropped.
		            case 2131296889:
		                LogUtil.debugLog(TAG, "Got decode succeeded message");
		                state = State.SUCCESS;
		                Bundle bundle = message.getData();
		                Bitmap barcode = bundle == null ? null : (Bitmap) bundle
		                        .getParcelable("barcode_bitmap");

		                if (message.obj instanceof Result) {
		                    activity.handleDecode(((Result) message.obj).getText(), barcode);
		                } else if (message.obj instanceof String) {
		                    activity.handleDecode((String) message.obj, barcode);
		                }
		                break;
		            case 2131296481:
		                // When one auto focus pass finishes, start another.
		                if (state == State.PREVIEW) {
		                    // It passes its own message number, so each finished focus pass loops
		                    // back here until state leaves PREVIEW.
		                    cameraManager.requestAutoFocus(this, 2131296481);
		                }
		                break;
		            case 2131298560:
		                LogUtil.debugLog(TAG, "Got restart preview message");
		                restartPreviewAndDecode();
		                break;
		            // Puts state back to PREVIEW and asks for another frame for the decode thread,
		            // so scanning continues without redrawing the viewfinder.
		            case 2131296888:
		                state = State.PREVIEW;
		                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 2131296887);
		                break;
		            case 2131297655:
		                LogUtil.debugLog(TAG, "Got product query message");
		                // The URL in message.obj is opened by whatever app handles ACTION_VIEW.
		                String url = (String) message.obj;
		                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		                activity.startActivity(intent);
		                break;
		            case 2131298563:
		                LogUtil.debugLog(TAG, "Got return scan result message");
		                // The Intent in message.obj becomes the activity result, and the scan
		                // screen closes.
		                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
		                activity.finish();
		                break;
		        }
		    }

		    /**
		     * DONE is set first so autofocus loops and restarts stop. The quit message then goes
		     * to the decode thread, and this waits at most 500 ms for it, ignoring interruption.
		     */
		    public void quitSynchronously() {
		        state = State.DONE;
		        cameraManager.stopPreview();
		        Message quit = Message.obtain(decodeThread.getHandler(), 2131298321);
		        quit.sendToTarget();
		        try {
		            // Wait at most half a second
		            decodeThread.join(500L);
		        } catch (InterruptedException e) {
		        }

		        // Be absolutely sure we don't send any queued up messages
		        removeMessages(2131296889);
		        removeMessages(2131296888);
		    }

		    /**
		     * Runs only from SUCCESS, so a restart message that arrives while a frame is being
		     * decoded does not request extra frames or focus passes.
		     */
		    private void restartPreviewAndDecode() {
		        if (state == State.SUCCESS) {
		            state = State.PREVIEW;
		            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 2131296887);
		            cameraManager.requestAutoFocus(this, 2131296481);
		            activity.drawViewfinder();
		        }
		    }

}
