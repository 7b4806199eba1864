package com.sylarex.newthinker.phonealarm;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;

/**
 * The account pages opened on the recharge page (page 3 of AccountManagementAty). Paying, or
 * leaving the recharge page, ends on the balance page.
 */
public class AlarmExpensesAty extends AccountManagementAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ViewPager) findViewById(R.id.view_pager)).setCurrentItem(3);
    }
}
