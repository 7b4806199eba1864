/*
 * Sends one GET to the language list endpoint off the main thread. It passes the body to the
 * listener, or "Fail" when OkHttpUtil.get returns null.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;

/**
 * Loads the languages a host can speak: {"language": [{"ename", "name", "code"}, ...]}, or "Fail".
 */
public class LanguageListTask extends AsyncTask<String, Integer, String> {
    private static final String LANGUAGE_URL = "https://www.app-vendor.example/thinker/language/list.php";
    private OnResultListener listener;

    public interface OnResultListener {
        void onResult(String result);
    }

    public LanguageListTask(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // substring(1) drops the first character of the corp parameter, because here it opens the
        // query after "?" instead of following other parameters. This requires getCorpParam to
        // return at least one character.
        String result = OkHttpUtil.get(LANGUAGE_URL + "?" + OemUtils.getCorpParam().substring(1));
        return result == null ? "Fail" : result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
