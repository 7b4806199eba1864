package com.sylarex.newthinker.been;

/**
 * A model of a brand from the cloud IR library: key file id and name.
 */
public class RemoteMode {
    public String kfid;
    public String bn;
}
