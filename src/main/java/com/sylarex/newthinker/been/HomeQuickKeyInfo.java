package com.sylarex.newthinker.been;

import com.gl.KeyType;

/**
 * A key on the home quick panel of a device; status 0 shows icon, otherwise iconHL.
 */
public class HomeQuickKeyInfo {
    public String mName;
    public int keyId;
    public KeyType keyType;
    public int icon;
    public int iconHL;
    public int status;

    public HomeQuickKeyInfo(String name, int keyId, KeyType keyType, int icon, int iconHL, int status) {
        this.mName = name;
        this.keyId = keyId;
        this.keyType = keyType;
        this.icon = icon;
        this.iconHL = iconHL;
        this.status = status;
    }
}
