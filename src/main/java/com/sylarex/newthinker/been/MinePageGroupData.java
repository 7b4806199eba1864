/*
 * Pairs a group title with the ordered entry types shown under it on the account page; the
 * constructor stores the given list itself without copying it.
 */
package com.sylarex.newthinker.been;

import com.sylarex.newthinker.enumdata.MinePageFuncationType;

import java.util.List;

/**
 * A titled group of entries on the account page.
 */
public class MinePageGroupData {
    public String title;
    public List<MinePageFuncationType> minePageFuncationTypeList;

    public MinePageGroupData(String title, List<MinePageFuncationType> minePageFuncationTypeList) {
        this.title = title;
        this.minePageFuncationTypeList = minePageFuncationTypeList;
    }
}
