/*
 * Shows and edits the GSM module settings of the host in GlobalData.editHost: the module state,
 * the device's own number, the call number and call switch, up to five SMS numbers and, for most
 * companies, the voice language. initView builds the list and asks the device for its GSM info.
 * Each change is sent through GlobalData.soLib.deviceHandle and followed by a waiting HUD plus a
 * five-second ResetTask. Each success broadcast cancels that task, and every one except the info
 * reply requests the info again, so the views are redrawn from GlobalData.gsmModelInfo only in the
 * fromDeviceGSMInfoGetOk branch. Only the home admin gets the add footer, the toolbar action and
 * clickable controls.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PhoneNumListAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ItemSpacingDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RightListener so that the toolbar's right text, set only for admins, calls
 * rightClick.
 */
public class GsmModelAty extends BaseActivity implements CommonToolbar.RightListener {
    private CommonToolbar toolbar;
    private TextView selfNumText;
    private TextView modelText;
    private TextView callNumText;
    private TextView languageText;
    private Button testButton;
    private Switch callSwitch;
    private RecyclerView phoneNumList;
    private PhoneNumListAdapter phoneNumAdapter;
    private HeaderAndFooterWrapper headerFooterAdapter;
    private CustomAlertDialog.Builder inputDialog;
    /**
     * Sent as the call number when the switch is toggled. It stays a single space until the first
     * info reply replaces it with mCallNum, which may itself be empty.
     */
    private String callNumber = " ";
    /**
     * One shared Runnable, so removeCallbacks in onMyReceive cancels every pending post of it,
     * however many requests were started.
     */
    private ResetTask timeoutTask = new ResetTask();
    /**
     * Read only once in initView and not refreshed while the screen stays open.
     */
    private boolean isAdmin;
    /**
     * Set only by the call switch click, so ResetTask flips the switch back only for that request.
     * Any reply broadcast clears it.
     */
    private boolean pendingCallToggle;
    /**
     * Backs the number rows. On each info reply it is replaced by the device's list, and the
     * adapter is handed the new reference through setDatas.
     */
    private ArrayList<String> smsList = new ArrayList<>();

    @Override
    public void finish() {
        super.finish();
        // The cached info is cleared on exit, so the next screen sees null until its own info
        // reply arrives. The test branch in onClick checks for that null.
        GlobalData.gsmModelInfo = null;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        selfNumText = (TextView) findViewById(R.id.self_num_text);
        modelText = (TextView) findViewById(R.id.module_text);
        callNumText = (TextView) findViewById(R.id.call_num_text);
        testButton = (Button) findViewById(R.id.test_btn);
        callSwitch = (Switch) findViewById(R.id.call_switch);
        phoneNumList = (RecyclerView) findViewById(R.id.phonenum_list);

        // Decides whether the footer, the toolbar action and the click listeners below are set up.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        phoneNumList.setLayoutManager(new LinearLayoutManager(context));
        phoneNumList.addItemDecoration(new ItemSpacingDecoration(context, LinearLayoutManager.VERTICAL, 0));
        phoneNumAdapter = new PhoneNumListAdapter(context, smsList);
        headerFooterAdapter = new HeaderAndFooterWrapper<>(phoneNumAdapter);
        // The wrapper, not phoneNumAdapter, is set on the list, so positions in item clicks count
        // the number rows first and then the footers.
        phoneNumList.setAdapter(headerFooterAdapter);

        if (isAdmin) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_submit, phoneNumList, false);
            // Added first, so it sits at position smsList.size(), right after the numbers.
            headerFooterAdapter.addFootView(footerView);

            Button button = (Button) footerView.findViewById(R.id.button);
            button.setText(R.string.text_add_number);
            button.setTextColor(getResources().getColor(R.color.colorAccent));

