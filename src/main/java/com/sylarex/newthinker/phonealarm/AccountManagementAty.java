/*
 * Hosts five account pages in one CommonViewPager: the balance, recharge records, expense records,
 * an expense page and its result page. Every fragment gets the pager, and the expense page also
 * gets the result fragment, so the pages can hand off among themselves. The adapter serves
 * prebuilt fragment instances from a list. Paging starts at the first page, and
 * setScanScroll(false) is applied to the pager.
 */
package com.sylarex.newthinker.phonealarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.phonealarm.fragment.AccountBalancefrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesFrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesResultFrg;
import com.sylarex.newthinker.phonealarm.fragment.RechargeAndExpensesRecordFragment;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class AccountManagementAty extends BaseActivity {

    private CommonViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Kept in a field because the same instance is both handed to AlarmExpensesFrg and added as
     * the last page.
     */
    private AlarmExpensesResultFrg resultFragment;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_account_management);
        viewPager = (CommonViewPager) this.findViewById(R.id.view_pager);
        // Created before the list is filled so it can be passed to AlarmExpensesFrg below.
        resultFragment = new AlarmExpensesResultFrg(viewPager);
        fragments.add(new AccountBalancefrg(viewPager));
        // The same fragment class fills two pages, and only the second argument, 1 or 2, tells
        // them apart.
        fragments.add(new RechargeAndExpensesRecordFragment(viewPager, 1));
        fragments.add(new RechargeAndExpensesRecordFragment(viewPager, 2));
        fragments.add(new AlarmExpensesFrg(viewPager, resultFragment));
        fragments.add(resultFragment);
        // getItem returns the stored instances, so each position always maps to the same fragment
        // object.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 5, keeps every page alive on either side, so no
        // page is torn down and rebuilt while moving between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
