/*
 * Sends a charge request as a multipart HTTP POST on a background thread and passes the server's
 * reply text to a callback on the main thread. The constructor stores the payload string and the
 * callback. doInBackground builds the form from the current user's session and name, the static
 * order id and that payload, then posts it. onPostExecute forwards whatever doInBackground
 * returned. On a non-200 status or any exception the callback gets the localized
 * connection-failure message instead of a body, so callers can tell success from failure only by
 * the content of that string.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.alipay.OrderInfoUtil2_0;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.MD5Generator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @desc：手机功能充值时调用阿里支付流程
 */
public class AliChargeTask extends AsyncTask<String, Integer, String> {

    /**
     * Receives the result on the main thread; when null, the result is dropped.
     */
    private ResultCallback callback;
    /**
     * Payment payload from the constructor, sent unchanged as the data part.
     */
    private String data;
    /**
     * Used only to look up the failure message resource.
     */
    private Context context;

    public interface ResultCallback {
        void onResult(String result);
    }

    public AliChargeTask(Context context, String payinfo, ResultCallback callback) {
        this.callback = callback;
        this.context = context;
        data = payinfo;
    }

    @Override
    protected String doInBackground(String... lists) {
        String url = "https://pay-server.example/payment/npv2/mobile/alicharge.php";
        // 创建 MultipartEntityBuilder
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(StandardCharsets.UTF_8);
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // 动态文本请求数据部分
            builder.addPart(
                    "session",
                    new StringBody(MD5Generator.generate(GlobalData.soLib.userHandle
                            .userGetRemoteSession()), ContentType.MULTIPART_FORM_DATA));
            // The username part gets an explicit UTF-8 charset so non-ASCII names are encoded as
            // UTF-8.
            builder.addPart("username", new StringBody(GlobalData.soLib.userHandle.getCurUsername(), ContentType.create("multipart/form-data", StandardCharsets.UTF_8)));
            // Reads the static order id when the task runs, so it must be set before execute is
            // called.
            builder.addPart("order_id", new StringBody(OrderInfoUtil2_0.orderId));
            builder.addPart("data", new StringBody(data));
            builder.addPart(
                    "corp",
                    new StringBody(String.format(Locale.ENGLISH, "%d", 0),
                            ContentType.MULTIPART_FORM_DATA));
        } catch (Exception e) {
        }

        HttpEntity multipart = builder.build();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        HttpParams params = httpclient.getParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // The connection must open within 1000 ms and each read must not stall for more than 500
        // ms; going over either limit throws and ends at the failure message below.
        HttpConnectionParams.setConnectionTimeout(params, 1000);
        HttpConnectionParams.setSoTimeout(params, 500);
        httppost.setEntity(multipart);
        try {
            HttpResponse execute = httpclient.execute(httppost);
            StatusLine login = execute.getStatusLine();
            Log.e("PayUtils", "StatusCode : " + login.getStatusCode() + login);
            // Only status 200 yields a body; for example, a 404 or 500 returns the failure string
            // from the else branch.
            if (execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder result = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        execute.getEntity().getContent()));
                // Lines are joined without separators, so a body "a\nb" arrives as "ab"; the
                // reader uses the platform default charset.
                String tempStr = reader.readLine();
                while (tempStr != null) {
                    result.append(tempStr);
                    tempStr = reader.readLine();
                }
                return result.toString();
            } else {
                return context.getResources()
                        .getString(R.string.string_failed_to_establish_connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the returns above, releasing the client's connections
            // after each request.
            if (httpclient.getConnectionManager() != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // Reached only after an exception, since both branches inside the try return.
        return context.getResources()
                .getString(R.string.string_failed_to_establish_connection);
    }

    @Override
    protected void onPostExecute(String data) {
        // Called on the main thread with either the response body or the failure message.
        if (null != callback) {
            callback.onResult(data);
        }
        super.onPostExecute(data);
    }
}
