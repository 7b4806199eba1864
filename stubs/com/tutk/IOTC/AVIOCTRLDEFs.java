// Stand-in for the TUTK camera SDK (com.tutk.IOTC): bodies of the control requests sent to a camera; no camera reads them here.
package com.tutk.IOTC;

public class AVIOCTRLDEFs {
    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    /** Carries the phone's offset from GMT in minutes, little-endian. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            int minutes = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
            return new byte[]{(byte) minutes, (byte) (minutes >> 8), (byte) (minutes >> 16), (byte) (minutes >> 24)};
        }
    }

    /** The channel as a little-endian int, then the stream quality. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return new byte[]{(byte) channel, (byte) (channel >> 8), (byte) (channel >> 16), (byte) (channel >> 24), quality, 0, 0, 0};
        }
    }
}
