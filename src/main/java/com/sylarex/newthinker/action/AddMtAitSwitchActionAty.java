/*
 * Lets the user build or edit a macro action that switches a chosen set of channels on or off.
 * onCreate reads the intent extras, registers three broadcasts and builds the views. It then asks
 * the server for channel states behind a loading HUD with a 10-second timeout. A successful reply
 * copies GlobalData.mtStateInfoList into the grid. Tapping cells toggles them in selectedMap and
 * the on/off row sets isOn. The toolbar's right button encodes both into an ActionInfo and writes
 * it into the shared action list or the macro's action list, then finishes with result 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.MTSStateInfo;
import com.gl.MacroActionType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddMtAitSwitchActionAty extends BaseActivity {

    /**
     * 0 writes into GlobalData.editActions; any other value, including the default 1, writes into
     * GlobalData.macroFullInfo.mActions.
     */
    private byte fromType;
    private boolean isEdit;
    /**
     * Index of the action being replaced; it is read from the intent only when isEdit is set and
     * otherwise stays 0.
     */
    private int editPosition;
    private CommonToolbar toolbar;
    private boolean isOn;
    private CommonAdapter<MTSStateInfo> adapter;
    /**
     * Holds the decoded channels of an edited action at startup; on save it is rebuilt from
     * selectedMap.
     */
    private ArrayList<Integer> selectedRoads = new ArrayList<>();
    private TextView switchStateText;
    private RecyclerView roadRecyclerView;
    private CardView emptyCard;
    /**
     * Posted for 10 seconds in onCreate; any server reply removes it, so it only fires if neither
     * the OK nor the Fail broadcast arrives.
     */
    private Runnable timeoutRunnable;

    /**
     * Backing list of the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    private List<MTSStateInfo> stateInfoList = new ArrayList<>();
    /**
     * Keyed by channel number mNNO, not by grid position; a missing key reads as false.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();
    private LinearLayout switchToggleLayout;

    /**
     * Shows the grid when at least one channel state is loaded and the empty card otherwise; it
     * runs after success, failure and timeout, so the layout waits until the request settles.
     */
    private void updateViewVisibility() {
        if (stateInfoList.size() > 0) {
            emptyCard.setVisibility(View.GONE);
            roadRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyCard.setVisibility(View.VISIBLE);
            roadRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        switchToggleLayout = findViewById(R.id.ll_switch_onoff);
        switchStateText = (TextView) findViewById(R.id.tv_switch_state);
        roadRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyCard = (CardView) findViewById(R.id.card_empty_mt);

        switchToggleLayout.setOnClickListener(this);

        // Three channel cells per row.
        roadRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CommonAdapter<MTSStateInfo>(context, R.layout.item_select_mt_switch, stateInfoList) {
            @Override
            public void convert(ViewHolder holder, MTSStateInfo info, int position) {
                // road number 1 is the main switch, the others are numbered from 1
                if (info.mNNO == 1) {
                    holder.setText(R.id.tv_mt_switch_no, String.format(Locale.ENGLISH, AddMtAitSwitchActionAty.this.context.getString(R.string.text_switch_number), AddMtAitSwitchActionAty.this.context.getString(R.string.text_main)));
                } else {
                    holder.setText(R.id.tv_mt_switch_no, String.format(Locale.ENGLISH, AddMtAitSwitchActionAty.this.context.getString(R.string.text_switch_number), String.valueOf(info.mNNO - 1)));
                }
                // The highlight is looked up by mNNO, so a selection still matches its channel
                // after the list is reloaded.
                holder.getView(R.id.rl_main_back).setSelected(selectedMap.get(info.mNNO, false));

            }
        };
        roadRecyclerView.setAdapter(adapter);
        roadRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, roadRecyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A selected channel is deleted rather than set to false, so the map only ever
                // holds selected channels.
                if (selectedMap.get(stateInfoList.get(position).mNNO)) {
                    selectedMap.delete(stateInfoList.get(position).mNNO);
                } else {
                    selectedMap.put(stateInfoList.get(position).mNNO, true);
                }
                adapter.notifyDataSetChanged();
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Selected channels are collected by walking the loaded list, so their order
                // follows stateInfoList. For example, loaded channels 1, 2, 3 with map {3, 1} give
                // [1, 3]. Preselected channels missing from the loaded list are dropped.
                selectedRoads.clear();
                for (int i = 0; i < stateInfoList.size(); i++) {
                    int road = stateInfoList.get(i).mNNO;
                    if (selectedMap.get(road)) {
                        selectedRoads.add(road);
                    }
                }
                // With nothing selected, an alert is shown and the screen stays open without
                // saving.
                if (selectedRoads.size() == 0) {
                    DialogUtils.showTypedAlertDialog(context, R.string.text_please_select_switch, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // The on/off flag and the channel list are packed into one value string by the
                // native action utility.
                String value = GlobalData.soLib.actionUtil.getMTSActionValue(isOn, selectedRoads);
                ActionInfo actionInfo = new ActionInfo(
                        GlobalData.addActionDev.mMd5,
                        GlobalData.addActionDev.mSubId,
                        value,
                        0,
                        MacroActionType.MTS,
                        "",
                        "",
                        GlobalData.addActionDev.mCamUID,
                        "",
                        new ArrayList<>(),
                        0);
                // fromType 0 edits the shared action list, otherwise the macro's actions
                if (fromType == 0) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPosition, actionInfo);
                    } else {
                        GlobalData.editActions.add(actionInfo);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(actionInfo);
                    }
                }
                // Result code 12 tells the caller that an action was added or replaced.
                AddMtAitSwitchActionAty.this.setResult(12);
                AddMtAitSwitchActionAty.this.finish();
            }
        });

        // This decoding runs before any server reply. The channels are still stored into
        // selectedMap below, so they light up once the grid is filled.
        if (isEdit) {
            if (fromType == 0) {
                isOn = GlobalData.soLib.actionUtil.getMTSActionInfoIsOn(GlobalData.editActions.get(editPosition).mValue);
                selectedRoads = GlobalData.soLib.actionUtil.getMTSActionInfoRoadList(GlobalData.editActions.get(editPosition).mValue);
            } else {
                isOn = GlobalData.soLib.actionUtil.getMTSActionInfoIsOn(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
                selectedRoads = GlobalData.soLib.actionUtil.getMTSActionInfoRoadList(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
        }
        if (isOn) {
            switchStateText.setText(R.string.text_on);
        } else {
            switchStateText.setText(R.string.text_off);
        }
        // Every decoded channel is marked; for a new action selectedRoads is empty and nothing is
        // preselected.
        for (Integer road : selectedRoads) {
            selectedMap.put(road, true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_switch_onoff:
                List<String> modes = new ArrayList<>();
                modes.add(context.getString(R.string.text_on));
                modes.add(context.getString(R.string.text_off));
                DialogUtils.showItemDialog(context, modes, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        // Position 0 is the first dialog entry, "on"; any other position means
                        // off.
                        if (position == 0) {
                            switchStateText.setText(R.string.text_on);
                            isOn = true;
                        } else {
                            switchStateText.setText(R.string.text_off);
                            isOn = false;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_mt_switch_action);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // Extra key "edPosition"; the caller must pass a valid index into the list chosen by
            // fromType.
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        // State replies and change notices arrive as broadcasts handled in onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMTSGetStateOk");
        intentFilter.addAction("fromServerMTSGetStateFail");
        intentFilter.addAction("fromServerMTSStateChange");
        setBroadcastRegister(intentFilter);

        // Views and adapter must exist before the timeout and the request, because both callbacks
        // refresh them.
        initView();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_execute_failed);
                SimpleHUD.dismiss();
                updateViewVisibility();
            }
        };
        handler.postDelayed(timeoutRunnable, 10 * 1000);
        SimpleHUD.showLoadingMessage(context, context.getString(com.sylarex.newthinker.R.string.loading), true);
        GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mCamUID);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMTSGetStateOk":
                // A reply cancels the timeout so its failure toast cannot follow a result.
                handler.removeCallbacks(timeoutRunnable);
                SimpleHUD.dismiss();
                stateInfoList.clear();
                stateInfoList.addAll(GlobalData.mtStateInfoList);
                adapter.notifyDataSetChanged();
                updateViewVisibility();
                break;
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(timeoutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_failed);
                updateViewVisibility();
                break;
            // On a state change the states are requested again; the answer arrives as another OK
            // or Fail broadcast.
            case "fromServerMTSStateChange":
                GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mMd5.toUpperCase(), GlobalData.addActionDev.mCamUID);
                break;
            default:
                break;
        }
    }

}
