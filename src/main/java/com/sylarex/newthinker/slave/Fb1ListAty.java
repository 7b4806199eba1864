/*
 * Lists the devices linked to the edited host and, on a row tap, offers a two-item menu that opens
 * one of two panel-setting screens for that device. initView loads the device list once and uses
 * it both to draw rows and to resolve the tapped position. launchPanel packs the chosen device
 * into a ConditionDevInfo of type SWITCH and forwards the road value this screen received. The
 * screen closes itself when a thinkerMacroPanelSetOk broadcast arrives.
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
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class Fb1ListAty extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Fetched once in initView; rows and tap lookups share this list, so row positions map
     * directly to entries.
     */
    private List<DeviceInfo> deviceList;
    /**
     * Built on the first tap and reused afterwards; entries 0 and 1 match the two branches of the
     * menu handler.
     */
    private ArrayList<String> menuLabels;
    /**
     * Read from the launching intent, defaulting to 1 when absent, and passed unchanged to the
     * panel screen.
     */
    private int road;

    /**
     * Copies only the sub id, device id and sub type from the device; type is always SWITCH,
     * whatever the device's slave type.
     */
    private void launchPanel(Class aty, DeviceInfo deviceInfo) {
        ConditionDevInfo fb1Info = new ConditionDevInfo();
        fb1Info.mSubId = deviceInfo.mSubId;
        fb1Info.devId = deviceInfo.mDeviceId;
        fb1Info.subType = deviceInfo.mSubType;
        fb1Info.type = ConditionDevType.SWITCH;
        Intent intent = new Intent(context, aty);
        intent.putExtra("fb1Info", fb1Info);
        intent.putExtra("road", road);
        startActivity(intent);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        road = getIntent().getIntExtra("road", 1);
        deviceList = DeviceUtils.getLinkedDevices(GlobalData.editHost, 1);
        CommonAdapter<DeviceInfo> adapter = new CommonAdapter<DeviceInfo>(context, 2131493319, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, int position) {
                // A default background is set first; the switch below overwrites it for the listed
                // slave types, and any other type keeps the default.
                holder.setBackgroundRes(2131297965, 2131231966).setText(R.id.name, item.mName);
                // Variants sharing a case label share one image; for example FB1_2 and
                // FB1_NEUTRAL_2 get the same drawable.
                switch (GlobalData.slaveUtil.getSlaveType(item.mSubType)) {
                    case IO_MODULAR:
                    case IO_MODULAR_NEUTRAL:
                        holder.setBackgroundRes(2131297965, 2131231927);
                        break;
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        holder.setBackgroundRes(2131297965, 2131231891);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        holder.setBackgroundRes(2131297965, 2131231896);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        holder.setBackgroundRes(2131297965, 2131231905);
                        break;
                    case CARD_MODULE:
                        holder.setBackgroundRes(2131297965, 2131232130);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FBE_LIVE_1:
                        holder.setBackgroundRes(2131297965, 2131231889);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FBE_LIVE_2:
                        holder.setBackgroundRes(2131297965, 2131231910);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FBE_LIVE_3:
                        holder.setBackgroundRes(2131297965, 2131231915);
                        break;
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                if (menuLabels == null) {
                    menuLabels = new ArrayList<>();
                    menuLabels.add(getResources().getString(2131757565));
                    menuLabels.add(getResources().getString(2131756914));
                }
                // position is captured from the row tap, so the menu callback still knows which
                // device was chosen.
                DialogUtils.showItemDialog(context, menuLabels, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int menuIndex) {
                        // Index 0 opens PanelFb1ActionAty and any other index opens
                        // PanelFb1NegationStateAty. The device comes from the outer row position,
                        // not menuIndex.
                        if (menuIndex == 0) {
                            launchPanel(PanelFb1ActionAty.class, deviceList.get(position));
                        } else {
                            launchPanel(PanelFb1NegationStateAty.class, deviceList.get(position));
                        }
                    }
                });
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493101);
        // The only action this screen listens for; onMyReceive closes the list when it arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Calling equals on the literal avoids a NullPointerException when the intent has no
        // action.
        if ("thinkerMacroPanelSetOk".equals(intent.getAction())) {
            finish();
        }
    }
}
