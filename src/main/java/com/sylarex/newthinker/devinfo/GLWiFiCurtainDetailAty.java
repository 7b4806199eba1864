/*
 * Detail screen for the Wi-Fi curtain host being edited. It shows the host's name, room,
 * connection state, IP, MAC and firmware version, and lets a home admin rename it, move it to
 * another room or remove it from the home. Edits are written directly into GlobalData.editHost and
 * sent through the soLib handles, and the changed and deleted flags record them so that finish can
 * broadcast "deviceInfoChange". A sub-state broadcast for this device refreshes the state block,
 * and a confirmed removal closes the screen. The toolbar's right button opens WiFiCurtainSetAty.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class GLWiFiCurtainDetailAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private ImageView icon;
    private TextView nameText, roomText, statusText, ipText, macText, versionText;
    /**
     * isAdmin gates every click handler. changed records any rename, room move or delete so that
     * finish reports it, and deleted is set only by the delete confirmation.
     */
    private boolean isAdmin, changed, deleted;
    /**
     * The room currently shown; the room picker marks the row whose id matches it.
     */
    private RoomInfo room;
    /**
     * Built on the first room click and reused afterwards, so rooms added later are not picked up
     * while this screen stays open.
     */
    private List<RoomInfo> roomList;
    private CustomAlertDialog.Builder nameDialog;
    private GlDevStateInfo stateInfo;

    private void initData() {
        room = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(room.mName);
        // Read again on each call, so a "thinkerSubStateOk" broadcast for this device refreshes
        // the version, MAC, status and row visibility.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        versionText.setText(stateInfo.mCurVer);
        macText.setText(stateInfo.mMac);
        // LOCAL shows all three detail rows, REMOTE hides the third, and OFFLINE and
        // NEED_BIND_AGAIN hide all of them. The IP text is set only for LOCAL; in the other states
        // the view keeps any text it already had.
        switch (stateInfo.mState) {
            case LOCAL:
                statusText.setText(2131755226);
                ipText.setText(stateInfo.mIp);
                findViewById(2131297165).setVisibility(View.VISIBLE);
                findViewById(2131297290).setVisibility(View.VISIBLE);
                findViewById(2131297287).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(2131757261);
                findViewById(2131297165).setVisibility(View.VISIBLE);
                findViewById(2131297290).setVisibility(View.VISIBLE);
                findViewById(2131297287).setVisibility(View.GONE);
                break;
            case OFFLINE:
                statusText.setText(2131755228);
                findViewById(2131297165).setVisibility(View.GONE);
                findViewById(2131297290).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                statusText.setText(2131756895);
                findViewById(2131297165).setVisibility(View.GONE);
                findViewById(2131297290).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showRenameDialog(final String oldName) {
        // The dialog is prefilled with the name currently shown. It is stored in nameDialog so the
        // button handler can read the edited text.
        nameDialog = DialogUtils.showEditDialog(context, 2131756653, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface v, int which) {
                String name = nameDialog.getEditString();
                // A rejected name returns before any flag, field or request changes.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, 2131756892);
                    return;
                }
                // The limit applies to the encoded byte length in the platform default charset,
                // not to characters. In UTF-8, 8 three-byte characters make 24 bytes and pass,
                // while 9 make 27 and are rejected.
                if (name.getBytes().length > 24) {
                    ToastUtils.show(context, 2131757055);
                    return;
                }
                changed = true;
                GlobalData.editHost.mName = name;
                nameText.setText(name);
                // The request carries the host's sub id, main and sub types and the new name, with
                // CARRIER_20, an empty list, and zero or empty values in the other fields.
                SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0,
                        0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                // Sent as an UPDATE for this host in the current home.
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
                super.onClick(v, which);
            }
        }, null, true, 2131756158, 2131756044);
    }

    @Override
    public void finish() {
        // The broadcast goes out only when something changed; isDevDel tells listeners whether the
        // host was removed.
        super.finish();
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deleted);
            sendBroadcast(intent);
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        statusText = (TextView) findViewById(2131299122);
        icon = (ImageView) findViewById(2131296957);
        nameText = (TextView) findViewById(2131296961);
        roomText = (TextView) findViewById(2131298745);
        ipText = (TextView) findViewById(2131297455);
        macText = (TextView) findViewById(2131297923);
        versionText = (TextView) findViewById(2131299476);

        icon.setImageResource(2131233093);
        toolbar.setMainTitle(2131756318);
        nameText.setText(GlobalData.editHost.mName);
        toolbar.setRightClick(this);

        // Only an admin gets click listeners on the rename and room rows and sees the delete
        // button; anyone else sees read-only details.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(2131298618).setOnClickListener(this);
            findViewById(2131298689).setOnClickListener(this);
            Button delBtn = (Button) findViewById(2131296577);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }

        // Runs after every view is looked up, because initData writes into those views.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Listeners are attached only for an admin, and this check also drops any click from a
        // non-admin.
        if (!isAdmin) {
            return;
        }
        switch (v.getId()) {
            case 2131298689:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When GatherUtil.hasUnassignedDevices returns true, a RoomInfo with id 0 and
                    // a local name is put first in the list so the host can be moved there.
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo room = new RoomInfo(0, getResources().getString(2131756267), 1, "", 0);
                        roomList.add(0, room);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder()
                        .create(context, new CommonAdapter<RoomInfo>(context, 2131493311, roomList) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo info, int position) {
                                holder.setText(2131297530, info.mName);
                                // The current room is matched by id, not by name.
                                if (info.mRoomId == room.mRoomId) {
                                    holder.getView(2131297538).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(2131297538).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int index) {
                                // The dialog index maps directly to roomList, including the
                                // inserted id-0 entry at position 0.
                                room = roomList.get(index);
                                roomText.setText(room.mName);
                                GlobalData.editHost.mRoomId = room.mRoomId;
                                changed = true;
                                // The host's room id is updated locally first, and then the whole
                                // editHost is sent in the update request.
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                            }
                        }).show();
                break;
            case 2131298618:
                showRenameDialog(GlobalData.editHost.mName);
                break;
            case 2131296577:
                DialogUtils.showTypedAlertDialog(context, 2131756312, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Sends the removal request. The screen closes only when "deviceHomeSetOk"
                        // arrives in onMyReceive, not here.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                        changed = true;
                        deleted = true;
                    }
                }, null, true, 2131756158, 2131756044);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493119);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Broadcasts for other devices are ignored; a missing deviceId extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceHomeSetOk":
                // After a confirmed delete both flags are set, so finish sends "deviceInfoChange"
                // with isDevDel true.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        startActivity(new Intent(context, WiFiCurtainSetAty.class));
    }
}
