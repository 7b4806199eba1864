/*
 * Shows history in a ViewPager bound to a tab strip. initView builds one page, a HistryFragment
 * created with argument 1, plus one matching title, and hands both lists to ViewPagerAdapter.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.account.fragment.HistryFragment;
import com.sylarex.newthinker.adapter.ViewPagerAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a single HistryFragment in a tabbed pager. The titles and fragments lists are parallel,
 * one title per fragment.
 */
public class HistoryActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private HistryFragment historyFragment;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493303);

        initView();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(2131297250);
        tabLayout = (TabLayout) findViewById(2131297247);
        List<String> titles = new ArrayList<>();
        titles.add(getString(2131757356));
        historyFragment = new HistryFragment(1);
        fragments = new ArrayList<>();
        fragments.add(historyFragment);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // The offscreen limit equals the page count, here 1, so the page is kept alive rather than
        // recreated.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // The tab strip takes its labels from the adapter, which means from the titles list.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(fragments.size());
    }
}
