/*
 * Lets the user pick a number key 0–9 on a remote and stores that key press as an action. Each key
 * maps to a byte key value. Custom remotes first pass the key through KeyStudyController against
 * keyList and are saved without IR data. Library remotes get IR data from the local code library
 * or from IrDataFetcher, depending on the remote's file id. saveAction writes into one of three
 * global lists chosen by fromType, then finishes with result 12. Broadcasts keep keyList current
 * and forward study replies to the controller.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.IrDataFetcher;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class AddNumberRemoteKeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    private ImageView key0Button, key1Button, key2Button, key3Button, key4Button, key5Button,
            key6Button, key7Button, key8Button, key9Button, extraKeyButton;

    // 0: TV keys, otherwise set-top box keys
    private int remoteType = 0;
    /**
     * True for a user-built remote whose keys are sent or learnt one by one; false for a remote
     * from the code library.
     */
    private boolean isCustom = false;
    private byte fromType;
    private boolean isEdit;
    private int editPosition;

    /**
     * Keys known for the device, passed to the controller on each press; filled in initView and
     * refreshed by broadcasts.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    /**
     * Created lazily on the first custom key press, so it stays null for library remotes and the
     * receiver checks for that.
     */
    private KeyStudyController keyHelper;

    /**
     * Builds the controller once, outside edit mode and bound to GlobalData.addActionDev. It then
     * asks the controller to send or study the key against the current keyList. A false return
     * stops the click before anything is saved.
     */
    private boolean checkKeyReady(KeyType keyType) {
        if (keyHelper == null) {
            keyHelper = new KeyStudyController(context, handler);
            keyHelper.setEditMode(false); //设置编辑模式
            keyHelper.setDevice(GlobalData.addActionDev);
        }
        return keyHelper.sendKeyOrStudy(keyList, keyType, true);

    }

    /**
     * When isEdit is set, editPosition replaces an entry; otherwise the action is appended to the
     * chosen list.
     */
    private void saveAction(String keyValue, String irData) {
        Log.e("AddNumberRemoteKeyAty", "saveAction: ");
        // fromType 2 saves into the SmartPi timer, 0 into the shared action list, otherwise the macro
        if (fromType != 2) {
            ActionInfo actionInfo = new ActionInfo(
                    GlobalData.addActionDev.mMd5,
                    GlobalData.addActionDev.mSubId,
                    keyValue,
                    0,
                    MacroActionType.DEVICE,
                    "",
                    "",
                    "",
                    irData,
                    new ArrayList<>(),
                    0);
            if (fromType == 0) {
                if (isEdit) {
                    GlobalData.editActions.set(editPosition, actionInfo);
                } else {
                    GlobalData.editActions.add(actionInfo);
                }
            } else {
                if (isEdit) {
                    GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
                } else {
                    GlobalData.macroFullInfo.mActions.add(actionInfo);
                }
            }
        } else {
            // A timer action keeps the sub id, key value and IR data but not the md5 used by
            // ActionInfo.
            SmartPiTimerAction action = new SmartPiTimerAction(
                    GlobalData.addActionDev.mSubId,
                    keyValue,
                    0,
                    irData
            );
            if (isEdit) {
                GlobalData.smartPiTimerFull.mActionList.set(editPosition, action);
            } else {
                GlobalData.smartPiTimerFull.mActionList.add(action);
            }
        }

        // Result code 12 tells the caller that an action was added or replaced.
        AddNumberRemoteKeyAty.this.setResult(12);
        AddNumberRemoteKeyAty.this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_number_key_action);
        Intent intent = getIntent();
        // Extras decide the key mapping: "isCustom" chooses key studying, and "type" 0 picks TV
        // keys.
        isCustom = intent.getBooleanExtra("isCustom", false);
        remoteType = intent.getIntExtra("type", 0);
        // A missing fromType defaults to 1, which saves into the macro's action list.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        // Key list and study replies come back as broadcasts handled in onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_customized_remote);
        key1Button = (ImageView) findViewById(R.id.key_1_tv);
        key2Button = (ImageView) findViewById(R.id.key_2_tv);
        key3Button = (ImageView) findViewById(R.id.key_3_tv);
        key4Button = (ImageView) findViewById(R.id.key_4_tv);
        key5Button = (ImageView) findViewById(R.id.key_5_tv);
        key6Button = (ImageView) findViewById(R.id.key_6_tv);
        key7Button = (ImageView) findViewById(R.id.key_7_tv);
        key8Button = (ImageView) findViewById(R.id.key_8_tv);
        key9Button = (ImageView) findViewById(R.id.key_9_tv);
        key0Button = (ImageView) findViewById(R.id.key_0_tv);
        extraKeyButton = (ImageView) findViewById(R.id.key_extra_tv);

        key1Button.setOnClickListener(this);
        key2Button.setOnClickListener(this);
        key3Button.setOnClickListener(this);
        key4Button.setOnClickListener(this);
        key5Button.setOnClickListener(this);
        key6Button.setOnClickListener(this);
        key7Button.setOnClickListener(this);
        key8Button.setOnClickListener(this);
        key9Button.setOnClickListener(this);
        key0Button.setOnClickListener(this);
        extraKeyButton.setOnClickListener(this);
        // The key list is requested from the server, and whatever is cached now is read at once;
        // the thinkerKeyGetOk broadcast replaces it when the reply lands.
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
            keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // Stays 0 only on paths that return before saving.
        byte keyValue = 0;
        switch (v.getId()) {
            case R.id.key_0_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_0)) {
                        return;
                    }
                }
                // Custom keys store their KeyType ordinal plus one. Library keys store the
                // DbTvKeyType ordinal when remoteType is 0, and the DbStbKeyType ordinal
                // otherwise. The same pattern repeats for digits 1–9.
                keyValue = (byte) (isCustom ? KeyType.CTL_0.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_0.ordinal() : DbStbKeyType.STB_0.ordinal());
                break;
            case R.id.key_1_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_1)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_1.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_1.ordinal() : DbStbKeyType.STB_1.ordinal());
                break;
            case R.id.key_2_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_2)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_2.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_2.ordinal() : DbStbKeyType.STB_2.ordinal());
                break;
            case R.id.key_3_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_3)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_3.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_3.ordinal() : DbStbKeyType.STB_3.ordinal());
                break;
            case R.id.key_4_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_4)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_4.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_4.ordinal() : DbStbKeyType.STB_4.ordinal());
                break;
            case R.id.key_5_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_5)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_5.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_5.ordinal() : DbStbKeyType.STB_5.ordinal());
                break;
            case R.id.key_6_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_6)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_6.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_6.ordinal() : DbStbKeyType.STB_6.ordinal());
                break;
            case R.id.key_7_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_7)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_7.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_7.ordinal() : DbStbKeyType.STB_7.ordinal());
                break;
            case R.id.key_8_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_8)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_8.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_8.ordinal() : DbStbKeyType.STB_8.ordinal());
                break;
            case R.id.key_9_tv:
                if (isCustom) {
                    if (!checkKeyReady(KeyType.CTL_9)) {
                        return;
                    }
                }
                keyValue = (byte) (isCustom ? KeyType.CTL_9.ordinal() + 1 : remoteType == 0 ? DbTvKeyType.TV_9.ordinal() : DbStbKeyType.STB_9.ordinal());
                break;
            // Any other view, including the extra key, has no number key and saves nothing.
            default:
                return;
        }
        // The byte key value is turned into the action's value string by the native action
        // utility.
        final String keyValueStr = GlobalData.soLib.actionUtil.getRCValueString(keyValue);
        Log.e("AddNumberRemoteKeyAty", "onClick:isCustom =  " + isCustom);
        // Custom remotes carry no IR data, so an empty string is stored with the key.
        if (isCustom) {
            saveAction(keyValueStr, "");
        } else {
            // The remote's current state supplies the code file id used to find IR data.
            RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(
                    GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId
            );

            int fileId = rcInfo.mFileId;
            // codes with file id from 10000 up are fetched, lower ones come from the local library
            if (fileId >= 10000) {
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_device_is_getting), true);
                // The fetcher gets the byte key value, not the string, together with the device
                // and its remote state.
                IrDataFetcher dataFetcher = new IrDataFetcher(context, keyValue, GlobalData.addActionDev, rcInfo, new IrDataFetcher.IrDataCallback() {
                    @Override
                    public void onSuccess(String irPath, byte[] irData) {
                        SimpleHUD.dismiss();
                        Log.e("AddNumberRemoteKeyAty", "saveAction: irdata1 = " + irPath);
                        saveAction(keyValueStr, irPath);
                        AddNumberRemoteKeyAty.this.setResult(12);
                        AddNumberRemoteKeyAty.this.finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        SimpleHUD.dismiss();
                    }
                });
                dataFetcher.fetch();
            } else {
                // The database type is chosen by using the device's sub type as an index into
                // DatabaseType.values(), so that sub type must be within the enum's range.
                String irPath = LibRcCodeUtil.getTvStbIrData(context, fileId, keyValue, DatabaseType.values()[GlobalData.addActionDev.mSubType]);
                Log.e("AddNumberRemoteKeyAty", "saveAction: irdata2 = " + irPath);
                saveAction(keyValueStr, irPath);
                AddNumberRemoteKeyAty.this.setResult(12);
                AddNumberRemoteKeyAty.this.finish();
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("AddNumberRemoteKeyAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                // The server's key list has arrived, so the cached list is reloaded.
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                if (keyHelper != null) {
                    // Study replies only matter once a custom key press has created the
                    // controller.
                    keyHelper.onStudyResult(intent);
                }
                break;
            case "thinkerKeySetOk":
                if (keyHelper != null) {
                    // When a key has been stored, the controller's study wait is ended and keyList
                    // is reloaded so the new key counts on the next press.
                    keyHelper.onStudyTimeout();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
                break;
            default:
                break;
        }
    }

}
