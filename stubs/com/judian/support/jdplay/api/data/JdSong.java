// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): a song of a speaker's playlist.
package com.judian.support.jdplay.api.data;

public class JdSong {
    public String song_name;
    public String singers;

    public JdSong(String songName, String singers) {
        this.song_name = songName;
        this.singers = singers;
    }
}
