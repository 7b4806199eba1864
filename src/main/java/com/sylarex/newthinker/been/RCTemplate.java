package com.sylarex.newthinker.been;

/**
 * An IR library code template: key file, format string, rules and key sequence.
 */
public class RCTemplate {
    public int file;
    public String model;
    public String rules;
    public int squency;
}
