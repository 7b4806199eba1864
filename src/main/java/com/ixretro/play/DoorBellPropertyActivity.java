/*
 * Shows and edits the settings of one doorbell device held in GlobalData.editHost, talking to the
 * device through a TOCOPlayer handle and to a push service. onCreate splits the camera UID into
 * did and channel and builds the screen, then setupView creates the player handle and starts
 * GetConfigTask. The task's observer records the connection state through refreshState; then
 * onResult fills the rows from the returned JSON through refreshView and, when online, initialises
 * FCM push (if a token exists) or DPS push. Push init, subscribe and unsubscribe callbacks all end
 * in a subscription check that sets isPushOn and redraws the notify switch. Toggles write device
 * parameters directly, setting screens report back through onActivityResult, and onDestroy tears
 * down push, the task and the player in that order.
 */
package com.ixretro.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.DoorbellUtil;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GetConfigTask;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SDCardUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.RoomInfo;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.playlibrary.TOCOPlayer;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.ixretro.ui.InterComVolumeSetActivity;
import com.ixretro.ui.PirOnLevelSetActivity;
import com.ixretro.ui.RecordTimeSetActivity;
import com.ixretro.ui.RecordVideoListActivity;
import com.ixretro.ui.RingVolumeSetActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The boolean and int fields below are this screen's copy of the device state, refreshed whenever
 * refreshView parses a config reply and updated locally after a successful write.
 */
public class DoorBellPropertyActivity extends BaseActivity {
    private final static String TAG = "DoorBellPropertyActivit";

    /**
     * Set by rename, room change and delete; finish() sends the change broadcast only when this is
     * true.
     */
    private boolean hasChage = false;
    private boolean isAdmin = false;
    /**
     * Becomes true only in the delete confirmation and is sent as the "isDevDel" extra of the
     * broadcast in finish().
     */
    private boolean isDevDel = false;
    /**
     * Written only by GetConfigObserver.refreshState; refreshView uses it to choose between the
     * full online layout and the offline layout, including on re-reads from getAllConfigs.
     */
    private boolean isOnLine = false;
    /**
     * The low-power and LED toggles send the opposite of these flags, and the flags flip only when
     * TOCOPlayer.setDeviceParam returns 0.
     */
    private boolean isLowPower = false;
    private boolean isLedOn = false;
    /**
     * Read from "pir_on"; 0, 1 and 2 show low, medium and high sensitivity, and any other value
     * shows disabled.
     */
    private int pirOnLevel = 0;
    /**
     * Read from "ring_volume" and only passed to the ring volume screen; it is not shown on this
     * screen.
     */
    private int volume = 0;
    private int recordTime = 0;
    /**
     * Shown in intercomVolumeTv and passed to the intercom volume screen.
     */
    private int intercomVolume = 0;


    /**
     * Device id taken from mCamUID; used as the push subscription key and as the extra for the
     * record list and playback screens.
     */
    private String did = "";
    private int channel = 0;
    private String timeZoneStr = "";
    /**
     * Kept as a field so the rename dialog's confirm listener can read the edited text back from
     * the same builder.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Mirrors isOnLine but is read only in onDestroy to pick disconnect or cancelConnect.
     */
    private boolean isConnected = false;
    /**
     * Cleared at the start of every subscription check and set only when the check finds did among
     * the subscribed ids; drives the notify switch and the subscribe/unsubscribe choice.
     */
    private boolean isPushOn = false;
    /**
     * Gates the notify switch: until an init callback sets it, a click only retries
     * initialisation.
     */
    private boolean isPushInited = false;


    /**
     * Indexed by GlobalData.editHost.mSubType in setupView, so only sub types 0 and 1 have an
     * image.
     */
    private int[] imgs = {
            R.mipmap.img_device_doorbell,
            R.mipmap.img_device_doorbell_big,
    };

    /**
     * Native player handle created in setupView; shared with GetConfigTask and the setting screens
     * (as the "mPlayerHandler" extra) and released by destroyPlayer in onDestroy.
     */
    private long mPlayerHandler;

    private ImageView devImgv;
    private TextView nameTv, roomTv, onlineStatusTv, firmwareVerTv, devTypeTv, devSNTv, macTv, mcuTv, batteryTv, intercomVolumeTv, pirOnTv, timeTv, sdAvailableTv, sdTotalTv;
    private ImageView notifyImgv, lowPowerImgv, ledOnImgv;
    /**
     * The device's current room; the room dialog marks the entry with the same mRoomId and a pick
     * replaces it.
     */
    private RoomInfo devRoom;

