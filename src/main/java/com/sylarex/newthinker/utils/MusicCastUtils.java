/*
 * Gson parses the page JSON into an LrtsEntityInfo or into a list of EglSong. toSongList copies
 * the entity's songs into a new list.
 */
package com.sylarex.newthinker.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.sylarex.newthinker.been.LrtsEntityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the JSON that the music web pages hand to the app into songs for the speaker.
 */
public class MusicCastUtils {

    public static LrtsEntityInfo parseLrtsEntity(String json) {
        return new Gson().fromJson(json, LrtsEntityInfo.class);
    }

    /**
     * Returns a new, possibly empty list when the entity or its song list is null, so callers
     * never get null.
     */
    public static List<EglSong> toSongList(LrtsEntityInfo info) {
        List<EglSong> songs = new ArrayList<>();
        if (info != null && info.getList() != null) {
            songs.addAll(info.getList());
        }
        return songs;
    }

    public static List<EglSong> parseMiguSongs(String json) {
        List<EglSong> songs = new Gson().fromJson(json, new TypeToken<List<EglSong>>() {
        }.getType());
        // Gson returns null for empty input, which is replaced by an empty list. Malformed JSON
        // still throws.
        return songs == null ? new ArrayList<EglSong>() : songs;
    }
}
