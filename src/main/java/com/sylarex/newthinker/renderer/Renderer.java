package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;

/**
 * Draws the ripple of VoiceRippleView around the button centred at (x, y).
 */
public interface Renderer {
    void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius, int backgroundRadius);
}
