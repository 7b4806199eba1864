package com.sylarex.newthinker.been;

import com.gl.KeyType;
import com.sylarex.newthinker.KeyCtlState;

/**
 * Position and size of a key on a generated remote, with its library key code (-1: none).
 */
public class RcKeyInfo {
    public KeyType mKeyType;
    public String mKeyName;
    public int mKeyX;
    public int mKeyY;
    public int mKeyWidth;
    public int mKeyHeight;
    public int keyCodeType;
    public KeyCtlState mCtlState;

    public RcKeyInfo(KeyType keyType, String keyName, int keyX, int keyY, int keyWidth, int keyHeight,
                     int keyCodeType, KeyCtlState ctlState) {
        this.mKeyType = keyType;
        this.mKeyName = keyName;
        this.mKeyX = keyX;
        this.mKeyY = keyY;
        this.mKeyWidth = keyWidth;
        this.mKeyHeight = keyHeight;
        this.keyCodeType = keyCodeType;
        this.mCtlState = ctlState;
    }
}
