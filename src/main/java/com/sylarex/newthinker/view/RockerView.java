/*
 * Turns touches on a round pad into joystick directions. onTouchEvent measures each touch point
 * from the view centre and hands that offset to moveKnob, which clamps the knob inside the pad,
 * redraws, and picks a direction through directionOf. onDraw then paints the pad, and the knob at
 * knobX and knobY. lastDirection is shared by onTouchEvent and moveKnob. It is reset to centre on
 * each down and up, so in state-change mode a non-centre direction at the start of a touch is
 * reported even if it matches the last touch. setOnShakeListener also sets the four-or-eight
 * direction mode.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a round pad with a knob that follows the finger inside it. While held it reports
 * the direction of the knob from the centre, in four or eight directions, either on every move
 * or only when the direction changes; it tells begin and finish of each touch.
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        DIRECTION_4, DIRECTION_8
    }

    public interface OnShakeListener {
        void onBegin();

        void direction(Direction direction);

        void onFinish();
    }

    /**
     * The default, CALL_BACK_MODE_MOVE, sends a direction on every move event, repeats included.
     */
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private OnShakeListener onShakeListener;
    /**
     * Holds the direction last reached, centre included. moveKnob compares against it only in
     * state-change mode.
     */
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    /**
     * The knob offset from the centre in pixels, already clamped to the reach. onDraw reads it
     * only while touching.
     */
    private float knobX;
    private float knobY;
    private boolean touching;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        directionMode = mode;
        onShakeListener = listener;
    }

    /**
     * The pad fills the smaller side. In a 300 by 200 view the pad radius is 100 and the knob
     * radius is about 33.3.
     */
    private float padRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float knobRadius() {
        return padRadius() / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastDirection = Direction.DIRECTION_CENTER;
                if (onShakeListener != null) {
                    onShakeListener.onBegin();
                }
                // The down is handled like a move, so a touch away from the centre reports a
                // direction at once, right after onBegin.
                moveKnob(event.getX() - cx, event.getY() - cy);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX() - cx, event.getY() - cy);
                return true;
            // Up and cancel both end the touch. The knob is drawn back at the centre and onFinish
            // is called, but no centre direction is sent.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (onShakeListener != null) {
                    onShakeListener.onFinish();
                }
                return true;
            // Returning true for every action keeps the rest of the gesture coming to this view.
            default:
                return true;
        }
    }

    private void moveKnob(float dx, float dy) {
        // The reach is how far the knob centre may go while the knob stays inside the pad. With
        // pad 100 and knob 33.3 the reach is 66.7, so a touch at (100, 0) has distance 100 and is
        // scaled by 0.667 to (66.7, 0).
        float reach = padRadius() - knobRadius();
        double distance = Math.hypot(dx, dy);
        if (distance > reach) {
            dx = (float) (dx * reach / distance);
            dy = (float) (dy * reach / distance);
        }
        knobX = dx;
        knobY = dy;
        invalidate();
        // Moves inside the middle third of the reach count as the centre.
        Direction direction = distance < reach / 3 ? Direction.DIRECTION_CENTER : directionOf(dx, dy);
        // In state-change mode a repeat of the last direction is dropped. In move mode every call
        // goes on to the listener.
        if (direction == lastDirection && callBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE) {
            return;
        }
        // Centre is stored too, so leaving a direction through the centre and coming back to it
        // counts as a change.
        lastDirection = direction;
        if (onShakeListener != null && direction != Direction.DIRECTION_CENTER) {
            onShakeListener.direction(direction);
        }
    }

    /**
     * Angle 0 points right and grows clockwise, since screen y grows downwards.
     */
    private Direction directionOf(float dx, float dy) {
        // atan2 gives -180 to 180 degrees. Adding 360 and taking mod 360 maps this to 0 up to 360.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        if (directionMode == DirectionMode.DIRECTION_4) {
            Direction[] four = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_DOWN, Direction.DIRECTION_LEFT, Direction.DIRECTION_UP};
            // Shifting by 45 centres each 90-degree sector on its direction. Angle 100 becomes
            // 145, index 1, DOWN; angle 350 becomes 35, index 0, RIGHT.
            return four[(int) (((angle + 45) % 360) / 90)];
        }
        Direction[] eight = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_DOWN_RIGHT, Direction.DIRECTION_DOWN,
                Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_LEFT, Direction.DIRECTION_UP_LEFT,
                Direction.DIRECTION_UP, Direction.DIRECTION_UP_RIGHT};
        // Works the same way with 45-degree sectors. Angle 60 becomes 82.5, index 1, DOWN_RIGHT.
        return eight[(int) (((angle + 22.5) % 360) / 45)];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, padRadius(), paint);
        paint.setColor(0xCCFFFFFF);
        // When not touching, the knob is drawn at the centre whatever knobX and knobY still hold.
        if (touching) {
            canvas.drawCircle(cx + knobX, cy + knobY, knobRadius(), paint);
        } else {
            canvas.drawCircle(cx, cy, knobRadius(), paint);
        }
    }
}
