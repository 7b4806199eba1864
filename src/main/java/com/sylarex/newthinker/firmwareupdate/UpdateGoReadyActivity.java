/*
 * Confirmation screen shown before a firmware update. The update button moves on to
 * UpdatingActivity, and the exit text asks for confirmation before closing.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;

public class UpdateGoReadyActivity extends BaseActivity {

    private Button startUpdateButton;
    private TextView exitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_go_ready);
        initView();
    }

    @Override
    public void initView() {
        startUpdateButton = (Button) findViewById(R.id.update_btn);
        exitText = (TextView) findViewById(R.id.text);
        startUpdateButton.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text:
                // Closing happens only in this listener's onClick, which dismisses the dialog
                // before finishing the activity.
                DialogUtils.showTypedAlertDialog(context, R.string.tip_exit_update, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        finish();
                    }
                }, null, true, R.string.text_btn_ok, R.string.text_btn_cancel);
                break;
            case R.id.update_btn:
                // IS_IN_UPDATE is passed as false. Finishing right after the launch removes this
                // screen from the back stack, so pressing back from UpdatingActivity does not
                // return here.
                Intent intent = new Intent(context, UpdatingActivity.class);
                intent.putExtra("IS_IN_UPDATE", false);
                startActivity(intent);
                finish();
                break;
        }
    }
}
