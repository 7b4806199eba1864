/*
 * Lists the air-conditioning sub-devices of the host in GlobalData.addActionDev and lets the user
 * tick several of them. It then turns a control choice into one device action. ctrType chooses the
 * subtype filter, which is ctrType + 1, and the state summary shown on each row: 0 for air
 * conditioning, 1 for fresh air, anything else for heating. Tapping a row adds its sub ID to
 * selectedIds or removes it. Control clicks go to an AirConController. The ones that return an
 * AcManageCtrlInfo are saved, together with selectedIds, into editActions or the macro action
 * list, and the screen closes with result 12. onCreate builds the helper only after initView has
 * run.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.acpanel.AirConController;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.AcManageCtrlInfo;
import com.gl.ActionInfo;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the toolbar's right-button listener, but rightClick has an empty body, so that
 * button saves nothing.
 */
public class CenterAirSlaveActionCtrAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private List<DeviceInfo> deviceList;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    /**
     * Holds the sub IDs of the ticked rows. The same list instance is passed to each saved
     * ActionInfo.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * Comes from the "ctrType" extra (default 0). It picks the subtype filter in loadDevices and
     * the summary in the row binder, and is passed to AirConController as a byte.
     */
    private int ctrType;
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    private AirConController slaveHelper;

    /**
     * Builds one row of text: target temperature, mode, wind speed and room temperature. A mode or
     * speed not in its switch leaves only the label, with no value after it.
     */
    private String getAirConSummary(AirConState state) {
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.text_target_temp));
        builder.append(state.mAirConTemperature);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_mode));
        switch (state.mAirConMode) {
            case COOLING:
                builder.append(getResources().getString(R.string.text_cooling));
                break;
            case HEATING:
                builder.append(getResources().getString(R.string.text_heating));
                break;
            case AIR_SUPPLY:
                builder.append(getResources().getString(R.string.text_air_supply));
                break;
            case DRYING:
                builder.append(getResources().getString(R.string.text_drying));
                break;
            default:
                break;
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_wind_speed));
        switch (state.mAirConSpeed) {
            case LOW:
                builder.append(getResources().getString(R.string.text_low));
                break;
            case MEDIUM:
                builder.append(getResources().getString(R.string.text_medium));
                break;
            case HIGH:
                builder.append(getResources().getString(R.string.text_high));
                break;
            default:
                break;
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_room_temper));
        builder.append(": ");
        builder.append(state.mRoomTemperature);
        return builder.toString();
    }

    /**
     * The list is created once and then cleared and refilled, because the adapter keeps a
     * reference to this same instance. With no current home it returns early, leaving the list as
     * it was.
     */
    private void loadDevices() {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        if (GlobalData.currentHome == null) {
            return;
        }
        deviceList.clear();
        List<DeviceInfo> allDevices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Subtypes are 1-based against ctrType: ctrType 0 keeps subtype 1, and ctrType 1 keeps
        // subtype 2.
        int subType = ctrType + 1;
        for (DeviceInfo info : allDevices) {
            // Keeps only AIR_CON devices whose md5 matches the device being added and whose
            // subtype equals subType.
            if (info.mMainType == DeviceMainType.AIR_CON &&
                    info.mMd5.equals(GlobalData.addActionDev.mMd5) &&
                    (info.mSubType == subType)) {
                deviceList.add(info);
            }
        }
    }

    /**
     * Starts with a space and has no mode target temperature. A fresh-air mode outside the six
     * listed cases adds nothing after the mode label.
     */
    private String getFreshAirSummary(AirConState state) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_mode));
        switch (state.mFreshMode) {
            case AUTO:
                builder.append(getResources().getString(R.string.text_auto));
                break;
            case EXCHANGE:
                builder.append(getResources().getString(R.string.text_exchange_mode));
                break;
            case EXHAUST:
                builder.append(getResources().getString(R.string.text_exhaust));
                break;
            case SMART:
                builder.append(getResources().getString(R.string.text_smart_mode));
                break;
            case STRONG:
                builder.append(getResources().getString(R.string.text_strong_mode));
                break;
            case SAVING:
                builder.append(getResources().getString(R.string.text_public_saving));
                break;
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_wind_speed));
        switch (state.mAirConSpeed) {
            case LOW:
                builder.append(getResources().getString(R.string.text_low));
                break;
            case MEDIUM:
                builder.append(getResources().getString(R.string.text_medium));
                break;
            case HIGH:
                builder.append(getResources().getString(R.string.text_high));
                break;
            default:
                break;
        }

        builder.append(" ").append("PM2.5:").append(" ");
        builder.append(state.mFreshPM25);
        builder.append(" ").append("VOC:").append(" ");
        builder.append(state.mFreshVOC);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_room_temper));
        builder.append(": ");
        builder.append(state.mRoomTemperature);
        return builder.toString();
    }

    /**
     * Shows target temperature, detected temperature, frost protection (open or close) and room
     * temperature.
     */
    private String getHeatingSummary(AirConState state) {
        StringBuilder builder = new StringBuilder();

        builder.append(getResources().getString(R.string.text_target_temp));
        builder.append(state.mHeatingTemperature);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_detected_heating_temp));
        builder.append(": ");
        builder.append(state.mHeatingDetectTemperature);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_frost_protection));
        builder.append(": ");
        if (state.mHeatingFrostProtection) {
            builder.append(getResources().getString(R.string.text_open));
        } else {
            builder.append(getResources().getString(R.string.text_close));
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_room_temper));
        builder.append(": ");
        builder.append(state.mRoomTemperature);
        return builder.toString();
    }

    /**
     * Saves the action even when no row is ticked; in that case selectedIds is simply empty.
     */
    private void saveAcManageAction(AcManageCtrlInfo info) {
        String value = GlobalData.soLib.actionUtil.getAcManageActionValue(info);
        ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, value, 0,
                MacroActionType.DEVICE, "", "", "", "", selectedIds, 0);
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

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        // The control panel is hidden by default in this layout and is shown here.
        findViewById(R.id.action_aircon_layout).setVisibility(View.VISIBLE);

        toolbar = findViewById(R.id.title);

        loadDevices();
        // Starts empty each time, so edit mode does not restore which rows were ticked.
        selectedIds = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.adapter_aircon_action_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int i) {
                // Reads live state from airConHandle each time a row is bound, using the current
                // home's ID.
                AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                holder.setText(R.id.dev_name_text, deviceInfo.mName);
                holder.setImageDrawable(R.id.dev_icon_img, DeviceUtils.getDevDrawable(CenterAirSlaveActionCtrAty.this.context, deviceInfo).devIcon);
                int powerStatus = state.mPower ? R.string.text_open : R.string.text_close;
                holder.setText(R.id.dev_state_text, getResources().getString(R.string.text_power) + " "
                        + getResources().getString(powerStatus));
                switch (ctrType) {
                    case 0:
                        holder.setText(R.id.dev_value_text, getAirConSummary(state));
                        break;
                    case 1:
                        holder.setText(R.id.dev_value_text, getFreshAirSummary(state));
                        break;
                    default:
                        holder.setText(R.id.dev_value_text, getHeatingSummary(state));
                        break;
                }
                // Shows the tick if the row's sub ID is in selectedIds, and returns straight away
                // so the GONE below is skipped.
                for (Integer id : selectedIds) {
                    if (id == deviceInfo.mSubId) {
                        holder.getView(R.id.dev_select_img).setVisibility(View.VISIBLE);
                        return;
                    }
                }
                holder.getView(R.id.dev_select_img).setVisibility(View.GONE);
            }
        };

        recyclerView.setAdapter(adapter);
        toolbar.setRightClick(this);

        recyclerView.addItemDecoration(new ColorDividerDecoration(context, 15, 0, context.getResources().getColor(R.color.line_color)));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped row's selection, then redraws the whole list.
                DeviceInfo info = deviceList.get(position);
                for (Integer id : selectedIds) {
                    if (id == info.mSubId) {
                        // id is an Integer, so this calls remove(Object) and drops the matching
                        // value, not an index. Returning right after stops the loop over a list
                        // that has just changed.
                        selectedIds.remove(id);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // The row is added only if the loop above found no match, so a sub ID is never
                // stored twice.
                selectedIds.add(info.mSubId);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void rightClick() {

    }

    /**
     * Some clicks only open a picker on the helper or hide it, and leave info null. The button and
     * temperature-value ids ask the helper for an AcManageCtrlInfo, which is saved straight away.
     */
    @Override
    public void onClick(View v) {
        AcManageCtrlInfo info = null;
        switch (v.getId()) {
            case R.id.control_ac_auto:
                slaveHelper.showTemperatureOptions();
                break;
            case R.id.control_ac_time:
                slaveHelper.showModeOptions();
                break;
            case R.id.control_ac_temperature:
                slaveHelper.showAutoOptions();
                break;
            case R.id.control_ac_hand:
                slaveHelper.showSwitchOptions();
                break;
            case R.id.control_ac_btn1:
                info = slaveHelper.readTemperatureInfo();
                break;
            case R.id.control_ac_btn2:
                info = slaveHelper.getSecondOptionInfo();
                break;
            case R.id.control_ac_btn3:
                info = slaveHelper.getThirdOptionInfo();
                break;
            case R.id.control_ac_btn4:
                info = slaveHelper.getFourthOptionInfo();
                break;
            case R.id.control_ac_btn5:
                info = slaveHelper.getFifthOptionInfo();
                break;
            case R.id.control_ac_TemperatureValue:
                info = slaveHelper.readTemperatureInfoAlt();
                break;
            case R.id.control_ac_btn6:
                info = slaveHelper.getLastOptionInfo();
                break;
            case R.id.control_ac_TemperatureText:
                slaveHelper.hide();
                break;
        }
        // Picker and hide clicks leave info null, so they save nothing and the screen stays open.
        if (info != null) {
            saveAcManageAction(info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_action_aircon);
        Intent intent = getIntent();
        // Defaults to 1, so a missing extra saves to the macro action list.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        ctrType = intent.getIntExtra("ctrType", 0);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
        // Assigned after initView, so onClick only works once this line has run. ctrType is
        // narrowed to a byte for the helper.
        slaveHelper = new AirConController(context, this, null, (byte) ctrType);
    }
}
