/*
 * Builds the account page: a header with the current username and a vertical list of titled
 * groups, each drawn as a three-column grid of function tiles. initData fills pageGroups from the
 * current home and the system language, the nested adapters in bindView draw each group, and a tap
 * on a tile goes through onItemClicked, which finds the tapped type by group and child position
 * and opens the matching screen. Badge state is kept in shared-preference flags ("NEW_INVITE",
 * "NEW_DEV_UPDATE", "isopen") and in GlobalData lists. refreshInviteState and refreshUpgradeState
 * update that state, redraw the list and broadcast a combined tip count, and onResume starts the
 * invite request and the upgrade scan once per fragment instance.
 */
package com.sylarex.newthinker.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.manage.WidgetManageActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.MinePageGroupData;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.MinePageFuncationType;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.phonealarm.PhoneAlarmAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.FastDoubleClickUtils;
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

public class AccountFragmentPro2 extends BaseFragment {

    /**
     * Header label; bindView fills it with the username once, so a later account change shows only
     * after the view is bound again.
     */
    private TextView accountNameView;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<MinePageGroupData> adapter;
    /**
     * Group model shared by the outer adapter and onItemClicked; the adapter holds this same list
     * instance, so it is cleared and refilled in place rather than replaced, and its order must
     * match the drawn rows for taps to resolve to the right type.
     */
    private List<MinePageGroupData> pageGroups = new ArrayList<>();
    /**
     * Reused label list for the invite dialog; cleared on each show so labels do not pile up.
     */
    private List<String> dialogItems = new ArrayList<>();
    /**
     * Starts true and is set false after the first onResume, so the invite request and the upgrade
     * scan run once per fragment instance, not on every resume.
     */
    private boolean needsInviteRequest = true;


