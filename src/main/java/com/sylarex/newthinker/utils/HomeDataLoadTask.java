package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.data.GlobalData;

/**
 * Run when a main screen opens: asks the server for the account's homes once the user is logged
 * in. The answers arrive as the usual home broadcasts.
 */
public class HomeDataLoadTask extends AsyncTask<String, Integer, Boolean> {

    public HomeDataLoadTask(Context context) {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (GlobalData.soLib == null || !GlobalData.soLib.userHandle.hasLogin()) {
            return false;
        }
        GlobalData.soLib.homeHandle.homeGetReq();
        return true;
    }
}
