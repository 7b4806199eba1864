/*
 * Shows whether the current username is an email address and offers buttons to bind or change one.
 * initView decides once whether the bound-email block or the bind button is visible. onClick
 * answers both buttons with the same server-error toast.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;

public class EmailBindingActivity extends BaseActivity {

    private Button changeEmailButton, bindEmailButton;
    private LinearLayout boundEmailLayout;
    private TextView emailText;

    @Override
    public void initView() {
        boundEmailLayout = (LinearLayout) findViewById(R.id.bound_email_layout);
        changeEmailButton = (Button) findViewById(R.id.change_email_btn);
        bindEmailButton = (Button) findViewById(R.id.bind_email_btn);
        emailText = (TextView) findViewById(R.id.email_text);

        String username = GlobalData.soLib.userHandle.getCurUsername();
        // Only a non-empty username that LoginAndRegistUtils.isEmail accepts counts as bound;
        // anything else shows the bind button.
        if (username.length() > 0 && LoginAndRegistUtils.isEmail(username)) {
            // The username is appended to the label text from the layout, so the layout's prefix
            // stays in front of it.
            emailText.setText(emailText.getText() + username);
            boundEmailLayout.setVisibility(View.VISIBLE);
            bindEmailButton.setVisibility(View.GONE);
        } else {
            boundEmailLayout.setVisibility(View.GONE);
            bindEmailButton.setVisibility(View.VISIBLE);
        }

        changeEmailButton.setOnClickListener(this);
        bindEmailButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_binding);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch adds the handling for the two
        // email buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_email_btn:
            case R.id.change_email_btn:

                ToastUtils.show(context, R.string.login_phone_register_error_register_server);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
    }
}
