/*
 * When run, shows the connection-timeout error through SimpleHUD, so the check can be posted to a
 * Handler or a thread as a Runnable.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.SimpleHUD;

public class ErrorMessageTask implements Runnable {

    private Context context;

    public ErrorMessageTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_conn_time_out), Boolean.FALSE);
    }
}
