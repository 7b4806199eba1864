package com.sylarex.newthinker.listener;

/**
 * Values picked in the time wheel dialogs: three wheels in CustomTimeWheelDialog, a start and an
 * end time in CustomValidTimeWheelDialog.
 */
public interface TimeWheelCallback {
    void onTimeSelected(String first, String second, String third);

    void onValidTimeSelected(String startHour, String startMin, String endHour, String endMin);
}
