package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import okhttp3.Response;

/**
 * Downloads one IR code file of the library from the IR cloud into the app's database folder.
 */
public class IrLibDownloader {
    private static final String DEFAULT_IR_CLOUD_URL = "https://ir.cloud.example/iot/";
    private Context context;
    private DownloadCallback callback;

    public interface DownloadCallback {
        void onSuccess();
    }

    public IrLibDownloader(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The IR cloud address from the cloud app settings, or the default one before they arrive.
     */
    public static String irCloudUrl(String path) {
        String base = TextUtils.isEmpty(GlobalData.CLOUD_IR_2019_BASE_URL) ? DEFAULT_IR_CLOUD_URL : GlobalData.CLOUD_IR_2019_BASE_URL;
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * callback.onSuccess runs on the main thread once the file is stored; a failed download is
     * only logged.
     */
    public void download(final int fileId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = context.getDatabasePath(String.format(Locale.ENGLISH, "ir_%06d.db", fileId));
                String url = irCloudUrl("getfile.php?kfid=" + fileId);
                try (Response response = OkHttpUtil.getClient().newCall(OkHttpUtil.getRequest(url)).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        Log.e("IrLibDownloader", "download failed: " + response.code());
                        return;
                    }
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }
}
