/*
 * Sets up process-wide services at app start and tracks whether any activity is on screen.
 * onCreate stores the singleton and starts the video SDK for two company types. It then starts the
 * JdPlay managers and the crash handler, registers ForegroundTracker, and starts Umeng push only
 * when no FCM token is stored. ForegroundTracker counts started activities and pauses or resumes
 * the native network layer when that count crosses zero. getResources forces the default
 * configuration whenever the font scale is not 1, so the system text-size setting does not enlarge
 * the app's text.
 */
package com.sylarex.newthinker.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.CompanyType;
import com.judian.support.jdplay.sdk.JdPlayManager;
import com.judian.support.jdplay.sdk.manager.DeviceUpdateManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class CrashApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static CrashApplication instance;
    /**
     * Number of activities between onStart and onStop. Only ForegroundTracker changes it, and it
     * does so from lifecycle callbacks on the main thread.
     */
    public static int startedActivityCount = 0;

    public static CrashApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Runs for each incoming push before its notification is built. A logout event becomes a local
     * needLoginAgain broadcast, and the notification is still built and returned either way.
     */
    UmengMessageHandler messageHandler = new UmengMessageHandler(){
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            if (msg.extra != null && msg.extra.containsKey("event")) {
                String event = msg.extra.get("event");
                if(event!=null&&event.equals("logout")){
                    Intent intent=new Intent("needLoginAgain");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
            // For the warning sound the SDK's own sound is switched off and the bundled raw
            // resource is played as a Ringtone instead, so it is not heard twice.
            if (msg.sound.equals("gl_warning_sound")) {
                Log.e("CrashApplication", "getNotification: gl_warning_sound" );
                msg.play_sound = false;
                Uri soundUri=Uri.parse("android.resource://" + getPackageName() +"/"+R.raw.gl_warning_sound);
                RingtoneManager.getRingtone(getApplicationContext(), soundUri).play();
            }
            return super.getNotification(context, msg);
        }
    };

    /**
     * Called only from onCreate, and only when no FCM token exists. A successful registration
     * stores the device token in shared preferences under devToken; a failure is only logged.
     */
    void initPush(){
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","normal",UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setResourcePackageName("com.sylarex.newthinker");

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e("DEBUG","注册友盟Token成功 deviceToken:" + deviceToken);
                SharePrefUtil.putString(CrashApplication.this, "devToken", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e("DEBUG","注册友盟Token失败 s:" + code + " s1:" + message);
            }
        });

        HuaWeiRegister.register(this);
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        VivoRegister.register(this);
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        mPushAgent.setMessageHandler(messageHandler);
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config;
        // Example: with a system font scale of 1.3, a fresh default Configuration is applied and
        // fontScale goes back to 1. At a scale of 1 nothing is touched. The same Resources object
        // is returned in both cases.
        if (res.getConfiguration().fontScale != 1) {
            config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//非默认值
            // Calling getResources reapplies the font-scale reset for the new configuration before
            // the superclass handles it.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("CrashApplication", " CrashApplication on create!!!!!!!!!!!!!!!!!!!");
        instance = this;
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType()==CompanyType.SYLAREX_STORE_VERSION) {
            OemUtils.initVideoSdk(this);
        }
        JdPlayImageUtils.getInstance().init(this);
        JdPlayManager.getInstance().initialize(this);
        DeviceUpdateManager.getInstance().init(this);
        CrashHandler.getInstance().install(getApplicationContext());//异常处理
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        if (OemUtils.getFcmToken(this).isEmpty()) {
            Log.e("DEBUG","启动友盟推送");
            initPush();
        }else {
            Log.e("DEBUG","不启动友盟推送");
        }
    }



    /**
     * Example: A starts (count 1, network resumed), B starts (2), A stops (1), B stops (0, network
     * stopped and mDialogActivity set to true). A new activity starts before the old one stops, so
     * moving between activities never reaches 0.
     */
    protected static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (++startedActivityCount == 1) {
                GlobalData.mDialogActivity = false;
                // soLib may not be set yet when the first activity starts, so the network call is
                // skipped then.
                if(GlobalData.soLib != null){
                    GlobalData.soLib.api.networkContinue();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivityCount == 0) {
                GlobalData.mDialogActivity = true;
                if(GlobalData.soLib != null){
                    GlobalData.soLib.api.networkStop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
