/*
 * Shows and edits one Wi-Fi feedback switch with up to four channels: its state, IP, MAC, version,
 * room, name, per-channel notes, device clock and a push toggle. onCreate registers the broadcast
 * actions and calls initView, which binds the views, turns on the admin-only controls and calls
 * initData; initData reads the device state, asks for the timezone and builds the channel area
 * through initStubViews. Edits are sent as requests on GlobalData.soLib handles, and their results
 * come back as broadcasts that onMyReceive handles, usually by running initData again. Every step
 * reads GlobalData.editHost and GlobalData.currentHome, so both must be set before the activity
 * starts.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.activity.SlaveHistoryActivity;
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
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.TimezoneHelper;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.FeedbackSwitchState;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses context, handler, setBroadcastRegister and onMyReceive, which come from BaseActivity.
 */
public class GLWifiFbSwitchDetail extends BaseActivity {

    /**
     * Set whenever a name, note or delete request is sent.
     */
    private boolean dataChanged;
    /**
     * Set only by name or room edits; together with devDeleted it decides whether finish()
     * broadcasts "deviceInfoChange".
     */
    private boolean modified;
    /**
     * Set as soon as the user confirms the delete dialog, before the server answers, and sent as
     * the "isDevDel" extra.
     */
    private boolean devDeleted;
    /**
     * Read once in initView; it decides which listeners are attached, and onClick checks it again
     * for each admin action.
     */
    private boolean homeAdmin;
    /**
     * Created on the first timezone GET result and bound to handler and timeText; it is reused
     * after that and stopped in finish().
     */
    private TimezoneHelper timezoneHelper;
    /**
     * Comes from editHost.mSubType in initData and decides how many channel rows initStubViews
     * leaves visible.
     */
    private SylarexType deviceType;
    /**
     * Kept in a field so the confirm listener can read the text the user typed; each
     * showEditDialog call replaces it.
     */
    private CustomAlertDialog.Builder editDialog;
    /**
     * The room shown in roomText; the room picker marks the entry with the same mRoomId.
     */
    private RoomInfo currentRoom;
    /**
     * Loaded on the first room click and then cached, with a possible unassigned entry at index 0.
     */
    private List<RoomInfo> roomList;
    /**
     * Fetched again on every initData call; initData and initStubViews both read it for the state
     * text and row visibility.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Posted 5 s after a sub-device update and removed when a success broadcast arrives first.
     */
    private ErrorMessageTask timeoutTask;
    /**
     * Stays null until the stub is inflated, so it also works as the inflate-once guard.
     */
    private ViewStub viewStub;
    // 详细界面公用UI
    private ImageView deviceIcon, pushSwitchImage;
    private TextView roomText, nameText, ipText, macText, versionText;
    private TextView timeText, titleText, stateText;
    private TextView noteText1, noteText2, noteText3, noteText4;
    private TextView durationTextA, durationTextB, durationTextC, durationTextD;
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Holds the last state reported by "onPlugPushSwitchResponse"; the push image click reads it
     * to choose the image and the value to send.
     */
    private boolean pushOn = false;//推送开关

    /**
     * Writes "<state text>(<duration>)" into one channel view. The prefix is picked from open and
     * isJoin (four combinations). A dur of 0 is shown as the bad-duration placeholder; any other
     * dur is treated as seconds and split into days, hours, minutes and seconds.
     */
    private void setFbDurations(int dur, TextView text, boolean open, boolean isJoin) {
        Log.e("GLWifiFbSwitchDetail", "setFbDurations: " );
        StringBuilder strBuilder = new StringBuilder();
        int dayNum, hourNum, minNum, secNum;
        // 根据开关状态 构造文本信息
        if (open) {
            strBuilder.append(isJoin ? getString(R.string.text_on_join) : getString(R.string.text_on_normal));
        } else {
            strBuilder.append(isJoin ? getString(R.string.text_off_join) : getString(R.string.text_off_normal));
        }

        // Zero means there is no usable duration, so only the placeholder goes in the brackets and
        // the unit split is skipped.
        if(dur == 0){
            strBuilder.append("(");
            strBuilder.append(getString(R.string.text_bad_duration));
            strBuilder.append(")");
            text.setText(strBuilder.toString());
            return;
        }

        // 根据开关持续时长 构造文本信息
        dayNum = dur / (3600 * 24);
        // Each unit subtracts the larger units already taken. For dur = 90061: 1 day (86400), then
        // 3661/3600 = 1 hour, then 61/60 = 1 minute, then 1 second.
        hourNum = (dur - dayNum * 3600 * 24) / 3600;
        minNum = (dur - dayNum * 3600 * 24 - hourNum * 3600) / 60;
        secNum = dur - dayNum * 3600 * 24 - hourNum * 3600 - minNum * 60;
        strBuilder.append("(");
        // Day, hour and minute parts are left out when they are zero, so dur = 59 gives only
        // "(59<second>)".
        if (dayNum != 0) {
            strBuilder.append(dayNum);
            strBuilder.append(getString(R.string.text_day));
        }
        if (hourNum != 0) {
            strBuilder.append(hourNum);
            strBuilder.append(getString(R.string.text_hour));
        }
        if (minNum != 0) {
            strBuilder.append(minNum);
            strBuilder.append(getString(R.string.text_minute));
        }
        // Seconds are always written, so dur = 3600 gives "(1<hour>0<second>)".
        strBuilder.append(secNum);
        strBuilder.append(getString(R.string.text_second));
        strBuilder.append(")");
        text.setText(strBuilder.toString());
    }

