// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu): there is no Meizu push service here, so nothing registers.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
