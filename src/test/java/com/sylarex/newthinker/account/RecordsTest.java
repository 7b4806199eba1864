package com.sylarex.newthinker.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.PlugCtrlState;
import com.gl.SecurityModeType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SecurityTest;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.socket.PlugCtrHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** History and records: what was done in a home and on a device. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void homeRecordsShowWhatTheUserDid() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        // armed from the home screen
        GlobalData.soLib.securityHandle.securityModeSetReq(home, SecurityModeType.LEAVE);
        Ui.idle();
        RecordActivity records = Ui.open(RecordActivity.class, null);
        Ui.idle();
        ExpandableListView list = records.findViewById(R.id.expand_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("13800000001: LEAVE", ((TextView) row.findViewById(R.id.record_device_name_text)).getText().toString());
    }

    @Test
    public void plugHistoryNamesWhoSwitchedIt() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        DeviceInfo plug = HostSetup.bind(SylarexType.PLUG);
        GlobalData.editHost = plug;
        PlugCtrHistoryActivity history = Ui.open(PlugCtrHistoryActivity.class, null);
        Ui.idle();
        RecyclerView list = history.findViewById(R.id.plug_time_info_list);
        assertEquals(0, list.getAdapter().getItemCount());
        GlobalData.soLib.plugHandle.plugCtrl(home, plug.mDeviceId, new PlugCtrlState(true, false, false, false, true, false, false, false));
        Ui.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = SecurityTest.row(list, 0).itemView;
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.devName)).getText().toString());
        assertEquals(history.getString(R.string.text_online), ((TextView) row.findViewById(R.id.status_txt)).getText().toString());
    }

    @Test
    public void pushHistoryStaysEmptyWithoutThePushServer() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        HistoryActivity history = Ui.open(HistoryActivity.class, null);
        Ui.idle();
        ExpandableListView list = history.findViewById(R.id.history_expand_list);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}
