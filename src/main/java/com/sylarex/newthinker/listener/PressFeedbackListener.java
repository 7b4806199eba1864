package com.sylarex.newthinker.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the given view pressed while the touched view is held down.
 */
public class PressFeedbackListener implements View.OnTouchListener {
    private View feedbackView;

    public PressFeedbackListener(View feedbackView) {
        this.feedbackView = feedbackView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                feedbackView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                feedbackView.setPressed(false);
                break;
        }
        // Returning false leaves the event to the touched view, so its click still fires.
        return false;
    }
}
