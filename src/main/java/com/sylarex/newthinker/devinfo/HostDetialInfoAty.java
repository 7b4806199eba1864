/*
 * Shows the details of the device in GlobalData.editHost by handing almost all work to a
 * DevInfoHelper chosen from the device subtype. Clicks, activity results, broadcasts, resume
 * refreshes and finish are forwarded to that helper. The "deviceHomeSetOk" broadcast is the one
 * exception, handled here: if this device held the home's control center, that is cleared, then
 * "devicedelete" is sent and the screen closes.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.base.DevInfoHelper;
import com.sylarex.newthinker.devinfo.subdevice.SubDevInfoHelper;
import com.sylarex.newthinker.devinfo.subdevice.ThinkerDetailHelper;
import com.sylarex.newthinker.devinfo.subdevice.ThinkerDevInfo;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.ActionFullType;

public class HostDetialInfoAty extends BaseActivity {
    private DevInfoHelper deviceDetail;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void finish() {
        // The helper is finished first, while the activity is still open.
        deviceDetail.finish();
        super.finish();
    }

    @Override
    public void initView() {
        // Mini models get ThinkerDevInfo; the 485, Pro and plain Thinker get ThinkerDetailHelper;
        // every other subtype gets SubDevInfoHelper, which is not given the handler.
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case THINKER_MINI_86:
            case THINKER_MINI:
                deviceDetail = new ThinkerDevInfo(context, GlobalData.editHost, GlobalData.currentHome, handler);
                break;
            case THINKER_485:
            case THINKER_PRO:
            case THINKER:
                Log.e("THINKER_485", "initView: ");
                deviceDetail = new ThinkerDetailHelper(context, GlobalData.editHost, GlobalData.currentHome, handler);
                break;
            default:
                deviceDetail = new SubDevInfoHelper(context, GlobalData.editHost, GlobalData.currentHome);
                break;
        }
        deviceDetail.setListener(this);
        // Each helper names its own broadcasts. When it returns null, nothing is registered here.
        IntentFilter filter = deviceDetail.createIntentFilter();
        if (filter != null) {
            setBroadcastRegister(filter);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.device_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_financial);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only shows the spinner for two seconds; nothing is reloaded here.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deviceDetail.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        deviceDetail.onViewClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_device_detail);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("deviceHomeSetOk")) {
            // The control center is compared with the device md5, ignoring case. Only on a match
            // is it cleared, both in currentHome and in the matching homeInfoList entry, and the
            // change sent with homeSetReq UPDATE.
            if (GlobalData.editHost.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                for (int i = 0; i < GlobalData.homeInfoList.size(); i++) {
                    if (TextUtils.equals(GlobalData.homeInfoList.get(i).mHomeId, GlobalData.currentHome.mHomeId)) {
                        GlobalData.currentHome.mCtrlCenter = "";
                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalData.currentHome);
                        GlobalData.homeInfoList.get(i).mCtrlCenter = "";
                        break;
                    }
                }
                SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
                SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
                // The security widget service is started only when the security widget flag is set.
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false)) {
                    Intent widget_intent = new Intent(context,SecurityService.class);
                    context.startService(widget_intent);
                }
            }
            // Sent whether or not the device was the control center, and then the screen closes.
            sendBroadcast(new Intent("devicedelete"));

            finish();
        } else {
            deviceDetail.handleBroadcast(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including right after onCreate.
        deviceDetail.refreshDeviceState();
    }
}
