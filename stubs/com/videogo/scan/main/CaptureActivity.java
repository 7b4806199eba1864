// Stand-in for the Ezviz demo app's scanner screen (com.videogo.scan.main): the QR-code scanner needs a camera, which is not here, so the screen closes at once with RESULT_CANCELED.
package com.videogo.scan.main;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
