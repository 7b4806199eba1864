// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo): there is no OPPO push service here, so nothing registers.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
