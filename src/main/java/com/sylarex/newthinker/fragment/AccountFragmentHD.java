package com.sylarex.newthinker.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.FirmwareUpdateActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.activity.HomeInfoActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.activity.MemberInviteActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetManageActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.phonealarm.PhoneAlarmAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.FingerprintAuth;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Account tab screen: it wires every settings row to onClick, keeps badge counts for pending home
 * invites and firmware upgrades, and mirrors the lock, fingerprint and Wi-Fi download switches
 * into shared preferences so they survive a restart.
 */
public class AccountFragmentHD extends BaseFragment{

    private Switch wifiAutoDownloadSwitch, safeLockSwitch, fingerprintSwitch;
    private TextView usernameText, inviteCountText, upgradeCountText;
    private CommonToolbar toolbar;
    private RelativeLayout inviteMemberLayout, safeLockLayout, fingerprintLayout;

    /**
     * Reused by showInviteDialog and cleared before each show, so position 0 is always the scan
     * option and position 1 the online option that the dialog listener branches on.
     */
    private List<String> dialogOptions = new ArrayList<>();

    //是否需要重新发送获取邀请列表请求
    private boolean needInviteReq = true;

    /**
     * Rebuilds GlobalData.upgradeFirmwareList for the current home and updates the upgrade badge;
     * with no current home it returns before touching the list or the badge. Example: three
     * devices, two of the matching main type, one of them with a current version lower than its
     * latest, gives a list of size 1, badge "1" and NEW_DEV_UPDATE set to true.
     */
    private void getUpgradeList() {
        if (GlobalData.currentHome == null) {
            return;
        }
        // Collects only devices of the one main type below; devices of other types never enter the
        // upgrade list and are never removed from updatingArray here.
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        //只保留 SYLAREX 类型设备
        ArrayList<DeviceInfo> allList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : allList) {
            if (info.mMainType == DeviceMainType.SYLAREX) {
                deviceList.add(info);
            }
        }

