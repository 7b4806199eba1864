/*
 * Hosts a two-page pager holding the static and dynamic WAN configuration fragments, with a pair
 * of tab views above it. A tab click highlights its tab and moves the pager. A page change reaches
 * onPageSelected, which re-highlights the matching tab and records the page index on the host
 * activity. Both paths clear the two tab backgrounds first, so only one tab is highlighted at a
 * time.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

import java.util.ArrayList;

@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class WiredConnectionFrg extends BaseFragment implements ViewPager.OnPageChangeListener{

    private OuterWorkSettingAty settingAty;
    private LinearLayout staticTab, dynamicTab;
    public ViewPager pager;
    public ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    // Clears both tab backgrounds; every highlight change calls this first so the previously
    // selected tab loses its drawable.
    @SuppressLint("ResourceAsColor")
    private void resetTabBackgrounds() {
        staticTab.setBackgroundDrawable(null);
        dynamicTab.setBackgroundDrawable(null);
    }

    @Override
    protected void bindView(View v) {
        staticTab = (LinearLayout) v.findViewById(R.id.t_static);
        dynamicTab = (LinearLayout) v.findViewById(R.id.t_dynamic);
        pager = (ViewPager) v.findViewById(R.id.tab_viewpager);
        fragments = new ArrayList<>();
        // List order fixes the page indices: 0 is the static fragment and 1 the dynamic one,
        // matching the cases in onClick and onPageSelected.
        fragments.add(new StaticConfigFrg());
        fragments.add(new DynamicConfigFrg());
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(adapter);
        // With a limit of fragments.size(), here 2, the pager keeps both pages alive, so neither
        // loses its view or typed values while the other is shown.
        pager.setOffscreenPageLimit(fragments.size());
        staticTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // settingAty is assigned here, so onPageSelected relies on createView having run first.
        settingAty = (OuterWorkSettingAty) activity;
        return inflater.inflate(R.layout.layout_setting_wired_conn, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_static:
                resetTabBackgrounds();
                staticTab.setBackgroundResource(R.drawable.tag_login_left_sel1);
                pager.setCurrentItem(0);
                break;
            case R.id.t_dynamic:
                resetTabBackgrounds();
                dynamicTab.setBackgroundResource(R.drawable.tag_login_right_sel);
                pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        resetTabBackgrounds();
        // configPage on the activity mirrors the visible page, 0 for static and 1 for dynamic. A
        // tab click also ends up here once setCurrentItem changes the page.
        settingAty.configPage = position;
        switch (position) {
            case 0:
                staticTab.setBackgroundResource(R.drawable.tag_login_left_sel1);
                break;
            case 1:
                dynamicTab.setBackgroundResource(R.drawable.tag_login_right_sel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
