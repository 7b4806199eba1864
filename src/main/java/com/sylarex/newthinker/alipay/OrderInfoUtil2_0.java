package com.sylarex.newthinker.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parameters of an Alipay app payment order (alipay.trade.app.pay). The pay server
 * signs the unencoded form; the encoded form plus that signature is what PayTask gets.
 */
public class OrderInfoUtil2_0 {
    /**
     * The out_trade_no of the order built last; the pay server gets it with the order.
     */
    public static String orderId;

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String sellerId, String subject, String totalAmount) {
        orderId = getOutTradeNo();
        JSONObject bizContent = new JSONObject();
        try {
            bizContent.put("timeout_express", "30m");
            bizContent.put("product_code", "QUICK_MSECURITY_PAY");
            bizContent.put("total_amount", totalAmount);
            bizContent.put("subject", subject);
            bizContent.put("seller_id", sellerId);
            bizContent.put("out_trade_no", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", bizContent.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * key=URL-encoded value pairs joined with "&", keys in order.
     */
    public static String buildOrderParam(Map<String, String> params) {
        return join(params, true);
    }

    public static String buildUncodedOrderParam(Map<String, String> params) {
        return join(params, false);
    }

    private static String join(Map<String, String> params, boolean encode) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = params.get(key);
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            builder.append(key).append('=').append(value);
        }
        return builder.toString();
    }

    /**
     * Date and time to the second plus a random number, e.g. "0817153045" + "12345".
     */
    private static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.ENGLISH).format(new Date());
        return time + new Random().nextInt(100000);
    }
}
