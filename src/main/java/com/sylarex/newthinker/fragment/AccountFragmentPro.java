/*
 * Builds the account tab, which shows the user name, the safe-lock switch, an invite badge and a
 * firmware-upgrade badge, and opens the settings and home-management screens. bindView looks up
 * the views, wires every clickable one to onClick and sets their first state from shared
 * preferences and GlobalData. On the first onResume the fragment asks for home invites and
 * rebuilds GlobalData.upgradeFirmwareList. Whenever a badge changes, sendRefreshTipCount
 * broadcasts the combined invite and upgrade count. The safe-lock switch relies on request code
 * 1000 being shared by onClick and onActivityResult.
 */
package com.sylarex.newthinker.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.BackToExitAppActivity;
import com.sylarex.newthinker.account.FirmwareUpdateActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.account.OtherSettingActivity;
import com.sylarex.newthinker.account.SafeLockSetActivity;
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
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountFragmentPro extends BaseFragment {
    private ImageView inviteImage;
    private CommonToolbar toolbar;
    private ImageView safeLockSwitch;
    private LinearLayout adminLayout;
    private TextView usernameText;
    private TextView inviteBadge;
    private TextView firmwareBadge;
    /**
     * Reused by showInviteDialog, which empties and refills it on each call so that repeated opens
     * do not pile up duplicate entries.
     */
    private List<String> dialogItems = new ArrayList<>();
    /**
     * Set to false after the first onResume, so the invite request and the firmware scan run once
     * per fragment instance rather than on every return to this tab.
     */
    private boolean needsInitialLoad = true;

    @Override
    public View createView(LayoutInflater mInflater) {
        // The view is inflated with no parent, so no parent layout parameters are applied to the
        // root here.
        return mInflater.inflate(R.layout.aty_account_new, null);
    }

    @Override
    public void initData() {

    }

    /**
     * Rebuilds the shared upgradeFirmwareList from the SYLAREX devices of the current home. With
     * no current home it returns before touching anything, so the old list and badge stay as they
     * were.
     */
    private void refreshFirmwareUpgrades() {
        // GlobalData.currentHome is dereferenced again inside both loops, so this guard covers
        // every later use in the method.
        if (GlobalData.currentHome == null) return;
        ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        // In the first pass, only devices whose mMainType matches the single main type tested
        // below are kept from the full device list of the current home.
        for (DeviceInfo deviceInfo : GlobalData.soLib.roomHandle
                .getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                devices.add(deviceInfo);
            }
        }
        // The shared list is cleared only after the filtering, then rebuilt, so it holds just the
        // devices found in this pass.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo deviceInfo : devices) {
            GlDevStateInfo info = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                    GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
            // A device goes on the upgrade list when its current version is lower than its latest
            // one. Otherwise it is treated as up to date, and any in-progress mark for it in
            // updatingArray is removed.
            if (GatherUtil.isVersionLower(info.mCurVer, info.mLatestVer)
                    ) {
                UpdataDevInfo updataDevInfo = new UpdataDevInfo(deviceInfo,
                        info.mCurVer, info.mLatestVer);
                GlobalData.upgradeFirmwareList.add(updataDevInfo);
            } else {
                if (GlobalData.updatingArray.get(deviceInfo.mDeviceId)) {
                    GlobalData.updatingArray.delete(deviceInfo.mDeviceId);
                }
            }
        }
        // For example, with three outdated devices the badge shows "3" and NEW_DEV_UPDATE is
        // stored as true. With none, the badge is hidden but the stored flag is not changed here.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            firmwareBadge.setVisibility(View.VISIBLE);
            firmwareBadge.setText("" + GlobalData.upgradeFirmwareList.size());
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            firmwareBadge.setVisibility(View.GONE);
        }
        // The tip count is broadcast whether or not the list changed, so listeners get the new
        // list size on every refresh of a selected home.
        sendRefreshTipCount();
    }

    @Override
    protected void bindView(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.toolbar);
        LinearLayout mineInfoLayout = (LinearLayout) view.findViewById(R.id.mine_info_layout);
        adminLayout = (LinearLayout) view.findViewById(R.id.admin_layout);
        LinearLayout mineDeveloperLayout = (LinearLayout) view.findViewById(R.id.mine_developer_layout);
        LinearLayout mineOtherLayout = (LinearLayout) view.findViewById(R.id.mine_other_layout);
        ImageView editHomeImage = (ImageView) view.findViewById(R.id.edit_home_image);
        ImageView mineInviteRecordImage = (ImageView) view.findViewById(R.id.mine_invite_record_image);
        inviteImage = (ImageView) view.findViewById(R.id.invite_image);
        ImageView mineHistoryImage = (ImageView) view.findViewById(R.id.mine_history_image);
        safeLockSwitch = (ImageView) view.findViewById(R.id.safe_lock_switch);
        ImageView mineAlarmImage = (ImageView) view.findViewById(R.id.mine_alarm_image);
        ImageView mineLogout = (ImageView) view.findViewById(R.id.mine_logout_image);
        ImageView mineWidget = (ImageView) view.findViewById(R.id.mine_widget_image);
        ImageView mineExitApp = (ImageView) view.findViewById(R.id.mine_exit_app);
        ImageView mineSoftUpdate = (ImageView) view.findViewById(R.id.mine_soft_update);
        ImageView aboutUsImage = (ImageView) view.findViewById(R.id.about_us_image);
        ImageView mineFeedback = (ImageView) view.findViewById(R.id.mine_feedback);
        usernameText = (TextView) view.findViewById(R.id.username_text);
        inviteBadge = (TextView) view.findViewById(R.id.invite_badge);
        firmwareBadge = (TextView) view.findViewById(R.id.upgrade_frimware_badge);
        mineInfoLayout.setOnClickListener(this);
        editHomeImage.setOnClickListener(this);
        mineInviteRecordImage.setOnClickListener(this);
        inviteImage.setOnClickListener(this);
        mineHistoryImage.setOnClickListener(this);
        safeLockSwitch.setOnClickListener(this);
        mineAlarmImage.setOnClickListener(this);
        mineOtherLayout.setOnClickListener(this);
        mineLogout.setOnClickListener(this);
        mineWidget.setOnClickListener(this);
        mineExitApp.setOnClickListener(this);
        mineSoftUpdate.setOnClickListener(this);
        aboutUsImage.setOnClickListener(this);
        mineFeedback.setOnClickListener(this);
        // The user name is set once, when the views are bound, and is not refreshed in onResume.
        usernameText.setText(GlobalData.soLib.userHandle.getCurUsername());
        // The "isopen" preference is the single source for the switch icon. onActivityResult and
        // the click handler read or write that same key.
        if (SharePrefUtil.getBoolean(activity,
                "isopen", false)) {
            safeLockSwitch.setImageResource(R.drawable.setting_on);
        } else {
            safeLockSwitch.setImageResource(R.drawable.setting_off);
        }
        // On a Chinese-language system both the "other" divider and the developer section are
        // shown, and on any other system both are removed from the layout.
        if (SystemUtils.isChineseSystem()) {
            view.findViewById(R.id.mine_other_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mine_other_line).setVisibility(View.GONE);
        }
        if (SystemUtils.isChineseSystem()) {
            mineDeveloperLayout.setVisibility(View.VISIBLE);
        } else {
            mineDeveloperLayout.setVisibility(View.GONE);
        }
        // This must run after inviteImage and adminLayout are bound, because the method does
        // nothing while inviteImage is still null.
        updateAdminVisibility();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsInitialLoad) {
            Log.e("AccountFragment", "homeInviteGetReq");
            // The invite request is sent, and the firmware list is rebuilt, only on the first
            // resume, as controlled by needsInitialLoad.
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            refreshFirmwareUpgrades();
            needsInitialLoad = false;
        }
    }

    private void updateAdminVisibility() {
        // The null check on inviteImage stands for "views are bound". Without a current home the
        // admin section keeps whatever visibility it already had.
        if (inviteImage != null && GlobalData.currentHome != null) {
            if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                adminLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the admin section but keeps its space in the layout, unlike
                // GONE.
                adminLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needsRefresh is not declared in this class. The title bar is fitted under the status bar
        // only on a call that finds the flag false, and setting it true makes a later call skip
        // this step.
        if (!needsRefresh) {
            needsRefresh = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens opened from the safe-lock switch report back under request code 1000.
        // Result 1001 turns the lock on and 1005 turns it off, and any other result leaves the
        // preference and the icon as they were.
        if (requestCode == 1000 && resultCode == 1001) {
            SharePrefUtil.putBoolean(activity, "isopen", true);
            safeLockSwitch.setImageResource(R.drawable.setting_on);
        } else if (requestCode == 1000 && resultCode == 1005) {
            SharePrefUtil.putBoolean(activity, "isopen", false);
            safeLockSwitch.setImageResource(R.drawable.setting_off);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_info_layout:
                Intent intent = new Intent(activity, AccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_invite_record_image:
                // Opening the invite list clears the stored new-invite flag and hides the badge.
                // The broadcast count, though, comes from the sizes of the invite and upgrade
                // lists, not from this flag.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                inviteBadge.setVisibility(View.GONE);
                sendRefreshTipCount();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
            case R.id.invite_image:
                // editHome is set to the current home before the dialog or screen opens, so
                // whatever opens next works on the home now shown.
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case R.id.edit_home_image:
                GlobalData.editHome = GlobalData.currentHome;
                Intent homeInfoIntent = new Intent(activity, HomeInfoActivity.class);
                startActivity(homeInfoIntent);
                break;
            case R.id.mine_history_image:
                Intent historyIntent = new Intent(activity, HistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.safe_lock_switch:
                // When the lock is on, the set screen opens. When it is off, SafeLockActivity
                // opens with the extra "key" set to "isSetLockKey". Both are started for result so
                // that onActivityResult can update the switch.
                if (SharePrefUtil.getBoolean(activity, "isopen", false)) {
                    startActivityForResult(new Intent(getActivity(), SafeLockSetActivity.class), 1000);
                } else {
                    Intent setLockIntent = new Intent(getActivity(), SafeLockActivity.class);
                    setLockIntent.putExtra("key", "isSetLockKey");
                    startActivityForResult(setLockIntent, 1000);
                }
                break;
            case R.id.mine_alarm_image:
                startActivity(new Intent(getActivity(), PhoneAlarmAty.class));
                break;
            case R.id.mine_other_layout:
                Intent mineOtherIttent = new Intent(activity, OtherSettingActivity.class);
                startActivity(mineOtherIttent);
                break;
            case R.id.mine_logout_image:
                //退出登录
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case R.id.mine_widget_image:
                startActivity(new Intent(getActivity(), WidgetManageActivity.class));
                break;
            case R.id.mine_exit_app:
                Intent backStatck = new Intent();
                backStatck.setClass(activity, BackToExitAppActivity.class);
                startActivity(backStatck);
                break;
            case R.id.mine_soft_update:
                // Opening the firmware screen clears the stored update flag and hides the badge.
                // GlobalData.upgradeFirmwareList itself is left as it is.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                firmwareBadge.setVisibility(View.GONE);
                sendRefreshTipCount();
                Intent frimwareIntent = new Intent(activity, FirmwareUpdateActivity.class);
                startActivity(frimwareIntent);
                break;
            case R.id.about_us_image:
                Intent aboutUsIttent = new Intent(activity, AboutUsActivity.class);
                startActivity(aboutUsIttent);
                break;
            case R.id.mine_feedback:
                Intent webIntent = new Intent(activity, UserFeedbackActivity.class);
                // The feedback screen is passed a fixed web address under the "WEB_URL" extra.
                webIntent.putExtra("WEB_URL", "http://cn.mikecrm.com/FORM_ID");
                startActivity(webIntent);
                break;

        }
    }

    // Lets the user either scan an invite code or invite a member
    private void showInviteDialog() {
        // The order of the two added entries must match the positions tested in onItemClick:
        // position 0 opens the scanner and position 1 opens member invite.
        dialogItems.clear();
        dialogItems.add(getResources().getString(R.string.text_input_code));
        dialogItems.add(getResources().getString(R.string.text_send_code));
        DialogUtils.showItemDialog(activity, dialogItems,
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int pos) {
                        super.onItemClick(view, pos);
                        if (pos == 0) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            // The scan type is sent as the enum ordinal, so the scanner has to map
                            // that integer back to ScanType.INVITE.
                            intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                            startActivity(intent);
                        } else if (pos == 1) {
                            startActivity(new Intent(activity, MemberInviteActivity.class));
                        }
                    }
                });
    }

    private void sendRefreshTipCount() {
        Intent refreshIntent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        // The count is the sum of the pending home invites and the outdated devices. For example,
        // two invites and three upgrades give 5.
        bundle.putInt("count", (GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size()));
        refreshIntent.putExtras(bundle);
        // The broadcast is local to the app and carries the action "needRefreshTipCount", which
        // receivers must register for in order to update their tip badges.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(refreshIntent);
    }

}
