/*
 * Shows and edits the properties of the device held in GlobalData.editHost: its name, room, online
 * status, software versions and a summary of its power-on and power-off alarms, and it opens the
 * screens for its other settings. onCreate reads the admin flag, then initView binds the views and
 * setupView fills them from GlobalData and asks JdDeviceDetailsPresenter for live device info.
 * When that info arrives and reports the device online, the device is selected in JdDeviceManager
 * and its alarms are loaded. onLoadAlarmsSuccess then refills allAlarms, and splitAlarms and
 * refreshAlarmTexts turn that list into the two summary lines. Edits to the name, room or
 * membership set infoChanged, and finish broadcasts that flag, while DeviceUpdateManager reports
 * firmware-check results back through the UpdateCallBack methods.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.judian.support.jdplay.sdk.JdDeviceDetailsContract;
import com.judian.support.jdplay.sdk.JdDeviceDetailsPresenter;
import com.judian.support.jdplay.sdk.manager.DeviceUpdateManager;

import java.util.ArrayList;
import java.util.List;

public class JdPlayPropertyActivity extends BaseActivity implements JdAlarmContract.View,SwipeRefreshLayout.OnRefreshListener, DeviceUpdateManager.UpdateCallBack {

    /**
     * Pulling down calls onRefresh, which reloads the alarm list from the device.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nameText;
    private TextView roomText;
    private TextView statusText;
    private TextView releaseText;
    private TextView osText;
    private TextView jdPlayVersionText;
    private TextView powerOnAlarmText;
    private TextView powerOffAlarmText;
    private RelativeLayout baseInfoLayout;
    private RelativeLayout extraInfoLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout settingModeLayout;
    private RelativeLayout alarmLayout;
    private RelativeLayout powerOnTimerLayout;
    private RelativeLayout powerOffTimerLayout;
    /**
     * The room currently shown; the room picker compares each entry's mRoomId with it to place the
     * check mark.
     */
    private RoomInfo currentRoom;
    /**
     * Set by a rename, a room change or a delete; finish sends the deviceInfoChange broadcast only
     * when this is true.
     */
    private boolean infoChanged = false;
    private boolean isAdmin = false;
    /**
     * Set only by a confirmed delete and sent as the isDevDel extra in the finish broadcast.
     */
    private boolean deviceDeleted = false;
    /**
     * Loaded on the first tap of the room row and then cached for the life of the activity, so
     * rooms added later are not seen here; index 0 may hold a placeholder entry.
     */
    private List<RoomInfo> roomList;
    /**
     * Comes from getOnlineStatus() == 1 in the device-info callback; it decides whether versions
     * and alarms are read.
     */
    private boolean online = false;
    /**
     * Kept as a field so the button listener can read the edited text back through
     * getEditString().
     */
    private CustomAlertDialog.Builder nameDialog;
    private JdDeviceDetailsPresenter detailsPresenter;
    /**
     * Every reload builds a new presenter instance and drops the previous one.
     */
    private JdAlarmContract.Presenter alarmPresenter;;
    /**
     * allAlarms holds the latest list from the device; the power-on, power-off and other lists are
     * rebuilt from it each time splitAlarms runs.
     */
    private List<AlarmEntity> powerOnAlarms = new ArrayList<>();;
    private List<AlarmEntity> powerOffAlarms = new ArrayList<>();;
    private List<AlarmEntity> otherAlarms = new ArrayList<>();;
    private List<AlarmEntity> allAlarms = new ArrayList<>();;

    /**
     * Empties the three buckets and then sorts every alarm by getAlarmType(): type 2 goes to the
     * power-on list, type 3 to the power-off list and any other type to otherAlarms. The summaries
     * are redrawn even when the list is empty, so stale text is replaced by the "not set" label.
     */
    private void splitAlarms() {
        if (allAlarms != null) {
            powerOnAlarms.clear();
            otherAlarms.clear();
            powerOffAlarms.clear();
            for (AlarmEntity alarm : allAlarms) {

                switch (alarm.getAlarmType()) {
                    //开机闹钟
                    case 2:
                        powerOnAlarms.add(alarm);
                        break;
                    //关机闹钟
                    case 3:
                        powerOffAlarms.add(alarm);
                        break;
                    //除开、关机闹钟之外的其它闹钟
                    default:
                        otherAlarms.add(alarm);
                        break;
                }
            }
        }
        refreshAlarmTexts();
    }

    /**
     * Selects this device by editHost.mCamUID before creating the presenter. The other reload
     * paths (refresh, activity result, alarm callbacks) create presenters without selecting again
     * and so rely on this call having run once.
     */
    private void loadAlarmsFromDevice() {
        JdDeviceManager.getInstance(context.getApplication()).selectDevice(GlobalData.editHost.mCamUID);
        alarmPresenter = new JdAlarmPresenter(this,this);
        alarmPresenter.loadAlarms();
    }

    /**
     * Only the first alarm of each bucket is summarised, in the order the device returned them; an
     * empty bucket shows the "not set" string.
     */
    private void refreshAlarmTexts() {
        if (powerOnAlarms.size() == 0) {
            powerOnAlarmText.setText(R.string.alarm_no_set);
        } else {
            setRepeatText(powerOnAlarms.get(0),powerOnAlarmText);
        }

        if(powerOffAlarms.size() == 0){
            powerOffAlarmText.setText(R.string.alarm_no_set);
        }else {
            setRepeatText(powerOffAlarms.get(0),powerOffAlarmText);
        }
    }

    /**
     * The repeat value is a string of binary digits parsed in base 2. For example, "0000011" gives
     * 3, which sets indices 5 and 6. An empty or null repeat leaves all seven flags false, which
     * prints as a one-time alarm. A string with characters other than 0 and 1 makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void setRepeatText(AlarmEntity alarmEntity,TextView alarmText) {
        boolean[] repeatDays = new boolean[7];
        Log.e("BgmSpeakerDetailActivit", "setRepeat: " + alarmEntity.getRepeat());
        if(!TextUtils.isEmpty(alarmEntity.getRepeat())) {
            repeatDays = decodeRepeatDays(Integer.parseInt(alarmEntity.getRepeat(), 2));
        }

        buildAlarmText(alarmText, repeatDays,alarmEntity);
    }

    /**
     * Maps bit 0x40 to index 0 and so on down to bit 0x01 at index 6, so the leftmost of seven
     * digits becomes index 0. For example, "1111100" is 124 (0x7C), which sets indices 0 to 4.
     * Bits above 0x40 are ignored.
     */
    private boolean[] decodeRepeatDays(int repeat) {
        boolean[] repeatDays = new boolean[7];
        if ((repeat & 0x40) > 0) {
            repeatDays[0] = true;
        }
        if ((repeat & 0x20) > 0) {
            repeatDays[1] = true;
        }
        if ((repeat & 0x10) > 0) {
            repeatDays[2] = true;
        }

        if ((repeat & 0x08) > 0) {
            repeatDays[3] = true;
        }
        if ((repeat & 0x04) > 0) {
            repeatDays[4] = true;
        }
        if ((repeat & 0x02) > 0) {
            repeatDays[5] = true;
        }
        if ((repeat & 0x01) > 0) {
            repeatDays[6] = true;
        }
        return repeatDays;
    }

    /**
     * Builds text of the form "HH:MM(label)". The first five characters of the time are kept, so
     * "07:30:00" becomes "07:30", and a time shorter than five characters makes substring throw.
     * The label is chosen in order: no flags set gives once, all seven gives every day, indices 0
     * to 4 only gives the workday label, and indices 5 and 6 only gives the rest-day label. Any
     * other pattern lists the names of the set days.
     */
    private void buildAlarmText(TextView alarmText, boolean[] repeatDays, AlarmEntity alarmEntity) {
        StringBuffer repeatTextBuilder = new StringBuffer();
        repeatTextBuilder.append(alarmEntity.getTime().substring(0, 5));
        repeatTextBuilder.append("(");
        if (!repeatDays[0] && !repeatDays[1] && !repeatDays[2] && !repeatDays[3] && !repeatDays[4] && !repeatDays[5] && !repeatDays[6]) {
            repeatTextBuilder.append(context.getString(R.string.text_once));
        } else if (repeatDays[0] && repeatDays[1] && repeatDays[2] && repeatDays[3] && repeatDays[4] && repeatDays[5] && repeatDays[6]) {
            repeatTextBuilder.append(context.getString(R.string.text_everyday));
        } else if (repeatDays[0] && repeatDays[1] && repeatDays[2] && repeatDays[3] && repeatDays[4] && !repeatDays[5] && !repeatDays[6]) {
            repeatTextBuilder.append(context.getString(R.string.workday));
        } else if (!repeatDays[0] && !repeatDays[1] && !repeatDays[2] && !repeatDays[3] && !repeatDays[4] && repeatDays[5] && repeatDays[6]) {
            repeatTextBuilder.append(context.getString(R.string.restday));
        } else if (!repeatDays[0] && !repeatDays[1] && !repeatDays[2] && !repeatDays[3] && !repeatDays[4] && !repeatDays[5] && !repeatDays[6]) {
            repeatTextBuilder.append(context.getString(R.string.custom));
        } else {
            // list the selected weekdays, Monday first
            if (repeatDays[0]) {
                repeatTextBuilder.append(context.getResources().getString(2131756401));
                repeatTextBuilder.append(",");
            }
            if (repeatDays[1]) {
                repeatTextBuilder.append(context.getResources().getString(2131756405));
                repeatTextBuilder.append(",");
            }
            if (repeatDays[2]) {
                repeatTextBuilder.append(context.getResources().getString(2131756406));
                repeatTextBuilder.append(",");
            }
            if (repeatDays[3]) {
                repeatTextBuilder.append(context.getResources().getString(2131756404));
                repeatTextBuilder.append(",");
            }
            if (repeatDays[4]) {
                repeatTextBuilder.append(context.getResources().getString(2131756400));
                repeatTextBuilder.append(",");
            }
            if (repeatDays[5]) {
                repeatTextBuilder.append(context.getResources().getString(2131756402));
                repeatTextBuilder.append(",");
            }
            if (repeatDays[6]) {
                repeatTextBuilder.append(context.getResources().getString(2131756403));
            }
            // Every day except index 6 appends a comma after its name. With indices 0 and 2 set,
            // the text ends in a comma, which is removed here; when index 6 is set there is
            // nothing to trim.
            if (repeatTextBuilder.charAt(repeatTextBuilder.length() - 1) == ',') {
                repeatTextBuilder.deleteCharAt(repeatTextBuilder.length() - 1);
            }
        }
        repeatTextBuilder.append(")");
        alarmText.setText(repeatTextBuilder.toString());
    }


    /**
     * Shows or hides all eight info and settings sections together, so an offline device shows
     * only the name, room and status rows.
     */
    private void setOnlineViews(boolean isOnline) {
        baseInfoLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        extraInfoLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        detailLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        updateLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        settingModeLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        alarmLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        powerOnTimerLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        powerOffTimerLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds and shows a new edit dialog on every tap, filled with the name as it is currently
     * displayed.
     */
    private void initDialog() {
        nameDialog = DialogUtils.showEditDialog(context, R.string.hint_set_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nameStr = nameDialog.getEditString();
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUtils.show(context, R.string.tip_input_nick);
                } else if (nameStr.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_longname_tip);
                } else {
                    // A valid name is written to GlobalData.editHost, shown on screen, saved
                    // through roomHandle and sent to the device, in that order; super.onClick is
                    // reached only on this path.
                    infoChanged = true;
                    GlobalData.editHost.mName = nameStr;
                    nameText.setText(GlobalData.editHost.mName);
                    GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    detailsPresenter.setDeviceName(nameStr);
                    super.onClick(dialog, which);
                }

            }
        }, null, true, R.string.text_yes, R.string.text_no);
    }

    /**
     * Must run after initView, which binds the text fields used here, and after isAdmin is set in
     * onCreate.
     */
    private void setupView() {
        nameText.setText(GlobalData.editHost.mName);
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);

        // The name, details, room and delete rows get listeners only for an admin, so for other
        // users they do nothing when tapped. The rows below always get listeners, and onClick
        // checks isAdmin for each of them instead.
        if (isAdmin) {
            findViewById(R.id.id_host_details_layout).setOnClickListener(this);
            findViewById(R.id.device_name_text).setOnClickListener(this);
            findViewById(R.id.device_room_layout).setOnClickListener(this);
            Button delete = (Button) findViewById(R.id.delete_button);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }
        findViewById(R.id.update_layout).setOnClickListener(this);
        findViewById(R.id.setting_mode_layout).setOnClickListener(this);
        findViewById(R.id.BluetoothLayout).setOnClickListener(this);
        findViewById(R.id.led_set).setOnClickListener(this);
        findViewById(R.id.alarm_layout).setOnClickListener(this);
        findViewById(R.id.power_on_timer_layout).setOnClickListener(this);
        findViewById(R.id.power_off_timer_layout).setOnClickListener(this);

        // The callback posts its work to runOnUiThread before it touches any view.
        detailsPresenter = new JdDeviceDetailsPresenter(this, new JdDeviceDetailsContract.View() {
            @Override
            public void onGetJdDeviceInfoSuccess(JdDeviceInfo jdDeviceInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(jdDeviceInfo != null){
                            Log.d("test", "jdDeviceInfo.getSoftwareInfo():" + jdDeviceInfo.getSoftwareInfo());
                            // Prefers the device's nickname and uses its plain name only when the
                            // nickname is empty.
                            String deviceName = TextUtils.isEmpty(jdDeviceInfo.getNickName()) ? jdDeviceInfo.getName() : jdDeviceInfo.getNickName();
                            nameText.setText(deviceName);
                            online = jdDeviceInfo.getOnlineStatus() == 1 ? true : false;
                            statusText.setText(online ? getString(R.string.online) : getString(R.string.status_offline));
                            // Sent on every successful info load, whether the device is online or
                            // offline.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("JdPlaySubStateOk"));
                            // Software info and alarms are read only for an online device; an
                            // offline device just has its sections hidden.
                            if (online) {
                                osText.setText(jdDeviceInfo.getSoftwareInfo().getOs());
                                releaseText.setText(jdDeviceInfo.getSoftwareInfo().getRelease());
                                jdPlayVersionText.setText(jdDeviceInfo.getSoftwareInfo().getJdplay());
                                loadAlarmsFromDevice();
                            }
                            setOnlineViews(online);
                        }
                    }
                });
            }

            @Override
            public void onOperationFail(int errCode, String erroMsg) {
                Log.e("BgmSpeakerDetailActivit", erroMsg + "errCode:" + errCode);
                statusText.setText(R.string.offline);
                setOnlineViews(false);
            }

            @Override
            public void onSetDeviceNameSuccess() {
                ToastUtils.show(context, R.string.set_name_ok);
            }
        });
        detailsPresenter.getJdDeviceInfo();

        // Registers this activity with the DeviceUpdateManager singleton; onDestroy clears the
        // registration so the singleton stops calling back into a finished screen.
        DeviceUpdateManager.getInstance().setUpdateCallBack(JdPlayPropertyActivity.this);
    }

    @Override
    public void finish() {
        // Uses a global sendBroadcast, not LocalBroadcastManager, and sends nothing when no edit
        // or delete happened.
        if (infoChanged) {
            Intent data = new Intent("deviceInfoChange");
            data.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(data);
        }
        super.finish();
    }

    @Override
    public void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        nameText = (TextView) findViewById(R.id.device_name_text);
        roomText = (TextView) findViewById(R.id.room_name_text);
        statusText = (TextView) findViewById(R.id.status_text);
        releaseText = (TextView) findViewById(R.id.release_text);
        osText = (TextView) findViewById(R.id.os_text);
        jdPlayVersionText = (TextView) findViewById(R.id.jd_play_version_text);
        powerOnAlarmText = (TextView) findViewById(R.id.power_on_alarm_time);
        powerOffAlarmText = (TextView) findViewById(R.id.power_off_alarm_time);
        baseInfoLayout = (RelativeLayout) findViewById(R.id.base_layout);
        extraInfoLayout = (RelativeLayout) findViewById(R.id.extra_layout);
        detailLayout = (RelativeLayout) findViewById(R.id.host_details_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        settingModeLayout = (RelativeLayout) findViewById(R.id.setting_mode_layout);
        RelativeLayout bluetoothLayout = (RelativeLayout) findViewById(R.id.BluetoothLayout);
        RelativeLayout ledSetLayout = (RelativeLayout) findViewById(R.id.led_set);
        alarmLayout = (RelativeLayout) findViewById(R.id.alarm_layout);
        powerOnTimerLayout = (RelativeLayout) findViewById(R.id.power_on_timer_layout);
        powerOffTimerLayout = (RelativeLayout) findViewById(R.id.power_off_timer_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever its requestCode (1101 or 1102 from the timer screens), reloads
        // the whole alarm list so the summaries pick up changes.
        if(resultCode == RESULT_OK){
            alarmPresenter = null;
            alarmPresenter = new JdAlarmPresenter(this,this);
            alarmPresenter.loadAlarms();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_host_details_layout:
            case R.id.device_name_text:
                initDialog();
                break;
            case R.id.delete_button:
                // After confirmation the device is removed through roomHandle and both flags are
                // set, so finish broadcasts isDevDel as true.
                DialogUtils.showTypedAlertDialog(context, R.string.dialog_message_delete, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.roomHandle.roomDeviceSetDelete(GlobalData.currentHome.mHomeId, GlobalData.editHost.getDeviceId());
                        infoChanged = true;
                        deviceDeleted = true;
                        finish();
                    }
                }, null, true, R.string.text_yes, R.string.text_no);
                break;
            case R.id.device_room_layout:
                // On first use, a placeholder room with id 0 is put at index 0 when
                // GatherUtil.hasUnassignedDevices reports devices without a room.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo temp = new RoomInfo(0, getResources().getString(R.string.no_type), 1, "", 0);
                        roomList.add(0, temp);
                    }
                }
                // With fewer than two entries there is nothing else to choose, so the tap is
                // ignored without any message.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder itemDialog = new CustomItemDialog.Builder();
                itemDialog.create(context, new CommonAdapter<RoomInfo>(context,
                                R.layout.adapter_room_select_item, roomList) {

                            @Override
                            public void convert(ViewHolder holder, RoomInfo room, int posotion) {
                                holder.setText(R.id.roomNameText, room.mName);
                                if (room.mRoomId == currentRoom.mRoomId) {
                                    holder.getView(R.id.check_image).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.check_image).setVisibility(View.GONE);
                                }
                            }
                        },
                        new OnItemClickListenerImp() {

                            @Override
                            public void onItemClick(View view, int position) {

                                // The chosen room becomes currentRoom and editHost.mRoomId and is
                                // saved at once; the list is not reloaded.
                                currentRoom = roomList.get(position);
                                roomText.setText(currentRoom.mName);
                                GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                                infoChanged = true;
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                            }
                        }
                ).show();
                break;
            case R.id.update_layout:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    // Results come back asynchronously through onNoDevice, onNoUpdate, onHasUpdate
                    // and onUpdateMsg.
                    DeviceUpdateManager.getInstance().checkUpdate();
                }
                break;
            case R.id.setting_mode_layout:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    startActivity(new Intent(JdPlayPropertyActivity.this, JdPlaySettingModeActivity.class));
                }
                break;
            case R.id.BluetoothLayout:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    startActivity(new Intent(JdPlayPropertyActivity.this, JdPlaySetBluetoothActivity.class));
                }
                break;
            case R.id.led_set:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    startActivity(new Intent(JdPlayPropertyActivity.this, JdLedSetActivity.class));
                }
                break;
            case R.id.alarm_layout:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    startActivity(new Intent(context, JdPlayAlarmListActivity.class));
                }
                break;
            //定时开机
            case R.id.power_on_timer_layout:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    Intent powerOnIntent = new Intent(context, JdTimmingPowerSwitchActivity.class);
                    powerOnIntent.putExtra("isPowerOn", true);
                    // Request codes 1101 (power on) and 1102 (power off) share one screen, told
                    // apart by the isPowerOn extra; onActivityResult handles both the same way.
                    startActivityForResult(powerOnIntent,1101);
                }
                break;
            //定时关机
            case R.id.power_off_timer_layout:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_have_no_jurisdiction);
                } else {
                    Intent powerOffIntent = new Intent(context, JdTimmingPowerSwitchActivity.class);
                    powerOffIntent.putExtra("isPowerOn", false);
                    startActivityForResult(powerOffIntent,1102);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_play_property);


        // Read before initView and setupView because setupView decides from it which rows become
        // clickable.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        initView();
        setupView();
    }

    @Override
    protected void onDestroy() {
        DeviceUpdateManager.getInstance().setUpdateCallBack(null);
        super.onDestroy();
    }

    @Override
    public void onNoDevice() {
        // Each update callback posts its toast or dialog through runOnUiThread so it is created on
        // the main thread, whatever thread calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.tip_have_not_device);
            }
        });
    }

    @Override
    public void onNoUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_already_latest_version);
            }
        });
    }

    @Override
    public void onHasUpdate(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showMessageDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceUpdateManager.getInstance().startUpdate();
                    }
                }, null, true, R.string.upgrade, R.string.text_no);
            }
        });
    }

    @Override
    public void onUpdateMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, msg);
            }
        });
    }

    @Override
    public void onDeleteAlarmSuccess(String passTime) {
        Log.d("BgmSpeakerDetailActivit", "alarmId:" + passTime);
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this,this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity entity) {
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this,this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this,this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onOperationFail(int errCode, String erroMsg) {
        Log.d("BgmSpeakerDetailActivit", "onOperationFail errCode:" + errCode + "     erroMsg:" + erroMsg);
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarmList) {
        Log.e("BgmSpeakerDetailActivit", "onLoadAlarmsSuccess: ");
        SimpleHUD.dismiss();
        this.swipeRefreshLayout.setRefreshing(false);
        allAlarms.clear();
        allAlarms.addAll(alarmList);
        splitAlarms();
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        },3000);
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this,this);
        alarmPresenter.loadAlarms();
    }
}
