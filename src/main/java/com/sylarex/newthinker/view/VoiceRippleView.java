/*
 * Records from the microphone into a cache file only to read its loudness, and draws a ripple
 * whose size follows it. startRecording sets up the MediaRecorder and posts two repeating tasks to
 * the view. sampleTask raises rippleRadius toward a target from the latest peak, and decayTask
 * shrinks it step by step toward the button radius. onDraw passes the centre and radii to the
 * renderer and draws the state's icon on top. A non-null recorder is the recording state; stopping
 * removes both tasks before releasing it.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.enumdata.Rate;
import com.sylarex.newthinker.listener.RecordingListener;
import com.sylarex.newthinker.renderer.Renderer;

import java.io.File;
import java.io.IOException;

/**
 * The round record button of the voice page. While it records from the microphone, the loudness
 * is sampled at the sample rate and drawn by the renderer as a ripple around the button, which
 * then shrinks back at the decay rate.
 */
public class VoiceRippleView extends View {
    private Renderer renderer;
    private RecordingListener recordingListener;
    private Drawable recordingDrawable;
    private Drawable idleDrawable;
    private int iconSize;
    /**
     * Milliseconds between samples, taken from a Rate value.
     */
    private int sampleMillis = Rate.MEDIUM.getValue();
    private int decayMillis = Rate.MEDIUM.getValue();
    private double backgroundRippleRatio = 1;
    private MediaRecorder recorder;
    /**
     * The current ripple radius in pixels. Decay keeps it at or above buttonRadius, and start and
     * stop reset it.
     */
    private int rippleRadius;

    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            // getMaxAmplitude gives the peak since the previous call, so each sample covers one
            // interval.
            int loudness = recorder.getMaxAmplitude();
            int maxRadius = Math.min(getWidth(), getHeight()) / 2;
            // Loudness is scaled linearly from the button radius up to half the smaller side,
            // where 32767 is the largest 16-bit amplitude. With button 50, max 150 and loudness
            // 16384, integer maths gives 50 + 50 = 100.
            int target = buttonRadius() + (maxRadius - buttonRadius()) * loudness / 32767;
            // Sampling only grows the ripple; shrinking is left to decayTask.
            rippleRadius = Math.max(rippleRadius, target);
            invalidate();
            // The task reposts itself and stops only through removeCallbacks.
            postDelayed(this, sampleMillis);
        }
    };

    private final Runnable decayTask = new Runnable() {
        @Override
        public void run() {
            // Each step is a twentieth of the button radius and at least 1 px: a button radius of
            // 50 shrinks the ripple by 2 px per tick, never below the button.
            rippleRadius = Math.max(buttonRadius(), rippleRadius - Math.max(1, buttonRadius() / 20));
            invalidate();
            postDelayed(this, decayMillis);
        }
    };

    public VoiceRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleSampleRate(Rate rate) {
        sampleMillis = rate.getValue();
    }

    public void setRippleDecayRate(Rate rate) {
        decayMillis = rate.getValue();
    }

    /**
     * The still background circle, as a multiple of the button radius.
     */
    public void setBackgroundRippleRatio(double ratio) {
        backgroundRippleRatio = ratio;
        invalidate();
    }

    public void setRecordingListener(RecordingListener listener) {
        recordingListener = listener;
    }

    public void setRecordDrawable(Drawable recordingDrawable, Drawable idleDrawable) {
        this.recordingDrawable = recordingDrawable;
        this.idleDrawable = idleDrawable;
        invalidate();
    }

    /**
     * The icon's side in dp.
     */
    public void setIconSize(int size) {
        // Converts dp to pixels: 24 at density 2 gives 48.
        iconSize = (int) (size * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void startRecording() {
        // A second start while recording is ignored.
        if (recorder != null) {
            return;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(new File(getContext().getCacheDir(), "voice_ripple.3gp").getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // No microphone or no permission: the button stays idle.
            Log.e("VoiceRippleView", "startRecording: " + e);
            // On failure the recorder is released, the state stays idle and no listener is called.
            mediaRecorder.release();
            return;
        }
        // The recorder is stored only after a successful start, so isRecording stays false on
        // failure.
        recorder = mediaRecorder;
        rippleRadius = buttonRadius();
        post(sampleTask);
        post(decayTask);
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        // Both tasks are removed first so neither reads a released recorder.
        removeCallbacks(sampleTask);
        removeCallbacks(decayTask);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after the start leaves no valid file; nothing uses it.
            Log.e("VoiceRippleView", "stopRecording: " + e);
        }
        // Released even if stop threw.
        recorder.release();
        recorder = null;
        rippleRadius = buttonRadius();
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends a recording left running when the view leaves the window; otherwise nothing
        // happens.
        stopRecording();
    }

    private int buttonRadius() {
        // Half the smaller side, divided by the ratio (at least 1), then by 1.5. A 300 px square
        // with ratio 1.5 gives 150 / 1.5 / 1.5 = 66, so the background circle of 99 fits within
        // 150.
        return (int) (Math.min(getWidth(), getHeight()) / 2 / Math.max(1.0, backgroundRippleRatio) / 1.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int buttonRadius = buttonRadius();
        if (renderer != null) {
            // The ripple radius passed on is never below the button radius.
            renderer.render(canvas, cx, cy, buttonRadius, Math.max(buttonRadius, rippleRadius),
                    (int) (buttonRadius * backgroundRippleRatio));
        }
        Drawable icon = isRecording() ? recordingDrawable : idleDrawable;
        if (icon != null) {
            // With no icon size set, the icon spans the button radius, half the button's diameter.
            int half = (iconSize > 0 ? iconSize : buttonRadius) / 2;
            icon.setBounds(cx - half, cy - half, cx + half, cy + half);
            icon.draw(canvas);
        }
    }
}
