/*
 * Dialog-styled view of one road of a multi-road air switch. initView registers for the state
 * reply broadcasts and asks the server for the state of the host being edited. When
 * "fromServerMTSGetStateOk" arrives, the entry at the "road" index of GlobalData.mtStateInfoList
 * is shown. The fail broadcast only shows a toast. The road index comes from the launching intent
 * and defaults to 0.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseDialogActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MTSStateInfo;

import java.util.Locale;

/**
 * 多路空开
 */
public class MtAirSwitchControlDialogAty extends BaseDialogActivity {

    private ImageView closeImage;

    private TextView titleText;
    private TextView leakageText;
    private TextView tempText;
    private TextView currentText;
    private TextView voltageText;
    private TextView powerText;

    private int road = 0;

    @Override
    public void initView() {
        closeImage = (ImageView) findViewById(R.id.iv_power);
        titleText = (TextView) findViewById(R.id.tv_title);
        leakageText = (TextView) findViewById(R.id.tv_leakage_current);
        tempText = (TextView) findViewById(R.id.tv_temp);
        currentText = (TextView) findViewById(R.id.tv_current);
        voltageText = (TextView) findViewById(R.id.tv_voltage);
        powerText = (TextView) findViewById(R.id.tv_active_power);
        closeImage.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        filter.addAction("fromServerMTSGetStateFail");
        setBroadcastRegister(filter);

        road = getIntent().getIntExtra("road", 0);
        // The receiver is registered before the request is sent, so a fast reply is not missed.
        GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mMd5.toUpperCase(),
                GlobalData.editHost.mCamUID);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMTSGetStateOk":
                showState(road);
                break;
            case "fromServerMTSGetStateFail":
                ToastUtils.show(context, R.string.text_get_mt_state_fail);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_mt_air_switch_item;
    }

    // Returns bit par_bit (0-based) of par_int as 0 or 1
    public static int extractBit(int par_int, int par_bit){
        int buf = 0x1;
        buf = buf << par_bit;
        buf = par_int & buf;
        buf = buf >> par_bit;
        return buf;
    }

    private void showState(int id) {
        // id must fall within the list filled by the state reply.
        MTSStateInfo stateInfo = GlobalData.mtStateInfoList.get(id);

        // Road numbers are shown counting from 1, so index 0 reads as road 1; bit 30 of mALM being
        // set means the road is open.
        titleText.setText(context.getString(R.string.text_mt_air_switch_road) + (id + 1) + context.getString(extractBit(stateInfo.mALM, 30) == 1 ? R.string.text_open : R.string.text_closed));
        leakageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_leakage_current), stateInfo.mLKI));
        tempText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_temp), stateInfo.mTMP));
        // The raw current value is multiplied by 10 before formatting, so 12 is shown as 120.
        currentText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_current), stateInfo.mCUR * 10));
        voltageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_voltage), stateInfo.mVOL));
        powerText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_active_power), stateInfo.mPWR));
    }
}
