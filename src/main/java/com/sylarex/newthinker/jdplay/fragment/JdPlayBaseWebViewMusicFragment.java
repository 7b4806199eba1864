/*
 * Hosts a web music page in a WebView under a toolbar, and subclasses supply the toolbar title,
 * the start URL and extra WebView settings through the three abstract methods. onCreateView
 * applies common settings, lets the subclass adjust them, loads the start URL and wires back
 * navigation. The toolbar's left button steps back through page history, and once there is none it
 * leaves the fragment. Each page start raises the shared progress dialog and each page finish
 * clears it. The chrome client updates the toolbar title and shows the progress view only away
 * from the start page.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

public abstract class JdPlayBaseWebViewMusicFragment extends JdPlayBaseOnlineFragment {
    private final String tag = getClass().getSimpleName();

    private View rootView;
    private View progressView;
    private WebView webView;

    /**
     * Both values are replaced by getInitialUrl in onCreateView before anything loads. firstUrl is
     * the page on which the progress view stays hidden.
     */
    private String firstUrl = "http://www.music-portal.example/";
    private String currentUrl = "http://www.music-portal.example/";

    protected CommonToolbar toolbar;
    private boolean progressEnabled = true;

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.v(tag, "onProgressChanged()....progress = " + newProgress + " and view url = " + view.getUrl() +
                    " first url " + firstUrl
            );
            // isProgressEnabled is public and non-final, so a subclass can override it to stop the
            // progress view from toggling.
            if (!isProgressEnabled()) {
                return;
            }

            // Visibility is decided only when a load completes. A page whose URL differs from
            // firstUrl shows the progress view, which goes back when tapped; returning to firstUrl
            // hides it again.
            if (newProgress == 100) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!firstUrl.equals(view.getUrl())) {
                            progressView.setVisibility(View.VISIBLE);
                        } else {
                            progressView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toolbar.setMainTitle(title);
                }
            });

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.v(tag, "onShowCustomView()....");
            super.onShowCustomView(view, callback);
            // The custom view is reported as hidden straight away, so content asking to show one,
            // such as full-screen video, stays inside the page.
            callback.onCustomViewHidden();
        }
    };

    public abstract void configureWebView(WebView webView);

    public abstract String getToolbarTitle();

    public abstract String getInitialUrl();

    /**
     * Also resets currentUrl, so the first load starts at the start page.
     */
    private void setFirstUrl(String firstUrl) {
        Log.d(tag, "setFirstUrl " + firstUrl);
        this.firstUrl = firstUrl;
        this.currentUrl = firstUrl;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded, but the call still creates the presenter in
        // JdPlayBaseOnlineFragment.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.jd_play_fragment_web_music, null);
        toolbar = (CommonToolbar) rootView.findViewById(R.id.title);
        progressView = rootView.findViewById(R.id.progress);
        webView = (WebView) rootView.findViewById(R.id.webview);


        toolbar.setMainTitle(getToolbarTitle());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The subclass hook runs after the common settings, so it can change them. It runs before
        // the layout algorithm is set, so the algorithm always ends up as SINGLE_COLUMN.
        configureWebView(webView);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(chromeClient);
        setFirstUrl(getInitialUrl());
        webView.loadUrl(currentUrl);

        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    popBackOrFinish();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the WebView is destroyed before the fragment's own teardown
        // runs.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // If a new page starts while the dialog is already up, no second dialog appears,
            // because showProgressDialog skips when one exists. onPageFinished hides it.
            showProgressDialog(getString(2131757897), getString(com.sylarex.newthinker.R.string.loading));
        }
    }
}
