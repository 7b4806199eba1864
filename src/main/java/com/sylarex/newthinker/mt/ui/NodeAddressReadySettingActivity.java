/*
 * Starts a node scan for GlobalData.editHost.mCamUID in initView and ends it in finish(), so the
 * scan lasts as long as this screen is open. The start button opens the auto-setting screen under
 * request code 10, and an OK result from it closes this screen too.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

/**
 * 无线连接配置中，配置节点地址准备页面
 */
public class NodeAddressReadySettingActivity extends BaseActivity {

    private Button startButton;

    /**
     * Every finish() ends the scan begun in initView, including the one triggered by a completed
     * auto-setting.
     */
    @Override
    public void finish() {
        super.finish();
        GlobalData.soLib.mtHandle.endScanNode(GlobalData.editHost.mCamUID);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);

        // 开启查询节点地址任务
        GlobalData.soLib.mtHandle.beginScanNode(GlobalData.editHost.mCamUID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Auto-setting reported done; closing here ends the scan and returns to the page that
        // opened this screen.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.start_btn) {
            startActivityForResult(new Intent(context, NodeAddressAutoSettingActivity.class), 10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_address_ready_setting);
        initView();
    }
}
