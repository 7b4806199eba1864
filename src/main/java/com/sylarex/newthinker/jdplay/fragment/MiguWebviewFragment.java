/*
 * Loads the store page from getInitialUrl in the shared web-view music screen, with the progress
 * display turned off, and registers a JavaScript bridge named MusicApp. The page drives playback
 * through setPlayingSong, which parses a song list and picks a start index before passing both to
 * the presenter. The page can also set the toolbar title and write to logcat.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarex.newthinker.utils.FastDoubleClickUtils;
import com.sylarex.newthinker.utils.MusicCastUtils;
import com.sylarex.newthinker.R;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class MiguWebviewFragment extends JdPlayBaseWebViewMusicFragment {

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new MiguJsInterface(), "MusicApp");
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.migu);
    }

    @Override
    public String getInitialUrl() {
        return "https://m.12530.com/order/page/26021/gjyx/sy1/index.html";
    }

    @Override
    public boolean isProgressEnabled() {
        return false;
    }

    public class MiguJsInterface {
        /**
         * Bridge calls arrive off the UI thread, so the title is applied through runOnUiThread. An
         * empty title is ignored.
         */
        @JavascriptInterface
        public void getTitle(final String title) {
            Log.v("MiguWebviewFragment", "getTitle .......... " + title);
            if (!TextUtils.isEmpty(title)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setMainTitle(title);
                    }
                });
            }
        }

        // 播放网页传来的歌曲列表
        @JavascriptInterface
        public void setPlayingSong(String msg, String indexOrId) {
            // 防止点击过快
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            List<EglSong> MiguSong = MusicCastUtils.parseMiguSongs(msg);
            Log.i("MiguWebviewFragment", "play song size >>> " + MiguSong.size());

            int index = 0;
            // A value of up to four characters is read as a 1-based position, so "3" starts at
            // index 2, and text that does not parse leaves index at 0. Longer values, and null,
            // are compared against each songId. The last matching song wins, and no match also
            // starts at 0.
            if (indexOrId != null && indexOrId.length() <= 4) {
                try {
                    index = Integer.parseInt(indexOrId) - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                for (EglSong item : MiguSong) {
                    if (item.songId.equals(indexOrId)) {
                        index = MiguSong.indexOf(item);
                    }
                }
            }
            presenter.play(MiguSong, index);
        }

        // 打印web端log
        @JavascriptInterface
        public void log(String msg) {
            Log.v("MiguWebviewFragment", "webjs log .......... " + msg);
        }

    }

}
