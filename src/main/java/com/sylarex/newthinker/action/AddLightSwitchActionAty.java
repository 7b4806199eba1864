/*
 * Adds or edits one dimmer action held in GlobalData. The action is described by three fields,
 * ctrlOnOff, onOff and brightness. soLib.actionUtil encodes them as a LightSwitchState on save and
 * decodes them from the stored value in edit mode. The state row opens a dialog with three choices
 * (on, off, brightness) that maps the choice onto the flags. refreshState then redraws the label
 * and shows or hides the brightness bar. Saving writes a DEVICE ActionInfo into editActions
 * (fromType 0) or the macro's actions, replacing at editPosition when editing, and finishes with
 * result 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Action of a dimmer switch: switch it on, switch it off, or set its brightness (0 to 100). The
 * brightness bar shows only for the brightness choice. Finishes with result 12.
 */
public class AddLightSwitchActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView stateText;
    private TextView brightnessText;
    private SeekBar brightnessBar;
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    /**
     * false: the action sets the brightness; true: it switches the light to onOff.
     */
    private boolean ctrlOnOff = true;
    /**
     * The on or off target; it is meaningful only while ctrlOnOff is true.
     */
    private boolean onOff = true;
    /**
     * Kept even while the bar is hidden; a new action starts at full brightness, so choosing
     * brightness first shows 100%.
     */
    private int brightness = 100;

    private void saveLightAction() {
        // All three fields are always passed, so an on or off action still carries the last
        // brightness value.
        String value = GlobalData.soLib.actionUtil.getLightSwitchActionValue(new LightSwitchState(ctrlOnOff, onOff, brightness));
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
        setResult(12);
        finish();
    }

    private void refreshState() {
        // Which controls show depends on ctrlOnOff alone; onOff only picks the label.
        if (ctrlOnOff) {
            stateText.setText(onOff ? R.string.text_on : R.string.text_off);
            brightnessBar.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
        } else {
            stateText.setText(R.string.text_brightness);
            brightnessBar.setVisibility(View.VISIBLE);
            brightnessText.setVisibility(View.VISIBLE);
        }
        // The percent label is updated in both branches, so it is current when the brightness
        // choice shows it again.
        brightnessText.setText(brightness + "%");
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        stateText = findViewById(R.id.tv_switch_state);
        brightnessText = findViewById(R.id.light_percent_text);
        brightnessBar = findViewById(R.id.light_seek_bar);
        findViewById(R.id.ll_switch_onoff).setOnClickListener(this);
        toolbar.setMainTitle(AddDevUtils.getDeviceDisplayName(context, GlobalData.addActionDev));
        // With a maximum of 100, progress equals brightness in percent.
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightness = progress;
                brightnessText.setText(progress + "%");
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveLightAction();
            }
        });
        // Needs the extras that onCreate reads before calling initView.
        if (isEdit) {
            String value = fromType == 0 ? GlobalData.editActions.get(editPosition).mValue
                    : GlobalData.macroFullInfo.mActions.get(editPosition).mValue;
            LightSwitchState state = GlobalData.soLib.actionUtil.getLightSwitchActionInfo(value);
            ctrlOnOff = state.mCtrlOnOff;
            onOff = state.mOnOff;
            brightness = state.mLight;
        }
        // If brightness equals the bar's current progress, no change callback fires; the
        // refreshState call below still sets the label.
        brightnessBar.setProgress(brightness);
        refreshState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_switch_onoff) {
            List<String> choices = new ArrayList<>();
            choices.add(getString(R.string.text_on));
            choices.add(getString(R.string.text_off));
            choices.add(getString(R.string.text_brightness));
            DialogUtils.showItemDialog(context, choices, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // The dialog position maps onto the flags: 0 (on) gives ctrlOnOff true, onOff
                    // true; 1 (off) gives true, false; 2 (brightness) gives ctrlOnOff false, with
                    // onOff left true and unused.
                    ctrlOnOff = position != 2;
                    onOff = position != 1;
                    refreshState();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_light_switch_action);
        Intent intent = getIntent();
        // Defaults to 1 when absent, which routes the save to the macro's actions.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        // Runs after the extras are read, since the edit restore in initView depends on them.
        initView();
    }
}
