/*
 * Shows the privacy policy layout with no further setup. initView has nothing to bind.
 */
package com.sylarex.newthinker.loginandregister;

import android.os.Bundle;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    public void initView() {
    }
}
