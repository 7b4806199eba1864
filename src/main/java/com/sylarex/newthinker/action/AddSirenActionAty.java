/*
 * Lets the user pick a siren duration of 1 to 300 seconds on a cyclic wheel and saves it as a
 * device action. onCreate reads the extras and fills the wheel labels before initView builds the
 * wheel adapter from them. Turning the wheel updates sirenSecond and the value text. Both the
 * confirm button and the toolbar's right button call saveSirenAction, which converts the seconds
 * to a value string through soLib.actionUtil and stores the action. It then returns result code 12
 * and closes the screen. In edit mode, initView reads the stored value back and moves the wheel to
 * it.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.sylarex.newthinker.R;
import com.wx.wheelview.socket.widget.OnWheelChangedListener;
import com.wx.wheelview.socket.widget.WheelView;
import com.wx.wheelview.socket.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class AddSirenActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private Button confirmButton;
    private TextView valueText;
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    private WheelView wheelView;
    /**
     * Holds the labels "1" to "300", filled in onCreate, so wheel index i shows i + 1.
     */
    private String[] sirenValues = new String[300];
    /**
     * Starts at 1 to match wheel index 0, so confirming without turning the wheel saves a 1-second
     * siren.
     */
    private short sirenSecond = 1;
    
    /**
     * Goes to editActions when fromType is 0 and to the macro action list otherwise, replacing at
     * editPosition when editing.
     */
    private void saveSirenAction() {
        String value = GlobalData.soLib.actionUtil.getSirenValueString(sirenSecond);
        // The duration goes in the value slot; the data field and the ID list are left empty.
        ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, value, 0,
                MacroActionType.DEVICE, "", "", "", "", new ArrayList<Integer>(), 0);
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPosition, actionInfo);
            } else {
                GlobalData.editActions.add(actionInfo);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
            } else {
                GlobalData.macroFullInfo.mActions.add(actionInfo);
            }
        }

        // Result code 12 tells the calling screen that an action was saved.
        setResult(12);
        finish();
    }

    private void setWheelStyle(WheelView wheel) {
        wheel.setWheelBackground(R.drawable.picker_bg);
        wheel.setWheelForeground(R.drawable.shape_tab_selected_bg);
    }


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        confirmButton = findViewById(R.id.add_siren_confirm_btn);
        valueText = findViewById(R.id.siren_alarm_value_text);
        wheelView = findViewById(R.id.siren_wheelview);
        toolbar.setMainTitle(AddDevUtils.getDeviceDisplayName(context, GlobalData.addActionDev));
        confirmButton.setOnClickListener(this);

        setWheelStyle(wheelView);
        // Being cyclic, the wheel wraps from 300 back to 1.
        wheelView.setCyclic(true);
        wheelView.setVisibleItems(5);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, sirenValues);
        wheelView.setViewAdapter(adapter);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // Converts the wheel index to seconds: index 0 gives 1, and index 299 gives 300,
                // which fits in a short.
                sirenSecond = (short) (newValue + 1);
                Log.e("AddSirenActionAty", "onChanged: newValue =" + newValue + "  ; oldValue = " + oldValue);
                valueText.setText(String.valueOf(sirenSecond));
            }
        });
        wheelView.setCurrentItem(0);
        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                saveSirenAction();
            }
        });

        // Works out the seconds from the stored action's value and puts both the wheel and the
        // text on it.
        if (isEdit) {
            String value = "";
            if (fromType == 0) {
                value = GlobalData.editActions.get(editPosition).mValue;
            } else {
                value = GlobalData.macroFullInfo.mActions.get(editPosition).mValue;
            }
            sirenSecond = GlobalData.soLib.actionUtil.getSirenSecond(value);
            // The wheel is zero-based, so a stored 30 seconds selects index 29.
            wheelView.setCurrentItem(sirenSecond - 1);
            valueText.setText(String.valueOf(sirenSecond));
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_siren_confirm_btn:
                saveSirenAction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_siren_action);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        // Must run before initView, because the adapter is built from this array there.
        for (int i = 0; i < sirenValues.length; i++) {
            sirenValues[i] = String.valueOf(i + 1);
        }
        initView();
    }

}
