/*
 * Shows a key picker for the device held in GlobalData.addActionDev and stores the picked key as
 * an action in a shared global list. onCreate reads the fromType, isEdit and edPosition extras,
 * registers three broadcast actions and then calls initView. initView picks a fragment from the
 * device's main type and subtype, and passes it those extras. addIrAction turns a key name and key
 * data into an action and writes it into one of three global lists, chosen by fromType. Broadcasts
 * are forwarded to the custom-remote fragments, but only if initView created them.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.action.fragment.AcRemoteFragment;
import com.sylarex.newthinker.action.fragment.AddAcPanelRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddCustomRemoteFrg;
import com.sylarex.newthinker.action.fragment.AddCustomTVSTBRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddTVSTBRemoteKeyFrg;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.sylarex.newthinker.R;

import java.util.ArrayList;

public class AddRemotekeyActionAty extends BaseActivity {
    private CommonToolbar toolbar;
    private AddCustomRemoteFrg customRemoteFrg;
    private AddCustomTVSTBRemoteKeyFrg customTvStbFrg;
    /**
     * Read from the intent with default 1, so a missing extra sends saved actions to the macro
     * action list.
     */
    private byte fromType;
    private boolean isEdit;
    /**
     * Only read from the intent when isEdit is true; otherwise it stays 0 and is never used for a
     * replace.
     */
    private int editPosition;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setRightImgVisible(false);
        toolbar.setMainTitle(AddDevUtils.getDeviceDisplayName(context, GlobalData.addActionDev));

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // A main type or subtype with no matching case adds no fragment, yet the empty transaction
        // is still committed.
        switch (GlobalData.addActionDev.mMainType) {
            case DATABASE:
                // mSubType is used as an ordinal into DatabaseType.values(), so a subtype beyond
                // the enum's size throws ArrayIndexOutOfBoundsException.
                switch (DatabaseType.values()[GlobalData.addActionDev.mSubType]) {
                    case STB:
                    case TV:
                    case IPTV:
                        toolbar.setRightTextVisible(false);
                        transaction.replace(R.id.frg_remote_key_layout, new AddTVSTBRemoteKeyFrg(fromType, isEdit, editPosition));
                        break;
                    case AC:
                        toolbar.setRightImgVisible(false);
                        toolbar.setRightText(getResources().getString(R.string.text_determine));
                        // The toolbar is passed in after its right text was set to the confirm
                        // label, so this fragment can work with that toolbar text.
                        transaction.replace(R.id.frg_remote_key_layout, new AcRemoteFragment(toolbar, fromType, isEdit, editPosition));
                        break;
                }
                break;
            case CUSTOM:
                switch (CustomType.values()[GlobalData.addActionDev.mSubType]) {
                    case TV:
                    case STB:
                    case IPTV:
                    case AC:
                    case AC_FAN:
                    case PROJECTOR:
                    case AIR_PURIFIER:
                    case RC_LIGHT:
                    case SOUNDBOX:
                    case CURTAIN:
                    case FAN:
                    case ONE_KEY:
                        toolbar.setRightTextVisible(false);
                        // Kept in a field so onMyReceive can tell this fragment to refresh its
                        // keys or handle a learning response.
                        customTvStbFrg = new AddCustomTVSTBRemoteKeyFrg(fromType, isEdit, editPosition);
                        transaction.replace(R.id.frg_remote_key_layout, customTvStbFrg);
                        break;
                    default:
                        toolbar.setRightTextVisible(false);
                        // Unlike the other fragments, this one gets no fromType, edit flag or
                        // position.
                        customRemoteFrg = new AddCustomRemoteFrg();
                        transaction.replace(R.id.frg_remote_key_layout, customRemoteFrg);
                        break;
                }
                break;
            case SLAVE:
                // The slave subtype is resolved through slaveUtil, and only AIR_CON_PANEL gets a
                // fragment.
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.addActionDev.mSubType)) {
                    case AIR_CON_PANEL:
                        toolbar.setRightImgVisible(false);
                        toolbar.setRightText(getResources().getString(R.string.text_determine));
                        transaction.replace(R.id.frg_remote_key_layout, new AddAcPanelRemoteKeyFrg(toolbar, fromType, isEdit, editPosition));
                        break;
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Builds the action from keyName and keyData and stores it in a list chosen by fromType. When
     * isEdit is true it overwrites the entry at editPosition; otherwise it appends.
     */
    public void addIrAction(String keyName, String keyData) {
        Log.e("AddRemotekeyActionAty", "getAirIrData 保存: irdata = " + keyData + "; value = " + keyName);
        // fromType 2 targets a smart pi timer, 0 the edited action list, anything else the macro
        if (fromType != 2) {
            // keyName goes in the third argument and keyData in the ninth, with an empty ID list.
            ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, keyName, 0,
                    MacroActionType.DEVICE, "", "", "", keyData, new ArrayList<Integer>(), 0);
            if (fromType == 0) {
                if (isEdit) {
                    // List.set throws IndexOutOfBoundsException if editPosition is outside the
                    // current list.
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
            // The timer action takes only the sub ID, the key name and the key data, with no md5.
            SmartPiTimerAction action = new SmartPiTimerAction(GlobalData.addActionDev.mSubId, keyName, 0, keyData);
            if (isEdit) {
                GlobalData.smartPiTimerFull.mActionList.set(editPosition, action);
            } else {
                GlobalData.smartPiTimerFull.mActionList.add(action);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_key_action);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // The position extra is keyed "edPosition", not "editPosition".
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerKeyGetOk");
        myIntentFilter.addAction("thinkerKeySetOk");
        myIntentFilter.addAction("onThinkerStudyResponse");
        // Registers three broadcast actions through BaseActivity; onMyReceive handles them.
        setBroadcastRegister(myIntentFilter);
        // Must come after the extras are read, because initView passes fromType, isEdit and
        // editPosition to each fragment's constructor.
        initView();
    }

    @Override
    public void onMyReceive(Intent it) {
        // Each fragment field is null-checked because initView creates at most one of them.
        // thinkerKeyGetOk refreshes either kind, thinkerKeySetOk only the TV/STB kind, and a
        // learning response hands the whole intent to that fragment.
        switch (it.getAction()) {
            case "thinkerKeyGetOk":
                if (customRemoteFrg != null) {
                    customRemoteFrg.refreshKeys();
                }
                if (customTvStbFrg != null) {
                    customTvStbFrg.refreshKeyList();
                }
                break;
            case "thinkerKeySetOk":
                if (customTvStbFrg != null) {
                    customTvStbFrg.refreshKeyList();
                }
                break;
            case "onThinkerStudyResponse":
                if (customTvStbFrg != null) {
                    customTvStbFrg.onNewIntent(it);
                }
                break;
        }
    }
}
