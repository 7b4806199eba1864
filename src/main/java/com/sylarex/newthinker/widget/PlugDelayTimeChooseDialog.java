/*
 * Wraps a bottom-sheet Dialog holding three NumberPickers and an on/off choice. The constructor
 * wires the cancel and start buttons; start closes the dialog and passes the picked hours, minutes
 * and seconds, plus 1 for on or 0 for off, to the listener. showDialog must be called to display
 * it.
 */
package com.sylarex.newthinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.sylarex.newthinker.R;

/**
 * Bottom dialog that picks a plug delay (hours, minutes, seconds) and whether the plug turns on
 * or off when it ends; start hands the choice to the listener.
 */
public class PlugDelayTimeChooseDialog {

    public interface OnStartListener {
        void onStart(int secH, int secM, int secS, int on);
    }

    private Dialog dialog;

    public PlugDelayTimeChooseDialog(Context context, final OnStartListener listener) {
        dialog = new Dialog(context, R.style.BottomSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_plug_delay_time);
        // Hours run 0 to 23 and minutes and seconds 0 to 59, so the longest delay is 23:59:59.
        final NumberPicker hourPicker = initPicker(R.id.delay_hour, 23);
        final NumberPicker minutePicker = initPicker(R.id.delay_minute, 59);
        final NumberPicker secondPicker = initPicker(R.id.delay_second, 59);
        final RadioButton onButton = dialog.findViewById(R.id.delay_on);
        dialog.findViewById(R.id.delay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delay_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // on is 1 only when the delay_on radio button is checked; any other state sends 0.
                listener.onStart(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue(),
                        onButton.isChecked() ? 1 : 0);
            }
        });
    }

    private NumberPicker initPicker(int id, int max) {
        NumberPicker picker = dialog.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    public void showDialog() {
        // Bottom placement and full width are applied again on each show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
