/*
 * Controls a UV disinfection lamp and shows its state. initData reads the cached state from
 * deviceHandle.getGLDeviceStateInfo, shows an offline banner when needed, and picks one of three
 * panels (working, paused, off) from mUvState. While the lamp is working, a self-rescheduling
 * runnable requests a fresh state every 10 s, and the refreshing flag keeps only one poll queued.
 * The two control buttons send plugCtrl, show a loading HUD and arm a 5 s timeout. Control and
 * state broadcasts dismiss the HUD, cancel the timeout and rerun initData, while a failure
 * broadcast shows a toast. onResume also requests the state once.
 */
package com.sylarex.newthinker.uv;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.uv.bottomSheetDialogFragment.DisinFectionLampTimingBottomSheetDialogFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.DonutProgress;
import com.sylarex.newthinker.view.SelectorImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.PlugCtrlState;
import com.google.gson.Gson;
import com.sylarex.newthinker.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * @Description uv设备 交互
 */
public class UVDisinfectionActivity extends BaseActivity {


    //标题
    private CommonToolbar toolbar;
    // 关闭
    private View offlineView;
    // 工作中
    private View onView;
    // 已暂停
    private View pausedView;

    /**
     * Offline banner, shown for OFFLINE or NEED_BIND_AGAIN; configButton inside it opens
     * SocketConfig.
     */
    private LinearLayout offlineLayout;
    private Button configButton;

    // 详情
    private TextView detailText;
    // 定时
    private ImageView timingButton;
    // 度量进度条
    private DonutProgress progressView;
    // 度量进度条数值
    private TextView progressText;
    // 剩余时间
    private TextView remainingText;
    // 图
    private ImageView iconImage;

    // 暂停/关机
    private Button primaryButton;
    // 继续/开机
    private Button secondaryButton;
    private TextView statusText;
    private TextView lastUseText;

    private SelectorImageView timingImage;
    private SelectorImageView recordsImage;
    private SelectorImageView detailImage;

    /**
     * True while a poll runnable is scheduled. initData checks it so repeated ON updates do not
     * queue extra polls.
     */
    private boolean refreshing = false;
    private GlDevStateInfo stateInfo;

    /**
     * Created during construction on the UI thread, so its posted runnables (polling, timeout) run
     * there.
     */
    private Handler handler = new Handler();
    private ErrorMessageTask timeoutTask;

    private void updateLastUseText(GlDevStateInfo mDevStateInfo) {


        if (mDevStateInfo.mUvLastTime == 0) {
            lastUseText.setText(String.format(context.getString(2131756733), context.getString(2131757700)));
            statusText.setText(String.format(context.getString(2131756734), context.getString(2131757069)));
        } else if (mDevStateInfo.mUvLastTime == 1) {
            lastUseText.setText(String.format(context.getString(2131756733), context.getString(2131757700)));
            statusText.setText(String.format(context.getString(2131756734), context.getString(2131757069)));
        }

        // Any value at or below 1 ends here: the last-use line is hidden and statusText is
        // replaced with one fixed string, so the texts set just above do not remain.
        if (mDevStateInfo.mUvLastTime <= 1) {
            lastUseText.setVisibility(View.GONE);
            statusText.setText(2131757700);
        } else {
            lastUseText.setVisibility(View.VISIBLE);
            String timeStr = TimeUtils.formatUnixTimestamp(String.valueOf(mDevStateInfo.mUvLastTime));
            lastUseText.setText(String.format(context.getString(2131756733), timeStr));
            // Minutes since last use. Example: 100 minutes ago gives "1" plus ".5" (since 40 > 30)
            // plus the unit. 90 minutes gives just "1" plus the unit, because 30 is not above 30.
            // Under 60 minutes shows a fixed string, and 1440 or more uses another.
            int used = (int) (((System.currentTimeMillis()) / 1000 - mDevStateInfo.mUvLastTime) / 60);
            StringBuffer statusString = new StringBuffer();
            if (used < 60) {
                statusString.append(context.getString(2131756724));
                statusText.setText(statusString.toString());
            } else if ((used >= 60) && (used < 24 * 60)) {
                statusString.append(used / 60);
                if (used % 60 > 30) {
                    statusString.append(".5");
                }
                statusString.append(context.getString(2131756631));

                statusText.setText(String.format(context.getString(2131756734), statusString.toString()));
            } else {
                statusString.append(context.getString(2131757069));
                statusText.setText(String.format(context.getString(2131756734), statusString.toString()));
            }
        }
    }

