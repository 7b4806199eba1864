// Stand-in for the colour picker library (top.defaults.colorpicker): told of every colour the picker takes.
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser);
}
