/*
 * Shows a screen with a single button that opens the MtAirSwitchScanConfig activity, and initView
 * must run after setContentView so the button can be found.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.mt.MtAirSwitchScanConfig;

public class AddMtAirSwitchAty extends BaseActivity {
    private Button switchButton;

    @Override
    public void initView() {
        switchButton = (Button) findViewById(R.id.rl_mso_switch);
        switchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_mso_switch:
                startActivity(new Intent(context, MtAirSwitchScanConfig.class));
                // Finishing here removes this screen from the back stack, so backing out of the
                // scan screen skips it.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_mso_gateway);
        initView();
    }

}
