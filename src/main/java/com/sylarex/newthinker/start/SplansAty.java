/*
 * Shows the launch splash, prepares screen, language, push and file helpers, then races two
 * background server-address lookups against a two-second timer. The first of these three events
 * calls goNext: a usable address, both lookups having answered, or the timer running out. goNext
 * detaches the lookups and, after 400 ms, routes to the country picker, lock screen, main screen
 * or login page. The picker's result returns through onActivityResult, which stores country and
 * language and opens the first-use guide. The four boolean fields are shared by the callback and
 * goNext to keep a late answer from navigating a second time.
 */
package com.sylarex.newthinker.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.countrypicker.PickCountryActivity;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.listener.ServerInfoListener;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.FileUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ConfigLoadTask;
import com.sylarex.newthinker.utils.ServerFetchTask;
import com.gl.CompanyType;
import com.gl.LanguageType;
import com.gl.UserSettingInfo;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SplansAty extends AppCompatActivity {

    //两个任务是否已经回调
    private boolean primaryResponded;
    private boolean backupResponded;
    //当次启动过程是否已经确定过服务器地址
    private boolean serverResolved;
    //是否已经跳转走了，防止多次
    private boolean navigating;
    /**
     * Both tasks are kept so goNext can detach their shared callback once navigation starts.
     */
    private ServerFetchTask serverInfoTask;
    private ConfigLoadTask pingTask;

    public void initView() {
        // The background image is loaded only for company types other than these three; for those
        // three no layout is set here.
        if (OemUtils.getCompanyType() != CompanyType.XUN_GUAN && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION && OemUtils.getCompanyType() != CompanyType.SYLAREX_OEM_VERSION) {
            setContentView(R.layout.activity_splans);
            final LinearLayout container = (LinearLayout) findViewById(R.id.splash_container);
            // The image skips Glide's memory cache and is applied to the container only once it is
            // ready.
            Glide.with(this)
                    .load(R.drawable.bg_start)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    container.setBackground(drawable);
                }
            });
        }
        GatherUtil.setupScreenSize(this);
        GatherUtil.updateLanguageType();
        // Push setup goes through Firebase when Google Play is available, otherwise through the
        // application's own push init.
        if (OemUtils.isGooglePlayAvailable(this)) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        } else {
            ((CrashApplication) getApplication()).initPush();
        }
        FileUtils.init(this);
        // Loading starts last, after the file helper has been initialised.
        startLoading();
    }

    private void startLoading() {
        ServerInfoCallback callback = new ServerInfoCallback();
        // One callback instance serves both tasks, so its flags combine both answers.
        serverInfoTask = new ServerFetchTask(getApplicationContext(), callback);
        pingTask = new ConfigLoadTask(getApplicationContext(), callback);
        pingTask.execute(" ");
        serverInfoTask.execute("");
        // 最长等待 2 秒后跳转
        splashTimer.start();
    }

    /** 选择国家后保存国家与语言设置，然后进入引导页 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the picker launch in goNext; any other code or a cancelled pick
        // skips saving but still falls through to the guide.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Missing fields give code 0 and name "" through optInt and optString.
                    JSONObject jsonObject = new JSONObject(Objects.requireNonNull(data.getStringExtra("country")));
                    SharePrefUtil.putInt(this,"COUNTRY_CODE", jsonObject.optInt("code"));
                    SharePrefUtil.putString(this,"COUNTRY_NAME", jsonObject.optString("name"));
                    // The locale is lowercased first, so "TW" becomes "tw" and maps to traditional
                    // Chinese; a missing or unknown locale falls to English.
                    switch (jsonObject.optString("locale").toLowerCase()) {
                        case "cn":
                            GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
                            break;
                        case "hk":
                        case "tw":
                            GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
                            break;
                        default:
                            GlobalData.languageType = LanguageType.ENGLISH;
                            break;
                    }
                    // GRATIA always reports English to the server, while GlobalData.languageType
                    // keeps the mapped value; soLib was assigned in goNext before the picker
                    // opened.
                    if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                        GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                    } else {
                        GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(GlobalData.languageType, "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Reached for every result code, so the guide opens even when no country was chosen.
        Intent firstUse = new Intent(this, FirstUseGuideAty.class);
        startActivity(firstUse);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter_1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher icon starts this activity on top of an existing task, it closes at
        // once instead of showing a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 启动页最长停留时间，单位 ms */
    private static final long MAX_SPLASH_DURATION = 2000L;

    /**
     * 启动页倒计时：服务器地址没有提前确定时，到时间后直接跳转。
     */
    private CountDownTimer splashTimer = new CountDownTimer(MAX_SPLASH_DURATION, 1000) {

        // The 1000 ms tick interval has no effect because onTick is empty; only onFinish matters.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        // Runs 2000 ms after startLoading unless goNext cancelled the timer first.
        @Override
        public void onFinish() {
            goNext();
        }
    };

    /** 结束启动页，继续下一个页面 */
    private void goNext() {
        // Cancelling matters when a server callback triggers navigation, so the timer cannot call
        // goNext again later.
        splashTimer.cancel();
        // soLib is assigned before routing; the routing below and onActivityResult both read its
        // userHandle.
        GlobalData.soLib = HandleManager.getInstance(this);
        //解除异步任务的回调
        if (serverInfoTask != null) {
            // Detaching both listeners keeps a lookup that finishes after the timer from reaching
            // the callback.
            serverInfoTask.setListener(null);
        }
        if (pingTask != null) {
            pingTask.setListener(null);
        }
        //标记已经跳转，防止异步回调再走一次
        navigating = true;
        // Routing runs 400 ms after navigation is decided.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent jumpIntent = new Intent();
                //首次使用先选择国家
                if (SharePrefUtil.getBoolean(SplansAty.this, "isfisttimeuse", true)) {
                    // The flag defaults to true, so a missing value counts as first use; this
                    // activity stays open so the picker's result comes back to onActivityResult.
                    jumpIntent.setClass(SplansAty.this, PickCountryActivity.class);
                    startActivityForResult(jumpIntent, 1);
                } else {
                    // With the lock flag set, the lock screen comes before any login check.
                    if (SharePrefUtil.getBoolean(SplansAty.this, "isopen", false)) {
                        jumpIntent.setClass(SplansAty.this, SafeLockActivity.class);
                        startActivity(jumpIntent);
                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter_1);
                        finish();
                    } else {
                        if (GlobalData.soLib.userHandle.hasLogin()) {
                            // The login state is recorded in preferences before the main screen
                            // opens.
                            SharePrefUtil.putBoolean(SplansAty.this, "HAS_LOGIN", true);
                            // As in onActivityResult, GRATIA sends an English setting to the
                            // server.
                            if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                                GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                            }
                            // 调起widget服务
                            startWidgetServices();
                            // The current username is kept in GlobalData before the main screen
                            // opens.
                            GlobalData.lastUserName = GlobalData.soLib.userHandle.getCurUsername();
                            jumpIntent.setClass(SplansAty.this, MainActivity.class);
                            startActivity(jumpIntent);
                            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter_1);
                            finish();
                        } else {

                            // The extra tells the login page it was opened from the splash.
                            jumpIntent.putExtra("fromStart", true);
                            jumpIntent.setClass(SplansAty.this, SylaRexLoginActivity.class);
                            startActivity(jumpIntent);
                            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter_1);
                            finish();
                        }
                    }
                }
            }
        }, 400);

    }

    class ServerInfoCallback implements ServerInfoListener {

        @Override
        public void onServerInfo(String result, int type) {
            // Locking the callback instance serialises the two tasks' answers, so the flag checks
            // and writes are not interleaved.
            synchronized (this) {
                //已经拿到服务器地址并写入过，忽略后续结果
                if (serverResolved) {
                    return;
                }
                // Type 0 counts as the primary task and any other value as the backup.
                if(type == 0) {
                    primaryResponded = true;
                } else {
                    backupResponded = true;
                }
                //失败时要等两个任务都回调后才继续
                if (result.equals("fail")) {
                    //两个都失败时也不阻塞跳转，保存的地址保持原样
                    if (!(primaryResponded && backupResponded)) {
                        // Example: primary returns "fail" first, only primaryResponded is true, so
                        // it waits; the backup's later answer decides.
                        return;
                    }
                }
                try {
                    // When both fail, the second "fail" passes the check above, is not JSON and
                    // throws here, and the catch lets it through to navigation.
                    JSONObject object = new JSONObject(result);
                    // All three values are read before anything is saved, so a result missing any
                    // key changes no stored address.
                    String host = object.getString("host");
                    int udpPort = object.getInt("port");
                    int tcpPort = object.getInt("tcp_port");
                    SharePrefUtil.putString(SplansAty.this, "ServerIP", host);
                    SharePrefUtil.putInt(SplansAty.this, "ServerPortUDP", udpPort);
                    SharePrefUtil.putInt(SplansAty.this, "ServerPortTCP", tcpPort);
                    //地址完整才算成功并记下
                    serverResolved = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    //无法使用的结果按失败处理，等另一个任务
                    if (!(primaryResponded && backupResponded)) {
                        return;
                    }
                }
                //还没跳转则立即跳转，不再等倒计时
                if (!navigating) {
                    // A success here navigates at once; if the timer already fired, navigating is
                    // true and nothing more happens.
                    goNext();
                }
            }
        }
    }

    /** 调起对应的widget service（根据 widget 是否可用） */
    private void startWidgetServices() {
        // Each widget flag defaults to false, so a service starts only when its widget was marked
        // available.
        boolean scurityAvirable = SharePrefUtil.getBoolean(this, "WIDGET_SCURITY_AVIRABLE", false);
        boolean deviceAvirable = SharePrefUtil.getBoolean(this, "WIDGET_DEVICE_AVIRABLE", false);
        boolean sceneAvirable = SharePrefUtil.getBoolean(this, "WIDGET_SCENE_AVIRABLE", false);

        if (scurityAvirable) {
            Intent securityService = new Intent(this, SecurityService.class);
            startService(securityService);
        }
        if (deviceAvirable) {
            Intent deviceCtrlService = new Intent(this, DeviceCtrlService.class);
            startService(deviceCtrlService);
        }
        if (sceneAvirable) {
            Intent sceneCtrlService = new Intent(this, SceneCtrlService.class);
            startService(sceneCtrlService);
        }
    }
}