    /**
     * The arithmetic treats mUvAllDur as minutes and mUvCurDur as seconds. Example: 30 and 600
     * give 600/1800*100 = 33.33, rounded half-up to 33.3, with (1800-600)/60 = 20 minutes left.
     * Under one remaining minute shows a fixed string, and a zero total shows 100 with 0 minutes.
     */
    private void updateProgress(GlDevStateInfo mDevStateInfo) {

        if (mDevStateInfo.mUvAllDur == 0) {
            progressView.setProgress(100f);
            progressText.setText(String.valueOf(100f));
            remainingText.setText(String.format(Locale.ENGLISH, context.getString(2131756360), 0));
        } else {
            float percent = mDevStateInfo.mUvCurDur / (mDevStateInfo.mUvAllDur * 60f) * 100;
            BigDecimal value = new BigDecimal(percent);
            value = value.setScale(1, BigDecimal.ROUND_HALF_UP);
            float data = value.floatValue();
            progressView.setProgress(data);
            progressText.setText(String.valueOf(data));

            int remainingMinutes = (mDevStateInfo.mUvAllDur * 60 - mDevStateInfo.mUvCurDur) / 60;
            if (remainingMinutes < 1) {
                remainingText.setText(2131756361);
            } else {
                remainingText.setText(String.format(Locale.ENGLISH, context.getString(2131756360), remainingMinutes));
            }
        }
    }

    /**
     * Each run requests the state once and queues the next run, so polling continues every 10 s
     * until stopPolling removes the pending run. The reply arrives as a broadcast that reruns
     * initData.
     */
    private Runnable refResponse = new Runnable() {
        @Override
        public void run() {
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            startPolling();
        }
    };

    /**
     * 开始轮询。
     */
    private void startPolling() {
        // Every call queues one more run, so callers go through the refreshing check to avoid
        // stacking polls.
        handler.postDelayed(refResponse, 10 * 1000);
    }

