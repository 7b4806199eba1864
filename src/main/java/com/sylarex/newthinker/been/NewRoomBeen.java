package com.sylarex.newthinker.been;

/**
 * A room picture to choose from: the picture index and its name.
 */
public class NewRoomBeen {
    private int drawable;
    private String roomName;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
