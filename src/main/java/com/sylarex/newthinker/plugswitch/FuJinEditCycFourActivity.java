package com.sylarex.newthinker.plugswitch;

import android.content.Intent;
import android.os.Bundle;

import com.sylarex.newthinker.socket.EditCycFourActivity;

/**
 * The cycle editor of the WiFi feedback switch settings. It sends nothing itself: the cycle goes
 * back to CycleArmFourFragment as result 4.
 */
public class FuJinEditCycFourActivity extends EditCycFourActivity {

    @Override
    protected void saveCycle(int onMinutes, int offMinutes) {
        Bundle bundle = new Bundle();
        bundle.putByte("DAY_OF_WEEK", week);
        bundle.putByte("HOUR", (byte) (startTime / 60));
        bundle.putByte("MINUTE", (byte) (startTime % 60));
        bundle.putByte("chooseHourE", (byte) (endTime / 60));
        bundle.putByte("chooseMinuteE", (byte) (endTime % 60));
        bundle.putInt("mTimeO", onMinutes);
        bundle.putInt("mTimef", offMinutes);
        bundle.putByte("finalState", finalState);
        bundle.putInt("SwitchId", switchId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(4, intent);
        finish();
    }
}
