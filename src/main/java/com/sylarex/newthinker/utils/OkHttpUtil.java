package com.sylarex.newthinker.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One shared client for the app's HTTP requests.
 */
public class OkHttpUtil {
    private static final String WIDGET_API_URL = "https://www.app-vendor.example/thinker/widget/api.php";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** The setting that points the app's cloud requests at another address (the cloud stand-in here). */
    public static final String CLOUD_SETTING = "sylarex.cloud";
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(toCloudSetting(chain.request())))
                    .build();
        }
        return client;
    }

    /**
     * With the setting CLOUD_SETTING ("host:port") given, a request goes to that address with its path and query;
     * unset, it goes where the code names.
     */
    private static Request toCloudSetting(Request request) {
        String cloud = System.getProperty(CLOUD_SETTING);
        if (cloud == null || cloud.isEmpty()) {
            return request;
        }
        HttpUrl url = HttpUrl.parse("http://" + cloud);
        return request.newBuilder().url(request.url().newBuilder().scheme("http").host(url.host()).port(url.port()).build()).build();
    }

    public static Request getRequest(String url) {
        return new Request.Builder().url(url).get().build();
    }

    /**
     * A JSON request ({"method": ..., ...}) to the app's cloud interface.
     */
    public static Request buildRequest(String json) {
        return new Request.Builder().url(WIDGET_API_URL).post(RequestBody.create(JSON, json)).build();
    }

    /**
     * The body of a GET to url, or null when the request fails or the status is not 2xx.
     */
    public static String get(String url) {
        return execute(getRequest(url));
    }

    /**
     * The body of a POST of form to url, or null as for get.
     */
    public static String post(String url, RequestBody form) {
        return execute(new Request.Builder().url(url).post(form).build());
    }

    private static String execute(Request request) {
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
