/*
 * Drives the home tab of a ViewPager: it reads the home list from GlobalData.soLib.homeHandle,
 * picks the current home from a saved index, and switches between an empty state, a delayed "add
 * device" card and the full control panel. bindView builds every view and adapter and then calls
 * reloadHomeInfo, which relies on all of them. Quick-control buttons, recent records, scenes and
 * the four security-mode buttons are filled from GlobalData statics, and SharePrefUtil keys carry
 * the chosen home and first-run guide flags. Results that arrive later, such as a security mode or
 * records, come back through onSecurityModeChanged and refreshRecords. refreshControlBtns and
 * showGuides do work only after setUserVisibleHint(true) and onResume.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.RecordActivity;
import com.sylarex.newthinker.activity.AddNewHomeActivity;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.activity.SecuritySetActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.HomeSceneAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.fragment.scene.ChineseSceneView;
import com.sylarex.newthinker.fragment.scene.DefaultSceneView;
import com.sylarex.newthinker.fragment.view.SceneView;
import com.sylarex.newthinker.home.HomeQuickControlSetActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.location.LocPartManagerAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.HomeEditDilagUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.HomeQuickType;
import com.gl.LanguageType;
import com.gl.MacroInfo;
import com.gl.RecordInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check for fragments without only a default constructor. Implements
 * HomeChooseListener so the home picker dialog opened from the background image reports its choice
 * through homeChoose.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements HomeEditDilagUtils.HomeChooseListener {
    /**
     * 由外部传入的内容布局，没有家庭时隐藏
     */
    private RelativeLayout contentLayout;
    /**
     * 底部切换区域的布局
     */
    private RadioGroup tabGroup;
    /**
     * 用于切換的viewpager
     */
    private ViewPager viewPager;
    /**
     * Position of GlobalData.currentHome inside GlobalData.homeInfoList, mirrored in the
     * CHOOSE_HOME_INDEX preference and handed to the picker dialog as the current selection.
     */
    private int homeIndex = 0;
    private TextView titleText;
    /**
     * The four mode image and text pairs each route to the same onClick case;
     * onSecurityModeChanged makes the active pair unclickable so the current mode cannot be chosen
     * again.
     */
    private ImageView leaveModeImg;
    private ImageView homeModeImg;
    private ImageView nightModeImg;
    private ImageView disarmModeImg;
    private TextView leaveModeText;
    private TextView homeModeText;
    private TextView nightModeText;
    private TextView disarmModeText;
    /**
     * True from a confirmed mode change until the next onSecurityModeChanged; while it is true a
     * loading HUD is shown and loadingTimeoutTask is pending.
     */
    private boolean securityLoading = false;
    /**
     * Backing list of sceneAdapter. It is refilled in place with clear and addAll so the adapter
     * keeps the same list reference.
     */
    private List<ControlBtnInfo> controlBtns = new ArrayList<>();
    private ImageView homeBgImage;
    private CoordinatorLayout rootLayout;
    private RecyclerView controlBtnList;
    /**
     * Backing list of recordAdapter, holding at most the first three entries of
     * GlobalData.homeRecordInfos.
     */
    private List<RecordInfo> recordInfos = new ArrayList<>();
    private RecyclerView recordList;
    private CommonAdapter<RecordInfo> recordAdapter;
    private TextView emptyHintText;
    private HomeSceneAdapter sceneAdapter;

    private CardView addRoomCard;
    private LinearLayout securitySetLayout;
    private LinearLayout quickSetLayout;
    private LinearLayout securityBar;
    private Button controlSetButton;
    private NestedScrollView scrollContainer;
    private LinearLayout controlPanelLayout;
    private AppBarLayout appBar;
    private LinearLayout centerInfoLayout;
    private LinearLayout noCenterLayout;

    /**
     * Created once on the first device-less reload and reused; it is posted 500 ms after such a
     * reload and removed when a later reload finds devices.
     */
    private Runnable noDeviceTask;
    /**
     * Bundled background resources indexed by a home's mImgId minus one; index 0 is the fallback
     * for a missing home or an out-of-range id.
     */
    private int[] defaultBgIds = new int[]{
            2131232391,
            2131232393,
            2131232392,
            2131232390,
    };

    /**
     * Last value passed to setUserVisibleHint; while it is false, refreshControlBtns and
     * showGuides do nothing.
     */
    private boolean userVisible;
    /**
     * Built on the first confirmed mode change and reused for later ones; it is posted with a 10 s
     * delay and removed when onSecurityModeChanged arrives first.
     */
    private ErrorMessageTask loadingTimeoutTask;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs noDeviceTask,
     * macroResetTask and loadingTimeoutTask.
     */
    public Handler handler = new Handler();

    /**
     * Chosen in bindView by GlobalData.languageType; reloadHomeInfo and refreshSceneList feed it a
     * home id, or an empty string when there is no control centre.
     */
    private SceneView sceneView;

    /**
     * Inflated once in bindView. Later setVisibility calls on the stub are applied to the inflated
     * layout, which is shown only when no home exists.
     */
    private ViewStub emptyStub;
    private Button addHomeBtn;
    private TextView inviteText;

    /**
     * Clears GlobalData.sceneExecuting 5 s after the most recent macro tap; each tap removes and
     * reposts it, so the 5 s count restarts on every tap.
     */
    private Runnable macroResetTask;

    /**
     * Set when a guide is scheduled and cleared only in onResume, so repeated refreshes while the
     * screen stays resumed schedule at most one guide.
     */
    private boolean guideShowing;
    /**
     * Becomes true on the first onResume and is never set back to false in this class;
     * onSecurityModeChanged, setUserVisibleHint and refreshControlBtns use it as a gate.
     */
    private boolean resumed;

    /**
     * @param contentLayout 由外部传入的内容布局
     * @param tabGroup      底部切换区域的布局
     * @param viewPager     用于切換的viewpager
     */
    public HomeFragment(RelativeLayout contentLayout, RadioGroup tabGroup, ViewPager viewPager) {
        // contentLayout is checked by reloadHomeInfo, while tabGroup and viewPager are used to
        // switch tabs in onActivityResult and in the empty-home branch.
        this.contentLayout = contentLayout;
        this.tabGroup = tabGroup;
        this.viewPager = viewPager;
    }

    /**
     * With this constructor contentLayout stays null, so reloadHomeInfo returns at its first check
     * and no home data is loaded.
     */
    public HomeFragment() {
    }

    /**
     * Left empty because loading starts from bindView through reloadHomeInfo.
     */
    @Override
    public void initData() {
    }

    /**
     * Returns when views are not bound yet; checking leaveModeImg alone suffices because bindView
     * assigns all eight views together. The method restores every mode pair to clickable with its
     * unselected background, and onSecurityModeChanged calls it before highlighting one pair.
     */
    private void resetModeButtons() {
        if (leaveModeImg == null) {
            return;
        }
        leaveModeImg.setClickable(true);
        nightModeImg.setClickable(true);
        homeModeImg.setClickable(true);
        disarmModeImg.setClickable(true);

        leaveModeText.setClickable(true);
        nightModeText.setClickable(true);
        homeModeText.setClickable(true);
        disarmModeText.setClickable(true);

        // These are the unselected backgrounds; onSecurityModeChanged swaps in the selected
        // variant of one of them.
        leaveModeImg.setBackgroundResource(2131231806);
        homeModeImg.setBackgroundResource(2131230882);
        nightModeImg.setBackgroundResource(2131232595);
        disarmModeImg.setBackgroundResource(2131231413);
    }


    /**
     * Finds views, attaches this fragment as click listener, builds both RecyclerView adapters and
     * the scene view, and ends with reloadHomeInfo, which needs every one of these to be set.
     */
    @Override
    protected void bindView(View view) {
        titleText = view.findViewById(com.sylarex.newthinker.R.id.title);
        appBar = view.findViewById(R.id.app_bar);
        leaveModeImg = view.findViewById(R.id.leave_image);
        homeModeImg = view.findViewById(R.id.home_image);
        nightModeImg = view.findViewById(R.id.night_image);
        disarmModeImg = view.findViewById(R.id.disarm_image);

        leaveModeText = view.findViewById(R.id.leave_text);
        homeModeText = view.findViewById(R.id.home_text);
        nightModeText = view.findViewById(R.id.night_text);
        disarmModeText = view.findViewById(R.id.disarm_text);

        recordList = view.findViewById(R.id.record_recyclerview);
        controlBtnList = view.findViewById(R.id.control_btn_recyclerview);
        rootLayout = view.findViewById(R.id.root_layout);
        centerInfoLayout = view.findViewById(R.id.center_info_layout);
        noCenterLayout = view.findViewById(R.id.no_center_layout);
        securitySetLayout = view.findViewById(R.id.security_set_layout);
        quickSetLayout = view.findViewById(R.id.quick_set_layout);
        controlSetButton = view.findViewById(R.id.btn_control_set);
        emptyHintText = view.findViewById(R.id.empty_text);
        securityBar = view.findViewById(R.id.layout_security_bar);
        controlSetButton.setOnClickListener(this);
        controlPanelLayout = view.findViewById(R.id.control_panel_layout);
        scrollContainer = view.findViewById(R.id.scrollview);
        addRoomCard = view.findViewById(R.id.add_control_btn_card);
        addRoomCard.setOnClickListener(this);
        emptyStub = view.findViewById(R.id.empty_stub);
        // A ViewStub has a parent only until it is inflated, and inflating a detached stub throws,
        // so inflate runs only while the stub is still in the tree.
        if (emptyStub.getParent() != null) {
            emptyStub.inflate();
        }

        // add_home_btn and invite_text belong to the layout the stub inflates, so they can be
        // found only after the inflate above.
        addHomeBtn = view.findViewById(R.id.add_home_btn);
        addHomeBtn.setOnClickListener(this);
        inviteText = view.findViewById(R.id.invite_text);
        inviteText.setText(2131756722);
        inviteText.setOnClickListener(this);

        sceneAdapter = new HomeSceneAdapter(activity, controlBtns);
        controlBtnList.setItemAnimator(new DefaultItemAnimator());
        // The column count is 3 when OemUtils reports the matching company type and 4 otherwise;
        // the decoration and the GridLayoutManager use the same test so the spacing matches the
        // columns.
        controlBtnList.addItemDecoration(new GridSpacingDecoration((OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) ? 3 : 4, 30, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) ? 3 : 4);
        controlBtnList.setLayoutManager(gridLayoutManager);
        controlBtnList.setAdapter(sceneAdapter);


        homeBgImage = view.findViewById(R.id.bg_image);
        securitySetLayout.setOnClickListener(this);
        quickSetLayout.setOnClickListener(this);
        homeBgImage.setOnClickListener(this);
        homeModeImg.setOnClickListener(this);
        leaveModeImg.setOnClickListener(this);
        nightModeImg.setOnClickListener(this);
        disarmModeImg.setOnClickListener(this);
        homeModeText.setOnClickListener(this);
        leaveModeText.setOnClickListener(this);
        nightModeText.setOnClickListener(this);
        disarmModeText.setOnClickListener(this);
        view.findViewById(R.id.center_manager_btn).setOnClickListener(this);
        view.findViewById(R.id.add_control_btn_img).setOnClickListener(this);
        controlBtnList.addOnItemTouchListener(new RecyclerItemClickListener(activity, controlBtnList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A position of -1 means the touch hit no item, so the click is ignored.
                if (position == -1) {
                    return;
                }
                if (controlBtns.get(position).quickInfo.mType == HomeQuickType.DEVICE) {
                    DeviceInfo deviceInfo = controlBtns.get(position).deviceInfo;
                    // openDeviceDetail takes no device argument; the tapped device is passed
                    // through GlobalData.editHost, assigned here before the null check.
                    GlobalData.editHost = deviceInfo;
                    if (deviceInfo == null) {
                        ToastUtils.show(activity, 2131756571);
                        return;
                    }
                    DeviceUtils.openDeviceDetail(activity, false);
                } else if (controlBtns.get(position).quickInfo.mType == HomeQuickType.MACRO) {
                    if (controlBtns.get(position).macroInfo == null) {
                        ToastUtils.show(activity, 2131756572);
                        return;
                    }
                    // Restarts the 5 s macroResetTask before marking a scene as executing, so
                    // sceneExecuting stays true for 5 s after the last tap. Quick types other than
                    // DEVICE and MACRO fall through with no action.
                    handler.removeCallbacks(macroResetTask);
                    handler.postDelayed(macroResetTask, 5000);
                    GlobalData.sceneExecuting = true;
                    MacroInfo macroInfo = controlBtns.get(position).macroInfo;
                    GlobalData.soLib.macroHandle.macroExecuteReq(GlobalData.currentHome.mHomeId, macroInfo.mMacroId);
                }
            }
        }));
        // Each record row shows mTime, formatted by TimeUtils after conversion to a string,
        // together with mMessage.
        recordAdapter = new CommonAdapter<RecordInfo>(activity, 2131493368, recordInfos) {
            @Override
            public void convert(ViewHolder holder, RecordInfo recordInfo, int position) {
                holder.setText(R.id.time_text, TimeUtils.formatTimestampTime(String.valueOf(recordInfo.mTime), false));
                holder.setText(R.id.habit_text, recordInfo.mMessage);
            }
        };
        recordList.setItemAnimator(new DefaultItemAnimator());
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(recordAdapter);
        // Every row opens RecordActivity; the tapped position is not used.
        recordList.addOnItemTouchListener(new RecyclerItemClickListener(activity, recordList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, RecordActivity.class);
                startActivity(intent);
            }
        }));
        // Simplified Chinese gets ChineseSceneView, which also takes the activity; every other
        // language uses DefaultSceneView in a separate container.
        if (GlobalData.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            sceneView = new ChineseSceneView(activity, view, R.id.chinese_scene_layout);
        } else {
            sceneView = new DefaultSceneView(view, R.id.not_ch_scene_layout);
        }

        macroResetTask = new Runnable() {
            @Override
            public void run() {
                GlobalData.sceneExecuting = false;
            }
        };

        // Runs last because it touches the app bar, the stub, the scroll container, the adapters
        // and sceneView, all assigned above.
        reloadHomeInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing guideShowing lets the next refreshControlBtns schedule a guide again; the
        // first-run preferences then decide whether one is shown.
        resumed = true;
        guideShowing = false;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent; BaseFragment attaches the returned view.
        return layoutInflater.inflate(2131493312, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needsRefresh comes from BaseFragment and acts here as a once-only flag, so ImmersionBar
        // fits the toolbar under the status bar only on the first view creation.
        if (!needsRefresh) {
            needsRefresh = true;
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            com.gyf.immersionbar.ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    /**
     * 刷新快捷控制按钮列表
     */
    public void refreshControlBtns() {
        // Returns before bindView has run. When a current home exists,
        // GlobalData.controlBtnInfoList is rebuilt from it; otherwise the last global list is
        // copied unchanged.
        if (controlBtnList == null) {
            return;
        }
        if (userVisible) {
            if (GlobalData.currentHome != null) {
                GlobalData.controlBtnInfoList = DeviceUtils.buildControlBtnList(GlobalData.currentHome, true, true);
            }
            controlBtns.clear();
            controlBtns.addAll(GlobalData.controlBtnInfoList);
            if (sceneAdapter == null) {
                sceneAdapter = new HomeSceneAdapter(activity, controlBtns);
            }
            sceneAdapter.notifyDataSetChanged();
            // An empty list hides the grid and shows the empty hint text; any entry reverses this.
            if (controlBtns.size() == 0) {
                controlBtnList.setVisibility(View.GONE);
                emptyHintText.setVisibility(View.VISIBLE);
            } else {
                controlBtnList.setVisibility(View.VISIBLE);
                emptyHintText.setVisibility(View.GONE);
            }
            // Guides are scheduled only after onResume and only if none is already pending.
            if (resumed && !guideShowing) {
                showGuides();
            }
        }
    }

    /**
     * Loads the home list, restores the chosen home and picks one of three layouts: no homes, a
     * home without devices, or a home with devices. The last layout splits further on whether the
     * home has a control centre. The background is reloaded in every case that gets past the
     * contentLayout check.
     */
    public void reloadHomeInfo() {
        Log.e("HomeFragment", "reLoadHomeInfo: 1");
        if (contentLayout == null) {
            return;
        }
        Log.e("HomeFragment", "reLoadHomeInfo:2 ");
        // The fetched list is also cached as JSON under HOME_LIST each time this runs.
        GlobalData.homeInfoList = GlobalData.soLib.homeHandle.getHomeList();
        SharePrefUtil.putString(activity, "HOME_LIST", new Gson().toJson(GlobalData.homeInfoList));
        if (GlobalData.homeInfoList.size() > 0) {
            Log.e("HomeFragment", "reLoadHomeInfo: 3");
            homeIndex = SharePrefUtil.getInt(activity, "CHOOSE_HOME_INDEX", 0);
            // A saved index past the end falls back to 0 and is persisted. For example, a saved
            // index of 3 with two homes gives home 0.
            if (homeIndex >= GlobalData.homeInfoList.size()) {
                homeIndex = 0;
                GlobalData.currentHome = GlobalData.homeInfoList.get(0);
                SharePrefUtil.putInt(activity, "CHOOSE_HOME_INDEX", 0);
            } else {
                GlobalData.currentHome = GlobalData.homeInfoList.get(homeIndex);
            }
            // CHOOSE_HOME_ID always follows the current home; the no-home branch stores an empty
            // string instead.
            SharePrefUtil.putString(activity, "CHOOSE_HOME_ID", GlobalData.currentHome.mHomeId);
            appBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            emptyStub.setVisibility(View.GONE);
            titleText.setText(GlobalData.currentHome.getName());
            //家庭中没有设备时，延迟显示添加卡片
            if (isHomeDeviceEmpty()) {
                if (noDeviceTask == null) {
                    noDeviceTask = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("HomeFragment", "run: nonoDeviceRunnable");
                            addRoomCard.setVisibility(View.VISIBLE);
                            controlPanelLayout.setVisibility(View.GONE);
                            scrollContainer.setVisibility(View.GONE);
                        }
                    };
                }
                // After 500 ms the add card replaces the control panel and scroll area; a later
                // reload that finds devices removes the pending task.
                handler.postDelayed(noDeviceTask, 500);
            } else {
                if (noDeviceTask != null) {
                    handler.removeCallbacks(noDeviceTask);
                }
                if (GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                    addRoomCard.setVisibility(View.GONE);
                    controlPanelLayout.setVisibility(View.VISIBLE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    securitySetLayout.setVisibility(View.VISIBLE);
                    centerInfoLayout.setVisibility(View.VISIBLE);
                    noCenterLayout.setVisibility(View.GONE);
                    // Mode buttons are reset to neutral until the securityModeGetReq answer
                    // reaches onSecurityModeChanged and highlights the active mode.
                    resetModeButtons();
                    GlobalData.soLib.securityHandle.securityModeGetReq(GlobalData.currentHome.mHomeId);
                    refreshSceneList();
                } else {
                    addRoomCard.setVisibility(View.GONE);
                    controlPanelLayout.setVisibility(View.VISIBLE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    // Without a control centre the global controlCenter is cleared, the security
                    // area is hidden, and scenes are refreshed with an empty home id.
                    GlobalData.controlCenter = null;
                    securitySetLayout.setVisibility(View.GONE);
                    centerInfoLayout.setVisibility(View.GONE);
                    noCenterLayout.setVisibility(View.VISIBLE);
                    sceneView.refreshScenes("");
                }
                refreshControlBtns();
                Log.e("HomeFragment", "reLoadHomeInfo:  homeRecordGetReq::::::::");
                // Asks for three records, matching the three-row limit in refreshRecords.
                GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 3);
            }
        } else {
            Log.e("HomeFragment", "reLoadHomeInfo: 4");
            // With no homes the current home is cleared, only the empty stub is shown, and the
            // pager returns to page 0.
            GlobalData.currentHome = null;
            appBar.setVisibility(View.INVISIBLE);
            scrollContainer.setVisibility(View.GONE);
            addRoomCard.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyStub.setVisibility(View.VISIBLE);
            SharePrefUtil.putString(activity, "CHOOSE_HOME_ID", "");
            viewPager.setCurrentItem(0);
        }
        loadHomeBackground();
    }

    /**
     * Copies at most three records. For example, with 5 records i runs 0, 1, 2 and stops at the
     * break; with 0 records the list stays empty.
     */
    public void refreshRecords() {
        recordInfos.clear();
        final int size = GlobalData.homeRecordInfos.size();
        Log.e("HomeFragment", " size:::::::::" + size);
        //最多显示三条记录
        for (int i = 0; i < size; i++) {
            recordInfos.add(GlobalData.homeRecordInfos.get(i));
            if (i == 2) {
                break;
            }
        }
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * 刷新场景列表
     */
    public void refreshSceneList() {
        // Does nothing before bindView has created sceneView or when no home is selected.
        if (GlobalData.currentHome != null && sceneView != null) {
            sceneView.refreshScenes(GlobalData.currentHome.mHomeId);
        }
    }

    /**
     * Expects a bundle holding homeId and an int mode. Events for another home are dropped, but
     * when no home is selected the event is applied.
     */
    public void onSecurityModeChanged(Bundle bundle) {
        // Ignored until onResume has run at least once.
        if (!resumed) {
            return;
        }
        if (GlobalData.currentHome != null && !TextUtils.equals(GlobalData.currentHome.mHomeId, bundle.getString("homeId"))) {
            return;
        }
        // A pending set request is finished here: the HUD closes and the 10 s timeout is cancelled
        // before it can run.
        if (securityLoading) {
            SimpleHUD.dismiss();
            handler.removeCallbacks(loadingTimeoutTask);
            securityLoading = false;
        }
        resetModeButtons();
        // Mode 0 highlights home, 1 leave, 2 night and 3 disarm; any other value leaves all four
        // pairs neutral and clickable.
        switch (bundle.getInt("mode")) {
            case 0:
                homeModeImg.setClickable(false);
                homeModeText.setClickable(false);
                homeModeImg.setBackgroundResource(2131230883);
                break;
            case 1:
                leaveModeImg.setClickable(false);
                leaveModeText.setClickable(false);
                leaveModeImg.setBackgroundResource(2131231807);
                break;
            case 2:
                nightModeImg.setClickable(false);
                nightModeText.setClickable(false);
                nightModeImg.setBackgroundResource(2131232596);
                break;
            case 3:
                disarmModeImg.setClickable(false);
                disarmModeText.setClickable(false);
                disarmModeImg.setBackgroundResource(2131231414);
                break;
            default:
                break;
        }
        // The security widget service is restarted only when its widget preference is set.
        if (SharePrefUtil.getBoolean(activity, "WIDGET_SCURITY_AVIRABLE", false)) {
            activity.startService(new Intent(activity, SecurityService.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the quick control settings screen; buttons are rebuilt only
        // when it reports isChanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("isChanged", false)) {
                refreshControlBtns();
            }

        }
        // Request code 2 comes from adding a control button; on success the UI jumps to the room
        // tab at pager page 1.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            tabGroup.check(R.id.rdo_btn_room);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void homeChoose(int index) {
        Log.e("RoomFragmentHD", "homeChoose: ");
        // The index is saved before reloadHomeInfo, which reads it back, so GlobalData.currentHome
        // is already updated when the widget services start and the homeInfoChange broadcast goes
        // out.
        SharePrefUtil.putInt(activity, "CHOOSE_HOME_INDEX", index);
        reloadHomeInfo();
        boolean isSecurityAvirable = SharePrefUtil.getBoolean(activity, "WIDGET_SCURITY_AVIRABLE", false);
        boolean isDeviceAvirable = SharePrefUtil.getBoolean(activity, "WIDGET_DEVICE_AVIRABLE", false);
        boolean isSceneAvirable = SharePrefUtil.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false);
        if (isSecurityAvirable) {
            activity.startService(new Intent(activity, SecurityService.class));
        }
        if (isDeviceAvirable) {
            activity.startService(new Intent(activity, DeviceCtrlService.class));
        }
        if (isSceneAvirable) {
            activity.startService(new Intent(activity, SceneCtrlService.class));
        }
        sendLocalBroadcast(new Intent("homeInfoChange"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_text:
                startActivity(new Intent(activity, HomeInviteListActivity.class));
                break;
            case R.id.add_home_btn:
                //add new home
                Intent intent = new Intent(activity, AddNewHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.bg_image:
                //选择家庭
                HomeEditDilagUtils.createCustomDialog(activity, this, homeIndex);
                break;
            case R.id.center_manager_btn:
                //中控管理
                int result = HomeUtils.checkCtrlCenterStatus(GlobalData.currentHome);
                // A result of -1 opens LocPartManagerAty directly; any other value is passed as
                // the dialog text, and confirming that dialog opens the same screen.
                if (result != -1) {
                    DialogUtils.showTypedAlertDialog(activity, result, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startActivity(new Intent(activity, LocPartManagerAty.class));
                        }
                    }, null, true, 2131755412, 2131756044);
                } else {
                    startActivity(new Intent(activity, LocPartManagerAty.class));
                }
                break;
            case R.id.leave_text:
            case R.id.leave_image:
                // Each mode first shows a confirmation dialog with its own text; the request is
                // sent only when the user confirms.
                confirmSecurityMode(2131756743, SecurityModeType.LEAVE);
                break;
            case R.id.home_text:
            case R.id.home_image:
                confirmSecurityMode(2131756613, SecurityModeType.HOME);
                break;
            case R.id.night_text:
            case R.id.night_image:
                confirmSecurityMode(2131756943, SecurityModeType.NIGHT);
                break;
            case R.id.disarm_text:
            case R.id.disarm_image:
                confirmSecurityMode(2131756354, SecurityModeType.DISARM);
                break;
            case R.id.btn_control_set:
                //控制设置
                if (DeviceUtils.getThinkerDevices(GlobalData.currentHome.mHomeId).size() == 0) {
                    startActivity(new Intent(activity, HomeNoThinkerConfigtip.class));
                } else {
                    GlobalData.editHome = GlobalData.currentHome;
                    startActivity(new Intent(activity, HomeControlSetActivity.class));
                }
                break;
            case R.id.security_set_layout:
            case R.id.text_security_mode:
                //安防设置
                Intent secuIntent = new Intent(activity, SecuritySetActivity.class);
                startActivity(secuIntent);
                break;
            case R.id.quick_set_layout:
            case R.id.text_control_panel_mode:
                //快捷控制设置
                Intent quickIntent = new Intent(activity, HomeQuickControlSetActivity.class);
                // Request code 1 is handled in onActivityResult.
                startActivityForResult(quickIntent, 1);
                break;
            case R.id.add_control_btn_card:
            case R.id.add_control_btn_img:
                //添加遥控器
                if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    List<RoomInfo> roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (roomInfos.isEmpty()) {
                        roomInfos.add(0, new RoomInfo(0, getResources().getString(2131756267), 1, "", 0));
                    }
                    GlobalData.currentRoom = roomInfos.get(0);
                    Intent addControlIntent = new Intent(activity, AddRoomControlBtnActivity.class);
                    startActivityForResult(addControlIntent, 2);
                } else {
                    // Non-admins see an informational dialog whose button does nothing more than
                    // the base listener.
                    DialogUtils.showTypedAlertDialog(activity, 2131756946, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, 2131756158, 2131756044);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载家背影图
     */
    private void loadHomeBackground() {
        // Sets two layers: homeBgImage gets a bundled resource at once, and the root layout
        // background is loaded asynchronously by Glide. For example, mImgId 3 selects
        // defaultBgIds[2] and a URI ending in home_defualt_bg_3; mImgId 0 or 5 falls back to index
        // 0 while the URI still carries 0 or 5.
        StringBuilder builder = new StringBuilder();
        builder.append("android.resource://").append(activity.getPackageName()).append("/drawable/").append("home_defualt_bg_");
        if (GlobalData.currentHome == null) {
            builder.append("1");
            homeBgImage.setImageResource(defaultBgIds[0]);
        } else {
            builder.append(GlobalData.currentHome.mImgId);
            if (GlobalData.currentHome.mImgId == 0 || GlobalData.currentHome.mImgId > defaultBgIds.length) {
                homeBgImage.setImageResource(defaultBgIds[0]);
            } else {
                homeBgImage.setImageResource(defaultBgIds[GlobalData.currentHome.mImgId - 1]);
            }
        }
        // Glide.with(this) ties the request to the fragment lifecycle, and the root layout
        // background is set only when the drawable arrives.
        Glide.with(this).load(builder.toString()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                rootLayout.setBackground(resource);
            }
        });
    }

    /**
     * Requires GlobalData.currentHome to be non-null; reloadHomeInfo calls this only after
     * assigning it.
     */
    private boolean isHomeDeviceEmpty() {
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        Log.e("HomeFragment", "homeDeviceDownloadOk   deviceInfos.size() =  " + deviceInfos.size());
        return deviceInfos.size() == 0;
    }

    /**
     * On confirm, sends the set request, shows a HUD, marks securityLoading and arms the 10 s
     * timeout; onSecurityModeChanged undoes these when the result arrives in time.
     */
    private void confirmSecurityMode(int text, final SecurityModeType mode) {
        DialogUtils.showTypedAlertDialog(activity, text, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                GlobalData.soLib.securityHandle.securityModeSetReq(GlobalData.currentHome.mHomeId, mode);
                SimpleHUD.showLoadingMessage(activity, getResources().getString(2131757276), false);
                securityLoading = true;
                if (loadingTimeoutTask == null) {
                    loadingTimeoutTask = new ErrorMessageTask(activity);
                }
                handler.postDelayed(loadingTimeoutTask, 10 * 1000);
            }
        }, null, true, 2131756158, 2131756044);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && resumed) {
            refreshControlBtns();
        }
    }

    /**
     * Chooses one first-run guide from the centre status, the button count and three preferences,
     * and posts it 800 ms later. A combined guide also marks its later steps as seen. For example,
     * with a centre, at least one button and no flags set, the first call shows the choose guide
     * and clears all three flags, so later calls schedule nothing.
     */
    private void showGuides() {
        if (!userVisible) {
            return;
        }
        if (GlobalData.currentHome == null) {
            return;
        }

        if (!GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            if (SharePrefUtil.getBoolean(activity, "home_choose_first", true)) {
                // Set before the 800 ms delay so a refreshControlBtns call in the meantime cannot
                // schedule a second guide. Only onResume clears it again.
                guideShowing = true;
                // A new Handler on the calling thread runs the guide; the preference is written
                // only when it actually shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_choose_first", false);
                        GuideViewUtils.showHomeChooseGuide(activity, homeBgImage, null, null);
                    }
                }, 800);
            }
        } else if (controlBtns.size() == 0) {
            if (SharePrefUtil.getBoolean(activity, "home_choose_first", true)) {
                guideShowing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_choose_first", false);
                        SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                        GuideViewUtils.showHomeChooseGuide(activity, homeBgImage, securityBar, null);
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(activity, "home_security_set_first", true)) {
                guideShowing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                        GuideViewUtils.showHomeSecurityGuide(activity, securityBar, null);
                    }
                }, 800);
            }
        } else {

            if (SharePrefUtil.getBoolean(activity, "home_choose_first", true)) {
                guideShowing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_choose_first", false);
                        SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                        SharePrefUtil.putBoolean(activity, "home_quick_set_first", false);
                        // getChildAt(0) is read when the runnable runs, 800 ms later, after the
                        // grid has laid out its first button.
                        GuideViewUtils.showHomeChooseGuide(activity, homeBgImage, securityBar, controlBtnList.getChildAt(0));
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(activity, "home_security_set_first", true)) {
                guideShowing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                        SharePrefUtil.putBoolean(activity, "home_quick_set_first", false);
                        GuideViewUtils.showHomeSecurityGuide(activity, securityBar, controlBtnList.getChildAt(0));
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(activity, "home_quick_set_first", true)) {
                // Reached only after the choose and security guides have both been seen; it points
                // at the first quick button alone.
                guideShowing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_quick_set_first", false);
                        GuideViewUtils.showHomeQuickBtnGuide(activity, controlBtnList.getChildAt(0));
                    }
                }, 800);
            }
        }
    }
}
