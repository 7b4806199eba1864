/*
 * Builds fade-in and fade-out alpha animations with a given length in milliseconds and a listener.
 * They are returned unstarted for the caller to run on a view.
 */
package com.sylarex.newthinker.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtil {

    public static Animation getShowAnimation(Animation.AnimationListener listener, long duration) {
        return createAlphaAnimation(0.0f, 1.0f, listener, duration);
    }

    public static Animation getHideAnimation(Animation.AnimationListener listener, long duration) {
        return createAlphaAnimation(1.0f, 0.0f, listener, duration);
    }

    /**
     * Alpha 0 is fully transparent and 1 is fully opaque.
     */
    private static Animation createAlphaAnimation(float from, float to, Animation.AnimationListener listener, long duration) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        return animation;
    }
}
