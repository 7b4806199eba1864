package com.sylarex.newthinker.been;

import java.util.ArrayList;
import java.util.List;

/**
 * Home records of one period (group of the expandable list).
 */
public class HomeRecordInfo {
    public String period;
    public boolean isExpand;
    public List<RecordCategory> histories = new ArrayList<>();
}
