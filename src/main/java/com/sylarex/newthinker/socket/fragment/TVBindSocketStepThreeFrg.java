/*
 * Drives the check step of socket binding: the user switches the host device with a remote power
 * key, and the page reads the bound socket's power-use flag to see whether it changed.
 * refreshPowerState reads the plug state through GlobalData.soLib, records it in powerOn and sets
 * the title and button text. verifyBindResult reads the state again. If the flag has flipped, it
 * moves the pager to item 3 and sends an UPDATE of the edited host's sub-device info carrying the
 * socket's mMd5. Back returns the pager to item 1. Home, host and socket data all come from
 * GlobalData.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.PlugCtrlBackInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;

/**
 * Suppressed because of the argument constructor; an instance recreated by the framework has a
 * null pager and bindType 0.
 */
@SuppressLint("ValidFragment")
public class TVBindSocketStepThreeFrg extends BaseFragment {

    private TextView title;
    private ImageView icon;
    private Button backButton, actionButton;
    private CommonViewPager pager;
    private int[] titleResIdsOn = {R.string.hint_bind_socket_faild, R.string.hint_bind_socket_device_come};
    private int[] titleResIdsOff = {R.string.hint_bind_socket_sucess, R.string.hint_bind_socket_device_in};
    private int[] iconResIds = {R.drawable.socket_power_switch_showimg, R.drawable.c_socket_ac_guide};
    private int bindType = 0;
    /**
     * Power-use flag from the last refreshPowerState call, false until then; verifyBindResult
     * compares the new reading against it.
     */
    private boolean powerOn;
    private PlugCtrlBackInfo plugState;

    public TVBindSocketStepThreeFrg() {
    }

    @Override
    protected void bindView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
        backButton = (Button) view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        actionButton = (Button) view.findViewById(R.id.action);
        actionButton.setOnClickListener(this);
        // The first title always comes from the on set, before any plug state has been read.
        title.setText(bindType == 0 ? titleResIdsOn[0] : titleResIdsOn[1]);
        icon.setImageResource(bindType == 0 ? iconResIds[0] : iconResIds[1]);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_bind_socket_step3, null);
    }

    @Override
    public void initData() {

    }

    public void refreshPowerState() {
        // Needs GlobalData.currentHome and GlobalData.bindingSocket to be set before this runs.
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.bindingSocket.mDeviceId);
        powerOn = plugState.mPowerUse;
        if (powerOn) {
            title.setText(bindType == 0 ? titleResIdsOn[0] : titleResIdsOn[1]);
            actionButton.setText(R.string.text_power_off);
        } else {
            title.setText(bindType == 0 ? titleResIdsOff[0] : titleResIdsOff[1]);
            actionButton.setText(R.string.text_power_on);
        }
    }

    public void verifyBindResult() {
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.bindingSocket.mDeviceId);
        // Success means the new reading differs from powerOn. Example: powerOn is true from the
        // last refresh and mPowerUse now reads false, so false == !true holds and the binding is
        // confirmed. If it reads true again, the page is only refreshed and the user can try
        // again.
        if (plugState.mPowerUse == !powerOn) {
            pager.setCurrentItem(3);
            // Rebuilds the host's sub-device record from editHost, attaches the bound socket's
            // mMd5, and sends it as an UPDATE to the host device.
            SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName,
                    new ArrayList<>(), GlobalData.bindingSocket.mMd5, 0);
            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
        } else {
            refreshPowerState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                break;
            case R.id.action:
                // mSubType is used as an ordinal into DatabaseType or CustomType, so it must lie
                // within that enum's range or values()[...] throws.
                switch (GlobalData.editHost.mMainType) {
                    case DATABASE:
                        if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                            // The key code sent is the enum constant's ordinal cast to a byte.
                            GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) DbTvKeyType.TV_POWER.ordinal());
                        } else if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.STB) {
                            GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) DbStbKeyType.STB_WAIT.ordinal());
                        }
                        break;
                    case CUSTOM:
                        // custom remotes send no power key here
                        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.TV) {
                        } else if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.STB) {
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    public TVBindSocketStepThreeFrg(CommonViewPager pager, int bindType) {
        this.pager = pager;
        this.bindType = bindType;
    }
}
