/*
 * Shows the about screen: the app version, whether a newer version code has been stored, the
 * stored update log, and links to the website, user agreement, privacy policy and update history.
 * initView reads preferences, the locale and the company type once to decide what is visible, and
 * wires the clickable views to onClick, which dispatches by view id. A hidden multi-tap on one
 * view toggles run-log output and saves that choice. The update dialog is the only object held
 * across calls, and onDestroy dismisses it.
 */
package com.sylarex.newthinker.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.dialog.ConfirmDialog;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.PrivacyPolicyActivity;
import com.sylarex.newthinker.loginandregister.UserProtocolAmy;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;
import com.sylarex.newthinker.R;

import java.util.Locale;

public class AboutUsActivity extends BaseActivity {


    private Button checkUpdateButton;

    private TextView versionText, updateStatusText, updateLogText, websiteText, chinaOnlyLink, logTitleText;
    private ScrollView logScrollView;
    private CommonToolbar toolbar;

    private ConfirmDialog updateDialog;

    //连点相关
    private int clickThreshold = 6;//设定要连续点击的次数
    /**
     * Holds the times of the last clickThreshold taps in uptime milliseconds, oldest at index 0.
     * All slots start at zero, so once uptime passes duration, a fresh array cannot pass the check
     * until clickThreshold real taps have been recorded.
     */
    private long[] clickTime = new long[clickThreshold];
    /**
     * Window in milliseconds that all clickThreshold taps must fall within.
     */
    private long duration = 2000;

    /**
     * 判断设置语言环境
     */
    private boolean isChineseLocale() {
        // Only the language-country pair counts: "zh-CN", "zh-HK" and "zh-TW" return true. A bare
        // "zh" locale becomes "zh-" and returns false, as does any other language.
        Locale relLocal;
        // From API 24 the top entry of the system LocaleList is used; older releases only offer
        // the single default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            //当前系统语言大于等于7.0
            relLocal = LocaleList.getDefault().get(0);
        } else {
            relLocal = Locale.getDefault();
        }
        String defLocal = relLocal.getLanguage() + "-" + relLocal.getCountry();
        boolean isChineseLocal = false;
        if (TextUtils.equals(defLocal, "zh-CN") || TextUtils.equals(defLocal, "zh-HK") || TextUtils.equals(defLocal, "zh-TW")){
            isChineseLocal = true;
        }else {
            isChineseLocal = false;
        }
        return isChineseLocal;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initView() {
        websiteText = (TextView) findViewById(R.id.websiteText);
        checkUpdateButton = (Button) findViewById(R.id.check_update);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        checkUpdateButton.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.app_ver);
        updateStatusText = (TextView) findViewById(R.id.version_update);
        updateLogText = (TextView) findViewById(R.id.version_updata_log);
        logTitleText = (TextView) findViewById(R.id.updata_log_title);
        logScrollView = (ScrollView) findViewById(R.id.updata_log_sl);
        chinaOnlyLink = (TextView) findViewById(R.id.china_only_tx_btn);

        String appVerName = APKUtils.getVersionName(this);
        versionText.setText(getResources().getString(R.string.text_about_ver, appVerName));

