// Stand-in for the TUTK camera SDK (com.tutk.IOTC): the view that shows a camera's video; no video arrives here, so it shows only its background.
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {
    public boolean mEnableDither;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachCamera(Camera camera, int avChannel) {
    }

    public void deattachCamera() {
    }

    public void setMaxZoom(float zoom) {
    }

    public void setFixXY(boolean fix) {
    }
}
