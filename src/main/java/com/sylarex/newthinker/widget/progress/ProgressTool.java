package com.sylarex.newthinker.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;

/**
 * Keeps one waiting dialog (built by CustomDialog) on screen while a long job runs, such as
 * learning a remote key, and closes it when the job ends.
 */
public class ProgressTool {
    private Context context;
    private ProgressToolOption option = new ProgressToolOption();
    private Dialog dialog;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideWaitingDialog();
        }
    };

    public ProgressTool(Context context) {
        this.context = context;
    }

    public void setOption(ProgressToolOption option) {
        this.option = option;
    }

    /**
     * Replaces any dialog still shown. Each button shows only when its listener is given and
     * showButtons is set.
     */
    public void showDialog(String msg, boolean cancelable, boolean showAnim, View.OnClickListener positiveListener,
                           View.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener,
                           boolean showButtons) {
        hideWaitingDialog();
        dialog = CustomDialog.createLoadingDialog(context, msg, cancelable, false, showAnim,
                showButtons && positiveListener != null, showButtons && negativeListener != null,
                positiveListener, negativeListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        if (option.waittingTimeout > 0) {
            handler.postDelayed(hideTask, option.waittingTimeout);
        }
    }

    /**
     * Shows the done state, with the success image when the option asks for it, then closes the
     * dialog.
     */
    public void showSuccess() {
        if (dialog == null) {
            return;
        }
        handler.removeCallbacks(hideTask);
        if (option.showImage) {
            ImageView image = dialog.findViewById(R.id.loading_image);
            image.setVisibility(View.VISIBLE);
            image.setBackgroundResource(R.drawable.simplehud_success);
        }
        handler.postDelayed(hideTask, option.showImage ? option.longTimeout : option.shortTimeout);
    }

    public void hideWaitingDialog() {
        handler.removeCallbacks(hideTask);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
