package com.sylarex.newthinker.been;

/**
 * Which on/off states of each road of a feedback switch or socket are already used in the scene,
 * as trigger and as limit.
 */
public class Fb1ConditionAddDetial {
    public boolean aOn, aOff, bOn, bOff, cOn, cOff, dOn, dOff;
    public boolean isATriggerAdd, isBTriggerAdd, isCTriggerAdd, isDTriggerAdd;
    public boolean isALimitAdd, isBLimitAdd, isCLimitAdd, isDLimitAdd;
    public int socketTriggerAddNum;
}
