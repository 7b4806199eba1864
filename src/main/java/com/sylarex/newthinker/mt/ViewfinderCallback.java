/*
 * Passes each candidate point the decoder reports straight to the viewfinder, which draws it for a
 * single frame. Calls can come from the decoding thread, which is why ViewfinderView locks its
 * point list.
 */
package com.sylarex.newthinker.mt;

import com.sylarex.newthinker.mt.scan.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Shows the points the decoder found on the viewfinder.
 */
final class ViewfinderCallback implements ResultPointCallback {
    private final ViewfinderView viewfinderView;

    ViewfinderCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
