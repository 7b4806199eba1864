/*
 * Main control screen for a multi-road air switch. onCreate registers for the state, control and
 * device-info broadcasts, arms a 15 second timeout and requests the state of GlobalData.editHost.
 * Each successful state reply copies GlobalData.mtStateInfoList into stateList, which backs a
 * three-column grid of roads. Tapping a road without an alarm selects it and shows its readings in
 * the control panel. After a confirmation dialog, the power button sends an on/off command for
 * that road only and waits up to 10 seconds. A state-change broadcast triggers a fresh state
 * request, so the grid and panel refresh from the next reply.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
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
import com.gl.MTSStateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MtAirSwitchMainActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * The adapter is given the stateList instance itself, so the list is changed in place with
     * clear and addAll and then notified, never reassigned.
     */
    private CommonAdapter<MTSStateInfo> adapter;
    private CardView emptyCard;

    private ImageView powerImage;
    private TextView titleText;
    private TextView leakageText;
    private TextView tempText;
    private TextView currentText;
    private TextView voltageText;
    private TextView powerText;

    private View controlPanel;

    /**
     * Filled only from GlobalData.mtStateInfoList on a successful state reply; it stays empty
     * until then.
     */
    private List<MTSStateInfo> stateList = new ArrayList<>();

    /**
     * Grid position of the road shown in the control panel; it is reset to 0 when a new list is
     * too short for it.
     */
    private int selectedIndex = 0;

    /**
     * Runs if no state reply arrives within 15 seconds of onCreate.
     */
    private Runnable stateTimeoutTask;
    /**
     * Posted when a control command is sent, and cleared by a control-fail broadcast or by any
     * state-success broadcast.
     */
    private Runnable ctlTimeoutRunnable;

    // Returns bit par_bit (1-based) of par_int as 0 or 1
    public static int extractBitFlag(int par_int, int par_bit){
        int buf = 0x1;
        buf = buf << (par_bit - 1);
        return (par_int & buf) / buf;
    }

    private void updateListVisibility() {
        if (stateList.size() > 0) {
            emptyCard.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyCard.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // With no roads the control panel is hidden as well, since there is nothing for it to
            // show.
            controlPanel.setVisibility(View.GONE);
        }
    }

    private void showStateInfo(MTSStateInfo item) {
        // Bit 31 counted from 1 (bit 30 counted from 0) of mALM being set means the road is open.
        boolean isOpen = extractBitFlag(item.mALM, 31) == 1;
        int indexName = item.mNNO;
        String title;
        // mNNO 1 is the main breaker; the other roads are numbered mNNO - 1, so mNNO 3 is shown as
        // road 2.
        if (indexName == 1) {
            title = context.getString(R.string.text_mt_air_switch_road) + context.getString(R.string.text_mt_air_switch_main_break);
        } else {
            title = context.getString(R.string.text_mt_air_switch_road) + (indexName - 1);
        }
        title += (" (" + context.getString(isOpen ? R.string.text_open : R.string.text_closed) + ")");
        titleText.setText(title);
        // Leakage and temperature are stored in tenths, so mLKI 25 displays as 2.5. Current is
        // multiplied by 10, while voltage and power are shown raw.
        leakageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_leakage_current), String.valueOf(item.mLKI / 10f)));
        tempText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_temp), String.valueOf(item.mTMP / 10f)));
        currentText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_current), item.mCUR * 10));
        voltageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_voltage), item.mVOL));
        powerText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_active_power), item.mPWR));
    }

    private void showSelectedState() {
        if (stateList.size() > 0) {
            // Falls back to the first road when selectedIndex is past the end; an empty list
            // leaves the panel untouched.
            if (stateList.size() > selectedIndex) {
                showStateInfo(stateList.get(selectedIndex));
            } else {
                showStateInfo(stateList.get(0));
            }
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycle_list);
        emptyCard = findViewById(R.id.cv_empty);
        controlPanel = findViewById(R.id.cl_control_panel);

        powerImage = findViewById(R.id.iv_power);
        titleText = (TextView) findViewById(R.id.tv_title);
        leakageText = (TextView) findViewById(R.id.tv_leakage_current);
        tempText = (TextView) findViewById(R.id.tv_temp);
        currentText = (TextView) findViewById(R.id.tv_current);
        voltageText = (TextView) findViewById(R.id.tv_voltage);
        powerText = (TextView) findViewById(R.id.tv_active_power);
        powerImage.setOnClickListener(this);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        // The toolbar's right button opens the property screen for the same host.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, MtAirSwitchPropertyActivity.class));
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Each cell shows the road name, its open or closed text, a background colour and an icon.
        // It also marks the cell at selectedIndex as selected, so a notify after a tap moves the
        // highlight.
        adapter = new CommonAdapter<MTSStateInfo>(context, R.layout.item_mt_air_switch, stateList) {
            @Override
            public void convert(ViewHolder holder, MTSStateInfo item, int position) {
                Integer.toBinaryString(item.mALM);
                if (item.mNNO == 1) {
                    holder.setText(R.id.tv_title, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_air_switch_road_format),
                            context.getString(R.string.text_mt_air_switch_main_break)));
                } else {
                    holder.setText(R.id.tv_title, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_air_switch_road_format), String.valueOf(item.mNNO - 1)));
                }
                boolean isOpen = extractBitFlag(item.mALM, 31) == 1;
                holder.setText(R.id.tv_state, context.getString(isOpen ? R.string.text_open : R.string.text_closed));

                CardView card = holder.getView(R.id.cv_card);
                card.setCardBackgroundColor(mContext.getResources().getColor(isOpen ? R.color.status_bar_bg : R.color.status_white_bg));
                holder.setImageResource(R.id.tv_state_icon, isOpen ? R.drawable.icon_air_switch_open : R.drawable.icon_air_switch_closed);
                if (selectedIndex == position) {
                    holder.getView(R.id.cl_root).setSelected(true);
                } else {
                    holder.getView(R.id.cl_root).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View item, int position) {
                // Mask 0x00010000 tests bit 16 counted from 0. When that bit is set the road is in
                // alarm, so a notice dialog is shown and the selection stays unchanged.
                boolean isNotAlm = (stateList.get(position).mALM & 0x00010000) == 0;
                if (!isNotAlm) {
                    DialogUtils.showTypedAlertDialog(context, R.string.text_exposure_alarm, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {

                            }, null,
                            false, R.string.text_ok, R.string.text_cancel);
                    return;
                }
                selectedIndex = position;
                // All cells are rebound so the previously selected cell loses its highlight.
                adapter.notifyDataSetChanged();
                controlPanel.setVisibility(View.VISIBLE);
                showSelectedState();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_power:
                // Needs stateList to be non-empty; the panel holding this button is made visible
                // only after a road is selected.
                boolean nowIsOpen = extractBitFlag(stateList.get(selectedIndex).mALM, 31) == 1;
                String name;
                if (stateList.get(selectedIndex).mNNO == 1) {
                    name = String.format(Locale.ENGLISH, context.getString(R.string.text_mt_air_switch_road_format), context.getString(R.string.text_mt_air_switch_main_break));
                } else {
                    name = String.format(Locale.ENGLISH, context.getString(R.string.text_mt_air_switch_road_format), String.valueOf(stateList.get(selectedIndex).mNNO - 1));
                }
                // The message names the target state, which is the opposite of the current one, so
                // an open road is offered as closed.
                String message = String.format(context.getString(R.string.text_set_state), context.getString(nowIsOpen ? R.string.text_closed : R.string.text_open), name);
                DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        super.onClick(dialog, button);
                        // Armed before sending. If neither a control-fail broadcast nor a state
                        // reply arrives within 10 seconds, it hides the HUD and shows a toast.
                        handler.postDelayed(ctlTimeoutRunnable, 10 * 1000);
                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_getting_info), false);
                        ArrayList<Integer> numberList = new ArrayList<>();
                        // Only the selected road's mNNO is sent, and !nowIsOpen toggles its
                        // state.
                        numberList.add(stateList.get(selectedIndex).mNNO);
                        GlobalData.soLib.mtHandle.toServerMTSCtrlOnOff(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mMd5.toUpperCase(),
                                GlobalData.editHost.mCamUID,
                                !nowIsOpen,
                                numberList);
                    }
                }, null, true, R.string.text_ok, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mt_air_switch_main);
        initView();
        // Registered after initView because the replies update the views and the adapter created
        // there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        filter.addAction("fromServerMTSGetStateFail");
        filter.addAction("fromServerMTSStateChange");
        filter.addAction("fromServerMTSCtrlOk");
        filter.addAction("fromServerMTSCtrlFail");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        stateTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // When the timeout fires before any state has arrived, updateListVisibility shows
                // the empty placeholder.
                ToastUtils.show(context, R.string.text_user_name_fail_get);
                SimpleHUD.dismiss();
                updateListVisibility();
            }
        };
        ctlTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("ctlTimeoutRunnable", "ctlTimeoutRunnable");
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_user_name_fail_get);
            }
        };
        // Posted before the request, so the reply's removeCallbacks always finds it to cancel.
        handler.postDelayed(stateTimeoutTask, 15000L);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
        GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mMd5,
                GlobalData.editHost.mCamUID);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("MtAirSwitchMainActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "fromServerMTSGetStateOk":
                // A state reply also stops any pending control timeout, so the refresh that
                // follows a toggle closes the HUD without the timeout toast.
                handler.removeCallbacks(stateTimeoutTask);
                handler.removeCallbacks(ctlTimeoutRunnable);
                SimpleHUD.dismiss();
                stateList.clear();
                stateList.addAll(GlobalData.mtStateInfoList);
                // Keeps selectedIndex valid when the new list has fewer roads; index 5 with a
                // 4-road list becomes 0.
                if (selectedIndex >= stateList.size()) {
                    selectedIndex = 0;
                }
                adapter.notifyDataSetChanged();
                showSelectedState();
                updateListVisibility();
                break;
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(stateTimeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_get_mt_state_fail);
                updateListVisibility();
                break;
            // Only sends a new state request; the views update when that request's success
            // broadcast arrives.
            case "fromServerMTSStateChange":
                GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mMd5.toUpperCase(),
                        GlobalData.editHost.mCamUID);
                break;
            case "deviceInfoChange":
                // The device was deleted, so this screen closes; otherwise only the title is
                // refreshed with the host's current name.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "fromServerMTSCtrlFail":
                handler.removeCallbacks(ctlTimeoutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_control_fail);
                break;
            default:
                break;
        }
    }
}
