/*
 * Robolectric tests of adding, listing, renaming, editing and removing cameras, and of live view.
 * setUp gives each test a home with a room. cameras() filters the home's SDK device list down to
 * CAMERA entries, and next() checks which activity was started and builds it. fillAddForm drives
 * AddCameraActivity with a UID, name and password, and onWifi reports a connected Wi-Fi network
 * with an empty scan. The tests cover UID checks and duplicate refusal, the smart-config path,
 * room-tab camera controls, and the live-view and edit screens letting go of the camera once
 * closed.
 */
package com.sylarex.newthinker.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.AddCameraDeviceActivity;
import com.sylarex.newthinker.config.AddCameraGuideAty;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.config.SmartConfigCameraAndGuideAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.securityalarm.HomeCameraRealplayActivity;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Twenty characters long. The six-character "ABC123" is refused as a wrong UID, and the
     * lower-case form of this UID counts as a duplicate of it.
     */
    private static final String UID = "ABCDEFGHJK1234567890";

    @Before
    public void homeWithRoom() throws Exception {
        HostSetup.homeWithRoom();
    }

    /**
     * Reads the full device list on every call, so each assertion sees the SDK's current state.
     * Callers using get(0) rely on at least one camera being stored.
     */
    private static List<DeviceInfo> cameras() {
        List<DeviceInfo> list = new ArrayList<>();
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == DeviceMainType.CAMERA) list.add(d);
        }
        return list;
    }

    /**
     * Takes the next started activity from the given screen and fails if it is of another class.
     * The activity is built with the started intent and taken through setup.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns the add screen so callers can check whether it finished. A refused form leaves it
     * open.
     */
    private static AddCameraActivity fillAddForm(String uid, String name, String password) {
        AddCameraActivity add = Robolectric.buildActivity(AddCameraActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.uid_edit)).setText(uid);
        ((EditText) add.findViewById(R.id.name_edit)).setText(name);
        ((EditText) add.findViewById(R.id.password_edit)).setText(password);
        add.findViewById(R.id.button_add).performClick();
        // Idles so the save and any toast or dialog take place before the caller asserts.
        AppTest.idle();
        return add;
    }

    private static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports an active, available Wi-Fi network, type TYPE_WIFI with subtype 0, in the
        // CONNECTED state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Gives an empty Wi-Fi scan list before any screen asks for one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(new ArrayList<ScanResult>());
    }

    @Test
    public void addListRenameAndRemoveCamera() throws Exception {
        AddCameraGuideAty guide = Robolectric.buildActivity(AddCameraGuideAty.class).setup().get();
        // This view, named by its raw id, opens the camera search list.
        guide.findViewById(2131296386).performClick();
        CameraSearchListActivity search = next(guide, CameraSearchListActivity.class);
        // The search runs asynchronously. With no cameras found, the empty view is expected to
        // appear.
        Ui.await(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
        search.findViewById(R.id.rightImage).performClick();
        AddCameraActivity add = next(search, AddCameraActivity.class);
        ((EditText) add.findViewById(R.id.uid_edit)).setText(UID);
        ((EditText) add.findViewById(R.id.name_edit)).setText("Porch");
        ((EditText) add.findViewById(R.id.password_edit)).setText("cam-pw");
        add.findViewById(R.id.button_add).performClick();
        AppTest.idle();
        // One save must store exactly one camera with the typed UID and finish the add, search and
        // guide screens together.
        assertEquals(1, cameras().size());
        assertEquals(UID, cameras().get(0).mCamUID);
        assertTrue(add.isFinishing());
        assertTrue(search.isFinishing());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.idle();
        main.findViewById(R.id.rdo_btn_room).performClick();
        AppTest.idle();
        assertTrue(Ui.shows(main.getWindow().getDecorView(), "Porch"));

        // CameraDetailActivity reads GlobalData.editHost, so it is set before the screen is built.
        GlobalData.editHost = cameras().get(0);
        CameraDetailActivity detail = Robolectric.buildActivity(CameraDetailActivity.class).setup().get();
        detail.findViewById(R.id.name_layout).performClick();
        // Types the new name into the rename dialog. The stored camera's name must change to
        // "Gate".
        Ui.type("Gate");
        assertEquals("Gate", cameras().get(0).mName);
        detail.findViewById(R.id.delete_button).performClick();
        // Confirming the delete dialog must remove the camera and finish the detail screen.
        Ui.confirm();
        assertTrue(cameras().isEmpty());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void smartConfigLeadsToAddingTheCameraByUid() {
        onWifi();
        SmartConfigCameraAndGuideAty smart = Robolectric.buildActivity(SmartConfigCameraAndGuideAty.class).setup().get();
        // Clicks this view, named by its raw id, before the Wi-Fi password is typed.
        smart.findViewById(2131298080).performClick();
        AppTest.idle();
        ((EditText) smart.findViewById(R.id.wifi_password)).setText("wifi-pw");
        smart.findViewById(R.id.btn_config).performClick();
        // Moves the main looper clock 61 seconds ahead. Afterwards the smart-config screen must
        // have finished and started AddCameraDeviceActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(smart.isFinishing());
        AddCameraDeviceActivity add = next(smart, AddCameraDeviceActivity.class);
        // The latest dialog is dismissed before the add-by-UID form is filled.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) add.findViewById(2131297056)).setText(UID);
        ((EditText) add.findViewById(R.id.password)).setText("cam-pw");
        ((CommonToolbar) add.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        assertTrue(add.isFinishing());
        assertEquals(UID, cameras().get(0).mCamUID);
        assertEquals("cam-pw", cameras().get(0).mCamPwd);
    }

    @Test
    public void addFormRefusesWrongUidAndDuplicate() {
        // The short UID must give the wrong-UID toast and store nothing.
        fillAddForm("ABC123", "Porch", "cam-pw");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_wrong_uid), ShadowToast.getTextOfLatestToast());
        assertTrue(cameras().isEmpty());
        fillAddForm(UID, "Porch", "cam-pw");
        // The lower-case UID matches the stored one, so the screen stays open, the count stays at
        // 1 and the add-again dialog appears.
        assertFalse(fillAddForm(UID.toLowerCase(), "Yard", "pw").isFinishing());
        assertEquals(1, cameras().size());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_add_again), message.getText().toString());
    }

    @Test
    public void roomTabCameraControlOpensTheMenuWhoseButtonsAct() {
        fillAddForm(UID, "Porch", "cam-pw");
        onWifi();
        MainActivity main = Ui.open(MainActivity.class, null);
        main.findViewById(R.id.rdo_btn_room).performClick();
        Ui.idle();
        // The only device in the room, the camera just added, gets the tap before its control
        // toggle is pressed.
        Ui.tap((RecyclerView) main.findViewById(R.id.device_recycler), 0);
        main.findViewById(R.id.open_control).performClick();
        Ui.idle();
        assertTrue(main.findViewById(R.id.control_layout).isShown());
        main.findViewById(R.id.open_snapshot).performClick();
        // The snapshot button must report that there is no cached image.
        assertEquals(main.getString(R.string.text_no_cache), Ui.toast());
    }

    @Test
    public void roomTabCameraNotFoundSurvivesALiveViewVisit() {
        fillAddForm(UID, "Porch", "cam-pw");
        onWifi();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        MainActivity main = controller.get();
        main.findViewById(R.id.rdo_btn_room).performClick();
        Ui.idle();
        // The camera is in the room but not among the loaded cameras, so it cannot be played.
        GlobalData.cameras.clear();
        // With the loaded cameras cleared, tapping the camera row must give the connect-failed
        // toast.
        Ui.tap((RecyclerView) main.findViewById(R.id.device_recycler), 0);
        assertEquals(main.getString(R.string.toast_camera_connect_failed), Ui.toast());
        main.findViewById(R.id.record_video_btn).performClick();
        // After the record button, the screen goes through a stop and restart cycle and must not
        // finish.
        controller.pause().stop().restart().start().resume();
        Ui.idle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void liveViewShowsThatTheCameraCannotBeReached() {
        fillAddForm(UID, "Porch", "cam-pw");
        // The main screen loads the home's cameras.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.idle();
        // The live-view screen reads the camera from GlobalData.editCameraDevInfo.
        GlobalData.editCameraDevInfo = cameras().get(0);
        onWifi();
        // Opens the screen with the LIVE_VIEW extra set to true.
        Robolectric.buildActivity(HomeCameraRealplayActivity.class, new Intent().putExtra("LIVE_VIEW", true)).setup();
        AppTest.idle();
        // The latest toast must match the string resource named here by its raw id.
        assertEquals(RuntimeEnvironment.getApplication().getString(2131756168), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedLiveViewNoLongerReportsTheCamerasConnection() {
        fillAddForm(UID, "Porch", "cam-pw");
        // The main screen loads the home's cameras.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.idle();
        GlobalData.editCameraDevInfo = cameras().get(0);
        // The toast count starts from zero before the first live view opens.
        ShadowToast.reset();
        ActivityController<CameraLiveViewActivity> first = Robolectric.buildActivity(CameraLiveViewActivity.class).setup();
        AppTest.idle();
        // The number of toasts the first screen showed becomes the expected count for the second.
        int reports = ShadowToast.shownToastCount();
        // Once the first screen is destroyed, the second screen must show the same number of
        // toasts. The destroyed screen must add none.
        first.pause().stop().destroy();
        ShadowToast.reset();
        Robolectric.buildActivity(CameraLiveViewActivity.class).setup();
        AppTest.idle();
        // Only the open screen reports that the camera cannot be reached.
        assertEquals(reports, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(2131756168), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editScreenLetsGoOfTheCameraOnceSavedAndClosed() {
        fillAddForm(UID, "Porch", "cam-pw");
        // The main screen loads the home's cameras.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.idle();
        GlobalData.editCameraDevInfo = cameras().get(0);
        // The camera object is found by UID before the edit screen opens, so the test can ask it
        // about the destroyed screen afterwards.
        IotcCamera camera = DeviceUtils.findCameraById(UID);
        ActivityController<EditDeviceActivity> controller = Robolectric.buildActivity(EditDeviceActivity.class).setup();
        ((CommonToolbar) controller.get().findViewById(R.id.toolbar)).getRightBtn().performClick();
        AppTest.idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Unregistering the destroyed screen must return false. The test takes this as proof that
        // the screen was no longer registered with the camera.
        assertFalse(camera.unregisterIOTCListener(controller.get()));
    }

    @Test
    public void editScreenOpensAndSavesWhenTheCameraIsNotLoaded() {
        fillAddForm(UID, "Porch", "cam-pw");
        GlobalData.editCameraDevInfo = cameras().get(0);
        // Clearing the loaded cameras makes the edit screen open with no camera object, working
        // from the stored device alone.
        GlobalData.cameras.clear();
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
        assertEquals("Porch", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((CommonToolbar) edit.findViewById(R.id.toolbar)).getRightBtn().performClick();
        AppTest.idle();
        assertTrue(edit.isFinishing());
        // Saving without a loaded camera must keep the stored password.
        assertEquals("cam-pw", cameras().get(0).mCamPwd);
    }

    @Test
    public void editScreenKeepsTheStoredNameWhenTheClearedNameIsRefused() {
        fillAddForm(UID, "Porch", "cam-pw");
        GlobalData.editCameraDevInfo = cameras().get(0);
        GlobalData.cameras.clear();
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        ((CommonToolbar) edit.findViewById(R.id.toolbar)).getRightBtn().performClick();
        AppTest.idle();
        // The save with an empty name is refused, so the screen stays open. Both the global copy
        // and the stored device keep "Porch".
        assertFalse(edit.isFinishing());
        assertEquals("Porch", GlobalData.editCameraDevInfo.mName);
        assertEquals("Porch", cameras().get(0).mName);
    }

    @Test
    public void addByUidKeepsTheTypedUserAsTheCameraAccount() {
        // The typed user name "guest" must end up as the stored camera's account.
        AddCameraDeviceActivity add = Robolectric.buildActivity(AddCameraDeviceActivity.class).setup().get();
        ((EditText) add.findViewById(2131297056)).setText(UID);
        ((EditText) add.findViewById(R.id.username)).setText("guest");
        ((EditText) add.findViewById(R.id.password)).setText("cam-pw");
        ((CommonToolbar) add.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        assertEquals("guest", cameras().get(0).mCamAcc);
    }
}
