package com.sylarex.newthinker.been;

/**
 * Current weather for the home page; code is the weather service's condition code.
 */
public class WeatherInfo {
    public String address;
    public String weatherState;
    public String temperature;
    public String code;
}
