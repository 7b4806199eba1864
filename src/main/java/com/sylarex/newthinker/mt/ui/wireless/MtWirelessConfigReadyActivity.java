/*
 * First step of wireless setup. It reads the device type, asks for coarse location on Android 6.0
 * and later if it is missing, and shows a dialog when it is refused. Next opens the device-hotspot
 * screen for request 1101, passing the same type. A RESULT_OK coming back is passed up and this
 * screen finishes.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

public class MtWirelessConfigReadyActivity extends BaseActivity {
    private AddDevType devType;
    private Button nextButton;

    @Override
    public void initView() {
        // An AddDevType ordinal that defaults to 0. A value outside the enum's range throws here.
        devType = AddDevType.values()[getIntent().getIntExtra("DEV_TYPE", 0)];

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        ImageView iconImage = (ImageView) findViewById(R.id.image_logo);
        TextView titleText = (TextView) findViewById(R.id.tv_log_type);
        TextView subtitleText = (TextView) findViewById(R.id.textView3);

        nextButton = (Button) findViewById(R.id.submitBtn);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the success of the later steps back to whoever started this flow.
        if(requestCode == 1101 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submitBtn) {
            Intent intent = new Intent(context, MtWirelessConnectDeviceWifiActivity.class);
            // The ordinal is forwarded so the next screen rebuilds the same enum constant.
            intent.putExtra("DEV_TYPE", devType.ordinal());
            startActivityForResult(intent, 1101);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_mt_wireless_config_ready);

        initView();

        // Runtime permissions exist only from API 23. On Android, location access is also required
        // to read Wi-Fi network names, which the later setup screens use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // an empty result means the request was cancelled
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The dialog only informs the user. Its listener does nothing extra and the screen
            // stays open.
            DialogUtils.showTypedAlertDialog(context, R.string.tip_permission_denied_of_location,
                    DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    },
                    null,
                    false,
                    R.string.text_confirm,
                    R.string.text_cancel);
        }
    }
}
