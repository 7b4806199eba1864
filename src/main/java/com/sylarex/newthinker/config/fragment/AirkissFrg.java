/*
 * Sends the phone's Wi-Fi name and password to a device over Espressif's EspTouch and then watches
 * for the device on the network. refreshWifiInfo fills in the current SSID and asks the user to
 * turn on location or to leave a 5 GHz network. Pressing the confirm button runs EsptouchTask in
 * the background and shows a HUD with a 60-second countdown. On success, the device's reported IP
 * is packed into an int, IP discovery starts in the current home, an "EspConfigDone" local
 * broadcast goes out and a 100-second countdown replaces the first one. showConfigResult shows the
 * final dialog, whose button sends the pager back to page 0, and pendingConfig makes onResume
 * refresh the Wi-Fi info after the user returns from settings.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.WifiHelper;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.net.InetAddress;
import java.util.List;

/**
 * AirKiss配置
 */
@SuppressLint("ValidFragment")
public class AirkissFrg extends BaseFragment {

    /**
     * Set by the constructor; showConfigResult replaces it with the page's actual parent before it
     * is used.
     */
    private ViewPager viewPager;
    private AddDevType devType;

    /***
     * 返回页面时是否需要刷新WiFi信息
     */
    private boolean pendingConfig = false;

    private EditText passwordEdit;
    private EditText ssidEdit;
    private WifiHelper wifiHelper;
    private String ssid;
    private BaseActivity hostActivity;

