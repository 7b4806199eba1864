// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the SDK's entry point; the in-memory speakers need no setting up.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdPlayManager {
    private static final JdPlayManager instance = new JdPlayManager();

    public static JdPlayManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}
