/*
 * Lets the user pick one macro of the current home and store it as a MACRO-type action, either in
 * GlobalData.editActions when fromType is 0 or in GlobalData.macroFullInfo.mActions otherwise.
 * onCreate reads the intent extras, registers for the "macroGetOk" and "macroGetFail" broadcasts
 * and calls initView, which builds a two-column grid and requests the macro list. When
 * "macroGetOk" arrives, onMyReceive rebuilds macroList and greys out macros that the target list
 * already controls. Tapping a free macro selects it and opens a two-option dialog. The chosen
 * option sets the action's select index, and saveMacroAction writes the action, sets result code
 * 12 and finishes.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.AutoMacroInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:自动执行编辑界面-宏设置
 */
public class SceneAutoExecuteSettingArty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<AutoMacroInfo> macroList = new ArrayList<>();
    private CommonAdapter<AutoMacroInfo> adapter;

    /**
     * Id of the highlighted macro, 0 until a tap or edit mode sets it; saveMacroAction stores it
     * as the new action's mCtrlMacro.
     */
    private int selectedMacroId = 0;
    /**
     * Index into whichever action list fromType picks; it stays -1 unless isEdit is true, because
     * onCreate reads it only in that case.
     */
    private int editPosition = -1;   //当前编辑项下标
    private byte fromType;//自动或情景入口；0:编辑自动执行，1：编辑情景
    /**
     * When true, saveMacroAction replaces the action at editPosition instead of appending a new
     * one.
     */
    private boolean isEdit = false;

    //图标资源数组
    private int[] iconResIds = {2131233290, 2131233330, 2131233287, 2131233381, 2131233276, 2131233418, 2131233392, 2131233283,
            2131233348, 2131233408, 2131233359, 2131233344, 2131233365, 2131233362, 2131233377, 2131233354, 2131233243,
            2131233302, 2131233266, 2131233299, 2131233414, 2131233261, 2131233334, 2131233337, 2131233316, 2131233370,
            2131233373, 2131233319};

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_macro_list);
        recyclerView = findViewById(R.id.recycler_macro_auto_execute);
        refreshLayout.setOnRefreshListener(this);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter is given macroList itself, so onMyReceive can clear and refill it and then
        // call notifyDataSetChanged to redraw.
        adapter = new CommonAdapter<AutoMacroInfo>(context, 2131493375, macroList) {
            @Override
            public void convert(ViewHolder holder, AutoMacroInfo info, int position) {
                // 已添加的宏置灰显示
                if (info.isAdded) {
                    holder.getView(2131298775).setAlpha(0.5F);
                    holder.setTextColor(2131298776, context.getResources().getColor(2131099824));
                } else {
                    holder.getView(2131298775).setAlpha(1.0F);
                    holder.setTextColor(2131298776, context.getResources().getColor(2131099825));
                }
                holder.setText(2131298776, info.macroInfo.mName);
                // 图标下标超出范围时使用默认图标
                if (info.macroInfo.mIcon < iconResIds.length) {
                    holder.setImageResource(2131298775, iconResIds[info.macroInfo.mIcon]);
                } else {
                    holder.setImageResource(2131298775, 2131233426);
                }
                // Only the item whose id equals selectedMacroId is marked selected, so a full
                // redraw after a tap clears the previous highlight.
                if (info.macroInfo.mMacroId == selectedMacroId) {
                    holder.getView(2131297463).setSelected(true);
                } else {
                    holder.getView(2131297463).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A macro the target list already uses cannot be chosen again; a dialog is shown
                // instead.
                if (macroList.get(position).isAdded) {
                    DialogUtils.showTypedAlertDialog(context, 2131757346, DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, 2131756158, 2131756044);
                } else {
                    selectedMacroId = macroList.get(position).macroInfo.mMacroId;
                    adapter.notifyDataSetChanged();
                    // The action is only saved once an option is picked in this dialog.
                    showActionDialog();

                }
            }
        }));
        requestMacroList();
        // 是编辑需要选中已设置项
        if (isEdit) {
            if (fromType == 0) {
                selectedMacroId = GlobalData.editActions.get(editPosition).mCtrlMacro;
            } else {
                selectedMacroId = GlobalData.macroFullInfo.mActions.get(editPosition).mCtrlMacro;
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493008);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("macroGetOk");
        intentFilter.addAction("macroGetFail");
        setBroadcastRegister(intentFilter);
        Intent intent = getIntent();
        // If the extra is missing, fromType defaults to 1, so the scene list is the one edited.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // The extra key is "edPosition", and it defaults to 0 when absent.
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        // Must run after the extras are read, because initView uses isEdit, fromType and
        // editPosition.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "macroGetOk":
                // Cleared first so that repeated refreshes do not duplicate entries.
                macroList.clear();
                List<MacroInfo> macroInfoList = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
                if (fromType == 0) {
                    for (MacroInfo macroInfo : macroInfoList) {
                        AutoMacroInfo macroInfos = new AutoMacroInfo();
                        macroInfos.macroInfo = macroInfo;
                        // A macro is marked added at the first MACRO-type action that controls it.
                        // In edit mode, the macro of the action at editPosition stays free and
                        // selected. For example, with actions for macros 5 and 7 and the one for 7
                        // being edited, 5 is greyed and 7 is highlighted.
                        for (ActionInfo actionInfo : GlobalData.editActions) {
                            if (actionInfo.mType == MacroActionType.MACRO) {
                                if (actionInfo.mCtrlMacro == macroInfo.mMacroId) {
                                    macroInfos.isAdded = true;
                                    if (isEdit) {
                                        if (macroInfo.mMacroId == GlobalData.editActions.get(editPosition).mCtrlMacro) {
                                            macroInfos.isAdded = false;
                                            selectedMacroId = macroInfo.mMacroId;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        macroList.add(macroInfos);
                    }
                } else {
                    for (MacroInfo macroInfo : macroInfoList) {
                        // The scene being edited is left out of the list, so it cannot be added as
                        // an action of itself.
                        if (macroInfo.mMacroId == GlobalData.macroFullInfo.mMacroId) {
                            continue;
                        }
                        AutoMacroInfo macroInfos = new AutoMacroInfo();
                        macroInfos.macroInfo = macroInfo;
                        // Same marking rule as the automation branch, checked against the scene's
                        // own action list.
                        for (ActionInfo actionInfo : GlobalData.macroFullInfo.mActions) {
                            if (actionInfo.mType == MacroActionType.MACRO) {
                                if (actionInfo.mCtrlMacro == macroInfo.mMacroId) {
                                    macroInfos.isAdded = true;
                                    if (isEdit) {
                                        if (macroInfo.mMacroId == GlobalData.macroFullInfo.mActions.get(editPosition).mCtrlMacro) {
                                            macroInfos.isAdded = false;
                                            selectedMacroId = macroInfo.mMacroId;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        macroList.add(macroInfos);
                    }
                }
                // The spinner is not stopped here; onRefresh stops it with its own timer.
                adapter.notifyDataSetChanged();
                break;

            case "macroGetFail":
                // On failure the user is told and the pull-to-refresh spinner is stopped at once.
                ToastUtils.show(context, 2131757090);
                refreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    /**
     * 添加or修改--设置宏执行动作
     */
    private void showActionDialog() {
        List<String> optionList = new ArrayList<>();
        optionList.add(context.getString(2131755773));
        optionList.add(context.getString(2131755772));
        DialogUtils.showItemDialog(context, optionList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Position 0 saves with isBreak true; any other position saves with false.
                if (position != 0) {
                    saveMacroAction(false);
                } else {
                    saveMacroAction(true);
                }
            }
        });
    }

    /**
     * 获取宏列表
     */
    private void requestMacroList() {
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
    }

    /**
     * @param isBreak
     * @Description宏动作保存编辑后的数据
     */

    private void saveMacroAction(boolean isBreak) {
        String mSelectIndex;
        // isBreak only chooses which of the two select index strings the action carries.
        if (isBreak) {
            mSelectIndex = "0101";
        } else {
            mSelectIndex = "0100";
        }
        // Every field but the select index and mCtrlMacro is a fixed value, and the action type is
        // always MACRO.
        ActionInfo action = new ActionInfo("0", 0, mSelectIndex, 0, MacroActionType.MACRO, "", "", "", "",
                new ArrayList<>(), selectedMacroId);
        // fromType and isEdit together decide the list (automation or scene) and whether to
        // replace or append.
        if (fromType == 0) {/* 为自动执行时*/
            if (isEdit) {
                GlobalData.editActions.set(editPosition, action);
            } else {
                GlobalData.editActions.add(action);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPosition, action);
            } else {
                GlobalData.macroFullInfo.mActions.add(action);
            }
        }
        // Result code 12 is returned to the launching activity before this screen closes.
        setResult(12);
        this.finish();
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after 2000 ms whether or not a reply has arrived; the list itself
        // is refreshed only when "macroGetOk" is received.
        requestMacroList();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }
}
