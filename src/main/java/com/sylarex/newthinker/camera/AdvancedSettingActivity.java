/*
 * Lets the user pick a stream quality and change the camera password. A quality choice is stored
 * at once and sent to the camera if one is connected. A password change happens only on save,
 * after every check passes. The camera is looked up by UID in onCreate before initView runs, and
 * the click and save paths handle its absence.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Advanced settings of the TUTK camera in GlobalData.editCameraDevInfo: the video quality (kept as
 * "videoQuality", which later connections request) and the camera password. Saving returns
 * RESULT_OK with "need_reconnect", "change_password" and "new_password".
 */
public class AdvancedSettingActivity extends BaseActivity {
    private static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 800;
    private static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 0x0322;
    /**
     * Quality values that are stored and sent to the camera. QUALITY_NAMES holds the label for
     * each value at the same index, so both arrays must keep the same length and order.
     */
    private static final byte[] QUALITIES = {1, 3, 5};
    private static final int[] QUALITY_NAMES = {R.string.camera_quality_hd, R.string.camera_quality_balanced,
            R.string.camera_quality_fluent};

    private IotcCamera camera;
    private TextView qualityText;
    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_advanced_setting);
        // Looked up before initView so that the handlers can use it. It is null when no camera
        // with that UID is found, and both onClick and save check for that.
        camera = DeviceUtils.findCameraById(GlobalData.editCameraDevInfo.mCamUID);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });
        qualityText = findViewById(R.id.quality_tv);
        oldPwdEdit = findViewById(R.id.old_password_edit);
        newPwdEdit = findViewById(R.id.new_password_edit);
        confirmPwdEdit = findViewById(R.id.confirm_password_edit);
        findViewById(R.id.quality_layout).setOnClickListener(this);
        refreshQualityText();
    }

    private void refreshQualityText() {
        // With nothing stored, the default 3 matches index 1 and shows the balanced label. A
        // stored value missing from QUALITIES leaves the text unchanged.
        int quality = SharePrefUtil.getInt(context, "videoQuality", 3);
        for (int i = 0; i < QUALITIES.length; i++) {
            if (QUALITIES[i] == quality) {
                qualityText.setText(QUALITY_NAMES[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.quality_layout) {
            return;
        }
        // Dialog rows follow the order of QUALITY_NAMES, so the clicked position indexes QUALITIES
        // directly; position 2, for example, stores and sends 5.
        List<String> names = new ArrayList<>();
        for (int name : QUALITY_NAMES) {
            names.add(getString(name));
        }
        DialogUtils.showItemDialog(context, names, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored even when the camera is absent, so the choice still applies to later
                // connections.
                SharePrefUtil.putInt(context, "videoQuality", QUALITIES[position]);
                if (camera != null) {
                    camera.sendIOCtrl(0, IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, QUALITIES[position]));
                }
                refreshQualityText();
            }
        });
    }

    /**
     * With the password fields left empty only the quality counts. A new password is sent to the
     * camera, used for its next connection and stored in the device info.
     */
    private void save() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        Intent data = new Intent();
        // The confirm field counts too, so typing only a confirmation still runs the full
        // validation.
        if (TextUtils.isEmpty(oldPwd) && TextUtils.isEmpty(newPwd) && TextUtils.isEmpty(confirmPwdEdit.getText())) {
            data.putExtra("need_reconnect", false);
            data.putExtra("change_password", false);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        if (camera == null) {
            ToastUtils.show(context, R.string.tips_device_not_ready);
            return;
        }
        // The old password must equal the one the camera object holds now. An empty old field
        // fails here whenever the camera's password is not empty.
        if (!oldPwd.equals(camera.password)) {
            ToastUtils.show(context, R.string.text_pwd_original_error);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(context, R.string.tips_input_pwd);
            return;
        }
        if (!newPwd.equals(confirmPwdEdit.getText().toString())) {
            ToastUtils.show(context, R.string.text_password_not_equal);
            return;
        }
        // The request goes out before the local password and device record change, and the code
        // does not wait for a reply from the camera.
        camera.sendIOCtrl(0, IOTYPE_USER_IPCAM_SETPASSWORD_REQ, passwordRequest(oldPwd, newPwd));
        camera.setPassword(newPwd);
        GlobalData.editCameraDevInfo.mCamPwd = newPwd;
        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editCameraDevInfo);
        ToastUtils.show(context, R.string.text_revise_pwd_success);
        data.putExtra("need_reconnect", true);
        data.putExtra("change_password", true);
        data.putExtra("new_password", newPwd);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The old and the new password, each in a zero-padded 32-byte field.
     */
    private static byte[] passwordRequest(String oldPwd, String newPwd) {
        byte[] request = new byte[64];
        byte[] oldBytes = oldPwd.getBytes(StandardCharsets.UTF_8);
        byte[] newBytes = newPwd.getBytes(StandardCharsets.UTF_8);
        // Longer passwords are cut at 32 bytes, and shorter ones leave the rest zero; "abc" fills
        // bytes 0 to 2 while bytes 3 to 31 stay 0. The new password starts at offset 32.
        System.arraycopy(oldBytes, 0, request, 0, Math.min(oldBytes.length, 32));
        System.arraycopy(newBytes, 0, request, 32, Math.min(newBytes.length, 32));
        return request;
    }
}
