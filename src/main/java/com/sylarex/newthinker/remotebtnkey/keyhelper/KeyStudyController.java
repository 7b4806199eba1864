/*
 * Drives sending and learning remote-control keys for one remote device in the current home
 * through calls on GlobalData.soLib. sendKeyOrStudy is the entry point. A stored key is handled
 * directly outside edit mode; otherwise startStudy checks the remote's state. Depending on whether
 * the host device is a SMART_PI, it then either puts the host into study mode or offers a choice
 * between learning and generating a code. Learned results arrive later through onStudyResult,
 * which saves the key with thinkerKeySetReq; keyIndex, isInsert, rcState and isLearning carry the
 * pending key between these steps. setDevice must be called first, since device is read without a
 * null check.
 */
package com.sylarex.newthinker.remotebtnkey.keyhelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyStudyController {

    private AppCompatActivity activity;
    private List<String> optionNames;
    /**
     * KeyType ordinal of the key being learned; a saved KeyInfo gets keyIndex + 1 as its id.
     */
    private int keyIndex;
    /**
     * Code type stored with a generated key: 1 for the first option, 2 for the other two.
     */
    private int studyType;
    private DeviceInfo device;
    /**
     * Key labels indexed by KeyType ordinal, used as the name of each saved KeyInfo.
     */
    private String[] keyNames;
    /**
     * Last state read for the remote; its mHostDeviceId is the device told to enter or cancel
     * study.
     */
    private RcStateInfo rcState;
    private ProgressTool progressTool;
    /**
     * True when the key was not yet stored; in edit mode it selects INSERT over UPDATE when the
     * result is saved.
     */
    private boolean isInsert;
    private Handler handler;
    /**
     * Created on first use and then reused, so every postDelayed and removeCallbacks call refers
     * to the same runnable.
     */
    private ErrorMessageTask timeoutTask;
    /**
     * Set only while a study session started here is pending, so onStudyResult ignores results
     * that arrive at any other time.
     */
    private boolean isLearning;
    /**
     * When true, stored keys are relearned instead of being sent.
     */
    private boolean isEditMode;

    public KeyStudyController(AppCompatActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        keyNames = activity.getResources().getStringArray(2130903061);
    }

    /**
     * Linear scan that returns the list position of the first key whose id maps to type, or -1.
     * Ids are 1-based ordinals: mKeyId 5 maps to KeyType.values()[4], so each mKeyId must be
     * between 1 and the number of KeyType values.
     */
    private int indexOfKey(List<KeyInfo> keys, KeyType type) {
        for (int i = 0; i < keys.size(); i += 1) {
            if (KeyType.values()[keys.get(i).mKeyId - 1] == type) return i;
        }
        return -1;
    }

    /**
     * Generates a code instead of learning one and saves it as a new key in a single request;
     * keyIndex must already hold the target key's ordinal.
     */
    private void showStudyOptionDialog() {
        optionNames = new ArrayList<>();
        optionNames.add(activity.getResources().getString(2131755658));
        optionNames.add(activity.getResources().getString(2131755659));
        optionNames.add(activity.getResources().getString(2131755230));
        new CustomItemDialog.Builder().create(
                activity,
                new CommonAdapter<String>(activity, 2131493311, optionNames) {
                    @Override
                    public void convert(ViewHolder holder, String name, int position) {
                        holder.setText(2131297530, name);
                        holder.getView(2131297538).setVisibility(View.GONE);
                    }
                },
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SimpleHUD.showLoadingMessage(activity, activity.getResources().getString(2131755879), false);
                        if (timeoutTask == null) {
                            timeoutTask = new ErrorMessageTask(activity);
                        }
                        // The timeout task runs after 3000 ms unless handler.removeCallbacks
                        // removes it first, as onStudyTimeout does.
                        handler.postDelayed(timeoutTask, 3000);
                        String code = "";
                        // Position 0 gives studyType 1 with an RF315M code; position 1 gives
                        // studyType 2 with RF433M; any other position gives studyType 2 with LIVO.
                        switch (position) {
                            case 0:
                                studyType = 1;
                                code = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                break;
                            case 1:
                                studyType = 2;
                                code = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                break;
                            default:
                                studyType = 2;
                                code = GlobalData.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                break;
                        }
                        // The id is keyIndex + 1 so that indexOfKey maps it back to the same
                        // KeyType.
                        KeyInfo key = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                        // 发送码到新增设备码信息
                        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, device.mDeviceId, ActionFullType.INSERT, key, code);
                    }
                }).show();
    }

    /**
     * Only the positive button continues to enterStudyMode with the given host device.
     */
    private void showEditConfirmDialog(DeviceInfo device) {
        DialogUtils.showTypedAlertDialog(activity, 2131756730, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                enterStudyMode(device);
            }
        }, null, true, 2131756158, 2131756044);
    }

    /**
     * Used for hosts that are not SMART_PI: the first option learns from the host and the second
     * generates a code. keyIndex is set again here so a generated key matches keyType.
     */
    private void showLearnChoiceDialog(KeyType keyType, DeviceInfo device) {
        optionNames = new ArrayList<>();
        optionNames.add(activity.getResources().getString(2131756739));
        optionNames.add(activity.getResources().getString(2131756210));
        keyIndex = keyType.ordinal();
        DialogUtils.showItemDialog(activity, optionNames, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        enterStudyMode(device);
                        break;
                    case 1:
                        showStudyOptionDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The progress dialog is built once and reused with the same timing options. The tip names the
     * device passed in, using a different string when that device is a SYLAREX SMART_PI.
     */
    private void showStudyProgress(DeviceInfo device) {
        if (progressTool == null) {
            progressTool = new ProgressTool(activity);
            ProgressToolOption proOption = new ProgressToolOption();
            proOption.longTimeout = 1600;
            proOption.shortTimeout = 1000;
            proOption.waittingTimeout = 0;
            proOption.showImage = true;
            progressTool.setOption(proOption);
        }
        String tip;
        if (device != null && device.mMainType == DeviceMainType.SYLAREX
                && DeviceUtils.toSylarexType(device.mSubType) == SylarexType.SMART_PI) {
            tip = String.format(activity.getResources().getString(2131755732), device.mName);
        } else {
            tip = String.format(activity.getResources().getString(2131755733), device.mName);
        }

        progressTool.showDialog(tip, false, true, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host is told to stop only when a state was read, and clearing
                        // isLearning makes any late result be ignored. The dialog closes through
                        // showSuccess either way.
                        if (rcState != null) {
                            isLearning = false;
                            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId);
                        }
                        progressTool.showSuccess();
                    }
                },
                null, true);
    }

    /**
     * A null rcState means no state is known, so nothing happens. Offline shows a message;
     * otherwise the host device decides which path follows.
     */
    private void startStudy(KeyType keyType, boolean isInsert) {
        this.isInsert = isInsert;
        this.keyIndex = keyType.ordinal();
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, device.mDeviceId);
        if (rcState != null && rcState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(activity, 2131757060);
        } else if (rcState != null) {
            DeviceInfo hostDevice = DeviceUtils.findDeviceById(rcState.mHostDeviceId);
            // SMART_PI hosts learn directly; outside edit mode they ask for confirmation first.
            if (hostDevice.mMainType == DeviceMainType.SYLAREX
                    && DeviceUtils.toSylarexType(hostDevice.mSubType) == SylarexType.SMART_PI) {
                Log.e("KeyStudyUtils", " isEdit::::" + isEditMode);
                if (isEditMode) {
                    enterStudyMode(hostDevice);
                } else {
                    showEditConfirmDialog(hostDevice);
                }
            } else {
                showLearnChoiceDialog(keyType, hostDevice);
            }
        }
    }

    private void enterStudyMode(DeviceInfo device) {
        // State is read again for this.device, the remote, not for the parameter; the parameter
        // only supplies the progress tip and the log text.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, this.device.mDeviceId);
        if (rcState == null) return;
        switch (rcState.mOnline) {
            case OFFLINE:
                ToastUtils.show(activity, 2131757060);
                break;
            default:
                if (rcState != null) {
                    Log.e("KeyStudyUtils", " name:" + device.mName
                            + " id:" + device.mDeviceId + " stateId:" + rcState.mHostDeviceId);
                    // isLearning is set before the request so a fast result is not dropped by
                    // onStudyResult.
                    isLearning = true;
                    showStudyProgress(device);
                    // 进入远程学习
                    GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId);
                }
                break;
        }
    }

    /**
     * Reads studyState, studyType and studyData from the intent extras. The loading message and
     * 3000 ms timeout are posted before the state is read, so they go up for every state value.
     */
    public void onStudyResult(Intent intent) {
        Log.e("KeyStudyUtils", " isLearnInThisPage:" + isLearning);
        if (!isLearning) {
            return;
        }
        isLearning = false;
        SimpleHUD.showLoadingMessage(activity, activity.getResources().getString(2131755879), false);
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(activity);
        }
        handler.postDelayed(timeoutTask, 3000);
        int retType = intent.getExtras().getInt("studyState");
        switch (retType) {
            // State 0 carries a learned code. Edit mode saves it with INSERT when the key was new
            // and UPDATE when it existed. Outside edit mode it is always INSERT, since only keys
            // not yet stored reach study then.
            case 0:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                int studyType = intent.getExtras().getInt("studyType");
                String retCode = intent.getExtras().getString("studyData");
                Log.e("KeyStudyUtils", "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyIndex].name());
                if (isEditMode) {
                    ActionFullType fullType = isInsert ? ActionFullType.INSERT : ActionFullType.UPDATE;
                    Log.e("KeyStudyUtils", "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyIndex].name() + " fullType:" + fullType);
                    KeyInfo key = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                    GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, device.mDeviceId, fullType, key, retCode);
                } else {
                    KeyInfo key = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                    // 发送码到新增设备码信息
                    GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, device.mDeviceId, ActionFullType.INSERT, key, retCode);
                }
                break;
            // State 1 falls through to state 2; both only close the waiting dialog and save
            // nothing.
            case 1:

            case 2:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The local keyIndex is a list position, not the KeyType ordinal held in the field. Returns
     * false when study starts and true when the key is already stored.
     */
    public boolean sendKeyOrStudy(List<KeyInfo> keys, KeyType keyType, boolean isSendMode) {
        int keyIndex = indexOfKey(keys, keyType);
        boolean isFirst = (keyIndex == -1);
        Log.e("KeyStudyUtils", " isEdit:" + isEditMode + " isFirst:" + isFirst);
        if (isEditMode || isFirst) {
            startStudy(keyType, isFirst);
            return false;
        } else {
            // The control request is sent only when isSendMode is false; the stored id is narrowed
            // to a byte, keeping its low 8 bits.
            if (!isSendMode) {
                // 发送按键信息
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId,
                        device.mDeviceId,
                        (byte) keys.get(keyIndex).mKeyId);
            }
            return true;
        }
    }

    /**
     * Hides the loading message and cancels the pending timeout task before showing the failure
     * message.
     */
    public void onStudyTimeout() {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        ToastUtils.show(activity, 2131757092);
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }
}
