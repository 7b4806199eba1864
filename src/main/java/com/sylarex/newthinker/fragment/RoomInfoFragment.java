/*
 * Shows one room's devices as a draggable grid under a 16:9 header, with room temperature and
 * humidity, and loads the header background from the room's picture id. Tapping a tile dispatches
 * on the device's main type: it opens a detail or control activity, shows one of two lazily
 * inflated bottom panels (a four-key quick panel or a curtain/dimmer level panel), or starts
 * camera playback in the header through RoomCameraViewHelper. The tapped device is stored in
 * GlobalData.editHost, and the panels, the refresh timer and every control request read it from
 * there. Opening either panel hides the other, the quick panel runs a 3-second polling timer while
 * open, and onDeviceStateChanged redraws whichever panel is open before refreshing the list. Edit
 * mode turns taps into detail editing and enables drag reordering, which is saved when a drag
 * ends.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.adapter.RoomDeviceAdapter;
import com.sylarex.newthinker.adapter.manager.CustomGridLayoutManager;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerImageClickListener;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.jdplay.JdPlayControlActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.slave.THISensorAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.RoomCameraViewHelper;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.AcPanelStateInfo;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.SylarexType;
import com.gl.LightSwitchState;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.ixretro.play.DoorBellPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The constructor with arguments breaks the lint rule that fragments be built only through a
 * no-argument constructor, so that rule is suppressed; a fragment built with no arguments has a
 * null roomInfo and pager until setRoomInfo is called.
 */
@SuppressLint("ValidFragment")
public class RoomInfoFragment extends BaseFragment {

    /**
     * Room whose devices and readings are shown; while null, reloadDevices leaves the list empty
     * and the background and temperature lookups are skipped.
     */
    private RoomInfo roomInfo;
    /**
     * Host pager; its swiping is turned off with setScanScroll(false) during edit mode and while
     * the level seek bar is dragged, so those gestures stay on this page.
     */
    private CommonViewPager pager;

    private RelativeLayout headerLayout;
    private RecyclerView deviceRecycler;
    /**
     * The quick-panel views below stay null until inflateQuickPanel runs on the first
     * showQuickPanel call.
     */
    private LinearLayout quickBtn1;
    private LinearLayout quickBtn2;
    private LinearLayout quickBtn3;
    private LinearLayout quickBtn4;

    private ImageView quickIcon1;
    private ImageView quickIcon2;
    private ImageView quickIcon3;
    private ImageView quickIcon4;
    private TextView quickText1;
    private TextView quickText2;
    private TextView quickText3;
    private TextView quickText4;
    private RelativeLayout quickPanelLayout;
    private LinearLayout sensorLayout;
    private ImageView quickStateIcon;
    private TextView quickStateText;

    /**
     * tempUnit is bound to R.id.temp_value but receives the degree sign in updateRoomTemperature,
     * while tempValue receives the number.
     */
    private TextView tempValue, humidityValue, tempUnit, editLabel;
    private LinearLayout editLayout;
    /**
     * The curtain-panel views below stay null until showCurtainPanel first inflates its stub.
     */
    private RelativeLayout curtainPanel;
    private SeekBar levelSeekBar;
    private TextView lightLabel;
    private TextView lightValueLabel;
    private Button lightToggleButton;
    private ImageView addButton;

    /**
     * A non-null stub also marks its panel as already inflated; after inflation, setVisibility on
     * a ViewStub applies to the inflated layout, which is how both panels are shown and hidden.
     */
    private ViewStub quickPanelStub;
    private ViewStub curtainPanelStub;


    /**
     * Backing list handed to deviceAdapter by reference; reloadDevices clears and refills it in
     * place, tap positions index into it and drags reorder it, so all three stay aligned.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Quick keys of the selected device, drawn by DeviceUtils.showQuickButtons and used by
     * handleKeyClick; set to null for slave quick panels.
     */
    private List<DeviceQuickInfo> quickInfos = new ArrayList<>();

    private RoomDeviceAdapter deviceAdapter;

    /**
     * Refreshed only when an AIR_CON_PANEL slave tile is tapped, then passed with each quick key
     * press.
     */
    private AcPanelStateInfo acPanelState;
    /**
     * Controller returned by the last quick key press; handleStudyResult forwards results to it
     * and releaseStudyController ends it.
     */
    private KeyStudyController studyController;

    /**
     * Built on the first camera tile tap; before that every camera-related branch is skipped by
     * its null check.
     */
    private RoomCameraViewHelper cameraHelper;

    /**
     * Set by reloadDevices from online gateways and relay slaves, and by updateRoomTemperature
     * when any temperature or humidity reading is nonzero; gates the sensor strip.
     */
    private boolean hasOnlineDevice = false;
    private boolean quickPanelShown;
    private boolean curtainPanelShown;
    /**
     * Set by any quick key press and cleared by the first matching state report in
     * onDeviceStateChanged, so each press produces at most one success toast.
     */
    private boolean feedbackPending;

    /**
     * Background names from OemUtils.getRoomKeys, indexed by the room's picture id in
     * loadRoomBackground.
     */
    private String[] picNames;
    /**
     * Last progress of the level seek bar; sent when a drag ends and reused as the level by the
     * light toggle button.
     */
    private int seekValue;