            toolbar.setRightText(getString(R.string.text_sleeptime_setting));
            toolbar.setRightClick(this);
            // The activity handles these clicks in onClick; the toolbar text goes to rightClick.
            callSwitch.setOnClickListener(this);
            findViewById(R.id.add_call_num).setOnClickListener(this);
        } else {
            // The switch still shows mCallEn from the info reply but cannot be toggled.
            callSwitch.setClickable(false);
        }

        // Same company check as in the info reply branch. For these two companies languageText
        // stays null, and it is only used under this check.
        if (OemUtils.getCompanyType() != CompanyType.QEELINK && OemUtils.getCompanyType() != CompanyType.OPTILINK) {
            View langView = LayoutInflater.from(context).inflate(R.layout.item_language, phoneNumList, false);
            // Added after the admin footer. Example: an admin with three numbers sees this row at
            // position 4.
            headerFooterAdapter.addFootView(langView);
            TextView header = (TextView) langView.findViewById(R.id.header);
            header.setText(R.string.text_language);

            languageText = (TextView) langView.findViewById(R.id.set_language);
        }

        // Unlike the other controls, the test button is wired for every user.
        testButton.setOnClickListener(this);

        phoneNumList.addOnItemTouchListener(new RecyclerItemClickListener(context, phoneNumList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Non-admins can only view the list; every row tap is ignored.
                if (!isAdmin) {
                    return;
                }
                int smsCount = smsList.size();
                // The footers follow the number rows: first the add button, then the language row
                if (position == smsCount) {
                    // Five numbers is the limit. Example: with five rows the add footer is at
                    // position 5, and tapping it only shows the toast.
                    if (smsCount == 5) {
                        ToastUtils.show(context, R.string.text_phonenum_max);
                        return;
                    }
                    // Type 0 inserts the entered number into the SMS list.
                    showNumberInputDialog(0);
                } else if (position == smsCount + 1) {
                    // Type 1 opens the language choice.
                    showChoiceDialog(1);
                } else {
                    // Any lower position is a number row. The delete request is sent only after
                    // the user confirms.
                    String title = getResources().getString(R.string.text_delete);
                    String number = smsList.get(position);
                    String message = title + ":" + number + "?";
                    DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // The number is read from smsList again at confirm time, so if an info
                            // reply replaced the list in between, the entry now at that position
                            // is sent.
                            GlobalData.soLib.deviceHandle.toDeviceGSMSmsSet(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, "delete", smsList.get(position));
                            showWaitingHud();
                        }
                    }, null, true, R.string.button_confirm, R.string.button_cancel);
                }
            }
        }));

        // The first info request. The texts and rows stay unset until fromDeviceGSMInfoGetOk
        // arrives.
        GlobalData.soLib.deviceHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gsm_module);

        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceGSMInfoGetOk");
        filter.addAction("fromDeviceGSMModelSetOk");
        filter.addAction("fromDeviceGSMCallSetOk");
        filter.addAction("fromDeviceGSMSmsSetOk");
        filter.addAction("fromDeviceGSMLangSetOk");
        // Registers the five device replies handled in onMyReceive. initView runs after this, so
        // the reply to its initial info request can be received.
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply counts as the answer to the outstanding request: the timeout is cancelled, the
        // switch keeps its new state and the HUD goes away.
        handler.removeCallbacks(timeoutTask);
        pendingCallToggle = false;
        SimpleHUD.dismiss();

        switch (intent.getAction()) {
            // After a successful set the info is fetched again, so the views only change once the
            // device reports its new state.
            case "fromDeviceGSMCallSetOk":
                GlobalData.soLib.deviceHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMModelSetOk":
            case "fromDeviceGSMLangSetOk":
                GlobalData.soLib.deviceHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMSmsSetOk":
                GlobalData.soLib.deviceHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMInfoGetOk":
                // Reached once at start and after each request above. It redraws every view from
                // GlobalData.gsmModelInfo.
                updateModelText();

                String selfNum = GlobalData.gsmModelInfo.mSelfNum;
                // With no own number the label shows the SIM state instead. A state not listed
                // here leaves the previous text.
                if (TextUtils.isEmpty(selfNum)) {
                    GSMModelState state = GlobalData.gsmModelInfo.mState;
                    switch (state) {
                        case NIL:
                            selfNumText.setText(getResources().getString(R.string.text_self_number) +
                                    getResources().getString(R.string.text_sim_error));
                            break;
                        case USABLE:
                            selfNumText.setText(getResources().getString(R.string.text_self_number) + "--");
                            break;
                        case BUSY:
                            selfNumText.setText(getResources().getString(R.string.text_self_number) +
                                    getResources().getString(R.string.text_start_up));
                            break;
                        case NO_SIM:
                            selfNumText.setText(getResources().getString(R.string.text_self_number) +
                                    getResources().getString(R.string.text_sim_card_not_exist));
                            break;
                    }
                } else {
                    selfNumText.setText(getResources().getString(R.string.text_self_number) + selfNum);
                }

                // Kept for the next call switch request, which resends this number together with
                // the new switch state.
                callNumber = GlobalData.gsmModelInfo.mCallNum;
                if (TextUtils.isEmpty(callNumber)) {
                    callNumText.setText("--");
                } else {
                    callNumText.setText(callNumber);
                }

                if (GlobalData.gsmModelInfo.mCallEn) {
                    callSwitch.setChecked(true);
                } else {
                    callSwitch.setChecked(false);
                }

                // The old list is emptied before the device's list takes its place.
                // notifyDataSetChanged on the wrapper then redraws both the rows and the footers.
                smsList.clear();
                smsList = GlobalData.gsmModelInfo.mSmsList;
                phoneNumAdapter.setDatas(smsList);
                headerFooterAdapter.notifyDataSetChanged();

                // languageText exists only if this check passed in initView.
                if (OemUtils.getCompanyType() != CompanyType.QEELINK && OemUtils.getCompanyType() != CompanyType.OPTILINK) {
                    // A language not listed here leaves the text unchanged.
                    switch (GlobalData.gsmModelInfo.mLanguage) {
                        case ENGLISH:
                            languageText.setText("English");
                            break;
                        case SIMPLIFIED_CHINESE:
                            languageText.setText("简体中文");
                            break;
                        case TRADITIONAL_CHINESE:
                            languageText.setText("繁體中文");
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void rightClick() {
        // Type 0 is the module mode choice.
        showChoiceDialog(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_call_num:
                // Type 1 sends the entered number as the call number, together with the current
                // switch state.
                showNumberInputDialog(1);
                break;
            case R.id.call_switch:
                // Remembered so the switch can be reverted if no answer arrives
                pendingCallToggle = true;
                // The switch has already changed when the click arrives, so isChecked gives the
                // requested state.
                GlobalData.soLib.deviceHandle.toDeviceGSMCallSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        callSwitch.isChecked(), callNumber);
                showWaitingHud();
                break;
            case R.id.test_btn:
                // Info is null until the first reply and again after finish.
                if (GlobalData.gsmModelInfo == null) {
                    return;
                }
                GSMModelState state = GlobalData.gsmModelInfo.mState;
                // No test is run while the module is BUSY, and the tap is ignored without a
                // message.
                if (state == GSMModelState.BUSY) {
                    return;
                }

                DialogUtils.showTypedAlertDialog(context, R.string.text_test_send_message, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Sends "test" with the current mode. No HUD or timeout is started, so
                        // only the info refresh after fromDeviceGSMModelSetOk shows the result.
                        GlobalData.soLib.deviceHandle.toDeviceGSMModelSet(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, "test", GlobalData.gsmModelInfo.mModel);
                    }
                }, null, true, R.string.button_confirm, R.string.button_cancel);
                break;
        }
    }

    /**
     * Shows the label as "<module state>:<mode>". A model not listed here shows "--".
     */
    private void updateModelText() {
        GSMModelModel model = GlobalData.gsmModelInfo.mModel;
        switch (model) {
            case NORMAL:
                modelText.setText(getResources().getString(R.string.text_module_state) + ":" + getResources().getString(R.string.text_model_state_normal));
                break;
            case LINK_DROP:
                modelText.setText(getResources().getString(R.string.text_module_state) + ":" + getResources().getString(R.string.text_model_state_disconnect));
                break;
            case CLOSE:
                modelText.setText(getResources().getString(R.string.text_module_state) + ":" + getResources().getString(R.string.text_model_close));
                break;
            default:
                modelText.setText(getResources().getString(R.string.text_module_state) + ":--");
                break;
        }
    }

    /**
     * Type 0 lists the module modes and type 1 the languages. The tip text is added as a header,
     * so item positions are shifted by one.
     */
    private void showChoiceDialog(int type) {
        final CommonAdapter choiceAdapter = new CommonAdapter<String>(context, R.layout.item_common_list,
                getChoiceItems(type)) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.left_text, item);
                holder.getView(R.id.icon_img).setVisibility(View.GONE);
            }
        };

        TextView headerView = new TextView(context);
        ViewGroup.LayoutParams params;
        // The mode tip spans several lines, so its height wraps the text with padding. The
        // language tip gets a fixed 50 dp row.
        if (type == 0) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setPadding(50, 20, 50, 30);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
            headerView.setPadding(0, 0, 0, 0);
        }
        headerView.setLayoutParams(params);
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setText(getChoiceTip(type));

        HeaderAndFooterWrapper headerAdapter = new HeaderAndFooterWrapper<>(choiceAdapter);
        headerAdapter.addHeaderView(headerView);

        new CustomItemDialog.Builder().create(context, headerAdapter, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header text
                if (position == 0) {
                    return;
                }

                // The item order from getChoiceItems is taken as the enum's declaration order.
                // Example: position 2 picks values()[1], the second listed item.
                if (type == 0) {
                    GlobalData.soLib.deviceHandle.toDeviceGSMModelSet(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, "set", GSMModelModel.values()[position - 1]);
                } else {
                    GlobalData.soLib.deviceHandle.toDeviceGSMLangSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            LanguageType.values()[position - 1]);
                }

                showWaitingHud();
            }
        }).show();
    }

    private void showWaitingHud() {
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_waiting), false);
        // After 5000 ms without any reply broadcast, ResetTask reports failure.
        handler.postDelayed(timeoutTask, 5000);
    }

    private String getChoiceTip(int type) {
        if (type == 0) {
            // Two lines: the setting title, then the module state label.
            return getString(R.string.text_sleeptime_setting) + "\n\n" +
                    getString(R.string.text_model_state) + "\n";
        } else {
            return getString(R.string.text_select_language);
        }
    }

    private List<String> getChoiceItems(int type) {
        List<String> items = new ArrayList<>();
        // This order must match GSMModelModel.values() and LanguageType.values(), because
        // showChoiceDialog maps position n to index n - 1.
        if (type == 0) {
            items.add(getResources().getString(R.string.text_model_state_normal));
            items.add(getResources().getString(R.string.text_model_state_disconnect));
            items.add(getResources().getString(R.string.text_model_close));
        } else {
            items.add("简体中文");
            items.add("繁體中文");
            items.add("English");
        }
        return items;
    }

    private void showNumberInputDialog(final int type) {
        // The builder is kept in a field so the button callback can read the text typed into it.
        inputDialog = DialogUtils.buildTypedDialog(context, R.string.text_input_num, DialogType.InputNumber, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                String editString = inputDialog.getEditString();
                // Entries shorter than 11 characters are rejected. Example: a 10-digit entry gets
                // the invalid number toast and nothing is sent.
                if (editString.length() < 11) {
                    ToastUtils.show(context, R.string.textinvalid_phone_number);
                    return;
                }

                // Type 0 inserts an SMS number; any other type sets the call number.
                if (type == 0) {
                    GlobalData.soLib.deviceHandle.toDeviceGSMSmsSet(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, "insert", editString);
                } else {
                    GlobalData.soLib.deviceHandle.toDeviceGSMCallSet(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, callSwitch.isChecked(), editString);
                }

                showWaitingHud();
            }
        }, null, true, R.string.button_confirm, R.string.button_cancel);
    }

    // Runs when a request got no answer in time
    class ResetTask implements Runnable {
        @Override
        public void run() {
            // The HUD is always closed. The switch is reverted only when the request came from the
            // switch, because its checked state was already changed locally.
            SimpleHUD.dismiss();
            if (pendingCallToggle) {
                pendingCallToggle = false;
                callSwitch.setChecked(!callSwitch.isChecked());
            }
            ToastUtils.show(context, getResources().getString(R.string.text_fail_tip));
        }
    }
}
