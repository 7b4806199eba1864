package com.sylarex.newthinker.been;

import com.gl.ConditionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the scene detail list: its title and tip, and the triggers, limits or actions
 * it shows. type is the section: 0 triggers, 1 limits, 2 actions, higher values are extra rows
 * (copy and delete) that have no children.
 */
public class ActionConditionData {
    public int type;
    public String titleName;
    public String tip;
    public List<ConditionInfo> conditionInfos;
    public List<MarcoActionInfo> actionInfos = new ArrayList<>();
}
