/*
 * Holds one switch bound to the IS_EXIT_APP preference. initView sets the switch from the stored
 * value, false if none was saved, and every change writes the new state straight back.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

public class BackToExitAppActivity extends BaseActivity {

    private Switch exitAppSwitch;
    @Override
    public void initView() {
        exitAppSwitch=(Switch)findViewById(R.id.exit_app_switch);
        exitAppSwitch.setChecked(SharePrefUtil.getBoolean(context,"IS_EXIT_APP",false));
        exitAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is written on each toggle, so nothing needs saving when the screen
                // closes.
                SharePrefUtil.putBoolean(context,"IS_EXIT_APP",isChecked);
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_to_exit_app);
        initView();
    }
}
