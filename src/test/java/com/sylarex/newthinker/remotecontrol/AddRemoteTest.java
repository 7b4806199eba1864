package com.sylarex.newthinker.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * Job 10: adding an IR remote. No code library ships with the app and the IR cloud cannot be reached here, so brands
 * and matches come back empty or failed, and the custom remote is the way in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRemoteTest {

    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.addDevThinker = GlobalData.addSlaveHost = HostSetup.bind(SylarexType.THINKER);
    }

    @After
    public void tearDown() {
        GlobalData.CLOUD_IR_IS_2019 = false;
    }

    /** Opens the add screen as the add-device list does for a kind of remote. */
    private static AddRemoteControlActivity add(AddDevType kind) {
        return Ui.open(AddRemoteControlActivity.class, new Intent().putExtra("devType", kind.ordinal()));
    }

    /** Lets the IR cloud request fail on its own thread and runs what it posts back, until done holds. */
    private static void awaitCloud(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Ui.idle();
        }
    }

    @Test
    public void tvRemoteIsAddedAsACustomRemote() {
        AddRemoteControlActivity add = add(AddDevType.TV);
        add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.toolbar_right_text).performClick();
        Activity bind = Ui.next(BindDevice2ComUseActivity.class);
        bind.findViewById(R.id.confirm_button).performClick();
        Ui.idle();

        assertTrue(bind.isFinishing());
        DeviceInfo tv = HostSetup.last();
        assertEquals(DeviceMainType.CUSTOM, tv.mMainType);
        assertEquals(CustomType.TV.ordinal(), tv.mSubType);
    }

    @Test
    public void brandsFromAnUnreachableCloudLeaveTheListEmpty() throws InterruptedException {
        GlobalData.CLOUD_IR_IS_2019 = true;
        AddRemoteControlActivity add = add(AddDevType.TV);
        awaitCloud(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        IndexableLayout brands = add.findViewById(R.id.indexableLayout_l);
        assertEquals(0, ((RecyclerView) brands.getChildAt(0)).getChildCount());
    }

    @Test
    public void airConditionerMatchWithoutCodeLibraryFindsNoModel() {
        AddRemoteControlActivity add = add(AddDevType.AirCondition);

        assertEquals(1, add.viewPager.getCurrentItem());
        RecyclerView matches = add.findViewById(R.id.recyclerView);
        assertEquals(1, matches.getAdapter().getItemCount());
    }

    @Test
    public void airConditionerMatchThroughAnUnreachableCloudReportsTheFailure() throws InterruptedException {
        GlobalData.CLOUD_IR_IS_2019 = true;
        AddRemoteControlActivity add = add(AddDevType.AirCondition);
        awaitCloud(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);

        assertEquals(0, add.viewPager.getCurrentItem());
        assertEquals("Request Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
