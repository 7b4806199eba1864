package com.sylarex.newthinker.been;

import com.gl.KeyType;

/**
 * A key type offered for a custom remote key.
 */
public class CustomType {
    public String name;
    public KeyType keyType;
}
