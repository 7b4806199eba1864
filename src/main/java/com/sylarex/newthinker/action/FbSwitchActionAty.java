/*
 * Edits one macro action for a feedback switch, choosing for each gang whether the action turns it
 * on, turns it off or leaves it uncontrolled. onCreate reads the intent extras, then initView
 * builds one FbActionState per icon in the first row of switchCodes. In edit mode it copies the
 * saved action's control and on flags onto those states. Tapping a row opens a three-choice dialog
 * through showStateDialog, which rewrites that row's flags. The toolbar's right button encodes all
 * states into an ActionInfo for GlobalData.editActions or the macro's actions, then finish clears
 * GlobalData.addActionDev.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.FbActionState;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class FbSwitchActionAty extends BaseActivity {
    /**
     * When true, editPosition is the index of the action that is decoded for prefill and then
     * replaced on save.
     */
    private boolean editMode;
    private int editPosition;
    /**
     * 0 writes to GlobalData.editActions, any other value to GlobalData.macroFullInfo.mActions; it
     * defaults to 1 when the extra is missing.
     */
    private byte fromType;
    /**
     * Only row 0 is used: its length sets the number of gangs, and its entries become the row
     * icons.
     */
    private int[][] switchCodes;
    private CommonAdapter<FbActionState> adapter;

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView hintView;

    /**
     * Built lazily on the first row tap; its order (on, off, uncontrolled) matches cases 0, 1 and
     * 2 in showStateDialog and uses the same strings convert shows.
     */
    private List<String> menuItems;
    private List<FbActionState> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493162);

        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        editMode = intent.getBooleanExtra("isEdit", false);
        if (editMode) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        initView();
    }

    /**
     * position is the tapped row and pos the chosen option. Choice 2 clears only isCtr and keeps
     * isOn; the save still passes that isOn along, but convert then shows the uncontrolled text.
     */
    private void showStateDialog(final int position) {
        new CustomItemDialog.Builder().create(context, new CommonAdapter<String>(context, 2131493311, menuItems) {
            @Override
            public void convert(ViewHolder holder, String items, int pos) {
                holder.setText(R.id.text, items);
                holder.getView(R.id.iv_right).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View parent, int pos) {
                switch (pos) {
                    case 0:
                        states.get(position).isCtr = true;
                        states.get(position).isOn = true;
                        break;
                    case 1:
                        states.get(position).isCtr = true;
                        states.get(position).isOn = false;
                        break;
                    case 2:
                        states.get(position).isCtr = false;
                        break;
                    default:
                        break;
                }
                // The adapter is set directly on the RecyclerView here, so notifying it redraws
                // the changed description.
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * GlobalData.addActionDev is cleared after the activity finishes, so anything that reads it
     * afterwards gets null; the save handler reads the md5 and sub id before it calls finish.
     */
    @Override
    public void finish() {
        super.finish();
        GlobalData.addActionDev = null;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        hintView = findViewById(R.id.hint_text);
        recyclerView = findViewById(2131296958);

        toolbar.setMainTitle(AddDevUtils.getDeviceDisplayName(context, GlobalData.addActionDev));
        toolbar.setRightText(getResources().getString(2131757325));
        hintView.setText(2131757162);

        ConditionDevInfo info = new ConditionDevInfo();
        info.type = ConditionDevType.SWITCH;
        info.subType = GlobalData.addActionDev.mSubType;
        // SYLAREX devices look up icons by subtype, all others by device type.
        if (GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX) {
            switchCodes = GatherUtil.getSubTypeIconResIds(info);
        } else {
            switchCodes = GatherUtil.getDeviceTypeIconResIds(info);
        }

        states = new ArrayList<FbActionState>();

        // Switch names are numbered from 1, so row 0 asks for switch 1.
        for (int i = 0; i < switchCodes[0].length; i++) {
            String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, i + 1);
            FbActionState state = new FbActionState(switchCodes[0][i], name, false, true);

            states.add(state);
        }

        if (editMode) {
            SwitchCtrlInfo ctrlInfo;
            // fromType 0 edits GlobalData.editActions, any other value the macro's actions
            if (fromType == 0) {
                // editPosition must be a valid index in the chosen list, or get throws.
                ctrlInfo = GlobalData.soLib.actionUtil.getFeedbackSwicthActionInfo(GlobalData.editActions.get(editPosition).mValue);
            } else {
                ctrlInfo = GlobalData.soLib.actionUtil.getFeedbackSwicthActionInfo(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
            // Gangs A to D map onto rows 0 to 3. default shares the four-gang branch, so any size
            // other than 1 to 3 copies four gangs and needs at least four rows.
            switch (states.size()) {
                case 4:
                default:
                    states.get(0).isCtr = ctrlInfo.mACtrl;
                    states.get(0).isOn = ctrlInfo.mAOn;
                    states.get(1).isCtr = ctrlInfo.mBCtrl;
                    states.get(1).isOn = ctrlInfo.mBOn;
                    states.get(2).isCtr = ctrlInfo.mCCtrl;
                    states.get(2).isOn = ctrlInfo.mCOn;
                    states.get(3).isCtr = ctrlInfo.mDCtrl;
                    states.get(3).isOn = ctrlInfo.mDOn;
                    break;
                case 3:
                    states.get(0).isCtr = ctrlInfo.mACtrl;
                    states.get(0).isOn = ctrlInfo.mAOn;
                    states.get(1).isCtr = ctrlInfo.mBCtrl;
                    states.get(1).isOn = ctrlInfo.mBOn;
                    states.get(2).isCtr = ctrlInfo.mCCtrl;
                    states.get(2).isOn = ctrlInfo.mCOn;
                    break;
                case 2:
                    states.get(0).isCtr = ctrlInfo.mACtrl;
                    states.get(0).isOn = ctrlInfo.mAOn;
                    states.get(1).isCtr = ctrlInfo.mBCtrl;
                    states.get(1).isOn = ctrlInfo.mBOn;
                    break;
                case 1:
                    states.get(0).isCtr = ctrlInfo.mACtrl;
                    states.get(0).isOn = ctrlInfo.mAOn;
                    break;
            }
        }

        adapter = new CommonAdapter<FbActionState>(context, 2131493642, states) {
            @Override
            public void convert(ViewHolder holder, FbActionState state, int pos) {
                holder.setBackgroundRes(2131297499, state.drawable);
                holder.setText(R.id.text, state.name);
                TextView textView = (TextView) holder.getView(R.id.tv_desc);
                // Shows the description view if it is hidden, then picks one of three strings from
                // isCtr and isOn.
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (state.isCtr) {
                    if (state.isOn) {
                        textView.setText(2131757064);
                    } else {
                        textView.setText(2131757056);
                    }
                } else {
                    textView.setText(2131757028);
                }
                holder.setBackgroundRes(R.id.check_box, 2131233438);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // Created once and reused on later taps; the dialog's positions rely on this
                // insertion order.
                if (menuItems == null) {
                    menuItems = new ArrayList<String>();
                    menuItems.add(getResources().getString(2131757064));
                    menuItems.add(getResources().getString(2131757056));
                    menuItems.add(getResources().getString(2131757028));
                }
                showStateDialog(position);
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                String value;
                SwitchCtrlInfo info;
                // Gangs beyond the row count get false for both flags. With two rows, for example,
                // C and D are neither controlled nor on. The leading argument is false here, while
                // the gang-choice screen passes true.
                switch (states.size()) {
                    case 4:
                    default:
                        info = new SwitchCtrlInfo(false, states.get(0).isCtr, states.get(1).isCtr, states.get(2).isCtr, states.get(3).isCtr,
                                states.get(0).isOn, states.get(1).isOn, states.get(2).isOn, states.get(3).isOn);
                        break;
                    case 3:
                        info = new SwitchCtrlInfo(false, states.get(0).isCtr, states.get(1).isCtr, states.get(2).isCtr, false,
                                states.get(0).isOn, states.get(1).isOn, states.get(2).isOn, false);
                        break;
                    case 2:
                        info = new SwitchCtrlInfo(false, states.get(0).isCtr, states.get(1).isCtr, false, false,
                                states.get(0).isOn, states.get(1).isOn, false, false);
                        break;
                    case 1:
                        info = new SwitchCtrlInfo(false, states.get(0).isCtr, false, false, false,
                                states.get(0).isOn, false, false, false);
                        break;
                }
                // At least one gang must be controlled; otherwise an alert appears and the screen
                // stays open with nothing saved.
                boolean anyControlled = info.mACtrl || info.mBCtrl || info.mCCtrl || info.mDCtrl;
                if (!anyControlled) {
                    DialogUtils.showTypedAlertDialog(context, 2131756578, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, 2131756158, 2131756044);
                } else {
                    // The encoded value is logged, then wrapped with the device's md5 and sub id
                    // as a DEVICE action.
                    value = GlobalData.soLib.actionUtil.getFeedbackSwicthActionValue(info);
                    Log.e("SocketAction", "rightClick: value = " + value);
                    ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                            "", "", "", "", new ArrayList<String>(), 0);
                    // Edit mode replaces the entry at editPosition; add mode appends to the end of
                    // the selected list.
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
                    // Result code 12 reaches the caller's onActivityResult; the overridden finish
                    // then clears GlobalData.addActionDev.
                    setResult(12);
                    finish();
                }
            }
        });
    }
}
