/*
 * Offers to make a just-bound host the control center of the current home. The host MD5 and device
 * type come from the launching intent: the type picks the picture, and the MD5 is written into
 * GlobalData.currentHome before a home update request is sent. A 5-second timeout and loading HUD
 * cover the wait, and the homeSet broadcasts end it. Success refreshes the control center and
 * closes the screen; failure shows a toast and keeps the screen open.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;

public class HomeCenterSetActivity extends BaseActivity {

    private Button backButton;
    private Button updateButton;
    private ImageView centerIcon;
    private ErrorMessageTask timeoutTask;
    /**
     * Replaced in onCreate by the CHOOSED_HOST_MD5 extra, which is null when that extra is absent.
     */
    private String hostMd5 = "";
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_home_center_set);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        hostMd5 = intent.getStringExtra("CHOOSED_HOST_MD5");
        devType = intent.getIntExtra("DEV_TYPE", 0);
        initView();
        timeoutTask = new ErrorMessageTask(context);
    }

    @Override
    public void initView() {
        centerIcon = (ImageView) findViewById(R.id.icon_img);
        backButton = (Button) findViewById(R.id.back_btn);
        updateButton = (Button) findViewById(R.id.set_center_btn);
        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // THINKER, and any type not listed, share the default host picture.
        switch (DeviceUtils.toSylarexType(devType)) {
            case THINKER_MINI:
                centerIcon.setImageResource(R.drawable.center_thinker_mini);
                break;
            case THINKER_PRO:
                centerIcon.setImageResource(R.drawable.center_thinker_pro);
                break;
            case THINKER_MINI_86:
                centerIcon.setImageResource(R.drawable.center_thinker_mini_86);
                break;
            case THINKER_485:
                centerIcon.setImageResource(R.drawable.center_thinker_485);
                break;
            default:
                centerIcon.setImageResource(R.drawable.center_thinker_host);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.set_center_btn:
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_waiting), false, false);
                handler.postDelayed(timeoutTask, (5 * 1000));
                // The new center is set on the shared home object first, because homeSetReq sends
                // that same object with UPDATE.
                GlobalData.currentHome.mCtrlCenter = hostMd5;
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalData.currentHome);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeSetOk":
                // Only success refreshes the control center and finishes. The failure branch
                // leaves the screen open, so the set button can be pressed again.
                DeviceUtils.refreshControlCenter();
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.tip_set_failure);
                break;
        }
    }
}
