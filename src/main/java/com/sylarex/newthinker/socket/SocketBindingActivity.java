/*
 * Runs a four-page binding flow inside a CommonViewPager, with one step fragment per page, for the
 * TV or set-top box held in GlobalData.editHost. onCreate works out bindType from the host's main
 * and sub type before calling initView, because each fragment receives that int when it is built
 * and keeps the value it had then. Results from a launched activity and the "deviceStateCtrlOk"
 * broadcast are both routed to the step-three fragment.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepFourFrg;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepOneFrg;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepThreeFrg;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepTwoFrg;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.CustomType;
import com.gl.DatabaseType;

import java.util.ArrayList;
import java.util.List;

public class SocketBindingActivity extends BaseActivity {

    public CommonViewPager viewPager;
    /**
     * Page order in the pager follows insertion order, so steps one to four sit at positions 0 to
     * 3.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter pagerAdapter;

    private TVBindSocketStepOneFrg stepOneFrg;
    private TVBindSocketStepTwoFrg stepTwoFrg;
    private TVBindSocketStepThreeFrg stepThreeFrg;
    private TVBindSocketStepFourFrg stepFourFrg;
    /**
     * Set to 0 for TV and 1 for set-top box. It stays 0 when the host is neither, or when its main
     * type is not DATABASE or CUSTOM.
     */
    private int bindType = 0;

    @Override
    public void initView() {
        viewPager = findViewById(R.id.shar_bind_tv_device_viewPager);

        stepOneFrg = new TVBindSocketStepOneFrg(viewPager, bindType);
        fragments.add(stepOneFrg);

        stepTwoFrg = new TVBindSocketStepTwoFrg(viewPager, bindType);
        fragments.add(stepTwoFrg);

        stepThreeFrg = new TVBindSocketStepThreeFrg(viewPager, bindType);
        fragments.add(stepThreeFrg);

        stepFourFrg = new TVBindSocketStepFourFrg(viewPager, bindType);
        fragments.add(stepFourFrg);

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with a non-null GlobalData.bindingSocket is what SocketChooseActivity leaves
        // after a device is confirmed. A pick closed without a selection changes nothing here.
        if (resultCode == RESULT_OK && GlobalData.bindingSocket != null) {
            Log.e("SocketBindingActivity", "onActivityResult: ");
            // Shows position 1, the second step page, then asks the step-three fragment to refresh
            // its power state.
            viewPager.setCurrentItem(1);
            stepThreeFrg.refreshPowerState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tv_bind);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(intentFilter);

        switch (GlobalData.editHost.mMainType) {
            case DATABASE:
                // mSubType is used as an index into DatabaseType.values() here and into
                // CustomType.values() below, so it must be a valid ordinal of the matching enum.
                if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                    bindType = 0;
                } else if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.STB) {
                    bindType = 1;
                }
                break;
            case CUSTOM:
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.TV) {
                    bindType = 0;
                } else if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.STB) {
                    bindType = 1;
                }
                break;
        }
        // initView is called directly here, after bindType is set, so the fragments are built with
        // the final value.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
                // Each confirmation broadcast asks step three to check the bind result.
                stepThreeFrg.verifyBindResult();
                break;
        }
    }
}
