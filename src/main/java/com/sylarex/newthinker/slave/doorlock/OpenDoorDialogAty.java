/*
 * Shows a dialog-style numeric keypad for entering a door lock password. Digit and delete keys
 * edit the field at the cursor. Confirm sends the password either as a door control request
 * (ctrlType 1) or as an app-password check (any other ctrlType). Replies come back as broadcasts:
 * success closes the dialog, failure or a wrong password shows a toast, and a "NoSet" reply
 * prompts an admin to set up app passwords. ctrlType must be read in onCreate before initView,
 * because initView uses it for the tip text.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.R;

import java.lang.reflect.Method;

public class OpenDoorDialogAty extends BaseActivity {

    private ImageView digit1Btn;
    private ImageView digit2Btn;
    private ImageView digit3Btn;
    private ImageView digit4Btn;
    private ImageView digit5Btn;
    private ImageView digit6Btn;
    private ImageView digit7Btn;
    private ImageView digit8Btn;
    private ImageView digit9Btn;
    private ImageView digit0Btn;
    private TextView deleteBtn;
    private TextView confirmBtn;
    private ImageView cancelBtn;

    private TextView tipText;

    private EditText pwdEdit;
    /**
     * Read from the "ctrType" extra. 1 means door control with a 4 to 8 digit check, and 2 also
     * shows a red hint under the tip.
     */
    private byte ctrlType;

    /**
     * Uses only the selection start, so a selected range is not replaced. Example: with "123" and
     * the cursor at 2, delete gives "13", while inserting 5 instead gives "1253".
     */
    private void editInput(boolean isDelete, int value) {
        Editable editable = pwdEdit.getText();
        int start = pwdEdit.getSelectionStart();
        if (isDelete) {
            if (editable != null && editable.length() > 0) {
                // At position 0 there is nothing before the cursor, so delete does nothing.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }

        } else {
            editable.insert(start, Integer.toString(value));
        }
    }

    /**
     * Admins get a dialog that can open the app-password member list and close this keypad. Other
     * users get an information dialog only.
     */
    private void checkAdminAndPrompt(){
        if(GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)){
            // 管理员：询问是否跳转到门锁成员列表
            String confirmMsg = context.getString(R.string.text_device_needbind);
            DialogUtils.showMessageDialog(context, confirmMsg, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // passType 0 makes DoorLockMemeberListAty show the app-password list.
                    openMemberList(0);
                    finish();
                }
            },null,true, R.string.text_go_to_set, R.string.text_Cancel);
        }else{
            String confirmMsg = context.getString(R.string.text_device_needbind_notify);
            DialogUtils.showMessageDialog(context, confirmMsg, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_Confirm, R.string.text_Cancel);
        }
    }

    private void openMemberList(int pass_type){
        Intent memberList = new Intent(context,DoorLockMemeberListAty.class);
        memberList.putExtra("passType",pass_type);
        startActivity(memberList);
    }

    @Override
    public void initView() {
        digit1Btn = findViewById(R.id.digit_1_btn);
        digit2Btn = findViewById(R.id.digit_2_btn);
        digit3Btn = findViewById(R.id.digit_3_btn);
        digit4Btn = findViewById(R.id.digit_4_btn);
        digit5Btn = findViewById(R.id.digit_5_btn);
        digit6Btn = findViewById(R.id.digit_6_btn);
        digit7Btn = findViewById(R.id.digit_7_btn);
        digit8Btn = findViewById(R.id.digit_8_btn);
        digit9Btn = findViewById(R.id.digit_9_btn);
        digit0Btn = findViewById(R.id.digit_0_btn);
        cancelBtn = findViewById(R.id.dialog_camera_window_close);
        confirmBtn = findViewById(R.id.dialog_camera_comfirm);
        deleteBtn = findViewById(R.id.delete);
        pwdEdit = findViewById(R.id.link_pwd_edit);

        // For ctrlType 2, the hint after the first tip is coloured red. The span runs from the
        // first tip's length to the end, so the newline and the second line are red.
        if(ctrlType == 2){
            tipText = findViewById(R.id.tip_text);
            String linkPwdTip = getString(R.string.text_door_lock_need_pwd);
            String addMemberTip = linkPwdTip+"\n"+getString(R.string.text_goto_add_password_tip);
            SpannableString spannableString = new SpannableString(addMemberTip);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),linkPwdTip.length(),addMemberTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spannableString);
        }

        // setShowSoftInputOnFocus(false) is called by reflection so that focusing the field does
        // not raise the soft keyboard and the on-screen keypad is the only input. If the call
        // fails, the exception is printed and the default keyboard behaviour stays.
        if (Build.VERSION.SDK_INT > 10) {
            try {
                Class<EditText> clazz = EditText.class;
                Method method = clazz.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(pwdEdit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        digit1Btn.setOnClickListener(this);
        digit2Btn.setOnClickListener(this);
        digit3Btn.setOnClickListener(this);
        digit4Btn.setOnClickListener(this);
        digit5Btn.setOnClickListener(this);
        digit6Btn.setOnClickListener(this);
        digit7Btn.setOnClickListener(this);
        digit8Btn.setOnClickListener(this);
        digit9Btn.setOnClickListener(this);
        digit0Btn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.digit_1_btn:
                editInput(false, 1);
                break;
            case R.id.digit_2_btn:
                editInput(false, 2);
                break;
            case R.id.digit_3_btn:
                editInput(false, 3);
                break;
            case R.id.digit_4_btn:
                editInput(false, 4);
                break;
            case R.id.digit_5_btn:
                editInput(false, 5);
                break;
            case R.id.digit_6_btn:
                editInput(false, 6);
                break;
            case R.id.digit_7_btn:
                editInput(false, 7);
                break;
            case R.id.digit_8_btn:
                editInput(false, 8);
                break;
            case R.id.digit_9_btn:
                editInput(false, 9);
                break;
            case R.id.digit_0_btn:
                editInput(false, 0);
                break;
            case R.id.delete:
                editInput(true, 0);
                break;
            case R.id.dialog_camera_window_close:
                finish();
                break;
            case R.id.dialog_camera_comfirm:
                String pwd = pwdEdit.getText().toString();
                if (ctrlType == 1) {
                    // Only ctrlType 1 enforces a length of 4 to 8. For example, "123" and
                    // "123456789" are rejected while "12345678" passes. Other types send any
                    // length, even an empty one.
                    if (pwd.length() < 4 || pwd.length() > 8) {
                        ToastUtils.show(context, R.string.text_door_lock_need_pwd);
                        return;
                    }
                }
                // ctrlType 1 sends the door control request through thinkerHandle. Every other
                // type sends an app-password check through slaveDoorLock.
                if (ctrlType == 1) {
                    GlobalData.soLib.thinkerHandle
                            .thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, pwd);
                } else {
                    GlobalData.soLib.slaveDoorLock
                            .toDeviceDoorLockAppPwdVer(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, pwd);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog window does not close it. Only the cancel key or a success
        // reply does.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_camrea_ctrl);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("deviceStateCtrlOk");
        myIntentFilter.addAction("deviceStateCtrlFail");
        myIntentFilter.addAction("deviceStateCtrlError");
        myIntentFilter.addAction("deviceStateCtrlNoSet");
        myIntentFilter.addAction("deviceDoorLockAppPwdVerOk");
        myIntentFilter.addAction("deviceDoorLockAppPwdVerNoSet");
        myIntentFilter.addAction("deviceDoorLockAppPwdVerFail");
        myIntentFilter.addAction("deviceDoorLockAppPwdVerError");
        // Both reply families are registered, because the request path depends on ctrlType.
        setBroadcastRegister(myIntentFilter);

        // ctrlType falls back to 1 when the "ctrType" extra is missing.
        ctrlType = getIntent().getByteExtra("ctrType",(byte) 1);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("OpenDoorDialogAty", "onMyReceive: " + intent.getAction());
        // Each door control action shares its handling with the matching app-password action.
        switch (intent.getAction()) {
            case "deviceDoorLockAppPwdVerOk":
            case "deviceStateCtrlOk":
                SimpleHUD.dismiss();
                finish();
                break;
            case "deviceDoorLockAppPwdVerFail":
            case "deviceStateCtrlFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_fail);
                break;
            case "deviceDoorLockAppPwdVerError":
            case "deviceStateCtrlError":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_password_error);
                break;
            case "deviceDoorLockAppPwdVerNoSet":
            case "deviceStateCtrlNoSet":
                SimpleHUD.dismiss();
                // The lock reports that no password is set, so the user is sent toward setting one
                // up.
                checkAdminAndPrompt();
                break;
            default:
                break;
        }
    }
}
