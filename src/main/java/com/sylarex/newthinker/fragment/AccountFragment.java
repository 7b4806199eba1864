/*
 * Builds the account tab: it binds the settings rows, shows or hides some of them by system
 * language, store availability and company type, and sends each row's click to its own screen,
 * dialog or share action. It keeps two badges, one for pending home invites and one for devices
 * with newer firmware. Both counts are read from lists in GlobalData, and their sum goes out as a
 * local broadcast. The first onResume requests the invites and builds the upgrade list. After
 * that, whenever the tab becomes visible, the upgrade list and the admin row are refreshed. The
 * safe lock state lives in the shared preference "isopen": updateSafeLockText reads it, and a
 * result of 1001 for request 1000 writes it.
 */
package com.sylarex.newthinker.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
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
import com.sylarex.newthinker.phonealarm.Constants;
import com.sylarex.newthinker.phonealarm.PhoneAlarmAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WeChatOrAliPayInstalled;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every bound row passes this fragment as its click listener, so onClick must handle each of those
 * view ids.
 */
public class AccountFragment extends BaseFragment {

    private CommonToolbar toolbar;
    /**
     * inviteCountText and upgradeCountText are the badges; they are shown or hidden together with
     * their counts.
     */
    private TextView usernameText, inviteCountText, upgradeCountText, safeLockStatusText;
    /**
     * Reused list of dialog labels; showInviteDialog clears it before refilling so labels never
     * pile up.
     */
    private List<String> inviteOptions = new ArrayList<String>();
    /**
     * Stays true until the first onResume has requested invites and scanned for upgrades;
     * setUserVisibleHint refreshes nothing while it is true.
     */
    private boolean isFirstResume = true;
    private RelativeLayout homeAdminLayout;
    /**
     * Copy of the "isopen" preference as last read by updateSafeLockText; onClick uses it to pick
     * which safe lock screen to open.
     */
    private boolean isSafeLockOpen = false;
    private Switch wifiAutoDownloadSwitch;

