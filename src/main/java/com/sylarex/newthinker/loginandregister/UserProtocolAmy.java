/*
 * Shows the user agreement layout and rewrites its text view, swapping two resource strings for
 * two others, the second being the app name.
 */
package com.sylarex.newthinker.loginandregister;

import android.os.Bundle;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.R;

public class UserProtocolAmy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493698);
        TextView tv = (TextView) findViewById(2131299185);
        String oldG = getResources().getString(2131756137);
        String oldA = getResources().getString(2131756138);
        String newG = getResources().getString(2131756136);
        String newA = getResources().getString(R.string.app_name);
        // The replacements run in sequence, so text inserted by the first one can itself be
        // matched by the second.
        tv.setText(tv.getText().toString().replace(oldG, newG).replace(oldA, newA));
    }

    @Override
    public void initView() {
    }
}
