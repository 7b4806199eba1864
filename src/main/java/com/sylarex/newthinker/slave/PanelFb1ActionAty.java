/*
 * Lets the user choose, for each switch channel of a feedback switch, whether a panel key turns it
 * on, turns it off or leaves it alone, then saves that choice to the host. initView builds one
 * FbActionState per channel and lists them. Tapping a row opens a three-item menu. The toolbar's
 * end button packs the states into a SwitchCtrlInfo, turns it into an action string and sends it
 * for the given road. A loading box and a 3 second timeout task run until the
 * thinkerMacroPanelSetOk broadcast closes the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class PanelFb1ActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView hintText;
    private RecyclerView recyclerView;
    private CommonAdapter<FbActionState> actionAdapter;
    private ConditionDevInfo devInfo;
    /**
     * One entry per channel, edited in place by the menu and read in order when saving.
     */
    private List<FbActionState> actionStates;
    /**
     * Built on the first row tap and reused by every later menu.
     */
    private List<String> menuItems;
    /**
     * Panel key number sent with the setting, taken from the "road" extra with a default of 1.
     */
    private int road;
    /**
     * Icon resource table for the device; the length of its first row sets how many channels are
     * listed.
     */
    private int[][] switchValues;
    /**
     * Created on the first save and reused, so removeCallbacks in onMyReceive cancels every
     * pending post of it, even after several saves.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panel_fb1_aciton);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                // The pending timeout is removed before finishing, so its error message is not
                // shown after success.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        hintText = (TextView) findViewById(R.id.hint_text);
        recyclerView = (RecyclerView) findViewById(R.id.action_list);

        toolbar.setMainTitle(R.string.text_linked_action);
        toolbar.setRightText(getResources().getString(R.string.text_end));
        hintText.setText(R.string.text_long_press_to_choose_a_action);

        road = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        switchValues = GatherUtil.getDeviceTypeIconResIds(devInfo);

        actionStates = new ArrayList<>();
        for (int i = 0; i < switchValues[0].length; i++) {
            // Channel names use a 1-based index, so the icon at i = 0 takes the name of channel 1.
            String key = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, i + 1);
            FbActionState actionState = new FbActionState(switchValues[0][i], key, true, true);
            actionStates.add(actionState);
        }

        actionAdapter = new CommonAdapter<FbActionState>(context, R.layout.item_action_state, actionStates) {
            @Override
            public void convert(ViewHolder holder, FbActionState fbActionState, int position) {
                holder.setBackgroundRes(R.id.action_icon, fbActionState.drawable);
                holder.setText(R.id.action_name, fbActionState.name);
                TextView stateText = (TextView) holder.getView(R.id.action_state);
                // Forces the state label visible, since the item layout is shared and the label
                // may arrive hidden.
                if (stateText.getVisibility() == View.GONE) {
                    stateText.setVisibility(View.VISIBLE);
                }
                // isOn is read only when isCtr is true, so "no effect" hides whatever on/off value
                // is kept.
                if (fbActionState.isCtr) {
                    if (fbActionState.isOn) {
                        stateText.setText(R.string.text_on);
                    } else {
                        stateText.setText(R.string.text_off);
                    }
                } else {
                    stateText.setText(R.string.text_no_effect);
                }
                holder.setBackgroundRes(R.id.cancel_action, R.drawable.layout_action_add_selector);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(actionAdapter);
        // A row tap builds the menu texts once and opens the menu for that row's position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (menuItems == null) {
                    menuItems = new ArrayList<>();
                    menuItems.add(getResources().getString(R.string.text_on));
                    menuItems.add(getResources().getString(R.string.text_off));
                    menuItems.add(getResources().getString(R.string.text_no_effect));
                }
                showActionMenu(position);
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                SwitchCtrlInfo switchCtrlInfo;
                // Channel states fill the four control slots and then the four on slots in order,
                // with false in unused slots; two channels give ctr1, ctr2, false, false, then
                // on1, on2, false, false. The leading false is passed in every case.
                switch (actionStates.size()) {
                    case 1:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                actionStates.get(0).isCtr, false, false, false,
                                actionStates.get(0).isOn, false, false, false);
                        break;
                    case 2:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                actionStates.get(0).isCtr, actionStates.get(1).isCtr,
                                false, false,
                                actionStates.get(0).isOn, actionStates.get(1).isOn,
                                false, false);
                        break;
                    case 3:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                actionStates.get(0).isCtr, actionStates.get(1).isCtr, actionStates.get(2).isCtr,
                                false,
                                actionStates.get(0).isOn, actionStates.get(1).isOn, actionStates.get(2).isOn,
                                false);
                        break;
                    case 4:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                actionStates.get(0).isCtr, actionStates.get(1).isCtr, actionStates.get(2).isCtr, actionStates.get(3).isCtr,
                                actionStates.get(0).isOn, actionStates.get(1).isOn, actionStates.get(2).isOn, actionStates.get(3).isOn);
                        break;
                    default:
                        // Five or more channels fall here, and only the first four are sent.
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                actionStates.get(0).isCtr, actionStates.get(1).isCtr,
                                actionStates.get(2).isCtr, actionStates.get(3).isCtr,
                                actionStates.get(0).isOn, actionStates.get(1).isOn,
                                actionStates.get(2).isOn, actionStates.get(3).isOn);
                        break;
                }

                // actionUtil turns the packed flags into the value string stored in the panel
                // setting.
                String val = GlobalData.soLib.actionUtil.getFeedbackSwicthActionValue(switchCtrlInfo);
                if (timeoutTask == null) {
                    timeoutTask = new ErrorMessageTask(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_settings), true);
                // If no success broadcast arrives within 3000 ms, ErrorMessageTask runs;
                // onMyReceive removes it on success.
                handler.postDelayed(timeoutTask, 3000);
                // Uses the ONE_FBS panel type with the device's sub id, the road from the intent
                // and the packed action string.
                MacroPanelInfo panelInfo = new MacroPanelInfo(road, MacroPanelType.ONE_FBS, devInfo.mSubId, val);
                GlobalData.soLib.thinkerHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, panelInfo);
            }
        });
    }


    /**
     * Shows the on/off/no-effect menu for one row and writes the choice into the entry at
     * position.
     */
    private void showActionMenu(final int position) {
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        CustomItemDialog menuDialog = builder.create(context,
                new CommonAdapter<String>(context, R.layout.item_menu, menuItems) {
                    @Override
                    public void convert(ViewHolder holder, String s, int position) {
                        // This convert's position parameter shadows the row position; the click
                        // handler below uses the outer one.
                        holder.setText(R.id.action_name, s);
                        holder.getView(R.id.divide_line).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int menuIndex) {
                        // The index follows the menuItems order: 0 is on, 1 is off, 2 is no
                        // effect. No effect leaves isOn as it was.
                        switch (menuIndex) {
                            case 0:
                                actionStates.get(position).isCtr = true;
                                actionStates.get(position).isOn = true;
                                break;
                            case 1:
                                actionStates.get(position).isCtr = true;
                                actionStates.get(position).isOn = false;
                                break;
                            case 2:
                                actionStates.get(position).isCtr = false;
                                break;
                            default:
                                break;
                        }
                        // Redraws the rows so the new label shows; nothing is sent until the end
                        // button is pressed.
                        actionAdapter.notifyDataSetChanged();
                    }
                });
        menuDialog.show();
    }
}
