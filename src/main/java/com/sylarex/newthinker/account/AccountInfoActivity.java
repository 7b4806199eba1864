/*
 * Shows the signed-in user's nickname, a partly masked server address with its UDP port, and the
 * device UUID. Taps lead to nickname editing, password reset, language settings or logout.
 * initView binds the views and listeners, then fills the text once through showUserInfo.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.loginandregister.ForgetPWDAty;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.UuidUtil;
import com.sylarex.newthinker.view.CircleImageView;
import com.gl.CurrentUserInfo;

public class AccountInfoActivity extends BaseActivity {

    private TextView nickNameText, uuidText;
    private RelativeLayout nickNameLayout, forgetPwdLayout;
    private CurrentUserInfo currentUserInfo;
    private CircleImageView headImgCir;
    private LinearLayout languageLayout;

    @Override
    public void initView() {
        nickNameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        forgetPwdLayout = (RelativeLayout) findViewById(R.id.forget_pwd_layout);
        languageLayout = (LinearLayout) findViewById(R.id.language_layout);
        headImgCir = (CircleImageView) findViewById(R.id.head_img_cir);
        nickNameText = (TextView) findViewById(R.id.nickname_text);
        uuidText = (TextView) findViewById(R.id.uuid_text);

        nickNameLayout.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        languageLayout.setOnClickListener(this);

        showUserInfo();
    }

    private void showUserInfo() {
        currentUserInfo = GlobalData.soLib.userHandle.getCurUserInfo();
        // A null user leaves the nickname at its layout value; the address line is still shown.
        if (currentUserInfo != null) {
            String nickName = currentUserInfo.getUserName();
            nickNameText.setText(nickName);
        }
        // The server IP must split into at least four dot-separated parts, since parts 2 and 3 are
        // read directly.
        String[] addrFront = GlobalData.soLib.api.getServerInfo().mIp.split("\\.");
        short port = GlobalData.soLib.api.getServerInfo().mUDPPort;
        Log.e("AccountInfoActivity", " UUID:" + new UuidUtil(context).getUuid());
        // Only the last two parts of the address are shown. An IP a.b.c.d with UDP port p becomes
        // "xxx.xxx.c.d p", followed by the UUID on a new line.
        String showAddr = "xxx." + "xxx." + addrFront[2] + "." + addrFront[3] + " " + port + "\n" + new UuidUtil(context).getUuid();
        uuidText.setText(showAddr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_layout:
                Intent changeNicknameIntent = new Intent(context, NickNameModifyActivity.class);
                // The currently displayed nickname is passed to the edit screen under the
                // NICK_NAME extra.
                changeNicknameIntent.putExtra("NICK_NAME", nickNameText.getText());
                startActivity(changeNicknameIntent);

                break;
            case R.id.forget_pwd_layout:
                startActivity(new Intent(context, ForgetPWDAty.class));
                break;
            case R.id.logout_btn:
                // Logout is left entirely to GatherUtil.resetLoginState, with both flags passed as
                // true.
                GatherUtil.resetLoginState(context, true, true);
                break;
            case R.id.language_layout:
                startActivity(new Intent(context, LanguageSetAty.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_layout);
        initView();
    }
}
