package com.sylarex.newthinker.utils;

import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the release notes of a firmware type (device sub type) or of the app (type 1, or 2 for
 * the store version): for one version ("single") or every release ("all"). The server answers
 * {"list": [{"version": ..., "log": ...}, ...]}, newest first. The listener gets version -> notes,
 * the versions in order and 0, or an empty map and list with 1 when the request fails.
 */
public class FirmwareChangelogTask extends AsyncTask<String, Integer, Integer> {
    private static final String CHANGELOG_URL = "https://www.app-vendor.example/thinker/firmware/changelog.php";
    private int type;
    private String version;
    private String mode;
    private ChangelogListener listener;
    private Map<String, String> changelogMap = new HashMap<>();
    private List<String> versionList = new ArrayList<>();

    public interface ChangelogListener {
        void onChangelogResult(Map<String, String> changelogMap, List<String> versionList, int resultCode);
    }

    public FirmwareChangelogTask(int type, String version, String mode, ChangelogListener listener) {
        this.type = type;
        this.version = version;
        this.mode = mode;
        this.listener = listener;
    }

    public void setListener(ChangelogListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String url = CHANGELOG_URL + "?type=" + type + "&ver=" + Uri.encode(version) + "&mode=" + mode + OemUtils.getCorpParam();
        String result = OkHttpUtil.get(url);
        if (result == null) {
            return 1;
        }
        try {
            JSONArray array = new JSONObject(result).getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String ver = item.getString("version");
                versionList.add(ver);
                changelogMap.put(ver, item.optString("log"));
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            changelogMap.clear();
            versionList.clear();
            return 1;
        }
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        if (listener != null) {
            listener.onChangelogResult(changelogMap, versionList, resultCode);
        }
    }
}
