package com.ixretro.entity;

/**
 * One record on the door bell's SD card: its file (start time), type and length in seconds.
 */
public class VideoChildEntity {
    public String file;
    public String type;
    public String last;

    public void setFile(String file) {
        this.file = file;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
