/*
 * Trades a sign-in code for an account name and password with a GET to the account server on a new
 * thread, then starts a normal login with them through the native user handle. The account name is
 * stored under "account" before the login call. A failed request, or an answer missing either
 * field, shows an error toast on the main thread instead.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AppType;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;

import org.json.JSONObject;

/**
 * WeChat sign-in: the app's account server turns the WeChat authorization code into the account
 * bound to that WeChat user ({"username": ..., "password": ...}), which then logs in like a typed
 * account. The answer arrives as the usual login broadcast.
 */
public class WeChatHttpUtil {
    private static final String WX_LOGIN_URL = "https://www.app-vendor.example/thinker/wechat/login.php";
    private Context context;

    public WeChatHttpUtil(Context context) {
        this.context = context;
    }

    public void requestLogin(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code is URL-encoded, and the corp parameter from OemUtils is appended after
                // it.
                String result = OkHttpUtil.get(WX_LOGIN_URL + "?code=" + Uri.encode(code) + OemUtils.getCorpParam());
                try {
                    // A null result from a failed request makes the JSONObject constructor throw,
                    // so that case reaches the catch below just like a malformed answer.
                    JSONObject object = new JSONObject(result);
                    login(object.getString("username"), object.getString("password"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A toast has to be shown from the main thread, so the error is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(context, R.string.text_msg_error);
                        }
                    });
                }
            }
        }).start();
    }

    private void login(String account, String password) {
        String fcmToken = OemUtils.getFcmToken(context);
        // The stored "devToken" is sent as the device token only when there is no FCM token; when
        // an FCM token exists, the device token is empty and the FCM token goes in its own field.
        String deviceToken = fcmToken.isEmpty() ? SharePrefUtil.getString(context, "devToken", "") : "";
        SharePrefUtil.putString(context, "account", account);
        // The country code comes from the "COUNTRY_CODE" setting as a decimal string and is "0"
        // when unset; the version fields come from APKUtils and UUIDUtils.
        LoginInfo info = new LoginInfo(account, password, "0000", deviceToken, PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType, false, APKUtils.getVersionName(context), UUIDUtils.getSysVersion(),
                UUIDUtils.getMachine(), UUIDUtils.getVersion(),
                String.valueOf(SharePrefUtil.getInt(context, "COUNTRY_CODE", 0)), fcmToken, AppType.SYLAREX_SMART);
        GlobalData.soLib.userHandle.userLogin(info);
    }
}
