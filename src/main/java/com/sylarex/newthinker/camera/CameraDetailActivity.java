/*
 * Shows and edits one camera device held in GlobalData.editHost: its name, room, host device and
 * online status, plus entry points to delete it and to open its settings. onCreate builds the
 * listener and then calls initView, which fills the views and picks a status path by mSubType: 0
 * connects a local IOTC camera whose callbacks reach messageHandler, 1 queries the EZ cloud on a
 * worker thread, and 2 shows fixed text. Rename, room change and delete write through
 * GlobalData.soLib handles and set dataChanged. finish turns that flag into a broadcast and, for
 * subtype 1, a CameraSyncTask. Edits are allowed only when the home admin is the current user.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.CameraSyncTask;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.EzvizApplication;
import com.videogo.devicemgt.EZDeviceSettingActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.sylarex.newthinker.R;

import java.util.List;

/**
 * Reads the device and home from GlobalData.editHost and GlobalData.currentHome rather than from
 * its launch Intent.
 */
public class CameraDetailActivity extends BaseActivity {

    private ImageView deviceImage;
    private TextView nameText, statusText, roomText, hostText;
    private CommonToolbar toolbar;
    private Button deleteButton;
    private CameraListener cameraListener;
    /**
     * Set only for subtype 0, from DeviceUtils.findCameraById; it stays null when no camera
     * matches, which onDestroy checks before unregistering.
     */
    private IotcCamera camera;

