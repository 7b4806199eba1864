// Stand-in for the TUTK camera SDK (com.tutk.IOTC): a camera found on the local network.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[20];
    public byte[] IP = new byte[16];
    public int port;
}