    /**
     * Looks up the header views, routes header clicks to onClick through this fragment, and
     * attaches the outer adapter over pageGroups; rows appear once initData has filled the list
     * and the adapter is notified.
     */
    @Override
    protected void bindView(final View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.toolbar);
        LinearLayout accountLayout = (LinearLayout) view.findViewById(R.id.account_layout);
        accountNameView = (TextView) view.findViewById(R.id.account_name);
        accountLayout.setOnClickListener(this);
        accountNameView.setText(GlobalData.soLib.userHandle.getCurUsername());

        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_mine_function_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each outer row is one group: a title plus an inner grid holding that group's function
        // types.
        adapter = new CommonAdapter<MinePageGroupData>(activity, R.layout.include_mine_div_view, pageGroups) {
            @Override
            public void convert(ViewHolder holder, final MinePageGroupData groupData, final int groupPosition) {
                holder.setText(R.id.mine_group_title, groupData.title);
                RecyclerView recyclerView = holder.getView(R.id.mine_group_recycler);
                // A new layout manager and inner adapter are made on every bind, so a recycled row
                // never keeps the previous group's tiles.
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                // Left empty until the click listener is in place, then filled from the group and
                // announced with notifyDataSetChanged.
                final List<MinePageFuncationType> data = new ArrayList<>();
                RecyclerView.Adapter adapter = new CommonAdapter<MinePageFuncationType>(activity, R.layout.include_mine_func_view, data) {
                    @Override
                    public void convert(ViewHolder holder, MinePageFuncationType minePageFuncationType, int itemPosition) {
                        // Every case sets the badge visibility, either shown or GONE, because
                        // holders are recycled: a tile that reuses a holder whose invite badge was
                        // visible would otherwise keep showing that stale count.
                        switch (minePageFuncationType) {
                            case HOME_MANAGE:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_home_manage);
                                holder.setText(R.id.mine_funcation_title, R.string.text_home_manage);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case ACCEPT_INVATATION:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_invite_list);
                                holder.setText(R.id.mine_funcation_title, R.string.text_invite_list);
                                // The badge shows the size of the invite list only while the
                                // NEW_INVITE flag is set; for example, with the flag true and 2
                                // pending invites it reads "2", and with the flag false it is
                                // hidden whatever the list size.
                                if (SharePrefUtil.getBoolean(activity, "NEW_INVITE", false)) {
                                    holder.getView(R.id.mine_function_tip_count).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.mine_function_tip_count, GlobalData.inviteHomeList.size() + "");
                                } else {
                                    holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                }
                                break;
                            case MEMBER_INVITE:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_member_invite);
                                holder.setText(R.id.mine_funcation_title, R.string.text_invite);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case COMMON_SETTING:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_home_manage);
                                holder.setText(R.id.mine_funcation_title, R.string.text_common_setting);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case HOME_MESSAGE:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_home_msg);
                                holder.setText(R.id.mine_funcation_title, R.string.text_notification);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case SAFELOCK:
                                // The icon follows the "isopen" flag, which onActivityResult sets
                                // from the lock screen's result code and then redraws.
                                if (SharePrefUtil.getBoolean(activity, "isopen", false)) {
                                    holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_safelock_opened);
                                } else {
                                    holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_safelock_closed);
                                }
                                holder.setText(R.id.mine_funcation_title, R.string.text_safe_lock);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case PHONE_ALARM:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_phone_alarm);
                                holder.setText(R.id.mine_funcation_title, R.string.text_phone_alarm);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case YINGSHI_CAMERA:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_camera);
                                holder.setText(R.id.mine_funcation_title, R.string.text_login_camera);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case APP_WIDGET:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_widget);
                                holder.setText(R.id.mine_funcation_title, R.string.text_app_widget);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case FIREWARE_UPGRADE:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_firmware_upgrade);
                                holder.setText(R.id.mine_funcation_title, R.string.text_update_title);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case FEEDBACK:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_app_feedback);
                                holder.setText(R.id.mine_funcation_title, R.string.text_app_feedback);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                            case ABOUT_US:
                                holder.setImageResource(R.id.mine_funcation_icon, R.drawable.ic_about);
                                holder.setText(R.id.mine_funcation_title, R.string.text_about);
                                holder.getView(R.id.mine_function_tip_count).setVisibility(View.GONE);
                                break;
                        }
                    }
                };
                recyclerView.setAdapter(adapter);
                // The inner RecyclerView is recycled along with its row, so the listener from the
                // last bind is stored as a view tag; removing it first keeps exactly one listener,
                // otherwise one tap would fire once for every past bind, some with an old
                // groupPosition.
                RecyclerView.OnItemTouchListener oldListener = (RecyclerView.OnItemTouchListener) recyclerView.getTag(R.id.mine_group_recycler);
                if (oldListener != null) {
                    recyclerView.removeOnItemTouchListener(oldListener);
                }
                // groupPosition is captured at bind time and childPosition comes from the tap;
                // together they index pageGroups in onItemClicked.
                RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(activity, recyclerView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int childPosition) {
                        onItemClicked(groupPosition, childPosition);
                    }
                });
                recyclerView.addOnItemTouchListener(itemClickListener);
                recyclerView.setTag(R.id.mine_group_recycler, itemClickListener);
                data.addAll(groupData.minePageFuncationTypeList);
                adapter.notifyDataSetChanged();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Collects the SYLAREX devices of the current home whose firmware is behind the latest
     * version, then updates the flag, the rows and the tip count.
     */
    private void refreshUpgradeState() {
        // With no current home the method returns before clearing anything, so the upgrade list,
        // the flag and the broadcast keep their last values.
        if (GlobalData.currentHome == null) {
            return;
        }
        ArrayList<DeviceInfo> findSylarexDevUpdateNeed = new ArrayList<DeviceInfo>();
        // Device list of the current home, narrowed below to the one main type the loop checks.
        ArrayList<DeviceInfo> devinfoList = GlobalData.soLib.roomHandle.getDeviceListAll(
                GlobalData.currentHome.mHomeId);

        for (DeviceInfo deviceInfo : devinfoList) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) { // 目前只判断极联设备
                findSylarexDevUpdateNeed.add(deviceInfo);
            }
        }

        GlDevStateInfo stateInfo;
        // Cleared before the scan so the list holds only this pass's results; its size feeds the
        // tip count in sendRefreshTipCount.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo deviceInfo : findSylarexDevUpdateNeed) {
            // 获取设备状态
            stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                    GlobalData.currentHome.mHomeId,
                    deviceInfo.mDeviceId);
            // 本地的版本小于服务器版本就更新
            if (GatherUtil.isVersionLower(stateInfo.mCurVer,
                    stateInfo.mLatestVer)) {
                // Each device whose current version is below the latest one is recorded with both
                // versions for the firmware update screen.
                UpdataDevInfo updataDevInfo = new UpdataDevInfo(deviceInfo,
                        stateInfo.mCurVer, stateInfo.mLatestVer);
                GlobalData.upgradeFirmwareList.add(updataDevInfo);
            } else {
                // A device that is not behind and is still marked in updatingArray has that mark
                // removed.
                if (GlobalData.updatingArray.get(deviceInfo.mDeviceId)) {
                    GlobalData.updatingArray.delete(deviceInfo.mDeviceId);
                }
            }
        }

        // Stores whether any upgrade was found; a tap on the firmware tile sets the flag false
        // again before opening the update screen.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Broadcasts after the list is rebuilt, so the count includes this scan's upgrades.
        sendRefreshTipCount();
    }

    /**
     * Resolves a tile tap to its function type by position and opens the matching screen, clearing
     * a badge flag first where one applies.
     */
    private void onItemClicked(int groupPosition, int childPosition) {
        // Taps that come too soon after the last one are ignored, so a double tap does not open a
        // screen twice.
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        Log.e("AccountFragmentPro2", "itemClicked: ");
        // Positions come from the drawn grid, so pageGroups must not change size without the
        // adapter being notified, or this lookup can point at the wrong entry or go out of range.
        MinePageGroupData pageGroupData = pageGroups.get(groupPosition);
        MinePageFuncationType pageFuncationType = pageGroupData.minePageFuncationTypeList.get(childPosition);
        switch (pageFuncationType) {
            case ACCEPT_INVATATION:
                // Clearing the flag and redrawing hides the invite badge; the broadcast count is
                // built from list sizes, not from this flag, so it does not drop.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                adapter.notifyDataSetChanged();
                sendRefreshTipCount();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
            case COMMON_SETTING:
                startActivity(new Intent(activity, OtherSettingActivity.class));
                break;
            case ABOUT_US:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case HOME_MESSAGE:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case HOME_MANAGE:
                // The home to edit is passed through GlobalData rather than an intent extra.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case MEMBER_INVITE:
                // Sets the home to edit before the dialog, so whichever invite screen is chosen
                // works on the current home.
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case SAFELOCK:
                // Both branches use request code 1000; onActivityResult reads results 1001 and
                // 1005 for that code to update the "isopen" flag.
                if (SharePrefUtil.getBoolean(activity, "isopen", false)) {
                    startActivityForResult(new Intent(getActivity(), SafeLockSetActivity.class), 1000);
                } else {
                    Intent lockKeyIntent = new Intent(getActivity(),
                            SafeLockActivity.class);
                    // With the lock off, the lock screen gets the "key" extra "isSetLockKey"; with
                    // it on, the settings screen is opened instead.
                    lockKeyIntent.putExtra("key", "isSetLockKey");
                    startActivityForResult(lockKeyIntent, 1000);
                }
                break;
            case PHONE_ALARM:
                startActivity(new Intent(getActivity(), PhoneAlarmAty.class));
                break;
            case APP_WIDGET:
                startActivity(new Intent(getActivity(), WidgetManageActivity.class));
                break;
            case YINGSHI_CAMERA:
                // The flag is set false before the login flow starts.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case FIREWARE_UPGRADE:
                // As with invites, the flag is cleared and the grid redrawn before the update
                // screen opens; upgradeFirmwareList is left as it is.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                adapter.notifyDataSetChanged();
                sendRefreshTipCount();
                startActivity(new Intent(activity, FirmwareUpdateActivity.class));
                break;
            case FEEDBACK:
                // The feedback page is opened with the form address passed in the WEB_URL extra.
                Intent webViewIntent = new Intent(activity, UserFeedbackActivity.class);
                webViewIntent.putExtra("WEB_URL", "http://cn.mikecrm.com/YOUR_FORM_ID");
                startActivity(webViewIntent);
                break;
        }
    }

    /**
     * Rebuilds pageGroups from scratch; the clear stops repeated calls from adding groups twice.
     * With a current home the user administers and a Chinese system it makes five groups of 3, 4,
     * 1, 1 and 2 tiles; without either condition it makes four groups of 2, 3, 1 and 2.
     */
    @Override
    public void initData() {
        pageGroups.clear();
        List<MinePageFuncationType> homeGroupList = new ArrayList<>();
        homeGroupList.add(MinePageFuncationType.HOME_MANAGE);
        homeGroupList.add(MinePageFuncationType.ACCEPT_INVATATION);
        // Member invite is offered only when a current home exists and the admin check for that
        // home is true.
        if (GlobalData.currentHome != null
                && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            homeGroupList.add(MinePageFuncationType.MEMBER_INVITE);
        }
        pageGroups.add(new MinePageGroupData(activity.getString(R.string.text_home_manage), homeGroupList));

        List<MinePageFuncationType> settingGroupList = new ArrayList<>();
        settingGroupList.add(MinePageFuncationType.COMMON_SETTING);
        settingGroupList.add(MinePageFuncationType.HOME_MESSAGE);
        settingGroupList.add(MinePageFuncationType.SAFELOCK);
        // The phone alarm tile and, below, the camera group are added only on a Chinese-language
        // system, so group positions differ between languages.
        if (SystemUtils.isChineseSystem()) {
            settingGroupList.add(MinePageFuncationType.PHONE_ALARM);
        }
        pageGroups.add(new MinePageGroupData(activity.getString(R.string.text_setting), settingGroupList));

        if (SystemUtils.isChineseSystem()) {
            List<MinePageFuncationType> videoGroupList = new ArrayList<>();
            videoGroupList.add(MinePageFuncationType.YINGSHI_CAMERA);
            pageGroups.add(new MinePageGroupData(activity.getString(R.string.text_camera), videoGroupList));
        }

        List<MinePageFuncationType> appGroup = new ArrayList<>();
        appGroup.add(MinePageFuncationType.APP_WIDGET);
        pageGroups.add(new MinePageGroupData(activity.getString(R.string.text_app_group), appGroup));

        List<MinePageFuncationType> aboutGroup = new ArrayList<>();
        aboutGroup.add(MinePageFuncationType.FIREWARE_UPGRADE);
        aboutGroup.add(MinePageFuncationType.ABOUT_US);
        pageGroups.add(new MinePageGroupData(activity.getString(R.string.text_setting), aboutGroup));
    }


    /**
     * 邀请
     */
    private void showInviteDialog() {
        // Shows a two-item dialog; position 0 opens the scanner in invite mode and position 1
        // opens the member invite screen.
        dialogItems.clear();
        dialogItems.add(getResources().getString(R.string.text_invite_by_scan));
        dialogItems.add(getResources().getString(R.string.text_invite_by_wechat));
        DialogUtils.showItemDialog(activity, dialogItems,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        super.onItemClick(v, position);
                        if (position == 0) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            // The scan type is passed as its enum ordinal, an int, so the
                            // receiving screen has to map it back by ordinal.
                            intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                            startActivity(intent);
                        } else if (position == 1) {
                            startActivity(new Intent(activity, MemberInviteActivity.class));
                        }
                    }
                });
    }

    /**
     * On the first resume only, asks for the invite list and rescans firmware state; later resumes
     * do nothing here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsInviteRequest) {
            Log.e("AccountFragment", "homeInviteGetReq");
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            refreshUpgradeState();
            needsInviteRequest = false;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's own root layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.fragment_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needsRefresh is an inherited flag; the check sets the title bar under the status bar
        // only on the first view creation.
        if (needsRefresh == false) {
            needsRefresh = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header layout is wired to this listener, so every other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.account_layout:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 安全锁页面返回的开启/关闭结果
        if (requestCode == 1000 && resultCode == 1001) {
            // Code 1001 marks the lock as open and 1005 as closed; any other result leaves the
            // flag unchanged.
            SharePrefUtil.putBoolean(activity, "isopen", true);
        } else if (requestCode == 1000 && resultCode == 1005) {
            SharePrefUtil.putBoolean(activity, "isopen", false);
        }
        // Redraws for every result, so the lock tile icon picks up the flag set just above.
        adapter.notifyDataSetChanged();
    }


    /**
     * Sets NEW_INVITE from the invite list size, for example 0 invites sets it false and hides the
     * badge, then redraws and rebroadcasts; the adapter null check covers a call before bindView
     * has run.
     */
    public void refreshInviteState() {
        if (GlobalData.inviteHomeList.size() > 0) {
            SharePrefUtil.putBoolean(activity, "NEW_INVITE", true);
        } else {
            SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        sendRefreshTipCount();
    }

    /**
     * Sends the combined count of pending invites plus firmware upgrades as the "count" extra of a
     * local "needRefreshTipCount" broadcast; for example, 2 invites and 3 upgrades send 5.
     */
    private void sendRefreshTipCount() {
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

}
