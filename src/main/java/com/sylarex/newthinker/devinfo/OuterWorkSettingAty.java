/*
 * Hosts a two-page pager, wired and wireless, for setting a device's WAN connection, and trades
 * JSON messages with the device through a native router-info call and a broadcast. On start it
 * asks for the current WAN setting. Replies arrive as "onThinkerSetRouterInfoResponse" broadcasts,
 * which cancel the pending timeout and close the loading dialog. Depending on the reply's action
 * field, they then fill the fragments' fields, report a save result or show a scanned Wi-Fi list.
 * configPage decides which form the toolbar's right button submits, and the loading dialog and its
 * timeout runnable share the activity's handler.
 */
package com.sylarex.newthinker.devinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WifiElement;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.fragment.DynamicConfigFrg;
import com.sylarex.newthinker.devinfo.fragment.StaticConfigFrg;
import com.sylarex.newthinker.devinfo.fragment.WiredConnectionFrg;
import com.sylarex.newthinker.devinfo.fragment.WirelessConnectionsFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuterWorkSettingAty extends BaseActivity implements ViewPager.OnPageChangeListener {

  private LinearLayout wiredTab;
  private LinearLayout wirelessTab;
  private ViewPager viewPager;
  private FragmentAdapter adapter;
  private List<Fragment> fragments;
  private CommonToolbar toolbar;
  private IntentFilter filter;
  /**
   * Form that the toolbar's right button submits: 0 is static wired, 1 is DHCP wired, 2 is
   * wireless station; written in onPageSelected and read in rightClick.
   */
  public int configPage;

  private WiredConnectionFrg wiredFrg;
  private WirelessConnectionsFrg wirelessFrg;
  private Dialog loadingDialog;
  private List<WifiElement> wifiList = new ArrayList<>();

  /**
   * Posted by showLoadingDialog with the caller's delay; if no reply broadcast removes it first,
   * it tells the user the operation timed out and closes the dialog.
   */
  private Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      ToastUtils.show(context, R.string.text_overtime_operation);
      dismissLoadingDialog();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_outer_work_setting);
    // 广播注册
    filter = new IntentFilter();
    // Only this action reaches onMyReceive, which handles every reply to thinkerSetRouterInfo
    // requests.
    filter.addAction("onThinkerSetRouterInfoResponse");
    this.setBroadcastRegister(filter);
    initView();
  }


  @Override
  public void onMyReceive(Intent intent) {
    if (intent.getAction().equals("onThinkerSetRouterInfoResponse")) {
      Log.e("OuterWorkSettingAty", "onMyReceive: onThinkerSetRouterInfoResponse");
      // The timeout is removed before parsing, so a reply that arrives in time never also shows
      // the overtime toast, even if its JSON turns out to be bad.
      handler.removeCallbacks(timeoutTask);
      dismissLoadingDialog();
      try {
        // The "routerInfo" extra holds a JSON object whose "action" picks one of three branches;
        // an unknown action is ignored, and a missing key throws JSONException, which is only
        // printed.
        JSONObject json = new JSONObject(intent.getExtras().getString("routerInfo"));
        String action = json.getString("action");
        if (action.equals("GetWanSetting")) {
          String protocol = json.getString("roto");
          if (protocol.equals("dhcp")) {
            // The wired fragment's inner pager holds the static form at index 0 and the DHCP form
            // at index 1, the same numbers configPage uses.
            wiredFrg.pager.setCurrentItem(1);
          } else if (protocol.equals("static")) {
            wiredFrg.pager.setCurrentItem(0);
            // Static values go straight into the static form, with dns passed as the raw JSON
            // array.
            StaticConfigFrg staticFrg = (StaticConfigFrg) wiredFrg.fragments.get(0);
            staticFrg.fillFields(json.getString("ipaddr"), json.getString("netmask"),
                json.getString("gwaddr"), json.getJSONArray("dns"));
          } else if (protocol.equals("sta")) {
            viewPager.setCurrentItem(2);
            String ssid = json.getString("ssid");
            String key = json.getString("key");
            wirelessFrg.fillInputs(ssid, key);
          }
        } else if (action.equals("SettingWan")) {
          String protocol = json.getString("proto");
          int result = json.getInt("result");
          if (protocol.equals("dhcp")) {
          } else if (protocol.equals("static")) {

          } else if (protocol.equals("sta")) {
          }
          // A result of 1 means the device accepted the setting, so the screen closes; any other
          // value keeps it open for another try.
          if (result == 1) {
            ToastUtils.show(context, R.string.text_set_success);
            finish();
          } else
            ToastUtils.show(context, R.string.text_setfailed);
        } else if (action.equals("GetWifiList")) {
          // Cleared first so a repeated scan reply replaces the list instead of adding to it.
          wifiList.clear();
          JSONArray jsonArray = json.getJSONArray("data");
          for (int i = 0; i < jsonArray.length(); i++) {
            WifiElement e = new WifiElement();
            // Each array item is handed to WifiElement as its JSON text.
            e.setData(jsonArray.get(i).toString());
            wifiList.add(e);
          }
          wirelessFrg.showWifiList(wifiList);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  public void showLoadingDialog(String message, boolean iconAnim,
                                int timeOutMs) {
    // Closes any dialog still showing so loadingDialog only ever refers to the visible one.
    this.dismissLoadingDialog();
    loadingDialog = CustomDialog.createLoadingDialog(
        context, message, true, false, iconAnim);
    loadingDialog.show();
    // The delay is in milliseconds; onMyReceive and finish both remove this callback.
    handler.postDelayed(timeoutTask, timeOutMs);
  }


  @Override
  public void finish() {
    super.finish();
    // Removing the callback keeps the overtime toast from firing after the activity has finished.
    if (timeoutTask != null) {
      handler.removeCallbacks(timeoutTask);
    }
  }

  @Override
  public void initView() {
    wirelessTab = findViewById(R.id.aty_outer_network_tab_wireless);
    wiredTab = findViewById(R.id.aty_outer_network_tab_wired);
    toolbar = findViewById(R.id.title);
    viewPager = findViewById(R.id.aty_outer_network_vp);
    fragments = new ArrayList<>();
    wiredFrg = new WiredConnectionFrg();
    wirelessFrg = new WirelessConnectionsFrg();
    fragments.add(wiredFrg);
    fragments.add(wirelessFrg);
    adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
    viewPager.setOnPageChangeListener(this);
    viewPager.setAdapter(adapter);
    // A limit equal to the page count keeps both fragments alive, so a reply can fill either one
    // while the other is on screen.
    viewPager.setOffscreenPageLimit(fragments.size());

    // Asks the device for its current WAN setting; the argument is a JSON string literal whose
    // content is {"action":"GetWanSetting"}, and the answer comes back as a GetWanSetting
    // broadcast.
    GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo
        (GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
            "\"{\\\"" + "action" + "\\\":\\\"" + "GetWanSetting" + "\\\"}\"");
    wiredTab.setOnClickListener(this);
    wirelessTab.setOnClickListener(this);
    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {


        // The static and DHCP forms send their own request and the screen waits for the SettingWan
        // reply, while the wireless branch returns result code 10 and closes at once without
        // waiting.
        if (configPage == 0) {
          StaticConfigFrg staticFrg = (StaticConfigFrg) wiredFrg.fragments.get(0);
          staticFrg.applyStaticConfig();
        } else if (configPage == 1) {
          DynamicConfigFrg dhcpFrg = (DynamicConfigFrg) wiredFrg.fragments.get(1);
          dhcpFrg.applyDhcpConfig();
        } else if (configPage == 2) {
          wirelessFrg.applyWifiStaConfig();
          OuterWorkSettingAty.this.setResult(10);
          OuterWorkSettingAty.this.finish();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.aty_outer_network_tab_wired:
        resetTabBackgrounds();
        wiredTab.setBackgroundResource(R.drawable.tab_left_select);
        viewPager.setCurrentItem(0);
        break;
      case R.id.aty_outer_network_tab_wireless:
        resetTabBackgrounds();
        wirelessTab.setBackgroundResource(R.drawable.tab_select);
        viewPager.setCurrentItem(1);
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    resetTabBackgrounds();
    switch (position) {
      case 0:
        // Coming back to the wired page restores configPage from whichever inner form is showing,
        // 0 or 1.
        configPage=wiredFrg.pager.getCurrentItem();
        wiredTab.setBackgroundResource(R.drawable.tab_left_select);
        break;
      case 1:
        // The wireless page always maps to 2, so rightClick submits the station config.
        configPage=2;
        wirelessTab.setBackgroundResource(R.drawable.tab_select);
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Clears both tabs so that only the one the caller highlights next stays marked.
   */
  private void resetTabBackgrounds() {
    wiredTab.setBackgroundDrawable(null);
    wirelessTab.setBackgroundDrawable(null);
  }
}
