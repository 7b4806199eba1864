/*
 * Shows a single-button alert about a device's state, titled with the device name from the intent
 * extras, and ends itself when the button is pressed.
 */
package com.sylarex.newthinker.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;

public class DevStateErrorDialogAty extends AppCompatActivity {
    private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;

    @Override
    public void finish() {
        // Clears the shared GlobalData flag on every call to finish(), including the button path,
        // so the flag reads false once this activity finishes.
        GlobalData.devErrorDialogShow = false;
        super.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493207);
        customBuilder = new CustomAlertDialog.Builder(this);
        Bundle bundle = getIntent().getExtras();
        String devName = bundle.getString("devName");
        int state = bundle.getInt("state");
        if (TextUtils.isEmpty(devName)) {
            devName = "未知设备";
        }
        // Only state 1 selects the first message resource; 0, 2 or any other value selects the
        // second.
        int resId = state == 1 ? 2131757029 : 2131756338;
        customBuilder.setTitle(devName)
                .setMessage(resId);
        customBuilder.setPositiveButton(getResources().getString(2131756158),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }
}
