/*
 * Shows the signed-in user name and the current home's name, and opens the account, home info,
 * other settings and about screens from four rows. All four rows use this fragment as their click
 * listener, and onClick picks the screen by view id. For the home row, GlobalData.editHome is set
 * to the current home first.
 */
package com.sylarex.newthinker.hotel.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.OtherSettingActivity;
import com.sylarex.newthinker.activity.HomeInfoActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;

/**
 * Settings tab of the hotel main page: the signed-in account and the current home, with the
 * account, home, other settings and about screens.
 */
public class HotelSettingsFragment extends BaseFragment {
    private TextView usernameText;
    private TextView homeNameText;

    /**
     * Leaves the inherited activity field to the base class; the other constructor sets it
     * explicitly.
     */
    public HotelSettingsFragment() {
    }

    /**
     * Stores the hosting activity in the inherited field that onClick uses to start screens.
     */
    public HotelSettingsFragment(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hotel_settings, null);
    }

    @Override
    protected void bindView(View view) {
        usernameText = view.findViewById(R.id.username_text);
        homeNameText = view.findViewById(R.id.hotel_home_name_tv);
        // Each row reports to onClick, which tells them apart by id.
        view.findViewById(R.id.account_user_layout).setOnClickListener(this);
        view.findViewById(R.id.home_info_layout).setOnClickListener(this);
        view.findViewById(R.id.other_setting_layout).setOnClickListener(this);
        view.findViewById(R.id.about_us_layout).setOnClickListener(this);
    }

    /**
     * Shows the account and the current home; before the views exist it does nothing.
     */
    @Override
    public void initData() {
        // usernameText is set only in bindView, so it marks whether the views exist yet.
        if (usernameText == null) {
            return;
        }
        usernameText.setText(GlobalData.soLib.userHandle.getCurUsername());
        // Without a current home, the home name keeps whatever text it had before.
        if (GlobalData.currentHome != null) {
            homeNameText.setText(GlobalData.currentHome.mName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_user_layout:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            case R.id.home_info_layout:
                // Sets editHome to the current home, so the home screen opened next has it in
                // GlobalData.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case R.id.other_setting_layout:
                startActivity(new Intent(activity, OtherSettingActivity.class));
                break;
            case R.id.about_us_layout:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            // Other views that reach this listener do nothing.
            default:
                break;
        }
    }
}
