package com.sylarex.newthinker.enumdata;

/**
 * Kind of a device or item that can be picked as a scene condition.
 */
public enum ConditionDevType {
    TIMER,
    VALID_TIME,
    SECURITY_MODE,
    LOCATION,
    SWITCH,
    SWITCH_PANNEL,
    SCENE_PANNEL,
    HUMANDTEM,
    THI_SENSOR,
    DOOR_SINER,
    IR_SINER,
    RC_REMOTE,
    RF315,
    GAS_GUARD,
    WATERLEAK_SINER,
    SMOKE_SINER,
    SHAKE_SENSOR,
    CONNECT_MODILE,
    DOOR_LOCK_V2,
    WIFI_SOCKET
}
