/*
 * Edits the scene macro held in GlobalData.macroFullInfo, shown as grouped lists of triggers,
 * extra conditions and actions, and submits it to the home's control center. loadConditionData
 * rebuilds dataList from that shared macro and refreshes the adapter; it runs on creation and
 * again whenever a launched screen returns, which also marks the data as changed. The right
 * toolbar button checks the control center, shows a loading indicator, arms a five-second timeout
 * and sends an insert request. onMyReceive handles the three result broadcasts registered in
 * onCreate, clearing the indicator and the timeout first.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ActionConditionTitleHolder;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.gl.ActionFullType;
import com.gl.DevConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * Group type codes used throughout are 0 for triggers, 1 for additions and 2 for actions.
 */
public class AddSceneActionCondition extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder> adapter;
    /**
     * The adapter is built around this exact list instance and its bind callbacks also read this
     * field, so loadConditionData clears and refills it in place instead of assigning a new list.
     */
    private List<ActionConditionData> dataList;
    /**
     * Set to true after any screen result and never reset; only the back button reads it, to
     * decide whether to ask for confirmation before leaving.
     */
    private boolean dataChanged = false;
    /**
     * Runnable posted when a save is sent; onMyReceive removes it from the handler once any reply
     * broadcast arrives.
     */
    private ErrorMessageTask timeoutTask;

    /**
     * The three arrays are parallel and indexed by group type: the title, the tip used when the
     * group has entries, and the tip used when it is empty.
     */
    private int[] titleResIds = {2131757552, 2131756758,
            2131756453};
    private int[] tipResIds = {2131756807, 2131757373, 2131755777};
    private int[] emptyTipResIds = {2131756806, 2131757372, 2131755769};



    /**
     * Produces one of three layouts. With mAutoOn and, say, two triggers but null additions, there
     * are three groups of types 0, 1 and 2, and group 1 gets the empty tip and an empty list. With
     * mAutoOn and no triggers, there are two groups, types 0 and 2. With mAutoOn false, there is
     * only the action group.
     */
    private void loadConditionData() {
        dataList.clear();
        if (GlobalData.macroFullInfo.mAutoOn) {
            if (GlobalData.macroFullInfo.mTriggers != null && !GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                for (int i = 0; i < 3; i++) {
                    ActionConditionData actionCondition = new ActionConditionData();
                    if (i == 0) {
                        actionCondition.titleName = getResources().getString(titleResIds[0]);
                        actionCondition.tip = getResources().getString(tipResIds[0]);
                    }
                    if (i == 1) {
                        actionCondition.titleName =
                                getResources().getString(titleResIds[1]);
                        if (GlobalData.macroFullInfo.mAdditions != null && !GlobalData.macroFullInfo.mAdditions.isEmpty()) {
                            actionCondition.tip = getResources().getString(tipResIds[1]);
                        } else {
                            actionCondition.tip = getResources().getString(emptyTipResIds[1]);
                        }
                    }
                    if (i == 2) {
                        actionCondition.titleName = getResources()
                                .getString(titleResIds[2]);
                        if (GlobalData.macroFullInfo.mActions != null && !GlobalData.macroFullInfo.mActions.isEmpty()) {
                            actionCondition.tip = getResources().getString(tipResIds[2]);
                        } else {
                            actionCondition.tip = getResources().getString(emptyTipResIds[2]);
                        }
                    }
                    // Here the type equals the loop index, so list position and type match;
                    // getChildCount relies on type to pick which list to count.
                    actionCondition.type = i;
                    dataList.add(actionCondition);
                }
                // Triggers are already known to be non-empty in this branch; additions fall back
                // to an empty list so that size() in getChildCount has a list to call.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                dataList.get(1).conditionInfos = GlobalData.macroFullInfo.mAdditions != null
                        ? GlobalData.macroFullInfo.mAdditions : new ArrayList<>();
                // The child rows of the action group are whatever GatherUtil.bindActionDevices
                // returns for the macro's actions.
                dataList.get(2).actionInfos = GatherUtil
                        .bindActionDevices(GlobalData.macroFullInfo.mActions);
            } else {
                // In this branch position and type differ: the second group is type 2, which is
                // why the adapter reads type rather than position.
                for (int i = 0; i < 2; i++) {
                    ActionConditionData actionCondition = new ActionConditionData();
                    if (i == 0) {
                        actionCondition.titleName = getResources().getString(titleResIds[0]);
                        actionCondition.tip = getResources().getString(emptyTipResIds[0]);
                        actionCondition.type = 0;
                    }
                    if (i == 1) {
                        actionCondition.titleName = getResources().getString(titleResIds[2]);
                        if (GlobalData.macroFullInfo.mActions != null && !GlobalData.macroFullInfo.mActions.isEmpty()) {
                            actionCondition.tip = getResources().getString(tipResIds[2]);
                        } else {
                            actionCondition.tip = getResources().getString(emptyTipResIds[2]);
                        }
                        actionCondition.type = 2;
                    }
                    dataList.add(actionCondition);
                }
                // Triggers may be null or empty here, so a fresh empty list stands in to keep
                // getChildCount working.
                dataList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers != null
                        ? GlobalData.macroFullInfo.mTriggers : new ArrayList<>();
                dataList.get(1).actionInfos = GatherUtil
                        .bindActionDevices(GlobalData.macroFullInfo.mActions);
            }
        } else {
            // A single action group; unlike the other branches, its tip is always the non-empty
            // one, whether or not mActions has entries.
            ActionConditionData actionCondition = new ActionConditionData();
            actionCondition.titleName = getResources().getString(titleResIds[2]);
            actionCondition.tip = getResources().getString(tipResIds[2]);
            actionCondition.type = 2;
            actionCondition.actionInfos = GatherUtil
                    .bindActionDevices(GlobalData.macroFullInfo.mActions);
            dataList.add(actionCondition);
        }
        // Notifies the adapter only after the whole list is rebuilt, so it never sees a partly
        // filled list.
        adapter.updataData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadConditionData();
        dataChanged = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493640);
        // The list must exist before initView builds the adapter around it, and loadConditionData
        // must run after initView because it calls the adapter.
        dataList = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        // Registers the three actions that onMyReceive switches on.
        setBroadcastRegister(filter);
        initView();
        loadConditionData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(2131755853);
        toolbar.setRightText(getString(2131757325));
        final LayoutInflater inflater = LayoutInflater.from(this);
        adapter = new GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder>(dataList, true) {
            @Override
            protected int getChildCount(ActionConditionData group) {
                // Types 0 and 1 count conditionInfos and type 2 counts actionInfos, so each group
                // needs its matching list set; loadConditionData replaces null condition lists
                // with empty ones.
                if (group.type == 0 || group.type == 1) {
                    return group.conditionInfos.size();
                } else {
                    return group.actionInfos.size();
                }
            }

            @Override
            protected void onBindChildViewHolder(SceneActionConditionHolder holder, int groupPosition, int position) {
                holder.update(dataList.get(groupPosition), position);
            }

            @Override
            protected void onBindGroupViewHolder(ActionConditionTitleHolder holder, int position) {
                holder.update(dataList.get(position), position, 10, 11);
            }

            @Override
            protected SceneActionConditionHolder onCreateChildViewHolder(ViewGroup parent) {
                View childGroup = inflater.inflate(2131492897, parent, false);
                return new SceneActionConditionHolder(childGroup, true);
            }

            @Override
            protected ActionConditionTitleHolder onCreateGroupViewHolder(ViewGroup parent) {
                View groupTitle = inflater.inflate(2131493607, parent, false);
                return new ActionConditionTitleHolder(groupTitle, true, true);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        GroupItemDecoration groupItemDecoration = new GroupItemDecoration(adapter);
        groupItemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), 2131231417, null));
        groupItemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), 2131231418, null));
        groupItemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), 2131231419, null));
        recyclerView.addItemDecoration(groupItemDecoration);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Both paths set result code 12 before finishing; with unsaved changes, that
                // happens only after the user confirms the dialog.
                if (dataChanged) {
                    DialogUtils.showMessageDialog(context, getResources().getString(2131757013),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    setResult(12);
                                    finish();
                                }
                            }, null, true, 2131756158, 2131756044);
                } else {
                    setResult(12);
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Checked in order: no control center for the home stops with one toast, then an
                // offline control center stops with another; only if both checks pass is the
                // request sent.
                if (GlobalData.currentHome.mCtrlCenter == null) {
                    ToastUtils.show(context, 2131756899);
                    return;
                }
                if (GlobalData.controlCenter != null
                        && GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                        GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756188);
                    return;
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(2131755879), true);
                timeoutTask = new ErrorMessageTask(context);
                // If no reply broadcast arrives within 5000 ms, the handler runs ErrorMessageTask.
                handler.postDelayed(timeoutTask, 5 * 1000);
                // Sends the whole shared macro as an INSERT for the current home; the outcome
                // arrives later as one of the registered broadcasts.
                GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, GlobalData.macroFullInfo);
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The indicator and the timeout are cleared before the switch, so every reply, success or
        // not, stops the timeout from firing.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "macroSetOk":
                // Only success closes the screen; failure and full keep it open with a toast so
                // the user can try again.
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, 2131755880);
                break;
            case "macroSetFull":
                ToastUtils.show(context, 2131757345);
                break;
            default:
                break;
        }
    }
}
