/*
 * Records one remote key for the host in GlobalData.editHost, chosen by the "type" extra, which
 * indexes keyNames, keyIcons and KeyType.values(). Confirm reads the rc state; offline shows a
 * toast, any other state opens the study dialog and sends thinkerEnterStudy to the host device. An
 * "onThinkerStudyResponse" with studyState 0 carries the studied data, which is saved with
 * thinkerKeySetReq as INSERT or UPDATE while a loading HUD shows and a timeout task waits 3000 ms.
 * "thinkerKeySetOk" cancels that task, returns result code 18 with "isChanged" set to true, and
 * closes the screen.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.sylarex.newthinker.R;

/**
 * 学习单个遥控按键的界面
 *
 */

public class LearnRemoteKeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText nameEdit;
    private ImageView icon;
    private Button confirmButton;

    /**
     * Loaded in initView; the same keyType index is used in keyNames, keyIcons and
     * KeyType.values(), so the three sequences must stay in the same order.
     */
    private String[] keyNames;
    private int[] keyIcons = {
            2131234028, 2131234040, 2131233861, 2131233994, 2131233785, 2131233974, 2131233780,
            2131233979, 2131233924, 2131233866, 2131234016, 2131233790, 2131233929, 2131233944,
            2131233989, 2131233969, 2131233956, 2131233914, 2131233808, 2131234004, 2131233841,
            2131233799, 2131233795, 2131233803, 2131234057, 2131233937, 2131233851, 2131234035,
            2131234053, 2131233836, 2131233876, 2131233984, 2131234053, 2131233920, 2131234011,
            2131233831, 2131234021, 2131233949, 2131233903, 2131233820, 2131233814, 2131233826,
            2131233933, 2131234045, 2131233856, 2131233891, 2131233999, 2131233451, 2131233453,
            2131233455, 2131233457, 2131233460, 2131233462, 2131233464, 2131233466, 2131233468,
            2131233470, 2131233799, 2131233901, 2131233898
    };
    /**
     * Taken from the "type" extra, defaulting to 0.
     */
    private int keyType = 0;
    /**
     * Read only when isEdit is true, where it chooses INSERT over UPDATE.
     */
    private boolean isFirstAdd = true;
    private ProgressTool progressTool;
    private boolean isEdit;
    private int studyType;
    /**
     * Created on the first saved study result and reused; posted on the handler and removed when
     * the key set is confirmed.
     */
    private ErrorMessageTask timeoutTask;
    /**
     * Fetched again on each confirm click; the study dialog and its cancel action read the host
     * device id from it.
     */
    private RcStateInfo rcState;

    /**
     * The progress tool is built once and reused. The dialog text depends on whether the host is a
     * SYLAREX device of type SMART_PI. Cancelling sends thinkerCancelStudy to the host and shows
     * success.
     */
    private void showStudyDialog() {
        if (null == progressTool) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        DeviceInfo dev = DeviceUtils.findDeviceById(rcState.mHostDeviceId);
        String text;
        if (null != dev && dev.mMainType == DeviceMainType.SYLAREX &&
                DeviceUtils.toSylarexType(dev.mSubType) == SylarexType.SMART_PI) {
            text = String.format(getResources().getString(2131755732), dev.mName);
        } else {
            text = String.format(getResources().getString(2131755733), null != dev ? dev.mName : "");
        }
        progressTool.showDialog(text, false,
                true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome
                        .mHomeId, rcState.mHostDeviceId);
                        progressTool.showSuccess();
                    }
                }, null, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        icon = (ImageView) findViewById(R.id.icon_rc_logo);
        nameEdit = (EditText) findViewById(R.id.edit_rc_name);
        confirmButton = (Button) findViewById(R.id.but_confirm);
        Button cancelButton = (Button) findViewById(R.id.but_cancel);

        // Names and icons are fixed by keyType; for example type 3 shows keyNames[3] with
        // keyIcons[3] as the icon.
        keyNames = getResources().getStringArray(2130903061);
        Intent intent = getIntent();
        isFirstAdd = intent.getBooleanExtra("isFirstAdd", true);
        isEdit = intent.getBooleanExtra("isEdit", false);
        keyType = intent.getIntExtra("type", 0);
        toolbar.setRightTextVisible(false);
        nameEdit.setText(keyNames[keyType]);
        // The preset name is shown but cannot be edited, and the saved KeyInfo always uses
        // keyNames[keyType].
        nameEdit.setEnabled(false);
        icon.setBackgroundResource(keyIcons[keyType]);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View paramView) {
        // Cancel closes without setting a result.
        if (paramView.getId() == R.id.but_cancel) {
            finish();
            return;
        }
        if (paramView.getId() == R.id.but_confirm) {
            rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
            // OFFLINE stops with a toast; every other online state shows the study dialog first,
            // then asks the host to enter study mode.
            switch (rcState.mOnline) {
                case OFFLINE:
                    ToastUtils.show(context, 2131757060);
                    return;
                default:
                    if (rcState!=null) {
                        showStudyDialog();
                        GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId, rcState
                                .mHostDeviceId);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493442);

        // Registered before initView so both replies can be received once a study starts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // Confirms the set request: the HUD is dismissed and the pending timeout removed
            // before the result goes back to the caller.
            case "thinkerKeySetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, 2131757092);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("isChanged", true);
                setResult(18, resultIntent);
                finish();
                break;
            case "onThinkerStudyResponse":
                Bundle bundle = intent.getExtras();
                int studyState = bundle.getInt("studyState");
                // States 1 and 2 only hide the waiting dialog; state 0 also carries studyType and
                // studyData and leads to saving the key.
                switch (studyState) {
                    case 1:
                    case 2:
                        if (null != progressTool) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                    case 0:
                        if (null != progressTool) {
                            progressTool.hideWaitingDialog();
                        }
                        // The HUD stays up while the set request is outstanding; if
                        // "thinkerKeySetOk" does not arrive within 3000 ms, timeoutTask runs on
                        // the handler.
                        SimpleHUD.showLoadingMessage(context, getResources().getString(2131755879), false);
                        if (null == timeoutTask) {
                            timeoutTask = new ErrorMessageTask(context);
                        }
                        handler.postDelayed(timeoutTask, 3000);
                        studyType = bundle.getInt("studyType");
                        String studyData = bundle.getString("studyData");
                        Log.e("LearnRemoteKeyAty", "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyType].name());
                        // UPDATE is sent only when isEdit is true and isFirstAdd is false; both
                        // other cases send INSERT.
                        if (isEdit) {
                            Log.e("LearnRemoteKeyAty", "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyType].name());
                            if (isFirstAdd) {
                                // The KeyInfo is built the same way in all three branches: for
                                // keyType 5 the first argument is 6, followed by studyType, 5,
                                // KeyType.values()[5] and keyNames[5].
                                KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType
                                        .values()[keyType],
                                        keyNames[keyType]);
                                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId,
                                        ActionFullType.INSERT, keyInfo, studyData);
                            } else {
                                KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType
                                        .values()[keyType],
                                        keyNames[keyType]);
                                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId,
                                        ActionFullType.UPDATE, keyInfo, studyData);
                            }
                        } else {
                            // With isEdit false, isFirstAdd is ignored and the key is always
                            // inserted.
                            KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType, keyType, KeyType
                                    .values()[keyType],
                                    keyNames[keyType]);
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId,
                                    ActionFullType.INSERT, keyInfo, studyData);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
