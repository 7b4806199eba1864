// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): a speaker: its name, the name the app gave it, and whether it answers.
package com.judian.support.jdplay.api.data;

public class JdDeviceInfo {
    private final String uuid;
    private String nickName;
    private final SoftwareInfo softwareInfo = new SoftwareInfo();

    public JdDeviceInfo(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /** The speaker reports no name of its own here, so its uuid stands for it. */
    public String getName() {
        return uuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** 1: the speaker answers; the in-memory speaker always does. */
    public int getOnlineStatus() {
        return 1;
    }

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    /** No speaker firmware runs here, so every version is empty. */
    public static class SoftwareInfo {
        public String getOs() {
            return "";
        }

        public String getRelease() {
            return "";
        }

        public String getJdplay() {
            return "";
        }
    }
}
