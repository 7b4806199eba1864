package com.sylarex.newthinker.been;

import struct.StructClass;
import struct.StructField;

/**
 * Packet that makes a host send an IR code, packed with JavaStruct.
 */
@StructClass
public class GLRSendCode {
    @StructField(order = 0)
    public byte studyType;
    @StructField(order = 1)
    public byte devId;
    @StructField(order = 2)
    public byte passwd;
    @StructField(order = 3)
    public byte control;
    @StructField(order = 4)
    public short length;
    @StructField(order = 5)
    public byte[] code;

    public GLRSendCode(byte[] code) {
        this.code = code;
        this.length = (short) code.length;
    }

    /**
     * The top bit asks for a repeated send, the low bits carry the CarrierType ordinal.
     */
    public void setControl(boolean repeat, byte carrier) {
        control = (byte) ((repeat ? 0x80 : 0) | (carrier & 0x7f));
    }
}
