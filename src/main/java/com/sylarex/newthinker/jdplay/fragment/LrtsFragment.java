/*
 * Loads the page from getInitialUrl in the shared web-view music screen and registers a JavaScript
 * bridge named H5VideoJs for it. Through that bridge the page can set the toolbar title, write to
 * logcat, and hand over an entry. The entry is turned into a song list and played through the
 * presenter.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarex.newthinker.been.LrtsEntityInfo;
import com.sylarex.newthinker.utils.MusicCastUtils;
import com.sylarex.newthinker.R;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class LrtsFragment extends JdPlayBaseWebViewMusicFragment {

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new LrtsJsInterface(), "H5VideoJs");
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.lrts);
    }

    @Override
    public String getInitialUrl() {
        return "https://m.lrts.me/?referer=yiguo";
    }

    public class LrtsJsInterface {
        /**
         * JavaScript bridge methods are called off the UI thread, so the toolbar update is posted
         * with runOnUiThread. An empty title is ignored.
         */
        @JavascriptInterface
        public void getTitle(final String title) {
            Log.v("LrtsFragment", "getTitle .......... " + title);
            if (!TextUtils.isEmpty(title)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setMainTitle(title);
                    }
                });
            }
        }

        // 打开视频
        @JavascriptInterface
        public void openVideo(String msg) {
            Log.v("LrtsFragment", "openVideo url：" + msg);
            // The page's message is parsed into an entry, expanded into songs, and played starting
            // at the entry's own index.
            LrtsEntityInfo musicInfo = MusicCastUtils.parseLrtsEntity(msg);
            List<EglSong> MiguSong = MusicCastUtils.toSongList(musicInfo);
            presenter.play(MiguSong, musicInfo.getIndex());
        }

        // 打印web端log
        @JavascriptInterface
        public void log(String msg) {
            Log.v("LrtsFragment", "webjs log .......... " + msg);
        }

    }

}
