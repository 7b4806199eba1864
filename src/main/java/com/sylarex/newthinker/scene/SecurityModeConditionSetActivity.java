/*
 * Shows four security-mode choices and turns a tap on one into a macro condition, closing the
 * screen right away. The "isAddNew" extra picks the mode. When adding, a new SECURITY_MODE
 * ConditionInfo is appended to GlobalData.macroFullInfo.mAdditions. When editing, the mode is
 * written into the shared GlobalData.editConInfo, so the caller must have set it before starting
 * this screen. Saving ends with result code 11. Confirming removal ends with 12 and touches no
 * shared data here.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.R;

public class SecurityModeConditionSetActivity extends BaseActivity {

    private LinearLayout homeLayout, leaveLayout, nightLayout, disarmLayout;
    /**
     * Only read in saveAndFinish, which runs only after onClick has set a real mode, so NONE
     * itself is never saved.
     */
    private SecurityModeType securityType = SecurityModeType.NONE;
    /**
     * Defaults to true when the extra is absent, so a bare launch adds rather than edits.
     */
    private boolean addNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_security_set);

        addNew = getIntent().getBooleanExtra("isAddNew", true);

        initView();
    }


    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        leaveLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_leave);
        homeLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_home);
        nightLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_night);
        disarmLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_disarm);

        leaveLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        disarmLayout.setOnClickListener(this);

        // The remove button is wired up only in edit mode, because there is nothing to remove
        // while adding.
        if (!addNew) {
            Button removeBtn = (Button) findViewById(R.id.btn_remove_device);
            removeBtn.setVisibility(View.VISIBLE);
            removeBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, before this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_switch_security_layout_leave:
                securityType = SecurityModeType.LEAVE;
                saveAndFinish();
                break;
            case R.id.page_switch_security_layout_home:
                securityType = SecurityModeType.HOME;
                saveAndFinish();
                break;
            case R.id.page_switch_security_layout_night:
                securityType = SecurityModeType.NIGHT;
                saveAndFinish();
                break;
            case R.id.page_switch_security_layout_disarm:
                securityType = SecurityModeType.DISARM;
                saveAndFinish();
                break;
            case R.id.btn_remove_device:
                // Removal asks for confirmation first. Only the listener passed here ends the
                // screen, with result code 12, and it leaves GlobalData alone so the caller
                // decides what removal means.
                DialogUtils.showTypedAlertDialog(context, R.string.text_device_remove_warm,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                super.onClick(dialog, id);
                                setResult(12);
                                finish();
                            }
                        }, null, true, R.string.text_cancel, R.string.text_remove);
                break;
        }
    }

    private void saveAndFinish() {
        if (addNew) {
            // Only the condition type and securityType carry meaning here; the remaining arguments
            // are left empty or zero.
            ConditionInfo addInfo = new ConditionInfo(ConditionType.SECURITY_MODE, "", 0, "", 0, 0, 0, 0, 0, 0, securityType);
            GlobalData.macroFullInfo.mAdditions.add(addInfo);
        } else {
            // Edit mode changes the shared object in place, so the caller sees the new mode
            // without receiving any data back.
            GlobalData.editConInfo.mSecurityType = securityType;
        }
        // Both branches finish with result code 11, which tells a save apart from the removal
        // path's 12.
        setResult(11);
        finish();
    }


}
