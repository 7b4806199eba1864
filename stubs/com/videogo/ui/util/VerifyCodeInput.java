// Stand-in for the Ezviz demo app's verify-code dialog (com.videogo.ui.util): asks for a camera's verify code and hands it to the listener.
package com.videogo.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class VerifyCodeInput {
    private final AlertDialog dialog;

    private VerifyCodeInput(Context context, String verifyCode, String deviceSerial, final VerifyCodeInputListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setText(verifyCode);
        dialog = new AlertDialog.Builder(context)
                .setTitle(deviceSerial)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onInputVerifyCode(input.getText().toString());
                    }
                })
                .create();
    }

    public static VerifyCodeInput VerifyCodeInputDialog(Context context, String verifyCode, String deviceSerial,
                                                        VerifyCodeInputListener listener) {
        return new VerifyCodeInput(context, verifyCode, deviceSerial, listener);
    }

    public void show() {
        dialog.show();
    }

    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }
}