    /**
     * Loaded lazily on the first room click and kept for the life of the activity, with a
     * synthetic entry inserted at index 0.
     */
    private List<RoomInfo> roomList;
    /**
     * The room whose id the room dialog marks as selected; it is replaced when the user picks
     * another room.
     */
    private RoomInfo currentRoom;
    /**
     * Set by rename, room change or delete; finish reads it to decide whether to broadcast and
     * resync.
     */
    private boolean dataChanged = false;
    private SlaveStateInfo slaveState;
    private LinearLayout settingsLayout;
    /**
     * Filled on a worker thread for subtype 1 and read on the UI thread by the settings click; it
     * stays null until the lookup finishes, or when the lookup finds nothing.
     */
    private EZDeviceInfo ezDeviceInfo;
    /**
     * Kept in a field so the button listener can read the typed text back through getEditString.
     */
    private CustomAlertDialog.Builder nameDialog;
    /**
     * Read once in initView; it guards the room, name and delete clicks and hides the delete and
     * settings views.
     */
    private boolean isAdmin;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so the IOTC callbacks below can post here and have the views updated on the UI
     * thread. msg.what carries a session or channel result code, or an IOCtrl message type, and
     * only the values 1, 2 and 3 change the status text.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Channel 0 is the one started in initView; the text changes only if the
                    // session or that channel is down.
                    if (!camera.isSessionConnected() || !camera.isChannelConnected(0)) {
                        statusText.setText(2131755227);
                    }
                    break;
                case 2:
                    statusText.setText(R.string.text_status_online);
                    break;
                case 3:
                    statusText.setText(R.string.text_status_offline);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks for confirmation, then removes the device being edited from the current home and closes
     * the screen.
     */
    private void showDeleteDialog(int tipResId) {
        DialogUtils.showTypedAlertDialog(context,
                tipResId,
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Set before finish so that finish broadcasts the change.
                        dataChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetDelete(GlobalData.currentHome.mHomeId, GlobalData.editHost.getDeviceId());
                        finish();
                    }

                }, null,
                true,
                R.string.text_ok,
                R.string.text_cancel
        );
    }

    /**
     * Opens an edit dialog prefilled with the name currently shown, and validates the entry before
     * saving it locally and to the EZ cloud.
     */
    private void showRenameDialog(String content) {
        nameDialog = DialogUtils.showEditDialog(context,
                R.string.text_renameHint,
                nameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = nameDialog.getEditString();
                        // Invalid input only shows a toast; super.onClick is reached only in the
                        // valid branch.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(CameraDetailActivity.this.context, R.string.text_toastInputName);
                        } else if (newName.getBytes().length > 24) {
                            ToastUtils.show(CameraDetailActivity.this.context, R.string.text_input_error);
                        } else {
                            dataChanged = true;
                            // mName is updated before roomDeviceSetUpdate so the saved record
                            // carries the new name.
                            GlobalData.editHost.mName = newName;
                            nameText.setText(newName);
                            GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost);
                            // The cloud rename is a network call, so it runs off the UI thread. A
                            // failure is only printed and the local rename stands. The call is
                            // made for every subtype, keyed by mCamUID.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        EzvizApplication.getOpenSDK().setDeviceName(GlobalData.editHost.mCamUID,
                                                GlobalData.editHost.mName);
                                    } catch (BaseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            super.onClick(dialog, which);
                        }
                    }

                }, null,
                true,
                R.string.text_ok,
                R.string.text_cancel
        );
    }

    /**
     * Reads the slave state of editHost to learn its host device id, then scans every device of
     * the home for that id and shows its name. If none matches, hostText keeps its layout text.
     */
    private void loadSlaveState() {
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId
        );
        List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : list) {
            if (device.mDeviceId == slaveState.mHostDeviceId) {
                hostText.setText(device.mName);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // super.finish runs first; the broadcast and the sync follow while the activity is
        // finishing.
        super.finish();
        if (dataChanged) {
            // Sent only when an edit or delete happened on this screen.
            sendBroadcast(new Intent("deviceInfoChange"));
            if (GlobalData.editHost.mSubType == 1) {
                // Subtype 1 is the EZ cloud path in initView; those devices are also resynced
                // through CameraSyncTask, with a null second argument.
                new CameraSyncTask(this, null).execute();
            }
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.title);
        statusText = (TextView) this.findViewById(R.id.status_text);
        deviceImage = (ImageView) this.findViewById(R.id.icon_image);
        nameText = (TextView) this.findViewById(R.id.name_text);
        roomText = (TextView) this.findViewById(R.id.room_text);
        hostText = (TextView) this.findViewById(R.id.host_text);
        settingsLayout = (LinearLayout) this.findViewById(R.id.settings_layout);
        deviceImage.setImageResource(R.drawable.panoramcamera_online);
        loadSlaveState();
        toolbar.setMainTitle(R.string.text_panoramicCamera);
        nameText.setText(GlobalData.editHost.mName);
        // Its name is shown here, and its id drives the selection mark in the room dialog.
        currentRoom = DeviceUtils.getEditHostRoom(this.context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        // mSubType picks how the status is read: 2 shows fixed text, 0 uses a local IOTC camera,
        // and 1 uses the EZ cloud; any other value leaves the status text untouched.
        switch (GlobalData.editHost.mSubType) {
            case 2:
                statusText.setText(2131755173);
                break;
            case 0:
                camera = DeviceUtils.findCameraById(GlobalData.editHost.mCamUID);
                if (camera != null) {
                    // cameraListener must already exist here, which onCreate ensures by building
                    // it before initView.
                    camera.registerIOTCListener(cameraListener);
                    // Connect and start only when no session is up. A camera that is already
                    // connected keeps its session, and its status comes from later callbacks.
                    if (!camera.isSessionConnected()) {
                        camera.connect(GlobalData.editHost.mCamUID);
                        // Starts channel 0 with the account and password stored on editHost.
                        camera.start(0,
                                GlobalData.editHost.mCamAcc,
                                GlobalData.editHost.mCamPwd);
                        // Three IOCtrl requests go out on channel 0, each payload built by the
                        // AVIOCTRLDEFs class named beside it; their replies arrive through
                        // receiveIOCtrlData.
                        camera.sendIOCtrl(0,
                                808,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        // 获取设备信息
                        camera.sendIOCtrl(0,
                                816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        camera.sendIOCtrl(0,
                                810,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }
                }
                break;
            case 1:
                // Without an EZ access token the cloud cannot be queried, so the status shows
                // offline and a toast appears before initView returns.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    statusText.setText(R.string.text_status_offline);
                    ToastUtils.show(this.context, R.string.text_cloudLoginErr);
                    return;
                }
                // The lookup by serial runs off the UI thread, and each result is posted back with
                // runOnUiThread because views may only be touched there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(
                                GlobalData.editHost.mCamUID);
                        if (ezDeviceInfo == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText(R.string.text_status_offline);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A getStatus value of 1 counts as online; any other value
                                    // shows offline.
                                    if (ezDeviceInfo.getStatus() == 1) {
                                        statusText.setText(R.string.text_status_online);
                                    } else {
                                        statusText.setText(R.string.text_status_offline);
                                    }
                                }
                            });
                        }
                    }
                }).start();

                break;
            default:
                break;
        }
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        this.findViewById(R.id.room_layout).setOnClickListener(this);
        this.findViewById(R.id.name_layout).setOnClickListener(this);
        deleteButton = (Button) this.findViewById(R.id.delete_button);
        // Made visible first, then hidden again below for non-admins.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        // Subtype 2 gets no settings row; the other subtypes get the row with a click listener.
        if (GlobalData.editHost.mSubType == 2) {
            settingsLayout.setVisibility(View.GONE);
        } else {
            settingsLayout.setVisibility(View.VISIBLE);
            settingsLayout.setOnClickListener(this);
        }
        // Non-admins lose delete and settings whatever the subtype. The room and name rows stay
        // clickable, but onClick ignores them.
        if (!isAdmin) {
            deleteButton.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each edit path starts with its own admin check, so hiding views is not the only guard.
        switch (v.getId()) {
            case R.id.room_layout:
                if (!isAdmin) {
                    return;
                }
                // The room list is loaded once; the "other device" room is prepended to it
                if (roomList == null
                        && GatherUtil.isNotEmpty(roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId))) {
                    // The synthetic entry has room id 0, so picking it stores 0 as mRoomId.
                    RoomInfo allRoom = new RoomInfo(0, getResources().getString(R.string.text_other_device), 0,
                            "", 0);
                    roomList.add(0, allRoom);
                }
                // After the insert, the list holds the synthetic entry plus the real rooms, so a
                // size of 1 or less means there is no real room to pick. With rooms A and B the
                // size is 3 and the dialog lists three entries.
                if (roomList.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder()
                        .create(
                                context,
                                new CommonAdapter<RoomInfo>(
                                        context,
                                        R.layout.item_room_dialog,
                                        roomList) {
                                    @Override
                                    public void convert(ViewHolder holder, RoomInfo t, final int position) {
                                        holder.setText(R.id.text, t.mName);
                                        // 显示选中
                                        if (t.mRoomId == currentRoom.mRoomId) {
                                            holder.getView(R.id.item_selected_icon).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.item_selected_icon).setVisibility(View.GONE);
                                        }
                                    }
                                },
                                new OnItemClickListenerImp() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // position indexes roomList directly, which lines up
                                        // because the adapter was built on the same list.
                                        currentRoom = roomList.get(position);
                                        roomText.setText(currentRoom.mName);
                                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                                        dataChanged = true;
                                        // Saved as soon as the item is tapped, with no
                                        // confirmation step.
                                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId,
                                                GlobalData.editHost);
                                    }
                                }
                        ).show();
                break;

            case R.id.name_layout:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(GlobalData.editHost.mName);
                break;

            case R.id.delete_button:
                if (!isAdmin) {
                    return;
                }
                showDeleteDialog(R.string.text_deleteDevice);
                break;

            case R.id.settings_layout:
                // Subtype 0 opens AdvancedSettingActivity, with editHost handed over through
                // GlobalData.editCameraDevInfo and request code 1101. Subtype 1 opens
                // EZDeviceSettingActivity with the cloud device info attached.
                switch (GlobalData.editHost.mSubType) {
                    case 0:
                        GlobalData.editCameraDevInfo = GlobalData.editHost;
                        Intent intent = new Intent();
                        intent.setClass(this.context, AdvancedSettingActivity.class);
                        this.context.startActivityForResult(intent, 1101);
                        break;
                    case 1:
                        // Does nothing until the background lookup in initView has set
                        // ezDeviceInfo.
                        if (ezDeviceInfo == null) {
                            return;
                        }
                        Intent ezSettingIntent = new Intent(this, EZDeviceSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO",
                                ezDeviceInfo);
                        // The device parcel travels inside a nested Bundle stored under the extra
                        // key "Bundle".
                        ezSettingIntent.putExtra("Bundle", bundle);
                        startActivity(ezSettingIntent);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_detail);
        // Built before initView, which registers it on the camera.
        cameraListener = new CameraListener();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and queued messages are dropped, so no callback or pending
        // message updates views after destruction.
        if (camera != null) {
            camera.unregisterIOTCListener(cameraListener);
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    /**
     * Forwards IOTC session, channel and IOCtrl callbacks into messageHandler; the frame callbacks
     * do nothing on this screen.
     */
    private class CameraListener implements IRegisterIOTCListener {

        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                     int frameRate, int onlineNm, int frameCount,
                                     int incompleteFrameCount) {
        }

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            // Session results carry an empty Bundle; the result code alone goes into what.
            Bundle bundle = new Bundle();
            Message msg = messageHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            // The channel number is packed alongside the result code, though handleMessage reads
            // only what.
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = messageHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel,
                                      int avIOCtrlMsgType, byte[] data) {
            // The message type goes into what, so it shares one number space with the result codes
            // that handleMessage switches on.
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = messageHandler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
                                                  byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
        }
    }
}
