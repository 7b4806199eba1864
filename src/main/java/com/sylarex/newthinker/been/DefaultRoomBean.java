package com.sylarex.newthinker.been;

import com.gl.RoomInfo;

/**
 * A preset room offered when a home is created.
 */
public class DefaultRoomBean {
    public RoomInfo mRoomInfo;
    public boolean isSelected;

    public DefaultRoomBean(RoomInfo roomInfo, boolean isSelected) {
        this.mRoomInfo = roomInfo;
        this.isSelected = isSelected;
    }
}