    @Override
    protected void bindView(View view) {
        toolbar = view.findViewById(R.id.fragment_common_toolbar);
        LinearLayout accountLayout = view.findViewById(R.id.account_user_layout);
        LinearLayout inviteLayout = view.findViewById(R.id.invite_layout);
        RelativeLayout homeInfoLayout = (RelativeLayout) view.findViewById(R.id.home_info_layout);
        homeAdminLayout = (RelativeLayout) view.findViewById(R.id.home_admin_layout);
        LinearLayout noUseGoogleServiceLayout = (LinearLayout) view.findViewById(R.id.no_use_google_service_ll);
        RelativeLayout safeLockLayout = view.findViewById(R.id.safe_lock_rl);
        safeLockStatusText = view.findViewById(R.id.safe_lock_status_tv);
        wifiAutoDownloadSwitch = view.findViewById(R.id.wifi_auto_download_switch);
        LinearLayout phoneAlarmLayout = (LinearLayout) view.findViewById(R.id.phone_alarm_layout);
        RelativeLayout bigScreenManageLayout = view.findViewById(R.id.big_screen_manage_rl);
        RelativeLayout firmwareUpdateLayout = (RelativeLayout) view.findViewById(R.id.firmware_update_layout);
        RelativeLayout userFeedbackLayout = (RelativeLayout) view.findViewById(R.id.user_feedback_layout);
        RelativeLayout otherSettingLayout = (RelativeLayout) view.findViewById(R.id.other_setting_layout);
        LinearLayout aboutLayout = (LinearLayout) view.findViewById(R.id.about_us_layout);
        LinearLayout loginAgainLayout = (LinearLayout) view.findViewById(R.id.login_again_ll);
        RelativeLayout supportLayout = (RelativeLayout) view.findViewById(R.id.support_layout);
        usernameText = (TextView) view.findViewById(R.id.username_text);
        inviteCountText = (TextView) view.findViewById(R.id.invite_count_text);
        upgradeCountText = (TextView) view.findViewById(R.id.upgrade_count_text);
        // The row for users without Google services is kept only when OemUtils reports no Play
        // Store.
        if (!OemUtils.isNoPlayStore(activity)) {
            noUseGoogleServiceLayout.setVisibility(View.GONE);
        }

        usernameText.setText(GlobalData.soLib.userHandle.getCurUsername());

        safeLockLayout.setOnClickListener(this);
        phoneAlarmLayout.setOnClickListener(this);
        bigScreenManageLayout.setOnClickListener(this);

        inviteLayout.setOnClickListener(this);
        otherSettingLayout.setOnClickListener(this);
        // Reads the stored lock state now, so the status text and isSafeLockOpen are right before
        // the first click.
        updateSafeLockText();
        wifiAutoDownloadSwitch.setOnClickListener(this);
        // Restores the switch from "WIFI_AUTO_DOWNLOAD", which defaults to false; onClick writes
        // each change back.
        wifiAutoDownloadSwitch.setChecked(SharePrefUtil.getBoolean(activity, "WIFI_AUTO_DOWNLOAD", false));
        accountLayout.setOnClickListener(this);
        homeInfoLayout.setOnClickListener(this);
        firmwareUpdateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        loginAgainLayout.setOnClickListener(this);
        supportLayout.setOnClickListener(this);

        homeAdminLayout.setOnClickListener(this);
        userFeedbackLayout.setOnClickListener(this);
        view.findViewById(R.id.orders_layout).setOnClickListener(this);

        if (!TextUtils.isEmpty("https://www.vendor.example/found/feedbak")) {
            supportLayout.setVisibility(View.VISIBLE);
        } else {
            supportLayout.setVisibility(View.GONE);
        }

        // The phone alarm row and the login-again row below appear only on a Chinese system.
        if (SystemUtils.isChineseSystem()) {
            phoneAlarmLayout.setVisibility(View.VISIBLE);

        } else {
            phoneAlarmLayout.setVisibility(View.GONE);
        }

        if (SystemUtils.isChineseSystem()) {
            loginAgainLayout.setVisibility(View.VISIBLE);
        } else {
            loginAgainLayout.setVisibility(View.GONE);
        }

        // User feedback needs both a Chinese system and one company type; if either is missing,
        // the row is hidden.
        if (SystemUtils.isChineseSystem() && OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            userFeedbackLayout.setVisibility(View.VISIBLE);
        } else {
            userFeedbackLayout.setVisibility(View.GONE);
        }

        // Depends on GlobalData.currentHome; if no home is set yet, the row keeps its layout
        // default until a later refresh.
        updateAdminVisibility();

    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_account, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AccountFragment", "onResume-----------------------------------");
        // One-shot start-up work: request the invite list from the library and rebuild the upgrade
        // badge, then clear the flag so later resumes skip it.
        if (isFirstResume) {
            Log.e("AccountFragment", "homeInviteGetReq");
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            refreshUpgradeList();
            isFirstResume = false;
        }
        // Admin row and lock text are refreshed only while the tab is reported visible, for
        // example after returning from the safe lock screens.
        if (getUserVisibleHint()) {
            updateAdminVisibility();
            updateSafeLockText();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needsRefresh comes from BaseFragment; setting it true means later view creations skip
        // setting up the title bar again.
        if (!needsRefresh) {
            needsRefresh = true;

            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    /**
     * Badge text is the size of GlobalData.inviteHomeList: 2 invites show "2" and set "NEW_INVITE"
     * true. An empty list hides the badge but leaves the preference as it was. The broadcast is
     * sent even when the view isn't bound yet.
     */
    public void refreshInviteBadge() {
        if (inviteCountText != null) {
            if (GlobalData.inviteHomeList.size() > 0) {
                inviteCountText.setText(GlobalData.inviteHomeList.size() + "");
                inviteCountText.setVisibility(View.VISIBLE);
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", true);
            } else {
                inviteCountText.setVisibility(View.GONE);
            }
        }
        sendTipCountBroadcast();
    }


    /**
     * Rebuilds GlobalData.upgradeFirmwareList for the current home. It first filters devices by
     * main type, then asks the library for each device's current and latest version, and lists a
     * device when its current version is lower.
     */
    private void refreshUpgradeList() {

        // Without a current home there is nothing to scan; this exits before the badge or
        // broadcast is touched.
        if (GlobalData.currentHome == null) {
            return;
        }
        ArrayList<DeviceInfo> curSylarexDevice = new ArrayList<DeviceInfo>();
        ArrayList<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : devList) {
            // Only devices of main type SYLAREX are checked for firmware.
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                curSylarexDevice.add(deviceInfo);
            }
        }

        // Cleared here so the list is built from scratch each call rather than appended to.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo dev : curSylarexDevice) {
            GlDevStateInfo devStateInfo = GlobalData.soLib.deviceHandle
                    .getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, dev.mDeviceId);
            // A device whose current version is lower than its latest becomes an UpdataDevInfo
            // holding both versions.
            boolean isUpgrade = GatherUtil.isVersionLower(devStateInfo.mCurVer, devStateInfo.mLatestVer);
            if (isUpgrade) {
                UpdataDevInfo upgradeDev = new UpdataDevInfo(dev, devStateInfo.mCurVer, devStateInfo.mLatestVer);
                GlobalData.upgradeFirmwareList.add(upgradeDev);
            } else {
                // A device that is no longer behind is removed from GlobalData.updatingArray if it
                // was still flagged there.
                if (GlobalData.updatingArray.get(dev.mDeviceId)) {
                    GlobalData.updatingArray.delete(dev.mDeviceId);
                }
            }
        }
        // With 3 devices listed, the badge reads "3" and "NEW_DEV_UPDATE" is set true; with none,
        // the badge is hidden.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            upgradeCountText.setVisibility(View.VISIBLE);
            upgradeCountText.setText(GlobalData.upgradeFirmwareList.size() + "");
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            upgradeCountText.setVisibility(View.GONE);
        }
        sendTipCountBroadcast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code both safe lock screens are started with, and 1001 means a lock
        // was enabled. isSafeLockOpen itself is updated by updateSafeLockText on a later visible
        // onResume.
        if (requestCode == 1000 && resultCode == 1001) {
            SharePrefUtil.putBoolean(activity, "isopen", true);
            safeLockStatusText.setText(R.string.text_textview_open);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_feedback_layout:
                // 用户反馈
                Intent feedbackIntent = new Intent();
                feedbackIntent.setClass(activity, UserFeedbackActivity.class);
                feedbackIntent.putExtra("TITLE", getString(R.string.text_user_feedback));
                feedbackIntent.putExtra("WEB_URL", "https://www.vendor.example/soundboxtutorials/");
                startActivity(feedbackIntent);
                break;

            case R.id.account_user_layout:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            case R.id.home_info_layout:
                // Points the shared editHome at the current home before opening the home info
                // screen.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case R.id.firmware_update_layout:
                // Opening the firmware screen clears the new-update flag and hides the badge.
                // upgradeFirmwareList is left untouched, so the broadcast count still includes it:
                // 2 invites and 3 upgrades still send 5.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                upgradeCountText.setVisibility(View.GONE);
                sendTipCountBroadcast();
                startActivity(new Intent(activity, FirmwareUpdateActivity.class));
                break;
            case R.id.invite_layout:
                // Same for invites: the flag is cleared and the badge hidden, but inviteHomeList
                // keeps its size in the broadcast count.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                inviteCountText.setVisibility(View.GONE);
                sendTipCountBroadcast();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
            case R.id.about_us_layout:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.support_layout:
                // One company type gets a dialog with a support email text; every other type opens
                // the support web page through ACTION_VIEW.
                if (OemUtils.getCompanyType() == CompanyType.OPTILINK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Any technical support please send us email:\nsupport@mail.example");
                    builder.setPositiveButton(getResources().getString(R.string.text_confirm), null);
                    builder.show();
                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://www.vendor.example/found/feedbak"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
                break;
            case R.id.home_admin_layout:
                // editHome is set before the dialog, so any invite path chosen from it works on
                // the current home.
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case R.id.other_setting_layout:
                startActivity(new Intent(activity, OtherSettingActivity.class));
                break;
            case R.id.login_again_ll:
                // Cleared before going back to login, so that flow does not act as if it came from
                // the add page.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case R.id.wifi_auto_download_switch:
                // The switch has already toggled when the click arrives, so its new checked state
                // is what gets saved.
                if (wifiAutoDownloadSwitch.isChecked()) {
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", true);
                } else {
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", false);
                }
                break;
            case R.id.safe_lock_rl:
                //安全锁
                if (isSafeLockOpen) {
                    Intent safeSetIntent = new Intent(getActivity(), SafeLockSetActivity.class);
                    startActivityForResult(safeSetIntent, 1000);
                } else {
                    Intent safeSetIntent = new Intent(getActivity(), SafeLockActivity.class);
                    safeSetIntent.putExtra("key", "isSetLockKey");
                    startActivityForResult(safeSetIntent, 1000);
                }
                break;
            case R.id.phone_alarm_layout:
                startActivity(new Intent(getActivity(), PhoneAlarmAty.class));
                break;
            case R.id.big_screen_manage_rl:
                startActivity(new Intent(getActivity(), WidgetManageActivity.class));
                break;
            case R.id.orders_layout:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
        }
    }

    /**
     * Options are rebuilt on every call. The WeChat option is added only for SYLAREX, so the last
     * branch below is reachable only then.
     */
    private void showInviteDialog() {
        // Scan and send-invite are always at positions 0 and 1, so the click handler can match on
        // fixed indexes.
        inviteOptions.clear();
        inviteOptions.add(getResources().getString(R.string.text_scanqr));
        inviteOptions.add(getResources().getString(R.string.text_send_invite));
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            inviteOptions.add(getResources().getString(R.string.text_share_to_wechat));
        }
        DialogUtils.showItemDialog(activity, inviteOptions, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Position 0 opens the scanner with the INVITE ScanType ordinal, position 1 opens
                // the member invite screen, and any other position shares to WeChat.
                if (position == 0) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    startActivity(intent);
                } else if (position == 1) {
                    startActivity(new Intent(activity, MemberInviteActivity.class));
                } else {
                    shareHomeToWeChat();
                }
            }
        });
    }

    /**
     * Stops with a toast if WeChat isn't installed. Otherwise it sends the current home to a
     * WeChat chat as a mini-program card, whose page path carries a timestamp and the home id.
     */
    private void shareHomeToWeChat() {
        if (!WeChatOrAliPayInstalled.isWeChatInstalled(activity)) {
            ToastUtils.show(activity, R.string.text_uninstall_wechat);
            return;
        }
        // The cover bitmap is recycled inside bitmapToPngBytes once it has been encoded, so it
        // must not be used after that call.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.imgae_small_program_cover);

        // Seconds, not milliseconds: 1234567 ms gives time=1234, and home id 7 then ends the path
        // with &homeId=7.
        long timestamp = System.currentTimeMillis() / 1000;
        // 小程序路径
        String path = "/pages/login/login?time=" + timestamp + "&action=shareHome&homeId=" + GlobalData.currentHome.mHomeId;
        Log.e("AccountFragment", "shareHome2WeChatApplet: path = " + path);
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constants.getWeChatAppId(), true); // IWXAPI是第三方app和微信通信的openapi接口
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.vendor.example"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The title is the share text followed directly by the current home's name.
        msg.title = activity.getString(R.string.text_share_home_wechat_content) + GlobalData.currentHome.mName;   // 小程序消息title
        msg.description = activity.getString(R.string.text_share_home_wechat_describe);               // 小程序消息desc
        msg.thumbData = bitmapToPngBytes(bmp, true);                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction id is "vendor" followed by the current milliseconds, so two shares in
        // different milliseconds get different ids.
        req.transaction = createUniqueId("vendor");
        req.message = msg;
        // WXSceneSession sends the card to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String createUniqueId(String prefix) {
        // A null prefix gives only the milliseconds; prefix "vendor" at 1234 ms gives
        // "vendor1234".
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * 把bitmap转换成byte数组
     */
    private static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        // Encodes as PNG, where the quality value 100 has no effect because the format is
        // lossless. Recycling comes after compress because the encoded bytes are already in the
        // stream by then.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (needRecycle) {
            bitmap.recycle();
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect,
        // and any failure is only printed.
        byte[] result = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void updateAdminVisibility() {
        // Returns quietly if the view isn't bound or no home is set; otherwise the row is shown
        // only when the library reports the user as admin of the current home.
        if (homeAdminLayout == null || GlobalData.currentHome == null) {
            return;
        }
        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            homeAdminLayout.setVisibility(View.GONE);
        } else {
            homeAdminLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendTipCountBroadcast() {
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        // The count is invite list size plus upgrade list size, for example 2 + 3 = 5, sent as a
        // local broadcast inside the app.
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until the first onResume has run, so the upgrade badge view is bound and the
        // initial scan is done before a visibility change refreshes it.
        if (isVisibleToUser && !isFirstResume) {
            updateAdminVisibility();
            refreshUpgradeList();
        }
    }

    private void updateSafeLockText() {
        // 读取安全锁状态
        isSafeLockOpen = SharePrefUtil.getBoolean(activity, "isopen", false);
        if (isSafeLockOpen) {
            safeLockStatusText.setText(R.string.text_textview_open);
        } else {
            safeLockStatusText.setText(R.string.text_textview_not_open);
        }
    }
}
