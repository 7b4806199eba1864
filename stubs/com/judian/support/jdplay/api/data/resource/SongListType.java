// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the kinds of song list in the music catalogue; the ids only need to differ.
package com.judian.support.jdplay.api.data.resource;

public enum SongListType {
    Local(1), GongChengShiBaba(2), RadioXiMaLaYaLive(3), RadioXiMaLaYaOrdemand(4);

    private final int id;

    SongListType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
