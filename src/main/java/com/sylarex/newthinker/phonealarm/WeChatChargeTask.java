/*
 * Sends a charge request for a given amount as a multipart HTTP POST on a background thread and
 * passes the raw response bytes to a callback on the main thread. doInBackground fills the form
 * from the amount and the current session and username, then posts it. It returns the body only
 * for status 200. Any other status, or an IOException, yields null, which onPostExecute hands to
 * the callback unchanged.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.MD5Generator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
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
import org.apache.http.util.EntityUtils;

public class WeChatChargeTask extends AsyncTask<String, Integer, byte[]> {
    /**
     * Receives the response bytes, or null when the request failed or the status was not 200.
     */
    public interface ByteResultCallback {
        void onResult(byte[] data);
    }

    private ByteResultCallback callback;
    /**
     * Amount as given by the caller, sent unchanged as the value part.
     */
    private String money;

    public WeChatChargeTask(Context context, String money, ByteResultCallback callback) {
        this.callback = callback;
        this.money = money;
    }

    @Override
    protected byte[] doInBackground(String... lists) {
        String url = "https://pay-server.example/payment/npv2/mobile/wxcharge.php";
        Log.e("DEBUG", "url: " + url);
        // 创建 MultipartEntityBuilder
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(StandardCharsets.UTF_8);
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The session goes through MD5Generator.generate, and only the generator's output goes
        // into the form.
        String session = MD5Generator.generate(GlobalData.soLib.userHandle
                .userGetRemoteSession());
        String userName = GlobalData.soLib.userHandle.getCurUsername();
        Log.e("WeChatPayUtils", " userName:" + userName
                + " money:" + money);
        try {
            // 动态文本请求数据部分
            builder.addPart("value",
                    new StringBody(money, ContentType.MULTIPART_FORM_DATA));
            builder.addPart("session",
                    new StringBody(session, ContentType.MULTIPART_FORM_DATA));
            // The username part carries an explicit UTF-8 charset, unlike the other parts.
            builder.addPart("username",
                    new StringBody(userName, ContentType.create("multipart/form-data",
                            StandardCharsets.UTF_8)));
            builder.addPart(
                    "corp",
                    new StringBody(String.format(Locale.getDefault(), "%d", 0),
                            ContentType.MULTIPART_FORM_DATA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpEntity multipart = builder.build();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        HttpParams params = httpclient.getParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // 1000 ms to connect and 500 ms per read; a timeout throws an IOException, and the task
        // returns null.
        HttpConnectionParams.setConnectionTimeout(params, 1000);
        HttpConnectionParams.setSoTimeout(params, 500);
        httppost.setEntity(multipart);
        try {
            HttpResponse execute = httpclient.execute(httppost);
            execute.getStatusLine();
            if (execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.e("DEBUG", "result =");
                // Returns the whole body as bytes without decoding; the caller interprets them.
                return EntityUtils.toByteArray(execute.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the return above, to release the connections.
            httpclient.getConnectionManager().shutdown();
        }
        // Reached for non-200 statuses and after an IOException.
        return null;
    }

    @Override
    protected void onPostExecute(byte[] data) {
        // A null callback drops the result.
        if (null != callback) {
            callback.onResult(data);
        }
    }
}
