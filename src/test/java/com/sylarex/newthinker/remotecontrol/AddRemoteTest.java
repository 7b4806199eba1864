/*
 * Robolectric tests that drive the add-remote screen end to end. Each test opens
 * AddRemoteControlActivity for one kind of remote and moves through the brand list, the test-code
 * page or the smart-match list. It then confirms on BindDevice2ComUseActivity and checks the last
 * bound device and the remote state recorded for it. Shared state lives in static GlobalData
 * fields: setUp creates a home with a room and binds a host as the add target, and tearDown clears
 * the cloud settings. Cloud tests must start CloudServer and fetch the app setting, then wait for
 * CLOUD_IR_IS_2019, before the screen is opened.
 */
package com.sylarex.newthinker.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.IrLibDownloader;
import com.sylarex.newthinker.utils.IrLibraryDb;
import com.sylarex.newthinker.utils.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.io.File;

import cloud.CloudServer;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * Job 10: adding an IR remote: a custom one, one by brand through its test codes and one by smart match, both from
 * the IR cloud (its stand-in), and the smart match of the local code library, which the app doesn't ship.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRemoteTest {

    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
        // The one bound host is assigned to both addDevThinker and addSlaveHost, so whichever
        // field the add flow reads, the new remote goes to the same host.
        GlobalData.addDevThinker = GlobalData.addSlaveHost = HostSetup.bind(SylarexType.THINKER);
    }

    @After
    public void tearDown() {
        // Cleared after every test so a cloud setting turned on by one test does not carry into
        // the next, whose brand list would otherwise come from the cloud.
        GlobalData.CLOUD_IR_IS_2019 = false;
        GlobalData.CLOUD_IR_2019_BASE_URL = null;
        System.clearProperty(CloudServer.SETTING);
    }

    /** Opens the add screen as the add-device list does for a kind of remote. */
    private static AddRemoteControlActivity add(AddDevType kind) {
        // The kind travels as the AddDevType ordinal in the "devType" extra, not as the enum
        // itself, so the order of AddDevType's constants decides which screen opens.
        return Ui.open(AddRemoteControlActivity.class, new Intent().putExtra("devType", kind.ordinal()));
    }

    /** Opens the add screen for a kind of remote and has the system re-create it, as after a rotation. */
    private static AddRemoteControlActivity recreated(AddDevType kind) {
        ActivityController<AddRemoteControlActivity> controller = Robolectric.buildActivity(AddRemoteControlActivity.class,
                new Intent().putExtra("devType", kind.ordinal())).setup();
        // Idling before recreate lets work posted by the first creation finish. The second idle
        // lets the rebuilt instance settle, and controller.get() then returns that new instance,
        // not the first one.
        Ui.idle();
        controller.recreate();
        Ui.idle();
        return controller.get();
    }

    @Test
    public void tvRemoteIsAddedAsACustomRemote() {
        AddRemoteControlActivity add = add(AddDevType.TV);
        // Fragment 0 is the first page. Tapping its toolbar text goes straight to binding without
        // choosing a brand, which the assertions below show yields a CUSTOM remote.
        add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.toolbar_right_text).performClick();
        Activity bind = Ui.next(BindDevice2ComUseActivity.class);
        bind.findViewById(R.id.confirm_button).performClick();
        Ui.idle();

        assertTrue(bind.isFinishing());
        // The custom path stores main type CUSTOM with the CustomType.TV ordinal, unlike the brand
        // path below, which stores DATABASE with DatabaseType.TV.
        DeviceInfo tv = HostSetup.last();
        assertEquals(DeviceMainType.CUSTOM, tv.mMainType);
        assertEquals(CustomType.TV.ordinal(), tv.mSubType);
    }

    @Test
    public void tvRemoteIsAddedByBrandThroughItsTestCodes() throws Exception {
        CloudServer.start();
        GatherUtil.fetchCloudAppSetting();
        // Polls until the fetched app setting has switched the cloud flag on; the screen must not
        // be opened earlier.
        Ui.await(() -> GlobalData.CLOUD_IR_IS_2019);
        AddRemoteControlActivity add = add(AddDevType.TV);
        // The IndexableLayout's first child is the RecyclerView that holds the index titles and
        // the brand rows.
        RecyclerView brands = (RecyclerView) ((IndexableLayout) add.findViewById(R.id.indexableLayout_l)).getChildAt(0);
        // Rows: the hot brands' title, the first letter's title, its first brand.
        Ui.await(() -> brands.getChildCount() > 2);
        // Child 2 is the first brand row; the first child of that row holds the brand name, which
        // is later matched against the model label.
        String brand = ((TextView) ((ViewGroup) brands.getChildAt(2)).getChildAt(0)).getText().toString();
        Ui.tap(brands, 2);
        // Fragment 1 is the test-code page that the view pager shows after a brand is tapped.
        View test = add.getSupportFragmentManager().getFragments().get(1).getView();
        TextView model = test.findViewById(R.id.fragment_remote_control_tv_keys_title_number_label);
        // The label is filled only once the brand's codes have arrived, so the test waits for it
        // to be non-empty.
        Ui.await(() -> model.getText().length() > 0);
        assertEquals(1, add.viewPager.getCurrentItem());
        // The label starts with the brand name, then the 1-based model index and a slash; for a
        // brand named Acme, the first of N models reads Acme1/N.
        assertTrue(model.getText().toString().startsWith(brand + "1/"));

        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals but still needs a counter it can change.
        int[] sent = {0};
        LocalBroadcastManager.getInstance(add).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sent[0]++;
            }
        }, new IntentFilter("deviceStateCtrlOk"));
        // Together, the power and next clicks must produce two "deviceStateCtrlOk" broadcasts
        // before the wait below ends.
        test.findViewById(R.id.fragment_remote_control_tv_keys_power).performClick();
        test.findViewById(R.id.fragment_remote_control_tv_keys_title_next_button).performClick();
        Ui.await(() -> sent[0] == 2);
        assertEquals(2, sent[0]);
        // The next button has advanced the label from model 1 to model 2.
        assertTrue(model.getText().toString().startsWith(brand + "2/"));

        test.findViewById(R.id.toolbar_right_text).performClick();
        Activity bind = Ui.next(BindDevice2ComUseActivity.class);
        bind.findViewById(R.id.confirm_button).performClick();
        Ui.idle();
        DeviceInfo tv = HostSetup.last();
        assertEquals(DeviceMainType.DATABASE, tv.mMainType);
        assertEquals(DatabaseType.TV.ordinal(), tv.mSubType);
        // A brand remote keeps a file id in its rc state; the test requires the id to be at least
        // 10000 on this cloud path.
        assertTrue(GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, tv.mDeviceId).mFileId >= 10000);
    }

    @Test
    public void tvBrandOfTheLocalCodeLibraryOpensItsTestCodesAfterTheScreenIsRecreated() throws Exception {
        // A local code library with one TV brand of one model.
        File library = RuntimeEnvironment.getApplication().getDatabasePath(IrLibraryDb.DB_NAME);
        // The databases folder may not exist yet in a fresh test application, so it is created
        // before SQLite opens the file.
        library.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(library, null);
        // One brand row whose mode_list has a single entry, so the test-code label later reads
        // Acme1/1.
        db.execSQL("CREATE TABLE brand_0 (brand_id TEXT, brand_name TEXT, brand_ename TEXT, mode_list TEXT)");
        db.execSQL("INSERT INTO brand_0 VALUES ('1', 'Acme', 'Acme', '7')");
        db.close();
        // The screen is re-created before any brand is tapped, so the library has to be read again
        // by the new instance.
        AddRemoteControlActivity add = recreated(AddDevType.TV);
        RecyclerView brands = (RecyclerView) ((IndexableLayout) add.findViewById(R.id.indexableLayout_l)).getChildAt(0);
        // Rows: the hot brands' title, the first letter's title, its brand.
        Ui.await(() -> brands.getChildCount() > 2);
        Ui.tap(brands, 2);
        assertEquals(1, add.viewPager.getCurrentItem());
        TextView model = add.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.fragment_remote_control_tv_keys_title_number_label);
        assertEquals("Acme1/1", model.getText().toString());
    }

    @Test
    public void tvBrandOfTheCloudOpensItsTestCodesAfterTheScreenIsRecreated() throws Exception {
        CloudServer.start();
        GatherUtil.fetchCloudAppSetting();
        Ui.await(() -> GlobalData.CLOUD_IR_IS_2019);
        AddRemoteControlActivity add = recreated(AddDevType.TV);
        RecyclerView brands = (RecyclerView) ((IndexableLayout) add.findViewById(R.id.indexableLayout_l)).getChildAt(0);
        // Rows: the hot brands' title, the first letter's title, its first brand.
        Ui.await(() -> brands.getChildCount() > 2);
        String brand = ((TextView) ((ViewGroup) brands.getChildAt(2)).getChildAt(0)).getText().toString();
        Ui.tap(brands, 2);
        TextView model = add.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.fragment_remote_control_tv_keys_title_number_label);
        Ui.await(() -> model.getText().length() > 0);
        assertEquals(1, add.viewPager.getCurrentItem());
        assertTrue(model.getText().toString().startsWith(brand + "1/"));
    }

    @Test
    public void airConditionerMatchWithoutCodeLibraryFindsNoModel() {
        AddRemoteControlActivity add = add(AddDevType.AirCondition);

        // With no code library, the screen lands directly on page 1, the match results, and the
        // list still has one item although no model matched.
        assertEquals(1, add.viewPager.getCurrentItem());
        RecyclerView matches = add.findViewById(R.id.recyclerView);
        assertEquals(1, matches.getAdapter().getItemCount());
    }

    @Test
    public void airConditionerMatchFindsNoModelAlsoAfterTheScreenIsRecreated() {
        AddRemoteControlActivity add = recreated(AddDevType.AirCondition);
        assertEquals(1, add.viewPager.getCurrentItem());
        RecyclerView matches = add.findViewById(R.id.recyclerView);
        assertEquals(1, matches.getAdapter().getItemCount());
    }

    @Test
    public void airConditionerMatchOfACodeLibraryWithOneModelListsThatModel() {
        AddRemoteControlActivity add = add(AddDevType.AirCondition);
        // A learned code of 34 bytes whose bytes 32 and 33 give the length 2; the library holds just this model.
        StringBuilder hex = new StringBuilder();
        StringBuilder listed = new StringBuilder();
        // Each byte is written twice: as uppercase hex with no separator, the form the study
        // broadcast carries, and as lowercase hex with commas, the form stored in match_code. For
        // example, i = 1 adds 41 to the first and ,41 to the second.
        for (int i = 0; i < 34; i++) {
            int b = i == 32 ? 0 : i == 33 ? 2 : 0x40 + i;
            hex.append(String.format("%02X", b));
            listed.append(i == 0 ? "" : ",").append(String.format("%02x", b));
        }
        // Opened through the activity so the file lands at the same path that the screen looks up
        // by IrLibraryDb.DB_NAME.
        SQLiteDatabase db = add.openOrCreateDatabase(IrLibraryDb.DB_NAME, Context.MODE_PRIVATE, null);
        // The match table name is match_ followed by the ordinal of the air-conditioner library
        // type.
        String table = "match_" + LibRemoteType.IRLIB_AIR_CONDITION.ordinal();
        db.execSQL("CREATE TABLE " + table + " (fid TEXT, kfid TEXT, kname TEXT, format_name TEXT, format_string TEXT, match_code TEXT)");
        db.execSQL("INSERT INTO " + table + " VALUES ('1', '1', 'model', '', '', ?)", new Object[]{listed.toString()});
        db.close();

        // Stands for the host's study reply: state 0 with the learned code, which makes the screen
        // match that code against the library.
        LocalBroadcastManager.getInstance(add).sendBroadcast(new Intent("onThinkerStudyResponse").putExtra("studyState", 0)
                .putExtra("studyData", hex.toString()));
        Ui.idle();
        // The library is deleted only after the idle, when matching has already run, so later
        // tests start without it.
        add.deleteDatabase(IrLibraryDb.DB_NAME);
        RecyclerView matches = add.findViewById(R.id.recyclerView);
        // Two items: the single library model plus the one item that the list also shows when
        // nothing matches.
        assertEquals(2, matches.getAdapter().getItemCount());
    }

    @Test
    public void airConditionerWhoseCodeTheHostLearnsIsFoundBySmartMatch() throws Exception {
        CloudServer.start();
        GatherUtil.fetchCloudAppSetting();
        Ui.await(() -> GlobalData.CLOUD_IR_IS_2019);
        AddRemoteControlActivity add = add(AddDevType.AirCondition);
        // Entering match mode the host learns a code of no remote in the library: no model, on the result page.
        Ui.await(() -> add.viewPager.getCurrentItem() == 1);
        // The remote in hand is the first model of the cloud's first air conditioner brand: the host learns its code.
        String ac = "?device_id=" + DatabaseType.AC.ordinal();
        String brand = new JSONArray(OkHttpUtil.get(IrLibDownloader.irCloudUrl("getbrand.php" + ac))).getJSONObject(0).getString("id");
        String kfid = new JSONArray(OkHttpUtil.get(IrLibDownloader.irCloudUrl("getmodel.php" + ac + "&brand_id=" + brand))).getJSONObject(0).getString("id");
        String code = new JSONObject(OkHttpUtil.get(IrLibDownloader.irCloudUrl("getirdata.php?kfid=" + kfid))).getString("irdata");
        LocalBroadcastManager.getInstance(add).sendBroadcast(new Intent("onThinkerStudyResponse").putExtra("studyState", 0)
                .putExtra("studyData", code.replace(",", "")));
        RecyclerView matches = add.findViewById(R.id.recyclerView);
        // Two items means the cloud model was found, alongside the item that is always present.
        Ui.await(() -> matches.getAdapter().getItemCount() == 2);

        View match = matches.getChildAt(0);
        // The study button is pressed before use; then the bind screen's confirm stores the
        // remote.
        match.findViewById(R.id.btn_study).performClick();
        match.findViewById(R.id.btn_use).performClick();
        Ui.next(BindDevice2ComUseActivity.class).findViewById(R.id.confirm_button).performClick();
        Ui.idle();
        DeviceInfo air = HostSetup.last();
        assertEquals(DatabaseType.AC.ordinal(), air.mSubType);
        // The stored file id equals the model's kfid, which ties the saved remote to the model
        // that the learned code came from.
        assertEquals(Integer.parseInt(kfid), GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, air.mDeviceId).mFileId);
    }
}
