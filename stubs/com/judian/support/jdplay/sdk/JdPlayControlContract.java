// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): what the playback screens show, and the results of playlist requests.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public interface JdPlayControlContract {
    interface View {
        void setAlbumPic(String url);

        void setDuration(int duration);

        void setPlayMode(String playMode);

        void setPlayOrPause(boolean isPlaying);

        void setPlaylist(List<JdSong> list);

        void setPlaylistPosition(int position);

        void setPosition(int position);

        void setSeekProgress(int progress);

        void setSingerName(String name);

        void setSongName(String name);

        void setVolume(int volume);
    }

    interface JdCallBack {
        void onSuccess();

        void onFail(String msg);
    }

    interface JdSearchCallBack {
        void onSuccess(List<EglSong> list);

        void onFail(String msg);
    }
}
