// Stand-in for the Ezviz demo app's helpers (com.videogo.ui.util): there is no Ezviz login page to open here.
package com.videogo.ui.util;

import android.app.Activity;

public class ActivityUtils {
    public static void goToLoginAgain(Activity activity) {
    }
}
