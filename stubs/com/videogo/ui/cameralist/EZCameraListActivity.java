// Stand-in for the Ezviz demo app's camera list screen (com.videogo.ui.cameralist): the Ezviz camera list needs the Ezviz cloud, which is not here, so the screen closes at once with RESULT_CANCELED.
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.os.Bundle;

public class EZCameraListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
