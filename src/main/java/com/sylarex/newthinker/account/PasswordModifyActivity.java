/*
 * Shows the password-change layout only. initView and onMyReceive are empty, so no input is wired
 * and no broadcast is handled.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;

import com.sylarex.newthinker.base.BaseActivity;

public class PasswordModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492990);

        initView();
    }

    @Override
    public void initView() {
    }

    @Override
    public void onMyReceive(Intent intent) {
    }

}
