package com.sylarex.newthinker.slave.contract;

/**
 * The four tabs of an air conditioner option panel; each opens its own set of option rows.
 */
public interface AcPanelContract {
    void showAutoOptions();

    void showSwitchOptions();

    void showTemperatureOptions();

    void showModeOptions();
}
