package com.sylarex.newthinker.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: switching a Wi-Fi plug from its control screen. */
@RunWith(RobolectricTestRunner.class)
public class PlugControlTest {

    @Test
    public void powerButtonSwitchesThePlugOn() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.PLUG);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceUtils.openDeviceDetail(room, false);
        Activity plug = Robolectric.buildActivity(PlugCtrlMainActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        plug.findViewById(R.id.power_bt).performClick();
        HostSetup.idle();

        assertEquals(plug.getString(R.string.text_switch_on), ((TextView) plug.findViewById(R.id.power_state)).getText().toString());
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).getPlugOneState());
    }
}
