package com.sylarex.newthinker.widget.progress;

/**
 * Settings of a ProgressTool; times are in milliseconds.
 */
public class ProgressToolOption {
    /**
     * How long the done state stays with the success image, and without it.
     */
    public int longTimeout;
    public int shortTimeout;
    /**
     * Closes the waiting dialog after this long; 0 waits until it is hidden.
     */
    public int waittingTimeout;
    /**
     * Shows the success image when the work is done.
     */
    public boolean showImage;
}
