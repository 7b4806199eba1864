/*
 * Drives a color smart bulb screen. It reads the bulb's connection state and color state from
 * GlobalData.soLib.deviceHandle, copies them into fields (power, mode, white, RGB, brightness) and
 * widgets, and sends a full ColorBulbState through colorBulbCtrl when the user changes color,
 * brightness, warmth, mode, sunlight or power. Control paths update the fields, refresh the status
 * text with updateDisplay, then build the command from those same fields. Picker, mode, sunlight
 * and power commands also post a 3000 ms ErrorMessageTask and show a loading HUD; both are cleared
 * when a deviceStateCtrlOk broadcast arrives. A thinkerSubStateOk broadcast for the edited device
 * re-runs initData.
 */
package com.sylarex.newthinker.bulb;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.VerticalSeekBar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerView;
import top.defaults.colorpicker.ColorObserver;

public class SmartBulbControlActivity extends BaseActivity {

    /**
     * Exactly 23 characters long, which fits the log tag length limit on older Android versions.
     */
    private static final String TAG = "SmartBulbControlActivit";

    private CommonToolbar toolbar;

    private ColorPickerView colorPicker;
    private VerticalSeekBar brightnessBar;
    private VerticalSeekBar temperatureBar;

    private TextView valueText;

    private ImageView modeButton;
    private ImageView sunlightButton;
    private ImageView powerButton;

    private CommonAdapter<String> modeAdapter;

    /**
     * Holds a BulbModeType mode number. It is sent with every control command, picks the
     * highlighted row in the mode grid, and decides whether the sunlight button shows as selected.
     */
    private int currentMode = 0;//当前灯泡模式
    private boolean powerOn = false;//当前灯泡开关
    /**
     * Starts at 50 to match the brightness bar's initial progress. Mode presets set it to 100 or
     * 50, and the brightness bar sets it on release.
     */
    private int brightness = 50;// 当前灯泡亮度
    private int white = 0;//当前灯泡白色值
    /**
     * The three color fields start at 255 each, so before device state is read the picker shows
     * opaque white.
     */
    private int red = 255;//当前灯泡红色值
    private int green = 255;//当前灯泡绿色值
    private int blue = 255;// 当前灯泡蓝色值

    /**
     * Stays null until initData runs. Most handlers read mState from it without a null check, so
     * initData must run before any user input.
     */
    private GlDevStateInfo deviceState;//设备信息
    /**
     * Created in onCreate. It is posted with a 3000 ms delay before each command that shows the
     * HUD and removed on deviceStateCtrlOk or onDestroy.
     */
    private ErrorMessageTask timeoutTask;

    /**
     * Last state read from the device in initData. The power button reuses its mMode instead of
     * currentMode when the device is online.
     */
    private ColorBulbState bulbState;//灯泡状态

    /**
     * True only until the first initData call finishes. It limits the offline dialog and the
     * temperature bar reset to that first call.
     */
    private boolean firstLoad = true;

