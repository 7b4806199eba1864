/*
 * Settings screen for the app lock, with rows to change or close the lock and a switch for
 * fingerprint unlock. The change and close rows each open SafeLockActivity for a result. Flipping
 * the switch runs updateFingerprint, which hands the open or close to FingerprintAuth when
 * fingerprints are enrolled. FingerprintAuth's outcome comes back as one of three broadcasts
 * handled in onMyReceive. Closing the lock successfully clears the saved lock and fingerprint
 * preferences and finishes this screen with result 1005.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.FingerprintAuth;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

public class SafeLockSetActivity extends BaseActivity {

    private RelativeLayout changeLockLayout;
    private RelativeLayout closeLockLayout;
    private Switch fingerprintSwitch;
    private FingerprintManager fingerprintManager;
    private RelativeLayout fingerprintLayout;
    /**
     * True only during the flip-back in onMyReceive; the check listener skips updateFingerprint
     * while it is set.
     */
    private boolean revertingSwitch;

    /**
     * Runs only on API 23 and above. With no enrolled fingerprints, the switch is forced off and a
     * toast is shown. If the switch was on, that setChecked(false) fires the listener once more
     * and reaches this same branch. There, setChecked(false) on an already-off switch fires
     * nothing, so the chain stops after two toasts.
     */
    private void updateFingerprint() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (fingerprintManager == null) {
                fingerprintManager = context.getSystemService(FingerprintManager.class);
            }
            if (fingerprintManager.hasEnrolledFingerprints()) {
                FingerprintAuth fingerprintAuth = new FingerprintAuth(context);
                if (fingerprintSwitch.isChecked()) {
                    fingerprintAuth.openFingerprint();
                } else {
                    fingerprintAuth.closeFingerprint();
                }
            } else {
                fingerprintSwitch.setChecked(false);
                ToastUtils.show(context, R.string.text_no_fingerprint);
            }
        }
    }

    @Override
    public void initView() {
        // The layout is shared with SafeLockActivity: this screen shows its settings rows, not the pad.
        findViewById(R.id.lock_settings).setVisibility(View.VISIBLE);
        findViewById(R.id.lock_pad).setVisibility(View.GONE);
        changeLockLayout = findViewById(R.id.layout_change);
        closeLockLayout = findViewById(R.id.layout_close);
        fingerprintLayout = findViewById(R.id.layout_finger);
        fingerprintSwitch = findViewById(R.id.fingerprint_switch);
        changeLockLayout.setOnClickListener(this);
        closeLockLayout.setOnClickListener(this);
        // The switch also reaches onClick, which has no case for its id and falls to default.
        fingerprintSwitch.setOnClickListener(this);
        // The saved state is applied before the change listener is attached, so restoring it does
        // not start an open or close.
        fingerprintSwitch.setChecked(SharePrefUtil.getBoolean(context, "use_fingerprint_key", false));
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!revertingSwitch) {
                    updateFingerprint();
                }
            }

        });

        // The fingerprint row is shown only on API 23 and above when a FingerprintManager exists
        // and reports hardware; in every other case it is hidden.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                fingerprintLayout.setVisibility(View.VISIBLE);
            } else {
                fingerprintLayout.setVisibility(View.GONE);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the close-lock request (1004) answered with 1005 is handled; results for the change
        // request (1000) are ignored. The setChecked(false) below still passes through the change
        // listener, because revertingSwitch is false here, so a switch that was on runs
        // updateFingerprint once more.
        if (requestCode == 1004 && resultCode == 1005) {
            SharePrefUtil.putBoolean(context, "isopen", false);
            SharePrefUtil.putBoolean(context, "use_fingerprint_key", false);
            fingerprintSwitch.setChecked(false);
            // Hands 1005 on to the activity that started this screen before it finishes.
            setResult(1005);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity's own click handling still applies.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_change:
                intent = new Intent(context, SafeLockActivity.class);
                // The key extra carries the mode string for SafeLockActivity; the request code
                // decides whether onActivityResult reacts.
                intent.putExtra("key", "isLockChange");
                startActivityForResult(intent, 1000);
                break;
            case R.id.layout_close:
                intent = new Intent(context, SafeLockActivity.class);
                intent.putExtra("key", "isCloseLockKey");
                startActivityForResult(intent, 1004);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_lock);
        IntentFilter intentFilter = new IntentFilter("OpenFingerprintAuthenticated");
        intentFilter.addAction("CloseFingerprintAuthenticated");
        intentFilter.addAction("SetFingerprintAuthenticatedFail");
        // These three actions are the outcomes of FingerprintAuth's open and close, answered in
        // onMyReceive.
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Replies to the open or close started through FingerprintAuth. On failure the switch is
        // flipped back without starting another open or close.
        switch (intent.getAction()) {
            case "OpenFingerprintAuthenticated":
                // On success the switch is set to the confirmed state; if it already matches,
                // setChecked fires no listener.
                fingerprintSwitch.setChecked(true);
                break;
            case "CloseFingerprintAuthenticated":
                fingerprintSwitch.setChecked(false);
                break;
            case "SetFingerprintAuthenticatedFail":
                revertingSwitch = true;
                fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
                revertingSwitch = false;
                break;
            default:
                break;
        }
    }
}
