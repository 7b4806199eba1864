/*
 * Runs the hotel login screen. It refills the saved account, and the password too when "remember
 * password" was left on, from shared preferences, checks the typed credentials, and sends a
 * LoginInfo through GlobalData.soLib.userHandle. The reply comes back as an "onUserLoginResponse"
 * broadcast whose outcome is read from GlobalData.loginAckInfo. A 5-second timeout task is posted
 * on the handler when login is sent and removed when the reply arrives. onCreate switches to the
 * hotel server, and leaving for the main login screen reloads the server info first.
 */
package com.sylarex.newthinker.hotel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.loginandregister.ForgetPWDAty;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.loginandregister.MoreRegisterAty;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.UUIDUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AppType;
import com.gl.CompanyType;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.sylarex.newthinker.R;

public class HotelLoginActivity extends BaseActivity {

    private LinearLayout imageCodeLayout;
    private ImageView captchaImage;
    private EditText accountInput, passwordInput;
    private CheckBox rememberPasswordBox;
    private LinearLayout titleBar;
    private String account, password;
    /**
     * Created once on the first login attempt and reused after that, so onMyReceive can cancel
     * whatever is pending with a single removeCallbacks.
     */
    private ErrorMessageTask loginTimeoutTask;
    private String oemId;
    private String devToken;
    /**
     * Sent as the code while the code field has never held text. Once the user types a code it
     * stays in place, because an emptied field does not overwrite it.
     */
    private String verifyCode = "0000";
    private ImageView backButton;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title);
        accountInput = findViewById(R.id.user_account_input);
        passwordInput = findViewById(R.id.user_password_input);

        imageCodeLayout = findViewById(R.id.image_invest_code_layout);
        rememberPasswordBox = findViewById(R.id.remember_pw_check);

        backButton = findViewById(R.id.back);

        ImageView logoImage = findViewById(R.id.logo_image);
        if (OemUtils.getCompanyType() == CompanyType.ZONVE) {
            logoImage.setImageResource(R.mipmap.login_logo_dezhi);
        }

        // Key "hotelaccount" is written by saveActive only after a successful login. The default
        // "" gives setSelection(0) on first use.
        account = SharePrefUtil.getString(context, "hotelaccount", "");
        accountInput.setText(account);
        accountInput.setSelection(account.length());
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strip spaces from the account as it is typed
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (String value : parts) {
                        sb.append(value);
                    }
                    accountInput.setText(sb.toString());

                    accountInput.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The password is only prefilled when the box was left checked and an account is known. It
        // is stored per account under account + "password2020".
        boolean rememberStatus = SharePrefUtil.getBoolean(context, "rememberPassHotelWord", false);
        rememberPasswordBox.setChecked(rememberStatus);
        if (rememberStatus) {
            if (!TextUtils.isEmpty(account)) {
                passwordInput.setText(SharePrefUtil.getString(context, account + "password2020", ""));
            }
        }
        rememberPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePrefUtil.putBoolean(context, "rememberPassHotelWord", isChecked);
                // Uses the account field, which was last set at start-up, on an activity result,
                // or on a login click, not the live text in the input.
                if (!isChecked && !TextUtils.isEmpty(account)) {
                    SharePrefUtil.remove(context, account + "password2020");
                }
            }
        });
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_pw).setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the register launch in onClick, and result code 2 carries the new
        // user name. The old password is cleared so it isn't submitted for the new account.
        if (requestCode == 1 && resultCode == 2) {
            account = data.getStringExtra("userName");
            if (account != null) {
                accountInput.setText(account);
                accountInput.setSelection(account.length());
                passwordInput.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                returnToLogin();
                break;
            case R.id.register:
                startActivityForResult(new Intent(context, MoreRegisterAty.class), 1);
                break;
            case R.id.login_btn:
                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();
                EditText verifyEdit = findViewById(R.id.image_code_input);
                if (!TextUtils.isEmpty(verifyEdit.getText().toString())) {
                    verifyCode = verifyEdit.getText().toString();
                }
                // At most one identifier is sent. The FCM token goes in oemId with devToken blank;
                // otherwise devToken comes from preferences and oemId is blank. Both are blank
                // when neither exists.
                if (!OemUtils.getFcmToken(context).isEmpty()) {
                    devToken = "";
                    oemId = OemUtils.getFcmToken(context);
                } else {
                    oemId = "";
                    devToken = SharePrefUtil.getString(context, "devToken", "");
                }
                // The account must be a phone number or an email. The password must then be
                // non-empty and at least 6 characters, each failure showing its own toast.
                if (LoginAndRegistUtils.isPhoneNumber(account) || LoginAndRegistUtils.isEmail(account)) {
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(context, R.string.text_enter_password);
                    } else if (password.length() < 6) {
                        ToastUtils.show(context, R.string.text_password_little_then_6);
                    } else {
                        // With no push identifier at all, the user must confirm in a dialog before
                        // login. Only the "yes" button has a listener, and it is the only path to
                        // doLogin here.
                        if (TextUtils.isEmpty(devToken) && TextUtils.isEmpty(oemId)) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_not_asscent_notice, DialogType.Common, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doLogin();
                                    dialog.cancel();
                                }
                            }, null, true, R.string.text_yes, R.string.text_no);
                        } else {
                            doLogin();
                        }
                    }
                } else {
                    ToastUtils.show(context, R.string.text_notice_account_pwd_error);
                }
                break;
            case R.id.forget_pw:
                startActivity(new Intent(context, ForgetPWDAty.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hotel_login);
        initImmersionBar();

        // 注册接收服务器数据广播
        IntentFilter intentFilter = new IntentFilter();
        // Registering this action is what routes the server's login reply to onMyReceive.
        intentFilter.addAction("onUserLoginResponse");
        setBroadcastRegister(intentFilter);

        initView();
        initTitleBar(titleBar);
        // Points requests at the hotel server before any login can be sent; returnToLogin reloads
        // the server info when leaving.
        GatherUtil.setHotelServer();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reply so a later screen does not read this session's login status.
        GlobalData.isOpenLoginAty = false;
        GlobalData.loginAckInfo = null;
        super.onDestroy();
    }

    private void returnToLogin() {
        // Reloads server info before opening the main login screen, undoing the hotel server set
        // in onCreate.
        GatherUtil.loadServerInfo(this);
        startActivity(new Intent(context, SylaRexLoginActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button and is consumed, so the default
        // finish cannot skip the server reload.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveActive(){
        // Runs only for an OK reply. The account is always saved, and the password only while the
        // remember box is checked.
        SharePrefUtil.putString(context, "hotelaccount", account);
        if (rememberPasswordBox.isChecked()) {
            SharePrefUtil.putString(context, account + "password2020", password);
        }

    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("onUserLoginResponse")) {
            SimpleHUD.dismiss();
            // Cancels the pending timeout so its error message does not show after a reply has
            // already arrived.
            handler.removeCallbacks(loginTimeoutTask);
            // Reads the status from GlobalData.loginAckInfo without a null check, so it relies on
            // that object being set before this broadcast is sent.
            switch (GlobalData.loginAckInfo.getStatus()) {
                case OK:
                    saveActive();
                    SharePrefUtil.putBoolean(context, "HAS_LOGIN", true);
                    Intent hotelMain = new Intent(context, HotelMainActivity.class);
                    startActivity(hotelMain);
                    finish();
                    break;
                case USER_NOT_EXIST:
                    SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_user_not_exist), Boolean.FALSE);
                    break;
                // Shows the code row and loads a captcha image built from the URL-encoded account
                // plus OemUtils.getCorpParam(). The next login click then picks up the typed code.
                case NEED_CODE:
                    ToastUtils.show(context, R.string.text_input_image_code);
                    imageCodeLayout.setVisibility(View.VISIBLE);
                    // The image view is looked up lazily, the first time a code is required.
                    if (captchaImage == null) {
                        captchaImage = (ImageView) findViewById(R.id.code_image);
                    }
                    String cloudUrl = "https://captcha.vendor.example/thinker/imgcode/img.php?username=" + Uri.encode(account) + OemUtils.getCorpParam();
                    Glide.with(context).load(cloudUrl).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(captchaImage);
                    break;
                case ERR:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.text_cloud_fail);
                    builder.setPositiveButton(R.string.text_yes, null);
                    AlertDialog errorDialog = builder.create();
                    errorDialog.setCancelable(true);
                    errorDialog.show();
                    break;
                // This status closes the screen without any message from this code.
                case APP_NO_UPDATE:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    private void doLogin() {

        // Fills the machine, IMEI and MAC slots of LoginInfo from UUIDUtils. The country code
        // defaults to 0 and is sent as a string.
        String machineNumber = UUIDUtils.getSysVersion();
        String imei = UUIDUtils.getMachine();
        String mac = UUIDUtils.getVersion();
        int countryCode = SharePrefUtil.getInt(context, "COUNTRY_CODE", 0);

        // Checking the network first means an offline attempt shows only a toast, with no loading
        // HUD and no timeout posted.
        if (!NetWortUtil.hasMobileOrWifiConnected(context)) {
            ToastUtils.show(context, R.string.text_net_cannot_user);
            return;
        }
        LoginInfo info = new LoginInfo(account, password, verifyCode, devToken,
                PhoneSystemType.SYS_ANDROID, CompanyType.SYLAREX, false,
                APKUtils.getVersionName(context), machineNumber,
                imei, mac, String.valueOf(countryCode), oemId, AppType.SYLAREX_SMART);
        // Sends the login request. The reply arrives later through the broadcast handled in
        // onMyReceive, not as a return value.
        GlobalData.soLib.userHandle.userLogin(info);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_Logining), false);

        // Show an error if no login response arrives in time
        if (loginTimeoutTask == null) {
            loginTimeoutTask = new ErrorMessageTask(context);
        }
        // If no reply comes within 5000 ms, ErrorMessageTask runs. Repeated attempts post the same
        // runnable again, and removeCallbacks in onMyReceive clears every pending post of it.
        handler.postDelayed(loginTimeoutTask, 5000L);
    }

}
