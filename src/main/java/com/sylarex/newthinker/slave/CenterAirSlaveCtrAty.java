/*
 * Lists the air-conditioning devices of the edited host, filtered by the "ctrType" extra, shows
 * each device's live state and lets the user select several to control together. onCreate
 * registers for control and sub-state broadcasts, reads ctrType, builds the list in initView, and
 * then creates the AirConController that the click handler uses with the current selection.
 * loadDevices fills deviceList, the adapter renders each row by querying state on every bind, and
 * a tap toggles the device in selectedDevices by its id. A "thinkerSubStateOk" broadcast reloads
 * the list so rows show new or changed devices.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

public class CenterAirSlaveCtrAty extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    private List<DeviceInfo> deviceList;
    /**
     * Devices are compared by mDeviceId, not by object identity, so a selection survives reloads
     * that create new DeviceInfo objects for the same device.
     */
    private ArrayList<DeviceInfo> selectedDevices;
    private AirConController controller;
    /**
     * onMyReceive checks it for null before removing its callbacks from the handler.
     */
    private ErrorMessageTask timeoutTask;
    /**
     * Decides both which devices are listed (sub type ctrType + 1) and which state text each row
     * shows. It is read once in onCreate and defaults to 0.
     */
    private byte ctrType;

    /**
     * Builds the fresh-air line: a leading space, the mode label and mode, the speed label and
     * speed, then the PM2.5, VOC and room temperature values, separated by spaces. A mode or speed
     * without a case appends only its label and leaves the value blank.
     */
    private String freshAirStateText(AirConState state) {
        StringBuilder description = new StringBuilder();
        description.append(" ");
        description.append(getResources().getString(2131756704));
        switch (state.mFreshMode) {
            case AUTO:
                description.append(getResources().getString(2131755757));
                break;
            case EXCHANGE:
                description.append(getResources().getString(2131756065));
                break;
            case EXHAUST:
                description.append(getResources().getString(2131756454));
                break;
            case SMART:
                description.append(getResources().getString(2131757509));
                break;
            case STRONG:
                description.append(getResources().getString(2131757576));
                break;
            case SAVING:
                description.append(getResources().getString(2131757193));
                break;
            default:
                break;
        }

        description.append(" ");
        description.append(getResources().getString(2131756705));
        switch (state.mAirConSpeed) {
            case LOW:
                description.append(getResources().getString(2131757859));
                break;
            case MEDIUM:
                description.append(getResources().getString(2131756829));
                break;
            case HIGH:
                description.append(getResources().getString(2131757858));
                break;
            default:
                break;
        }
        description.append(" ");
        description.append("PM2.5:");
        description.append(" ");
        description.append(state.mFreshPM25);
        description.append(" ");
        description.append("VOC:");
        description.append(" ");
        description.append(state.mFreshVOC);
        description.append(" ");
        description.append(getResources().getString(2131757315));
        description.append(": ");
        description.append(state.mRoomTemperature);
        return description.toString();
    }

    /**
     * Uses the same layout as the fresh-air text, but it starts with the set temperature and shows
     * the air conditioner mode. It has no PM2.5 or VOC part.
     */
    private String airConStateText(AirConState state) {
        StringBuilder description = new StringBuilder();
        description.append(getResources().getString(2131757478));
        description.append(state.mAirConTemperature);
        description.append(" ");
        description.append(getResources().getString(2131756704));
        switch (state.mAirConMode) {
            case AIR_SUPPLY:
                description.append(getResources().getString(2131755761));
                break;
            case COOLING:
                description.append(getResources().getString(2131755759));
                break;
            case HEATING:
                description.append(getResources().getString(2131755760));
                break;
            case DRYING:
                description.append(getResources().getString(2131755758));
                break;
            default:
                break;
        }
        description.append(" ");
        description.append(getResources().getString(2131756705));
        switch (state.mAirConSpeed) {
            case LOW:
                description.append(getResources().getString(2131757859));
                break;
            case MEDIUM:
                description.append(getResources().getString(2131756829));
                break;
            case HIGH:
                description.append(getResources().getString(2131757858));
                break;
            default:
                break;
        }

        description.append(" ");
        description.append(getResources().getString(2131757315));
        description.append(": ");
        description.append(state.mRoomTemperature);

        return description.toString();
    }

    /**
     * Heating line: set temperature, detected temperature, frost protection shown with the same
     * on/off strings as the power line, then room temperature.
     */
    private String heatingStateText(AirConState state) {
        StringBuilder description = new StringBuilder();
        description.append(getResources().getString(2131757478));
        description.append(state.mHeatingTemperature);
        description.append(" ");
        description.append(getResources().getString(2131757393));
        description.append(": ");
        description.append(state.mHeatingDetectTemperature);
        description.append(" ");
        description.append(getResources().getString(2131756531));
        description.append(": ");
        if (state.mHeatingFrostProtection) {
            description.append(getResources().getString(2131757064));
        } else {
            description.append(getResources().getString(2131757056));
        }

        description.append(" ");
        description.append(getResources().getString(2131757315));
        description.append(": ");
        description.append(state.mRoomTemperature);
        return description.toString();
    }

    /**
     * Rebuilds deviceList in place, so the adapter, which holds this same list, sees the new
     * contents.
     */
    private void loadDevices() {
        // Created lazily because initView calls this method before the adapter exists, and the
        // adapter needs a non-null list.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        // Without a current home the list is left as it was: empty on the first call, or the
        // previous devices on a reload.
        if(GlobalData.currentHome == null){
            return;
        }
        deviceList.clear();
        List<DeviceInfo> infos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Sub types are offset by one from ctrType. For example, ctrType 0 lists sub type 1 and
        // ctrType 1 lists sub type 2.
        int subType = ctrType + 1;

        for (DeviceInfo deviceInfo : infos) {
            // Keeps only AIR_CON devices whose mMd5 equals the edited host's and whose sub type
            // matches.
            if (deviceInfo.mMainType == DeviceMainType.AIR_CON && deviceInfo.mMd5.equals(GlobalData.editHost.mMd5) && deviceInfo.mSubType == subType) {
                deviceList.add(deviceInfo);
            }
        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(2131296415);
        findViewById(2131299225).setVisibility(View.VISIBLE);
        // Created before the adapter so that convert can read it on the first bind.
        selectedDevices = new ArrayList<>();
        loadDevices();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, 2131493143, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, int position) {
                // State is fetched from the native handle on every bind, so notifyDataSetChanged
                // alone refreshes the shown values without reloading the list.
                AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, item.mDeviceId);
                holder.setText(2131296961, item.mName);
                holder.setImageDrawable(2131298878, DeviceUtils.getDevDrawable(context, item).devIcon);
                int miscId;
                if (state.mPower) {
                    miscId = 2131757064;
                } else {
                    miscId = 2131757056;
                }
                holder.setText(2131298259, getResources().getString(2131757469) + " " + getResources().getString(miscId));

                // ctrType 0: air conditioner, 1: fresh air, other: heating
                switch (ctrType) {
                    case 0:
                        holder.setText(2131298170, airConStateText(state));
                        break;
                    case 1:
                        holder.setText(2131298170, freshAirStateText(state));
                        break;
                    default:
                        holder.setText(2131298170, heatingStateText(state));
                        break;
                }


                // Both branches set the marker's visibility because row views are recycled and
                // would otherwise keep the marker of a device bound earlier.
                boolean isSelected = false;
                for (DeviceInfo info : selectedDevices) {
                    if (info.mDeviceId == item.mDeviceId) {
                        holder.getView(2131296844).setVisibility(View.VISIBLE);
                        isSelected = true;
                        break;
                    }
                }

                if (!isSelected) {
                    holder.getView(2131296844).setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ColorDividerDecoration(context, 15.0F, 0, context.getResources().getColor(2131100059)));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the selection: a device already selected (same id) is removed, otherwise
                // it is added, and the whole list is redrawn so the marker updates.
                DeviceInfo item = deviceList.get(position);
                boolean isContain = false;
                for (DeviceInfo info : selectedDevices) {
                    if (info.mDeviceId == item.mDeviceId) {
                        isContain = true;
                        // The remove inside the for-each is followed at once by break, because
                        // continuing the loop after a remove would throw
                        // ConcurrentModificationException.
                        selectedDevices.remove(info);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                if (!isContain) {
                    selectedDevices.add(item);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * Option buttons open controller panels, and apply buttons pass the current selection and home
     * to the controller. The controller is built in onCreate right after initView, so taps handled
     * here find it set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298919:
                controller.showTemperatureOptions();
                break;
            case 2131299018:
                controller.showModeOptions();
                break;
            case 2131297994:
                controller.showAutoOptions();
                break;
            case 2131299104:
                controller.showSwitchOptions();
                break;
            case 2131299065:
                controller.hide();
                break;
            case 2131299105:
                controller.applyTemperatureFromDevices(selectedDevices, GlobalData.currentHome);
                break;
            case 2131298338:
                controller.applySecondOption(selectedDevices, GlobalData.currentHome);
                break;
            case 2131298339:
                controller.applyThirdOption(selectedDevices, GlobalData.currentHome);
                break;
            case 2131298340:
                controller.applyFourthOption(selectedDevices, GlobalData.currentHome);
                break;
            case 2131298341:
                controller.applyFifthOption(selectedDevices, GlobalData.currentHome);
                break;
            case 2131298342:
                controller.applyTemperatureFromDevicesAlt(selectedDevices, GlobalData.currentHome);
                break;
            case 2131298343:
                controller.applyLastOptionAndHide(selectedDevices, GlobalData.currentHome);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493666);

        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlFail");
        setBroadcastRegister(filter);

        // Read before initView because loadDevices and the row binding both depend on it.
        ctrType = getIntent().getByteExtra("ctrType", (byte) 0);
        initView();
        // Created last, and it receives the same ctrType that filtered the list.
        controller = new AirConController(context, this, GlobalData.editHost, ctrType);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        SimpleHUD.dismiss();
        // "deviceStateCtrlFail" has no case, so like any other unmatched action it only cancels
        // the timeout and hides the HUD.
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
                SimpleHUD.showLoadingMessage(context, getString(2131757243), true);
                break;
            case "thinkerSubStateOk":
                SimpleHUD.dismiss();
                // Reloads the devices and passes the refreshed list to the adapter, so changed sub
                // devices appear.
                loadDevices();
                adapter.setDatas(deviceList);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