    //创建一个等待60s的倒计时
    private CountDownTimer shortCountdown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(2131756442) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
        }
    };

    //创建一个等待100s的倒计时
    private CountDownTimer longCountdown = new CountDownTimer(100000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(2131756332) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            showConfigResult(true);
        }
    };


    /**
     * devType is kept in the arguments, so the fragment the system re-creates through the
     * no-argument constructor has it too.
     */
    public AirkissFrg(CommonViewPager viewPager, AddDevType devType) {
        this.viewPager = viewPager;
        Bundle args = new Bundle();
        args.putInt("devType", devType.ordinal());
        setArguments(args);
    }

    public AirkissFrg() {

    }

    public AirkissFrg(CommonViewPager viewPager, AddDevType devType, Runnable timeoutTask) {
        this(viewPager, devType);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void bindView(View view) {
        // devType comes back from the ordinal the constructor put into the arguments.
        devType = AddDevType.values()[getArguments().getInt("devType")];
        passwordEdit = (EditText) view.findViewById(2131298306);
        ssidEdit = (EditText) view.findViewById(2131296860);
        TextView wifi_permission = (TextView) view.findViewById(2131296706);
        TextView permission_guide = (TextView) view.findViewById(2131296663);
        wifi_permission.setOnClickListener(this);
        permission_guide.setOnClickListener(this);
        permission_guide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        permission_guide.getPaint().setAntiAlias(true);
        view.findViewById(2131296808).setOnClickListener(this);
        // SimpleHUD keeps this listener in a static field, so dismissing the HUD stops the
        // 60-second countdown. onDestroy sets it back to null.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {
            @Override
            public void dialogDismissListener(DialogInterface dialogInterface) {
                Log.e("AirKiss", " stopConfig");
                shortCountdown.cancel();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AirkissFrg", "onResume: ");
        // The flag is cleared first, so the Wi-Fi info is refreshed once per return from settings
        // or the permission guide.
        if (pendingConfig) {
            pendingConfig = false;
            refreshWifiInfo();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // hostActivity is captured here so that EsptouchTask and showConfigResult can check
        // isFinishing and show dialogs.
        hostActivity = (BaseActivity) activity;
        return inflater.inflate(2131493095, null);
    }


    /**
     * Called by other pages before they show this one, and by onResume. Android reports a UTF-8
     * SSID in double quotes, so a name such as "HomeNet" with its quotes becomes HomeNet in ssid
     * and in the text field.
     */
    public void refreshWifiInfo() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String name = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        Log.e("AirkissFrg", " hidenSsid:" + wifiInfo.getHiddenSSID() + " name1:::::::::::::::::::::::::::" + bssid);
        //如果为双引号
        if (name.substring(0, 1).equals("\"") && name.substring(name.length() - 1).equals("\"")) {
            ssid = name.substring(1, name.length() - 1);
        } else {
            ssid = name;
        }
        ssidEdit.setText(ssid);
        ssidEdit.setSelection(ssid.length());
        // The location check comes first; the 5 GHz check runs only when location is on. Either
        // dialog's confirm button opens the matching settings screen and sets pendingConfig, so
        // onResume reads the network again.
        if (!NetWortUtil.isLocationEnabled(activity)) {
            DialogUtils.showAlertDialog(activity,
                    activity.getString(2131756777),
                    activity.getString(2131756776),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            pendingConfig = true;
                        }
                    }, null, true, 2131756560, 2131755178);
        } else {
            if (NetWortUtil.is5GHzWifi(wifiManager)) {
                DialogUtils.showAlertDialog(activity,
                        activity.getString(2131755741),
                        activity.getString(2131755740),
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                                pendingConfig = true;
                            }
                        }, null, true, 2131756560, 2131755178);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled and the static HUD listener is cleared, so neither a tick nor
        // a dismissal reaches this destroyed fragment.
        shortCountdown.cancel();
        longCountdown.cancel();
        SimpleHUD.dialogDismissListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296706:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                pendingConfig = true;
                break;
            case 2131296663:
                startActivity(new Intent(activity, PermissionGuideActivity.class));
                pendingConfig = true;
                break;
            case 2131296808:
                Log.e("AirkissFrg", "onClick: devType  = " +devType.name());
                // With no SSID read yet, the button does nothing and no task or countdown starts.
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                String apSsid = ssid;
                String apPassword = passwordEdit.getText().toString();
                // The WifiHelper is created on the first confirm press and reused after that.
                if (wifiHelper == null) {
                    wifiHelper = new WifiHelper(activity);
                }
                String bssid = wifiHelper.getBssid();
                // Parameter order matters: doInBackground reads index 0 as the SSID, 1 as the
                // BSSID, 2 as the password and 4 as the result count. "1" asks for one result, and
                // index 3 is never read.
                new EsptouchTask().execute(apSsid, bssid, apPassword, "NO", "1");

                SimpleHUD.showLoadingMessage(hostActivity, getResources().getString(2131757276), true, false);
                shortCountdown.start();
                break;
        }
    }


    /**
     * 执行Espressif配置任务
     */
    private class EsptouchTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        /**
         * Holds the Espressif task instance, which is a different class from this AsyncTask
         * despite the shared short name.
         */
        private IEsptouchTask esptouch;

        //记录设备返回的IP地址 用来进行设备查询
        private int deviceIp = 0;

        private final Object lock = new Object();


        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount = 0;
            // The task object is built under the lock, but executeForResults runs after the lock
            // is released.
            synchronized (lock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[4];
                taskResultCount = Integer.parseInt(taskResultCountStr);
                esptouch = new com.espressif.iot.esptouch.EsptouchTask(apSsid, apBssid, apPassword, activity);
            }
            // Runs on the AsyncTask worker thread, and its list is handed to onPostExecute on the
            // main thread.
            return esptouch.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            Log.e("onPostExecute", "onPostExecute: ");
            // Whether the run was cancelled or succeeded is decided by the first result alone. A
            // cancelled run shows nothing, and the HUD and the 60-second countdown are left as
            // they are.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    int count = 0;
                    // at most maxDisplayCount results are read
                    final int maxDisplayCount = 5;
                    for (IEsptouchResult resultInList : result) {
                        count++;
                        InetAddress address = resultInList.getInetAddress();
                        int a = 0xFF & (address.getAddress()[0]);
                        int b = (0xFF & (address.getAddress()[1])) << 8;
                        int c = (0xFF & (address.getAddress()[2])) << 16;
                        int d = (0xFF & (address.getAddress()[3])) << 24;
                        deviceIp = a | b | c | d;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }

                    // Once the host is closing, no discovery, broadcast or new HUD is started.
                    if (hostActivity.isFinishing()) {
                        return;
                    }
                    // Discovery is aimed at the home in GlobalData.currentHome and at the IP
                    // packed above.
                    GlobalData.soLib.deviceHandle.startDiscoverDeviceIp(GlobalData.currentHome.mHomeId, deviceIp);
                    //发送消息
                    Intent configOk = new Intent("EspConfigDone");
                    LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(configOk);
                    // The 60-second HUD and timer are replaced by a new HUD and the 100-second
                    // timer, which ends in showConfigResult(true).
                    SimpleHUD.dismiss();
                    shortCountdown.cancel();
                    SimpleHUD.showLoadingMessage(hostActivity, getResources().getString(2131757276), true, false);

                    longCountdown.start();
                } else {
                    Log.e("AirkissFrg", "onPostExecute: ESP配置失败");
                    showConfigResult(false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }


    /**
     * Called with true when the 100-second timer runs out and with false when EspTouch fails; each
     * path cancels the timer that was running for it.
     */
    private void showConfigResult(boolean success) {
        SimpleHUD.dismiss();
        if (success) {
            longCountdown.cancel();
        } else {
            shortCountdown.cancel();
        }
        if (hostActivity.isFinishing()) {
            return;
        }
        DialogUtils.showAlertDialog(hostActivity,
                success ? hostActivity.getResources().getString(2131756154)
                        : hostActivity.getResources().getString(2131756147),
                hostActivity.getString(2131757534),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        super.onClick(dialogInterface, i);
                        // The page sits in its host's pager, which a re-created fragment gets
                        // from there.
                        viewPager = (ViewPager) rootView.getParent();
                        // Page 0 is the first guide page, so the user starts the flow again.
                        viewPager.setCurrentItem(0);
                    }
                }, null, false, 2131756158, 2131756044);
    }
}
