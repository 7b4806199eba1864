// Stand-in for the Ezviz open SDK (com.videogo): capabilities and video levels of a camera.
package com.videogo.openapi;

public class EZConstants {
    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex
    }

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HD
    }
}
