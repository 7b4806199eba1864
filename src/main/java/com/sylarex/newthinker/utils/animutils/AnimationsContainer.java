/*
 * Builds a list of frames from a drawable resource and plays it in an ImageView. A Runnable is
 * reposted on the main-thread Handler every 1000/fps milliseconds and wraps to the first frame
 * after the last. getInstance only stores the resource and the rate; createAnimation loads the
 * frames and returns a FrameAnimation that does nothing until start() is called. Detaching the
 * view stops the loop, and attaching it again does not restart it.
 */
package com.sylarex.newthinker.utils.animutils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a looping frame animation in an ImageView at a given number of frames per second. The
 * frames come from an array of drawables or from an animation-list resource. The animation stops
 * by itself when the view leaves its window.
 */
public class AnimationsContainer {
    private int resId;
    private int fps;

    private AnimationsContainer(int resId, int fps) {
        this.resId = resId;
        this.fps = fps;
    }

    /**
     * Returns a new object on every call; nothing is shared between calls.
     */
    public static AnimationsContainer getInstance(int resId, int fps) {
        return new AnimationsContainer(resId, fps);
    }

    public FrameAnimation createAnimation(ImageView imageView) {
        // Integer division: 12 fps gives a delay of 83 ms and 60 fps gives 16 ms. fps 0 throws
        // ArithmeticException, and anything above 1000 gives 0 ms.
        return new FrameAnimation(imageView, loadFrames(imageView.getResources()), 1000 / fps);
    }

    private List<Drawable> loadFrames(Resources resources) {
        List<Drawable> frames = new ArrayList<>();
        // An array resource lists one drawable per item; any other resource type is loaded as a
        // single drawable.
        if ("array".equals(resources.getResourceTypeName(resId))) {
            TypedArray array = resources.obtainTypedArray(resId);
            for (int i = 0; i < array.length(); i++) {
                frames.add(array.getDrawable(i));
            }
            // The TypedArray is recycled once its drawables have been taken out.
            array.recycle();
        } else {
            Drawable drawable = resources.getDrawable(resId, null);
            // An animation-list gives its frames in order, and its own frame durations are ignored
            // in favour of the fixed delay. Any other drawable becomes a single frame that is set
            // again on each tick.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                    frames.add(animationDrawable.getFrame(i));
                }
            } else {
                frames.add(drawable);
            }
        }
        return frames;
    }

    public class FrameAnimation implements Runnable {
        private final ImageView imageView;
        private final List<Drawable> frames;
        private final long delay;
        /**
         * Later frames are posted to the main looper, but start() shows the first frame on the
         * calling thread, so start() belongs on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index;

        FrameAnimation(ImageView imageView, List<Drawable> frames, long delay) {
            this.imageView = imageView;
            this.frames = frames;
            this.delay = delay;
            imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stop();
                }
            });
        }

        public void start() {
            // Removing pending posts first keeps a single chain running when start() is called
            // twice.
            handler.removeCallbacks(this);
            index = 0;
            run();
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // With no frames, nothing is shown and nothing is posted, so the loop never starts.
            if (frames.isEmpty()) {
                return;
            }
            imageView.setImageDrawable(frames.get(index));
            // Wraps around: with 3 frames the index runs 0, 1, 2, 0.
            index = (index + 1) % frames.size();
            handler.postDelayed(this, delay);
        }
    }
}
