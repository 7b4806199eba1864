// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): a song that can be sent to a speaker.
package com.judian.support.jdplay.api.data.resource;

public class EglSong {
    public String songId;
    private String name;
    private String singer;
    private String path;
    private String imgPath;

    public EglSong(String name, String singer, String path) {
        this.name = name;
        this.singer = singer;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getPath() {
        return path;
    }

    public String getImgPath() {
        return imgPath;
    }
}
