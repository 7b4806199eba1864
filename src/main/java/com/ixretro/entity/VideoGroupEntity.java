package com.ixretro.entity;

import java.util.List;

/**
 * One record folder (a date) on the door bell's SD card and the records in it.
 */
public class VideoGroupEntity {
    public String folder;
    public List<VideoChildEntity> children;

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setChildren(List<VideoChildEntity> children) {
        this.children = children;
    }
}
