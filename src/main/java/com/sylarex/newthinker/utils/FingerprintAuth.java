package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Asks for a fingerprint and reports the outcome as a local broadcast: "FingerprintAuthenticatedOk"
 * to unlock the app; "OpenFingerprintAuthenticated" / "CloseFingerprintAuthenticated" after turning
 * fingerprint unlock ("use_fingerprint_key") on or off, or "SetFingerprintAuthenticatedFail".
 */
public class FingerprintAuth {
    private Context context;

    public FingerprintAuth(Context context) {
        this.context = context;
    }

    public void startAuthentication() {
        authenticate(new Runnable() {
            @Override
            public void run() {
                send("FingerprintAuthenticatedOk");
            }
        }, null);
    }

    public void openFingerprint() {
        setFingerprintUnlock(true, "OpenFingerprintAuthenticated");
    }

    public void closeFingerprint() {
        setFingerprintUnlock(false, "CloseFingerprintAuthenticated");
    }

    private void setFingerprintUnlock(final boolean on, final String okAction) {
        authenticate(new Runnable() {
            @Override
            public void run() {
                SharePrefUtil.putBoolean(context, "use_fingerprint_key", on);
                send(okAction);
            }
        }, "SetFingerprintAuthenticatedFail");
    }

    /**
     * Runs onSuccess after a matching finger. When the sensor gives up (or there is none), sends
     * failAction if it is not null.
     */
    private void authenticate(final Runnable onSuccess, final String failAction) {
        FingerprintManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getSystemService(FingerprintManager.class) : null;
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            if (failAction != null) {
                send(failAction);
            }
            return;
        }
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                onSuccess.run();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (failAction != null) {
                    send(failAction);
                }
            }
        }, null);
    }

    private void send(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
