package com.sylarex.newthinker.been;

/**
 * A candidate code set of the IR intelligent match: the library file id, its key file id and
 * name, the format and the comma-separated match values.
 */
public class IntelligentMatchBeen {
    private String fid;
    private String kfid;
    private String kname;
    private String formatName;
    private String formatString;
    private String match;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getKfid() {
        return kfid;
    }

    public void setKfid(String kfid) {
        this.kfid = kfid;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }
}