    private boolean editMode;
    /**
     * When a drag ends the two are compared and the order is saved only if they differ. Example:
     * long-press tile 2 and drop it on 0, so 0 differs from 2 and the order is saved; dropping it
     * back on 2 saves nothing.
     */
    private int longPressPosition, dragTargetPosition;
    private ItemTouchCallBack touchCallback;

    /**
     * Both are non-null only while the quick panel polls; stopRefreshTimer nulls them because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Visibility hint from the previous setUserVisibleHint call, used to catch the change from
     * visible to hidden.
     */
    private boolean wasVisibleToUser;


    public RoomInfoFragment() {
    }

    /**
     * roomInfo and pager are kept as given; pager may be null and onClick checks for that.
     */
    public RoomInfoFragment(RoomInfo roomInfo, CommonViewPager pager) {
        this.roomInfo = roomInfo;
        this.pager = pager;
    }

    /**
     * Inflates the quick panel once and looks up its views under rootView; showQuickPanel calls
     * this only while quickPanelStub is null, since a stub can be inflated only once.
     */
    private void inflateQuickPanel() {
        quickPanelStub = (ViewStub) rootView.findViewById(R.id.quick_panel_stub);
        quickPanelStub.inflate();
        quickPanelLayout = (RelativeLayout) rootView.findViewById(R.id.quick_control_layout);
        quickBtn1 = (LinearLayout) rootView.findViewById(R.id.quick_button_1);
        quickBtn2 = (LinearLayout) rootView.findViewById(R.id.quick_button_2);
        quickBtn3 = (LinearLayout) rootView.findViewById(R.id.quick_button_3);
        quickBtn4 = (LinearLayout) rootView.findViewById(R.id.quick_button_4);
        quickIcon1 = (ImageView) rootView.findViewById(R.id.icon1);
        quickIcon2 = (ImageView) rootView.findViewById(R.id.icon2);
        quickIcon3 = (ImageView) rootView.findViewById(R.id.icon3);
        quickIcon4 = (ImageView) rootView.findViewById(R.id.icon4);
        quickStateIcon = (ImageView) rootView.findViewById(R.id.state_icon);
        quickText1 = (TextView) rootView.findViewById(R.id.text1);
        quickText2 = (TextView) rootView.findViewById(R.id.text2);
        quickText3 = (TextView) rootView.findViewById(R.id.text3);
        quickText4 = (TextView) rootView.findViewById(R.id.text4);
        quickStateText = (TextView) rootView.findViewById(R.id.state_text);
        quickBtn1.setOnClickListener(this);
        quickBtn2.setOnClickListener(this);
        quickBtn3.setOnClickListener(this);
        quickBtn4.setOnClickListener(this);
        // This extra view shares the onClick branch that opens the selected device's detail page.
        rootView.findViewById(2131297697).setOnClickListener(this);
    }

    /**
     * Binds header views, sizes the header, fills the device list, builds the grid with tap and
     * drag handling, hides admin-only controls and loads the background; picNames is set before
     * the final loadRoomBackground that indexes it.
     */
    @Override
    protected void bindView(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        deviceRecycler = (RecyclerView) view.findViewById(R.id.device_recycler);
        sensorLayout = (LinearLayout) view.findViewById(R.id.room_sensor_layout);
        addButton = (ImageView) view.findViewById(R.id.add_btn);
        tempValue = (TextView) view.findViewById(R.id.room_temp);
        humidityValue = (TextView) view.findViewById(R.id.room_humidity);
        tempUnit = (TextView) view.findViewById(R.id.temp_value);
        editLabel = (TextView) view.findViewById(R.id.edit_text);
        editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);

        TextView headerText = (TextView) view.findViewById(2131298422);
        Button closecurtainBtn = (Button) view.findViewById(R.id.close_btn);
        RelativeLayout bottomPanel = (RelativeLayout) view.findViewById(R.id.bottom_panel);

