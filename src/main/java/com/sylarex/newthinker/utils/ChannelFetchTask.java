/*
 * Fetches either a channel catalog or one catalog's channel list over HTTP on a background thread,
 * then hands the parsed ChannelInfo entries to a callback on the main thread. The constructor
 * fixes the target by fetch type: type 1 requests the catalog URL, type 2 appends the catalog
 * number to the list URL, and every other type requests the list URL as it stands. doInBackground
 * returns either the raw body or the marker "Fail". onPostExecute turns that into a list and a
 * result code for the callback, and shows an error toast when something goes wrong.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.R;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFetchTask extends AsyncTask<String, Integer, String> {
    private ChannelCallback callback;
    private String catalogUrl = "https://www.smarthome.example/channel/ch_fetch_catalog.php";
    /**
     * The query parameter is left open here; the constructor fills it in only for type 2.
     */
    private String channelListUrl = "https://www.smarthome.example/channel/ch_fetch_list.php?n=";
    private int fetchType;
    private Context context;

    public interface ChannelCallback {
        void onResult(List<ChannelInfo> channels, int fetchType, int resultCode);
    }

    public ChannelFetchTask(Context context, int type, int catalog, ChannelCallback callback) {
        this.callback = callback;
        this.fetchType = type;
        this.context = context;
        if (fetchType == 2) {
            channelListUrl = channelListUrl + catalog;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String str = "";
        try {
            String requestUrl = channelListUrl;
            if (fetchType == 1) {
                requestUrl = catalogUrl;
            }
            // The request runs synchronously, which works here because doInBackground runs on a
            // worker thread. Any exception, including one from a missing body, turns the result
            // into "Fail".
            str = OkHttpUtil.getClient().newCall(OkHttpUtil.getRequest(requestUrl)).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            str = "Fail";
        }
        return str;
    }

    @Override
    protected void onPostExecute(String result) {
        JSONArray jsonArray;
        if (callback != null) {
            // Result code 1 marks a network failure, and the list is null.
            if (result.equals("Fail")) {
                ToastUtils.show(context, R.string.text_msg_error);
                callback.onResult(null, fetchType, 1);
            } else {
                // For type 5 only the request's success matters: the body is never parsed, and the
                // callback gets a null list with code 0.
                if (fetchType == 5) {
                    callback.onResult(null, fetchType, 0);
                } else {
                    try {
                        // A type 1 body is a JSON object whose "catalog" field holds the array as
                        // a string, so it is parsed twice; every other type's body is a bare
                        // array. For example, {"catalog":"[{\"name\":\"A\"}]"} yields one entry
                        // named A.
                        if (fetchType != 1) {
                            jsonArray = new JSONArray(result);
                        } else {
                            JSONObject rootObject = new JSONObject(result);
                            String catalogJson = rootObject.getString("catalog");
                            jsonArray = new JSONArray(catalogJson);
                        }
                        List<ChannelInfo> channels = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ChannelInfo info = new ChannelInfo("", "", false);
                                JSONObject entry = jsonArray.getJSONObject(i);
                                info.mName = entry.getString("name");
                                // Catalog entries carry only a name; list entries also carry the
                                // "ch" value.
                                if (fetchType != 1) {
                                    info.mChannel = entry.getString("ch");
                                }
                                channels.add(info);
                            }
                        }
                        // An empty array still produces an empty, non-null list.
                        callback.onResult(channels, fetchType, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.text_msg_error);
                        // Missing keys or malformed JSON land here: a toast is shown and the
                        // callback receives a null list.
                        callback.onResult(null, fetchType, 0);
                    }
                }
            }
        }
        super.onPostExecute(result);
    }
}
