/*
 * Shows the gas help screen and hides the remove-valve button when GlobalData.editHost has main
 * type SLAVE.
 */
package com.sylarex.newthinker.gogas;

import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceMainType;

public class GasHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gas_help);
        // Called after setContentView, so the button lookup in initView finds the view.
        initView();
    }

    @Override
    public void initView() {
        if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE) {
            findViewById(R.id.removeValveButton).setVisibility(View.GONE);
        }
    }
}
