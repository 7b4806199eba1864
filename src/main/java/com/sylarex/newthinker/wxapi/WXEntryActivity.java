/*
 * Entry activity that the WeChat OpenSDK opens to deliver requests and responses. onCreate creates
 * and registers an IWXAPI, then passes the launching intent to it with this activity as the
 * handler, and closes at once if the SDK does not handle that intent. Later intents from
 * onNewIntent or onActivityResult go to the same api field, so onCreate must have run first. A
 * successful response has its code read through a JSON round trip and sent in a "getWxCodeOk"
 * broadcast, and every response closes the activity.
 */
package com.sylarex.newthinker.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.phonealarm.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Constants.getWxAppId(), true);
        api.registerApp(Constants.getWxAppId());
        try {
            // handleIntent returning false means the intent holds nothing for the SDK, so no
            // callback will ever close this screen; finishing here avoids an empty activity.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that later getIntent calls see this delivery
        // instead of the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }


    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Log.e("WXEntryActivity", "baseReq:" + JSON.toJSONString(req));
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "baseResp: type = " + resp.getType());
        String wxCode = "";
        try {
            // 把BaseResp转换成String，再转换成JSONObject，获取Code值
            JSONObject json = new JSONObject(JSON.toJSONString(resp));
            // getString throws JSONException when the serialized response has no "code" property,
            // and wxCode then stays empty.
            wxCode = json.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("WXEntryActivity", "baseResp: errStr = " + resp.errStr
                + ", openId = " + resp.openId
                + ", transaction = " + resp.transaction
                + ", errCode = " + resp.errCode);
        // Only errCode 0 sends the broadcast; any other code just closes the activity.
        if (resp.errCode == 0) {
            Intent intent = new Intent("getWxCodeOk");
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("code", wxCode);
            sendBroadcast(intent);
        }

        finish();
    }

    @Override
    public void initView() {

    }
}
