/*
 * Lets the user tick devices for a preset macro chosen by GlobalData.macroFullInfo.mIcon and sends
 * the finished macro to the control center. initView picks the device source (database air
 * conditioners for type 27, slave devices otherwise) and sets the title, target on/off state and
 * hints for the type; each tap toggles an entry's isChoose and, for feedback-switch roads, its
 * ctrlInfo flags. rightClick turns chosen entries into ActionInfo items appended to
 * macroFullInfo.mActions, then calls macroSetReq and waits for the macroSetOk, macroSetFail or
 * macroSetFull broadcast, with a 3-second timeout task. macroFullInfo must be set before this
 * screen starts, since initView reads it, and onDestroy clears it.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.R;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DbAcCtrlInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class Fb1ListChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private TextView emptyHint;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private int actionType;
    /**
     * On state written into a road's ctrlInfo when that road is chosen; set by setTitleAndHint
     * from the macro type.
     */
    private boolean turnOn;
    private ErrorMessageTask timeoutTask;
    private List<DeviceAllInfo> devices;
    private CommonAdapter<DeviceAllInfo> adapter;
    /**
     * Counts chosen entries only when the center's subtype is 1; the cap of 16 fits easily in a
     * byte.
     */
    private byte chooseCount;
    /**
     * Size of mActions at the first Done tap, -1 until then; later taps trim the list back to this
     * size before appending again.
     */
    private int baseActionCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fb1_chooser);
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        // The three macro result actions registered here are the ones onMyReceive switches on.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared macro means any screen opening this one again must set macroFullInfo
        // first.
        GlobalData.macroFullInfo = null;
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any of the three broadcasts cancels the pending timeout and hides the loading HUD before
        // the outcome is handled.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "macroSetOk":
                // Only success closes the screen; on fail or full the user stays and can tap Done
                // again, and rightClick then drops the actions appended by the earlier tap.
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_set_fail);
                break;
            case "macroSetFull":
                ToastUtils.show(context, R.string.text_auto_full);
                break;
        }
    }


    /**
     * With no devices the Done button is hidden and hint is shown; otherwise hintOn is shown, or
     * the text is cleared when hintOn is 0. For example, type 22 with no slave devices hides Done
     * and shows text_no_window.
     */
    private void setTitleAndHint(boolean isOpen, int titleId, int hintOn, int hint) {
        turnOn = isOpen;
        toolbar.setMainTitle(titleId);
        toolbar.setRightText(getResources().getString(R.string.text_done));
        if (devices.size() == 0) {
            toolbar.setRightTextVisible(false);
            emptyHint.setText(hint);
        } else {
            if (hintOn != 0) {
                emptyHint.setText(hintOn);
            } else {
                emptyHint.setText("");
            }
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(com.sylarex.newthinker.R.id.title);
        emptyHint = (TextView) findViewById(R.id.no_device_hint);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The macro's icon value decides both which devices are listed and which title and on/off
        // state apply.
        actionType = GlobalData.macroFullInfo.mIcon;
        // 27: air conditioners from the database, otherwise slave devices
        if (actionType != 27) {
            devices = SceneUtils.listSelectableDevices(context, true, DeviceMainType.SLAVE, null);
        } else {
            devices = SceneUtils.listSelectableDevices(context, false, DeviceMainType.DATABASE, null);
        }
        // Types 23, 24 and 25 set turnOn to true, while 22, 26 and the default branch set it to
        // false.
        switch (actionType) {
            case 22:
                setTitleAndHint(false, R.string.text_device_curtain_open, 0, R.string.text_no_window);
                break;
            case 23:
                setTitleAndHint(true, R.string.text_device_curtain_close, 0, R.string.text_no_window);
                break;
            case 24:
                setTitleAndHint(true, R.string.text_pir_trigger_action, R.string.text_trigger_notice,
                        R.string.text_no_window);
                break;
            case 25:
                setTitleAndHint(true, R.string.text_tea, R.string.text_trigger_notice, R.string.text_no_window);
                break;
            case 26:
                setTitleAndHint(false, R.string.text_socket_off, R.string.text_trigger_notice,
                        R.string.text_no_window);
                break;
            default:
                setTitleAndHint(false, R.string.text_hint_be_scene_device, R.string.text_hint_be_scene_device_notice,
                        2131756949);
                break;
        }
        adapter = new CommonAdapter<DeviceAllInfo>(context, R.layout.devchoose_list_item, devices) {

            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, DeviceAllInfo device, int position) {
                // Each row shows the device icon, name, room in parentheses and road name, and the
                // chooser icon swaps drawable by isChoose.
                holder.setBackgroundRes(R.id.dev_icon, device.drawable);
                holder.setText(R.id.name, device.dev.mName);
                holder.setText(R.id.room_name, "(" + device.room + ")");
                holder.setText(R.id.dev_road, device.roadName);
                if (device.isChoose) {
                    holder.setBackgroundRes(R.id.iv_dev_choose, com.sylarex.newthinker.R.drawable.corner_item_android_others_03a);
                } else {
                    holder.setBackgroundRes(R.id.iv_dev_choose, com.sylarex.newthinker.R.drawable.device_not_selected);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                DeviceAllInfo deviceAllInfo = devices.get(position);
                // a center of sub type 1 accepts at most 16 chosen devices
                if (GlobalData.controlCenter.mSubType == 1) {
                    // Unchoosing is always allowed and lowers the count; a new choice when 16 are
                    // already chosen shows text_control_full and returns before any ctrlInfo
                    // change or redraw.
                    if (deviceAllInfo.isChoose) {
                        deviceAllInfo.isChoose = !deviceAllInfo.isChoose;
                        --chooseCount;
                    } else if (chooseCount < 16) {
                        deviceAllInfo.isChoose = !deviceAllInfo.isChoose;
                        ++chooseCount;
                    } else {
                        ToastUtils.show(context, R.string.text_control_full);
                        return;
                    }
                } else {
                    deviceAllInfo.isChoose = !deviceAllInfo.isChoose;
                }
                // For feedback-switch entries, fb1Road 0 to 3 selects road A to D of ctrlInfo:
                // choosing sets that road's Ctrl flag and its On flag to turnOn, unchoosing clears
                // both.
                if (deviceAllInfo.isFb1) {
                    switch (deviceAllInfo.fb1Road) {
                        case 0:
                            if (deviceAllInfo.isChoose) {
                                deviceAllInfo.ctrlInfo.mAOn = turnOn;
                            } else {
                                deviceAllInfo.ctrlInfo.mAOn = false;
                            }
                            deviceAllInfo.ctrlInfo.mACtrl = deviceAllInfo.isChoose;
                            break;
                        case 1:
                            if (deviceAllInfo.isChoose) {
                                deviceAllInfo.ctrlInfo.mBOn = turnOn;
                            } else {
                                deviceAllInfo.ctrlInfo.mBOn = false;
                            }
                            deviceAllInfo.ctrlInfo.mBCtrl = deviceAllInfo.isChoose;
                            break;
                        case 2:
                            if (deviceAllInfo.isChoose) {
                                deviceAllInfo.ctrlInfo.mCOn = turnOn;
                            } else {
                                deviceAllInfo.ctrlInfo.mCOn = false;
                            }
                            deviceAllInfo.ctrlInfo.mCCtrl = deviceAllInfo.isChoose;
                            break;
                        case 3:
                            if (deviceAllInfo.isChoose) {
                                deviceAllInfo.ctrlInfo.mDOn = turnOn;
                            } else {
                                deviceAllInfo.ctrlInfo.mDOn = false;
                            }
                            deviceAllInfo.ctrlInfo.mDCtrl = deviceAllInfo.isChoose;
                            break;
                        default:
                            break;
                    }
                }
                // The whole list is redrawn so the tapped row's chooser icon updates.
                adapter.notifyDataSetChanged();
            }

        }));
        toolbar.setRightClick(this);
    }


    @Override
    public void rightClick() {
        // Actions added by an earlier tap are dropped, so only the current choice is sent.
        if (GlobalData.macroFullInfo.mActions != null) {
            // Captured only once, so with two actions in the macro at the first tap the base is 2,
            // and every later tap cuts the list back to those two.
            if (baseActionCount < 0) {
                baseActionCount = GlobalData.macroFullInfo.mActions.size();
            }
            // subList(...).clear() removes the range from mActions itself, not from a copy.
            GlobalData.macroFullInfo.mActions.subList(baseActionCount, GlobalData.macroFullInfo.mActions.size()).clear();
        }
        // For air conditioners each chosen entry gets an action whose mode, temperature, speed and
        // direction come from the remote's current stored state.
        if (actionType == 27) {
            for (DeviceAllInfo deviceAllInfo : devices) {
                if (deviceAllInfo.isChoose) {
                    RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceAllInfo.dev.mDeviceId);
                    DbAcCtrlInfo ctrlInfo = new DbAcCtrlInfo(1, rcInfo.mAcMode, rcInfo.mAcTemperature, rcInfo.mAcSpeed, rcInfo.mAcDirection);
                    String valueString = GlobalData.soLib.actionUtil.getDBACValueString(ctrlInfo);
                    ActionInfo action = new ActionInfo(deviceAllInfo.dev.mMd5, deviceAllInfo.dev.mSubId, valueString, 0,
                            MacroActionType.DEVICE,
                            "", "", "", "", new ArrayList<>(), 0);
                    GlobalData.macroFullInfo.mActions.add(action);
                }
            }
        } else {
            // A chosen entry with the same md5 and subId as the previous chosen entry is skipped,
            // so adjacent roads of one device give a single action built from the first such
            // entry's ctrlInfo; matching entries that are not adjacent each give an action.
            DeviceInfo lastDevice = null;
            for (DeviceAllInfo deviceAllInfo : devices) {
                if (deviceAllInfo.isChoose) {
                    if (lastDevice == null) {
                        lastDevice = deviceAllInfo.dev;
                    } else if (lastDevice.mMd5.equals(deviceAllInfo.dev.mMd5)
                            && lastDevice.mSubId == deviceAllInfo.dev.mSubId) {
                        continue;
                    } else {
                        lastDevice = deviceAllInfo.dev;
                    }
                    String valueString = GlobalData.soLib.actionUtil.getFeedbackSwicthActionValue(deviceAllInfo.ctrlInfo);
                    ActionInfo action = new ActionInfo(lastDevice.mMd5, lastDevice.mSubId, valueString, 0,
                            MacroActionType.DEVICE,
                            "", "", "", "", new ArrayList<>(), 0);
                    GlobalData.macroFullInfo.mActions.add(action);
                }
            }
        }
        // This counts every action in the macro, including those present before this screen, so
        // the toast only appears when the macro was empty and nothing was chosen.
        if (GlobalData.macroFullInfo.mActions == null || GlobalData.macroFullInfo.mActions.size() == 0) {
            ToastUtils.show(context, R.string.text_dev_no_check);
            return;
        }
        DevConnectState state = GlobalData.soLib.deviceHandle
                .getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState;
        // With the center offline no request is sent and no timeout is started, so the screen
        // stays open for another try.
        if (state == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_center_offline);
        } else {
            // The timeout task is created once and reused; it is posted for 3000 ms and removed in
            // onMyReceive when a result arrives.
            if (timeoutTask == null) {
                timeoutTask = new ErrorMessageTask(context);
            }
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_waiting), false);
            handler.postDelayed(timeoutTask, 3000);
            // The macro is sent as an INSERT with all actions now in macroFullInfo; the reply
            // arrives later as one of the registered broadcasts.
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT,
                    GlobalData.macroFullInfo);
        }
    }
}
