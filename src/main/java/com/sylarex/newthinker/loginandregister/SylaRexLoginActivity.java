/*
 * Provides the login screen. It restores a saved account and optional password, checks the user's
 * input, and sends a LoginInfo to the native user handle. A loading overlay and a 5-second timeout
 * task are shown while the request runs. The reply arrives as the "onUserLoginResponse" broadcast:
 * onMyReceive clears the overlay and the timeout, then branches on GlobalData.loginAckInfo to show
 * an error, show a captcha, or save the credentials and open MainActivity. The account, password,
 * captcha and push-token fields are filled in onClick and then read by performLogin and
 * saveAccount. Side paths are WeChat authorization (its code comes back through the "getWxCodeOk"
 * broadcast), registration and password reset, and a five-tap settings gesture that opens the
 * engineering-mode dialog.
 */
package com.sylarex.newthinker.loginandregister;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.phonealarm.Constants;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.UUIDUtils;
import com.sylarex.newthinker.utils.WeChatHttpUtil;
import com.sylarex.newthinker.utils.WeChatOrAliPayInstalled;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AppType;
import com.gl.CompanyType;
import com.gl.LanguageType;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.gl.UserSettingInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能：登录页面
 */
public class SylaRexLoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheckBox;
    private CheckBox agreeCheckBox;
    private ImageView captchaImage;
    private LinearLayout captchaLayout;
    /**
     * Filled from the edit texts on each login click. account is also set when saved data is
     * restored and when registration returns, and saveAccount and the remember-password listener
     * use it as the preference key.
     */
    private String account, password;
    private String deviceToken;
    /**
     * Sent as the captcha when the user has never typed one. After any non-empty entry it keeps
     * the last typed code, because it is never reset.
     */
    private String imageCode = "0000";
    /**
     * On each login click exactly one of fcmToken and deviceToken is filled; the other is set to
     * an empty string.
     */
    private String fcmToken;
    /**打开工程模式对话框所需的连续点击次数*/
    private int tapCountLimit = 5;
    /**
     * Timestamps of the last five taps on the settings icon, oldest first; all zeros until taps
     * arrive.
     */
    private long[] tapTimes = new long[tapCountLimit];
    //云主机超时显示任务
    private ErrorMessageTask loginTimeoutTask;

    /**
     * 功能：初始化控件，设置各种监听事件
     */
    @Override
    public void initView() {
        agreeCheckBox = findViewById(R.id.privacy_policy_box);
        accountEdit = findViewById(R.id.et_name);
        passwordEdit = findViewById(R.id.et_pswd);
        captchaLayout = findViewById(R.id.rl_validatecode);
        rememberCheckBox = findViewById(R.id.rb_savenum);
        ((ImageView)findViewById(R.id.iv_settings)).setOnClickListener(this);

        // Defaults to an empty string, so setSelection(account.length()) gets 0 and never fails on
        // a first launch.
        account = SharePrefUtil.getString(context, "account", "");
        accountEdit.setText(account);
        accountEdit.setSelection(account.length());
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces from the account as the user types. Example: typing a space at
                // index 3 of "abc" gives "abc " with start=3; it is rebuilt as "abc" and the
                // cursor goes to 3. The setText call fires this listener again, but the new text
                // has no space, so the recursion stops after one pass.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuilder sb = new StringBuilder();
                    for (String part : parts) {
                        sb.append(part);
                    }
                    accountEdit.setText(sb.toString());
                    accountEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The password is stored under the key account + "password2020". It is filled in only when
        // remembering is on and a saved account exists.
        boolean rememberPassword = SharePrefUtil.getBoolean(context, "rememberPassWord", false);
        rememberCheckBox.setChecked(rememberPassword);
        if (rememberPassword && !TextUtils.isEmpty(account)) {
            passwordEdit.setText(SharePrefUtil.getString(context, account + "password2020", ""));
        }
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePrefUtil.putBoolean(context, "rememberPassWord", isChecked);
                // Unchecking deletes the stored password for whatever account is currently held in
                // the account field, not for the text in the edit box.
                if (!isChecked && !TextUtils.isEmpty(account)) {
                    SharePrefUtil.remove(context, account + "password2020");
                }
            }
        });

        // The agreement box starts checked. Its listener only swaps the login button background;
        // the real gate is the isChecked test in onClick.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.browser_login).setBackgroundDrawable(getResources().getDrawable(R.drawable.home_aty_button_bg));
                } else {
                    findViewById(R.id.browser_login).setBackgroundDrawable(getResources().getDrawable(R.drawable.home_aty_button_bg_press));
                }
            }
        });

        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.tv_logo_slogan).setOnClickListener(this);
        findViewById(R.id.tx_more_regist).setOnClickListener(this);
        findViewById(R.id.browser_login).setOnClickListener(this);
        findViewById(R.id.txt_forget_password).setOnClickListener(this);
        findViewById(R.id.login_wechat_btn).setOnClickListener(this);
        if (OemUtils.isSpecialBrand()) {
            accountEdit.setHint(R.string.text_phone_or_email);
        } else {
            accountEdit.setHint(R.string.text_input_email_login_hint);
        }
        //是否显示微信登录相关控件
        if (SystemUtils.isChineseSystem()) {
            findViewById(R.id.or).setVisibility(View.VISIBLE);
            findViewById(R.id.login_wechat_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.or).setVisibility(View.GONE);
            findViewById(R.id.login_wechat_btn).setVisibility(View.GONE);
        }
        //店铺版不显示协议
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            findViewById(R.id.ll_protocol).setVisibility(View.GONE);
            findViewById(R.id.tv_logo_slogan).setVisibility(View.GONE);
        } else if (SystemUtils.isChineseSystem()) {
            findViewById(R.id.ll_protocol).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_logo_slogan).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_protocol).setVisibility(View.GONE);
            findViewById(R.id.tv_logo_slogan).setVisibility(View.GONE);
        }
    }

    /**
     * 功能：设置从其它activity返回的数据
     * @param requestCode 主调activity的结果值
     * @param resultCode 被调用activity的实现返回值
     * @param data activity之间传递的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册帐号
        if (requestCode == 1 && resultCode == 2) {
            account = data.getStringExtra("userName");
            if (account != null) {
                accountEdit.setText(account);
                accountEdit.setSelection(account.length());
                // The old password is cleared because it belonged to the previous account.
                passwordEdit.setText("");
            }
        }
    }

    /**
     * 功能：需要获取数据时，调用用户登陆的方法userLogin，同时显示等待loading界面
     */
    private void performLogin() {
        String sysVer = UUIDUtils.getSysVersion();
        String machine = UUIDUtils.getMachine();
        String version = UUIDUtils.getVersion();
        int countryCode = SharePrefUtil.getInt(context, "COUNTRY_CODE", 0);
        // Without a mobile or Wi-Fi connection the method returns before anything is sent, so no
        // overlay or timeout is started.
        if (!NetWortUtil.hasMobileOrWifiConnected(context)) {
            ToastUtils.show(context, R.string.tip_no_net);
            return;
        }
        // A missing country code is sent as "0". deviceToken and fcmToken come from the login
        // click, where one of them is always an empty string.
        LoginInfo info = new LoginInfo(account,
                password,
                imageCode,
                deviceToken, PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType,
                false,
                APKUtils.getVersionName(context),
                sysVer,
                machine,
                version,
                String.valueOf(countryCode),
                fcmToken,
                AppType.SYLAREX_SMART);
        // The call is asynchronous. The result comes back as the "onUserLoginResponse" broadcast,
        // so the overlay and the timeout are set up right after it.
        GlobalData.soLib.userHandle.userLogin(info);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_logining), false);
        if (loginTimeoutTask == null) {
            loginTimeoutTask = new ErrorMessageTask(context);
        }
        // If no reply arrives within 5000 ms, the timeout task runs. onMyReceive removes it as
        // soon as any login reply arrives.
        handler.postDelayed(loginTimeoutTask, 5000);
    }

    /**
     * 功能：登录成功后，保存登录的用户信息
     */
    private void saveAccount() {
        SharePrefUtil.putString(context, "account", account);
        // The account is always saved, but the password only when "remember" is checked, under the
        // same per-account key that initView reads.
        if(rememberCheckBox.isChecked()){
            SharePrefUtil.putString(context, account + "password2020", password);
        }
    }

    /**
     * 功能：显示工程模式对话框
     */
    private void showEngineeringModeDialog() {
        // The target package and the dialog message both depend on the company type. The positive
        // button launches the other app when it is installed, and otherwise opens its download
        // page in a browser.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框标题
        builder.setTitle("已经停止工程模式支持");
        // 设置对话框提示信息
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            builder.setMessage("需要在智家拍档APP，才能使用工程模式");
        } else {
            builder.setMessage("需要在示例生活APP，才能使用工程模式");
        }
        String tempAppPackage;
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            tempAppPackage = "com.sylarex.smart.v2";
        } else {
            tempAppPackage = "com.amazinghome.smart.v2";
        }
        final String targetPackage = tempAppPackage;
        if (APKUtils.isAppInstalled(this, targetPackage)) {
            builder.setPositiveButton("打开APP",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(context.getPackageManager().getLaunchIntentForPackage(targetPackage));
                        }
                    });
        } else {
            // This branch runs when the target package is not installed; the button opens a web
            // page with ACTION_VIEW instead of launching an app.
            builder.setPositiveButton(R.string.button_install_yet,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri;
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
                                uri = Uri.parse("https://www.app-vendor.example/app/smartpartner.php");
                            } else {
                                uri = Uri.parse("https://www.app-vendor.example/app/brillianthome.php");
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
        }

        // Passing a null listener means cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.button_cancle, null);
        // 创建一个普通对话框
        builder.create().show();
    }

    /**
     * 功能：注册广播并初始化控件
     * @param savedInstanceState  上一个activity状态信息以及传递的值
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sylarex_login);
        initImmersionBar();
        IntentFilter filter = new IntentFilter();
        filter.addAction("getWxCodeOk");
        filter.addAction("onUserLoginResponse");
        // Only these two actions reach onMyReceive; the registration must happen before a login
        // can be sent.
        setBroadcastRegister(filter);
        initView();
        GatherUtil.loadServerInfo(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The dark status-bar font is applied again on every start, not only on create.
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    /**
     * 功能：广播监听，如果登陆成功，保存帐号密码，进入主页
     * @param intent activity之间传递的数据
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onUserLoginResponse":
                // The overlay and the timeout are cleared first for every login reply, whatever
                // its status.
                SimpleHUD.dismiss();
                handler.removeCallbacks(loginTimeoutTask);
                switch (GlobalData.loginAckInfo.getStatus()) {
                    // ERR shows a cancelable dialog with only a confirm button; the user stays on
                    // this screen and can retry.
                    case ERR:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.tip_trying_to_connect_server_again);
                        builder.setPositiveButton(R.string.text_confirm, null);
                        AlertDialog alert = builder.create();
                        alert.setCancelable(true);
                        alert.show();
                        break;

                    // NEED_CODE reveals the captcha row. The next login click picks up the typed
                    // code into imageCode.
                    case NEED_CODE:
                        ToastUtils.show(context, R.string.tip_input_code);
                        captchaLayout.setVisibility(View.VISIBLE);
                        // The captcha ImageView is looked up only once, on the first NEED_CODE
                        // reply.
                        if (captchaImage == null) {
                            captchaImage = findViewById(R.id.iv_validate_code_image);
                        }
                        // The account is passed through Uri.encode, so characters such as '@' in
                        // an email address do not break the query string.
                        String captchaUrl = "https://www.app-vendor.example/thinker/imgcode/img.php?username=" + Uri.encode(account) + OemUtils.getCorpParam();
                        Glide.with(context).load(captchaUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(captchaImage);
                        break;

                    case OK:
                        // For this one company type, a settings update with English as the
                        // language is sent right after a successful login.
                        if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                            GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                        }
                        saveAccount();
                        SharePrefUtil.putBoolean(context, "HAS_LOGIN", true);
                        // Each widget flag saved in preferences starts its matching update
                        // service; any service whose flag is false or absent is not started.
                        boolean securityWidget = SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
                        boolean deviceWidget = SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
                        boolean sceneWidget = SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
                        // 启动桌面更新服务
                        if (securityWidget) {
                            context.startService(new Intent(context, SecurityService.class));
                        }
                        if (deviceWidget) {
                            context.startService(new Intent(context, DeviceCtrlService.class));
                        }
                        if (sceneWidget) {
                            context.startService(new Intent(context, SceneCtrlService.class));
                        }
                        Intent jumpIntent = new Intent(context, MainActivity.class);
                        startActivity(jumpIntent);
                        // Finishing here removes the login screen from the back stack, so Back
                        // from MainActivity does not return to it.
                        finish();
                        break;

                    case USER_NOT_EXIST:
                        SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_user_not_exit), false);
                        break;

                    // APP_NO_UPDATE closes the login screen and takes no other action.
                    case APP_NO_UPDATE:
                        finish();
                        break;
                   default:
                       break;
                }
                break;


            case "getWxCodeOk":
                // An empty or missing code is ignored. Otherwise WeChatHttpUtil continues the
                // login with the authorization code.
                String code = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    WeChatHttpUtil weChatHttpUtil = new WeChatHttpUtil(context);
                    weChatHttpUtil.requestLogin(code);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The shared login flags are reset when the screen is destroyed, so a later login screen
        // starts with no earlier reply.
        GlobalData.isOpenLoginAty = false;
        GlobalData.loginAckInfo = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back simply finishes the screen; the method then returns false for every key.
                finish();
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * 功能：设置监听的控件
     * @param view 每个点击事件对应的控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //连续快速点击设置按钮，打开工程模式对话框
            case R.id.iv_settings:
                // The tap gesture is counted only for these three company types; for others the
                // settings icon does nothing.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX
                        || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                        || OemUtils.getCompanyType() == CompanyType.ZONVE) {
                    // Shifts the five timestamps left and stores the newest tap last. The dialog
                    // opens when the oldest stored tap is within 2000 ms of now. Example: taps at
                    // 0, 300, 600, 900 and 1200 ms leave tapTimes[0]=0, which is >= 1200-2000, so
                    // the dialog shows. The array is then zeroed, so five new taps are needed.
                    System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                    tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                    if (tapTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {
                        showEngineeringModeDialog();
                        tapTimes = new long[tapCountLimit];
                    }
                }
                break;
            case R.id.login_wechat_btn:
                // Without WeChat installed, a toast is shown and no request is sent.
                if (!WeChatOrAliPayInstalled.isWeChatInstalled(context)) {
                    ToastUtils.show(context, R.string.text_no_wechat);
                    return;
                }
                // The app id is registered on every click before the authorization request.
                // onMyReceive picks up the resulting code through the "getWxCodeOk" broadcast.
                IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.getWxAppId(), true);
                api.registerApp(Constants.getWxAppId());
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "SylaRex_Login";
                api.sendReq(req);
                break;

            case R.id.txt_forget_password:
                startActivity(new Intent(context, ForgetPWDAty.class));
                break;

            // 注册帐号
            case R.id.tx_more_regist:
                // Request code 1 is what onActivityResult checks to fill in the newly registered
                // account.
                startActivityForResult(new Intent(context, MoreRegisterAty.class), 1);
                break;

            case R.id.tv_protocol:
                //跳到用户使用协议
                startActivity(new Intent(SylaRexLoginActivity.this, UserProtocolAmy.class));
                break;

            case R.id.tv_logo_slogan:
                //部分版本用浏览器打开隐私协议，其余走应用内隐私协议
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX && !SystemUtils.isChineseSystem()) {
                    Intent urlIntent = new Intent();
                    urlIntent.setData(Uri.parse("https://www.app-vendor.example/thinker/privacy/privacy.html"));
                    urlIntent.setAction("android.intent.action.VIEW");
                    startActivity(urlIntent);
                } else {
                    Intent privacyIntent = new Intent(this,PrivacyPolicyActivity.class);
                    startActivity(privacyIntent);
                }
                break;

            case R.id.browser_login:
                // Login is blocked while the agreement box is unchecked.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show(context, R.string.tip_login_need_agree_this_policy);
                    return;
                }
                account = accountEdit.getText().toString();
                password = passwordEdit.getText().toString();
                EditText captchaInputEdit = findViewById(R.id.et_input_validate_code);
                // The captcha is replaced only by a non-empty entry, so an empty field keeps the
                // previous value or the default.
                if (!TextUtils.isEmpty(captchaInputEdit.getText().toString())) {
                    imageCode = captchaInputEdit.getText().toString();
                }
                // An FCM token takes priority. Without one, the saved "devToken" preference is
                // used, which may also be empty.
                if (!OemUtils.getFcmToken(context).isEmpty()) {
                    Log.e("DEBUG", "走谷歌推送");
                    deviceToken = "";
                    fcmToken = OemUtils.getFcmToken(context);
                } else {
                    Log.e("DEBUG", "走国内推送");
                    fcmToken = "";
                    deviceToken = SharePrefUtil.getString(context, "devToken", "");
                }
                Log.e("DEBUG", "deviceToken set:" + !TextUtils.isEmpty(deviceToken));
                Log.e("DEBUG", "fcmToken set:" + !TextUtils.isEmpty(fcmToken));
                // 判断用户输入的是电话号码还是邮箱
                if (LoginAndRegistUtils.isPhoneNumber(account)
                        || LoginAndRegistUtils.isEmail(account)) {
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(context, R.string.tip_input_password);
                        return;
                    }
                    if (password.length() < 6) {
                        ToastUtils.show(context, R.string.text_user_pwd_limit_tip);
                        return;
                    }
                    // When both push tokens are empty, a confirm dialog warns the user first.
                    // Login is sent only if they confirm, and cancel does nothing.
                    if (TextUtils.isEmpty(deviceToken) && TextUtils.isEmpty(fcmToken)) {
                        DialogUtils.showTypedAlertDialog(context,
                                R.string.tip_having_disable_notify_permission,
                                DialogType.Common,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        performLogin();
                                        di.cancel();
                                    }
                                },
                                null,
                                true,
                                R.string.text_confirm,
                                R.string.button_cancle);
                    } else {
                        performLogin();
                    }
                } else {
                    ToastUtils.show(context, R.string.text_phone_not_right);
                }
                break;

            default:
                break;
        }
    }
}
