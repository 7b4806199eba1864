package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id made on first use and kept in the settings, so it stays the same for this install.
 */
public class UuidUtil {
    private static final String KEY_UUID = "PHONE_UUID";
    private Context context;

    public UuidUtil(Context context) {
        this.context = context;
    }

    public String getUuid() {
        String uuid = SharePrefUtil.getString(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharePrefUtil.putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }
}
