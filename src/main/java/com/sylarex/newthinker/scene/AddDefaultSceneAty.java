/*
 * Lists preset scene templates for the current home, marks each as usable or not from which kinds
 * of device the home has, and opens the matching editor when a usable one is tapped. loadScenes
 * sorts the home's devices into outlet-type, door-sensor, motion-sensor and AC lists, then builds
 * the rows. Usable rows come first and unusable ones are appended after them, so list positions
 * follow that combined order. The adapter draws from the same sceneInfos list that the click
 * handler indexes. Tapping a usable row seeds GlobalData.macroFullInfo through openSceneEditor (or
 * opens AddAutoSceneActivity for the custom row) and closes this screen; tapping an unusable one
 * only shows why it cannot be used.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultSceneInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.SceneType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷场景
 */
public class AddDefaultSceneAty extends BaseActivity {
    //模块设备
    private List<DeviceInfo> outletDevices = new ArrayList<>();
    //门磁设备
    private List<DeviceInfo> doorSensors = new ArrayList<>();
    //人体感应设备
    private List<DeviceInfo> motionSensors = new ArrayList<>();
    //AC
    private List<DeviceInfo> acDevices = new ArrayList<>();
    //用于显示的场景信息
    private List<DefaultSceneInfo> sceneInfos = new ArrayList<>();
    //缺少所需设备、不可用的场景
    private List<DefaultSceneInfo> disabledSceneInfos = new ArrayList<>();

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Bound to the sceneInfos list itself, so it shows whatever loadScenes has put there.
     */
    private CommonAdapter<DefaultSceneInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493640);
        // Sets the shared add-scene flag before the view is built.
        GlobalData.isAddScene = true;
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(2131755853);
        toolbar.setRightTextVisible(false);

        // loadScenes must run before the adapter is created so that the row list is already filled
        // at first layout.
        loadScenes();
        adapter = new CommonAdapter<DefaultSceneInfo>(context, 2131493605, sceneInfos) {
            @Override
            public void convert(ViewHolder holder, DefaultSceneInfo sceneInfo, int position) {
                holder.setBackgroundRes(R.id.sceneIcon, sceneInfo.mImgResId);
                holder.setText(R.id.name, sceneInfo.mName);
                holder.setText(R.id.tipTv, sceneInfo.mDescription);
                // Enabled and disabled rows differ in name colour, and the reason line is shown
                // only for disabled rows.
                holder.setTextColorRes(R.id.name, sceneInfo.isEnable ? 2131099825 : 2131099831);
                holder.getView(R.id.tipTv).setVisibility(sceneInfo.isEnable ? View.GONE : View.VISIBLE);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // An unusable row opens a message dialog with its reason text and returns before
                // finish, so this screen stays open.
                if (!sceneInfos.get(position).isEnable) {
                    DialogUtils.showMessageDialog(context, sceneInfos.get(position).mDescription,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, 2131756158, 2131756044);
                    return;
                }
                // Custom opens the full new-scene form. Go-home and leave-home send the seeded
                // scene to the action list, and the one-key rows go to Fb1ListChooseAty. The
                // sensor presets go to QuickConditionSetAty, with slaveType true only for the two
                // door-opened presets.
                switch (sceneInfos.get(position).mType) {
                    case CUSTOM: {
                        startActivity(new Intent(context, AddAutoSceneActivity.class));
                        break;
                    }
                    case GO_HOME: {
                        openSceneEditor(position, false, SceneActionListActivity.class);
                        break;
                    }
                    case LEAVE_HOME: {
                        openSceneEditor(position, false, SceneActionListActivity.class);
                        break;
                    }
                    case ONE_KEY_ON: {
                        openSceneEditor(position, false, Fb1ListChooseAty.class);
                        break;
                    }
                    case ONE_KEY_OFF: {
                        openSceneEditor(position, false, Fb1ListChooseAty.class);
                        break;
                    }
                    case DOOR_OPENED_LIGHT_ON:
                    case DOOR_OPENED_AC_OFF: {
                        openSceneEditor(position, true, QuickConditionSetAty.class);
                        break;
                    }
                    case PEOPLE_COME_LIGHT_ON:
                    case PEOPLE_LEAVE_LIGHT_OFF: {
                        openSceneEditor(position, false, QuickConditionSetAty.class);
                        break;
                    }
                }
                // Reached for every usable row, including custom, so this picker is replaced by
                // the screen just opened.
                finish();
            }
        }));
    }

    /**
     * 加载场景
     */
    private void loadScenes() {
        // 按类型归类设备
        outletDevices.clear();
        doorSensors.clear();
        motionSensors.clear();
        acDevices.clear();
        sceneInfos.clear();
        disabledSceneInfos.clear();
        // All devices of the current home; only the SLAVE and DATABASE main types are sorted, and
        // the rest are ignored.
        List<DeviceInfo> allDevices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : allDevices) {
            switch (info.mMainType) {
                case SLAVE: {
                    // Slave subtypes go to the door, motion or outlet list; any other slave kind
                    // is left out of all the lists.
                    switch (GlobalData.slaveUtil.getSlaveType(info.mSubType)) {
                        case DOOR_SENSOR: {
                            doorSensors.add(info);
                            break;
                        }
                        case MOTION_SENSOR: {
                            motionSensors.add(info);
                            break;
                        }
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                        case CARD_MODULE: {
                            outletDevices.add(info);
                            break;
                        }
                    }
                    break;
                }
                case DATABASE: {
                    // The DATABASE subtype is read as a DatabaseType ordinal, and only AC devices
                    // are kept.
                    switch (DatabaseType.values()[info.mSubType]) {
                        case AC: {
                            acDevices.add(info);
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // 加载场景
        String[] presetNames = getResources().getStringArray(2130903046);
        {
            // The custom, go-home and leave-home rows are always usable and never carry a reason.
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 0;
            sceneInfo.mName = presetNames[0];
            sceneInfo.mImgResId = 2131233424;
            sceneInfo.mType = SceneType.CUSTOM;
            sceneInfo.isEnable = true;
            sceneInfo.mDescription = "";
            sceneInfos.add(sceneInfo);
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 0;
            sceneInfo.mName = presetNames[3];
            sceneInfo.mImgResId = 2131233288;
            sceneInfo.mType = SceneType.GO_HOME;
            sceneInfo.isEnable = true;
            sceneInfo.mDescription = "";
            sceneInfos.add(sceneInfo);
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 1;
            sceneInfo.mName = presetNames[4];
            sceneInfo.mImgResId = 2131233328;
            sceneInfo.mType = SceneType.LEAVE_HOME;
            sceneInfo.isEnable = true;
            sceneInfo.mDescription = "";
            sceneInfos.add(sceneInfo);
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            // mIcon is passed as the scene's icon index by openSceneEditor. 23 is the position of
            // this row's mImgResId in AddAutoSceneActivity.iconResIds, just as 0, 1 and 22 to 27
            // are for the other rows that open an editor.
            sceneInfo.mIcon = 23;
            sceneInfo.mName = presetNames[1];
            sceneInfo.mImgResId = 2131233335;
            sceneInfo.mType = SceneType.ONE_KEY_ON;
            // The one-key rows need at least one outlet-type device. Without one, they go to the
            // disabled list with the missing-outlet message id that the later presets also use
            // whenever the outlet list is empty.
            if (outletDevices.size() == 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757006);
                disabledSceneInfos.add(sceneInfo);
            } else {
                sceneInfo.isEnable = true;
                sceneInfo.mDescription = "";
                sceneInfos.add(sceneInfo);
            }

        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 22;
            sceneInfo.mName = presetNames[2];
            sceneInfo.mImgResId = 2131233332;
            sceneInfo.mType = SceneType.ONE_KEY_OFF;
            sceneInfo.isEnable = true;
            if (outletDevices.size() == 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757006);
                disabledSceneInfos.add(sceneInfo);
            } else {
                sceneInfo.isEnable = true;
                sceneInfo.mDescription = "";
                sceneInfos.add(sceneInfo);
            }
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 24;
            sceneInfo.mName = presetNames[5];
            sceneInfo.mImgResId = 2131233314;
            sceneInfo.mType = SceneType.DOOR_OPENED_LIGHT_ON;
            // Two-device presets take one of four outcomes. Both lists non-empty enables the row;
            // otherwise the reason depends on which list is empty, with a third message when both
            // are. Example: outlets present but no door sensor gives the second reason, and the
            // row is appended after the usable ones.
            if (outletDevices.size() != 0 && doorSensors.size() != 0) {
                sceneInfo.isEnable = true;
                sceneInfo.mDescription = "";
                sceneInfos.add(sceneInfo);
            } else if (outletDevices.size() == 0 && doorSensors.size() != 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757006);
                disabledSceneInfos.add(sceneInfo);
            } else if (outletDevices.size() != 0 && doorSensors.size() == 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757004);
                disabledSceneInfos.add(sceneInfo);
            } else {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757007);
                disabledSceneInfos.add(sceneInfo);
            }
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 25;
            sceneInfo.mName = presetNames[6];
            sceneInfo.mImgResId = 2131233368;
            sceneInfo.mType = SceneType.PEOPLE_COME_LIGHT_ON;
            // Same four-way check, with motion sensors in place of door sensors; the leave preset
            // below repeats it with identical messages.
            if (outletDevices.size() != 0 && motionSensors.size() != 0) {
                sceneInfo.isEnable = true;
                sceneInfo.mDescription = "";
                sceneInfos.add(sceneInfo);
            } else if (outletDevices.size() == 0 && motionSensors.size() != 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757006);
                disabledSceneInfos.add(sceneInfo);
            } else if (outletDevices.size() != 0 && motionSensors.size() == 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757010);
                disabledSceneInfos.add(sceneInfo);
            } else {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757008);
                disabledSceneInfos.add(sceneInfo);
            }
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 26;
            sceneInfo.mName = presetNames[7];
            sceneInfo.mImgResId = 2131233371;
            sceneInfo.mType = SceneType.PEOPLE_LEAVE_LIGHT_OFF;
            if (outletDevices.size() != 0 && motionSensors.size() != 0) {
                sceneInfo.isEnable = true;
                sceneInfo.mDescription = "";
                sceneInfos.add(sceneInfo);
            } else if (outletDevices.size() == 0 && motionSensors.size() != 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757006);
                disabledSceneInfos.add(sceneInfo);
            } else if (outletDevices.size() != 0 && motionSensors.size() == 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757010);
                disabledSceneInfos.add(sceneInfo);
            } else {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757008);
                disabledSceneInfos.add(sceneInfo);
            }
        }
        {
            DefaultSceneInfo sceneInfo = new DefaultSceneInfo();
            sceneInfo.mIcon = 27;
            sceneInfo.mName = presetNames[8];
            sceneInfo.mImgResId = 2131233317;
            sceneInfo.mType = SceneType.DOOR_OPENED_AC_OFF;
            // Checks the AC list instead of outlets, so its reasons differ from the door-light
            // preset's except in the missing-door-sensor case, which shares that preset's message
            // id.
            if (acDevices.size() != 0 && doorSensors.size() != 0) {
                sceneInfo.isEnable = true;
                sceneInfo.mDescription = "";
                sceneInfos.add(sceneInfo);
            } else if (acDevices.size() == 0 && doorSensors.size() != 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757001);
                disabledSceneInfos.add(sceneInfo);
            } else if (acDevices.size() != 0 && doorSensors.size() == 0) {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757004);
                disabledSceneInfos.add(sceneInfo);
            } else {
                sceneInfo.isEnable = false;
                sceneInfo.mDescription = context.getString(2131757002);
                disabledSceneInfos.add(sceneInfo);
            }
        }

        // Appending the disabled rows last puts every usable preset above every unusable one.
        // Example: a home with outlets but no sensors or AC shows custom, go home, leave home,
        // one-key on and one-key off, then the four sensor presets.
        sceneInfos.addAll(disabledSceneInfos);
    }

    /**
     * 打开场景编辑器
     */
    private void openSceneEditor(int index, boolean slaveType, Class targetClass) {
        // Seeds the shared scene with id 0, the row's name and mIcon, automatic off, push on, no
        // members, three empty lists and no security mode. index must point into the current
        // sceneInfos order, which includes the appended disabled rows.
        GlobalData.macroFullInfo = new MacroFullInfo(0,
                sceneInfos.get(index).mName,
                sceneInfos.get(index).mIcon,
                false,
                true,
                "",
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                0,
                SecurityModeType.NONE);
        Intent intent = new Intent(context, targetClass);
        // Only slaveType and isEdit=false travel in the intent; the scene itself is passed through
        // GlobalData.macroFullInfo, set above.
        intent.putExtra("slaveType", slaveType);
        intent.putExtra("isEdit", false);
        startActivity(intent);
    }
}
