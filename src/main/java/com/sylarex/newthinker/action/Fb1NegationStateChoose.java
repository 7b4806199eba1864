/*
 * Lets the user pick which gangs of a feedback switch a macro action controls, then saves that
 * choice as an action. onCreate reads the intent extras, then initView builds the rows. It sets
 * the gang count from the device in GlobalData.addActionDev and fills one Fb1NegationData per
 * gang. In edit mode it ticks the rows from the saved action. Row taps toggle entries in dataList
 * in place, and the toolbar's right button reads the same list back, encodes it and writes an
 * ActionInfo into either GlobalData.editActions or GlobalData.macroFullInfo.mActions.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.Fb1NegationData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class Fb1NegationStateChoose extends BaseActivity {

    /**
     * Stays 1 when the device matches none of the gang cases below; it sets how many rows are
     * built, and each row i reads drawableIds[i], which has four entries.
     */
    private int gangCount = 1;
    private int[] drawableIds = {2131233398,
            2131233399,
            2131233400,
            2131233401};

    /**
     * When true, editPosition indexes an existing action: its value ticks the rows, and saving
     * replaces the action at that index instead of appending.
     */
    private boolean editMode;
    private int editPosition;
    /**
     * Selects the target list: 0 means GlobalData.editActions, any other value the macro's
     * actions; it defaults to 1 when the extra is absent.
     */
    private byte fromType;
    /**
     * Holds one entry per gang in order A to D, shared by the adapter, the click toggle and the
     * save handler.
     */
    private List<Fb1NegationData> dataList = new ArrayList<>();

    private CommonAdapter<Fb1NegationData> adapter;
    private HeaderAndFooterWrapper wrapper;
    private View footView;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493242);

        Intent intent = getIntent();
        // With no extras the screen adds to the macro list; edPosition is read only in edit mode,
        // so editPosition stays 0 otherwise.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        editMode = intent.getBooleanExtra("isEdit", false);
        if (editMode) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);

        // SYLAREX devices map their subtype to a gang count. SLAVE devices test the slave type
        // against the one- to four-gang predicates in order. Any other main type keeps the default
        // of 1.
        switch (GlobalData.addActionDev.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.toSylarexType(GlobalData.addActionDev.mSubType)) {
                    case FEEDBACK_SWITCH_2:
                        gangCount = 2;
                        break;
                    case FEEDBACK_SWITCH_3:
                        gangCount = 3;
                        break;
                    case FEEDBACK_SWITCH_4:
                        gangCount = 4;
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.addActionDev.mSubType);
                if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                    gangCount = 1;
                } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                    gangCount = 2;
                } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                    gangCount = 3;
                } else if (GlobalData.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                    gangCount = 4;
                }
                break;
        }
        // Is replaced and read only in edit mode; in add mode every row starts unchecked and this
        // default is never consulted.
        SwitchCtrlInfo info = new SwitchCtrlInfo(true, false, false, false, false, false, false, false, false);
        if (editMode) {
            // fromType 0 edits GlobalData.editActions, any other value the macro's actions
            if (fromType == 0) {
                // editPosition must be a valid index in the chosen list, or get throws.
                info = GlobalData.soLib.actionUtil.getFeedbackSwicthActionInfo(GlobalData.editActions.get(editPosition).mValue);
            } else {
                info = GlobalData.soLib.actionUtil.getFeedbackSwicthActionInfo(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
        }

        for (int i = 0; i < gangCount; i++) {
            Fb1NegationData data = new Fb1NegationData();

            data.setDrawable(drawableIds[i]);

            // Each row starts unchecked; in edit mode gang i takes the matching control flag, e.g.
            // i = 2 reads mCCtrl.
            data.setChoose(false);
            if (editMode) {
                switch (i) {
                    case 0:
                        data.setChoose(info.mACtrl);
                        break;
                    case 1:
                        data.setChoose(info.mBCtrl);
                        break;
                    case 2:
                        data.setChoose(info.mCCtrl);
                        break;
                    case 3:
                        data.setChoose(info.mDCtrl);
                        break;
                    default:
                        break;
                }
            }

            // Switch names are numbered from 1, so row 0 asks for switch 1.
            data.setName(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, i + 1));
            dataList.add(data);
        }

        footView = LayoutInflater.from(context).inflate(2131493503, null);
        adapter = new CommonAdapter<Fb1NegationData>(context, 2131493241, dataList) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData data, int pos) {
                holder.setBackgroundRes(R.id.icon, data.getDrawable());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
                if (data.isChoose()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // An empty name leaves the row's name view as it is.
                if (!TextUtils.isEmpty(data.getName())) {
                    holder.setText(R.id.name, data.getName());
                }
            }
        };
        // The RecyclerView holds the wrapper, so click positions count the footer after the data
        // rows.
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, 2131231416));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(wrapper);
        wrapper.addFootView(footView);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // This becomes true once any gang is chosen; the alert shows only when none is.
                boolean anyChosen = false;
                for (Fb1NegationData data : dataList) {
                    if (data.isChoose()) {
                        anyChosen = true;
                        break;
                    }
                }
                if (!anyChosen) {
                    DialogUtils.showTypedAlertDialog(context, 2131756578, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, 2131756158, 2131756044);
                } else {
                    // Only control flags come from the rows. Gang A always comes from row 0, and
                    // the switch fills B to D up to gangCount. For example, gangCount 3 sets
                    // mBCtrl and mCCtrl from rows 1 and 2 and leaves mDCtrl false. The leading
                    // true matches the default built in initView.
                    SwitchCtrlInfo info = new SwitchCtrlInfo(true, dataList.get(0).isChoose(), false,
                            false, false, false, false, false, false);
                    switch (gangCount) {
                        case 4:
                            info.mBCtrl = dataList.get(1).isChoose();
                            info.mCCtrl = dataList.get(2).isChoose();
                            info.mDCtrl = dataList.get(3).isChoose();
                            break;
                        case 3:
                            info.mBCtrl = dataList.get(1).isChoose();
                            info.mCCtrl = dataList.get(2).isChoose();
                            break;
                        case 2:
                            info.mBCtrl = dataList.get(1).isChoose();
                            break;
                        default:
                            break;
                    }
                    // This encoded string is the action's stored value; the same action utility
                    // decodes it with getFeedbackSwicthActionInfo when the action is edited.
                    String value = GlobalData.soLib.actionUtil.getFeedbackSwicthActionValue(info);
                    ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5,
                            GlobalData.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                            "", "", "", "", new ArrayList<String>(), 0);
                    // Routing matches the load in initView: edit mode replaces the entry at
                    // editPosition, add mode appends.
                    if (fromType == 0) {
                        if (editMode) {
                            GlobalData.editActions.set(editPosition, actionInfo);
                        } else {
                            GlobalData.editActions.add(actionInfo);
                        }
                    } else {
                        if (editMode) {
                            GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
                        } else {
                            GlobalData.macroFullInfo.mActions.add(actionInfo);
                        }
                    }
                    // Result code 12 is set before finish so the caller gets it in
                    // onActivityResult.
                    setResult(12);
                    finish();
                }
            }
        });


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // A position at or past dataList.size() is the footer. With 2 gangs, for example,
                // position 2 is ignored here instead of indexing past the list.
                if (position >= dataList.size()) {
                    return;
                }
                if (!dataList.get(position).isChoose()) {
                    dataList.get(position).setChoose(true);
                } else {
                    dataList.get(position).setChoose(false);
                }
                // Rebinding through the wrapper refreshes every row, so each checkbox follows its
                // entry's flag.
                wrapper.notifyDataSetChanged();
            }
        }));

    }
}
