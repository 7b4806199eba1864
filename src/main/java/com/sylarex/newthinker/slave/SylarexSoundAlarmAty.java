/*
 * Lists the devices linked to the edited host and, when one is tapped, binds it as the doorbell
 * target of a panel key on the host. The key number comes from the "road" extra. The request goes
 * out at once with a loading box and a 3 second timeout task, and the thinkerMacroPanelSetOk
 * broadcast closes the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;

import java.util.List;

public class SylarexSoundAlarmAty extends BaseActivity {
    /**
     * Panel key number from the "road" intent extra, default 1. It is read in onCreate before
     * initView so the click handler has it.
     */
    private int road;
    /**
     * The same list backs the adapter and the click handler, so a tapped position maps to the row
     * shown.
     */
    private List<DeviceInfo> devices;
    private RecyclerView deviceList;
    private ErrorMessageTask timeoutTask;

    @Override
    public void initView() {
        deviceList = findViewById(R.id.list_device);
        devices = DeviceUtils.getLinkedDevices(GlobalData.editHost, 2);

        CommonAdapter<DeviceInfo> adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_select_devices, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setBackgroundRes(R.id.layout_item, R.drawable.layout_fiflet_item_selector);
                holder.setText(R.id.tv_select_name, deviceInfo.mName);
            }
        };
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        SpacingItemDecoration decoration = new SpacingItemDecoration(2);
        deviceList.addItemDecoration(decoration);
        deviceList.setAdapter(adapter);
        deviceList.addOnItemTouchListener(new RecyclerItemClickListener(context, deviceList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                //门铃
                MacroPanelInfo panelInfo;
                // && binds tighter than ||, so this reads (SYLAREX and THINKER_MINI) or (SYLAREX
                // and THINKER_PRO). Those two send sub id 0, and every other device sends its own
                // mSubId.
                if (devices.get(position).mMainType == DeviceMainType.SYLAREX
                        && DeviceUtils.toSylarexType(devices.get(position).mSubType) == SylarexType.THINKER_MINI
                        || devices.get(position).mMainType == DeviceMainType.SYLAREX
                        && DeviceUtils.toSylarexType(devices.get(position).mSubType) == SylarexType.THINKER_PRO) {
                    // Both doorbell branches pass an empty value string; they differ only in the
                    // sub id.
                    panelInfo = new MacroPanelInfo(road, MacroPanelType.DOORBELL, 0, "");
                } else {
                    panelInfo = new MacroPanelInfo(road, MacroPanelType.DOORBELL, devices.get(position).mSubId, "");
                }
                // Logs the chosen sub id and host id at error level on every tap.
                Log.e("thinkerMacroPanelSetReq", "onItemClick: panelInfo.mSubId = " + panelInfo.mSubId +
                        "  ; GlobalData.editHost.mDeviceId = " + GlobalData.editHost.mDeviceId);
                // The request goes out before the loading box and timeout are set up; the reply
                // arrives later as a broadcast.
                GlobalData.soLib.thinkerHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, panelInfo);
                // Created once and reused, so removeCallbacks on success cancels every pending
                // post of it, even after several taps.
                if (timeoutTask == null) {
                    timeoutTask = new ErrorMessageTask(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_settings), true);
                // If no success broadcast arrives within 3000 ms, ErrorMessageTask runs.
                handler.postDelayed(timeoutTask, 3000);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sylarex_device_select);
        road = getIntent().getIntExtra("road", 1);
        // Only the success action is registered; with no success, only the timeout task reacts.
        IntentFilter intentFilter = new IntentFilter("thinkerMacroPanelSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // The timeout is removed before finishing, so its error message is not shown after
                // success.
                handler.removeCallbacks(timeoutTask);
                this.finish();
                break;
            default:
                break;
        }
    }
}
