/*
 * Lets the user pick a color bulb state (on/off, mode, RGB, white, brightness) and saves it as a
 * device action in one of two global action lists. Each control writes the shared state fields and
 * refreshes the info text: the color wheel, the two vertical bars, the mode grid dialog, and the
 * sunlight and switch buttons. Each one then sends the whole state to the bulb through
 * GlobalData.soLib.deviceHandle.colorBulbCtrl, so the user sees the change live. onCreate reads
 * the intent extras, then initView saves the bulb's current state into originalState before
 * initData pushes any edited action's state. rightClick encodes the fields into an ActionInfo and
 * stores it, and finish sends originalState back so the preview is undone.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.BulbColor;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.VerticalSeekBar;
import com.gl.ActionInfo;
import com.gl.ColorBulbState;
import com.gl.MacroActionType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * 智能灯泡修改状态界面
 */
public class AddSmartBulbActionActivity extends BaseActivity implements CommonToolbar.RightListener {
    /**
     * Bulb mode value compared against BulbModeType getMode() results; it starts at 0 and is
     * replaced by initData or by any control that picks a mode.
     */
    private int mode = 0;
    /**
     * 0 selects GlobalData.editActions as the action list; any other value selects
     * GlobalData.macroFullInfo.mActions, both in initData and in rightClick.
     */
    private byte fromType;
    /**
     * When true, editPosition indexes the action loaded in initData and overwritten in rightClick;
     * when false a new action is appended instead.
     */
    private boolean isEdit;
    private int editPosition;
    /**
     * Current bulb state shared by every handler; each colorBulbCtrl call and the saved action are
     * built from these fields, so a handler must update them before it sends.
     */
    private boolean onOff = false;
    private int brightness = 50;
    private int white = 0;
    private int red = 255;
    private int green = 255;
    private int blue = 255;
    /**
     * Bulb state read from the device in initView before any preview command is sent; finish sends
     * it back to the bulb.
     */
    private ColorBulbState originalState;

    private CommonToolbar toolbar;
    private ColorPickerView colorPickerView;
    private VerticalSeekBar brightnessSeekBar;
    private VerticalSeekBar temperatureSeekBar;
    private ImageView modeButton;
    private ImageView sunlightButton;
    private ImageView switchButton;

    private TextView infoText;
    /**
     * Feeds the mode grid dialog; its positions 0..8 line up with the positions handled by the
     * dialog listener in onClick.
     */
    private CommonAdapter<String> modeAdapter;


    /**
     * Used only for the log line in the color observer.
     */
    private String formatStateText(int r, int g, int b, int bright, int temp) {
        return "R:" + r + "  G:" + g + " B:" + b + "  亮度：" + bright + "  色温：" + temp;
    }

    /**
     * Element 0 is alpha and elements 1..3 are red, green and blue; every caller passes 255 for
     * alpha, so the picker always receives an opaque color.
     */
    private int toArgb(int[] rgb) {
        return Color.argb(rgb[0], rgb[1], rgb[2], rgb[3]);
    }

