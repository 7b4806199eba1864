package com.sylarex.newthinker.interfaceimp;

import android.content.DialogInterface;

/**
 * Dialog button listener that only closes the dialog; callers override onClick for their action.
 */
public class OnDialogBtnClickListenerImp implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