        // Cleared before the rebuild so that calling this again does not add the same device
        // twice.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo devInfo : deviceList) {
            // State is read per device from the native handle, keyed by the current home id and
            // the device id.
            GlDevStateInfo state = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, devInfo.mDeviceId);
            // An entry is kept only when the current version compares lower than the latest; it
            // stores both versions for the upgrade screen.
            if (GatherUtil.isVersionLower(state.mCurVer, state.mLatestVer)) {
                UpdataDevInfo upgradeDev = new UpdataDevInfo(devInfo, state.mCurVer, state.mLatestVer);
                GlobalData.upgradeFirmwareList.add(upgradeDev);
            } else {
                //若大于，则表示已经升级完成
                if (GlobalData.updatingArray.get(devInfo.mDeviceId)) {
                    // A device that is no longer behind, yet is still flagged in updatingArray, is
                    // taken to have finished upgrading, so its flag is dropped.
                    GlobalData.updatingArray.delete(devInfo.mDeviceId);
                }
            }
        }
        // NEW_DEV_UPDATE is only ever set to true here; it goes back to false only when the
        // firmware row is tapped in onClick.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            upgradeCountText.setVisibility(View.VISIBLE);
            // The count is turned into a String because TextView.setText(int) would treat the
            // number as a resource id.
            upgradeCountText.setText("" + GlobalData.upgradeFirmwareList.size());
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            upgradeCountText.setVisibility(View.GONE);
        }
        // Sent after the list is rebuilt so the total that listeners receive includes the new
        // upgrade count.
        broadcastTipCount();
    }


    /**
     * Sends the sum of pending invites and pending upgrades as "count" on action
     * "needRefreshTipCount", for example 2 invites plus 3 upgrades gives 5. LocalBroadcastManager
     * delivers it only inside this app process.
     */
    private void broadcastTipCount() {
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Offers two ways to invite a member into GlobalData.editHome, which the caller sets first:
     * scanning a code or inviting online.
     */
    private void showInviteDialog() {
        dialogOptions.clear();
        dialogOptions.add(getResources().getString(R.string.text_invite_scan));
        dialogOptions.add(getResources().getString(R.string.text_invite_online));
        DialogUtils.showItemDialog(activity, dialogOptions, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int item) {
                super.onItemClick(v, item);
                if (item == 0) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    // The scan type travels as the enum ordinal, so reordering ScanType changes
                    // the value the capture screen receives.
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    startActivity(intent);
                } else if (item == 1) {
                    startActivity(new Intent(activity, MemberInviteActivity.class));
                }
            }
        });
    }

    /**
     * The fingerprint row exists only while the safe lock is on, so this must run after
     * safeLockSwitch changes; when shown, its switch is restored from "use_fingerprint_key",
     * defaulting to off.
     */
    private void updateFingerprintView() {
        if (safeLockSwitch.isChecked()) {
            fingerprintLayout.setVisibility(View.VISIBLE);
            fingerprintSwitch.setChecked(SharePrefUtil.getBoolean(activity, "use_fingerprint_key", false));
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Listens for the three results of the fingerprint flow that onBroadcastReceived turns
        // back into the switch state.
        IntentFilter filter = new IntentFilter("OpenFingerprintAuthenticated");
        filter.addAction("CloseFingerprintAuthenticated");
        filter.addAction("SetFingerprintAuthenticatedFail");
        registerReceiver(filter);
    }

    @Override
    protected void bindView(View view) {
        // Finds the views and points every row's click at this fragment's onClick; the switches
        // are wired as well so that their taps reach the same handler.
        toolbar = view.findViewById(R.id.toolbar);
        LinearLayout layoutSetting = view.findViewById(R.id.layout_set);
        LinearLayout layoutNotification = view.findViewById(R.id.layout_notification_list);
        RelativeLayout layoutHome = view.findViewById(R.id.layout_home);
        inviteMemberLayout = view.findViewById(R.id.layout_invite_member);
        safeLockLayout = view.findViewById(R.id.layout_pattern_lock);
        safeLockSwitch = view.findViewById(R.id.is_open_lock);
        wifiAutoDownloadSwitch = view.findViewById(R.id.wifi_auto_download);
        LinearLayout layoutPhoneAlarm = view.findViewById(R.id.layout_phone_alarm);
        RelativeLayout layoutWidgetManage = view.findViewById(R.id.layout_widget_manage);
        RelativeLayout layoutUpdate = view.findViewById(R.id.layout_firmware_update);
        RelativeLayout layoutTutorial = view.findViewById(R.id.layout_tutorial);
        LinearLayout layoutAbout = view.findViewById(R.id.layout_about);
        LinearLayout layoutLogout = view.findViewById(R.id.layout_login_out);
        RelativeLayout layoutFeedback = view.findViewById(R.id.layout_feedback);
        usernameText = view.findViewById(R.id.username);
        inviteCountText = view.findViewById(R.id.invite_count);
        upgradeCountText = view.findViewById(R.id.upgrade_count);
        fingerprintLayout = view.findViewById(R.id.layout_fingerprint_unlock);
        fingerprintSwitch = view.findViewById(R.id.is_open_fingerprint);

        // The username is read once when the view is bound and is not refreshed elsewhere in this
        // class.
        usernameText.setText(GlobalData.soLib.userHandle.getCurUsername());
        safeLockLayout.setOnClickListener(this);
        layoutPhoneAlarm.setOnClickListener(this);
        layoutWidgetManage.setOnClickListener(this);
        layoutNotification.setOnClickListener(this);
        // 设置密码状态
        safeLockSwitch.setChecked(SharePrefUtil.getBoolean(activity, "isopen", false));
        // The lock row starts the change-password flow, so it accepts taps only while the lock is
        // on; onActivityResult keeps this in step with the switch.
        safeLockLayout.setClickable(SharePrefUtil.getBoolean(activity, "isopen", false));
        safeLockSwitch.setOnClickListener(this);
        // 指纹解锁
        fingerprintSwitch.setOnClickListener(this);
        // WiFi下自动下载
        wifiAutoDownloadSwitch.setOnClickListener(this);
        wifiAutoDownloadSwitch.setChecked(SharePrefUtil.getBoolean(activity, "WIFI_AUTO_DOWNLOAD", false));
        layoutSetting.setOnClickListener(this);
        layoutHome.setOnClickListener(this);
        layoutUpdate.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);
        inviteMemberLayout.setOnClickListener(this);
        layoutTutorial.setOnClickListener(this);
        // The history row is not kept in a field because only its click is needed.
        view.findViewById(R.id.history).setOnClickListener(this);

        // Logout, tutorial and phone alarm rows are shown only on a Chinese-language system and
        // hidden otherwise.
        if (SystemUtils.isChineseSystem()) {
            layoutLogout.setVisibility(View.VISIBLE);
            layoutTutorial.setVisibility(View.VISIBLE);
            layoutPhoneAlarm.setVisibility(View.VISIBLE);
        } else {
            layoutLogout.setVisibility(View.GONE);
            layoutTutorial.setVisibility(View.GONE);
            layoutPhoneAlarm.setVisibility(View.GONE);
        }

        // Must follow the setChecked call on safeLockSwitch above, because updateFingerprintView
        // decides from isChecked.
        updateFingerprintView();
        refreshAdminVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needInviteReq) {
            Log.e("AccountFragment", "homeInviteGetReq");
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            getUpgradeList();
            needInviteReq = false;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null root, so the layout_* attributes of the layout's root element are
        // not resolved against a parent here.
        return inflater.inflate(R.layout.fragment_tab_account, null);
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        switch (intent.getAction()) {
            case "OpenFingerprintAuthenticated":
                fingerprintSwitch.setChecked(true);
                break;
            case "CloseFingerprintAuthenticated":
                fingerprintSwitch.setChecked(false);
                break;
            case "SetFingerprintAuthenticatedFail":
                // A Switch has already toggled itself before onClick runs, so a failed open or
                // close flips it back. Example: off, tapped to on, openFingerprint fails, this
                // sets it to off again.
                fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar inset is applied only the first time a view is created for this instance,
        // guarded by the base class flag.
        if (!needsRefresh) {
            needsRefresh = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    /**
     * Can be called before bindView has run, so the badge is updated only once its view exists;
     * the tip broadcast is sent in either case.
     */
    public void refreshInviteCount() {
        if (inviteCountText != null) {
            if (GlobalData.inviteHomeList.size() > 0) {
                inviteCountText.setText("" + GlobalData.inviteHomeList.size());
                inviteCountText.setVisibility(View.VISIBLE);
                // NEW_INVITE is set whenever invites are pending and cleared only when the invite
                // list row is tapped.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", true);
            } else {
                inviteCountText.setVisibility(View.GONE);
            }
        }
        broadcastTipCount();
    }

    /**
     * The invite-member row is shown only when the current user is admin of the current home;
     * nothing changes while views are unbound or no home is selected.
     */
    public void refreshAdminVisibility() {
        if (inviteMemberLayout != null && GlobalData.currentHome != null) {
            if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                inviteMemberLayout.setVisibility(View.VISIBLE);
            } else {
                inviteMemberLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other code pair, such as a plain back press, leaves the switch in the state the tap
        // gave it.
        super.onActivityResult(requestCode, resultCode, data);
        // These pairs must match the request codes passed to startActivityForResult in onClick (1000 to set the lock,
        // 1004 to close it). Request 1003 (change password) has no branch here.
        if (requestCode == 1000 && resultCode == 1001) {// 设置了密码
            safeLockSwitch.setChecked(true);
            SharePrefUtil.putBoolean(activity, "isopen", true);
            safeLockLayout.setClickable(true);
            updateFingerprintView();
        } else if (requestCode == 1000 && resultCode == 1002) {// 未设置密码，直接退出
            safeLockSwitch.setChecked(false);
            safeLockLayout.setClickable(false);
        } else if (requestCode == 1004 && resultCode == 1005) {
            safeLockSwitch.setChecked(false);
            safeLockLayout.setClickable(false);
            SharePrefUtil.putBoolean(activity, "isopen", false);
            SharePrefUtil.putBoolean(activity, "use_fingerprint_key", false);
            updateFingerprintView();
        } else if (requestCode == 1004 && resultCode == 1006) {
            safeLockSwitch.setChecked(true);
            safeLockLayout.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_set:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            case R.id.layout_notification_list:
                // Hides the invite badge and clears its flag but keeps GlobalData.inviteHomeList,
                // so the broadcast total still counts those invites.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                inviteCountText.setVisibility(View.GONE);
                broadcastTipCount();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
// 手机密码解锁
            case R.id.is_open_lock:
                if (safeLockSwitch.isChecked()) {// 手机解锁打开
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isSetLockKey");// 需要设置密码
                    startActivityForResult(intent, 1000);
                } else {// 手机解锁关闭
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isCloseLockKey");// 需要关闭密码
                    startActivityForResult(intent, 1004);
                }
                break;
// 忘记密码,修改密码
            case R.id.layout_pattern_lock:
                // Request 1003 gets no branch in onActivityResult, so changing the password leaves
                // this screen's state untouched.
                intent = new Intent(getActivity(), SafeLockActivity.class);
                intent.putExtra("key", "isLockChange");// 修改密码
                startActivityForResult(intent, 1003);
                break;
            case R.id.is_open_fingerprint:
                // A new helper is made on each tap; its outcome returns asynchronously as one of
                // the actions registered in initData.
                FingerprintAuth fingerprintAuth = new FingerprintAuth(activity);
                if (fingerprintSwitch.isChecked()) {
                    fingerprintAuth.openFingerprint();
                } else {
                    fingerprintAuth.closeFingerprint();
                }
                break;
            case R.id.wifi_auto_download:
                // The stored value follows the switch's new checked state.
                if (wifiAutoDownloadSwitch.isChecked()) {
                    // 打开下载选项
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", true);
                } else {
                    // 关闭下载选项
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", false);
                }
                break;
            case R.id.layout_home:
                // The screen being opened works on the home shared through GlobalData.editHome, so
                // it is pointed at the current home first.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case R.id.history:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case R.id.layout_firmware_update:
                // Like the invite row, this clears only the flag and badge; upgradeFirmwareList
                // stays, so the broadcast total still includes it.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                upgradeCountText.setVisibility(View.GONE);
                broadcastTipCount();
                startActivity(new Intent(activity, FirmwareUpdateActivity.class));
                break;
            case R.id.layout_invite_member:
                // Both invite paths offered by the dialog act on GlobalData.editHome, so it is set
                // before the dialog opens.
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case R.id.layout_feedback:
                // Feedback and tutorial reuse one web screen with a WEB_URL extra; the tutorial
                // also passes a TITLE.
                intent = new Intent(activity, UserFeedbackActivity.class);
                intent.putExtra("WEB_URL", "http://cn.mikecrm.com/FEEDBACK_FORM_ID");
                startActivity(intent);
                break;
            case R.id.layout_tutorial:
                intent = new Intent();
                intent.setClass(activity, UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.sound_box_tutorial));
                intent.putExtra("WEB_URL", "http://www.vendor.example/soundboxtutorials/");
                startActivity(intent);
                break;
            case R.id.layout_about:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.layout_login_out:
                // The flag is reset before returning to the login screen.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case R.id.layout_widget_manage:
                startActivity(new Intent(getActivity(), WidgetManageActivity.class));
                break;
            case R.id.layout_phone_alarm:
                startActivity(new Intent(getActivity(), PhoneAlarmAty.class));
                break;
            default:
                break;
        }
    }
}
