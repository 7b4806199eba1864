package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A closed progress ring that fills clockwise from the top; progress runs from 0 to 100.
 */
public class DonutProgress extends ArcProgress {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAngle = -90;
        totalAngle = 360;
    }
}
