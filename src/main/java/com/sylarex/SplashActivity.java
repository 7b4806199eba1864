/*
 * Launch screen that fetches a server address from two sources, stores the first usable one, and
 * routes to the next screen. initViews sets the layout, enables FCM auto-init where Google Play is
 * available and calls loadData. loadData starts both tasks with one shared callback plus a
 * 2-second timer. Whichever comes first calls onSplashFinished: a stored result, both sources
 * failing, or the timer expiring. That method detaches the listeners, sets mNavigated and, after
 * 400 ms, opens the first-use guide, lock screen, main screen or login screen. The callback reads
 * and writes the four flags inside its synchronized block.
 */
package com.sylarex;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.listener.ServerInfoListener;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.start.FirstUseGuideAty;
import com.sylarex.newthinker.utils.ConfigLoadTask;
import com.sylarex.newthinker.utils.FileUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ServerFetchTask;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.CompanyType;
import com.gl.LanguageType;
import com.gl.UserSettingInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends UmengNotifyClickActivity {

    /**
     * Both tasks are kept so onSplashFinished can detach their listeners.
     */
    private ServerFetchTask mServerFetchTask;
    private ConfigLoadTask mConfigLoadTask;
    /**
     * Set when a result of type 0 arrives; any other type sets mSecondaryReceived.
     */
    private boolean mPrimaryReceived;
    private boolean mSecondaryReceived;
    /**
     * True once a server entry has been stored; every later result is then ignored.
     */
    private boolean mServerInfoLoaded;
    /**
     * Set by onSplashFinished so a result arriving after the timer has fired does not navigate a
     * second time.
     */
    private boolean mNavigated;

    /**
     * The ticks are unused; the timer only caps the wait at 2 seconds before routing goes ahead
     * without server info.
     */
    private CountDownTimer mSplashTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            onSplashFinished();
        }
    };

    class ServerInfoCallback implements ServerInfoListener {
        @Override
        public void onServerInfo(String result, int type) {
            // The lock is this callback object. loadData gives the same instance to both tasks, so
            // their results are handled one at a time.
            synchronized (this) {
                if (mServerInfoLoaded) {
                    return;
                }
                if (type == 0) {
                    mPrimaryReceived = true;
                } else {
                    mSecondaryReceived = true;
                }
                // Trace: a "fail" from type 0 arrives first and returns here; then valid JSON from
                // type 1 is stored and navigation runs. If both fail, the second "fail" passes
                // this check, new JSONObject("fail") throws, both flags are set, and navigation
                // runs with nothing stored.
                if (result.equals("fail")) {
                    // 两个请求都失败后才继续
                    if (!(mPrimaryReceived && mSecondaryReceived)) {
                        return;
                    }
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Nothing is stored unless "host", "port" and "tcp_port" are all present.
                    String host = object.getString("host");
                    int udpPort = object.getInt("port");
                    int tcpPort = object.getInt("tcp_port");
                    SharePrefUtil.putString(SplashActivity.this, "ServerIP", host);
                    SharePrefUtil.putInt(SplashActivity.this, "ServerPortUDP", udpPort);
                    SharePrefUtil.putInt(SplashActivity.this, "ServerPortTCP", tcpPort);
                    mServerInfoLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unusable result counts as a failure and waits for the other source.
                    if (!(mPrimaryReceived && mSecondaryReceived)) {
                        return;
                    }
                }
                // The timer may already have navigated; mNavigated stops a second route.
                if (!mNavigated) {
                    onSplashFinished();
                }
            }
        }
    }

    private void loadData() {
        ServerInfoCallback callback = new ServerInfoCallback();
        mServerFetchTask = new ServerFetchTask(getApplicationContext(), callback);
        mConfigLoadTask = new ConfigLoadTask(getApplicationContext(), callback);
        mConfigLoadTask.execute(" ");
        mServerFetchTask.execute("");
        // The timer starts after both requests, so the 2-second cap counts from when they were
        // issued.
        mSplashTimer.start();
    }

    private void startWidgetServices() {
        boolean hasSecurityWidget = SharePrefUtil.getBoolean(this, "WIDGET_SCURITY_AVIRABLE", false);
        boolean hasDeviceWidget = SharePrefUtil.getBoolean(this, "WIDGET_DEVICE_AVIRABLE", false);
        boolean hasSceneWidget = SharePrefUtil.getBoolean(this, "WIDGET_SCENE_AVIRABLE", false);
        if (hasSecurityWidget) {
            Intent intent = new Intent(this, SecurityService.class);
            startService(intent);
        }
        if (hasDeviceWidget) {
            Intent intent = new Intent(this, DeviceCtrlService.class);
            startService(intent);
        }
        if (hasSceneWidget) {
            Intent intent = new Intent(this, SceneCtrlService.class);
            startService(intent);
        }
    }

    private void onSplashFinished() {
        // Cancelled so the timer cannot route again after a callback has already started
        // navigation.
        mSplashTimer.cancel();
        // Must be set before the delayed routing, which reads userHandle from
        // it.
        GlobalData.soLib = HandleManager.getInstance(this);
        // Detaching the listeners keeps late results from either task away from the callback once
        // navigation has begun.
        if (mServerFetchTask != null) {
            mServerFetchTask.setListener(null);
        }
        if (mConfigLoadTask != null) {
            mConfigLoadTask.setListener(null);
        }
        mNavigated = true;
        // Routing runs 400 ms later on a handler created here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                // For the ZONVE company type, the guide is shown while "isfisttimeuse" is unset or
                // true, since its default is true. Every other case falls through to the lock,
                // login or main route.
                if (OemUtils.getCompanyType() == CompanyType.ZONVE && SharePrefUtil.getBoolean(SplashActivity.this, "isfisttimeuse", true)) {
                    startActivity(new Intent(SplashActivity.this, FirstUseGuideAty.class));
                    overridePendingTransition(R.anim.welcome_fade_out, R.anim.welcome_hold);
                    finish();
                }else {
                    // An enabled lock takes priority over login state, so a logged-in user still
                    // passes through SafeLockActivity first.
                    if (SharePrefUtil.getBoolean(SplashActivity.this, "isopen", false)) {
                        intent.setClass(SplashActivity.this, SafeLockActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.welcome_fade_out, R.anim.welcome_hold);
                        finish();
                    } else if (GlobalData.soLib.userHandle.hasLogin()) {
                        SharePrefUtil.putBoolean(SplashActivity.this, "HAS_LOGIN", true);
                        if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                            //设置默认语言为英文
                            GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                        }
                        // Widget services start only on the logged-in route, and only those whose
                        // stored flag is true.
                        startWidgetServices();
                        GlobalData.lastUserName = GlobalData.soLib.userHandle.getCurUsername();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.welcome_fade_out, R.anim.welcome_hold);
                        finish();
                    } else {
                        // The login screen is opened with the "fromStart" extra set to true.
                        intent.putExtra("fromStart", true);
                        intent.setClass(SplashActivity.this, SylaRexLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.welcome_fade_out, R.anim.welcome_hold);
                        finish();
                    }
                }
            }
        }, 400);
    }

    public void initViews() {
        // For these three company types no layout or background is set here, so the activity shows
        // no content of its own.
        if (OemUtils.getCompanyType() != CompanyType.XUN_GUAN &&
                OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION &&
                OemUtils.getCompanyType() != CompanyType.SYLAREX_OEM_VERSION) {
            setContentView(R.layout.aty_splash);
            LinearLayout splashLay = findViewById(R.id.id_aty_splash_head);
            // skipMemoryCache keeps the background out of Glide's memory cache, so it is not held
            // after the splash ends.
            Glide.with(this).load(R.drawable.default_splash_background).skipMemoryCache(true).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    splashLay.setBackground(drawable);
                }
            });
        }
        GatherUtil.setupScreenSize(this);
        GatherUtil.updateLanguageType();

        // 设备支持FCM时启用
        if (OemUtils.isGooglePlayAvailable(this)) {
            Log.e("DEBUG", "支持FCM");
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }

        FileUtils.init(this);
        //正常引导流程
        loadData();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 expects a "country" JSON extra. optInt and optString give 0 and "" when a
        // key is missing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject object = new JSONObject(Objects.requireNonNull(data.getStringExtra("country")));
                    SharePrefUtil.putInt(this, "COUNTRY_CODE", object.optInt("code"));
                    SharePrefUtil.putString(this, "COUNTRY_NAME", object.optString("name"));
                    // The locale is lowercased first. For example, "TW" becomes "tw" and maps to
                    // Traditional Chinese, while any other value, including "", maps to English.
                    switch (object.optString("locale").toLowerCase()) {
                        case "cn": {
                            GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
                            break;
                        }
                        case "hk":
                        case "tw": {
                            GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
                            break;
                        }
                        default: {
                            GlobalData.languageType = LanguageType.ENGLISH;
                            break;
                        }
                    }
                    // For the GRATIA company type, English is sent whatever the locale; otherwise
                    // the language just chosen is sent.
                    if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                        //设置默认语言为英文
                        GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                    } else {
                        GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(GlobalData.languageType, "", ""));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs for every request and result code, so any result returned here leaves for the
        // first-use guide.
        this.startActivity(new Intent(this, FirstUseGuideAty.class));
        this.overridePendingTransition(R.anim.welcome_fade_out, R.anim.welcome_hold);
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is relaunched from the launcher while its task already has activities, this
        // instance finishes at once. The existing task is shown instead of a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be dismissed before routing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Log.e("DEBUG", "onMessage intent:" + intent);
    }
}
