/*
 * Shows a sectioned grid of device types to add under the host in GlobalData.editHost, and routes
 * a tap to the matching setup screen. onCreate registers for three broadcasts and reads the
 * first-add flag. It builds the views and, in first-add mode, finds the host by the MD5 passed in
 * the intent. A tap on a type checks that a host is set and online and copies it into the add
 * globals. It then opens AddRemoteControlActivity for types up to IPTV, or
 * BindDevice2ComUseActivity with a custom subtype for later types, and closes. Broadcasts dismiss
 * the progress HUD and cancel the timeout callback, or close the screen when the device is
 * deleted.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.sylarex.newthinker.R;

import java.util.List;

public class AddYKBControlDevActivity extends BaseActivity {

    private RecyclerView deviceRecycler;
    /**
     * Set from PI_MINI_FIRST_ADD. It switches the title, shows the first-add banner and close
     * button, and makes onCreate resolve the host from the intent's MD5.
     */
    private boolean firstAdd = false;
    private LinearLayout firstAddLayout;
    private RelativeLayout closeLayout;
    /**
     * Removed from handler when a thinkerSubSetOk or thinkerSubSetFull broadcast arrives.
     */
    private ErrorMessageTask timeoutTask;
    private CommonToolbar toolbar;
    /**
     * Connection state of the edit host, read again on each tap so that an offline host is
     * refused.
     */
    private GlDevStateInfo hostStateInfo;
    private String[] sectionTitles;
    /**
     * Device types grouped per section. The [section, index] pairs from SectionAdapter index into
     * it to find the tapped type.
     */
    private List<List<AddDevType>> devTypeSections;
    private SectionAdapter sectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492916);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("thinkerSubSetFull");
        setBroadcastRegister(filter);

        Intent intent = getIntent();
        firstAdd = intent.getBooleanExtra("PI_MINI_FIRST_ADD", false);
        // initView runs before editHost is assigned below. This works because editHost is only
        // read when a tap is handled, not while the views are built.
        initView();
        if (firstAdd) {
            GlobalData.editHost = findDeviceByMd5(intent.getStringExtra("PI_MINI_MD5"));
        }
    }

    /**
     * Linear scan of every device in the current home that returns the first one whose mMd5 equals
     * md5, or null when none does. TextUtils.equals treats two nulls as equal, so a null md5
     * matches a device whose mMd5 is null.
     */
    private DeviceInfo findDeviceByMd5(String md5) {
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : devList) {
            if (TextUtils.equals(device.mMd5, md5)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        firstAddLayout = (LinearLayout) findViewById(2131297855);
        closeLayout = (RelativeLayout) findViewById(2131298615);
        if (firstAdd) {
            toolbar.setMainTitle(2131755881);
            firstAddLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            toolbar.setMainTitle(2131755800);
            firstAddLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
        }
        // The listener is set in both modes, but the layout is only visible, and so clickable, in
        // first-add mode.
        closeLayout.setOnClickListener(this);

        deviceRecycler = (RecyclerView) findViewById(2131298470);
        // The groups and titles are given to the same adapter, so the title array is expected to
        // line up with the groups one section per title.
        devTypeSections = OemUtils.getBasicDevTypeGroups();
        sectionTitles = OemUtils.getLocalizedStringArrayWithoutDefault(context);
        sectionAdapter = new SectionAdapter(context, 1, devTypeSections, sectionTitles);
        deviceRecycler.setAdapter(sectionAdapter);
        // Four columns. SectionSpanSizeLookup, built from the adapter and this manager, decides
        // each position's span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, gridLayoutManager));
        deviceRecycler.setLayoutManager(gridLayoutManager);
        // Taps are detected by a GestureDetector fed through GestureTouchListener. onSingleTapUp
        // finds the child under the touch point and always returns true, consuming the tap.
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = deviceRecycler.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    int adapterPosition = deviceRecycler.getChildAdapterPosition(view);
                    // Header rows are not device types, so a tap on one does nothing.
                    if (sectionAdapter.isSectionHeaderPosition(adapterPosition)) {
                        return true;
                    }
                    // Without a host there is nothing to attach the device to, so the tap is
                    // ignored without any message.
                    if (GlobalData.editHost == null) {
                        return true;
                    }
                    hostStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    // An offline host only gets a toast, and the picker stays open.
                    if (hostStateInfo.mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, 2131757059);
                        return true;
                    }
                    // Index [0] picks the group in devTypeSections and [1] the item within it. For
                    // example, [1, 2] is the third type of the second group.
                    int[] sectionAndIndex = sectionAdapter.getSectionAndIndex(adapterPosition);
                    AddDevType addDevType = devTypeSections.get(sectionAndIndex[0]).get(sectionAndIndex[1]);
                    int devType = addDevType.ordinal();
                    Log.e("AddYKBControlDevActivit", "onSingleTapUp: devType1 = " + AddDevType.values()[devType].name());
                    // Both globals point to the same host object for the screens opened next.
                    GlobalData.addDevThinker = GlobalData.addSlaveHost = GlobalData.editHost;
                    // This relies on enum declaration order: every AddDevType declared after IPTV
                    // takes the custom-device path, and IPTV and earlier types go to
                    // AddRemoteControlActivity.
                    if (devType > AddDevType.IPTV.ordinal()) {
                        int customType;
                        String devName;
                        // Types after IPTV that are not listed fall to default and become a CUSTOM
                        // subtype with the generic name.
                        switch (AddDevType.values()[devType]) {
                            case Light:
                                customType = CustomType.RC_LIGHT.ordinal();
                                devName = context.getString(2131757217);
                                break;
                            case AC_FAN:
                                customType = CustomType.AC_FAN.ordinal();
                                devName = context.getString(2131755751);
                                break;
                            case PROJECTOR:
                                customType = CustomType.PROJECTOR.ordinal();
                                devName = context.getString(2131757200);
                                break;
                            case SoundBox:
                                customType = CustomType.SOUNDBOX.ordinal();
                                devName = context.getString(2131757546);
                                break;
                            case Fan:
                                customType = CustomType.FAN.ordinal();
                                devName = context.getString(2131756469);
                                break;
                            case Curtain:
                                customType = CustomType.CURTAIN.ordinal();
                                devName = context.getString(2131756240);
                                break;
                            case AIR_PURIFIER:
                                customType = CustomType.AIR_PURIFIER.ordinal();
                                devName = context.getString(2131755896);
                                break;
                            case ONE_KEY:
                                customType = CustomType.ONE_KEY.ordinal();
                                devName = context.getString(2131757070);
                                break;
                            default:
                                customType = CustomType.CUSTOM.ordinal();
                                devName = context.getString(2131756248);
                                break;
                        }

                        // Custom devices start with file id 0 and CarrierType.CARRIER_38.
                        startBindDevice(DeviceMainType.CUSTOM, customType, 0, CarrierType.CARRIER_38, devName);
                    } else {
                        Intent intent = new Intent(context, AddRemoteControlActivity.class);
                        intent.putExtra("devType", devType);
                        context.startActivity(intent);
                    }
                    // The picker closes on both paths once the next screen is started.
                    finish();
                }
                return true;
            }
        });
        deviceRecycler.addOnItemTouchListener(new GestureTouchListener(detector));
    }

    /**
     * The enums are put as ordinals, so the extras only make sense to a reader that uses the same
     * enum declaration order.
     */
    private void startBindDevice(DeviceMainType deviceMainType, int customType, int fileId, CarrierType carrierType, String devName) {
        Intent newIntent = new Intent(context, BindDevice2ComUseActivity.class);
        newIntent.putExtra("DEV_MAIN_TYPE", deviceMainType.ordinal());
        newIntent.putExtra("SUB_TYPE", customType);
        newIntent.putExtra("FILE_ID", fileId);
        newIntent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        newIntent.putExtra("DEV_NAME", devName);
        startActivity(newIntent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // The HUD and timeout are cleared only when a timeout task exists.
                if (timeoutTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(timeoutTask);
                }
                break;
            case "deviceInfoChange":
                // Closes when the broadcast marks the device as deleted. isDevDel defaults to
                // false, so a broadcast without it leaves the screen open.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                }
                break;
            // Unlike thinkerSubSetOk, this branch clears the HUD and the callback without checking
            // timeoutTask, then shows a toast.
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, 2131756347);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button's id is handled, and every other view is ignored.
        switch (v.getId()) {
            case 2131298615:
                finish();
                break;
            default:
                break;
        }
    }

}
