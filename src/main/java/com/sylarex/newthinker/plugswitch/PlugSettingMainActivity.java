/*
 * Shows and toggles the outlets of the one-to-four-channel switch held in GlobalData.editHost,
 * within GlobalData.currentHome. On creation the activity registers a local broadcast receiver and
 * reads the device's connection state and outlet states from GlobalData.soLib. It then binds the
 * views, builds a tab pager of settings pages, and draws the outlet images for the device's sub
 * type. A click does not change the screen directly: it sends a control request through
 * plugHandle.plugCtrl. Images are redrawn only when a "thinkerSubStateOk" or "deviceStateCtrlOk"
 * broadcast arrives, at which point plugState is fetched again. The receiver is unregistered in
 * onDestroy.
 */
package com.sylarex.newthinker.plugswitch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.plugswitch.fragment.CycleArmFourFragment;
import com.sylarex.newthinker.plugswitch.fragment.SettingTimeFragment;
import com.sylarex.newthinker.plugswitch.fragment.TimeDelayFourFragment;
import com.sylarex.newthinker.plugswitch.fragment.UsingHistoryFragment;
import com.sylarex.newthinker.socket.PowerStatisticsAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.RoundImageView;
import com.sylarex.newthinker.view.ViewPagerIndicator;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class PlugSettingMainActivity extends FragmentActivity implements View.OnClickListener {
    private RoundImageView socketImage;
    private ImageView singlePlugImage, plugOneImage, plugTwoImage, plugThreeImage;
    private RelativeLayout fourPlugLayout;
    /**
     * Latest outlet-state snapshot from plugHandle, replaced on every success broadcast; while
     * null, refreshPlugImages draws only the large image and every outlet click sends nothing.
     */
    private PlugCtrlBackInfo plugState;
    /**
     * Connection state read once in onCreate and not refreshed anywhere here, so the offline check
     * in onClick reflects the state at the time the screen opened.
     */
    private GlDevStateInfo devStateInfo;
    private TextView deviceNameText;
    /**
     * Assigned in the page-change listener on every page selection and stays null until the first
     * selection callback.
     */
    public RelativeLayout pageLayout;
    private ViewPager viewPager;
    private ViewPagerIndicator viewPagerIndicator;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Order matters: entry i is pager page i and is paired with tab label i in the indicator; the
     * first entry is added only for the four feedback-switch sub types.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plug_set);
        // Each of these four actions is handled in onMyReceive; an action missing from this filter
        // would never reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        // Both lookups use the same home and device ids, and must run before initView and
        // refreshPlugImages, which read plugState; devStateInfo is later dereferenced in onClick
        // without a null check.
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // initView must run first because it binds the fields that initViewPager and
        // refreshPlugImages use; drawing first would dereference unbound views.
        initView();
        initViewPager();
        refreshPlugImages();
    }

    /**
     * Finds the views, points several of them at this activity as the click listener (onClick
     * tells them apart by id), and wires the toolbar.
     */
    private void initView() {
        socketImage = findViewById(R.id.socket_image);
        CommonToolbar mToolbar = findViewById(R.id.title);
        viewPager = findViewById(R.id.gl_viewpager);
        viewPagerIndicator = findViewById(R.id.id_indicator);
        fourPlugLayout = findViewById(R.id.four_plug_layout);
        deviceNameText = findViewById(R.id.deviceNameText);
        singlePlugImage = findViewById(R.id.plug_image);
        Button plugOneBtn = findViewById(R.id.plug_one);
        Button plugTwoBtn = findViewById(R.id.plug_two);
        Button plugThreeBtn = findViewById(R.id.plug_three);
        Button plugFourBtn = findViewById(R.id.plug_four);
        plugOneImage = findViewById(R.id.ctrl_one);
        plugTwoImage = findViewById(R.id.ctrl_two);
        plugThreeImage = findViewById(R.id.ctrl_three);
        // The single-outlet image and the three small images act as toggles, the same as the four
        // buttons; ctrl_one and plug_one, for example, reach the same branch in onClick.
        singlePlugImage.setOnClickListener(this);
        plugOneBtn.setOnClickListener(this);
        plugTwoBtn.setOnClickListener(this);
        plugThreeBtn.setOnClickListener(this);
        plugFourBtn.setOnClickListener(this);
        plugOneImage.setOnClickListener(this);
        plugTwoImage.setOnClickListener(this);
        plugThreeImage.setOnClickListener(this);
        // The device name is shown once here and set again when a "deviceInfoChange" broadcast
        // reports a change that is not a deletion.
        deviceNameText.setText(GlobalData.editHost.mName);
        // The right toolbar action opens the device detail screen; the left one closes this
        // activity.
        mToolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(PlugSettingMainActivity.this, GLWifiFbSwitchDetail.class);
                startActivity(intent);
            }
        });
        mToolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
    }

    /**
     * Redraws the large image, then reveals and colours only the outlet view that fits the sub
     * type. refreshSocketImage hides the single and four-outlet views first, so a type that skips
     * them leaves them hidden. Example: FEEDBACK_SWITCH_2 with outlet one on and outlet two off
     * shows ic_socket_plug_one_on on plugOneImage, the off drawable on plugTwoImage, and hides
     * plugThreeImage.
     */
    private void refreshPlugImages() {
        refreshSocketImage();
        // With no state snapshot only the large image is set; the outlet views stay hidden as
        // refreshSocketImage left them.
        if (plugState == null) {
            return;
        }
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case FEEDBACK_SWITCH_1:
                singlePlugImage.setVisibility(View.VISIBLE);
                if (plugState.getPlugOneState()) {
                    singlePlugImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_on));
                } else {
                    singlePlugImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_off));
                }
                break;
            case FEEDBACK_SWITCH_2:
                // The small-image row is shared by the two- and three-outlet types; only the
                // two-outlet case hides the third image.
                findViewById(R.id.two_plug_images_layout).setVisibility(View.VISIBLE);
                plugThreeImage.setVisibility(View.GONE);
                if (plugState.getPlugOneState()) {
                    plugOneImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_on));
                } else {
                    plugOneImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_off));
                }
                if (plugState.getPlugTwoState()) {
                    plugTwoImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_on));
                } else {
                    plugTwoImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_off));
                }
                break;
            case FEEDBACK_SWITCH_3:
                // plugThreeImage's visibility is not set here, so for three outlets it keeps
                // whatever visibility the row already gives it.
                findViewById(R.id.two_plug_images_layout).setVisibility(View.VISIBLE);
                if (plugState.getPlugOneState()) {
                    plugOneImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_on));
                } else {
                    plugOneImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_off));
                }
                if (plugState.getPlugTwoState()) {
                    plugTwoImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_on));
                } else {
                    plugTwoImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_off));
                }
                if (plugState.getPlugThreeState()) {
                    plugThreeImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_on));
                } else {
                    plugThreeImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_plug_one_off));
                }
                break;
            case FEEDBACK_SWITCH_4:
                // The four-outlet layout uses one background per on/off combination, named in
                // outlet order one to four; the chain lists all sixteen combinations. Example: one
                // on, two off, three on, four off matches the branch that sets
                // ic_socket_on_off_on_off.
                fourPlugLayout.setVisibility(View.VISIBLE);
                if (plugState.getPlugOneState() && plugState.getPlugTwoState() && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_on_on_on));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState() && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_off_off_off));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState() && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_off_off_off));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState() && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_on_off_off));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState() && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_off_on_off));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState() && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_off_off_on));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState() && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_on_on_on));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState() && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_off_on_on));
                } else if (plugState.getPlugOneState() && plugState.getPlugTwoState() && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_on_off_on));
                } else if (plugState.getPlugOneState() && plugState.getPlugTwoState() && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_on_on_off));
                } else if (plugState.getPlugOneState() && plugState.getPlugTwoState() && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_on_off_off));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState() && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_on_off_on));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState() && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_off_on_off));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState() && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_on_off_off_on));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState() && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_on_on_off));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState() && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    fourPlugLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_socket_off_off_on_on));
                }
                break;
            default:
                break;
        }

    }

    //初始化ViewPager
    private void initViewPager() {
        // Four tab labels in a fixed order; the indicator pairs each label with the pager page at
        // the same index.
        List<TextView> mTextviews = new ArrayList<>();
        mTextviews.add((TextView) findViewById(R.id.tv_time));
        mTextviews.add((TextView) findViewById(R.id.tv_set_time));
        mTextviews.add((TextView) findViewById(R.id.tv_loop_count));
        mTextviews.add((TextView) findViewById(R.id.tv_save_temp));
        //添加fragment
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
            case FEEDBACK_SWITCH_1:
                fragments.add(new TimeDelayFourFragment());
                break;
            default:
                break;
        }
        fragments.add(new SettingTimeFragment());
        fragments.add(new CycleArmFourFragment());
        fragments.add(new UsingHistoryFragment());

        // The adapter serves the prebuilt fragment list directly, so a FEEDBACK_SWITCH_2 device
        // gets four pages, indexed 0 to 3.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        };
        viewPagerIndicator.setTextviews(mTextviews);
        viewPager.setAdapter(mAdapter);
        // The indicator is bound after the adapter is set and starts on page 0.
        viewPagerIndicator.setViewPager(viewPager, 0);
        viewPagerIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPageSelected(int position) {
                // The selected position is not used; each selection just looks up rl_socket_time
                // again into the public field.
                pageLayout = findViewById(R.id.rl_socket_time);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    //刷新大图的信息
    private void refreshSocketImage() {
        // Sets the large device image from DeviceUtils.getSwitchStateIcon, passing the channel
        // count that matches the sub type (1 to 4).
        Log.e("PlugSettingMainActivity", "setSocketImg: " + DeviceUtils.toSylarexType(GlobalData.editHost.mSubType));
        // Both views are hidden so refreshPlugImages can reveal only the one that fits; this step
        // runs even when plugState is null.
        singlePlugImage.setVisibility(View.GONE);
        fourPlugLayout.setVisibility(View.GONE);
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case FEEDBACK_SWITCH_4:
                socketImage.setImageResource(DeviceUtils.getSwitchStateIcon(GlobalData.editHost, 4));
                break;
            case FEEDBACK_SWITCH_3:
                socketImage.setImageResource(DeviceUtils.getSwitchStateIcon(GlobalData.editHost, 3));
                break;
            case FEEDBACK_SWITCH_2:
                socketImage.setImageResource(DeviceUtils.getSwitchStateIcon(GlobalData.editHost, 2));
                break;
            case FEEDBACK_SWITCH_1:
                socketImage.setImageResource(DeviceUtils.getSwitchStateIcon(GlobalData.editHost, 1));
                break;
            // Other sub types leave socketImage with its layout default.
            default:
                break;
        }
    }

    /**
     * Registers with the in-process LocalBroadcastManager; its receivers are called on the main
     * thread, so onMyReceive can touch views directly. Both objects are kept in fields so
     * onDestroy can unregister the same receiver.
     */
    private void setBroadcastRegister(IntentFilter filter) {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // Each outlet branch builds a PlugCtrlState from eight booleans. Exactly one of the first
        // four is true, and the matching position among the last four holds the inverse of that
        // outlet's current state; all other positions are false. Example: outlet two currently on
        // gives (false, true, false, false, false, false, false, false).
        switch (v.getId()) {
            case R.id.plug_one:
            case R.id.ctrl_one:
                // The offline toast does not stop the branch; the request is still sent when a
                // state snapshot exists.
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_devset_out_link);
                }
                if (plugState != null) {
                    // No local state changes here; the images update only after a success
                    // broadcast brings a new snapshot.
                    PlugCtrlState plugStateInfo = new PlugCtrlState(true, false, false, false, !plugState.getPlugOneState(), false, false, false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugStateInfo);
                }
                break;
            case R.id.plug_two:
            case R.id.ctrl_two:
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_devset_out_link);
                }
                if (plugState != null) {
                    PlugCtrlState plugStateInfo = new PlugCtrlState(false, true, false, false, false, !plugState.getPlugTwoState(), false, false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugStateInfo);
                }
                break;
            case R.id.plug_three:
            case R.id.ctrl_three:
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_devset_out_link);
                }
                if (plugState != null) {
                    PlugCtrlState plugStateInfo = new PlugCtrlState(false, false, true, false, false, false, !plugState.getPlugThreeState(), false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugStateInfo);
                }
                break;
            // The fourth outlet has only a button id here; no ctrl_four image id is matched.
            case R.id.plug_four:
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_devset_out_link);
                }
                if (plugState != null) {
                    PlugCtrlState plugStateInfo = new PlugCtrlState(false, false, false, true, false, false, false, !plugState.getPlugFourState());
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugStateInfo);
                }
                break;
            // The single-outlet image sends the same request as outlet one, toggling outlet one's
            // state.
            case R.id.plug_image:
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_devset_out_link);
                }
                if (plugState != null) {
                    PlugCtrlState plugStateInfo = new PlugCtrlState(true, false, false, false, !plugState.getPlugOneState(), false, false, false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugStateInfo);
                }
                break;
            // Opens the power statistics screen; it needs no device ids passed in the intent.
            case R.id.power_statistics_btn:
                startActivity(new Intent(this, PowerStatisticsAty.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches the activity after it is torn
        // down.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Dispatches on the broadcast action. Only the two success actions re-read state and redraw; a
     * failure leaves plugState and the images as they were.
     */
    public void onMyReceive(Intent intent) {
        Log.e("PlugSettingMainActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // The "isDevDel" extra defaults to false when absent, so a change broadcast
                // without it only refreshes the displayed name.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    // Closing the screen is the only response to a deleted device; nothing else is
                    // cleaned up here besides what onDestroy does.
                    finish();
                } else {
                    deviceNameText.setText(GlobalData.editHost.mName);
                }
                break;
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                // Both success actions share this path: fetch a new snapshot with the same ids as
                // onCreate, then redraw, which also updates the click toggles' next target states.
                plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                refreshPlugImages();
                break;
            case "deviceStateCtrlFail":
                // Only a toast is shown; the outlet images keep showing the last known state,
                // because no new snapshot is read.
                ToastUtils.show(this, R.string.text_remote_ctrl_fail);
                break;
            default:
                break;
        }
    }

}
