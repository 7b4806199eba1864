package com.sylarex.newthinker.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

/**
 * A confirm dialog whose Confirm opens an app's page in the store. As built it offers a newer
 * version of this app (the stored update log, this app's page); silent suppresses the "already the
 * latest version" note of showDialog. A caller that offers another app gives its package, title and
 * message through offerApp.
 */
public class ConfirmDialog extends AlertDialog {
    private final Context context;
    private final boolean silent;
    private String storePackage;

    public ConfirmDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, boolean silent) {
        super(context);
        this.context = context;
        this.silent = silent;
        this.storePackage = context.getPackageName();
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setTitle(R.string.text_version_update);
        setMessage(SharePrefUtil.getString(context, "VersionUpdateLog", ""));
        setButton(BUTTON_POSITIVE, context.getString(R.string.text_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openStore();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.text_cancel), (OnClickListener) null);
    }

    /**
     * Shows the dialog when the newest version recorded under "NewestVersion" is above the installed
     * one.
     */
    public void showDialog() {
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (SharePrefUtil.getInt(context, "NewestVersion", 0) > installed) {
            show();
        } else if (!silent) {
            ToastUtils.show(context, R.string.text_version_latest);
        }
    }

    /**
     * Offers the app of that package instead of an update of this one.
     */
    public ConfirmDialog offerApp(String packageName, int titleId, int messageId) {
        storePackage = packageName;
        setTitle(titleId);
        setMessage(context.getString(messageId));
        return this;
    }

    /**
     * Shows the dialog without the version check.
     */
    public void show(Context owner) {
        show();
    }

    public void dismissDialog(boolean force) {
        if (force || isShowing()) {
            dismiss();
        }
    }

    private void openStore() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storePackage))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
