package com.sylarex.newthinker.been;

import com.gl.MacroInfo;

/**
 * A scene in the auto-execute list and whether it is already linked.
 */
public class AutoMacroInfo {
    public MacroInfo macroInfo;
    public boolean isAdded;
}
