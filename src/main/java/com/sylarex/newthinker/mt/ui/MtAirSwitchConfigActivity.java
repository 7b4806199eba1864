/*
 * Lets the user choose wireless or wired setup for the air switch. The device type arrives as an
 * AddDevType ordinal in the "devType" extra and is forwarded unchanged as "DEV_TYPE" to the chosen
 * setup activity. That activity is started for result with request code 1101, and when it reports
 * RESULT_OK this screen closes too.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.newthinker.mt.ui.wireless.MtWirelessConfigReadyActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class MtAirSwitchConfigActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private LinearLayout wirelessLayout;
    private LinearLayout wiredLayout;
    private AddDevType devType;

    @Override
    public void initView() {
        // The extra must be a valid AddDevType ordinal; when it is absent it defaults to 0, the
        // first constant.
        int index = this.getIntent().getIntExtra("devType", 0);
        devType = AddDevType.values()[index];
        toolbar = findViewById(R.id.title);
        wirelessLayout = findViewById(R.id.ll_wireless_config);
        wiredLayout = findViewById(R.id.ll_wired_config);
        wirelessLayout.setOnClickListener(this);
        wiredLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open so the user can
        // pick the other method.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mt_air_switch_config);
        initImmersionBar();
        initView();
        // initView must run before initTitleBar because it is what assigns toolbar.
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f);
        mImmersionBar.statusBarColor(R.color.status_white_bg);
        mImmersionBar.init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_wireless_config:
                Intent intent = new Intent(context, MtWirelessConfigReadyActivity.class);
                intent.putExtra("DEV_TYPE", devType.ordinal());
                startActivityForResult(intent, 1101);
                break;
            case R.id.ll_wired_config:
                intent = new Intent(context, MtWiredConfigActivity.class);
                intent.putExtra("DEV_TYPE", devType.ordinal());
                startActivityForResult(intent, 1101);
                break;
        }
    }
}
