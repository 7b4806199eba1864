/*
 * Shows a web page in a WebView with JavaScript, zoom and file access enabled. It loads the URL
 * from the WEB_URL extra, or a built-in feedback address when that extra is absent, and uses the
 * optional TITLE extra as the toolbar title. A WebViewClient keeps http and https navigation
 * inside the view, blocks other schemes, and hides the progress bar when a page becomes visible.
 * The back key first leaves a custom full-screen view if one is set, then walks back through page
 * history, and finishes the activity when no history is left.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class UserFeedbackActivity extends BaseActivity {

    private WebView webView;
    private View customView;
    /**
     * Paired with customView: hideCustomView clears customView and then tells this callback that
     * the custom view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ProgressBar progressBar;
    private FrameLayout fullscreenContainer;

    private String url;
    static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private CommonToolbar toolbar;

    /**
     * Does nothing unless customView is set. It clears the full-screen flag, detaches
     * fullscreenContainer from the decor view and drops both references. It then notifies the
     * callback, shows the WebView again and locks the screen to portrait.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreen(true);
        FrameLayout decorCustomerViewTemp = (FrameLayout) getWindow().getDecorView();
        decorCustomerViewTemp.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * setFlags(bits, mask) changes only the FLAG_FULLSCREEN bit: enabled true passes 0 and clears
     * the flag, while enabled false passes the flag and sets it. For example, setFullscreen(true)
     * runs setFlags(0, FLAG_FULLSCREEN).
     */
    private void setFullscreen(boolean enabled) {
        int fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        int bits = fullscreenFlag;
        if (enabled) {
            bits = 0;
        }
        window.setFlags(bits, fullscreenFlag);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.mytoolbar);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.pb_bar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        Intent intent = getIntent();
        // Null when the extra is missing, in which case the default address below is used.
        url = intent.getStringExtra("WEB_URL");

        if (intent.hasExtra("TITLE")) {  //判断是否包含TITLE这个值，有则设置
            toolbar.setMainTitle(intent.getStringExtra("TITLE"));
        }
        if (url == null) {
            url = "https://www.vendor.example/found/feedbak";
        }

        webView.setWebChromeClient(new WebChromeClient() {
        });

        // Override拦截跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("UserFeedbackActivity", " url::::::::::::::::::" + url);
                // 如果有需要进行拦截的连接 return true 拦截 否则 false 不拦截
                return !(url.startsWith("http:") || url.startsWith("https:")) ? true : false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("UserFeedbackActivity", " Errordescription::::::::::::::::::" + description);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // load结束后  隐藏进度条
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sensor orientation lets the page rotate; hideCustomView later pins it to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_user_feedback);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 返回键退出全屏播放
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else {//是否已是网页首页（是，则关闭页面；不是，则返回网页上一层）
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                // Returning true consumes the back key, so the default back handling does not also
                // run; other keys fall through to super.
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
