/*
 * Builds or edits a temperature, humidity or illuminance threshold condition with three wheels:
 * type, comparison (">" or "<") and value. Selection listeners keep typeIndex, comparisonIndex and
 * value in step with the wheels. Choosing a type swaps the value list and unit on the value wheel.
 * In edit mode, initView decodes GlobalData.editConInfo.mValue through
 * GlobalData.soLib.conditionUtil back into wheel positions. The toolbar's right button encodes the
 * three fields with the same utility and either overwrites editConInfo or adds a new ConditionInfo
 * to the macro's triggers or additions, then finishes with result 11; confirmed removal finishes
 * with 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ThiConditionSetAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private WheelView typeWheel, comparisonWheel, valueWheel;
    private boolean trigger, isEdit;
    /**
     * Read only when adding a new condition, so the "conDev" extra must be present in that mode.
     */
    private ConditionDevInfo devInfo;
    /**
     * value holds the reading itself, not a wheel index. For example, humidity index 3 gives value
     * 15. It stays 0 until a value-wheel selection or the edit restore sets it.
     */
    private int typeIndex = 0, comparisonIndex = 0, value;
    /**
     * These lists are appended to in setupWheels, so it must run only once or the items would
     * repeat.
     */
    private List<String> typeItems = new ArrayList<>();
    private List<String> comparisonItems = new ArrayList<>();
    private List<String> temperatureItems = new ArrayList<>();
    private List<String> humidityItems = new ArrayList<>();
    private List<String> illuminanceItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_thi_set);

        devInfo = this.getIntent().getParcelableExtra("conDev");
        // A missing "trigger" means the new condition goes to triggers; a missing "isEdit" means
        // add mode.
        trigger = this.getIntent().getBooleanExtra("trigger", true);
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);

        initView();
    }

    /**
     * The style object is shared by all three wheels.
     */
    private void setupWheels() {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.selectedTextSize = 14;
        wheelViewStyle.textSize = 12;


        typeItems.add(context.getString(R.string.text_common_temperature));
        typeItems.add(context.getString(R.string.text_common_humidity));
        typeItems.add(context.getString(R.string.text_common_illuminance));
        typeWheel.setWheelAdapter(new CenterWheelAdapter(context));
        typeWheel.setSkin(WheelView.Skin.Holo);
        typeWheel.setWheelData(typeItems);
        typeWheel.setWheelSize(5);
        typeWheel.setStyle(wheelViewStyle);
        typeWheel.setLoop(false);
        typeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                typeIndex = position;
                // Positions 0, 1 and 2 must match the typeIndex cases in rightClick and the
                // selections restored in initView.
                if (position == 0) {
                    valueWheel.setWheelData(temperatureItems);
                    valueWheel.setExtraText("℃", Color.BLACK, 30, 50);
                } else if (position == 1) {
                    valueWheel.setWheelData(humidityItems);
                    valueWheel.setExtraText("%", Color.BLACK, 30, 50);
                } else {
                    valueWheel.setWheelData(illuminanceItems);
                    valueWheel.setExtraText("LUX", Color.BLACK, 30, 50);
                }
            }
        });

        // Index 0 is ">" and rightClick maps comparisonIndex == 0 to "bigger", so this order
        // matters.
        comparisonItems.add(">");
        comparisonItems.add("<");
        comparisonWheel.setWheelAdapter(new CenterWheelAdapter(context));
        comparisonWheel.setSkin(WheelView.Skin.Holo);
        comparisonWheel.setWheelData(comparisonItems);
        comparisonWheel.setWheelSize(5);
        comparisonWheel.setStyle(wheelViewStyle);
        comparisonWheel.setLoop(false);
        comparisonWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                comparisonIndex = position;
            }
        });

        // Temperature runs 0..40 in steps of 1 (41 items), so index equals value. Humidity runs
        // 0..100 in steps of 5 (21 items), so index = value / 5; for example, 35 gives 7.
        // Illuminance runs 0..2000 in steps of 100 (21 items), so index = value / 100; for
        // example, 700 gives 7.
        for (int i = 0; i <= 40; i++) {
            temperatureItems.add(String.valueOf(i));
        }
        for (int i = 0; i <= 100; i += 5) {
            humidityItems.add(String.valueOf(i));
        }

        for (int i = 0; i <= 2000; i += 100) {
            illuminanceItems.add(String.valueOf(i));
        }
        valueWheel.setWheelAdapter(new CenterWheelAdapter(context));
        valueWheel.setSkin(WheelView.Skin.Holo);
        valueWheel.setWheelData(temperatureItems);
        valueWheel.setWheelSize(5);
        valueWheel.setExtraText("℃", Color.BLACK, 30, 50);
        valueWheel.setStyle(wheelViewStyle);
        // Only the value wheel loops; type and comparison do not.
        valueWheel.setLoop(true);
        valueWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The selected text is always one of the numeric strings built above, so parsing
                // cannot fail.
                value = Integer.valueOf((String) o);
            }
        });
    }

    @Override
    public void initView() {
        boolean isBigger;
        toolbar = (CommonToolbar) findViewById(R.id.title);
        typeWheel = (WheelView) findViewById(R.id.page_thi_set_typeWheel);
        comparisonWheel = (WheelView) findViewById(R.id.page_thi_set_comparisonWheel);
        valueWheel = (WheelView) findViewById(R.id.page_thi_set_valueWheel);

        // The toolbar's right button drives rightClick, the save path.
        toolbar.setRightClick(this);

        // The lists must be filled before the edit branch below hands them to the value wheel and
        // selects an index.
        setupWheels();
        if (isEdit) {
            Log.e("ThiConditionSetAty", "initView: isEdit");

            // An unknown type takes the default branch. That leaves typeIndex and value at their
            // defaults and shows "<".
            switch (GlobalData.editConInfo.mType) {
                case TEMPERATURE:
                    typeIndex = 0;
                    typeWheel.setSelection(0);
                    valueWheel.setWheelData(temperatureItems);
                    isBigger = GlobalData.soLib.conditionUtil.getTempHumBigger(GlobalData.editConInfo.mValue);
                    value = GlobalData.soLib.conditionUtil.getTempHumValue(GlobalData.editConInfo.mValue);
                    // With step 1 the index equals the reading, so it is selected at once. The
                    // other two types divide first and apply the selection later.
                    valueWheel.setSelection((byte) value);
                    Log.e("ThiConditionSetAty", "initView: value = " + value + " ; selection = " + value);
                    break;
                case HUMIDITY:
                    typeIndex = 1;
                    typeWheel.setSelection(1);
                    valueWheel.setWheelData(humidityItems);
                    isBigger = GlobalData.soLib.conditionUtil.getTempHumBigger(GlobalData.editConInfo.mValue);
                    value = GlobalData.soLib.conditionUtil.getTempHumValue(GlobalData.editConInfo.mValue);

                    // The runnable reads the value field when it runs, 500 ms after posting, not
                    // at the moment it is posted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueWheel.setSelection(value / 5);
                        }
                    }, 500);
                    Log.e("ThiConditionSetAty", "initView: value = " + value + " ; selection = " + value / 5);
                    break;
                case ILLUMINANCE:
                    typeIndex = 2;
                    typeWheel.setSelection(2);
                    valueWheel.setWheelData(illuminanceItems);
                    isBigger = GlobalData.soLib.conditionUtil.getIlluminanceBigger(GlobalData.editConInfo.mValue);
                    value = GlobalData.soLib.conditionUtil.getIlluminanceValue(GlobalData.editConInfo.mValue);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueWheel.setSelection(value / 100);
                        }
                    }, 500);
                    Log.e("ThiConditionSetAty", "initView: value = " + value + " ; selection = " + value / 100);
                    break;
                default:
                    isBigger = false;
                    break;
            }
            // The decoded flag picks the comparison, with true meaning ">" at index 0.
            if (isBigger) {
                comparisonIndex = 0;
                comparisonWheel.setSelection(0);
            } else {
                comparisonIndex = 1;
                comparisonWheel.setSelection(1);
            }

            // The remove button is shown only in edit mode, the only case with an existing
            // condition.
            Button removeBtn = (Button) findViewById(R.id.btn_remove_device);
            removeBtn.setVisibility(View.VISIBLE);
            removeBtn.setOnClickListener(this);
        }
    }

    /**
     * Every click delivered here opens the removal confirmation without checking the view id; the
     * remove button is the only view this class registers.
     */
    @Override
    public void onClick(View v) {
        DialogUtils.showTypedAlertDialog(context, R.string.text_device_remove_warm,
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        super.onClick(dialog, id);
                        setResult(12);
                        finish();
                    }
                }, null, true, R.string.text_cancel, R.string.text_remove);
    }

    @Override
    public void rightClick() {
        ConditionInfo info;
        ConditionType type;
        String valueString;

        // Index 2 and anything else fall to ILLUMINANCE.
        switch (typeIndex) {
            case 0:
                type = ConditionType.TEMPERATURE;
                // The byte cast keeps temperature (at most 40) and humidity (at most 100) intact,
                // since both fit below 127. Illuminance, up to 2000, is passed as an int instead.
                valueString = GlobalData.soLib.conditionUtil.getTempHumValueString((byte) value, comparisonIndex == 0);
                break;
            case 1:
                type = ConditionType.HUMIDITY;
                valueString = GlobalData.soLib.conditionUtil.getTempHumValueString((byte) value, comparisonIndex == 0);
                break;
            default:
                type = ConditionType.ILLUMINANCE;
                valueString = GlobalData.soLib.conditionUtil.getIlluminanceValueString(value, comparisonIndex == 0);
                break;
        }

        // Editing replaces both type and value, so the user can switch, for example, from
        // temperature to humidity. The device fields are left as they were.
        if (isEdit) {
            GlobalData.editConInfo.mType = type;
            GlobalData.editConInfo.mValue = valueString;
        } else {
            // A new condition is tied to the device passed in through its md5 and mSubId, with no
            // security mode.
            info = new ConditionInfo(type, devInfo.md5, devInfo.mSubId, valueString, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
            if (trigger) {
                GlobalData.macroFullInfo.mTriggers.add(info);
            } else {
                GlobalData.macroFullInfo.mAdditions.add(info);
            }
        }

        // Save and edit share result code 11, distinct from removal's 12.
        setResult(11);
        finish();
    }
}
