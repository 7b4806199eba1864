/*
 * Shows the remote-control screen for the device in GlobalData.editHost, choosing one key fragment
 * at creation from its main type and subtype. It then routes incoming device broadcasts to
 * whichever fragment was created. Only fragments that later need callbacks are kept in fields, so
 * a null field means that fragment is not on screen. A flag set by the "isNumKeyOrCustomLearning"
 * broadcast makes the key-related broadcasts return early while that learning is active.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.fragment.AcPanelRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.AirRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.CenterAirRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.CustomRemoteFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.FanBoxRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.HeatingAndFreshCtrBtnFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.TVSTBRemoteKeyFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.sylarex.newthinker.R;

/**
 * TV、机顶盒、空调、风扇等遥控按键界面
 */
@SuppressWarnings("ConstantConditions")
public class TVAndSTBRemoteKey extends BaseActivity {

    private FanBoxRemoteKeyFrg fanBoxFrg;
    private CustomRemoteFrg customRemoteFrg;
    private AcPanelRemoteKeyFrg acPanelFrg;
    private HeatingAndFreshCtrBtnFrg heatingFrg;
    private CenterAirRemoteKeyFrg centerAirFrg;

    private CommonToolbar toolbar;
    
    @Override
    public void initView() {
        LinearLayout mBaseLayout = findViewById(R.id.base_layout);
        toolbar = findViewById(R.id.title);
        toolbar.setRightTextVisible(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each main type has its own nested switch. The nested switch turns mSubType into an enum
        // by ordinal through values(), so mSubType must be a valid index for that enum, or
        // values()[...] throws ArrayIndexOutOfBoundsException.
        switch (GlobalData.editHost.mMainType) {
            case AIR_CON:
                // Only the AC subtype gets the central-air fragment; every other air-con subtype
                // falls to the heating/fresh-air fragment. At most one of centerAirFrg and
                // heatingFrg is ever non-null, and onMyReceive relies on that.
                switch (AirConSubType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        transaction.replace(R.id.content, centerAirFrg = new CenterAirRemoteKeyFrg(toolbar));
                        break;
                    default:
                        transaction.replace(R.id.content, heatingFrg = new HeatingAndFreshCtrBtnFrg(toolbar));
                        break;
                }
                break;
            case CUSTOM:
                // These nine custom subtypes share the fan-box key fragment. Any other custom
                // subtype gets the generic custom remote, which also receives this activity.
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                    case STB:
                    case AC:
                    case FAN:
                    case IPTV:
                    case SOUNDBOX:
                    case AC_FAN:
                    case PROJECTOR:
                    case AIR_PURIFIER:
                        transaction.replace(R.id.content, fanBoxFrg = new FanBoxRemoteKeyFrg(toolbar));
                        break;
                    default:
                        transaction.replace(R.id.content, customRemoteFrg = new CustomRemoteFrg(this, toolbar));
                        break;
                }
                break;
            case DATABASE:
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                    case STB:
                    case IPTV:
                        // The TV/STB fragment is not stored in a field, so onMyReceive never
                        // forwards anything to it.
                        transaction.replace(R.id.content, new TVSTBRemoteKeyFrg(toolbar));
                        break;
                    case AC:
                        transaction.replace(R.id.content, new AirRemoteKeyFrg(toolbar));
                        break;
                    // Other database subtypes add no fragment, so the committed transaction is
                    // empty and the content area stays blank.
                    default:
                        break;
                }
                break;
            case SLAVE:
                //面板
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType)) {
                    case AIR_CON_PANEL:
                        transaction.replace(R.id.content, acPanelFrg = new AcPanelRemoteKeyFrg(toolbar));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Commits in every branch, including the empty ones where nothing was replaced.
        transaction.commit();
    }

    /**
     * Holds the last value from the "isNumKeyOrCustomLearning" broadcast, and false if that
     * broadcast omitted the extra. While it is true, the key-list and study-response actions are
     * ignored.
     */
    private boolean numKeyOrCustomLearning = false;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493581);

        //注册广播
        IntentFilter filter = new IntentFilter();
        // Each action added here must have a matching case in onMyReceive, or it falls to the
        // default and is ignored.
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("deviceInfoChange");

        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("keyInfoChanged");
        filter.addAction("onThinkerStudyResponse");
        filter.addAction("isNumKeyOrCustomLearning");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // For air-con devices, this dismisses the loading message shown on
                // "deviceStateCtrlOk" and reloads whichever air-con fragment exists. For an
                // air-con panel (a SLAVE device), it only refreshes the panel state.
                if (GlobalData.editHost.mMainType == DeviceMainType.AIR_CON) {
                    SimpleHUD.dismiss();
                    if (heatingFrg != null) {
                        heatingFrg.initData();
                    } else if (centerAirFrg != null) {
                        centerAirFrg.initData();
                    }
                } else if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE
                        && GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {
                    if (acPanelFrg != null) {
                        acPanelFrg.refreshState();
                    }
                }
                break;
            case "isNumKeyOrCustomLearning":
                // The flag is replaced by each broadcast, not accumulated, so a later broadcast
                // with false re-enables the key-list handling below.
                numKeyOrCustomLearning = intent.getBooleanExtra("isNumKeyOrCustomLearning", false);
                break;
            case "onThinkerStudyResponse":
                // Returning here has the same effect as break, since nothing follows the switch.
                if (numKeyOrCustomLearning) {
                    return;
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.forwardIntent(intent);
                }
                break;
            case "keyInfoChanged":
                if (numKeyOrCustomLearning) {
                    return;
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.refreshKeyList();
                }
                break;
            case "thinkerKeyGetOk":
                if (numKeyOrCustomLearning) {
                    return;
                }
                if (customRemoteFrg != null) {
                    // The key list requested after "thinkerKeySetOk" comes back through this
                    // action, closing the save-then-reload cycle for the custom remote.
                    customRemoteFrg.loadKeys(null);
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.refreshKeyList();
                }
                break;
            case "thinkerKeySetOk":
                if (numKeyOrCustomLearning) {
                    return;
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.refreshKeyList();
                }
                // For the custom remote, a successful key set dismisses the loading message and
                // shows a toast. It then asks rcHandle for the key list of the current home and
                // device, whose reply arrives as "thinkerKeyGetOk".
                if (customRemoteFrg != null) {
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, 2131757092);
                    GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
                break;
            case "deviceInfoChange":
                // If the device was deleted, the screen closes, since editHost no longer has a
                // device to control. Otherwise the title is refreshed from editHost's name.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;

            case "deviceStateCtrlOk":
                // The loading message shown here for air-con devices stays up until
                // "thinkerSubStateOk" dismisses it.
                if (GlobalData.editHost.mMainType == DeviceMainType.AIR_CON) {
                    SimpleHUD.showLoadingMessage(context, getString(2131757243), true);
                }
                break;
            default:
                break;
        }
    }

}
