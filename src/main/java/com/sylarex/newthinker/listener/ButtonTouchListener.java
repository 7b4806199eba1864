/*
 * Turns a Button's text grey while it is pressed and back to blue on release or cancel, working as
 * a touch listener.
 */
package com.sylarex.newthinker.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;

public class ButtonTouchListener implements View.OnTouchListener {
    private Button button;
    private Context mContext = null;

    public ButtonTouchListener(Button btn, Context context) {
        button = btn;
        mContext = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as a move, leave the colour unchanged; the button given to the
        // constructor is recoloured, not v.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setTextColor(mContext.getResources().getColor(R.color.textGrey));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                button.setTextColor(mContext.getResources().getColor(R.color.textBlue));
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling and clicks
        // still run.
        return false;
    }
}