    /**
     * Loaded on the first room click and reused afterwards, so rooms added later are not seen
     * until the screen is reopened.
     */
    private List<RoomInfo> roomInfos;

    private RelativeLayout notifyLayout, playbackLayout, firmwareVerLayout, maclayout, mcuLayout,
            batterLayout, lowPowerLayout, ledOnLayout, ringVolumeLayout, pirOnLayout,
            intercomVolumeLayout, timeZoneLayout, recordTimeLayout, sdFormatLayout,
            sdAvailableLayout, sdTotalLayout, recordListLayout;

    private GetConfigTask getConfigTask;
    /**
     * True when onCreate read a non-empty FCM token; every push call (init, subscribe,
     * unsubscribe, check, deinit) then goes to FCM instead of DPS.
     */
    private boolean isFCMOk = false;

    /**
     * Passed unchanged to every TOCOPushFCM.getFCMInstance call.
     */
    private static final String PUSH_NAME = "YOUR_PUSH_APP_NAME";

    private String fcmToken = "";

    /**
     * Request codes for the setting screens; onActivityResult treats REQUEST_TIME_ZONE apart and
     * handles the rest the same way.
     */
    private static final int REQUEST_RING_VOL = 1101;
    private static final int REQUEST_INTERCOM_VOL = 1102;
    private static final int REQUEST_PIR_ON = 1103;
    private static final int REQUEST_TIME_ZONE = 1104;
    private static final int REQUEST_RECORD_TIME = 1105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_device_doorbell_property);

        // mCamUID is either "did" or "did:channel"
        if (GlobalData.editHost.mCamUID.contains(":")) {
            // For "ABC:2" did becomes "ABC" and channel 2; Integer.valueOf throws
            // NumberFormatException if the text after the first colon is not a whole number.
            did = GlobalData.editHost.mCamUID.substring(0, GlobalData.editHost.mCamUID.indexOf(":"));
            channel = Integer.valueOf(GlobalData.editHost.mCamUID.substring(GlobalData.editHost.mCamUID.indexOf(":") + 1));
        } else {
            // Without a colon the whole UID is the device id and channel defaults to 0.
            did = GlobalData.editHost.mCamUID;
            channel = 0;
        }
        Log.e(TAG, "onCreate: did = " + did + " ; channel = " + channel);

        // Admin status decides in setupView whether rename, room and delete are wired, and in
        // onClick whether the setting screens may open.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // With an empty token fcmToken stays "" and isFCMOk stays false, so DPS is used for push.
        if (!OemUtils.getFcmToken(context).isEmpty()) {
            fcmToken = OemUtils.getFcmToken(context);
            isFCMOk = !TextUtils.isEmpty(fcmToken);

        }

        // initView must run first because setupView dereferences the view fields it fills.
        initView();
        setupView();
    }

    @Override
    public void initView() {
        // Only looks up views; content and click listeners are applied afterwards in setupView.
        devImgv = (ImageView) findViewById(R.id.edit_icon_imgv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        roomTv = (TextView) findViewById(R.id.room_tv);
        onlineStatusTv = (TextView) findViewById(R.id.online_status_tv);
        firmwareVerTv = (TextView) findViewById(R.id.firmware_version_tv);
        devTypeTv = (TextView) findViewById(R.id.type_tv);
        devSNTv = (TextView) findViewById(R.id.deviceid_tv);
        macTv = (TextView) findViewById(R.id.mac_tv);
        mcuTv = (TextView) findViewById(R.id.mcu_tv);
        batteryTv = (TextView) findViewById(R.id.battery_tv);
        intercomVolumeTv = (TextView) findViewById(R.id.intercom_volume_tv);
        pirOnTv = (TextView) findViewById(R.id.pir_on_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);

        notifyImgv = (ImageView) findViewById(R.id.notify_imgv);
        lowPowerImgv = (ImageView) findViewById(R.id.low_power_imgv);
        ledOnImgv = (ImageView) findViewById(R.id.led_on_imgv);

        notifyLayout = (RelativeLayout) findViewById(R.id.notify_rlayout);
        firmwareVerLayout = (RelativeLayout) findViewById(R.id.firmware_version_rlayout);
        maclayout = (RelativeLayout) findViewById(R.id.mac_rlayout);
        mcuLayout = (RelativeLayout) findViewById(R.id.mcu_rlayout);
        batterLayout = (RelativeLayout) findViewById(R.id.battery_rlayout);
        lowPowerLayout = (RelativeLayout) findViewById(R.id.low_power_rlayout);
        ledOnLayout = (RelativeLayout) findViewById(R.id.led_on_rlayout);
        ringVolumeLayout = (RelativeLayout) findViewById(R.id.ring_volume_rlayout);
        pirOnLayout = (RelativeLayout) findViewById(R.id.pir_on_rlayout);
        intercomVolumeLayout = (RelativeLayout) findViewById(R.id.intercom_volume_rlayout);
        timeZoneLayout = (RelativeLayout) findViewById(R.id.timezone_rlayout);
        recordTimeLayout = (RelativeLayout) findViewById(R.id.record_time_rlayout);
        recordListLayout = (RelativeLayout) findViewById(R.id.record_list_rlayout);

        sdTotalTv = (TextView) findViewById(R.id.sdcard_total_tv);
        sdAvailableTv = (TextView) findViewById(R.id.sdcard_available_tv);
        sdFormatLayout = (RelativeLayout) findViewById(R.id.sd_format_rlayout);
        sdTotalLayout = (RelativeLayout) findViewById(R.id.sdcard_total_rlayout);
        sdAvailableLayout = (RelativeLayout) findViewById(R.id.sdcard_available_rlayout);
        playbackLayout = (RelativeLayout) findViewById(R.id.playback_rlayout);
    }

    private void setupView() {
        // Sub type 0 gets the doorbell image and type text; sub type 1 gets the big image and the
        // intelligent-device text.
        devImgv.setImageResource(imgs[GlobalData.editHost.mSubType]);
        devTypeTv.setText(GlobalData.editHost.mSubType == 0 ? R.string.text_devtype_doorbell : R.string.text_intelligent);
        nameTv.setText(GlobalData.editHost.mName);
        devSNTv.setText(did);
        devRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomTv.setText(devRoom.mName);

        // All listeners point at this activity, whose onClick dispatches on the view id.
        notifyImgv.setOnClickListener(this);
        lowPowerImgv.setOnClickListener(this);
        ledOnImgv.setOnClickListener(this);

        ringVolumeLayout.setOnClickListener(this);
        pirOnLayout.setOnClickListener(this);
        intercomVolumeLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        recordTimeLayout.setOnClickListener(this);
        recordListLayout.setOnClickListener(this);
        sdFormatLayout.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);

        // Non-admins get no listener on name, room or delete, and the delete button keeps its
        // layout visibility.
        if (isAdmin) {
            findViewById(R.id.rename_rlayout).setOnClickListener(this);
            findViewById(R.id.name_tv).setOnClickListener(this);
            findViewById(R.id.room_rlayout).setOnClickListener(this);

            Button delDevBtn = (Button) findViewById(R.id.del_device_btn);
            delDevBtn.setVisibility(View.VISIBLE);
            delDevBtn.setOnClickListener(this);
        }

        // The handle must exist before getConfigs, because GetConfigTask is constructed with it.
        mPlayerHandler = TOCOPlayer.initPlayer(this);

        // On the online path this HUD is dismissed by the push init or subscription-check
        // callbacks that follow the config load.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_waiting), true);

        getConfigs();
    }

    private void getAllConfigs() {
        // The buffer is filled by TOCOPlayer.getConfig and decoded with the platform charset. trim() then
        // strips the unused tail, because zero bytes decode to U+0000 and trim removes every char
        // at or below U+0020.
        byte[] bytes = new byte[2049];
        TOCOPlayer.getConfig(mPlayerHandler, bytes);
        String data = new String(bytes);
        // Passes the current isOnLine, so when offline the reply is ignored and every row stays
        // hidden.
        refreshView(isOnLine, data.trim());
    }

    /**
     * Online: makes every row visible first, then fills them from the JSON; opt getters return "",
     * 0 or false for missing keys, and a JSONException leaves the rows visible with their previous
     * texts. Offline: only the status text changes and the rows are hidden without clearing stored
     * values.
     */
    private void refreshView(boolean isOnline, String result) {
        Log.e(TAG, "refreshView: result = " + result);
        if (isOnline) {
            onlineStatusTv.setText(R.string.text_online);
            firmwareVerLayout.setVisibility(View.VISIBLE);
            maclayout.setVisibility(View.VISIBLE);
            mcuLayout.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.VISIBLE);

            lowPowerLayout.setVisibility(View.VISIBLE);
            ledOnLayout.setVisibility(View.VISIBLE);
            ringVolumeLayout.setVisibility(View.VISIBLE);
            pirOnLayout.setVisibility(View.VISIBLE);
            intercomVolumeLayout.setVisibility(View.VISIBLE);
            timeZoneLayout.setVisibility(View.VISIBLE);
            recordTimeLayout.setVisibility(View.VISIBLE);
            recordListLayout.setVisibility(View.VISIBLE);

            sdTotalLayout.setVisibility(View.VISIBLE);
            sdAvailableLayout.setVisibility(View.VISIBLE);
            sdFormatLayout.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
            batterLayout.setVisibility(View.VISIBLE);

            try {
                JSONObject jsonObject = new JSONObject(result);
                firmwareVerTv.setText(jsonObject.optString("sw_ver"));
                macTv.setText(jsonObject.optString("mac"));
                mcuTv.setText(jsonObject.optString("mcu_ver"));

                // A missing "low_power_mode" key reads as false, so the switch shows off.
                if (jsonObject.optBoolean("low_power_mode")) {
                    lowPowerImgv.setBackgroundResource(R.mipmap.img_switch_On);
                    isLowPower = true;
                } else {
                    lowPowerImgv.setBackgroundResource(R.mipmap.img_switch_Off);
                    isLowPower = false;
                }

                if (jsonObject.optBoolean("led_on")) {
                    ledOnImgv.setBackgroundResource(R.mipmap.img_switch_On);
                    isLedOn = true;
                } else {
                    ledOnImgv.setBackgroundResource(R.mipmap.img_switch_Off);
                    isLedOn = false;
                }

                // A missing "pir_on" key reads as 0 and therefore shows low sensitivity.
                pirOnLevel = jsonObject.optInt("pir_on");
                if (pirOnLevel == 0) {
                    pirOnTv.setText(R.string.text_sens_low);
                } else if (pirOnLevel == 1) {
                    pirOnTv.setText(R.string.text_sens_mid);
                } else if (pirOnLevel == 2) {
                    pirOnTv.setText(R.string.text_sens_high);
                } else {
                    pirOnTv.setText(R.string.text_disable);
                }

                // These are kept to seed the setting screens; of them only the intercom volume and
                // the time zone are displayed.
                volume = jsonObject.optInt("ring_volume");
                intercomVolume = jsonObject.optInt("intercom_volume");
                timeZoneStr = jsonObject.optString("tz");
                recordTime = jsonObject.optInt("rec_on");

                intercomVolumeTv.setText(String.valueOf(intercomVolume));

                // Both sizes are multiplied by 1024 before formatSize; e.g. sd_total 1000 and
                // sd_used 200 format 1024000 as total and 819200 as available.
                long total = jsonObject.optLong("sd_total");
                long used = jsonObject.optLong("sd_used");
                sdTotalTv.setText(SDCardUtils.formatSize(total * 1024));
                sdAvailableTv.setText(SDCardUtils.formatSize(total * 1024 - used * 1024));

                // With no card size (0, also when the key is missing) the SD rows and playback are
                // hidden; with a card the ring volume row is hidden instead, so exactly one of
                // those two groups shows.
                if (total == 0) {
                    sdTotalLayout.setVisibility(View.GONE);
                    sdAvailableLayout.setVisibility(View.GONE);
                    sdFormatLayout.setVisibility(View.GONE);
                    playbackLayout.setVisibility(View.GONE);
                } else {
                    ringVolumeLayout.setVisibility(View.GONE);
                }

                // The time zone string is shown as received, without formatting.
                timeTv.setText(timeZoneStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            onlineStatusTv.setText(R.string.text_offline);
            notifyLayout.setVisibility(View.GONE);
            firmwareVerLayout.setVisibility(View.GONE);
            maclayout.setVisibility(View.GONE);
            mcuLayout.setVisibility(View.GONE);

            lowPowerLayout.setVisibility(View.GONE);
            ledOnLayout.setVisibility(View.GONE);
            ringVolumeLayout.setVisibility(View.GONE);
            pirOnLayout.setVisibility(View.GONE);
            intercomVolumeLayout.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.GONE);
            recordTimeLayout.setVisibility(View.GONE);
            recordListLayout.setVisibility(View.GONE);

            sdTotalLayout.setVisibility(View.GONE);
            sdAvailableLayout.setVisibility(View.GONE);
            sdFormatLayout.setVisibility(View.GONE);
            playbackLayout.setVisibility(View.GONE);
            batterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Subscribes did/channel with FCM; the callback is posted to the activity's handler, starts
     * DPS_Service only on success, and in either case re-reads the subscription list so the switch
     * reflects the real state rather than the request.
     */
    private void subscribeFCM() {
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            startService(new Intent(getApplicationContext(), DPS_Service.class));
                        }
                        Log.e(TAG, "FCM Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice(false);
                    }
                });
            }
        });
    }

    /**
     * Same flow as subscribeFCM, through the DPS client.
     */
    private void subscribeDPS() {
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            startService(new Intent(getApplicationContext(), DPS_Service.class));
                        }
                        Log.e(TAG, "DPS Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkDPSBindedDevice(false);
                    }
                });
            }
        });
    }

    /**
     * The parameter shadows the field; true only from the delete flow, so the following check can
     * finish the activity once did is no longer subscribed.
     */
    private void unSubscribeFCM(final boolean isDevDel) {
        Log.e(TAG, "unSubscribeFCM: ");
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "FCM UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice(isDevDel);
                    }
                });
            }
        });
    }

    /**
     * Same flow as unSubscribeFCM, through the DPS client.
     */
    private void unSubscribeDPS(final boolean isDevDel) {
        Log.e(TAG, "unSubscribeDPS: ");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "DPS UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkDPSBindedDevice(isDevDel);
                    }
                });
            }
        });
    }

    /**
     * Marks push as initialised on any result, success or not, dismisses the HUD directly in the
     * callback, and then checks the subscription to set the switch.
     */
    private void initFCM() {
        Log.e(TAG, "initFCM: ---------->");
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(final boolean isSuccess, final int ret) {
                Log.e(TAG, "FCM Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                isPushInited = true;
                SimpleHUD.dismiss();
                checkFCMBindedDevice(false);
            }
        });
    }

    /**
     * Sets isPushInited and checks the subscription only on success; after a failure the next
     * notify click tries initialisation again.
     */
    private void initDPS() {
        Log.e(TAG, "initDPS: ---------->");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(final boolean isSuccess, final int ret) {
                Log.e(TAG, "DPS Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                if (isSuccess) {
                    isPushInited = true;
                    checkDPSBindedDevice(false);
                }
            }
        });
    }

    /**
     * Called from onDestroy; the FCM/DPS choice there uses isFCMOk, the same test that chose the
     * init call.
     */
    private void deInitFCM() {
        Log.e(TAG, "deInitFCM: ---------->");
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushDeInit();
        Log.e(TAG, "FCM DeInit");
    }

    private void deInitDPS() {
        Log.e(TAG, "deInitDPS: ---------->");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushDeInit();
        Log.e(TAG, "DPS DeInit");
    }

    /**
     * isPushOn is cleared before the asynchronous query, so it reads false until the callback
     * runs. The map keys are the subscribed ids; the loop stops at the first key equal to did,
     * e.g. keys "A","B" with did "B" set isPushOn. If the device was deleted and did is no longer
     * listed, the activity finishes; if unsubscribe failed and did is still listed, it stays open.
     */
    private void checkFCMBindedDevice(final boolean isDevDel) {
        Log.e(TAG, "checkFCMBindedDevice: ");
        isPushOn = false;
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, final int ret) {
                SimpleHUD.dismiss();
                StringBuilder strDids = new StringBuilder();
                for (String gid : map.keySet()) {
                    strDids.append(gid).append(",");
                    if (TextUtils.equals(did, gid)) {
                        isPushOn = true;
                        break;
                    }
                }
                refreshPushSwitch();
                Log.e(TAG, "FCM  已订阅DID有 ：" + " " + strDids.toString() + " , ret : " + ret + "\n");
                if (!isPushOn && isDevDel) {
                    finish();
                }
            }
        });
    }

    /**
     * Same check against DPS; logging before refreshing the switch has no effect on the result.
     */
    private void checkDPSBindedDevice(final boolean isDevDel) {
        Log.e(TAG, "checkDPSBindedDevice: ");
        isPushOn = false;
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, final int ret) {
                SimpleHUD.dismiss();
                StringBuilder strDids = new StringBuilder();
                for (String gid : map.keySet()) {
                    strDids.append(gid).append(",");
                    if (TextUtils.equals(did, gid)) {
                        isPushOn = true;
                        break;
                    }
                }
                Log.e(TAG, "DPS  已订阅DID有 ：" + " " + strDids.toString() + " , ret : " + ret + "\n");
                refreshPushSwitch();
                if (!isPushOn && isDevDel) {
                    finish();
                }
            }
        });
    }

    /**
     * Posted with runOnUiThread because it is reached from push library callbacks, which may
     * arrive off the main thread.
     */
    private void refreshPushSwitch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "refreshPushSwitch run: ");
                SimpleHUD.dismiss();
                if (isPushOn) {
                    notifyImgv.setBackgroundResource(R.mipmap.img_switch_On);
                } else {
                    notifyImgv.setBackgroundResource(R.mipmap.img_switch_Off);
                }
            }
        });
    }


    /**
     * Builds the rename dialog seeded with the current name. An empty name or one over 24 bytes in
     * the platform charset is rejected with a toast and returns before super.onClick; e.g. nine
     * Chinese characters take 27 UTF-8 bytes and are refused. An accepted name updates the global
     * host, the label and the stored device record, and sets hasChage.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showEditDialog(context,
                R.string.text_relay_name,
                nameTv.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = customBuilder.getEditString();
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_name_empty);
                            return;
                        }
                        if (newName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.name_too_long);
                            return;
                        }
                        hasChage = true;
                        GlobalData.editHost.mName = newName;
                        nameTv.setText(GlobalData.editHost.mName);
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.confirm, R.string.cancel);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own handling runs before the id dispatch below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.name_tv:
            case R.id.rename_rlayout:
                initDialog();
                break;

            case R.id.room_rlayout:
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When GatherUtil reports devices without a room, a synthetic unassigned entry
                    // is put at index 0 so it appears first in the picker.
                    if (GatherUtil.hasUnassignedDevices(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_unassigned_devices), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }

                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }

                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.adapter_ex_item, roomInfos) {

                    @Override
                    public void convert(ViewHolder holder, final RoomInfo info, final int pos) {

                        holder.setText(R.id.item_name_tv, info.mName);

                        // Only the entry whose mRoomId equals the device's current room shows the
                        // tag image.
                        if (info.mRoomId == devRoom.mRoomId) {
                            holder.getView(R.id.menu_tag_imgv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.menu_tag_imgv).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The clicked position indexes the same roomInfos list the adapter was
                        // built on, so position 0 is the synthetic entry when one was added.
                        devRoom = roomInfos.get(position);

                        roomTv.setText(devRoom.mName);

                        // Saved at once through roomDeviceSetUpdate; there is no separate save
                        // step.
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();

                break;
            case R.id.notify_imgv:
                // Before push is initialised a click only toasts and starts init; the init
                // callback then checks the subscription, and the user must click again to toggle.
                if (!isPushInited) {
                    ToastUtils.show(context, R.string.text_push_not_init);
                    if (isFCMOk) {
                        initFCM();
                    } else {
                        initDPS();
                    }
                    return;
                }

                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_waiting), true);

                // Subscribes when currently off and unsubscribes when on; each path ends in a
                // subscription check that sets the switch and dismisses the HUD.
                if (isPushOn) {
                    if (isFCMOk) {
                        unSubscribeFCM(false);
                    } else {
                        unSubscribeDPS(false);
                    }
                } else {
                    if (isFCMOk) {
                        subscribeFCM();
                    } else {
                        subscribeDPS();
                    }
                }

                break;

            case R.id.record_list_rlayout:
                Intent intent = new Intent(context, RecordVideoListActivity.class);
                intent.putExtra("did", did);
                startActivity(intent);
                break;

            case R.id.low_power_imgv:
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_waiting), true);
                // Sends "0" to turn low power off and "1" to turn it on. Only a return of 0
                // dismisses the HUD and flips the local flag and image; any other return leaves
                // both unchanged.
                int ret = TOCOPlayer.setDeviceParam(mPlayerHandler, isLowPower ? "0" : "1", TOCOPlayer.DEVICETYPE.DeviceType_low_power_mode.ordinal());
                if (ret == 0) {
                    Log.e(TAG, "led_on_switch");
                    SimpleHUD.dismiss();
                    if (isLowPower) {
                        lowPowerImgv.setBackgroundResource(R.mipmap.img_switch_Off);
                        isLowPower = false;
                    } else {
                        lowPowerImgv.setBackgroundResource(R.mipmap.img_switch_On);
                        isLowPower = true;
                    }
                }
                break;
            case R.id.led_on_imgv:
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_waiting), true);
                // Same write-then-flip pattern as the low-power toggle, using the LED parameter
                // type.
                int ret1 = TOCOPlayer.setDeviceParam(mPlayerHandler, isLedOn ? "0" : "1", TOCOPlayer.DEVICETYPE.DeviceType_led_on.ordinal());
                if (ret1 == 0) {
                    Log.e(TAG, "led_on_switch");
                    SimpleHUD.dismiss();
                    if (isLedOn) {
                        ledOnImgv.setBackgroundResource(R.mipmap.img_switch_Off);
                        isLedOn = false;
                    } else {
                        ledOnImgv.setBackgroundResource(R.mipmap.img_switch_On);
                        isLedOn = true;
                    }
                }
                break;

            case R.id.ring_volume_rlayout:
                // The current value and the player handle go to the setting screen; a RESULT_OK
                // return makes onActivityResult re-read all configs.
                if (isAdmin) {
                    Intent ringVolumeIntent = new Intent(context, RingVolumeSetActivity.class);
                    ringVolumeIntent.putExtra("ring_vol", volume);
                    ringVolumeIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(ringVolumeIntent, REQUEST_RING_VOL);
                } else {
                    ToastUtils.show(context, R.string.tip_no_operation_limit);
                }
                break;

            case R.id.intercom_volume_rlayout:
                if (isAdmin) {
                    Intent intercomVolumeIntent = new Intent(context, InterComVolumeSetActivity.class);
                    // The intercom value is sent under the same "ring_vol" key as the ring volume.
                    intercomVolumeIntent.putExtra("ring_vol", intercomVolume);
                    intercomVolumeIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(intercomVolumeIntent, REQUEST_INTERCOM_VOL);
                } else {
                    ToastUtils.show(context, R.string.tip_no_operation_limit);
                }
                break;

            case R.id.pir_on_rlayout:
                if (isAdmin) {
                    Intent pirOnIntent = new Intent(context, PirOnLevelSetActivity.class);
                    pirOnIntent.putExtra("pir_on", pirOnLevel);
                    pirOnIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(pirOnIntent, REQUEST_PIR_ON);
                } else {
                    ToastUtils.show(context, R.string.tip_no_operation_limit);
                }
                break;

            case R.id.timezone_rlayout:
                if (isAdmin) {
                    // No extras are passed; the chosen zone comes back as "GMT_TIME_ZONE" and is
                    // written to the device in onActivityResult.
                    Intent timeZoneIntent = new Intent(context, TimezoneAty.class);
                    startActivityForResult(timeZoneIntent, REQUEST_TIME_ZONE);
                } else {
                    ToastUtils.show(context, R.string.tip_no_operation_limit);
                }
                break;

            case R.id.record_time_rlayout:
                if (isAdmin) {
                    Intent recordTimeIntent = new Intent(context, RecordTimeSetActivity.class);
                    recordTimeIntent.putExtra("record_time", recordTime);
                    recordTimeIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(recordTimeIntent, REQUEST_RECORD_TIME);
                } else {
                    ToastUtils.show(context, R.string.tip_no_operation_limit);
                }
                break;

            case R.id.sd_format_rlayout:
                DialogUtils.showTypedAlertDialog(context,
                        R.string.tip_sdformat, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);

                                // Formatting is requested by writing "0" with the SD format type;
                                // on a return of 0 the config is re-read so the SD sizes refresh.
                                if (TOCOPlayer.setDeviceParam(mPlayerHandler, "0", TOCOPlayer.DEVICETYPE.DeviceType_sd_format.ordinal()) == 0) {
                                    ToastUtils.show(context, R.string.format_success);
                                    getAllConfigs();
                                } else {
                                    ToastUtils.show(context, R.string.format_fail);
                                }
                            }
                        }, null, false, R.string.confirm, R.string.cancel);
                break;

            case R.id.playback_rlayout:
                // Playback and the record list open for any user; neither checks isAdmin.
                Intent playbackIntent = new Intent(context, PlayBackActivity.class);
                playbackIntent.putExtra("did", did);
                startActivity(playbackIntent);
                break;

            case R.id.del_device_btn://删除设备
                DialogUtils.showTypedAlertDialog(context, R.string.tip_if_del_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The device is removed from the home before any push cleanup. If it was
                        // subscribed, the unsubscribe with isDevDel true ends the activity from
                        // the subscription check; otherwise it finishes at once, and either way
                        // finish() broadcasts the deletion.
                        GlobalData.soLib.roomHandle.roomDeviceSetDelete(GlobalData.currentHome.mHomeId, GlobalData.editHost.getDeviceId());
                        hasChage = true;
                        isDevDel = true;
                        if (isPushOn) {
                            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_waiting), true);
                            if (isFCMOk) {
                                unSubscribeFCM(true);
                            } else {
                                unSubscribeDPS(true);
                            }
                        } else {
                            finish();
                        }
                    }
                }, null, true, R.string.confirm, R.string.cancel);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The time zone branch ignores resultCode and acts only on a non-empty zone string; the
        // config is re-read whatever setDeviceParam returns.
        if (requestCode == REQUEST_TIME_ZONE) {
            String zone_str = data.getStringExtra("GMT_TIME_ZONE");
            if (TextUtils.isEmpty(zone_str)) {
                return;
            }

            int ret = TOCOPlayer.setDeviceParam(mPlayerHandler, zone_str, TOCOPlayer.DEVICETYPE.DeviceType_tz.ordinal());
            Log.e(TAG, "DeviceType_tz: result = " + ret);
            getAllConfigs();
        } else {
            // The other setting screens trigger a re-read only when they return RESULT_OK.
            if (resultCode == RESULT_OK) {
                getAllConfigs();
            }
        }
    }

    private void getConfigs() {
        // Any earlier task is cancelled first so only one config load reports to the observer.
        if (getConfigTask != null) getConfigTask.cancelTask(false);
        getConfigTask = new GetConfigTask(mPlayerHandler, TAG, new GetConfigObserver());
        getConfigTask.execute("0", did, GlobalData.editHost.mCamAcc);
    }

    /**
     * refreshState records the connection state in isOnLine and isConnected, and onResult reads
     * isOnLine as last set there. When online, onResult also updates the battery text and starts
     * push initialisation, which leads to the subscription check and the notify switch state.
     */
    class GetConfigObserver implements GetConfigTask.OnConfigListener {

        @Override
        public void onResult(String result) {
            Log.e(TAG, "GetConfigObserver onResult: " + result);

            refreshView(isOnLine, result);

            if (isOnLine) {
                DoorbellUtil.updateBatteryText(mPlayerHandler, batteryTv);

                if (isFCMOk) {
                    initFCM();
                } else {
                    initDPS();
                }
            }
        }

        @Override
        public void refreshState(ConnectStatus status) {
            // Every status other than CONNECTED is treated as offline.
            if (status == ConnectStatus.CONNECTED) {
                isOnLine = true;
                isConnected = true;
            } else {
                isOnLine = false;
                isConnected = false;
            }
        }
    }


    public void recPlayOverCallback() {

    }

    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
    }

    public void playAbnormalCallback() {

    }

    @Override
    public void finish() {
        // Listeners of "deviceInfoChange" are told only when something was edited or deleted;
        // result code 12 is set on every exit.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        setResult(12);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Push is deinitialised first, then a running config task is cancelled, and only then is
        // the player disconnected and destroyed, so nothing still uses the handle when it is
        // released.
        super.onDestroy();
        Log.e(TAG, "反初始化!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        if (isFCMOk) {
            deInitFCM();
        } else {
            deInitDPS();
        }

        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.cancelTask(false);
        }
        // isConnected holds the last state reported by refreshState, so it decides which of the
        // two TOCOPlayer calls runs. TOCOPlayer.destroyPlayer runs in either case, after them.
        if (isConnected) {
            TOCOPlayer.disconnect(mPlayerHandler);
        } else {
            TOCOPlayer.cancelConnect(mPlayerHandler);
        }
        TOCOPlayer.destroyPlayer(mPlayerHandler);
    }


}