        try {
            // NewestVersion is a version code stored elsewhere, and its default 0 makes the screen
            // report the app as latest. If the package lookup throws, the status text keeps its
            // layout value.
            int newestVersion = SharePrefUtil.getInt(context, "NewestVersion", 0);
            Log.e("Ver", "versionCode =  " + newestVersion + " ; context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode =" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            // Only a strictly greater stored code means an update; an equal code reports latest.
            if (newestVersion > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                updateStatusText.setText(R.string.text_version_update);
            } else {
                updateStatusText.setText(R.string.text_version_latest);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String log = SharePrefUtil.getString(context, "VersionUpdateLog", "");
        // An empty log hides the title and the scroll area, but the empty text is still set on the
        // log view below.
        if (TextUtils.isEmpty(log)) {
            logTitleText.setVisibility(View.GONE);
            logScrollView.setVisibility(View.GONE);
        }
        updateLogText.setText(log);
        // The update button and status are shown only when OemUtils.isNoPlayStore is true.
        if (!OemUtils.isNoPlayStore(this)) {
            checkUpdateButton.setVisibility(View.GONE);
            updateStatusText.setVisibility(View.GONE);
        }
        //判断设置语言环境
        if (isChineseLocale()) {
            chinaOnlyLink.setVisibility(View.VISIBLE);
        } else {
            chinaOnlyLink.setVisibility(View.GONE);
        }
        websiteText.setOnClickListener(this);
        // The history link in the toolbar is shown only for the two SYLAREX types, while the
        // click listener below is attached for every type.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            toolbar.setRightTextVisible(true);
        } else {
            toolbar.setRightTextVisible(false);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(AboutUsActivity.this, AppUpdateHistoryActivity.class);
                context.startActivity(intent);
            }
        });
        if (!OemUtils.isNoPlayStore(this)) {
            checkUpdateButton.setVisibility(View.GONE);

        }
        // Taps on the view with this literal id feed the multi-tap counter handled in onClick.
        findViewById(2131296446).setOnClickListener(this);
        findViewById(R.id.sylarex_user_protect).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        // SYLAREX always shows the user agreement and privacy links, the store version never
        // does, and every other company type follows SystemUtils.isChineseSystem().
        switch (OemUtils.getCompanyType()) {
            case SYLAREX:
                findViewById(R.id.sylarex_user_protect).setVisibility(View.VISIBLE);
                findViewById(R.id.privacy_policy).setVisibility(View.VISIBLE);
                break;

            case SYLAREX_STORE_VERSION:
                findViewById(R.id.sylarex_user_protect).setVisibility(View.GONE);
                findViewById(R.id.privacy_policy).setVisibility(View.GONE);
                break;
            default:
                if (SystemUtils.isChineseSystem()) {
                    findViewById(R.id.sylarex_user_protect).setVisibility(View.VISIBLE);
                    findViewById(R.id.privacy_policy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.sylarex_user_protect).setVisibility(View.GONE);
                    findViewById(R.id.privacy_policy).setVisibility(View.GONE);
                }
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update:
                // Any earlier dialog is dismissed before the new one replaces it, so only the
                // newest dialog is held and the old one is not left showing.
                if (updateDialog != null) {
                    updateDialog.dismissDialog(true);
                }
                updateDialog = new ConfirmDialog(context, true, true, false);
                updateDialog.showDialog();
                break;
            case 2131296446:

                Log.e("duocidianji", "onClick: ");

                System.arraycopy(clickTime, 1, clickTime, 0, clickTime.length - 1);

                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最小一个时间的时间间隔
                //小于duration，即连续点击
                clickTime[clickTime.length - 1] = SystemClock.uptimeMillis();

                // Example with the defaults: taps at 10000, 10300, 10600, 10900, 11200 and 11500
                // leave clickTime[0] at 10000, which is at least 11500 - 2000 = 9500, so the
                // setting toggles. If the first tap had been at 9400, the check fails and tapping
                // must go on.
                if (clickTime[0] >= (SystemClock.uptimeMillis() - duration)) {
                    //真正程序逻辑所在
                    if (SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false)) {
                        SharePrefUtil.putBoolean(context, "AUTO_SAVE_LOG", false);
                        GlobalData.soLib.api.setRunLogOutput(false);
                        ToastUtils.show(context, R.string.text_auto_stop_log);
                    } else {
                        SharePrefUtil.putBoolean(context, "AUTO_SAVE_LOG", true);
                        GlobalData.soLib.api.setRunLogOutput(true);
                        ToastUtils.show(context, R.string.text_auto_start_log);
                    }
                    // Clearing the history means another full set of clickThreshold taps is needed
                    // before the next toggle.
                    clickTime = new long[clickThreshold];
                }
                break;
            case R.id.websiteText:
                // The scheme is prefixed to the displayed text, so that text must hold a bare host
                // and path.
                String url = "http://" + websiteText.getText().toString().trim();
                Log.e("AboutUsActivity", " url:::" + url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
                break;
            case R.id.sylarex_user_protect:
                Intent userIntent = new Intent(this, UserProtocolAmy.class);
                startActivity(userIntent);
                break;
            case R.id.privacy_policy:
                // SYLAREX without a local policy opens the hosted page in a browser; every other
                // case uses the in-app policy screen.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX && !SystemUtils.isChineseSystem()) {
                    Intent intentWeb = new Intent();
                    intentWeb.setData(Uri.parse("https://www.vendor.example/privacy/privacy.html"));
                    intentWeb.setAction(Intent.ACTION_VIEW);
                    startActivity(intentWeb);
                } else {
                    Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
                    startActivity(privacyIntent);
                    break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any update dialog still open when the screen is destroyed.
        if (updateDialog != null) {
            updateDialog.dismissDialog(true);
        }
    }
}
