// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei): there is no Huawei push service here, so nothing registers.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
