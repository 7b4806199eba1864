// Stand-in for the wheel widget kept under com.wx.wheelview.socket.widget: told each time the wheel's current item changes.
package com.wx.wheelview.socket.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
