/*
 * Shows the edited home's alarm phone numbers and its phone-alarm switch, and lets the home's
 * admin toggle the alarm and add or delete numbers. Requests go out through
 * GlobalData.soLib.userHandle, and answers come back as three broadcasts handled in onMyReceive.
 * Those handlers copy the shared GlobalData.phoneList into the local list, set the switch from the
 * server's state, or request the list again after a number change. The alarmOn field holds the
 * last reported state and puts the switch back whenever a toggle is refused or cancelled.
 * Pull-to-refresh and number changes arm a timeout that any reply cancels.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ActionFullType;
import com.gl.ActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：手机报警电话管理
 */

public class PhoneAlarmManagerAty extends BaseActivity {

    private ImageView homeImage;
    private TextView nameText;
    private RecyclerView phoneRecyclerView;
    private Switch alarmSwitch;

    private PhoneNumberAdapter phoneAdapter;
    private HeaderAndFooterWrapper wrapperAdapter;

    private boolean isAdmin;
    private String homeId;
    /**
     * Shared by reference with phoneAdapter; it is cleared and refilled in place, then the wrapper
     * is notified.
     */
    private List<String> phoneList = new ArrayList<>();

    /**
     * Home pictures indexed by mImgId - 1; initView handles out-of-range ids.
     */
    private int[] imageIds = new int[]{R.drawable.smarthomegif1, R.drawable.smarthomegif2, R.drawable.smarthomegif3, R.drawable.smarthomegif4};
    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Only the most recently shown dialog is kept; each show method replaces it.
     */
    private CustomAlertDialog dialog;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Posted on the activity's handler when a refresh starts; if no reply broadcast removes it
     * first, it stops the spinner and shows a failure toast.
     */
    private Runnable refreshTimeoutTask = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
            Toast.makeText(context, R.string.string_refresh_fail, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Last switch state reported by the server, or forced off when the list is empty; used to
     * revert the switch after a refused or cancelled toggle.
     */
    private boolean alarmOn = false;

    /**
     * Asks the user to confirm deleting one number. Only actionType 1 sends a delete request; any
     * other value just closes the dialog. The list itself changes only when the set-response
     * broadcast triggers a fresh fetch.
     */
    private void showDeletePhoneDialog(final String phone, String message, int positiveButton, final int actionType) {
        dialogBuilder = new CustomAlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.string_notice);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionType == 1) {
                    GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneSet(GlobalData.editHome.mHomeId, ActionFullType.DELETE, phone, new byte[16]);
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.string_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Shows one button when withAction is false, or confirm and cancel buttons when it is true.
     * The positive action checks phoneList at click time. It enables the alarm if numbers exist,
     * and otherwise opens the add-number screen.
     */
    private void showConfirmDialog(int message, final boolean withAction, int negativeButton, int positiveButton) {
        dialogBuilder = new CustomAlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.string_notice);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (withAction) {
                    if (phoneList.size() > 0) {
                        // Enabling is only requested here; the switch and alarmOn are updated when
                        // the switch-response broadcast arrives.
                        GlobalData.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.MODIFY, true);
                    } else {
                        startActivity(new Intent(context, AddAlarmPhoneNumAty.class));
                    }
                }
                dialog.dismiss();
            }
        });
        if (withAction) {
            dialogBuilder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Undoes the user's toggle, because the switch had already flipped before
                    // onClick ran.
                    alarmSwitch.setChecked(alarmOn);
                }
            });
        }
        dialog = dialogBuilder.create(DialogType.Common);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phone_num);

        // These three actions are the only ones onMyReceive acts on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmPhoneGetRespOk");
        filter.addAction("voicePhoneAlarmSwitchRespOk");
        filter.addAction("voiceAlarmDevPhoneSetRespOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        final CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_refresh);
        phoneRecyclerView = (RecyclerView) findViewById(R.id.id_recylerview_phone);
        homeImage = (ImageView) findViewById(R.id.homeImage);
        nameText = (TextView) findViewById(R.id.nameText);
        alarmSwitch = (Switch) findViewById(R.id.id_switch_out);
        phoneAdapter = new PhoneNumberAdapter(context, phoneList);
        // Numbers are shown through a wrapper that appends the add-number footer; later updates
        // notify the wrapper.
        wrapperAdapter = new HeaderAndFooterWrapper(phoneAdapter);
        phoneRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_item));
        phoneRecyclerView.addItemDecoration(decoration);
        phoneRecyclerView.setAdapter(wrapperAdapter);

        View view = LayoutInflater.from(context).inflate(R.layout.foot_view_add_number, phoneRecyclerView, false);
        wrapperAdapter.addFootView(view);
        // Footer taps go to onClick, which handles them in its id_foot_view case.
        view.setOnClickListener(this);
        homeId = GlobalData.editHome.mHomeId;
        nameText.setText(GlobalData.editHome.mName);
        // Only the user named as the home's admin may change the alarm or the numbers;
        // TextUtils.equals makes the comparison null-safe.
        isAdmin = TextUtils.equals(GlobalData.editHome.mAdmin, GlobalData.soLib.userHandle.getCurUsername());
        // setOnClickListener later in this method makes the view clickable again, so taps by a
        // non-admin still reach onClick, which reverts the switch and shows the no-permission
        // notice.
        alarmSwitch.setClickable(isAdmin);


        // mImgId 1 to 4 picks imageIds[mImgId - 1], so 3 shows smarthomegif3; 0 or any value above
        // 4 falls back to the first image.
        if (GlobalData.editHome.mImgId != 0) {
            if (GlobalData.editHome.mImgId <= imageIds.length) {
                homeImage.setImageResource(imageIds[GlobalData.editHome.mImgId - 1]);
            } else {
                homeImage.setImageResource(imageIds[0]);
            }
        } else {
            homeImage.setImageResource(imageIds[0]);
        }
        // Initial fetch of the number list and a CHECK of the switch state; both results arrive in
        // onMyReceive.
        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
        GlobalData.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.CHECK, true);
        alarmSwitch.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
                // If no reply arrives within 3 seconds, the timeout task ends the refresh with a
                // failure toast.
                handler.postDelayed(refreshTimeoutTask, 3000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_switch_out:
                if (isAdmin) {
                    // The switch has already toggled when this runs, so isChecked() is the state
                    // the user asked for.
                    if (alarmSwitch.isChecked()) {
                        if (phoneList.size() > 0) {
                            showConfirmDialog(R.string.string_alarm_phone_confirm, true, R.string.string_number_manage, R.string.string_complete);
                        } else {
                            // With no numbers the alarm cannot be turned on: the switch and
                            // alarmOn are forced off, and the dialog offers to add a number.
                            alarmSwitch.setChecked(false);
                            alarmOn = false;
                            showConfirmDialog(R.string.string_phone_but_empty, true, R.string.string_cancle, R.string.string_add_now);
                        }
                    } else {
                        // Turning the alarm off is sent at once, with no confirmation.
                        GlobalData.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.MODIFY, false);
                    }
                } else {
                    alarmSwitch.setChecked(alarmOn);
                    showConfirmDialog(R.string.string_no_permission, false, R.string.string_confirm, R.string.string_confirm);
                }
                break;
            case R.id.id_foot_view:
                // Non-admin users get the no-permission notice instead of the add screen.
                if (isAdmin) {
                    startActivity(new Intent(context, AddAlarmPhoneNumAty.class));
                } else {
                    showConfirmDialog(R.string.string_no_permission, false, R.string.string_confirm, R.string.string_confirm);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 电话号码列表适配器类
     */
    class PhoneNumberAdapter extends CommonAdapter<String> {

        public PhoneNumberAdapter(Context context, List<String> dataList) {
            super(context, R.layout.item_phone_number, dataList);
        }

        @Override
        public void convert(ViewHolder holder, final String phone, int position) {
            // Each row shows the number, hides the icon and shows a delete button.
            holder.setText(R.id.id_text_dev, phone);
            holder.getView(R.id.icon).setVisibility(View.GONE);
            ((ImageView) holder.getView(R.id.delete_bt)).setImageResource(R.drawable.delete_icon);
            holder.getView(R.id.delete_bt).setVisibility(View.VISIBLE);
            holder.getView(R.id.delete_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps by non-admins are ignored with no message.
                    if (isAdmin) {
                        // Builds the prompt from two string resources placed around the number.
                        StringBuffer message = new StringBuffer()
                                .append(getResources().getString(R.string.string_confirm_delete_phone_item1))
                                .append(phone)
                                .append(getResources().getString(R.string.string_confirm_delete_phone_item2));
                        showDeletePhoneDialog(phone, message.toString(), R.string.string_confirm, 1);
                    }
                }
            });
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("PhoneAlarmManagerAty", "onMyReceive: " + intent.getAction());
        // Any of the three replies counts as an answer, so the pending timeout and the spinner are
        // cleared before the action is dispatched.
        handler.removeCallbacks(refreshTimeoutTask);
        refreshLayout.setRefreshing(false);
        switch (intent.getAction()) {
            case "voiceAlarmPhoneGetRespOk":
                // A null shared list leaves the shown numbers unchanged.
                if (GlobalData.phoneList != null) {
                    phoneList.clear();
                    phoneList.addAll(GlobalData.phoneList);
                    wrapperAdapter.notifyDataSetChanged();
                }
                break;
            case "voicePhoneAlarmSwitchRespOk":
                // This local variable shadows the field, hence this.alarmOn below; a missing extra
                // reads as off.
                boolean alarmOn = intent.getBooleanExtra("alarmOn", false);
                alarmSwitch.setChecked(alarmOn);
                this.alarmOn = alarmOn;
                break;
            case "voiceAlarmDevPhoneSetRespOk":
                // A number was added or deleted, so the list is fetched again with the spinner
                // showing and a 5-second timeout.
                refreshLayout.setRefreshing(true);
                handler.postDelayed(refreshTimeoutTask, 5000);
                GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
                break;
            default:
                break;
        }
    }
}
