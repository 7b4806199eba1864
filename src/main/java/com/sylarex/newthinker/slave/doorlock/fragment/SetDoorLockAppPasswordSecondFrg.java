/*
 * Second step of adding or editing a door lock app password. The user types a 4 to 8 digit numeric
 * password and can reveal it with a toggle. The next button sends it together with the user name
 * given at construction. passId chooses the action: 0 inserts a new password, and any other id
 * updates the existing entry under that id.
 */
package com.sylarex.newthinker.slave.doorlock.fragment;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.TextWatcherImp;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;

@SuppressLint("ValidFragment")
public class SetDoorLockAppPasswordSecondFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

    private int passId;
    private String userName;
    private String password;
    private ToggleButton togglePwdBtn;
    private EditText addPwdEdit;
    private Button nextBtn;

    /**
     * Used when the framework re-creates the fragment; passId then stays 0, so a send becomes an
     * INSERT with a null user name.
     */
    public SetDoorLockAppPasswordSecondFrg() {
    }

    public SetDoorLockAppPasswordSecondFrg(String userName, String password, int passId) {
        this.userName = userName;
        this.password = password;
        this.passId = passId;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.aty_add_door_lock_app_password_second, null);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void bindView(View view) {
        nextBtn = view.findViewById(R.id.next_btn);
        togglePwdBtn = view.findViewById(R.id.add_password_toggle);
        addPwdEdit = view.findViewById(R.id.add_password_edit);
        togglePwdBtn.setVisibility(View.VISIBLE);
        addPwdEdit.setHint(R.string.text_password);
        // The length filter caps input at 8 characters, and the number-password input type keeps
        // the keyboard numeric and masks the digits by default.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(8);
        addPwdEdit.setFilters(inputFilters);
        addPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addPwdEdit.addTextChangedListener(new TextWatcherImp() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Next is enabled from 4 characters on; for example, 3 digits keep it disabled and
                // the fourth enables it.
                if (sequence.length() >= 4) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });
        togglePwdBtn.setOnCheckedChangeListener(this);
        nextBtn.setOnClickListener(this);
        // Starts disabled because the field is empty until the user types.
        nextBtn.setEnabled(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked shows the digits in plain text; unchecked masks them again.
        if (isChecked) {
            addPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            addPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the display changes, so further typing
        // appends.
        addPwdEdit.setSelection(addPwdEdit.getText().length());
    }

    @Override
    public void onClick(View view) {
        // The typed text replaces the constructor's password; with fewer than 4 characters nothing
        // is sent and no loading message is shown.
        password = addPwdEdit.getText().toString();
        if (password.length() < 4) {
            return;
        } else {
            SimpleHUD.showLoadingMessage(activity, getString(R.string.text_please_wait), true);
        }
        Log.e("SetDoorLockAppPassword", "passId:" + passId);
        DoorLockAppPassword doorLockAppPassword = new DoorLockAppPassword(passId, userName, password);
        ActionFullType actionFullType;
        // passId 0 means no password exists yet, so it is inserted; a nonzero id updates that
        // entry.
        if (passId == 0) {
            actionFullType = ActionFullType.INSERT;
        } else {
            actionFullType = ActionFullType.UPDATE;
        }
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, actionFullType, doorLockAppPassword);
    }
}