    /**
     * 停止轮询。
     */
    private void stopPolling() {
        handler.removeCallbacks(refResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493273);

        // Actions dispatched to onMyReceive below; all but the failure and device-change actions
        // lead to a redraw through initData.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugDelayResponse");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);

        // Views must be bound first because initData writes to them right away.
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the queued poll would keep sending state requests after the screen is gone.
        stopPolling();
        refreshing = false;
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void initView() {

        toolbar = findViewById(R.id.title);

        // 初始化超时提示任务（使用 timeoutTask）
        timeoutTask = new ErrorMessageTask(context);

        offlineView = findViewById(2131296267);
        onView = findViewById(2131296262);
        pausedView = (View) findViewById(2131296261);

        offlineLayout = (LinearLayout) findViewById(2131298130);
        configButton = (Button) findViewById(2131298442);
        detailText = findViewById(2131296946);

        timingButton = findViewById(2131297005);
        timingButton.setOnClickListener(this);

        progressView = findViewById(2131298265);
        progressText = findViewById(2131298266);
        iconImage = findViewById(2131297220);
        remainingText = findViewById(2131296987);

        primaryButton = findViewById(2131296665);
        secondaryButton = findViewById(2131297034);
        statusText = findViewById(2131297652);
        lastUseText = findViewById(2131297653);

        timingImage = findViewById(2131299272);
        recordsImage = findViewById(2131298445);
        detailImage = findViewById(2131298016);
        timingImage.setOnClickListener(this);
        recordsImage.setOnClickListener(this);
        detailImage.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        configButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        timingImage.setImageResource(2131233507);
        recordsImage.setImageResource(2131233503);
        detailImage.setImageResource(2131233504);
        timingButton.setImageResource(2131233505);
        iconImage.setImageResource(2131233501);
    }

    public void initData() {
        // With no device selected, the layout stays as inflated and no poll starts.
        if (GlobalData.editHost == null) {
            return;
        }

        toolbar.setMainTitle(GlobalData.editHost.mName);


        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost
                .mDeviceId);
        DevConnectState devConnectState = stateInfo.mState;
        if (devConnectState == DevConnectState.OFFLINE || devConnectState == DevConnectState.NEED_BIND_AGAIN) {
            offlineLayout.setVisibility(View.VISIBLE);
            // Only the home admin sees the reconfigure button.
            if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                configButton.setVisibility(View.VISIBLE);
            } else {
                configButton.setVisibility(View.GONE);
            }
        } else {
            offlineLayout.setVisibility(View.GONE);
        }
        Log.e("UVDisinfectionActivity", "setUVDisinfectionOffViews: stateInfo = " + new Gson().toJson(stateInfo));
        // ON starts polling unless it is already running, while PAUSE and every other state stop
        // it. PAUSE shows only its panel and does not update progress or last-use text.
        switch (stateInfo.mUvState) {
            case ON:
                if (!refreshing) {
                    startPolling();
                }
                refreshing = true;
                onView.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                pausedView.setVisibility(View.GONE);
                updateProgress(stateInfo);
                updateLastUseText(stateInfo);
                break;
            case PAUSE:
                if (refreshing) {
                    stopPolling();
                }
                refreshing = false;
                onView.setVisibility(View.GONE);
                offlineView.setVisibility(View.GONE);
                pausedView.setVisibility(View.VISIBLE);
                break;
            default:
                if (refreshing) {
                    stopPolling();
                }
                refreshing = false;
                onView.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                pausedView.setVisibility(View.GONE);
                updateLastUseText(stateInfo);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("UVDisinfectionActivity", "onResume: ");
        // 每次进入 Activity 时，获取一次设备状态
        if (GlobalData.editHost != null) {
            // One-shot request; its broadcast reply runs initData, which may then start polling.
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost
                    .mDeviceId);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids match the views registered in initView: timingButton opens the timing sheet,
        // recordsImage the history, and timingImage the timing list. primaryButton and
        // secondaryButton send control, detailImage and detailText open details, and configButton
        // opens reconfiguration.
        switch (v.getId()) {
            case 2131297005:
                DisinFectionLampTimingBottomSheetDialogFragment disTimingFragment = new DisinFectionLampTimingBottomSheetDialogFragment();
                disTimingFragment.show(context);
                break;
            case 2131298445:
                startActivity(new Intent(context, UVDeviceRecordsActivity.class));
                break;
            case 2131299272:
                startActivity(new Intent(context, UVTimingListActivity.class));
                break;
            case 2131296665:
            case 2131297034:
                // Both buttons send the same control state, with only the first flag set.
                PlugCtrlState ctrlState = new PlugCtrlState(true, false, false, false, false, false, false, false);
                GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrlState);
                SimpleHUD.showLoadingMessage(context, context.getString(2131757093), true);
                handler.postDelayed(timeoutTask, 5 * 1000L);
                break;
            case 2131298016:
            case 2131296946:
                startActivity(new Intent(context, UVDisinfectionlampDetailActivity.class));
                break;
            case 2131298442:
                Intent intentConfig = new Intent();
                intentConfig.setClass(context, SocketConfig.class);
                // The device type is passed as the enum's ordinal, so reordering AddDevType
                // changes the value received.
                intentConfig.putExtra("devType", AddDevType.UVDisinfection.ordinal());
                context.startActivity(intentConfig);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("UVDisinfectionActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onPlugDelayResponse":
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                // Dismiss the HUD and cancel the timeout before redrawing, so the error task
                // cannot fire after a successful reply.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                initData();
                break;
            case "deviceStateCtrlFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, 2131757090);
                break;
            case "deviceInfoChange":
                // A deletion closes the screen; otherwise only the title is refreshed from
                // GlobalData.editHost.
                boolean isDelete = intent.getBooleanExtra("isDevDel", false);
                if (isDelete) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("UVDisinfectionActivity", "onPause: ");
    }

}
