package com.sylarex.newthinker.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.plugswitch.PlugSettingMainActivity;
import com.sylarex.newthinker.uv.UVDisinfectionActivity;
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
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Activity plug = Ui.next(PlugCtrlMainActivity.class);
        plug.findViewById(R.id.power_bt).performClick();
        Ui.idle();

        assertEquals(plug.getString(R.string.text_switch_on), ((TextView) plug.findViewById(R.id.power_state)).getText().toString());
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).getPlugOneState());
    }

    @Test
    public void delayRowsStayOnePerRoadWhenThePageComesBack() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.FEEDBACK_SWITCH_2);
        PlugSettingMainActivity screen = Ui.open(PlugSettingMainActivity.class, null);
        ViewPager pager = screen.findViewById(R.id.gl_viewpager);
        pager.setCurrentItem(3, false);
        Ui.idle();
        pager.setCurrentItem(0, false);
        Ui.idle();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.count_down_lv)).getAdapter().getItemCount());
    }

    @Test
    public void startLightsTheUvLampAndTheScreenShowsItsRun() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.UV_DISINFECTION);
        Activity lamp = Ui.open(UVDisinfectionActivity.class, null);
        lamp.findViewById(R.id.uv_primary_btn).performClick();
        Ui.idle();

        assertEquals(View.VISIBLE, lamp.findViewById(R.id.uv_on_layout).getVisibility());
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.uv_last_use_text).getVisibility());
    }
}
