// Stand-in for the Ezviz demo app's device settings screen (com.videogo.devicemgt): the Ezviz device settings need the Ezviz cloud, which is not here, so the screen closes at once with RESULT_CANCELED.
package com.videogo.devicemgt;

import android.app.Activity;
import android.os.Bundle;

public class EZDeviceSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
