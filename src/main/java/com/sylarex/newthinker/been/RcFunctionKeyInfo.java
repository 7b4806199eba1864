/*
 * Records where a function key sits on a generated remote and how it behaves. All fields are
 * public and set once by the constructor, which takes them in their declared order.
 */
package com.sylarex.newthinker.been;

import com.sylarex.newthinker.KeyCtlState;

/**
 * Position and size of a function key on a generated remote.
 */
public class RcFunctionKeyInfo {
    public FunctionKeyType mKeyType;
    public String mKeyName;
    public int mKeyX;
    public int mKeyY;
    public int mKeyWidth;
    public int mKeyHeight;
    /**
     * Stored exactly as passed; the constructor applies no range check.
     */
    public int keyCodeType;
    public KeyCtlState mCtlState;

    public RcFunctionKeyInfo(FunctionKeyType keyType, String keyName, int keyX, int keyY, int keyWidth, int keyHeight,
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
