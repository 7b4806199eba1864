// Stand-in for the wheel widget kept under com.wx.wheelview.socket.widget: the wheel's items from an array, shown as text.
package com.wx.wheelview.socket.widget.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