    /**
     * Acts only when the user releases the bar, so one command is sent per drag instead of one per
     * progress step.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("AddSmartBulbActionAct", "调亮度: progress = " + seekBar.getProgress());
            // A progress of 0 is snapped to 1 and the stored brightness is left as it was, so the
            // command below goes out with the previous brightness.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            } else {
                brightness = seekBar.getProgress();
                // Re-applies the current color to the picker and text after the brightness field
                // changes.
                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                updateInfoText(red, green, blue, brightness, white);
            }
            // Sent from both branches with the full current state, so the bulb previews the change
            // immediately.
            GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId,
                    new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
        }

        // Drag start and per-step progress are ignored; only the release above matters.
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    /**
     * Builds the nine mode labels in the order of dialog positions 0..8. onCreate calls this after
     * initView, so modeAdapter is still null while initView and initData run; neither of them
     * touches it.
     */
    private void initModeAdapter() {
        List<String> modeList = new ArrayList<>();
        // Keep these labels in this order: reordering them would mismatch the icons and mode
        // checks in convert and the cases in the dialog listener.
        modeList.add(context.getResources().getString(2131756014));
        modeList.add(context.getResources().getString(2131756017));
        modeList.add(context.getResources().getString(2131756016));
        modeList.add(context.getResources().getString(2131756018));
        modeList.add(context.getResources().getString(2131756004));
        modeList.add(context.getResources().getString(2131756005));
        modeList.add(context.getResources().getString(2131756006));
        modeList.add(context.getResources().getString(2131756007));
        modeList.add(context.getResources().getString(2131756008));
        // convert runs again for each visible cell after notifyDataSetChanged in the dialog
        // listener, which moves the highlight to the newly chosen mode.
        modeAdapter = new CommonAdapter<String>(context, 2131493359, modeList) {
            @Override
            public void convert(ViewHolder holder, String value, int position) {
                holder.setText(2131297530, value);
                int colorId;
                // Each case sets its mode's icon, then highlights the label and circle border only
                // when the shared mode field equals that mode's value; a position outside 0..8
                // leaves the cell as inflated.
                switch (position) {
                    case 0: { //晚餐
                        holder.setImageResource(2131297499, 2131232140);
                        if (mode == BulbModeType.DINNER.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 1: { //阅读
                        holder.setImageResource(2131297499, 2131232204);
                        if (mode == BulbModeType.READING.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 2: { ///电影
                        holder.setImageResource(2131297499, 2131232186);
                        if (mode == BulbModeType.MOVIE.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 3: { //睡眠
                        holder.setImageResource(2131297499, 2131232218);
                        if (mode == BulbModeType.SLEEP.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 4: { //3色变化
                        holder.setImageResource(2131297499, 2131232092);
                        if (mode == BulbModeType.THREE_CHANGE.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 5: { //3色跳变
                        holder.setImageResource(2131297499, 2131232093);
                        if (mode == BulbModeType.THREE_FLASH.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 6: { //7色变化
                        holder.setImageResource(2131297499, 2131232095);
                        if (mode == BulbModeType.SEVEN_CHANGE.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 7: { //7色跳变
                        holder.setImageResource(2131297499, 2131232096);
                        if (mode == BulbModeType.SEVEN_FLASH.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                    case 8: { //7色渐变
                        holder.setImageResource(2131297499, 2131232097);
                        if (mode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            colorId = context.getResources().getColor(2131100046);
                            holder.setTextColor(2131297530, colorId);
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(colorId);
                        } else { //非选中状态
                            holder.setTextColor(2131297530, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(2131297499)).setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Deselects both toggle buttons; callers that turn the bulb on re-select the switch button
     * right after, and the sunlight handler also re-selects its own button.
     */
    private void clearSwitchSelected() {
        switchButton.setSelected(false);
        sunlightButton.setSelected(false);
    }

    private SeekBar.OnSeekBarChangeListener temperatureListener = new SeekBar.OnSeekBarChangeListener() {

        // Maps the bar to a warm-to-cool RGB ramp with integer arithmetic, leaving white and
        // brightness untouched.
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("AddSmartBulbActionAct", "调冷暖: progress = " + seekBar.getProgress());
            // Worked values: progress 0 gives R60 G120 B255. Progress 100 gives R255 G180 B35.
            // Progress 50 gives R 60+9750/100=157, G 120+3000/100=150, B 255-11000/100=145.
            red = 60 + (seekBar.getProgress() * 195) / 100;
            green = 120 + (seekBar.getProgress() * (255 - 195)) / 100;
            blue = 255 - (seekBar.getProgress() * (255 - 35)) / 100;
            colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
            updateInfoText(red, green, blue, brightness, white);

            // Sends the recomputed color with the unchanged mode, white and brightness.
            GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId,
                    new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

    };

    /**
     * Loads the stored action chosen by fromType and editPosition, previews it on the bulb, and
     * copies its values into the shared fields and controls. It needs the views from initView,
     * which calls it only when isEdit is true.
     */
    private void initData() {
        ColorBulbState state;
        clearSwitchSelected();
        if (fromType == 0) {
            state = GlobalData.soLib.actionUtil.getColorBulbActionInfo(GlobalData.editActions.get(editPosition).mValue);
        } else {
            state = GlobalData.soLib.actionUtil.getColorBulbActionInfo(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
        }
        // Previewed before the fields are copied; originalState was already captured, so finish
        // still restores the pre-edit device state.
        GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId,
                state);
        onOff = state.mOnOff;
        white = state.mWhite;
        red = state.mRed;
        green = state.mGreen;
        blue = state.mBlue;
        brightness = state.mBrightness;
        mode = state.mMode;
        colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
        updateInfoText(red, green, blue, brightness, white);
        // Only the brightness bar is synced; the temperature bar keeps its own position.
        brightnessSeekBar.setProgress(brightness);
        // The switch was cleared at the start, so an off state leaves it deselected.
        if (onOff) {
            switchButton.setSelected(true);
        }
    }

    /**
     * Every exit, with or without saving, passes through here and restores the state captured in
     * initView, so the live preview never outlasts the screen.
     */
    @Override
    public void finish() {
        GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, originalState);
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        colorPickerView = (ColorPickerView) findViewById(2131296791);
        brightnessSeekBar = (VerticalSeekBar) findViewById(2131296535);
        temperatureSeekBar = (VerticalSeekBar) findViewById(2131296793);
        infoText = (TextView) findViewById(2131299469);
        modeButton = (ImageView) findViewById(2131297992);
        sunlightButton = (ImageView) findViewById(2131298992);
        switchButton = (ImageView) findViewById(2131299015);
        // These three clicks are handled in onClick by matching the same view ids.
        modeButton.setOnClickListener(this);
        sunlightButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        initTitleBar(toolbar);
        brightnessSeekBar.setPadding(0, 0, 0, 0);
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        temperatureSeekBar.setPadding(0, 0, 0, 0);
        temperatureSeekBar.setOnSeekBarChangeListener(temperatureListener);
        // Keeps the color fields in step with the picker on every notification.
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                // Only a user change switches mode and sends a command; when fromUser is false,
                // just the three color fields are refreshed.
                if (fromUser) {
                    clearSwitchSelected();
                    onOff = true;
                    switchButton.setSelected(true);
                    // Picking a free color puts the bulb in plain switch mode and drops the white
                    // channel to 0.
                    mode = BulbModeType.SWITCH.getMode();
                    white = 0;
                    updateInfoText(red, green, blue, brightness, white);
                    Log.e("AddSmartBulbActionAct", "onColor: " + formatStateText(red, green, blue, brightness, white));
                    GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                            GlobalData.addActionDev.mDeviceId,
                            new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                }
            }
        });
        // Shows the default or current fields before the bulb is read; initData overwrites them
        // when editing.
        colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
        updateInfoText(red, green, blue, brightness, white);
        toolbar.setRightClick(this);
        // Must run before initData, which sends the edited state to the bulb; reading afterwards
        // would capture the preview instead of the original.
        originalState = GlobalData.soLib.deviceHandle.getColorBulbState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        if (isEdit) {
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        // Lets the base class handle the click first.
        super.onClick(view);
        switch (view.getId()) {
            // Mode button: opens the grid dialog with the current mode and the adapter built in
            // initModeAdapter.
            case 2131297992:
                DialogUtils.showAdapterGridDialog(context, "", mode, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each position turns the bulb on, sets the mode, and takes that preset's
                        // RGB from elements 1..3 of its BulbColor array. White is 0 except 150 for
                        // position 1. Brightness is 100 except 50 for positions 3 and 8.
                        switch (position) {
                            case 0: //晚餐
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.DINNER.getMode();
                                red = BulbColor.DINNER[1];
                                green = BulbColor.DINNER[2];
                                blue = BulbColor.DINNER[3];
                                white = 0;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                // Refreshes the adapter so the highlighted cell follows the new
                                // mode.
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 1: //阅读
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.READING.getMode();
                                red = BulbColor.READING[1];
                                green = BulbColor.READING[2];
                                blue = BulbColor.READING[3];
                                white = 150;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 2: //电影
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.MOVIE.getMode();
                                red = BulbColor.MOVIE[1];
                                green = BulbColor.MOVIE[2];
                                blue = BulbColor.MOVIE[3];
                                white = 0;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 3: //睡眠
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.SLEEP.getMode();
                                red = BulbColor.SLEEP[1];
                                green = BulbColor.SLEEP[2];
                                blue = BulbColor.SLEEP[3];
                                white = 0;
                                brightness = 50;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 4: //3色变化
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.THREE_CHANGE.getMode();
                                red = BulbColor.THREE_CHANGE[1];
                                green = BulbColor.THREE_CHANGE[2];
                                blue = BulbColor.THREE_CHANGE[3];
                                white = 0;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 5: //3色跳变
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.THREE_FLASH.getMode();
                                red = BulbColor.THREE_FLASH[1];
                                green = BulbColor.THREE_FLASH[2];
                                blue = BulbColor.THREE_FLASH[3];
                                white = 0;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 6: //7色变化
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.SEVEN_CHANGE.getMode();
                                red = BulbColor.SEVEN_CHANGE[1];
                                green = BulbColor.SEVEN_CHANGE[2];
                                blue = BulbColor.SEVEN_CHANGE[3];
                                white = 0;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 7: //7色跳变
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.SEVEN_FLASH.getMode();
                                red = BulbColor.SEVEN_FLASH[1];
                                green = BulbColor.SEVEN_FLASH[2];
                                blue = BulbColor.SEVEN_FLASH[3];
                                white = 0;
                                brightness = 100;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                            case 8: //7色渐变
                                clearSwitchSelected();
                                onOff = true;
                                switchButton.setSelected(true);
                                mode = BulbModeType.SEVEN_GRADIENT.getMode();
                                red = BulbColor.SEVEN_GRADIENT[1];
                                green = BulbColor.SEVEN_GRADIENT[2];
                                blue = BulbColor.SEVEN_GRADIENT[3];
                                white = 0;
                                brightness = 50;
                                brightnessSeekBar.setProgress(brightness);
                                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateInfoText(red, green, blue, brightness, white);
                                break;
                        }
                        // Sent after the switch for any position, so a position outside 0..8
                        // resends the unchanged state.
                        GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                                GlobalData.addActionDev.mDeviceId,
                                new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                    }
                }, modeAdapter);
                break;
            // Sunlight sets white to 255 and is the only preset that keeps its own button
            // selected.
            case 2131298992: //阳光
                clearSwitchSelected();
                onOff = true;
                switchButton.setSelected(true);
                mode = BulbModeType.SUNLIGHT.getMode();
                sunlightButton.setSelected(true);
                red = BulbColor.SUNLIGHT[1];
                green = BulbColor.SUNLIGHT[2];
                blue = BulbColor.SUNLIGHT[3];
                white = 255;
                brightness = 100;
                brightnessSeekBar.setProgress(brightness);
                colorPickerView.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                updateInfoText(red, green, blue, brightness, white);
                GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.addActionDev.mDeviceId,
                        new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                break;
            // Switch button toggles onOff and forces switch mode, keeping color, white and
            // brightness as they are.
            case 2131299015:
                mode = BulbModeType.SWITCH.getMode();
                sunlightButton.setSelected(false);
                if (onOff) { //关闭
                    onOff = false;
                    switchButton.setSelected(false);
                } else {
                    onOff = true;
                    switchButton.setSelected(true);
                }
                GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.addActionDev.mDeviceId,
                        new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492914);
        Intent intent = getIntent();
        // A missing fromType extra defaults to 1, so the macro action list is used unless the
        // caller passes 0.
        this.fromType = intent.getByteExtra("fromType", (byte) 1);
        this.isEdit = intent.getBooleanExtra("isEdit", false);
        if (this.isEdit) {
            // The extra key is edPosition; it is read only when editing, otherwise editPosition
            // stays 0 and is never used.
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        // initView must come first: it finds the views and, when editing, runs initData, which
        // depends on them.
        initView();
        initModeAdapter();
    }

    /**
     * Builds a throwaway state with the current onOff and mode so the text reflects them; the temp
     * argument is passed in the white slot.
     */
    private void updateInfoText(int r, int g, int b, int bright, int temp) {
        ColorBulbState state = new ColorBulbState(onOff, mode, temp, r, g, b, bright);
        infoText.setText(DeviceUtils.getBulbStateText(context, state));
    }

    @Override
    public void rightClick() {
        // The whole state is encoded into one action value string by actionUtil.
        String value = GlobalData.soLib.actionUtil.getColorBulbActionValue(
                new ColorBulbState(
                        onOff,
                        mode,
                        white,
                        red, green, blue,
                        brightness));
        Log.e("AddSmartBulbActionAct", " value:" + value);
        // Wraps the value with the target device's mMd5 and mSubId from addActionDev as a DEVICE
        // action; the remaining arguments are fixed.
        ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5,
                GlobalData.addActionDev.mSubId, value,
                0,
                MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        // fromType picks the same list initData read from; editing overwrites the entry at
        // editPosition, otherwise the action is appended.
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
        // Result code 12 is set only on this path; leaving by back press keeps the default
        // cancelled result.
        setResult(12);
        // finish restores originalState, so the bulb returns to its prior state even after saving.
        AddSmartBulbActionActivity.this.finish();
    }
}