        headerText.setOnClickListener(this);
        closecurtainBtn.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);

        picNames = OemUtils.getRoomKeys();

        // Header height is width * 9 / 16 with integer division, e.g. a 1080 px wide screen gives
        // 9720 / 16 = 607 px.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        //宽和高比例为16:9
        int height = width * 9 / 16;
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = height;
        headerLayout.setLayoutParams(layoutParams);


        // The adapter does not exist yet, so reloadDevices skips notifyDataSetChanged here and the
        // adapter picks up the already filled list when it is built.
        reloadDevices(true, false, "");
        deviceAdapter = new RoomDeviceAdapter(activity, devices);
        int spanCount = GatherUtil.getColumnCount();
        // Tile spacing is 30 for SYLAREX_STORE_VERSION builds and 10 for all others.
        deviceRecycler.addItemDecoration(new GridSpacingDecoration(spanCount, OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 30 : 10, true));
        deviceRecycler.setLayoutManager(new CustomGridLayoutManager(activity, spanCount));
        deviceRecycler.setAdapter(deviceAdapter);

        deviceRecycler.addOnItemTouchListener(new RecyclerImageClickListener(activity, deviceRecycler, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 is RecyclerView's no-position value for a tap that maps to no item. While the
                // camera menu is open, all taps on tiles are ignored.
                if (position != -1) {
                    if (cameraHelper == null || !cameraHelper.isMenuOpen()) {
                        // editHost is set before any branch so detail activities, panels and
                        // control calls all act on the tapped device.
                        GlobalData.editHost = devices.get(position);
                        // In edit mode every tile, of any type, opens its detail page in edit
                        // form.
                        if (editMode) {
                            DeviceUtils.openDeviceDetail(activity, true);
                        } else {
                            switch (GlobalData.editHost.mMainType) {
                                case SYLAREX: {
                                    SylarexType type = DeviceUtils.toSylarexType(GlobalData.editHost.mSubType);
                                    // A WiFi curtain opens the level panel in place, closing the
                                    // quick panel and its timer if open, and marks the tapped
                                    // tile.
                                    if (type == SylarexType.WIFI_CURTAIN) {
                                        showCurtainPanel();
                                        curtainPanelShown = true;
                                        if (quickPanelShown) {
                                            quickPanelShown = false;
                                            stopRefreshTimer();
                                            quickPanelStub.setVisibility(View.GONE);
                                        }
                                        deviceAdapter.setClickPosition(position);
                                    } else {
                                        // Any other Sylarex type closes open panels before its
                                        // detail page starts.
                                        closePanels();
                                        DeviceUtils.openDeviceDetail(activity, editMode);
                                    }
                                    break;
                                }
                                case AIR_CON:
                                case RF315M:
                                    closePanels();
                                    DeviceUtils.openDeviceDetail(activity, editMode);
                                    break;
                                case DATABASE:
                                case CUSTOM:
                                    // Keys are fetched on each tap; a device with no keys goes to
                                    // its detail page, otherwise the keys fill the quick panel.
                                    quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    if (quickInfos.size() == 0) {
                                        DeviceUtils.openDeviceDetail(activity, editMode);
                                    } else {
                                        showQuickPanel(position);
                                    }
                                    break;
                                case GUOGEE:
                                    startActivity(new Intent(activity, HotelMusicPanelPropertyActivity.class));
                                    break;
                                // The doorbell player receives the camera uid under the extra
                                // "did" and reads the home from editHome.
                                case DOORBELL: {
                                    GlobalData.editHome = GlobalData.currentHome;
                                    Intent intent = new Intent();
                                    intent.setClass(activity, DoorBellPlayActivity.class);
                                    intent.putExtra("did", GlobalData.editHost.mCamUID);
                                    startActivity(intent);
                                    break;
                                }
                                // Subtype 2 opens CameraDetailActivity; any other camera plays in
                                // the header, the sensor strip is hidden first, and the helper
                                // gets both panel flags when playback starts.
                                case CAMERA:
                                    GlobalData.editCameraDevInfo = devices.get(position);
                                    if (devices.get(position).mSubType == 2) {
                                        startActivity(new Intent(activity, CameraDetailActivity.class));
                                        break;
                                    }
                                    if (hasOnlineDevice) {
                                        sensorLayout.setVisibility(View.GONE);
                                    }
                                    if (cameraHelper == null) {
                                        cameraHelper = new RoomCameraViewHelper(activity, pager);
                                        cameraHelper.bindViews(rootView, RoomInfoFragment.this);
                                    }
                                    cameraHelper.playDevice(GlobalData.editCameraDevInfo, quickPanelShown, curtainPanelShown);
                                    break;
                                // usesQuickPanel starts true; cases that return bypass the tail,
                                // DOOR_LOCK, CARD_MODULE and MANIPULATOR keep true, and other
                                // types reach the quick panel only if isFeedbackSwitch accepts
                                // them, else GLSlaveDetail opens.
                                case SLAVE: {
                                    SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                                    boolean usesQuickPanel = true;
                                    switch (slaveType) {
                                        case DOOR_LOCK_V2:
                                            closePanels();
                                            startActivity(new Intent(activity, DoorLockManagerAty.class));
                                            return;
                                        case CURTAIN:
                                        // A dimmer switch shares the curtain panel;
                                        // showCurtainPanel switches it to its light layout.
                                        case DIMMER_SWITCH:
                                            showCurtainPanel();
                                            curtainPanelShown = true;
                                            if (quickPanelShown) {
                                                quickPanelShown = false;
                                                stopRefreshTimer();
                                                quickPanelStub.setVisibility(View.GONE);
                                            }
                                            deviceAdapter.setClickPosition(position);
                                            return;
                                        case SECURITY_RC:
                                            closePanels();
                                            startActivity(new Intent(activity, SecurityRemoteAty.class));
                                            return;
                                        // The AC panel state is stored for later key presses; with
                                        // no quick keys the TVAndSTBRemoteKey screen opens instead
                                        // of the panel.
                                        case AIR_CON_PANEL:
                                            acPanelState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                            quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                            if (quickInfos.size() == 0) {
                                                startActivity(new Intent(activity, TVAndSTBRemoteKey.class));
                                            } else {
                                                showQuickPanel(position);
                                            }
                                            return;
                                        case THI_SENSOR:
                                            closePanels();
                                            startActivity(new Intent(activity, THISensorAty.class));
                                            return;
                                        case DOOR_LOCK:
                                        case CARD_MODULE:
                                        case MANIPULATOR:
                                            break;
                                        default:
                                            usesQuickPanel = false;
                                            break;
                                    }
                                    if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType) || usesQuickPanel) {
                                        // Slave quick panels are drawn with null keys, leaving
                                        // DeviceUtils.showQuickButtons to build them from the
                                        // slave itself.
                                        quickInfos = null;
                                        showQuickPanel(position);
                                    } else {
                                        closePanels();
                                        startActivity(new Intent(activity, GLSlaveDetail.class));
                                    }
                                    break;
                                }
                                case MT:
                                    startActivity(new Intent(activity, MtAirSwitchMainActivity.class));
                                    break;
                                case BGM:
                                    startActivity(new Intent(activity, JdPlayControlActivity.class));
                                    break;
                            }
                        }
                    }
                }
            }

            // Records where a possible drag begins, for the order check when the drag ends.
            @Override
            public void onItemLongClick(View view, int position) {
                longPressPosition = position;
            }

            // A tap outside the tiles closes panels unless the camera menu is open.
            @Override
            public void onOutSideClick() {
                if (cameraHelper != null && cameraHelper.isMenuOpen()) {
                    return;
                }
                closePanels();
            }
        }));

        // Drag starts disabled and is switched with setDragEnabled when edit mode toggles.
        touchCallback = new ItemTouchCallBack() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Idle state means the dragged tile was released; the order is persisted only when
                // it landed somewhere other than where it was pressed.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && longPressPosition != dragTargetPosition) {
                    DeviceUtils.saveDeviceOrder(devices);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder,
                                  RecyclerView.ViewHolder targetHolder) {
                // The data list is reordered before notifyItemMoved, so the adapter redraws from
                // the already updated list.
                dragTargetPosition = targetHolder.getAdapterPosition();
                GatherUtil.moveItem(devices, srcHolder.getAdapterPosition(), dragTargetPosition);
                deviceAdapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                return true;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(deviceRecycler);


        // Members who are not the home admin lose the edit and add controls;
        // updateHomeAdminVisibility can restore them later.
        if (GlobalData.currentHome != null) {
            if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                editLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
            }
        }
        loadRoomBackground();
    }

    @Override
    public void initData() {
    }

    /**
     * Playback resumes through the helper with the current visibility hint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraHelper != null) {
            cameraHelper.resumePlayback(getUserVisibleHint());
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_room_info, null);
    }

    /**
     * Stops polling so the timer thread no longer sends state checks, then stops the camera and
     * force-closes panels.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DEBUG", "onDestroy()");
        stopRefreshTimer();
        resetPanelsAndCamera(true);
    }

    /**
     * One handler for every view registered with this fragment in bindView, inflateQuickPanel and
     * showCurtainPanel, routed by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These two ids, one in each panel, open the selected device's detail page.
            case 2131296869:
            case 2131297697:
                DeviceUtils.openDeviceDetail(activity, editMode);
                break;
            case R.id.header_layout:
                if (cameraHelper == null || !cameraHelper.isMenuOpen()) {
                    closePanels();
                }
                break;
            // Entering edit mode stops camera playback, closes panels, enables drag and locks
            // pager swiping; leaving reverses the label, drag and swiping.
            case R.id.edit_layout:
                if (editMode) {//exit edit mode
                    editMode = false;
                    editLabel.setText(R.string.text_edit);
                    touchCallback.setDragEnabled(false);
                    if (pager != null) {
                        pager.setScanScroll(true);
                    }
                } else {
                    resetPanelsAndCamera(false);
                    closePanels();
                    editMode = true;
                    editLabel.setText(R.string.text_complete);
                    touchCallback.setDragEnabled(true);
                    if (pager != null) {
                        pager.setScanScroll(false);
                    }
                }
                deviceAdapter.setEdit(editMode);
                // The guide needs at least one tile and a laid-out first child; the stored flag is
                // cleared when it shows, so the guide appears once per stored preference, 600 ms
                // after entering edit mode.
                if (editMode && devices.size() > 0 && deviceRecycler.getChildAt(0) != null && SharePrefUtil.getBoolean(activity, "room_dev_edit_first", true)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "room_dev_edit_first", false);
                            GuideViewUtils.showRoomDevEditGuide(activity, deviceRecycler.getChildAt(0));
                        }
                    }, 600);
                }
                break;
            case R.id.close_btn:
                // Restores the sensor strip only when the room has known readings or online
                // devices.
                if (hasOnlineDevice) {
                    sensorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2131296773:
                // true stops the camera even when the helper reports it already stopped.
                resetPanels(true);
                break;
            case R.id.quick_button_1:
                // Each quick key marks a pending feedback, flashes its own text and icon, and
                // sends its index 1 to 4 with the current keys and AC state; the returned
                // controller is kept for a learning result.
                feedbackPending = true;
                DeviceUtils.flashFeedbackColor(view, quickText1, quickIcon1);
                studyController = DeviceUtils.handleKeyClick(activity, quickInfos, acPanelState, 1);
                break;
            case R.id.quick_button_2:
                feedbackPending = true;
                DeviceUtils.flashFeedbackColor(view, quickText2, quickIcon2);
                studyController = DeviceUtils.handleKeyClick(activity, quickInfos, acPanelState, 2);
                break;
            case R.id.quick_button_3:
                feedbackPending = true;
                DeviceUtils.flashFeedbackColor(view, quickText3, quickIcon3);
                studyController = DeviceUtils.handleKeyClick(activity, quickInfos, acPanelState, 3);
                break;
            case R.id.quick_button_4:
                feedbackPending = true;
                DeviceUtils.flashFeedbackColor(view, quickText4, quickIcon4);
                studyController = DeviceUtils.handleKeyClick(activity, quickInfos, acPanelState, 4);
                break;
            case R.id.add_btn:
                startActivity(new Intent(activity, AddRoomControlBtnActivity.class));
                break;
            case R.id.open_btn:
                // Level 0 is sent for open, 100 for half close and 240 for close; 240 is also a
                // value onDeviceStateChanged never copies into the seek bar.
                sendCurtainPosition(0);
                break;
            case R.id.light_off_btn:
                // The second flag is true only when the slave reports a current level of 0, so
                // presses from off and from on send opposite requests; both carry the last seek
                // value.
                LightSwitchState lightSwitch;
                if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId).mCurLight == 0) {
                    lightSwitch = new LightSwitchState(true, true, seekValue);
                } else {
                    lightSwitch = new LightSwitchState(true, false, seekValue);
                }
                GlobalData.soLib.thinkerHandle.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, lightSwitch);
                break;
            case R.id.half_close_btn:
                sendCurtainPosition(100);
                break;
            case R.id.close_block_btn:
                sendCurtainPosition(240);
                break;
            case R.id.open_control:
                // The player's control button opens and closes the camera menu (control_layout).
                if (cameraHelper != null) {
                    cameraHelper.toggleMenu();
                }
                break;
            // Each camera control below is forwarded to the helper, which exists only after a
            // camera tile has been tapped.
            case 2131296654:
                if (cameraHelper != null) {
                    cameraHelper.capturePicture(this);
                }
                break;
            case 2131297241:
                if (cameraHelper != null) {
                    cameraHelper.hideControls();
                }
                break;
            case 2131298849:
                if (cameraHelper != null) {
                    cameraHelper.toggleSound();
                }
                break;
            case 2131298862:
                if (cameraHelper != null) {
                    cameraHelper.startRecord();
                }
                break;
            case 2131298912:
                if (cameraHelper != null) {
                    cameraHelper.releasePlayer();
                }
                break;
            case 2131299501:
                if (cameraHelper != null) {
                    cameraHelper.openLiveView(this);
                }
                break;
            case 2131299046:
                if (cameraHelper != null) {
                    cameraHelper.toggleTalk(this);
                }
                break;
            // Hides both the camera panel and its control overlay.
            case 2131296652:
                if (cameraHelper != null) {
                    cameraHelper.hideCameraPanel();
                    cameraHelper.hideControls();
                }
                break;
        }
    }

    /**
     * Forwards a learning result to the controller from the last quick key press; nothing happens
     * if none is held.
     */
    public void handleStudyResult(Intent data) {
        if (studyController != null) {
            studyController.onStudyResult(data);
        }
    }

    /**
     * Tells the controller it timed out and drops it, so later results are not forwarded.
     */
    public void releaseStudyController() {
        if (studyController != null) {
            studyController.onStudyTimeout();
            studyController = null;
        }
    }

    /**
     * Does nothing before bindView has run or without a current home; otherwise matches the edit
     * and add controls to the admin check, changing only views whose visibility differs.
     */
    public void updateHomeAdminVisibility() {
        if (editLayout != null) {
            if (GlobalData.currentHome != null) {
                if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    if (editLayout.getVisibility() == View.GONE) {
                        editLayout.setVisibility(View.VISIBLE);
                    }
                    if (addButton.getVisibility() == View.GONE) {
                        addButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        editLayout.setVisibility(View.GONE);
                    }
                    if (addButton.getVisibility() == View.VISIBLE) {
                        addButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A playing camera is stopped before the room changes; a null room is stored but nothing is
     * reloaded, so the previous list stays.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        if (cameraHelper != null && cameraHelper.isPlaying()) {
            resetPanels(false);
        }
        this.roomInfo = roomInfo;
        if (this.roomInfo != null) {
            loadRoomBackground();
            reloadDevices(true, false, "");
        }
    }

    /**
     * Same exit steps as the edit toggle in onClick, for callers outside the fragment; does
     * nothing when not in edit mode.
     */
    public void resetEditStatus() {
        Log.e("RoomInfoFragment", "resetEditStatus-----------");
        if (editMode) {//exit edit mode
            editMode = false;
            editLabel.setText(R.string.text_edit);
            touchCallback.setDragEnabled(false);
            if (pager != null) {
                pager.setScanScroll(true);
            }
            deviceAdapter.setEdit(editMode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pausePlayback is called when a helper exists, and called a second time when the first
        // call returns false.
        if (null == cameraHelper || (cameraHelper.pausePlayback())) {
        } else {
            cameraHelper.pausePlayback();
        }
    }

    /**
     * Panels close only on the change from visible to hidden, such as when the pager moves to
     * another room.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (wasVisibleToUser && !visible) {
            closePanels();
        }
        wasVisibleToUser = visible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 is handled: the helper's stop flag is cleared,
        // then panels and camera are reset without force close.
        if (requestCode == 1 && resultCode == 2) {
            if (cameraHelper != null) {
                cameraHelper.setStopFlag(false);
            }
            resetPanelsAndCamera(false);
        }
    }

    public void showCameraPasswordDialog() {
        if (cameraHelper != null) {
            cameraHelper.showPasswordDialog();
        }
    }

    /**
     * If the helper reports stopped, this returns before anything, even with forceClose; a playing
     * camera is stopped, and forceClose then closes any open panel.
     */
    public void resetPanelsAndCamera(boolean forceClose) {
        if (cameraHelper != null) {
            if (cameraHelper.isStopped()) {
                return;
            }
            if (cameraHelper.isPlaying()) {
                resetPanels(false);
            }
        }
        if (forceClose) {
            closePanels();
        }
    }

    /**
     * Redraws only while a panel is open and only for the selected device; gwID is checked only in
     * the feedback branch. The closing reloadDevices(false, ...) keeps the list but resets
     * hasOnlineDevice, which only the temperature and humidity readings can set again.
     */
    public void onDeviceStateChanged(int gwID) {
        if (quickPanelShown || curtainPanelShown) {
            if (GlobalData.editHost != null) {
                if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                    SylarexType type = DeviceUtils.toSylarexType(GlobalData.editHost.mSubType);
                    switch (type) {
                        case WIFI_CURTAIN:
                            int state = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                            //状态查到异常，则不显示！
                            if (state != 240 && state != 250) {
                                levelSeekBar.setProgress(state);
                            }
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            DeviceUtils.showQuickButtons(quickInfos, quickBtn2, quickBtn3, quickBtn4, quickIcon1, quickIcon2, quickIcon3, quickIcon4, quickText1, quickText2, quickText3, quickText4, quickPanelLayout, quickStateIcon, quickStateText);
                            break;
                    }
                } else {
                    SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    // switches on the ordinal of the slave type
                    int slaveTypeIndex = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                    switch (slaveTypeIndex) {
                        // This ordinal copies the slave's curtain state into the seek bar.
                        case 25:
                            int state = slaveInfo.mCurtainState;
                            //状态查到异常，则不显示！
                            if (state != 240 && state != 250) {
                                levelSeekBar.setProgress(state);
                            }
                            break;
                        // This ordinal copies the light level into the seek bar and picks the
                        // toggle background, off for 0 and on otherwise.
                        case 11:
                            levelSeekBar.setProgress(slaveInfo.mCurLight);
                            if (slaveInfo.mCurLight == 0) {
                                lightToggleButton.setBackgroundResource(R.drawable.bg_light_off_btn);
                            } else {
                                lightToggleButton.setBackgroundResource(R.drawable.bg_light_on_btn);
                            }
                            break;
                        // For these ordinals a report from the selected device while a key press
                        // is pending shows one success toast; with no break the case then runs the
                        // default redraw.
                        case 2:
                        case 3:
                        case 7:
                        case 8:
                        case 9:
                        case 17:
                        case 18:
                        case 19:
                            if (GlobalData.editHost != null && GlobalData.editHost.mDeviceId == gwID) {
                                if (feedbackPending) {
                                    Log.e("RoomInfoFragment", "fb1 control success!!!!!!!!!!!!!!!!!!!!!");
                                    feedbackPending = false;
                                    ToastUtils.show(activity, R.string.text_opera_success);
                                }
                            }
                        default:
                            DeviceUtils.showQuickButtons(quickInfos, quickBtn2, quickBtn3, quickBtn4, quickIcon1, quickIcon2, quickIcon3, quickIcon4, quickText1, quickText2, quickText3, quickText4, quickPanelLayout, quickStateIcon, quickStateText);
                    }
                }
            }
        }
        reloadDevices(false, false, "");
    }

    /**
     * Visibility is set from the current flag first, then both readings reset to "--" and stay so
     * with no home or room. Temperature arrives in tenths, e.g. 235 shows as 23.5; a nonzero
     * reading sets the online flag and shows the strip unless a camera is playing.
     */
    public void updateRoomTemperature() {
        if (hasOnlineDevice) {
            if (cameraHelper != null && cameraHelper.isPlaying()) {
            } else {
                sensorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            sensorLayout.setVisibility(View.GONE);
        }

        humidityValue.setText("--");
        tempValue.setText("--");

        if (GlobalData.currentHome == null) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        TempAndHumInfo info = GlobalData.soLib.roomHandle.getRoomTempAndHum(GlobalData.currentHome.mHomeId, roomInfo.mRoomId);
        // Humidity is printed as a float, so 45 shows as 45.0.
        humidityValue.setText("" + Float.valueOf(info.mHumidity));
        // A stored TEM_UNIT of 0, also the default, shows Celsius; any other value converts to
        // Fahrenheit through HomeUtils.
        if (SharePrefUtil.getInt(activity, "TEM_UNIT", 0) == 0) {
            tempValue.setText("" + (info.mTemperatureTen) / 10f);
            tempUnit.setText("\u2103");
        } else {
            tempValue.setText("" + HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen / 10f));
            tempUnit.setText("\u2109");
        }
        if (info.mTemperatureTen != 0 || info.mHumidity != 0) {
            hasOnlineDevice = true;
            if (cameraHelper == null || !cameraHelper.isPlaying()) {
                sensorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the camera panel, inflates the quick panel on first use or shows it again, hides the
     * curtain panel, starts polling, draws the keys and marks the tapped tile.
     */
    private void showQuickPanel(int position) {
        if (cameraHelper != null) {
            cameraHelper.hideCameraPanel();
        }
        if (quickPanelStub == null) {
            inflateQuickPanel();
        } else {
            quickPanelStub.setVisibility(View.VISIBLE);
        }
        if (curtainPanelShown) {
            curtainPanelShown = false;
            curtainPanelStub.setVisibility(View.GONE);
        }
        quickPanelShown = true;
        startRefreshTimer();
        DeviceUtils.showQuickButtons(quickInfos, quickBtn2, quickBtn3, quickBtn4, quickIcon1, quickIcon2, quickIcon3, quickIcon4, quickText1, quickText2, quickText3, quickText4, quickPanelLayout, quickStateIcon, quickStateText);
        deviceAdapter.setClickPosition(position);
    }

    /**
     * Does nothing while a timer exists, so repeated calls never schedule twice. The task runs at
     * once and then every 3000 ms on the timer thread, requesting a state check only when the
     * selected device is a slave.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            if (refreshTask == null) {
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (GlobalData.editHost != null) {
                            if (GlobalData.editHost.getMainType() == DeviceMainType.SLAVE) {
                                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.getHomeId(), GlobalData.editHost.getDeviceId());
                            }
                        }
                    }
                };
            }
            if (refreshTimer != null) {
                refreshTimer.schedule(refreshTask, 0, 3000);
            }
        }
    }

    /**
     * Both are cancelled and nulled so the next startRefreshTimer builds a fresh pair.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * The camera panel is hidden only when nothing is playing; at most one of the two panel
     * branches runs, and it clears the tile mark.
     */
    private void closePanels() {
        if (cameraHelper != null && !cameraHelper.isPlaying()) {
            cameraHelper.hideCameraPanel();
        }
        if (quickPanelShown && quickPanelStub != null) {
            quickPanelShown = false;
            stopRefreshTimer();
            quickPanelStub.setVisibility(View.GONE);
            deviceAdapter.clearClick();

        } else if (curtainPanelShown && curtainPanelStub != null) {
            curtainPanelShown = false;
            curtainPanelStub.setVisibility(View.GONE);
            deviceAdapter.clearClick();
        }
    }

    /**
     * Stops camera playback, but an already stopped camera returns early unless isFromClose is
     * true; the tile mark is cleared only when no panel is open, so an open panel keeps its tile
     * marked.
     */
    private void resetPanels(boolean isFromClose) {
        if (cameraHelper != null) {
            if (cameraHelper.isStopped() && !isFromClose) {
                return;
            }
            cameraHelper.stopPlay();
        }
        if (hasOnlineDevice) {
            sensorLayout.setVisibility(View.VISIBLE);
        }
        if ((!curtainPanelShown && !quickPanelShown)) {
            deviceAdapter.clearClick();
        }
    }

    /**
     * Inflates the level panel once, for both curtains and dimmers, then lays it out for
     * GlobalData.editHost, which must be set before the call.
     */
    private void showCurtainPanel() {
        if (curtainPanelStub == null) {
            curtainPanelStub = (ViewStub) rootView.findViewById(R.id.panel_bottom_view_vs);
            curtainPanelStub.inflate();
            curtainPanel = (RelativeLayout) rootView.findViewById(R.id.panel_bottom_view_layout);

            levelSeekBar = (SeekBar) rootView.findViewById(R.id.seek_seek_bar);
            Button openCurtainBtn = (Button) rootView.findViewById(R.id.open_btn);
            Button halfCurtainBtn = (Button) rootView.findViewById(R.id.half_close_btn);
            Button closeCurtainBtn = (Button) rootView.findViewById(R.id.close_block_btn);
            lightToggleButton = (Button) rootView.findViewById(R.id.light_off_btn);
            lightLabel = (TextView) rootView.findViewById(R.id.light_seek_text);
            lightValueLabel = (TextView) rootView.findViewById(R.id.light_value);

            openCurtainBtn.setOnClickListener(this);
            halfCurtainBtn.setOnClickListener(this);
            closeCurtainBtn.setOnClickListener(this);
            lightToggleButton.setOnClickListener(this);
            rootView.findViewById(2131296869).setOnClickListener(this);


            // Progress is only stored while dragging; pager swiping is locked during the drag and
            // the level is sent once, on release.
            levelSeekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                    seekValue = position;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    pager.setScanScroll(false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    pager.setScanScroll(true);
                    sendCurtainPosition(seekValue);
                }
            });
        } else {
            curtainPanelStub.setVisibility(View.VISIBLE);
        }
        // Sylarex curtains hide the light controls and start from the WiFi curtain state; slave
        // dimmers show the light controls, hide the curtain buttons and start from the light
        // level; other slaves start from the curtain state.
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                lightLabel.setVisibility(View.GONE);
                lightValueLabel.setVisibility(View.GONE);
                lightToggleButton.setVisibility(View.GONE);
                curtainPanel.setVisibility(View.VISIBLE);
                levelSeekBar.setProgress(GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId));
                break;
            case SLAVE:
                SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    lightLabel.setVisibility(View.VISIBLE);
                    lightValueLabel.setVisibility(View.VISIBLE);
                    lightToggleButton.setVisibility(View.VISIBLE);
                    curtainPanel.setVisibility(View.GONE);
                    if (slaveInfo.mCurLight == 0) {
                        lightToggleButton.setBackgroundResource(R.drawable.bg_light_off_btn);
                    } else {
                        lightToggleButton.setBackgroundResource(R.drawable.bg_light_on_btn);
                    }
                    levelSeekBar.setProgress(slaveInfo.mCurLight);
                } else {
                    lightLabel.setVisibility(View.GONE);
                    lightValueLabel.setVisibility(View.GONE);
                    lightToggleButton.setVisibility(View.GONE);
                    curtainPanel.setVisibility(View.VISIBLE);
                    Log.e("RoomInfoFragment", " curtainState:" + slaveInfo.mCurtainState);
                    levelSeekBar.setProgress(slaveInfo.mCurtainState);
                }
                break;
        }
    }

    /**
     * Offline devices only get a toast and the command is still sent; a dimmer slave receives the
     * level as a light request, other slaves a curtain request, and other main types nothing.
     */
    private void sendCurtainPosition(int position) {
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_dev_outline);
                }
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, position);
                break;
            case SLAVE:
                SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (slaveInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_dev_outline);
                }
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    LightSwitchState lightSwitch = new LightSwitchState(false, true, position);
                    GlobalData.soLib.thinkerHandle.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, lightSwitch);
                } else {
                    GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, position);
                }
                break;
        }
    }

    private void loadRoomBackground() {
        if (roomInfo != null) {
            if (null != activity && !activity.isFinishing()) {
                StringBuilder stringBuilder = new StringBuilder();
                // The pic id selects both the name index and a suffix. Ids below 100 index
                // picNames directly. For 100 to 199, e.g. 105, the result is picNames[5] followed
                // by "105". Ids from 200 up subtract 200 instead.
                if (roomInfo.mPicId < 100) {
                    stringBuilder.append("android.resource://").append(activity.getPackageName()).append("/drawable/")
                            .append(picNames[roomInfo.mPicId]);
                } else if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
                    stringBuilder.append("android.resource://").append(activity.getPackageName()).append("/drawable/")
                            .append(picNames[roomInfo.mPicId - 100]).append(roomInfo.mPicId);
                } else {
                    stringBuilder.append("android.resource://").append(activity.getPackageName()).append("/drawable/")
                            .append(picNames[roomInfo.mPicId - 200]).append(roomInfo.mPicId);
                }
                // The image is loaded from the built android.resource path and set as the header
                // background when ready; for example id 203 resolves to picNames[3] followed by
                // 203.
                Glide.with(this).load(stringBuilder.toString())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                headerLayout.setBackground(drawable);
                        }
                    });
            }
        }
    }

    /**
     * devChanged refills the list from the room, dropping UNKNOWN types, and sets the online flag
     * for Thinker gateways or RELAY_BETTER slaves in LOCAL or REMOTE state; isAddCamera registers
     * the first subtype-0 device with the given uid in GlobalData.cameras. The adapter and
     * readings are refreshed in every case.
     */
    public void reloadDevices(boolean devChanged, boolean isAddCamera, String uid) {
        hasOnlineDevice = false;
        if (devChanged) {
            devices.clear();
            if (GlobalData.currentHome != null && roomInfo != null) {
                List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListByRoom(GlobalData.currentHome.mHomeId, roomInfo.mRoomId);
                for (DeviceInfo info : devList) {
                    if (info.mMainType != DeviceMainType.UNKNOWN) {
                        devices.add(info);
                    }
                }
            }

            for (DeviceInfo info : devices) {
                switch (info.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.toSylarexType(info.mSubType)) {
                            case THINKER_MINI:
                            case THINKER:
                            case THINKER_PRO:
                                DevConnectState gwState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId).mState;
                                if (gwState == DevConnectState.LOCAL || gwState == DevConnectState.REMOTE) {
                                    hasOnlineDevice = true;
                                }
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalData.slaveUtil.getSlaveType(info.mSubType)) {
                            case RELAY_BETTER:
                                SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId);
                                if (slaveInfo.mOnline == DevConnectState.LOCAL || slaveInfo.mOnline == DevConnectState.REMOTE) {
                                    hasOnlineDevice = true;
                                }
                                break;
                        }
                }
            }
        }
        if (isAddCamera) {
            for (DeviceInfo info : devices) {
                if (info.mCamUID.equals(uid) && info.mSubType == 0) {
                    IotcCamera camera = new IotcCamera(info.mName, info.mCamUID, info.mCamAcc, info.mCamPwd);
                    GlobalData.cameras.add(camera);
                    break;
                }
            }

        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        updateRoomTemperature();
    }
}
