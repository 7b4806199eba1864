/*
 * Edits a stored camera's name and password, working on the DeviceInfo in
 * GlobalData.editCameraDevInfo. onCreate looks up the live IotcCamera by its UID, registers for
 * its IOTC events, connects its session if needed and fills the form. The Advanced button's
 * enabled state follows channel events and the advanced screen's return. That screen may ask for a
 * reconnect, which sets needReconnect, and finishEditing combines the flag with save-or-cancel to
 * pick the result code.
 */
package com.sylarex.newthinker.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.SubDevInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;

public class EditDeviceActivity extends BaseActivity implements IRegisterIOTCListener {
    CommonToolbar toolbar;
    private Button advancedButton;
    private EditText nameEdit;
    private EditText uidEdit;
    private EditText passwordEdit;
    /**
     * Null when no live camera has the edited UID. Each use checks for that, and the form falls
     * back to editCameraDevInfo.
     */
    private IotcCamera camera = null;
    /**
     * Set only from AdvancedSettingActivity's result. It turns a cancel into RESULT_OK, so the
     * caller still learns that something changed.
     */
    private boolean needReconnect = false;
    private Bundle resultExtras;

    /**
     * isFinish is true for save and false for cancel or back. Cancel returns RESULT_CANCELED, or
     * RESULT_OK when a reconnect is pending. Save checks name, UID and password; the UID must be
     * exactly 20 characters, so a 19-character UID keeps the screen open. With a reconnect pending
     * each failed check shows a toast; otherwise it returns silently.
     */
    private void finishEditing(boolean isFinish) {
        // This branch unregisters the IOTC listener at once; onDestroy does it for every exit.
        if (!isFinish && !needReconnect) {
            if (camera != null) {
                camera.unregisterIOTCListener(this);
            }
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else if (!isFinish && needReconnect) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (isFinish && needReconnect) {
            String camera_name = nameEdit.getText().toString();
            String camera_uid = uidEdit.getText().toString();
            String camera_pwd = passwordEdit.getText().toString();
            if (camera_name.length() == 0) {
                ToastUtils.show(context, R.string.text_name_not_empty);
                return;
            }
            if (camera_uid.length() == 0) {
                ToastUtils.show(context, R.string.tips_input_uid);
                return;
            }
            if (camera_uid.length() != 20) {
                ToastUtils.show(context, R.string.text_uid_not_corrent);
                return;
            }
            if (camera_pwd.length() <= 0) {
                ToastUtils.show(context, R.string.tips_input_pwd);
                return;
            } else {
                ToastUtils.show(context, R.string.text_param_has_change);
            }
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (isFinish && !needReconnect) {
            String camera_name = nameEdit.getText().toString();
            String camera_uid = uidEdit.getText().toString();
            String camera_pwd = passwordEdit.getText().toString();
            if (camera_name.length() == 0) {
                return;
            }
            if (camera_uid.length() == 0) {
                return;
            }
            if (camera_uid.length() != 20) {
                return;
            }
            if (camera_pwd.length() <= 0) {
                return;
            }
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // With no data, only the Advanced button is re-synced to channel 0's state. A null
                // bundle returns without even that.
                if (data == null) {
                    if (camera != null) {
                        advancedButton.setEnabled(camera.isChannelConnected(0));
                    }
                    return;
                }

                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;
                else
                    resultExtras = bundle;

                // Only an OK result changes state: need_reconnect sets needReconnect, and when
                // change_password is true the new_password extra replaces the password field, so a
                // later save stores it.
                if (resultCode == Activity.RESULT_OK) {
                    needReconnect = resultExtras.getBoolean("need_reconnect");

                    boolean changePwd = resultExtras.getBoolean("change_password");
                    String newPwd = resultExtras.getString("new_password");
                    if (changePwd)
                        passwordEdit.setText(newPwd);
                }

                if (camera != null) {
                    advancedButton.setEnabled(camera.isChannelConnected(0));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The advanced screen needs channel 0 connected; otherwise a not-ready toast shows and
        // nothing opens. Request code 0 routes its result to onActivityResult.
        if (v.getId() == R.id.btnAdvanced) {
            if (camera == null || !camera.isChannelConnected(0)) {
                ToastUtils.show(context, R.string.tips_device_not_ready);
                return;
            }

            advancedButton.setEnabled(camera != null && camera.isChannelConnected(0));
            Intent intent = new Intent(context, AdvancedSettingActivity.class);
            startActivityForResult(intent, 0);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getText(R.string.menu_edit));
        setContentView(R.layout.activity_edit_device);

        Intent intent = new Intent();
        // The UID from the shared DeviceInfo selects the live camera. The listener registered here
        // is removed in onDestroy.
        IotcCamera findCamera = DeviceUtils.findCameraById(GlobalData.editCameraDevInfo.mCamUID);
        this.camera = findCamera;
        if (camera != null) {
            camera.registerIOTCListener(this);
            // Connects only when no session is up, through the CameraUtils singleton bound to the
            // application.
            if (!camera.isSessionConnected()) {
                CameraUtils.getInstance(getApplication()).connectCamera(camera);
            }
        }

        uidEdit = (EditText) findViewById(R.id.et_uid);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        nameEdit = (EditText) findViewById(R.id.et_name);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                String camera_name = nameEdit.getText().toString();
                String camera_uid = uidEdit.getText().toString();
                // The account is not on the form, so it comes from the live camera or, without
                // one, is kept from the stored record.
                String camera_acc = camera != null ? camera.account : GlobalData.editCameraDevInfo.mCamAcc;
                String camera_pwd = passwordEdit.getText().toString();
                // An empty name or password is refused by finishEditing before anything is stored
                // or sent.
                if (camera_name.length() == 0 || camera_pwd.length() == 0) {
                    finishEditing(true);
                    return;
                }

                // mDevice is the same object as GlobalData.editCameraDevInfo, so these assignments
                // change the shared record. The SubDevInfo built below therefore already reads the
                // new name from it.
                DeviceInfo mDevice = GlobalData.editCameraDevInfo;
                mDevice.mName = camera_name;
                mDevice.mCamUID = camera_uid;
                mDevice.mCamAcc = camera_acc;
                mDevice.mCamPwd = camera_pwd;
                SubDevInfo subDevInfo = new SubDevInfo(mDevice.mSubId, mDevice.mMainType,
                        mDevice.mSubType, 0, 0, CarrierType.CARRIER_38, GlobalData.editCameraDevInfo
                        .mName, new ArrayList<>(), GlobalData.editCameraDevInfo.mMd5, 0);
                // Sends an UPDATE for this device in the current home; finishEditing(true) then
                // decides whether the screen closes.
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                        GlobalData.editCameraDevInfo.mDeviceId,
                        ActionFullType.UPDATE, subDevInfo);
                finishEditing(true);
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Posting defers finishEditing(false) to a later turn of handler instead of
                // running it inside the toolbar callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishEditing(false);
                    }
                });
            }
        });
        advancedButton = (Button) findViewById(R.id.btnAdvanced);
        uidEdit.setText(GlobalData.editCameraDevInfo.mCamUID);
        // The UID is shown but locked, so a save writes back the same value it was loaded with.
        uidEdit.setEnabled(false);
        // The password and name are prefilled from the camera object, or from editCameraDevInfo
        // when no camera matches the UID.
        passwordEdit.setText(this.camera != null ? this.camera.password : GlobalData.editCameraDevInfo.mCamPwd);
        nameEdit.setText(this.camera != null ? this.camera.getCameraName() : GlobalData.editCameraDevInfo.mName);

        advancedButton.setOnClickListener(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and covers every way the screen ends.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishEditing(false), so the result code reflects needReconnect; super
        // still handles the key afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishEditing(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveChannelInfo(Camera eventCamera, int avChannel, int resultCode) {
        // Reacts only to events for this screen's camera. Result code 2 enables the Advanced
        // button; other codes leave it as it is.
        if (camera == eventCamera) {
            switch (resultCode) {
                case 2:
                    advancedButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Views are bound in onCreate, so this base-class hook has nothing to do.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    /**
     * The frame, I/O-control and session callbacks belong to IRegisterIOTCListener and are left
     * empty; channel info is the only event this screen uses.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
                                              byte[] buf, int length, int pFormat, byte[] pFrmInfoBuf, boolean isIframe, int videoFrameCount) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }
}
