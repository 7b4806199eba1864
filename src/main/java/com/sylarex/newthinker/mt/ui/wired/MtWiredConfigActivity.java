/*
 * Waits for a wired air switch to answer discovery, then hands it to the confirmation dialog.
 * Every onResume sends a discovery request while Wi-Fi is active, so coming back from the system
 * Wi-Fi settings (opened by the button) repeats discovery. The first "onDiscoverMTSResp" opens the
 * dialog for request 1101 with that reply's extras. Later replies are ignored. A RESULT_OK from
 * the dialog, or "CameraAddOk", finishes with RESULT_OK.
 */
package com.sylarex.newthinker.mt.ui.wired;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

public class MtWiredConfigActivity extends BaseActivity {

    private Button wifiSettingsButton;
    /**
     * Never reset, so each instance of this screen opens the dialog at most once.
     */
    private boolean bindStarted = false;

    private void openDiscoverDialog(Bundle extras) {
        Intent intent = new Intent(context, DiscoverMtAirSwitchDialogAty.class);
        // The discovery reply's extras are forwarded as-is; the dialog reads its "Mac" from them.
        intent.putExtras(extras);
        startActivityForResult(intent, 1101);
        overridePendingTransition(R.anim.activity_up, R.anim.activity_hold);
    }

    @Override
    public void initView() {
        // The extra is an AddDevType ordinal. It defaults to 0, the first constant, and a value
        // outside the enum's range throws.
        AddDevType devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        ImageView iconImage = (ImageView) findViewById(R.id.image_logo);
        TextView titleText = (TextView) findViewById(R.id.tv_log_type);
        TextView tipText = (TextView) findViewById(R.id.textView3);

        wifiSettingsButton = (Button) findViewById(R.id.submitBtn);
        wifiSettingsButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1101 matches the one used by openDiscoverDialog.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submitBtn) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView runs its findViewById calls.
        setContentView(R.layout.aty_mt_wired_config);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("CameraAddOk");
        // Registered before initView so that discovery replies to the onResume request are
        // delivered here.
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDiscoverMTSResp":
                if (!bindStarted) {
                    bindStarted = true;
                    openDiscoverDialog(intent.getExtras());
                }
                break;
            case "CameraAddOk":
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (NetWortUtil.isWifiActive(context)) {
            // 自动发现
            GlobalData.soLib.mtHandle.sendDiscover();
        }
    }
}
