/*
 * Lets the user pick one of four security modes (home, leave, night, disarm) for the current home,
 * and shows that mode's devices and linkage actions in two fragment tabs. A tile click resets
 * every tile and the shared GlobalData lists, highlights the clicked tile, slides the triangle
 * indicator under it and sends a mode-info request. Each request shows a loading HUD and posts a
 * 5000 ms timeout runnable. onMyReceive cancels both on any listed broadcast, then refreshes the
 * fragments on success. A center that is not a mini type needs a center link request to succeed
 * first, and its success broadcast starts the mode request.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.adapter.ViewPagerAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.SecurityActionFragment;
import com.sylarex.newthinker.fragment.SecuritySlaveFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.SecurityModeType;
import com.google.android.material.tabs.TabLayout;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SecuritySetActivity extends BaseActivity {

    private RelativeLayout disarmLayout, homeLayout, nightLayout, leaveLayout;
    private TextView disarmText, homeText, nightText, leaveText;
    private ImageView disarmImage, homeImage, nightImage, leaveImage, indicatorImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonToolbar toolbar;
    private ViewPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private SecuritySlaveFragment slaveFragment;
    private SecurityActionFragment actionFragment;
    private int indicatorOffset = 0;//动画图片偏移量
    /**
     * currentPosition is the tile index the indicator last moved to (0 home, 1 leave, 2 night, 3
     * disarm), and it is the start value of the next slide.
     */
    private int indicatorWidth, currentPosition;//图片宽度

    /**
     * Runs 5000 ms after a request unless onMyReceive removes it first.
     */
    public ErrorMessageTask timeoutRunnable;

    /**
     * Sends the mode-info request for the current home, shows the loading HUD and arms the
     * timeout. The reply arrives as a securityModeInfoResp broadcast. Requires
     * GlobalData.currentHome to be non-null.
     */
    private void requestSecurityMode(SecurityModeType type) {
        GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId, type);
        SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
        handler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * Returns all four tiles to the unselected look and makes them clickable again. It then
     * empties the shared device and action lists and has both fragments redraw, so the previous
     * mode's data is not shown while the new request is pending.
     */
    private void resetSecurityViews() {

        disarmLayout.setClickable(true);
        nightLayout.setClickable(true);
        homeLayout.setClickable(true);
        leaveLayout.setClickable(true);

        leaveImage.setImageResource(R.drawable.icon_security_mode_leave);
        homeImage.setImageResource(R.drawable.icon_security_mode_home);
        nightImage.setImageResource(R.drawable.icon_security_mode_night);
        disarmImage.setImageResource(R.drawable.icon_security_mode_disarm);

        disarmLayout.setBackgroundResource(R.drawable.selector_security_mode_choose);
        nightLayout.setBackgroundResource(R.drawable.selector_security_mode_choose);
        homeLayout.setBackgroundResource(R.drawable.selector_security_mode_choose);
        leaveLayout.setBackgroundResource(R.drawable.selector_security_mode_choose);

        leaveText.setTextColor(getResources().getColor(R.color.black));
        homeText.setTextColor(getResources().getColor(R.color.black));
        nightText.setTextColor(getResources().getColor(R.color.black));
        disarmText.setTextColor(getResources().getColor(R.color.black));

        GlobalData.securityDevInfoList.clear();
        GlobalData.securityActions.clear();

        if (slaveFragment != null) {
            slaveFragment.refreshDevices();
        }
        if (actionFragment != null) {
            actionFragment.loadSecurityActions();
        }
    }

    /**
     * Places the triangle at the centre of the first quarter of the screen, treating each tile as
     * a quarter of the screen width. For example, a 1080 px screen and a 40 px triangle give (270
     * - 40) / 2 = 115 px of margin on each side.
     */
    private void initIndicator() {
        indicatorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.ic_triangle).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        indicatorOffset = (screenW / 4 - indicatorWidth) / 2;
        Matrix matrix = new Matrix();
        // The matrix only offsets the drawn image, and moveIndicator's translations are measured
        // from this starting spot.
        matrix.postTranslate(indicatorOffset, 0);
        indicatorImage.setImageMatrix(matrix);
    }

    /**
     * Slides the indicator from the last tile to the given one. The step is margin * 2 + width,
     * which is one quarter of the screen: with the numbers above, 115 * 2 + 40 = 270, so moving
     * from home (0) to disarm (3) animates x from 0 to 810.
     */
    private void moveIndicator(int position) {
        int offset = indicatorOffset * 2 + indicatorWidth;
        Animation animation = new TranslateAnimation(currentPosition * offset, offset * position, 0, 0);
        currentPosition = position;
        // FillAfter keeps the triangle at the end point; without it the triangle would jump back
        // to the first tile when the 200 ms animation ends.
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicatorImage.startAnimation(animation);
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        leaveImage = (ImageView) findViewById(R.id.img_leave);
        homeImage = (ImageView) findViewById(R.id.img_home);
        nightImage = (ImageView) findViewById(R.id.img_night);
        disarmImage = (ImageView) findViewById(R.id.img_disarm);
        leaveLayout = (RelativeLayout) findViewById(R.id.rlay_leave);
        homeLayout = (RelativeLayout) findViewById(R.id.rlay_home);
        nightLayout = (RelativeLayout) findViewById(R.id.rlay_night);
        disarmLayout = (RelativeLayout) findViewById(R.id.rlay_disarm);
        leaveText = (TextView) findViewById(R.id.text_leave);
        homeText = (TextView) findViewById(R.id.text_home);
        nightText = (TextView) findViewById(R.id.text_night);
        disarmText = (TextView) findViewById(R.id.text_disarm);
        indicatorImage = (ImageView) findViewById(R.id.img_indicator);

        initIndicator();

        slaveFragment = new SecuritySlaveFragment();
        actionFragment = new SecurityActionFragment();
        fragmentList.add(slaveFragment);
        fragmentList.add(actionFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_slave_device));
        titles.add(getString(R.string.text_inlinkage_scene));
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        // The limit equals the page count, so neither tab fragment is destroyed when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, AutoAlarmDisAlarmActivity.class));
            }
        });

        // Both a tile and its label route to onClick, which maps either id to the same mode.
        disarmLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        leaveText.setOnClickListener(this);
        homeText.setOnClickListener(this);
        nightText.setOnClickListener(this);
        disarmText.setOnClickListener(this);

        // Created only once, so removeCallbacks in onMyReceive cancels the same instance that was
        // posted.
        if (timeoutRunnable == null) {
            timeoutRunnable = new ErrorMessageTask(context);
        }

        // Without a current home, or without a center in it, no tile is preselected and nothing is
        // requested. Otherwise home mode is shown as selected by default.
        if (GlobalData.currentHome != null && GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            GlobalData.editSecurityModeType = SecurityModeType.HOME;
            homeLayout.setClickable(false);
            homeLayout.setBackgroundResource(R.drawable.bg_selected_white_green_stroke);
            homeImage.setImageResource(R.drawable.icon_security_mode_home_green);
            homeText.setTextColor(getResources().getColor(R.color.colorPrimary));
            moveIndicator(0);
            DeviceInfo controlCenter = GlobalData.controlCenter;
            // With a null control center, home stays highlighted but no request is sent. A mini
            // center is asked for the mode info directly. Any other center first gets a center
            // link request, and its fromDeviceCenterLinkGetOk broadcast starts the mode request.
            if (controlCenter != null) {
                if (controlCenter.mSubType == SylarexType.THINKER_MINI.ordinal()
                        || controlCenter.mSubType == SylarexType.THINKER_MINI_86.ordinal()) {
                    requestSecurityMode(GlobalData.editSecurityModeType);
                } else {
                    handler.postDelayed(timeoutRunnable, 5000);
                    SimpleHUD.showLoadingMessage(context, getString(R.string.loading), true);
                    GlobalData.soLib.deviceHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
                }
            }
        }
    }

    /**
     * Resetting first means only the clicked tile ends up highlighted, and that tile's layout
     * stays unclickable until the next reset. The index passed to moveIndicator is the tile's
     * position on screen: home 0, leave 1, night 2, disarm 3.
     */
    @Override
    public void onClick(View v) {
        resetSecurityViews();
        switch (v.getId()) {
            case R.id.rlay_disarm:
            case R.id.text_disarm:
                GlobalData.editSecurityModeType = SecurityModeType.DISARM;
                disarmLayout.setClickable(false);
                disarmLayout.setBackgroundResource(R.drawable.bg_selected_white_green_stroke);
                disarmImage.setImageResource(R.drawable.icon_security_mode_disarm_green);
                disarmText.setTextColor(getResources().getColor(R.color.colorPrimary));
                requestSecurityMode(GlobalData.editSecurityModeType);
                moveIndicator(3);
                break;
            case R.id.rlay_home:
            case R.id.text_home:
                GlobalData.editSecurityModeType = SecurityModeType.HOME;
                homeLayout.setClickable(false);
                homeLayout.setBackgroundResource(R.drawable.bg_selected_white_green_stroke);
                homeImage.setImageResource(R.drawable.icon_security_mode_home_green);
                homeText.setTextColor(getResources().getColor(R.color.colorPrimary));
                requestSecurityMode(GlobalData.editSecurityModeType);
                moveIndicator(0);
                break;
            case R.id.rlay_leave:
            case R.id.text_leave:
                GlobalData.editSecurityModeType = SecurityModeType.LEAVE;
                leaveLayout.setClickable(false);
                leaveLayout.setBackgroundResource(R.drawable.bg_selected_white_green_stroke);
                leaveImage.setImageResource(R.drawable.icon_security_mode_leave_green);
                leaveText.setTextColor(getResources().getColor(R.color.colorPrimary));
                requestSecurityMode(GlobalData.editSecurityModeType);
                moveIndicator(1);
                break;
            case R.id.rlay_night:
            case R.id.text_night:
                GlobalData.editSecurityModeType = SecurityModeType.NIGHT;
                nightLayout.setClickable(false);
                nightLayout.setBackgroundResource(R.drawable.bg_selected_white_green_stroke);
                nightImage.setImageResource(R.drawable.icon_security_mode_night_green);
                nightText.setTextColor(getResources().getColor(R.color.colorPrimary));
                requestSecurityMode(GlobalData.editSecurityModeType);
                moveIndicator(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_set);
        // The filter lists the four reply actions before initView runs, because initView may
        // already send a request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        filter.addAction("fromDeviceCenterLinkGetOk");
        filter.addAction("fromDeviceCenterLinkGetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any listed action cancels the pending timeout and dismisses the HUD before branching.
        // This includes the link failure, which does nothing else.
        handler.removeCallbacks(timeoutRunnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                if (slaveFragment != null) {
                    slaveFragment.refreshDevices();
                }
                if (actionFragment != null) {
                    actionFragment.loadSecurityActions();
                }
                break;
            case "securityModeInfoRespFail":
                ToastUtils.show(context, R.string.text_load_err);
                break;
            case "fromDeviceCenterLinkGetOk":
                // Second step of the non-mini flow; requestSecurityMode re-arms the timeout and
                // HUD that were just cleared.
                requestSecurityMode(GlobalData.editSecurityModeType);
                break;
            case "fromDeviceCenterLinkGetFail":
                break;
            default:
                break;
        }
    }
}
