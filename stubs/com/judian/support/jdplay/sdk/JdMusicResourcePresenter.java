// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): no music service can be reached here, so the catalogue holds only the Local category, whose songs are the phone's own music from the media store; a chosen song goes to the speaker's playlist.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.api.data.resource.SongListType;
import com.judian.support.jdplay.sdk.manager.PhoneLocalMusicManager;

import java.util.ArrayList;
import java.util.List;

public class JdMusicResourcePresenter {
    private final Context context;
    private final JdMusicResourceContract.View view;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** The catalogue's top level for a null category, else the category's entries. */
    public void getMusicResource(BCategory category) {
        final List<Object> entries = new ArrayList<>();
        if (category == null) {
            entries.add(new BCategory(SongListType.Local.name(), SongListType.Local.getId()));
        } else if (category.getSongListType() == SongListType.Local.getId()) {
            PhoneLocalMusicManager.getInstance().queryLocalMusic(context, 0, Integer.MAX_VALUE,
                    new PhoneLocalMusicManager.ScannerCallBack() {
                        @Override
                        public void onSuccess(List<EglSong> songList) {
                            entries.addAll(songList);
                        }
                    });
        }
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.setMusicResource(entries, false, true);
            }
        });
    }

    public void play(List<EglSong> songs, int index) {
        JdPlayControlPresenter.getInstance(context).play(songs, index);
    }
}
