/*
 * Keeps at most one HUD dialog in a static field and runs every show through show, which first
 * closes the current one. Info, error and success messages also post dismissTask on the
 * main-thread handler to close themselves after 1.5 seconds. Loading messages stay until dismiss,
 * a cancel or a later show. Each close reaches dialogDismissListener through the dialog's dismiss
 * listener.
 */
package com.sylarex.newthinker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.sylarex.newthinker.R;

/**
 * One HUD dialog for the whole app: a spinning loading message, or an info, error or success
 * message that closes itself after a moment. Showing a new one closes the old one first.
 */
public class SimpleHUD {

    public interface DialogDismissListener {
        void dialogDismissListener(DialogInterface dialog);
    }

    /**
     * Told whenever the HUD closes, however it closes; screens clear it when they stop.
     */
    public static DialogDismissListener dialogDismissListener;

    /**
     * The HUD on screen, or null; only show sets it.
     */
    private static SimpleHUDDialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        // One flag covers both a back-key cancel and a touch outside.
        showLoadingMessage(context, msg, cancelable, cancelable);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean cancelOnTouchOutside) {
        show(context, msg, R.drawable.cogwheel_white_big, cancelable, cancelOnTouchOutside);
    }

    public static void showInfoMessage(Context context, String msg, boolean cancelable) {
        showAndClose(context, msg, R.drawable.simplehud_info, cancelable);
    }

    public static void showErrorMessage(Context context, String msg, boolean cancelable) {
        showAndClose(context, msg, R.drawable.simplehud_error, cancelable);
    }

    public static void showSuccessMessage(Context context, String msg, boolean cancelable) {
        showAndClose(context, msg, R.drawable.simplehud_success, cancelable);
    }

    public static void setMessage(String msg) {
        if (dialog != null) {
            dialog.setMessage(msg);
        }
    }

    public static void dismiss() {
        // Cancelling the pending auto-close keeps an old timer from closing a HUD shown later; for
        // example, a loading message shown 1 second after an info message stays up.
        handler.removeCallbacks(dismissTask);
        if (dialog != null) {
            SimpleHUDDialog shown = dialog;
            // The field is cleared before dismissing, so the old dialog's listener finds no match
            // and leaves the field alone.
            dialog = null;
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
    }

    private static void showAndClose(Context context, String msg, int image, boolean cancelable) {
        show(context, msg, image, cancelable, cancelable);
        // show has already removed any earlier timer, so only this message's 1500 ms countdown is
        // pending.
        handler.postDelayed(dismissTask, 1500);
    }

    private static void show(Context context, String msg, int image, boolean cancelable, boolean cancelOnTouchOutside) {
        dismiss();
        // A closing screen can no longer show a window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = SimpleHUDDialog.createDialog(context);
        dialog.setMessage(msg);
        dialog.setImage(context, image);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only the dialog still held is cleared, so a close reported late by an older
                // dialog leaves a newer HUD in place.
                if (dialog == dialogInterface) {
                    dialog = null;
                }
                if (dialogDismissListener != null) {
                    dialogDismissListener.dialogDismissListener(dialogInterface);
                }
            }
        });
        dialog.show();
    }
}
