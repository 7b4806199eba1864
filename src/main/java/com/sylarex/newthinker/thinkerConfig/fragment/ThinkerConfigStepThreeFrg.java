/*
 * Runs the final stage of Thinker setup in two phases. It listens for discovery broadcasts and
 * sends the router SSID and password to the first Thinker-family device it finds. It then moves
 * the phone onto that router, finds the same device again by MD5, and routes to success, update or
 * binding screens by the device's discovery state. The wifiSwitched flag selects the phase,
 * targetMd5 links the two phases, and discoveryStopped turns late broadcasts into no-ops. onStart
 * starts discovery, a dot-animation thread and a three-minute timeout; onPause cancels the timeout
 * and stops the thread; onDestroy drops all pending handler work.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.thinkerConfig.WiFiSwitchActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TextFilterUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WifiAutoConnectManager;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.sylarex.newthinker.R;

public class ThinkerConfigStepThreeFrg extends BaseFragment {

    /**
     * Loop condition for the dot thread; onPause clears it so the thread exits after its current
     * one-second sleep.
     */
    private boolean running = true;
    /**
     * False during phase one, when router info is pushed to the device. It becomes true once the
     * phone is on the target router, and the broadcast handler then matches devices by targetMd5.
     * It is set either by the 10-second connection check or by the 1010 activity result.
     */
    private boolean wifiSwitched = false;

    private TextView statusText;
    private ImageView icon;
    private int deviceType;
    private String ssid = "", password = "";
    /**
     * Created on the main thread, so the dot updates and every posted runnable (timeout, Wi-Fi
     * check, delayed bind) run there. Each message's obj is a dot string from the dot thread. The
     * isAttached check skips setText once the fragment is detached, because getString needs an
     * attached fragment.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("handleMessage", "msg.obj.toString() = " + msg.obj.toString());
            if (isAttached()) {
                statusText.setText(getString(R.string.text_connect_device_tip) + msg.obj.toString());
            }
        }
    };

    /**
     * Static, so the thread reference and the dot counter are shared by every instance of this
     * fragment, and dotCount keeps its position across restarts of the animation.
     */
    private static Thread dotThread;
    private static int dotCount;
    private Runnable timeoutRunnable;
    private boolean discoveryStopped = false;  // 标记搜索是否已停止
    private String targetMd5 = "";  // 目标设备MD5，用于兼容处理回调复用

    private boolean isAttached() {
        return isAdded();
    }

    /**
     * WifiInfo.getSSID reports the name wrapped in double quotes when it decodes as UTF-8, so the
     * quotes are stripped before comparing. For example, "Home" with quotes becomes Home and then
     * matches a targetSsid of Home. The hidden-SSID flag is only logged.
     */
    private boolean isConnectedTo(String targetSsid) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentSsid = wifiInfo.getSSID();
        boolean hiden = wifiInfo.getHiddenSSID();
        Log.e("ThinkerConfigStepThreeF", " hidenSsid:" + hiden);
        if (currentSsid.substring(0, 1).equals("\"") && currentSsid.substring(currentSsid.length() - 1).equals("\"")) {
            currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
        }
        return TextUtils.equals(currentSsid, targetSsid);
    }

    /**
     * Arms a 3*60*1000 = 180000 ms timeout on uiHandler. When it fires, discovery is stopped
     * first. Then, only if the activity is still alive, a dialog appears whose positive button
     * marks discovery stopped and finishes the activity. onStart calls this on every start and
     * onPause removes it, so each pause restarts the full window.
     */
    private void scheduleTimeout() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
				DialogUtils.showMessageDialog(getContext(),getActivity().getResources().getString(R.string.text_bind_time_out),
						new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // 停止后续的设备处理
                                discoveryStopped = true;
                                getActivity().finish();
                            }
                        }, null, false, R.string.yes, R.string.cancel);
            }
        };
        uiHandler.postDelayed(timeoutRunnable, 3 * 60 * 1000);
    }

    @Override
    public void initData() {
        // Expects the arguments SSID, PWD and devType. The SSID and password are the target
        // router's credentials: they are sent to the device and also used to join the phone to
        // that router.
        Bundle bundle = getArguments();
        ssid = bundle.getString("SSID");
        password = bundle.getString("PWD");
        deviceType = bundle.getInt("devType");

        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("onThinkerSetRouterInfoResponse");
        // Only these two actions reach onBroadcastReceived, and the router-info response is only
        // logged.
        registerReceiver(filter);

        // devType is used as an AddDevType ordinal; types other than Thinker and ThinkerPro keep
        // the layout's default icon.
        switch (AddDevType.values()[deviceType]) {
            case Thinker:
                icon.setImageResource(R.mipmap.ic_330_3);
                break;
            case ThinkerPro:
                icon.setImageResource(R.mipmap.ic_431_2);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void bindView(View view) {
        statusText = view.findViewById(R.id.link_status_text);
        icon = view.findViewById(R.id.icon);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_thinker_config_three, null);
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        switch (intent.getAction()) {
            case "onThinkerSetRouterInfoResponse":
                Log.e("ThinkerConfigStepThreeF", "onMyReceive: onThinkerSetRouterInfoResponse");
                break;
            case "deviceDiscoverNewResp":
                // 搜索已停止，直接返回
                if (discoveryStopped) {
                    return;
                }
                Log.e("ThinkerConfigStepThreeF", "onMyReceive: deviceDiscoverNewResp");
                Bundle bundle = intent.getExtras();
                DiscoverDeviceInfo deviceInfo = (DiscoverDeviceInfo) bundle.getSerializable("discoverDeviceInfo");
                // Only the three Thinker subtypes of this main type are handled; any other
                // discovered device falls through and is ignored.
                if (deviceInfo.getMainType() == DeviceMainType.SYLAREX) {
                    switch (deviceInfo.getSylarexType()) {
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_485:
                            if (!wifiSwitched) {
                                // wifiSwitched 为 false 表示首次配置
                                Log.e("ThinkerConfigStepThreeF", "onMyReceive: 发现要配置的思想者 = " + deviceInfo.getName() + " md5 = " + deviceInfo.mMD5);
                                // 记录首次配置设备的MD5，用于兼容处理
                                discoveryStopped = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                // The first matching device wins. Discovery is stopped and its MD5
                                // saved, so after the phone changes network, phase two accepts
                                // only this same device.
                                targetMd5 = deviceInfo.mMD5;
                                // The value is itself a quoted string. For ssid Home and key abc
                                // it reads
                                // "{\"action\":\"SettingWan\",\"proto\":\"sta\",\"ssid\":\"Home\",\"key\":\"abc\"}",
                                // outer quotes and backslashes included. Both values pass through
                                // TextFilterUtils.escapeQuotedJsonValue before they are inserted.
                                String thinkerParam = String.format("\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\"%s\\\",\\\"key\\\":\\\"%s\\\"}\"", TextFilterUtils.escapeQuotedJsonValue(ssid), TextFilterUtils.escapeQuotedJsonValue(password));
                                Log.e("ThinkerConfigStepThreeF", "onMyReceive: routerInfo = " + thinkerParam);
                                GlobalData.soLib.deviceHandle.setThinkerRouterInfo(deviceInfo, thinkerParam);
                                // After the credentials are sent, the phone joins the same router
                                // so it can discover the device again on that network; the cipher
                                // type is looked up for that SSID.
                                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                WifiAutoConnectManager wifiAutoConnectManager = new WifiAutoConnectManager(wifiManager);
                                wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.getCipherType(activity,ssid));
                                // Gives the connection 10 seconds. If the phone is then on the
                                // target SSID, phase two begins at once. Otherwise
                                // WiFiSwitchActivity opens, and its result with request code 1010
                                // begins phase two in onActivityResult.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 判断是否已连接到指定WiFi
                                        if (isConnectedTo(ssid)) {
                                            wifiSwitched = true;
                                            GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                                            // 重置搜索停止标记
                                            discoveryStopped = false;
                                        } else {
                                            Intent wifiSwitchIntent = new Intent(activity, WiFiSwitchActivity.class);
                                            wifiSwitchIntent.putExtra("SSID", ssid);
                                            startActivityForResult(wifiSwitchIntent, 1010);
                                        }
                                    }
                                }, 10000);
                            } else {
                                // wifiSwitched 为 true 表示已经首次配置完成，现在连接到最终路由，需要重新发现设备
                                // 只处理与首次配置设备相同MD5的设备
                                if (!TextUtils.equals(deviceInfo.mMD5, targetMd5)) {
                                    return;
                                }
                                // 保存 deviceDiscoverNewResp 返回的 discoverDeviceInfo 供后续流程复用
                                GlobalData.editDiscDevInfo = deviceInfo;
                                Log.e("ThinkerConfigStepThreeF", "onMyReceive: 新旧兼容处理" + deviceInfo.mDiscoverEnum.name() + " ;  md5 = " + deviceInfo.mMD5);
                                // The discovery state decides the outcome. Every branch that ends
                                // the flow also removes the timeout, so the timeout cannot fire
                                // after the activity finishes.
                                switch (deviceInfo.mDiscoverEnum) {
                                    // The device is already in the current home, so this counts as
                                    // success only during a reconfiguration; in a normal add flow
                                    // it is reported as a failure.
                                    case MY_HOME:
                                        if(GlobalData.isReConfig){
                                            // 重新配网，设备已在当前家庭，无需绑定
                                            ToastUtils.show(activity, R.string.text_config_success);
                                        }else{
                                            ToastUtils.show(activity, R.string.text_config_fail);
                                        }
                                        uiHandler.removeCallbacks(timeoutRunnable); // 移除超时
                                        activity.finish();
                                        break;
                                    case OTHER_HOME:
                                        ToastUtils.show(activity, R.string.text_device_exist);
                                        uiHandler.removeCallbacks(timeoutRunnable); // 移除超时
                                        activity.finish();
                                        break;
                                    case OLD_NEED_UPDATE:
                                        // 旧设备需要固件升级
                                        discoveryStopped = true;
                                        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                        uiHandler.removeCallbacks(timeoutRunnable);
                                        startActivity(new Intent(activity, UpdateGoReadyActivity.class));
                                        getActivity().finish();
                                        break;
                                    case OLD_IN_UPDATE:
                                        // 旧设备正在升级中
                                        // 保持继续搜索，等待升级完成
                                        break;
                                    // No action, as with OLD_IN_UPDATE: discovery keeps running
                                    // and the timeout stays armed.
                                    case OLD_NEED_NETWORK_TO_UPDATE:
                                        break;
                                    // Any other state leads to binding. Discovery is stopped first
                                    // so that no further broadcast can start a second bind.
                                    default:
                                        discoveryStopped = true;
                                        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                        uiHandler.removeCallbacks(timeoutRunnable);
										if(GlobalData.isReConfig){
											// 其他默认情况=>直接退出
											getActivity().finish();
											break;
										}
                                        // 延迟 5 秒后进入 DeviceBindActivity 绑定设备
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(new Intent(activity, DeviceBindActivity.class));
                                                getActivity().finish();
                                            }
                                        }, 5000);
                                        break;
                                }
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        running = true;
        // Posts one to four " ." pairs each second. dotCount 0 gives " .", 3 gives " . . . .", and
        // reaching 4 wraps it back to 0. A new thread is created on each onStart; onPause has
        // already told the previous thread to stop.
        dotThread = new Thread() {
            @Override
            public void run() {
                while (running) {
                    if (dotCount >= 4) {
                        dotCount = 0;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= dotCount; i++) {
                        sb.append(" .");
                    }
                    dotCount++;
                    Message msg = uiHandler.obtainMessage();
                    msg.obj = sb.toString();
                    msg.sendToTarget();
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        dotThread.start();
        // 3分钟超时
        Log.e("ThinkerConfigStepThreeF", "initData: 开启发现设备");
        // Cleared before discovery starts so that the first discovery broadcast is handled.
        // While the first-phase Wi-Fi check is still pending, that check restarts discovery.
        if (wifiSwitched || TextUtils.isEmpty(targetMd5)) {
            discoveryStopped = false;
            GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        }
        // Re-armed on every start because onPause removed it.
        scheduleTimeout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from WiFiSwitchActivity, cancel included, begins phase two; resultCode and
        // data are not checked.
        if (requestCode == 1010) {
            wifiSwitched = true;
            GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
            // 重置搜索停止标记
            discoveryStopped = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference does not stop the thread; it exits through running, which onPause
        // has set to false. removeCallbacksAndMessages(null) drops queued dot messages and every
        // pending runnable: the timeout, the Wi-Fi check and the bind launch.
        dotThread = null;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        Log.e("ThinkerConfigStepThreeF", "onPause: ");
        super.onPause();
        // 移除3分钟超时消息
        uiHandler.removeCallbacks(timeoutRunnable);
        // Stops the dot loop; onStart sets it back to true.
        running = false;
    }
}
