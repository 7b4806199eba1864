/*
 * Plain enum of twelve constants, one per entry a caller can place on the account page.
 */
package com.sylarex.newthinker.enumdata;

/**
 * Entries of the account page.
 */
public enum MinePageFuncationType {
    HOME_MANAGE,
    ACCEPT_INVATATION,
    MEMBER_INVITE,
    HOME_MESSAGE,
    SAFELOCK,
    PHONE_ALARM,
    YINGSHI_CAMERA,
    APP_WIDGET,
    FIREWARE_UPGRADE,
    COMMON_SETTING,
    FEEDBACK,
    ABOUT_US
}
