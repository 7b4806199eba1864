/*
 * Shows the voice alarm account balance and this month's spending, and links to recharge and
 * record screens. initView sends the balance request, and the reply arrives as a
 * "voiceAlarmBalanceResponse" broadcast carrying amounts in hundredths, which are formatted with
 * two decimals. The recharge button first checks whether the current user administers any home.
 * Only then does the confirm dialog lead to AlarmExpensesAty; otherwise the dialog just shows a
 * message. The two record links open RechargeAndExpensesRecordAty with MSG_TYPE 1 or 2.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.List;

public class AccountBalanceAty extends BaseActivity {

    private TextView balanceText;
    private TextView consumeText;

    private CustomAlertDialog.Builder dialogBuilder;
    private CustomAlertDialog alertDialog;
    /**
     * Recomputed on each recharge tap. It is true when the current user name equals the admin of
     * at least one home.
     */
    private boolean hasAdminHome;

    /**
     * isRecharge sets both what the positive button does and whether a cancel button exists. With
     * true, the dialog has Sure, which opens AlarmExpensesAty, and Cancel; with false, it has a
     * single Sure that only closes it.
     */
    private void showConfirmDialog(final boolean isRecharge, int msgId, int textId) {
        dialogBuilder = new CustomAlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.specific_homes_tap_home_name_2).setMessage(msgId);
        dialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isRecharge) {
                    Intent intent = new Intent(context, AlarmExpensesAty.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        if (isRecharge) {
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Each call builds a new dialog and overwrites both fields.
        alertDialog = dialogBuilder.create(DialogType.Common);
        alertDialog.show();
    }

    @Override
    public void initView() {
        LinearLayout mainLay = (LinearLayout) this.findViewById(R.id.main_relay);
        balanceText = (TextView) this.findViewById(R.id.tv_my_balance);
        consumeText = (TextView) this.findViewById(R.id.tv_month_expenses);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_recharge_record).setOnClickListener(this);
        findViewById(R.id.tv_expenses_record).setOnClickListener(this);
        // The reply is handled in onMyReceive, so both texts stay as laid out until it arrives.
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Reset before the scan so a result from an earlier tap is not reused.
                hasAdminHome = false;
                List<HomeInfo> homeInfoList = GlobalData.soLib.homeHandle.getHomeList();
                // A null home list counts as having no admin home, which leads to the no-home
                // message.
                if (homeInfoList != null) {
                    for (HomeInfo homeInfo : homeInfoList) {
                        // TextUtils.equals treats two nulls as equal, and a null and a non-null
                        // value as unequal.
                        if (TextUtils.equals(homeInfo.mAdmin, GlobalData.soLib.userHandle.getCurUsername())) {
                            hasAdminHome = true;
                            break;
                        }
                    }
                }
                if (hasAdminHome) {
                    showConfirmDialog(true, R.string.recharge_to_admin, R.string.sure);
                } else {
                    showConfirmDialog(false, R.string.no_have_home, R.string.sure);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_expenses_record:
                intent = new Intent(context, RechargeAndExpensesRecordAty.class);
                // The expenses link sends MSG_TYPE 2 and the recharge link sends 1; only this
                // number tells the shared record screen which link opened it.
                intent.putExtra("MSG_TYPE", 2);
                startActivity(intent);
                break;
            case R.id.tv_recharge_record:
                intent = new Intent(context, RechargeAndExpensesRecordAty.class);
                intent.putExtra("MSG_TYPE", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_account_balance);
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmBalanceResponse");
        // Registering before initView sends the balance request lets the reply reach onMyReceive.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "voiceAlarmBalanceResponse":
                Bundle bundle = intent.getExtras();
                // getInt returns 0 for a missing key, so a reply without amounts shows ¥0.00.
                int value = bundle.getInt("value");
                int consume = bundle.getInt("consume");
                StringBuffer sb = new StringBuffer();
                // value is in hundredths and is divided as a float. For example, 12345 becomes
                // 123.45, shown as "¥123.45", and 5 becomes "¥0.05", because "0.00" keeps one
                // integer digit and two decimals.
                sb.append("¥").append(new DecimalFormat("0.00").format(value / 100f));
                balanceText.setText(sb.toString());
                sb = new StringBuffer();
                // consume is formatted the same way and appended right after the label text, with
                // no currency sign.
                sb.append(getResources().getString(R.string.month_expenses)).append(new DecimalFormat("0.00").format(consume / 100f));
                consumeText.setText(sb.toString());
                break;
        }
    }
}
