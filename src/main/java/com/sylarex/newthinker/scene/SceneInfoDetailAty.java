/*
 * Shows and edits one scene held in the shared GlobalData.macroInfo and GlobalData.macroFullInfo.
 * onCreate registers for the macro broadcasts, works out admin rights and calls initView. initView
 * fills the header from macroInfo, builds a grouped list over dataList and sends a detail request
 * guarded by a 3-second timeout task. When "macroDetailOk" arrives, onMyReceive marks the data
 * loaded, enables the switches for admins and calls refreshData, which rebuilds the groups from
 * macroFullInfo. Clicks and child-activity results write edits into macroFullInfo and set changed;
 * the toolbar's right button sends an update, "macroSetOk" closes the screen, and finish clears
 * both shared fields.
 */
package com.sylarex.newthinker.scene;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.holder.ActionConditionTitleHolder;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SceneInfoDetailAty extends BaseActivity {
    private ImageView iconView;
    private TextView nameView;
    private Switch pushSwitch;
    private Switch autoSwitch;
    private RelativeLayout detailLayout;
    private TextView membersView;
    private TextView securityView;
    private String members = "";
    private SecurityModeType securityType = SecurityModeType.NONE;
    private CustomAlertDialog.Builder nameDialogBuilder;
    /**
     * Set by the switches and by every activity result, and cleared when details arrive; the
     * toolbar's back button asks for confirmation only while this is true.
     */
    private boolean changed;
    /**
     * Becomes true on the first "macroDetailOk"; until then onClick and the save button return at
     * once, so no edit reaches a macroFullInfo that has not been filled yet.
     */
    private boolean dataLoaded;
    /**
     * Read in onCreate before initView runs, because initView hands it to the adapter and both
     * holder types and picks the toolbar and click setup from it.
     */
    private boolean isAdmin;
    /**
     * rowCount and groupCount are recomputed by refreshData for each of its three layouts and
     * passed to every group holder on bind.
     */
    private int rowCount;
    private int groupCount;
    /**
     * The three arrays are read by the same section index in refreshData: 0 goes with mTriggers, 1
     * with mAdditions and 2 with mActions. titleTypeIds gives the group title, tipTypeIds the tip
     * when that list has items, and addContentTip the tip when it is null or empty.
     */
    private int[] titleTypeIds = {2131757552, 2131756758, 2131756453};
    private int[] tipTypeIds = {2131756807, 2131757373, 2131755777};
    private int[] addContentTip = {2131756806, 2131757372, 2131755769};

    // scene icons, indexed by the macro's icon number
    private int[] iconIds = {
            2131233288,
            2131233328,
            2131233285,
            2131233379,
            2131233274,
            2131233416,
            2131233390,
            2131233281,
            2131233346,
            2131233406,
            2131233357,
            2131233342,
            2131233363,
            2131233360,
            2131233375,
            2131233352,
            2131233241,
            2131233300,
            2131233264,
            2131233297,
            2131233412,
            2131233259,
            2131233332,
            2131233335,
            2131233314,
            2131233368,
            2131233371,
            2131233317,
            2131233424};

    /**
     * Posted on handler after each request (3000 ms for details, 5000 ms for saving) and removed
     * first thing in onMyReceive, so it runs only when no broadcast answers within that delay.
     */
    private ErrorMessageTask detailTimeoutTask;
    private GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder> adapter;

    /**
     * Backs the adapter, one entry per group; an entry's type decides where its children come
     * from: types 0 and 1 read conditionInfos, all other types read actionInfos.
     */
    private List<ActionConditionData> dataList;

    /**
     * A constant not listed in the switch falls to default and leaves the label as it was.
     */
    private void updateSecurityText(SecurityModeType type) {
        switch (type) {
            case LEAVE:
                securityView.setText(2131756559);
                break;
            case HOME:
                securityView.setText(2131755952);
                break;
            case NIGHT:
                securityView.setText(2131756942);
                break;
            case DISARM:
                securityView.setText(2131756353);
                break;
            case NONE:
                securityView.setText(2131756987);
                break;
            default:
                break;
        }
    }

    /**
     * Returns without touching the list while macroFullInfo is null, as it is before the detail
     * reply. There are three layouts: auto on with triggers gives types 0 to 4 (groupCount 3,
     * rowCount 4); auto on without triggers gives types 0, 2, 3, 4 (groupCount 2, rowCount 3);
     * auto off gives types 2, 3, 4 (groupCount 1, rowCount 2).
     */
    private void refreshData() {
        if (GlobalData.macroFullInfo == null) {
            return;
        }
        autoSwitch.setChecked(GlobalData.macroFullInfo.mAutoOn);
            /*树数据整理*/
        dataList.clear();
        if (GlobalData.macroFullInfo.mAutoOn) {
            if (GlobalData.macroFullInfo.mTriggers != null && !GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                // Entries for i = 3 and i = 4 get only their type, with no title or tip; only the
                // first three become titled groups.
                for (int i = 0; i < 5; i++) {
                    ActionConditionData data = new ActionConditionData();
                    if (i < 3) {
                        if (i == 0) {
                            data.titleName = getResources().getString(titleTypeIds[0]);
                            // This branch runs only when mTriggers has items, so the trigger group
                            // always takes the content tip, never the add tip.
                            data.tip = getResources().getString(tipTypeIds[0]);
                        }
                        if (i == 1) {
                            data.titleName = getResources().getString(titleTypeIds[1]);
                            // Example: with mAdditions null or empty the tip comes from
                            // addContentTip[1], otherwise from tipTypeIds[1]; the action group
                            // below chooses the same way.
                            if (GlobalData.macroFullInfo.mAdditions != null && !GlobalData.macroFullInfo.mAdditions.isEmpty()) {
                                data.tip = getResources().getString(tipTypeIds[1]);
                            } else {
                                data.tip = getResources().getString(addContentTip[1]);
                            }
                        }
                        if (i == 2) {
                            data.titleName = getResources().getString(titleTypeIds[2]);
                            if (GlobalData.macroFullInfo.mActions != null && !GlobalData.macroFullInfo.mActions.isEmpty()) {
                                data.tip = getResources().getString(tipTypeIds[2]);
                            } else {
                                data.tip = getResources().getString(addContentTip[2]);
                            }
                        }
                    }
                    data.type = i;
                    dataList.add(data);
                }
                groupCount = 3;
                rowCount = groupCount + 1;
                // Children are attached after the loop by list position. A null mAdditions becomes
                // an empty list so that getChildCount can call size() on the type-1 group.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                dataList.get(1).conditionInfos = GlobalData.macroFullInfo.mAdditions != null ? GlobalData.macroFullInfo.mAdditions : new ArrayList<>();
                dataList.get(2).actionInfos = GatherUtil.bindActionDevices(GlobalData.macroFullInfo.mActions);
            } else {
                // Types are set explicitly here so the action group keeps type 2 even though it
                // sits at position 1; getChildCount therefore still reads its actionInfos.
                for (int i = 0; i < 4; i++) {
                    ActionConditionData data = new ActionConditionData();
                    if (i == 0) {
                        data.titleName = getResources().getString(titleTypeIds[0]);
                        // mTriggers is null or empty in this branch, so the trigger group always
                        // shows the add tip.
                        data.tip = getResources().getString(addContentTip[0]);
                        data.type = 0;
                    }
                    if (i == 1) {
                        data.titleName = getResources().getString(titleTypeIds[2]);
                        if (GlobalData.macroFullInfo.mActions != null && !GlobalData.macroFullInfo.mActions.isEmpty()) {
                            data.tip = getResources().getString(tipTypeIds[2]);
                        } else {
                            data.tip = getResources().getString(addContentTip[2]);
                        }
                        data.type = 2;
                    }
                    if (i == 2) {
                        data.type = 3;
                    }
                    if (i == 3) {
                        data.type = 4;
                    }
                    dataList.add(data);
                }
                groupCount = 2;
                rowCount = 3;
                // A null mTriggers is replaced with an empty list, giving the trigger group zero
                // children instead of failing in getChildCount.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers != null ? GlobalData.macroFullInfo.mTriggers : new ArrayList<>();
                dataList.get(1).actionInfos = GatherUtil.bindActionDevices(GlobalData.macroFullInfo.mActions);
            }

        } else {
            // With auto off only the action group is titled; i + 2 yields types 2, 3 and 4, so
            // position 0 reads actionInfos.
            for (int i = 0; i < 3; i++) {
                ActionConditionData data = new ActionConditionData();
                if (i < 1) {
                    data.titleName = getResources().getString(titleTypeIds[2]);
                    data.tip = getResources().getString(tipTypeIds[2]);
                }
                data.type = i + 2;
                dataList.add(data);
            }
            groupCount = 1;
            rowCount = 2;
            dataList.get(0).actionInfos = GatherUtil.bindActionDevices(GlobalData.macroFullInfo.mActions);
            // The detail area is hidden whenever auto is off; onClick shows it again when the auto
            // switch is turned on.
            detailLayout.setVisibility(View.GONE);
        }
        // Members and security type are copied into fields so the member and security choosers
        // opened from onClick start from the loaded values.
        members = GlobalData.macroFullInfo.mMembers;
        membersView.setText(SceneUtils.describeMemberRange(context, members));
        securityType = GlobalData.macroFullInfo.mSecurityType;
        updateSecurityText(securityType);
        adapter.updataData();
    }

    /**
     * Clears both shared scene fields on every way out (back button, save success), so no scene is
     * left in GlobalData after this screen closes.
     */
    @Override
    public void finish() {
        GlobalData.macroInfo = null;
        GlobalData.macroFullInfo = null;
        super.finish();
    }

    /**
     * Runs from onCreate after isAdmin is known. The header is filled from macroInfo because
     * macroFullInfo is only loaded later, when the detail reply arrives.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        nameView = findViewById(R.id.scene_detail_name_text);
        TextView sceneIdText = findViewById(R.id.scene_detail_id_text);
        iconView = findViewById(R.id.scene_detail_icon);
        pushSwitch = findViewById(R.id.switch_scene_pushSwitch);
        autoSwitch = findViewById(R.id.switch_scene_enable);
        RecyclerView listView = findViewById(R.id.mode_listView);

        detailLayout = findViewById(R.id.Layout_scene_detail);
        RelativeLayout modelLayout = findViewById(R.id.Layout_scene_model);
        membersView = findViewById(R.id.scene_edit_members_text);
        RelativeLayout pushLayout = findViewById(R.id.Layout_scene_push);
        securityView = findViewById(R.id.scene_security_text);
        modelLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);

        autoSwitch.setChecked(GlobalData.macroInfo.mAutoOn);
        pushSwitch.setChecked(GlobalData.macroInfo.mPushOn);
        nameView.setText(GlobalData.macroInfo.mName);
        sceneIdText.setText("ID:" + GlobalData.macroInfo.mMacroId);
        // Icon numbers past the end of iconIds fall back to the same drawable as the last entry.
        // Example: with 29 entries, mIcon 28 uses iconIds[28] and mIcon 29 uses the fallback.
        if (GlobalData.macroInfo.mIcon < iconIds.length) {
            iconView.setBackgroundResource(iconIds[GlobalData.macroInfo.mIcon]);
        } else {
            iconView.setBackgroundResource(2131233424);
        }

        dataList = new ArrayList<>();
        final LayoutInflater inflater = LayoutInflater.from(this);
        adapter = new GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder>(dataList, isAdmin) {
            @Override
            protected int getChildCount(ActionConditionData data) {
                // refreshData fills conditionInfos for type 0 and 1 groups and actionInfos for the
                // type 2 group, which matches this routing.
                if (data.type == 0 || data.type == 1) {
                    return data.conditionInfos.size();
                } else {
                    return data.actionInfos.size();
                }
            }

            @Override
            protected void onBindGroupViewHolder(ActionConditionTitleHolder holder, int position) {
                // position is the group index into dataList; the counts are the ones set by the
                // latest refreshData.
                holder.update(dataList.get(position), position, rowCount, groupCount);
            }

            @Override
            protected void onBindChildViewHolder(SceneActionConditionHolder holder, int groupPosition, int position) {
                // groupPosition is the group and position the child position inside it.
                holder.update(dataList.get(groupPosition), position);
            }

            @Override
            protected ActionConditionTitleHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new ActionConditionTitleHolder(inflater.inflate(2131493607, parent, false), true, isAdmin);
            }

            @Override
            protected SceneActionConditionHolder onCreateChildViewHolder(ViewGroup parent) {
                return new SceneActionConditionHolder(inflater.inflate(2131492897, parent, false), isAdmin);
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        final GroupItemDecoration dividerItemDecoration = new GroupItemDecoration(adapter);
        Drawable groupDivider = ResourcesCompat.getDrawable(getResources(), 2131231417, null);
        Drawable titleDivider = ResourcesCompat.getDrawable(getResources(), 2131231418, null);
        Drawable childDivider = ResourcesCompat.getDrawable(getResources(), 2131231419, null);
        dividerItemDecoration.setGroupDivider(groupDivider);
        dividerItemDecoration.setTitleDivider(titleDivider);
        dividerItemDecoration.setChildDivider(childDivider);
        listView.addItemDecoration(dividerItemDecoration);
        listView.scrollToPosition(0);
        // For admins the back button confirms before discarding when changed is true, and the
        // right button saves. The switches get listeners but stay disabled until the first detail
        // reply enables them.
        if (isAdmin) {
            toolbar.setRightTextVisible(true);
            toolbar.setLeftClick(new CommonToolbar.LeftListener() {
                @Override
                public void leftClick() {
                    if (changed) {
                        DialogUtils.showTypedAlertDialog(context,
                                2131756047,
                                DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                },
                                null,
                                true,
                                2131756158,
                                2131756044
                        );
                    } else {
                        finish();
                    }
                }
            });
            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    // Saving is ignored until details have loaded, since macroFullInfo is what
                    // gets sent.
                    if (!dataLoaded) {
                        return;
                    }
                    // A home without a control center cannot save. When GlobalData.controlCenter
                    // is known and its state reads OFFLINE, a toast is shown and nothing is sent.
                    if (GlobalData.currentHome.mCtrlCenter == null) {
                        ToastUtils.show(context, 2131756899);
                        return;
                    }
                    if (GlobalData.controlCenter != null) {
                        if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                            ToastUtils.show(context, 2131756188);
                            return;
                        }
                    }
                    // Sends the whole macroFullInfo as an UPDATE; the reply comes back as a
                    // "macroSetOk", "macroSetFail" or "macroSetFull" broadcast, with the 5000 ms
                    // timeout task as backstop.
                    GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.macroFullInfo);
                    handler.postDelayed(detailTimeoutTask, 5000);
                    SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), true);
                }
            });
            findViewById(R.id.scene_edit_name).setOnClickListener(this);
            autoSwitch.setOnClickListener(this);
            pushSwitch.setOnClickListener(this);
            autoSwitch.setEnabled(false);
            pushSwitch.setEnabled(false);
            modelLayout.setVisibility(View.VISIBLE);
        } else {
            // For non-admins both switches stay disabled for good, and tapping the name or the
            // detail area only shows a toast from onClick.
            autoSwitch.setEnabled(false);
            pushSwitch.setEnabled(false);
            findViewById(R.id.scene_name_info).setOnClickListener(this);
            findViewById(R.id.Layout_scene_detail).setOnClickListener(this);
            modelLayout.setVisibility(View.GONE);
        }

        // The icon listener is set for every user, so onClick repeats the admin check itself.
        findViewById(R.id.scene_edit_icon).setOnClickListener(this);
        // The timeout task is created before the detail request goes out, so onMyReceive always
        // has this task to remove when the reply comes.
        detailTimeoutTask = new ErrorMessageTask(context);
        GlobalData.soLib.macroHandle.macroDetailReq(GlobalData.currentHome.mHomeId, GlobalData.macroInfo.mMacroId);
        handler.postDelayed(detailTimeoutTask, 3000);
        SimpleHUD.showLoadingMessage(context, getResources().getString(2131756771), true);
    }

    /**
     * Request 1 is the icon chooser (result code 2, extra "sceneType"), 1102 the member chooser
     * and 1103 the security chooser. Any other combination, including a cancelled chooser,
     * rebuilds the list through refreshData. changed is set to true for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 2) {
            GlobalData.macroFullInfo.mIcon = data.getIntExtra("sceneType", 0);
            iconView.setBackgroundResource(iconIds[GlobalData.macroFullInfo.mIcon]);
        } else if (requestCode == 1102 && resultCode == RESULT_OK) {
            members = data.getStringExtra("AUTHORITY_MEMBERS");
            GlobalData.macroFullInfo.mMembers = members;
            membersView.setText(SceneUtils.describeMemberRange(context, members));
        } else if (requestCode == 1103 && resultCode == RESULT_OK) {
            // The extra is an ordinal turned back into the enum, and a missing extra defaults to
            // NONE's ordinal. Example: 0 gives the first declared constant.
            securityType = SecurityModeType.values()[data.getIntExtra("SECURITY_TYPE", SecurityModeType.NONE.ordinal())];
            GlobalData.macroFullInfo.mSecurityType = securityType;
            updateSecurityText(securityType);
        } else if (requestCode == 10 && resultCode == 12) {
            refreshData();
        } else {
            refreshData();
        }
        changed = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The broadcast filter is registered and isAdmin read before initView, because initView sends
     * the detail request whose reply must be caught and builds views that depend on isAdmin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493611);
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroDetailOk");
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        setBroadcastRegister(filter);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
        GlobalData.isAddScene = false;
    }

    /**
     * Every click is dropped until the first detail reply has set dataLoaded.
     */
    @Override
    public void onClick(View view) {
        if (!dataLoaded) {
            return;
        }
        switch (view.getId()) {
            // Copies the switch state into both macroInfo and macroFullInfo, shows or hides the
            // detail area, and calls refreshData, since the group layout depends on mAutoOn.
            case R.id.switch_scene_enable: {
                GlobalData.macroInfo.mAutoOn = autoSwitch.isChecked();
                if (GlobalData.macroFullInfo != null) {
                    GlobalData.macroFullInfo.mAutoOn = GlobalData.macroInfo.mAutoOn;
                }
                if (GlobalData.macroInfo.mAutoOn) {
                    detailLayout.setVisibility(View.VISIBLE);
                    pushSwitch.setChecked(GlobalData.macroInfo.mPushOn);
                } else {
                    detailLayout.setVisibility(View.GONE);
                }
                changed = true;
                refreshData();
                break;
            }
            case R.id.switch_scene_pushSwitch: {
                GlobalData.macroInfo.mPushOn = pushSwitch.isChecked();
                if (GlobalData.macroFullInfo != null) {
                    GlobalData.macroFullInfo.mPushOn = GlobalData.macroInfo.mPushOn;
                }
                changed = true;
                break;
            }
            // These listeners are registered only for non-admins and only show a toast.
            case R.id.Layout_scene_detail:
            case R.id.scene_name_info: {
                ToastUtils.show(context, 2131756946);
                break;
            }
            case R.id.scene_edit_icon: {
                if (!isAdmin) {
                    ToastUtils.show(context, 2131756946);
                    return;
                }
                Intent chooseSceneIntent = new Intent(context, SceneTypeChooseActivity.class);
                chooseSceneIntent.putExtra("sceneType", GlobalData.macroFullInfo.mIcon);
                startActivityForResult(chooseSceneIntent, 1);
                break;
            }
            // Opens the member chooser with the current members; its answer comes back in
            // onActivityResult under request code 1102.
            case R.id.Layout_scene_model: {
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent = new Intent(context, AuthorityUserChooseActivity.class);
                intent.putExtra("AUTHORITY_TYPE", 0);
                intent.putExtra("AUTHORITY_MEMBERS", members);
                intent.putExtra("isAdd", false);
                startActivityForResult(intent, 1102);
                break;
            }
            // Sends the current security type as an ordinal; the choice returns under request code
            // 1103 as "SECURITY_TYPE".
            case R.id.Layout_scene_push: {
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent = new Intent(context, SwitchSecurityChooseAty.class);
                intent.putExtra("SECURITY_TYPE", securityType.ordinal());
                Log.e("SceneInfoDetailAty", "onClick: SwitchSecurityChooseAty" + securityType.name());
                intent.putExtra("isAdd", false);
                startActivityForResult(intent, 1103);
                break;
            }
            // Registered only for admins. An empty name is refused, and so is any name over 32
            // bytes in the default charset. Example: 11 characters of 3 bytes each make 33 bytes
            // and are rejected, even though that is only 11 characters.
            case R.id.scene_edit_name:
                nameDialogBuilder = DialogUtils.showEditDialog(
                        context,
                        2131757171,
                        nameView.getText().toString(),
                        new OnDialogBtnClickListenerImp() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String newName = nameDialogBuilder.getEditString();

                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtils.show(context, 2131756892);
                                    return;
                                }
                                if (newName.getBytes().length > 32) {
                                    ToastUtils.show(context, 2131757104);
                                    return;
                                }
                                nameView.setText(newName);
                                GlobalData.macroFullInfo.mName = newName;
                            }
                        },
                        null,
                        true,
                        2131756158,
                        2131756044);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any of the four broadcasts answers the pending request, so the timeout is cancelled and
        // the loading HUD dismissed before the action is checked.
        handler.removeCallbacks(detailTimeoutTask);
        SimpleHUD.dismiss();
        switch (Objects.requireNonNull(intent.getAction())) {
            case "macroSetOk":
                // After a successful save, SceneCtrlService is started only when the
                // "WIDGET_SCENE_AVIRABLE" preference is true; the screen then closes.
                boolean isEnable = SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
                if (isEnable) {
                    Intent sceneServiceIntent = new Intent(context, SceneCtrlService.class);
                    context.startService(sceneServiceIntent);
                }
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, 2131756070);
                break;
            case "macroSetFull":
                ToastUtils.show(context, 2131757345);
                break;
            case "macroDetailOk":
                // Only the first detail reply enables the switches, and only for admins. Each
                // reply resets changed and rebuilds the groups from the fresh macroFullInfo.
                if (!dataLoaded) {
                    dataLoaded = true;
                    autoSwitch.setEnabled(isAdmin);
                    pushSwitch.setEnabled(isAdmin);
                }
                changed = false;
                refreshData();
                break;
            default:
                break;
        }
    }
}
