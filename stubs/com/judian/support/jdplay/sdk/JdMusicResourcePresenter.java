// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): no music service can be reached here, so the catalogue is empty; songs chosen elsewhere still go to the speaker's playlist.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;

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
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.setMusicResource(new ArrayList<Object>(), false, true);
            }
        });
    }

    public void play(List<EglSong> songs, int index) {
        JdPlayControlPresenter.getInstance(context).play(songs, index);
    }
}
