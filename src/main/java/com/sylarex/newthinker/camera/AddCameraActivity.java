/*
 * Adds a network camera to the current room of the current home from a UID, a name and a password.
 * The UID field can be filled from UID or QR_STR extras at launch, from onNewIntent when the
 * activity is reused, or from a result that carries QR_STR. onCreate loads the home's full device
 * list once. The add button validates the input, checks it against that list, sends an INSERT
 * through roomHandle, broadcasts CameraAddOk with the UID and closes the screen.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;

public class AddCameraActivity extends BaseActivity {

    /**
     * Taken once in onCreate; the duplicate check sees only devices that existed at that moment.
     */
    private ArrayList<DeviceInfo> deviceList;

    private EditText uidEdit, passwordEdit, nameEdit;
    private RelativeLayout scanLayout;
    private Button addButton;

    @Override
    public void initView() {
        CommonToolbar mToolbar = findViewById(R.id.title);
        uidEdit = (EditText) findViewById(R.id.uid_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);

        scanLayout = (RelativeLayout) findViewById(R.id.layout_scan);
        addButton = (Button) findViewById(R.id.button_add);
        Intent intent = getIntent();
        // When both extras are present UID wins; the cursor is moved to the end of the filled
        // text.
        if (intent.hasExtra("UID")) {
            uidEdit.setText(intent.getStringExtra("UID"));
            uidEdit.setSelection(uidEdit.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            uidEdit.setText(intent.getStringExtra("QR_STR"));
            uidEdit.setSelection(uidEdit.getText().length());
        }
        scanLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with RESULT_OK is handled, and the UID is read from the QR_STR
        // extra of data.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("QR_STR");
            uidEdit.setText(result);
            uidEdit.setSelection(result.length());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_scan:
                // Opens the scanner in TUTK mode, passed as the enum ordinal under SCAN_TYPE.
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
                startActivity(intent);
                break;
            case R.id.button_add:
                String name = nameEdit.getText().toString();
                String uid = uidEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                // The first failing check shows its toast and stops, so a 19-character UID gets
                // the wrong-UID toast even when the name is empty too.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.show(context, R.string.input_tutk_uid);
                } else if (uid.length() != 20) {
                    ToastUtils.show(context, R.string.input_wrong_uid);
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_input_equipment_name);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(context, R.string.text_device_password);
                } else {
                    boolean hasAdd = false;
                    // UIDs are compared without regard to case, so "abc…" matches a stored "ABC…".
                    for (DeviceInfo temp : deviceList) {
                        if (uid.equalsIgnoreCase(temp.mCamUID)) {
                            hasAdd = true;
                            break;
                        }
                    }
                    // A duplicate shows a notice and returns before anything is inserted or
                    // broadcast.
                    if (hasAdd) {
                        DialogUtils.showTypedAlertDialog(context, R.string.tips_add_again, DialogType.Common,
                                new OnDialogBtnClickListenerImp() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                    }
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                    // Device id 0, the fixed user name "admin", and the room id and order taken
                    // from GlobalData.currentRoom.
                    DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo(0, name, DeviceMainType.CAMERA, "", 0, 0, uid,
                            "admin", password, GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder);
                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT,
                            deviceBaseInfo);
                    // Reuses the intent variable from the scan case for the CameraAddOk broadcast.
                    intent = new Intent();
                    intent.putExtra("dev_uid", uid);
                    intent.setAction("CameraAddOk");
                    sendBroadcast(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_new);
        deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("UID")) {
            uidEdit.setText(intent.getStringExtra("UID"));
            uidEdit.setSelection(uidEdit.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            uidEdit.setText(intent.getStringExtra("QR_STR"));
            uidEdit.setSelection(uidEdit.getText().length());
        }
    }
}
