package com.sylarex.newthinker.been;

/**
 * A security mode in the mode list: name and icon resources and whether it is chosen.
 */
public class SecurityType {
    public int name;
    public int drawable;
    public boolean isChoose;
}
