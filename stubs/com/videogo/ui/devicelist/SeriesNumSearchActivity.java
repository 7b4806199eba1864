// Stand-in for the Ezviz demo app's device search screen (com.videogo.ui.devicelist): adding an Ezviz camera by serial number needs the Ezviz cloud, which is not here, so the screen closes at once with RESULT_CANCELED.
package com.videogo.ui.devicelist;

import android.app.Activity;
import android.os.Bundle;

public class SeriesNumSearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
