package com.sylarex.newthinker.been;

import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

/**
 * Play request from the audio book page: the tracks and the position of the chosen one.
 */
public class LrtsEntityInfo {
    private int index;
    private List<EglSong> list;

    public int getIndex() {
        return index;
    }

    public List<EglSong> getList() {
        return list;
    }
}
