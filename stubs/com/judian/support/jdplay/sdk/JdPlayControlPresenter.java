// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the selected speaker's playlist, play state, volume and play mode, kept in memory and shown on every screen that listens; nothing is heard.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class JdPlayControlPresenter {
    private static final String[] PLAY_MODES = {"REPEAT_ALL", "REPEAT_ONE", "SHUFFLE"};
    private static final String NO_MUSIC_SERVICE = "no music service here";
    private static JdPlayControlPresenter instance;
    private final List<JdPlayControlContract.View> views = new ArrayList<>();

    public static synchronized JdPlayControlPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new JdPlayControlPresenter();
        }
        return instance;
    }

    public void addJdPlayControlContractView(JdPlayControlContract.View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
        show();
    }

    public void removeJdPlayControlContractView(JdPlayControlContract.View view) {
        views.remove(view);
    }

    /** Listening views stay registered until each removes itself. */
    public void destroy() {
    }

    /** Shows the selected speaker's state on every listening view. */
    private void show() {
        final JdSpeakerState s = JdSpeakerState.current();
        if (s == null) {
            return;
        }
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                JdSong song = s.position < s.playlist.size() ? s.playlist.get(s.position) : null;
                for (JdPlayControlContract.View v : new ArrayList<>(views)) {
                    v.setPlaylist(new ArrayList<>(s.playlist));
                    v.setPlaylistPosition(s.position);
                    v.setSongName(song == null ? "" : song.song_name);
                    v.setSingerName(song == null ? "" : song.singers);
                    v.setAlbumPic(null);
                    v.setPlayOrPause(s.playing && song != null);
                    v.setVolume(s.volume);
                    v.setPlayMode(s.playMode);
                    v.setDuration(0);
                    v.setPosition(0);
                    v.setSeekProgress(s.seekProgress);
                }
            }
        });
    }

    private static void answer(final JdPlayControlContract.JdCallBack callBack, final JdSpeakerState s) {
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                if (s == null) {
                    callBack.onFail(JdSpeakerState.NO_SPEAKER);
                } else {
                    callBack.onSuccess();
                }
            }
        });
    }

    private static JdSong toJdSong(EglSong song) {
        return new JdSong(song.getName(), song.getSinger());
    }

    public void play(List<EglSong> songs, int index) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s == null) {
            return;
        }
        s.playlist.clear();
        for (EglSong song : songs) {
            s.playlist.add(toJdSong(song));
        }
        s.position = Math.max(0, Math.min(index, s.playlist.size() - 1));
        s.playing = true;
        s.seekProgress = 0;
        show();
    }

    public void addNextPlay(EglSong song, JdPlayControlContract.JdCallBack callBack) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null) {
            s.playlist.add(s.playlist.isEmpty() ? 0 : s.position + 1, toJdSong(song));
            show();
        }
        answer(callBack, s);
    }

    public void searchMusic(String keyword, final JdPlayControlContract.JdSearchCallBack callBack) {
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(NO_MUSIC_SERVICE);
            }
        });
    }

    public void getPlayList() {
        show();
    }

    public void getPlayList(JdPlayControlContract.JdCallBack callBack) {
        show();
        answer(callBack, JdSpeakerState.current());
    }

    public void clearPlayList(JdPlayControlContract.JdCallBack callBack) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null) {
            s.playlist.clear();
            s.position = 0;
            s.playing = false;
            show();
        }
        answer(callBack, s);
    }

    public void deletePlayListByPos(int pos, JdPlayControlContract.JdCallBack callBack) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null && pos >= 0 && pos < s.playlist.size()) {
            s.playlist.remove(pos);
            if (pos < s.position || s.position >= s.playlist.size()) {
                s.position = Math.max(0, s.position - 1);
            }
            show();
        }
        answer(callBack, s);
    }

    public void playPlaylistWithPos(int pos) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null && pos >= 0 && pos < s.playlist.size()) {
            s.position = pos;
            s.playing = true;
            s.seekProgress = 0;
            show();
        }
    }

    public void togglePlay() {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null) {
            s.playing = !s.playing;
            show();
        }
    }

    public void next() {
        step(1);
    }

    public void prev() {
        step(-1);
    }

    private void step(int by) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null && !s.playlist.isEmpty()) {
            s.position = (s.position + by + s.playlist.size()) % s.playlist.size();
            s.seekProgress = 0;
            show();
        }
    }

    public void seekTo(int progress) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null) {
            s.seekProgress = progress;
            show();
        }
    }

    public void setVolume(int volume) {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null) {
            s.volume = volume;
            show();
        }
    }

    public void changePlayMode() {
        JdSpeakerState s = JdSpeakerState.current();
        if (s != null) {
            for (int i = 0; i < PLAY_MODES.length; i++) {
                if (PLAY_MODES[i].equals(s.playMode)) {
                    s.playMode = PLAY_MODES[(i + 1) % PLAY_MODES.length];
                    break;
                }
            }
            show();
        }
    }

    /** The input mode of the selected speaker, or null when none is selected. */
    public String getCurrentDeviceMode() {
        JdSpeakerState s = JdSpeakerState.current();
        return s == null ? null : s.mode;
    }
}
