/*
 * Robolectric tests that build a home with a host and sensor through SecurityTest helpers, act on
 * it through the SDK handles in GlobalData.soLib, then open a record or history screen and check
 * what its adapter holds. AsyncTask work is made to run inline in setUp, and that override is
 * undone in tearDown. The push-history tests wrap their body in withPushServer. It starts a
 * loopback HttpServer, points the OkHttpUtil cloud setting at it, and builds each reply from the
 * request form, so every test decides which message types and pages return a message. devices
 * reads the device names of the first group.
 */
package com.sylarex.newthinker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.PlugCtrlState;
import com.gl.SecurityModeType;
import com.gl.SylarexType;
import com.sun.net.httpserver.HttpServer;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.fragment.HistryFragment;
import com.sylarex.newthinker.activity.SecurityTest;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.socket.PlugCtrHistoryActivity;
import com.sylarex.newthinker.utils.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** History and records: what was done in a home and on a device. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() throws Exception {
        // Queued AsyncTask work runs directly on the thread that submits it, so a screen's
        // background loads finish before Ui.idle returns and the assertions can see them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // Puts the shadow's executor back so the inline override does not carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void homeRecordsShowWhatTheUserDid() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        // armed from the home screen
        GlobalData.soLib.securityHandle.securityModeSetReq(home, SecurityModeType.LEAVE);
        // Lets the arm request be processed before the record screen loads its list.
        Ui.idle();
        RecordActivity records = Ui.open(RecordActivity.class, null);
        Ui.idle();
        ExpandableListView list = records.findViewById(R.id.expand_list);
        // One arm action is expected to give exactly one group, whose first child row is read
        // next.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The expected row text is the acting account, a colon and the security mode name.
        assertEquals("13800000001: LEAVE", ((TextView) row.findViewById(R.id.record_device_name_text)).getText().toString());
    }

    @Test
    public void plugHistoryNamesWhoSwitchedIt() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        DeviceInfo plug = HostSetup.bind(SylarexType.PLUG);
        // Set before opening so the history screen has this plug as the device being edited.
        GlobalData.editHost = plug;
        PlugCtrHistoryActivity history = Ui.open(PlugCtrHistoryActivity.class, null);
        Ui.idle();
        RecyclerView list = history.findViewById(R.id.plug_time_info_list);
        // Nothing has switched the plug yet, so the list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());
        // The plug is switched while the screen stays open; the list must grow to one row without
        // being reopened.
        GlobalData.soLib.plugHandle.plugCtrl(home, plug.mDeviceId, new PlugCtrlState(true, false, false, false, true, false, false, false));
        Ui.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = SecurityTest.row(list, 0).itemView;
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.devName)).getText().toString());
        assertEquals(history.getString(R.string.text_online), ((TextView) row.findViewById(R.id.status_txt)).getText().toString());
    }

    @Test
    public void pushHistoryStaysEmptyWithoutThePushServer() throws Exception {
        // No push server is started here, so the history request gets no messages and the list
        // must end with zero groups.
        SecurityTest.homeWithHostAndSensor();
        HistoryActivity history = Ui.open(HistoryActivity.class, null);
        Ui.idle();
        ExpandableListView list = history.findViewById(R.id.history_expand_list);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void pushHistoryShowsPageOneOfBothMessageTypesAlsoAfterARefresh() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        // A message of type 2 on every page and one of type 3 on page 1.
        withPushServer(form -> form.contains("type=2&") ? "[Lamp]on" : form.contains("page=1&type=3&") ? "[Door]open" : "", () -> {
            HistoryActivity history = Ui.open(HistoryActivity.class, null);
            ExpandableListView list = history.findViewById(R.id.history_expand_list);
            // The door message exists only on page 1 of type 3, so finding it proves that page was
            // requested.
            assertTrue(devices(list).contains("[Door]"));
            ((HistryFragment) history.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            Ui.idle();
            assertTrue(devices(list).contains("[Door]"));
        });
    }

    @Test
    public void pushHistoryKeepsItsMessageTypesWhenTheScreenIsRecreated() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        // A message of type 2 and one of type 5 on every page.
        withPushServer(form -> form.contains("type=2&") ? "[Lamp]on" : form.contains("type=5&") ? "[Door]open" : "", () -> {
            ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
            Ui.idle();
            // The recreated screen must request type 2 again for the lamp message to be present
            // afterwards.
            history.recreate();
            Ui.idle();
            assertTrue(devices(history.get().findViewById(R.id.history_expand_list)).contains("[Lamp]"));
        });
    }

    @Test
    public void pushHistoryShorterThanTheScreenIsNotAskedForAgainUntilTheUserScrolls() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        List<String> pages = new ArrayList<>();
        withPushServer(form -> {
            if (form.contains("type=2&")) {
                // The handler runs on a server thread while the test reads the list on its own
                // thread, so adds are locked on the list.
                synchronized (pages) {
                    pages.add(form);
                }
                return "[Lamp]on";
            }
            return "";
        }, () -> {
            HistoryActivity history = Ui.open(HistoryActivity.class, null);
            Ui.idle();
            // The one page returned is shorter than the screen, so no second request may follow on
            // its own.
            assertEquals(1, pages.size());
            ((ExpandableListView) history.findViewById(R.id.history_expand_list)).fling(1000);
            Ui.idle();
            // If no second request was made, get(1) throws and the test fails.
            assertTrue(pages.get(1).contains("page=2&"));
        });
    }

    /**
     * Lets the test body throw checked exceptions, which Runnable does not allow.
     */
    interface Body {
        void run() throws Exception;
    }

    /** Runs body with the push server on the loopback: each history request is answered with the message msg gives for its form. */
    private static void withPushServer(Function<String, String> msg, Body body) throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/thinker/push/history.php", exchange -> {
            // The whole request body is decoded as UTF-8 and handed to msg as the form string.
            String text = msg.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // An empty text gives {"messages":[]}; otherwise one message with a fixed time is
            // sent, e.g. "[Lamp]on" becomes {"messages":[{"time":"1700000000","msg":"[Lamp]on"}]}.
            // The text is inserted unescaped, so msg must not return quotes or backslashes.
            byte[] reply = ("{\"messages\":[" + (text.isEmpty() ? "" : "{\"time\":\"1700000000\",\"msg\":\"" + text + "\"}")
                    + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The previous value is kept so the finally block can restore it.
        String cloud = System.getProperty(OkHttpUtil.CLOUD_SETTING);
        // Sends the app's cloud requests to the loopback server for the duration of the body.
        System.setProperty(OkHttpUtil.CLOUD_SETTING, "127.0.0.1:" + server.getAddress().getPort());
        try {
            body.run();
        } finally {
            server.stop(0);
            if (cloud == null) {
                System.clearProperty(OkHttpUtil.CLOUD_SETTING);
            } else {
                System.setProperty(OkHttpUtil.CLOUD_SETTING, cloud);
            }
        }
    }

    private static List<String> devices(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        // Reads only group 0; if the adapter has no groups, the loop count is expected to be zero
        // and the list comes back empty.
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
            names.add(((HistoryCategory) list.getExpandableListAdapter().getChild(0, i)).devName);
        }
        return names;
    }
}
