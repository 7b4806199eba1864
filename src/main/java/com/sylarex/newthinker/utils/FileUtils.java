package com.sylarex.newthinker.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Run once at start: makes the folders snapshots and door bell recordings are saved in, and puts
 * the IR code library shipped in the assets into the database folder the first time.
 */
public class FileUtils {

    public static void init(Context context) {
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir != null) {
            new File(filesDir, "Snapshot").mkdirs();
            new File(filesDir, "NewThinker" + File.separator + "ToSEE").mkdirs();
        }
        File libraryDb = context.getDatabasePath(IrLibraryDb.DB_NAME);
        if (!libraryDb.exists()) {
            copyAsset(context, IrLibraryDb.DB_NAME, libraryDb);
        }
    }

    private static void copyAsset(Context context, String assetName, File target) {
        try {
            String[] assets = context.getAssets().list("");
            if (assets == null || !Arrays.asList(assets).contains(assetName)) {
                return;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(assetName);
                 FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
        }
    }
}
