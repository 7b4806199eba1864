/*
 * Shows the account balance and the amount consumed, and sends taps on to other pages of the
 * host's ViewPager or to the host activity. onCreateView registers balanceReceiver for the
 * "voiceAlarmBalanceResponse" local broadcast before initViews sends the balance request, so the
 * receiver is already listening when a reply comes. The receiver writes both amounts into the text
 * views that initViews looked up, and onDestroyView unregisters it. Taps either switch the pager
 * page, show a tip dialog through showPayDialog, or finish the activity.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;

@SuppressLint("ValidFragment")
public class AccountBalancefrg extends Fragment implements View.OnClickListener {

    private View rootView;
    private ViewPager pager;
    private TextView balanceText;
    private TextView consumeText;
    private CustomAlertDialog alertDialog;
    private CustomAlertDialog.Builder dialogBuilder;
    private boolean paymentPending;

    /**
     * Both amounts arrive as whole hundredths; Bundle.getInt gives 0 for a missing key, which
     * shows as "0.00".
     */
    BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in onCreateView, so other intents never reach here.
            if (intent.getAction().equals("voiceAlarmBalanceResponse")) {
                Bundle bundle = intent.getExtras();
                int balance = bundle.getInt("balance");
                int consume = bundle.getInt("consume");
                StringBuffer balanceText1 = new StringBuffer();
                // Scale 2 keeps the fraction and two decimals: 1234 gives 12.34, 1230 gives 12.30.
                balanceText1.append("¥").append(BigDecimal.valueOf(balance, 2).toPlainString());
                balanceText.setText(balanceText1.toString());
                StringBuffer consumeText1 = new StringBuffer();
                // The consumed amount is shown after a label taken from a string resource,
                // formatted like the balance but without the "¥" sign.
                consumeText1.append(getResources().getString(R.string.phone_alarm_consume_account))
                        .append(BigDecimal.valueOf(consume, 2).toPlainString());
                consumeText.setText(consumeText1.toString());

            }
        }
    };

    /**
     * Used when the framework re-creates the fragment; the pager is then set in onCreateView
     * instead.
     */
    public AccountBalancefrg() {
    }

    /**
     * onClick and the dialog switch pages with the host's pager, which onCreateView takes from the
     * host again, since a re-created fragment gets no pager.
     */
    @SuppressLint("ValidFragment")
    public AccountBalancefrg(ViewPager pager) {
        this.pager = pager;
    }

    @SuppressLint("DefaultLocale")
    private void initViews() {
        rootView.findViewById(R.id.record).setOnClickListener(this);
        rootView.findViewById(R.id.pay).setOnClickListener(this);
        rootView.findViewById(R.id.account_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        balanceText = (TextView) rootView.findViewById(R.id.balance);
        consumeText = (TextView) rootView.findViewById(R.id.consum_account);
        // 向服务器请求余额
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
    }

    /**
     * isContinue true gives OK and Cancel buttons, and OK moves the pager to page 3; false gives a
     * single OK that only closes the dialog. Each call replaces the dialogBuilder and alertDialog
     * fields.
     */
    private void showPayDialog(final boolean isContinue, int stringId, int posId) {
        dialogBuilder = new CustomAlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.text_tip);
        dialogBuilder.setMessage(stringId);
        dialogBuilder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isContinue) {
                    pager.setCurrentItem(3);
                }
                dialog.dismiss();
            }
        });
        if (isContinue) {
            dialogBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alertDialog = dialogBuilder.create(DialogType.Common);
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_voice_alarm_acc_info, null);
        // Read from the host each time the view is built, so clicks and the dialog work even after
        // the constructor that takes a pager was skipped.
        pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voiceAlarmBalanceResponse");
        // Registered before initViews sends the balance request, so an early reply is not lost;
        // this registration is paired with the unregistration in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(balanceReceiver, intentFilter);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(balanceReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // record goes to page 1 and account_recharge to page 2; pay only shows a tip; back closes
        // the host activity.
        switch (v.getId()) {
            case R.id.record:
                pager.setCurrentItem(1);
                break;
            case R.id.account_recharge:
                pager.setCurrentItem(2);
                break;
            case R.id.pay:
                paymentPending = false;
                // With isContinue false the tip has only OK, so this dialog never changes the
                // page.
                showPayDialog(false, R.string.phone_alarm_charge_warning, R.string.text_ok);
                break;
            case R.id.back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    ;
}
