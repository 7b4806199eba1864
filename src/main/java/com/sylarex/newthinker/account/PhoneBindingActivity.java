/*
 * Shows phone-binding status from the current username. If the username is non-empty and counts as
 * a phone number, it is shown in the bound section with an unbind button; otherwise only the bind
 * button appears. Both buttons only show the same toast.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;

public class PhoneBindingActivity extends BaseActivity {

    private LinearLayout boundLayout;
    private Button unbindButton, bindButton;
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492994);

        initView();
    }

    @Override
    public void initView() {
        boundLayout = (LinearLayout) findViewById(2131297222);
        unbindButton = (Button) findViewById(2131296705);
        bindButton = (Button) findViewById(2131297204);
        phoneText = (TextView) findViewById(2131296531);

        String name = GlobalData.soLib.userHandle.getCurUsername();

        // The length check comes first, so an empty name goes straight to the unbound layout.
        if (name.length() > 0 && LoginAndRegistUtils.isPhoneNumber(name)) {
            // The number is appended to the text already in the label rather than replacing it.
            phoneText.setText(phoneText.getText() + name);
            boundLayout.setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.GONE);
        } else {
            boundLayout.setVisibility(View.GONE);
            bindButton.setVisibility(View.VISIBLE);
        }

        unbindButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both button ids fall through to one toast, so neither binds nor unbinds anything
            // here.
            case 2131296705:
            case 2131297204:
                ToastUtils.show(context, 2131757708);
                break;
        }
    }

}
