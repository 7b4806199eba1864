/*
 * Brand entry for the indexed list. The index library reads the display text through
 * getFieldIndexBy and writes it back through setFieldIndexBy and setFieldPinyinIndexBy, so name
 * and pinyin are both filled in by that library. brand_id and modeList ride along for the screen
 * that opens the brand.
 */
package com.sylarex.newthinker.been;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A brand in the indexed brand list; the index library sorts it by the pinyin of its name.
 */
public class SortModel implements IndexableEntity {
    private String name;
    private String pinyin;
    private String brand_id;
    private String modeList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getModeList() {
        return modeList;
    }

    public void setModeList(String modeList) {
        this.modeList = modeList;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Overwrites name, so whatever the library passes here becomes the text getName returns.
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