    /**
     * Only onStopTrackingTouch does work, so a command goes out once per drag, on release, not on
     * every progress step.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 滑动结束
            if (deviceState != null) {
                if (deviceState.mState == DevConnectState.OFFLINE) {
                    // Shows the same string resource that initData uses for its offline dialog. It
                    // does not return, so the command below is still sent while offline.
                    ToastUtils.show(context, 2131756329);
                }
            }

            Log.e(TAG, "initData 调亮度: progress = " + seekBar.getProgress());
            // Progress 0 snaps the bar to 1 without touching the fields. The command then carries
            // the previous brightness. For example, with brightness 40 and a drag to 0, the bar
            // shows 1 and 40 is sent.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            } else {
                brightness = seekBar.getProgress();
                // Re-applies the current RGB to the picker so it stays in sync; only brightness
                // changed here.
                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                updateDisplay(red, green, blue, brightness, white);
            }
            // Sends the whole state, not just brightness, since colorBulbCtrl takes a complete
            // ColorBulbState. No HUD or timeout is posted on this path.
            GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId,
                    new ColorBulbState(powerOn,currentMode,white,red, green, blue,brightness));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        }
    };

    /**
     * Maps the warmth bar to an RGB color on release. It does not change white, mode or
     * brightness.
     */
    private SeekBar.OnSeekBarChangeListener temperatureListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (deviceState != null) {
                if (deviceState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756329);
                }
            }
            // Each channel moves linearly with progress p, with integer division after the
            // multiply. p=0 gives 60,120,255. p=50 gives 157,150,145 (60+9750/100, 120+3000/100,
            // 255-11000/100). p=100 gives 255,180,35. All three stay within 0..255 for p in
            // 0..100.
            Log.e(TAG, "initData 调冷暖: progress = " + seekBar.getProgress());

            //根据滚动条的进度值改变颜色的RGB值
            red = 60 + 195 * seekBar.getProgress() / 100;   //RGB = 60,120,255
            green = 120 + 60 * seekBar.getProgress() / 100;
            blue = 255 - 220 * seekBar.getProgress() / 100;

            // The picker is given the new warmth color so both controls show the same RGB.
            colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));

            updateDisplay(red, green, blue, brightness, white);

            // Like the brightness listener, this sends without the loading HUD or timeout.
            GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId,
                    new ColorBulbState(powerOn,currentMode,white,red, green, blue,brightness));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * Used only to build log text for picker callbacks.
     */
    private String buildStatusText(int r, int g, int b, int brightness, int white) {
       return "R:" + r + "  G:" + g + " B:" + b + "  亮度：" + brightness + "  色温：" + white;
    }

    /**
     * The array order is alpha, red, green, blue. Every caller passes 255 first, so the resulting
     * color is opaque.
     */
    private int toArgb(int[] argb) {
        return Color.argb(argb[0], argb[1], argb[2], argb[3]);
    }

    /**
     * The nine labels are added in grid position order. Positions 0 to 8 must stay aligned with
     * the cases in convert below and with the position switch in onClick, or the wrong icon and
     * mode will be used.
     */
    private void buildModeAdapter() {
        List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(2131756014));
        list.add(context.getResources().getString(2131756017));
        list.add(context.getResources().getString(2131756016));
        list.add(context.getResources().getString(2131756018));
        list.add(context.getResources().getString(2131756004));
        list.add(context.getResources().getString(2131756005));
        list.add(context.getResources().getString(2131756006));
        list.add(context.getResources().getString(2131756007));
        list.add(context.getResources().getString(2131756008));
        // The convert callback's id is the item position. Each case sets that position's icon and
        // highlights the row whose BulbModeType equals currentMode.
        modeAdapter = new CommonAdapter<String>(context, 2131493359, list) {
            @Override
            public void convert(ViewHolder holder, String s, final int id) {
                holder.setText(R.id.mode_text, s);
                switch (id) {
                    case 0:
                        //对应BulbModeType的DINNER模式
                        holder.setImageResource(R.id.icon, 2131232140);
                        // In the selected row, the text and the icon border use the same color
                        // resource.
                        if (currentMode == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {
                            // Rows that are not selected use one color resource for the text and a
                            // different one for the icon border.
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));

                        }

                        break;
                    case 1:
                        //对应BulbModeType的READING模式
                        holder.setImageResource(R.id.icon, 2131232204);
                        if (currentMode == BulbModeType.READING.getMode()) {

                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }

                        break;
                    case 2:
                        //对应BulbModeType的MOVIE模式
                        holder.setImageResource(R.id.icon, 2131232186);
                        if (currentMode == BulbModeType.MOVIE.getMode()) {

                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    case 3:
                        //对应BulbModeType的SLEEP模式
                        holder.setImageResource(R.id.icon, 2131232218);
                        if (currentMode == BulbModeType.SLEEP.getMode()) {

                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    case 4:
                        //对应BulbModeType的THREE_CHANGE模式
                        holder.setImageResource(R.id.icon, 2131232092);
                        if (currentMode == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    case 5:
                        //对应BulbModeType的THREE_FLASH模式
                        holder.setImageResource(R.id.icon, 2131232093);
                        if (currentMode == BulbModeType.THREE_FLASH.getMode()) {

                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {

                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }
                        break;
                    case 6:
                        //对应BulbModeType的SEVEN_CHANGE模式
                        holder.setImageResource(R.id.icon, 2131232095);
                        if (currentMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));
                        } else {

                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }

                        break;
                    case 7:
                        //对应BulbModeType的SEVEN_FLASH模式
                        holder.setImageResource(R.id.icon, 2131232096);
                        if (currentMode == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));

                        } else {
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }


                        break;
                    case 8:
                        //对应BulbModeType的SEVEN_GRADIENT模式
                        holder.setImageResource(R.id.icon, 2131232097);
                        // Position 8 is the last entry. Positions outside 0..8 match no case, and
                        // their row keeps only its text.
                        if(currentMode==BulbModeType.SEVEN_GRADIENT.getMode()){
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131100046));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100046));

                        }else{
                            holder.setTextColor(R.id.mode_text, context.getResources().getColor(2131099824));
                            ((CircleImageView) holder.getView(R.id.icon))
                                    .setBorderColor(context.getResources().getColor(2131100076));
                        }


                        break;
                }
            }
        };
    }

    /**
     * Only clears the selection. Callers then set it again from powerOn, so the icon ends up
     * matching the field.
     */
    private void resetPowerIcon() {
        powerButton.setSelected(false);
    }

    /**
     * Builds a temporary ColorBulbState from the arguments plus the current powerOn and
     * currentMode, and renders it as text through DeviceUtils. Nothing is sent to the device here.
     */
    private void updateDisplay(int r, int g, int b, int brightness, int white) {
        Log.e(TAG, "showValue: mCurrentModeType = " + currentMode);
        ColorBulbState info = new ColorBulbState(powerOn,currentMode,white,r,g,b,brightness);
        valueText.setText(DeviceUtils.getBulbStateText(context,info));
        // Selection follows currentMode, so choosing any other mode clears the sunlight button on
        // the next refresh.
        sunlightButton.setSelected(currentMode == BulbModeType.SUNLIGHT.getMode());
    }

    /**
     * Pulls connection and bulb state from the device layer into the fields and widgets. It runs
     * from initView, again from onCreate, and on each matching thinkerSubStateOk broadcast.
     */
    private void initData() {
        resetPowerIcon();

        deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Offline returns early, before the bulb state is read. The fields and bulbState keep
        // whatever they held before, and the power icon is restored from powerOn.
        if (deviceState.mState == DevConnectState.OFFLINE) {
            // The dialog appears only on the first call. firstLoad is cleared right after, so
            // later offline refreshes stay silent.
            if (firstLoad) {
                DialogUtils.showMessageDialog(context, getResources().getString(2131756329),
                        new OnDialogBtnClickListenerImp() {
                        }, null, false, 2131756158, 2131756044);
            }
            firstLoad = false;
            powerButton.setSelected(powerOn);
            return;
        }


        // Reached only when the device is not OFFLINE. Each field below is overwritten from this
        // snapshot.
        bulbState = GlobalData.soLib.deviceHandle.getColorBulbState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        powerOn = bulbState.mOnOff;
        white=bulbState.mWhite;
        red=bulbState.mRed;
        green=bulbState.mGreen;
        blue=bulbState.mBlue;
        brightness=bulbState.mBrightness;
        currentMode=bulbState.mMode;
        // The picker, the text and the brightness bar are set from the snapshot so every widget
        // agrees with the device.
        colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
        updateDisplay(red, green, blue, brightness, white);
        //初始化亮度
        brightnessBar.setProgress(brightness);
        //初始化色温
        if (firstLoad) {
            temperatureBar.setProgress(50);
        }


        Log.e(TAG, "initData:  mWhite= "+ white + " ; mRed = " + red + " ; mGreen =  "
                + green + " ; mBlue = " + blue + " ; mBrightness = " + brightness);

        // Only the true case is set here; resetPowerIcon at the top already cleared the icon for
        // the off case.
        if (powerOn) {
            powerButton.setSelected(true);
        }
        firstLoad = false;
    }


    /**
     * Binds widgets and listeners, applies default values to them, then calls initData. The
     * defaults are visible only if the device turns out to be offline on the first load.
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        colorPicker = (ColorPickerView) findViewById(R.id.color_picker);
        brightnessBar = (VerticalSeekBar) findViewById(R.id.brightness_seek_bar);
        temperatureBar = (VerticalSeekBar) findViewById(R.id.temperature_seek_bar);
        valueText = (TextView) findViewById(R.id.color_custom);

        modeButton = (ImageView) findViewById(R.id.mode_control);
        sunlightButton = (ImageView) findViewById(R.id.sunlight_modle);
        powerButton = (ImageView) findViewById(R.id.power_control);

        // All three buttons route to onClick below, which switches on the view id.
        modeButton.setOnClickListener(this);
        sunlightButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);

        initTitleBar(toolbar);
        // The toolbar's right action opens ColorBulbDetailAty.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, ColorBulbDetailAty.class));
            }
        });
        //设置亮度条和色温条
        brightnessBar.setPadding(0, 0, 0, 0);
        // The listener is attached before setProgress below. Its handler acts only on touch
        // release, so the programmatic set sends nothing.
        brightnessBar.setOnSeekBarChangeListener(brightnessListener);

        temperatureBar.setPadding(0, 0, 0, 0);
        temperatureBar.setOnSeekBarChangeListener(temperatureListener);

        // The callback writes the picker color into red, green and blue for every report, whether
        // or not the user made it. Only user changes switch the mode and send a command.
        colorPicker.subscribe(new ColorObserver() {
            @Override
            public void onColor(int argb, boolean fromUser) {

                red = Color.red(argb);
                green = Color.green(argb);
                blue = Color.blue(argb);
                Log.e(TAG, "onColor: " + buildStatusText(red,green, blue, brightness, white));
                if (fromUser) {
                    Log.e(TAG, "onColor: fromUser");
                    if (deviceState.mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, 2131756329);
                    }
                    // A user color pick puts the bulb in SWITCH mode, forces power on and zeroes
                    // white, so the command carries plain RGB.
                    currentMode = BulbModeType.SWITCH.getMode();
                    resetPowerIcon();
                    powerOn = true;
                    powerButton.setSelected(true);
                    white = 0;
                    updateDisplay(red, green, blue, brightness, white);

                    // Posted before the command so that ErrorMessageTask runs after 3000 ms unless
                    // deviceStateCtrlOk removes it first.
                    handler.postDelayed(timeoutTask,3000);
                    SimpleHUD.showLoadingMessage(context,context.getString(2131757093), true);
                    GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId,
                            new ColorBulbState(powerOn,currentMode,white,red, green, blue,brightness));
                }
            }
        });
        // Defaults before the device is read: opaque white, brightness 50 and warmth centred.
        colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
        updateDisplay(red, green, blue, brightness, white);
        //初始化亮度
        brightnessBar.setProgress(50);
        //初始化色温
        temperatureBar.setProgress(50);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        // initData runs here, and onCreate calls it again right after initView returns.
        initData();
    }

    /**
     * Each branch updates the fields and widgets first, then sends the full state built from those
     * fields.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens a grid dialog backed by modeAdapter, with currentMode passed in. The chosen
            // position is mapped to a preset below.
            case R.id.mode_control:
                //选择模式
                DialogUtils.showAdapterGridDialog(context, "", currentMode, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The warning does not stop the preset from being applied and sent.
                        if (deviceState.mState == DevConnectState.OFFLINE) {
                            ToastUtils.show(context, 2131756329);
                        }
                        // Each position turns power on, sets the mode and reads its color from the
                        // matching BulbColor array. Only indexes 1 to 3 are read, as red, green
                        // and blue.
                        switch (position) {
                            case 0:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //晚餐
                                currentMode = BulbModeType.DINNER.getMode();
                                red = BulbColor.DINNER[1];
                                green = BulbColor.DINNER[2];
                                blue = BulbColor.DINNER[3];
                                white =0;
                                brightness = 100;
                                //设置界面数据
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                // Redraws the grid so the highlight moves to the new currentMode.
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 1:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //阅读
                                currentMode = BulbModeType.READING.getMode();
                                red = BulbColor.READING[1];
                                green = BulbColor.READING[2];
                                blue = BulbColor.READING[3];
                                // Reading is one of only two presets in this switch with a nonzero
                                // white value; the other is sunlight, which is outside this
                                // switch.
                                white=150;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 2:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //影院
                                currentMode = BulbModeType.MOVIE.getMode();
                                red = BulbColor.MOVIE[1];
                                green = BulbColor.MOVIE[2];
                                blue = BulbColor.MOVIE[3];
                                white=0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 3:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //睡眠
                                currentMode = BulbModeType.SLEEP.getMode();
                                red = BulbColor.SLEEP[1];
                                green = BulbColor.SLEEP[2];
                                blue = BulbColor.SLEEP[3];
                                white =0;
                                // Sleep and seven-gradient use brightness 50; the other presets
                                // use 100.
                                brightness = 50;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();

                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 4:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //三色渐变
                                currentMode = BulbModeType.THREE_CHANGE.getMode();
                                red = BulbColor.THREE_CHANGE[1];
                                green = BulbColor.THREE_CHANGE[2];
                                blue = BulbColor.THREE_CHANGE[3];
                                white =0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();

                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 5:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //三色闪烁
                                currentMode = BulbModeType.THREE_FLASH.getMode();
                                red = BulbColor.THREE_FLASH[1];
                                green = BulbColor.THREE_FLASH[2];
                                blue = BulbColor.THREE_FLASH[3];
                                white =0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 6:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //七色渐变
                                currentMode = BulbModeType.SEVEN_CHANGE.getMode();
                                red = BulbColor.SEVEN_CHANGE[1];
                                green = BulbColor.SEVEN_CHANGE[2];
                                blue = BulbColor.SEVEN_CHANGE[3];
                                white =0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue, brightness, white);
                                break;
                            case 7:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //七色闪烁
                                currentMode = BulbModeType.SEVEN_FLASH.getMode();
                                red = BulbColor.SEVEN_FLASH[1];
                                green = BulbColor.SEVEN_FLASH[2];
                                blue = BulbColor.SEVEN_FLASH[3];
                                white =0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue,brightness,white);
                                break;
                            case 8:
                                resetPowerIcon();
                                powerOn = true;
                                powerButton.setSelected(true);
                                //七色连接
                                currentMode = BulbModeType.SEVEN_GRADIENT.getMode();
                                red = BulbColor.SEVEN_GRADIENT[1];
                                green = BulbColor.SEVEN_GRADIENT[2];
                                blue = BulbColor.SEVEN_GRADIENT[3];
                                white =0;
                                brightness = 50;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                updateDisplay(red, green, blue,brightness,white);
                                break;
                        }
                        // Runs after the switch for any position. A position outside 0..8 still
                        // sends the unchanged current state with the HUD and timeout.
                        handler.postDelayed(timeoutTask,3000);
                        SimpleHUD.showLoadingMessage(context,context.getString(2131757093), true);
                        GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId,
                                new ColorBulbState(powerOn,currentMode,white,red, green, blue,brightness));
                    }
                }, modeAdapter);
                break;
            // Like the mode presets, but white is 255. modeAdapter is not refreshed here; the grid
            // highlight is worked out again from currentMode when it is next drawn.
            case R.id.sunlight_modle:
                if (deviceState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756329);
                }
                // sunlight
                resetPowerIcon();
                powerOn = true;
                powerButton.setSelected(true);
                currentMode = BulbModeType.SUNLIGHT.getMode();
                // Set directly here. updateDisplay also selects it, because currentMode is now
                // SUNLIGHT.
                sunlightButton.setSelected(true);
                red = BulbColor.SUNLIGHT[1];
                green = BulbColor.SUNLIGHT[2];
                blue = BulbColor.SUNLIGHT[3];
                white = 255;
                brightness = 100;
                brightnessBar.setProgress(brightness);
                colorPicker.setInitialColor(toArgb(new int[]{255, red, green, blue}));
                updateDisplay(red, green, blue,brightness,white);

                handler.postDelayed(timeoutTask,3000);
                SimpleHUD.showLoadingMessage(context,context.getString(2131757093), true);
                GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId,
                        new ColorBulbState(powerOn,currentMode,white,red, green, blue,brightness));
                break;
            // Toggles power and resends the current color, brightness and white.
            case R.id.power_control:
                if (deviceState.mState == DevConnectState.OFFLINE) {
                    //设备离线
                    ToastUtils.show(context, 2131756329);
                    // Offline falls back to SWITCH mode; online reuses the mode from the last
                    // device snapshot.
                    currentMode = BulbModeType.SWITCH.getMode();
                } else {
                    //在线查看灯泡状态
                    currentMode = bulbState.mMode;
                }
                resetPowerIcon();
                Log.e(TAG, "mCurrentModeType:::" + currentMode);
                // The flip is based on the local powerOn field, not on a fresh device read.
                if (powerOn) {
                    powerOn =false;
                    powerButton.setSelected(false);
                } else {
                    powerOn =true;
                    powerButton.setSelected(true);
                }
                updateDisplay(red, green, blue,brightness,white);

                handler.postDelayed(timeoutTask,3000);
                SimpleHUD.showLoadingMessage(context,context.getString(2131757093), true);
                GlobalData.soLib.deviceHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId,
                        new ColorBulbState(powerOn,currentMode,white,red, green, blue,brightness));
                break;
        }
    }

    /**
     * Registers the broadcasts and creates timeoutTask before initView, so the receiver and the
     * task are ready before any user action. The mode adapter is built last because it is only
     * needed once the mode dialog opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493015);

        // These three actions are the only ones handled in onMyReceive below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);
        timeoutTask = new ErrorMessageTask(context);
        initView();
        // This is the second initData call. firstLoad is already false, so the offline dialog and
        // the warmth reset do not repeat.
        initData();
        buildModeAdapter();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps ErrorMessageTask from running after the screen is
        // gone.
        super.onDestroy();
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()){
            case "deviceInfoChange":
                // A deleted device closes the screen. Any other info change only refreshes the
                // title from GlobalData.editHost.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                }else{
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "thinkerSubStateOk":
                // A missing extra reads as 0, so the refresh runs only when 0 equals the edited
                // device's id.
                int devid = intent.getIntExtra("deviceId", 0);
                if (devid == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceStateCtrlOk":
                // Confirms the last command. The timeout is cancelled before the HUD closes, so
                // the error task cannot fire after a success.
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, 2131756199);
                break;
        }
    }
    /**
     * Only delegates to the superclass; state is refreshed by broadcasts, not on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


}
