/*
 * Wraps a Dialog anchored at the bottom, holding a number picker of twelve items labelled 5 to 60.
 * The picker holds the index 0 to 11 and shows the labels. The start button turns the index back
 * into minutes for the listener, while cancel only closes. Callers build it, may preselect with
 * setSelectItem, then call showDialog.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.sylarex.newthinker.R;

/**
 * Bottom dialog that picks a UV run time from 5 to 60 minutes in steps of 5; item i is (i + 1) * 5
 * minutes.
 */
public class UVDelayTimeChooseDialog {
    /**
     * Minutes per picker step.
     */
    private static final int STEP = 5;
    private static final int COUNT = 12;

    public interface OnStartListener {
        void onStart(int nTime);
    }

    private Dialog dialog;
    private NumberPicker minutePicker;

    public UVDelayTimeChooseDialog(Context context, final OnStartListener listener) {
        dialog = new Dialog(context, R.style.BottomSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_uv_delay_time);
        minutePicker = dialog.findViewById(R.id.uv_delay_minute);
        String[] values = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            values[i] = String.valueOf((i + 1) * STEP);
        }
        // The picker's values are indices and the displayed values give the minute text. The label
        // array length must equal max - min + 1, which is 12.
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(COUNT - 1);
        minutePicker.setDisplayedValues(values);
        dialog.findViewById(R.id.uv_delay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.uv_delay_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the callback. Index 3 sends 20.
                listener.onStart((minutePicker.getValue() + 1) * STEP);
            }
        });
    }

    /**
     * An index outside the list keeps the current item.
     */
    public void setSelectItem(int index) {
        if (index >= 0 && index < COUNT) {
            minutePicker.setValue(index);
        }
    }

    public void showDialog() {
        // Each show places the window at the bottom, full width and as tall as its content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
