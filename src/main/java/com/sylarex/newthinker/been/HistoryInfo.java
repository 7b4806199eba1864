package com.sylarex.newthinker.been;

import java.util.ArrayList;
import java.util.List;

/**
 * History entries of one period (group of the expandable list).
 */
public class HistoryInfo {
    public String period;
    public boolean isExpand;
    public List<HistoryCategory> histories = new ArrayList<>();
}
