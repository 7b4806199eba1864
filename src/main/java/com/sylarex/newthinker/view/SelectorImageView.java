/*
 * Image view that darkens its picture while it is pressed by applying a colour-matrix filter for
 * the length of a touch. It can also take its starting image from a layout attribute.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.sylarex.newthinker.R;

public class SelectorImageView extends AppCompatImageView {

	private final int norResId;
	private ColorMatrix brightnessMatrix;

	public SelectorImageView(Context context) {
		this(context, null, 0);
	}

	public SelectorImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SelectorImageView);
		// Index 0 is the first attribute of the SelectorImageView styleable. A value of 0 means
		// none was set, so no image is loaded.
		norResId = a.getResourceId(0, 0);
		a.recycle();

		if (norResId != 0) {
			setImageResource(norResId);
		}
	}

	private void changeLight(float f) {
		brightnessMatrix = new ColorMatrix();
		// Scales the red, green and blue channels by f and leaves alpha unchanged: at 0.8, a
		// channel value of 200 becomes 160.
		brightnessMatrix.setScale(f, f, f, 1.0f);
		setColorFilter(new ColorMatrixColorFilter(brightnessMatrix));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still handles the event, so clicks still fire. Returning true keeps the
		// rest of the gesture coming here, so the up or cancel event restores full brightness.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeLight(0.8f);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			changeLight(1f);
			break;
		}
		return true;
	}
}
