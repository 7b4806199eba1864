/*
 * Shows and edits the properties of the device held in GlobalData.editHost: its name, room,
 * connection state, firmware version, IP and MAC. onCreate registers two broadcast actions and
 * builds the view. initView wires the edit rows and shows the delete button only when
 * getHomeAdminIsMe reports the current user as home admin. Renaming, moving to another room and
 * deleting all write through GlobalData.soLib and set the modified flag. finish() turns that flag
 * into a "deviceInfoChange" broadcast that says whether the device was deleted, and a
 * "thinkerSubStateOk" broadcast reruns setDeviceStatus so the state rows follow the device.
 */
package com.sylarex.newthinker.hotel.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;

import java.util.List;

public class HotelMusicPanelPropertyActivity extends BaseActivity {


    private TextView nameText;
    private TextView roomText;
    private TextView statusText;
    private TextView versionText;
    private TextView ipText;
    private TextView macText;
    /**
     * Set by a rename, a room change or a delete; finish() broadcasts "deviceInfoChange" only when
     * this is true.
     */
    private boolean modified;
    /**
     * Kept in a field so the confirm callback can read the typed text back through getEditString.
     */
    private CustomAlertDialog.Builder nameDialog;
    private Button deleteButton;
    private GlDevStateInfo devState;
    private RoomInfo currentRoom;
    /**
     * Loaded only on the first room-picker click and reused after that, so a placeholder added at
     * index 0 is added once and stays in place for later opens.
     */
    private List<RoomInfo> rooms;
    /**
     * Sent as the "isDevDel" extra so receivers can tell a deletion from an ordinary edit.
     */
    private boolean deleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492965);
        // Of the two actions, only "thinkerSubStateOk" is acted on in this class's onMyReceive;
        // "deviceHomeSetOk" gets nothing beyond the super call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        nameText = findViewById(2131296961);
        roomText = findViewById(2131298745);
        statusText = findViewById(2131296964);
        versionText = context.findViewById(2131299476);
        ipText = context.findViewById(2131297455);
        macText = context.findViewById(2131297923);
        deleteButton = findViewById(2131296577);

        nameText.setText(GlobalData.editHost.mName);
        //是否有权限
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            findViewById(2131296961).setOnClickListener(this);
            findViewById(2131298618).setOnClickListener(this);
            findViewById(2131298689).setOnClickListener(this);
            findViewById(2131298666).setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // Its id later marks the checked entry in the room picker, and the picker updates it on
        // each choice.
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        setDeviceStatus();
    }

    /**
     * Builds a new rename dialog on every click, prefilled with the name currently shown rather
     * than the stored one.
     */
    private void initDialog() {
        nameDialog = DialogUtils.showEditDialog(context, 2131756064, nameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = nameDialog.getEditString();
                        // An empty name shows a toast and returns without calling super.onClick,
                        // so nothing is saved.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, 2131756892);
                            return;
                        }
                        // The limit counts bytes in the default charset, not characters; with
                        // three-byte characters, eight make 24 bytes and pass, while nine make 27
                        // and are rejected.
                        if (newName.getBytes().length > 24) {
                            ToastUtils.show(context, 2131757055);
                            return;
                        }
                        // The shared editHost is changed first, so the roomDeviceSetUpdate call
                        // below sends the whole device object with the new name.
                        modified = true;
                        GlobalData.editHost.mName = newName;
                        nameText.setText(GlobalData.editHost.mName);
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                        super.onClick(dialog, which);
                    }
                }, null, true, 2131756158, 2131756044);
    }

    /**
     * Reads a fresh state snapshot for the edited device each time it runs. LOCAL shows all three
     * extra rows, REMOTE hides only the second, and OFFLINE and NEED_BIND_AGAIN hide all three.
     * Any other state leaves the status text and rows as they were.
     */
    private void setDeviceStatus() {
        Log.e("HotelMusicPanelProperty", "setDeviceStatus: ");
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        versionText.setText(devState.mCurVer);
        macText.setText(devState.mMac);
        switch (devState.mState) {
            case LOCAL:
                statusText.setText(2131756775);
                // The IP text is set only in the LOCAL case; the other states leave whatever the
                // view already held.
                ipText.setText(devState.mIp);
                findViewById(2131297290).setVisibility(View.VISIBLE);
                findViewById(2131297287).setVisibility(View.VISIBLE);
                findViewById(2131297165).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(2131757261);
                findViewById(2131297290).setVisibility(View.VISIBLE);
                findViewById(2131297287).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                statusText.setText(2131757058);
                findViewById(2131297290).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                statusText.setText(2131756895);
                findViewById(2131297290).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                setDeviceStatus();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Built on every click but used only by the firmware upgrade case.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The name text and the row with id 2131298618 both open the rename dialog.
            case 2131296961:
            case 2131298618:
                initDialog();
                break;
            case 2131296577:
                // After confirmation, asks the server to remove the device by its upper-cased MD5,
                // unbinds it from the home, sets both flags and finishes, so the broadcast reports
                // a deletion.
                DialogUtils.showMessageDialog(context, context.getString(2131755250), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.toServerDeleteOfflineSylarex(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase());
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, "home");
                        modified = true;
                        deleted = true;
                        finish();
                    }
                }, null, true, 2131756158, 2131756044);
                break;
            case 2131298666:
                intent.setClass(context, HotelMusicPanelFirmwareUpgradeActivity.class);
                startActivity(intent);
                break;
            case 2131298689:
                if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    if (rooms == null) {
                        rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                        // When this returns true, a RoomInfo with room id 0 goes to index 0, so
                        // picking it sets the device's room id to 0.
                        if (GatherUtil.hasUnassignedDevices(rooms)) {
                            RoomInfo noneRoom = new RoomInfo(0, getResources()
                                    .getString(2131756267), 1, "", 0);
                            rooms.add(0,noneRoom);
                        }
                    }
                    // With one entry or none there is nothing to choose, so no picker opens; a
                    // home with a single room and no placeholder returns here.
                    if (rooms.size() <= 1) {
                        return;
                    }

                    new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, 2131493311, rooms) {

                        @Override
                        public void convert(ViewHolder holder, RoomInfo t, int position) {
                            holder.setText(2131297530, t.mName);
                            // mark the room the device currently belongs to
                            if (t.mRoomId == currentRoom.mRoomId) {
                                holder.getView(2131297538).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(2131297538).setVisibility(View.GONE);
                            }
                        }
                    }, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int id) {
                            // The id passed to the listener is used as an index into the same
                            // rooms list the adapter shows, so the placeholder at index 0 gives
                            // room id 0.
                            currentRoom = rooms.get(id);
                            roomText.setText(currentRoom.mName);
                            GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                            modified = true;
                            GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                        }
                    }).show();
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Back presses end here too, so a single broadcast covers rename, room change and delete;
        // nothing is sent when nothing changed.
        if (modified) {
            Intent data = new Intent("deviceInfoChange");
            data.putExtra("isDevDel", deleted);
            sendBroadcast(data);
        }
        super.finish();
    }
}
