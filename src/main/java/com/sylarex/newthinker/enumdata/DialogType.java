/*
 * Plain enum with seven constants, one per dialog layout a caller may request.
 */
package com.sylarex.newthinker.enumdata;

/**
 * Layout variants of CustomAlertDialog.
 */
public enum DialogType {
    Common,
    WarningDialog,
    InputDialog,
    InputNumber,
    TowInputDialog,
    CustomDialog,
    SecurityAlarm
}
