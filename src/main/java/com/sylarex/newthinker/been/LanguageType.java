/*
 * Describes one entry in the device language list. The four fields are set and read only through
 * their accessors, and isChoose stays false until setIsChoose is called.
 */
package com.sylarex.newthinker.been;

/**
 * A language in the device language list; crop is its language code.
 */
public class LanguageType {
    private String language;
    private String languageName;
    /**
     * Held as a short, so the language code must fit in 16 bits.
     */
    private short crop;
    private boolean isChoose;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public short getCrop() {
        return crop;
    }

    public void setCrop(short crop) {
        this.crop = crop;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