    /**
     * Rebuilds the screen from fresh device data. It runs from initView and again after success
     * broadcasts, so each step must be safe to repeat; initStubViews inflates only on the first
     * call.
     */
    private void initData() {
        if (GlobalData.editHost == null) {
            return;
        }

        //关闭推送
        GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId
                , GlobalData.editHost.mDeviceId, (byte) 0, (byte) 0);

        deviceType = DeviceUtils.toSylarexType(GlobalData.editHost.mSubType);
        // This is a synchronous read; it must happen before initStubViews, which uses
        // stateInfo.mState.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // 获取设备时区
        TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        // The answer arrives later as the "onDevTimezoneAction" broadcast, and onMyReceive takes
        // it from GlobalData.actInfo.
        GlobalData.soLib.deviceHandle.devTimezoneAction(actInfo);

        deviceIcon.setBackgroundResource(R.drawable.icon_feedback_switch);
        // Runs after deviceType and stateInfo are set, because initStubViews reads both of them.
        initStubViews();
        versionText.setText(stateInfo.mCurVer);
        macText.setText(stateInfo.mMac);
        // 显示设备状态  确定是否显示IP
        switch (stateInfo.mState) {
            case LOCAL:
                stateText.setText(R.string.text_connect_local);
                ipText.setText(stateInfo.mIp);
                findViewById(R.id.pushRel).setVisibility(View.VISIBLE);
                findViewById(R.id.localRel).setVisibility(View.VISIBLE);
                findViewById(R.id.time_rel).setVisibility(View.VISIBLE);
                break;

            case REMOTE:
                stateText.setText(R.string.text_online_noip);
                findViewById(R.id.localRel).setVisibility(View.VISIBLE);
                findViewById(R.id.time_rel).setVisibility(View.VISIBLE);
                findViewById(R.id.pushRel).setVisibility(View.GONE);
                break;

            case OFFLINE:
                stateText.setText(R.string.text_disconnect);
                findViewById(R.id.localRel).setVisibility(View.GONE);
                findViewById(R.id.time_rel).setVisibility(View.GONE);
                findViewById(R.id.pushRel).setVisibility(View.GONE);
                break;

            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_need_bind_again);
                findViewById(R.id.localRel).setVisibility(View.GONE);
                findViewById(R.id.time_rel).setVisibility(View.GONE);
                findViewById(R.id.pushRel).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示编辑对话框，修改设备名称和开关备注
     */
    private void showEditDialog(String dialogMsg, final boolean isNote, final byte index,
                                final TextView textView) {
        // Serves two callers: the name edit (isNote false, index 0, textView null) and the note
        // edits (isNote true, index 1–4, and that channel's TextView). Empty text or text over 24
        // bytes is rejected with a toast and nothing is sent. Otherwise the full note list and the
        // name go out in one UPDATE request, guarded by the timeout task and the loading HUD.
        editDialog = DialogUtils.showEditDialog(context, R.string.text_edit, dialogMsg,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface i, int which) {
                        String newName = editDialog.getEditString();
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_empty_remind);
                        } else {
                            // The limit counts bytes in the default charset (UTF-8 on Android),
                            // not characters: eight 3-byte characters make 24 bytes and pass, nine
                            // make 27 and fail.
                            if (newName.getBytes().length > 24) {
                                ToastUtils.show(context, R.string.text_note_too_long);
                            } else {
                                // The stored note list is read at confirm time, so the other
                                // channels keep their stored notes in the request.
                                ArrayList<String> names = GlobalData.soLib.roomHandle
                                        .getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                if (isNote) {
                                    // The view is updated at once, before the device confirms the
                                    // change.
                                    textView.setText(newName);
                                    // Index 2 replaces element 1. Index 0 (the name edit) or an
                                    // index past the list end leaves the list unchanged.
                                    if (index > 0 && index <= names.size()) {
                                        names.set(index - 1, newName);
                                    }
                                } else {
                                    modified = true;
                                    GlobalData.editHost.mName = newName;
                                    nameText.setText(newName);
                                }
                                dataChanged = true;
                                // A name edit sends the new mName; a note edit sends the current
                                // mName with the patched list.
                                SubDevInfo subInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                        GlobalData.editHost.mMainType,
                                        GlobalData.editHost.mSubType,
                                        0,
                                        0,
                                        CarrierType.CARRIER_20,
                                        GlobalData.editHost.mName,
                                        names,
                                        GlobalData.editHost.mMd5, 0);
                                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subInfo);
                                // Removed when "thinkerSubSetOk" or a matching "thinkerSubStateOk"
                                // arrives; if neither comes within 5 s, ErrorMessageTask runs.
                                handler.postDelayed(timeoutTask, 5000);
                                SimpleHUD.showLoadingMessage(context, getString(R.string.text_device_setting), true);
                                // Reached only after the request has been sent, not on the two
                                // rejected paths.
                                super.onClick(i, which);
                            }
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * The first call inflates the stub, binds the channel views, hides the state and duration
     * views and loads notes 1–4. Every call then sets the title and state and hides the rows this
     * device type does not have.
     */
    private void initStubViews() {
        // A ViewStub can be inflated only once and is removed from the layout after that, so the
        // cached field keeps later initData calls from inflating it again.
        if (viewStub == null) {
            viewStub = (ViewStub) findViewById(R.id.device_detail_view);
            viewStub.inflate();
            // 获取TextView控件
            noteText1 = (TextView) findViewById(R.id.note_tv_1);
            noteText2 = (TextView) findViewById(R.id.note_tv_2);
            noteText3 = (TextView) findViewById(R.id.note_tv_3);
            noteText4 = (TextView) findViewById(R.id.note_tv_4);
            durationTextA = (TextView) findViewById(R.id.text_feedback_dur_a);
            durationTextB = (TextView) findViewById(R.id.text_feedback_dur_b);
            durationTextC = (TextView) findViewById(R.id.text_feedback_dur_c);
            durationTextD = (TextView) findViewById(R.id.text_feedback_dur_d);
            stateText = (TextView) findViewById(R.id.text_fb_state);
            titleText = (TextView) findViewById(R.id.text_device_name);
            // 添加监听事件
            findViewById(R.id.rl_feedback_a).setOnClickListener(this);
            findViewById(R.id.rl_feedback_b).setOnClickListener(this);
            findViewById(R.id.rl_feedback_c).setOnClickListener(this);
            findViewById(R.id.rl_feedback_d).setOnClickListener(this);
            // 初始隐藏开关状态和时长
            findViewById(R.id.state_tv_1).setVisibility(View.GONE);
            findViewById(R.id.state_tv_2).setVisibility(View.GONE);
            findViewById(R.id.state_tv_3).setVisibility(View.GONE);
            findViewById(R.id.state_tv_4).setVisibility(View.GONE);
            durationTextA.setVisibility(View.GONE);
            durationTextB.setVisibility(View.GONE);
            durationTextC.setVisibility(View.GONE);
            durationTextD.setVisibility(View.GONE);

            // 初始化开关备注
            String note1 = GlobalData.soLib.roomHandle
                    .getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String note2 = GlobalData.soLib.roomHandle
                    .getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String note3 = GlobalData.soLib.roomHandle
                    .getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String note4 = GlobalData.soLib.roomHandle
                    .getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            // A null or empty note shows the unconfigured placeholder; that placeholder then
            // becomes the starting text in the edit dialog.
            if (TextUtils.isEmpty(note1)) {
                noteText1.setText(R.string.text_unconfigured);
            } else {
                noteText1.setText(note1);
            }
            if (TextUtils.isEmpty(note2)) {
                noteText2.setText(R.string.text_unconfigured);
            } else {
                noteText2.setText(note2);
            }
            if (TextUtils.isEmpty(note3)) {
                noteText3.setText(R.string.text_unconfigured);
            } else {
                noteText3.setText(note3);
            }
            if (TextUtils.isEmpty(note4)) {
                noteText4.setText(R.string.text_unconfigured);
            } else {
                noteText4.setText(note4);
            }
        }

        titleText.setText(R.string.text_feedback_switch);
        // An offline device gets no switch-state query. Otherwise each channel is drawn with dur
        // 0, so a channel whose switch is on shows the on-normal text followed by the bracketed
        // bad-duration placeholder.
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            stateText.setText(R.string.text_offline);
        } else {
            stateText.setText(R.string.text_run_ok);
            FeedbackSwitchState fbStateInfo = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            setFbDurations(0, durationTextA, fbStateInfo.mSwitchA, false);
            setFbDurations(0, durationTextB, fbStateInfo.mSwitchB, false);
            setFbDurations(0, durationTextC, fbStateInfo.mSwitchC, false);
            setFbDurations(0, durationTextD, fbStateInfo.mSwitchD, false);
        }
        // 根据不同类型的设备，进行不同的界面处理
        switch (deviceType) {
            case FEEDBACK_SWITCH_1:
                titleText.setText(R.string.text_feedback_switch_a);
                findViewById(R.id.rl_feedback_b).setVisibility(View.GONE);
                findViewById(R.id.rl_feedback_c).setVisibility(View.GONE);
                findViewById(R.id.rl_feedback_d).setVisibility(View.GONE);
                findViewById(R.id.state_tv_2).setVisibility(View.GONE);
                findViewById(R.id.state_tv_3).setVisibility(View.GONE);
                findViewById(R.id.state_tv_4).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_2:
                findViewById(R.id.rl_feedback_c).setVisibility(View.GONE);
                findViewById(R.id.rl_feedback_d).setVisibility(View.GONE);
                findViewById(R.id.state_tv_3).setVisibility(View.GONE);
                findViewById(R.id.state_tv_4).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_3:
                findViewById(R.id.rl_feedback_d).setVisibility(View.GONE);
                findViewById(R.id.state_tv_4).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish(): the shared timezone result is cleared and the
        // helper's clock is stopped.
        super.finish();
        GlobalData.actInfo = null;
        if (timezoneHelper != null) {
            timezoneHelper.stop();
        }
        // Sent when the name or room was changed on this screen, or the device was deleted.
        if (modified || devDeleted) {
            // Note edits alone set only dataChanged, so they do not send this broadcast.
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }
    }

    @Override
    public void initView() {
        // Holds the timing and countdown labels.
        titleList.add(getResources().getString(R.string.text_timing));
        titleList.add(getResources().getString(R.string.text_countdown));
        deviceIcon = (ImageView) findViewById(R.id.deviceIconImage);
        roomText = (TextView) findViewById(R.id.rootView);
        nameText = (TextView) findViewById(R.id.nameText);
        ipText = (TextView) findViewById(R.id.ip_tv);
        macText = (TextView) findViewById(R.id.mac_tv);
        versionText = (TextView) findViewById(R.id.version_tv);
        pushSwitchImage = (ImageView) findViewById(R.id.slaveImage);
        timeText = (TextView) findViewById(R.id.time);

        pushSwitchImage.setOnClickListener(this);
        findViewById(R.id.history_rel).setOnClickListener(this);
        // editHost is used here without a check, before initData's null check runs.
        nameText.setText(GlobalData.editHost.mName);
        homeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Non-admins get no delete button and no listeners on the room, name or timezone rows.
        if (homeAdmin) {
            Button deleteBtn = (Button) findViewById(R.id.btn_delete);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
            // 设置按键监听：房间、名称、时区
            findViewById(2131298689).setOnClickListener(this);
            findViewById(2131298618).setOnClickListener(this);
            findViewById(2131297285).setOnClickListener(this);
        }
        // Must come after the views are bound, because initData writes into deviceIcon,
        // versionText, macText and ipText.
        initData();
        // currentRoom has to be set before the room picker can open, since the picker compares
        // each entry against it.
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        // The answer comes back as "thinkerSubStateOk" and runs initData again.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 84 is the request code used when TimezoneAty is opened; the timezone is asked for again
        // whatever the result code, so the clock shows any change.
        if (84 == requestCode) {
            TimezoneActionInfo actInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(actInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                if (!homeAdmin) {
                    return;
                }

                // After the user confirms, the request is sent and both flags are set. The screen
                // closes only when "deviceHomeSetOk" arrives, and finish() then broadcasts with
                // isDevDel true.
                DialogUtils.showTypedAlertDialog(context, R.string.text_confirm_delete_m, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface i, int which) {
                                super.onClick(i, which);
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, "home");
                                dataChanged = true;
                                devDeleted = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            case 2131298689:
                // 选择房间
                if (!homeAdmin) {
                    return;
                }
                // Rooms are cached after the first click, so rooms added later appear only when
                // the screen is opened again. When GatherUtil reports unassigned devices, a
                // placeholder room with id 0 is put first.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_device_unassigned),
                                1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }
                // With 0 or 1 entries there is nothing to choose, so no dialog opens; a single
                // room with no unassigned devices gives size 1.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder customBuilder = new CustomItemDialog.Builder();
                customBuilder.create(context, new CommonAdapter<RoomInfo>(context,
                                R.layout.list_item_dialog, roomList) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo info, int position) {
                                holder.setText(R.id.text, info.mName);
                                // Only the entry whose id equals currentRoom's shows the check
                                // image.
                                if (info.mRoomId == currentRoom.mRoomId) {
                                    holder.getView(R.id.image).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.image).setVisibility(View.GONE);
                                }
                            }
                        },
                        new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The pick is applied locally and sent straight away, with no HUD
                                // or timeout, unlike name and note edits.
                                currentRoom = roomList.get(position);
                                roomText.setText(currentRoom.mName);
                                GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                                modified = true;
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                            }
                        }).show();
                break;

            case 2131298618:
                // 修改名称
                if (!homeAdmin) {
                    return;
                }
                // The name path writes nameText itself, so no target view is passed.
                showEditDialog(GlobalData.editHost.mName, false, (byte) 0, null);

                break;
            case R.id.history_rel:
                this.startActivity(new Intent(context, SlaveHistoryActivity.class));
                break;
            case R.id.slaveImage:

                // The image changes before any answer, based on pushOn; the request sends the
                // opposite value (pushOn false sends 1). pushOn itself changes only when the
                // response broadcast arrives.
                if (pushOn) {
                    pushSwitchImage.setBackgroundResource(R.drawable.bg_off_button);
                } else {
                    pushSwitchImage.setBackgroundResource(R.drawable.bg_on_button);
                }
                GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId
                        , GlobalData.editHost.mDeviceId
                        , (byte) 1
                        , (byte) (!pushOn ? 0x01 : 0));
                break;
            case 2131297285:
                // 设置时区
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;

            case R.id.rl_feedback_a:
                if (!homeAdmin) {
                    return;
                }
                // Each note row passes its current text, its index starting at 1 and its own
                // TextView.
                showEditDialog(noteText1.getText().toString(), true, (byte) 1, noteText1);
                break;

            case R.id.rl_feedback_b:
                if (!homeAdmin) {
                    return;
                }
                showEditDialog(noteText2.getText().toString(), true, (byte) 2, noteText2);
                break;

            case R.id.rl_feedback_c:
                if (!homeAdmin) {
                    return;
                }
                showEditDialog(noteText3.getText().toString(), true, (byte) 3, noteText3);
                break;

            case R.id.rl_feedback_d:
                if (!homeAdmin) {
                    return;
                }
                showEditDialog(noteText4.getText().toString(), true, (byte) 4, noteText4);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_wall_switch_detail);

        // Registering before initView means the answers to the push, timezone and state requests
        // that initView sends are not missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onDevTimezoneAction");
        filter.addAction("onPlugPushSwitchResponse");

        setBroadcastRegister(filter);
        // Created before any edit can post it to handler.
        timeoutTask = new ErrorMessageTask(context);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The action names match those added to the filter in onCreate.
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                // A missing extra reads as 0, which matches only a device whose id is 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(timeoutTask);
                    initData();
                }
                break;
            // Not filtered by device. It asks for fresh state, which comes back as
            // "thinkerSubStateOk" and runs initData again.
            case "thinkerSubSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                initData();
                break;
            case "deviceHomeSetOk":
                // Also not filtered by device. finish() sends "deviceInfoChange" because
                // devDeleted is already set.
                finish();
                break;
            case "onDevTimezoneAction":
                // The result is read from the shared GlobalData.actInfo, not from the intent, and
                // only GET results update the clock.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (timezoneHelper == null) {
                        timezoneHelper = new TimezoneHelper(handler, timeText);
                    }
                    timezoneHelper.setTimezone(GlobalData.actInfo.mTimezone);
                }
                break;
            case "onPlugPushSwitchResponse"://推送是否开启
                int onOff = intent.getExtras().getInt("onOff", 0);
                // Any nonzero value, such as 1 or 2, counts as on.
                pushOn = onOff != 0;
                pushSwitchImage.setBackgroundResource((0 == onOff ? R.drawable.bg_off_button :
                        R.drawable.bg_on_button));
                break;

        }
    }
}
