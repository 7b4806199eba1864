/*
 * Darkens the image and its background with a grey multiply filter while the view is pressed, and
 * clears both filters when released. The work is done in drawableStateChanged, which the framework
 * calls when the pressed state changes.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A device icon that darkens while it is pressed, both its image and its background.
 */
public class ThumbnailView extends AppCompatImageView {

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (isPressed()) {
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            if (background != null) {
                background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            // Clearing removes any colour filter on the image and background, not just the pressed
            // one.
            clearColorFilter();
            if (background != null) {
                background.clearColorFilter();
            }
        }
    }
}
