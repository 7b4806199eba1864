package com.sylarex.newthinker.appwidget.params;

/**
 * Body of a security request to the app's cloud interface.
 */
public class SecurityParams {
    public String method;
    public String seq;
    public String home_id;
}
