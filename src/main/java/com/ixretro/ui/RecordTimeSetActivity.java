/*
 * Lets the user pick a record time of off, 15, 30 or 45 minutes from four rows, each with its own
 * check icon. onCreate reads the player handle and the current minutes from the intent, and
 * initView wires the rows and icons to onClick and marks the current choice. Each click updates
 * recordTime and moves the check mark. It then sends the minutes to the device right away through
 * TOCOPlayer.setDeviceParam and shows one of two toasts, depending on the result.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

public class RecordTimeSetActivity extends BaseActivity {

    private RelativeLayout offLayout, fifteenMinLayout, thirtyMinLayout, fortyFiveMinLayout;
    private ImageView offCheck, fifteenMinCheck, thirtyMinCheck, fortyFiveMinCheck;

    private long playerHandle;
    /**
     * Holds the selected minutes, where 0 means off. onClick only ever assigns 0, 15, 30 or 45,
     * but the intent extra can start it at any value.
     */
    private int recordTime = 0;

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.title);

        offLayout = findViewById(R.id.mRl_rec_off);
        fifteenMinLayout = findViewById(R.id.mRl_rec_fifteenminute);
        thirtyMinLayout = findViewById(R.id.mRl_rec_thirtyminute);
        fortyFiveMinLayout = findViewById(R.id.mRl_rec_fortyfiveminute);
        offCheck = findViewById(R.id.mIv_rec_off);
        fifteenMinCheck = findViewById(R.id.mIv_rec_fifteenminute);
        thirtyMinCheck = findViewById(R.id.mIv_rec_thirtyminute);
        fortyFiveMinCheck = findViewById(R.id.mIv_rec_fortyfiveminute);

        // Both each row and its check icon get the listener, and onClick treats the two the same
        // way.
        offLayout.setOnClickListener(this);
        fifteenMinLayout.setOnClickListener(this);
        thirtyMinLayout.setOnClickListener(this);
        fortyFiveMinLayout.setOnClickListener(this);

        offCheck.setOnClickListener(this);
        fifteenMinCheck.setOnClickListener(this);
        thirtyMinCheck.setOnClickListener(this);
        fortyFiveMinCheck.setOnClickListener(this);

        updateTimeChecks(recordTime);
    }

    /**
     * For 0, 15, 30 or 45, shows that option's check and hides the other three. Any other value
     * leaves all four as they were; for example, a record_time extra of 20 shows whatever
     * visibility the layout starts with.
     */
    private void updateTimeChecks(int minutes) {
        switch (minutes) {
            case 0:
                offCheck.setVisibility(View.VISIBLE);
                fifteenMinCheck.setVisibility(View.GONE);
                thirtyMinCheck.setVisibility(View.GONE);
                fortyFiveMinCheck.setVisibility(View.GONE);
                break;
            case 15:
                offCheck.setVisibility(View.GONE);
                fifteenMinCheck.setVisibility(View.VISIBLE);
                thirtyMinCheck.setVisibility(View.GONE);
                fortyFiveMinCheck.setVisibility(View.GONE);
                break;
            case 30:
                offCheck.setVisibility(View.GONE);
                fifteenMinCheck.setVisibility(View.GONE);
                thirtyMinCheck.setVisibility(View.VISIBLE);
                fortyFiveMinCheck.setVisibility(View.GONE);
                break;
            case 45:
                offCheck.setVisibility(View.GONE);
                fifteenMinCheck.setVisibility(View.GONE);
                thirtyMinCheck.setVisibility(View.GONE);
                fortyFiveMinCheck.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493003);

        Intent intentParam = getIntent();
        playerHandle = intentParam.getLongExtra("mPlayerHandler", 0);
        // A missing extra gives 0, so the off row is checked.
        recordTime = intentParam.getIntExtra("record_time", 0);
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each option's row id and icon id share a case; for example, tapping either thirty-minute
        // view sets 30.
        switch (v.getId()) {
            case R.id.mRl_rec_fifteenminute:
            case R.id.mIv_rec_fifteenminute:
                recordTime = 15;
                break;
            case R.id.mRl_rec_thirtyminute:
            case R.id.mIv_rec_thirtyminute:
                recordTime = 30;
                break;
            case R.id.mRl_rec_fortyfiveminute:
            case R.id.mIv_rec_fortyfiveminute:
                recordTime = 45;
                break;
            case R.id.mRl_rec_off:
            case R.id.mIv_rec_off:
                recordTime = 0;
                break;
            default:
                break;
        }
        // This runs after every click, even when the id matched no case, so an unchanged value is
        // shown and sent again.
        updateTimeChecks(recordTime);
        // The minutes go as a decimal string, such as "45", with the record parameter kind given
        // by its ordinal.
        int setResult = TOCOPlayer.setDeviceParam(playerHandle,
                String.valueOf(recordTime),
                TOCOPlayer.DEVICETYPE.DeviceType_rec_on.ordinal());
        // A result of 0 shows the first message, and any other result shows the second. The checks
        // have already moved either way.
        if (setResult == 0) {
            ToastUtils.show(context, 2131757092);
        } else {
            ToastUtils.show(context, 2131757090);
        }
    }
}
