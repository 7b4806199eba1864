// Stand-in for Tencent XG push (com.tencent.android.tpush): the result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    public String getToken() {
        return token;
    }
}
