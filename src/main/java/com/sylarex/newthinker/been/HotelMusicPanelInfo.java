package com.sylarex.newthinker.been;

/**
 * A music panel found by the Bluetooth scan.
 */
public class HotelMusicPanelInfo {
    public String mName;
    public String mAddress;

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }
}
