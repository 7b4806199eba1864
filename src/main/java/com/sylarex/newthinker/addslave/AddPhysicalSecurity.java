/*
 * Lets the user name a 315m security device, pick its type and then scan for it through the host
 * held in GlobalData. The type picker is started for a result, and onActivityResult turns the
 * returned index into securityType, which stays 0 until a type comes back. The add button sends a
 * "315m" scan request with that type and name and shows a dialog with a progress bar and a stop
 * control. The stop control sends the same request with "cancel". The four scan-result broadcasts
 * registered in onCreate arrive in onMyReceive, which closes the dialog and then either finishes
 * with result code 57 or shows a toast.
 */
package com.sylarex.newthinker.addslave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.DottedProgressBar;
import com.gl.CompanyType;
import com.gl.RF315mType;
import com.sylarex.newthinker.R;

public class AddPhysicalSecurity extends BaseActivity {

    private CommonToolbar toolbar;

    private CustomAlertDialog scanDialog;

    private CustomAlertDialog.Builder editDialogBuilder;

    protected View dialogView;

    private TextView nameText;

    private ImageView iconView;

    /**
     * Holds the returned picker index plus one, so index 2 becomes 3; 0 is sent when no type has
     * been picked or the index is out of range.
     */
    private int securityType = 0;
    /**
     * Kept after each tap so the previous dialog's animation can be stopped before a new dialog is
     * built, and again in onDestroy.
     */
    private DottedProgressBar progressBar;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        nameText = (TextView) findViewById(R.id.name_text);
        iconView = (ImageView) findViewById(R.id.icon_img);
        toolbar.setMainTitle(R.string.text_physical_security);
        findViewById(R.id.add_Btn).setOnClickListener(this);
        findViewById(R.id.name_Edit_Layout).setOnClickListener(this);
        findViewById(R.id.type_set_Layout).setOnClickListener(this);
        if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
            nameText.setText("");
        }

    }
    /**
     * Chosen by position: the type index returned from the picker is used directly as the array
     * index.
     */
    int[] typeIcons = {
            R.mipmap.control_firecontrol,
            R.mipmap.control_gassensor,
            R.mipmap.control_permeationdetection,
            R.mipmap.control_infraredalarm,
            R.mipmap.control_doormagneticequipment,
            R.mipmap.control_curtain,
            R.mipmap.control_armedswitch,
            R.mipmap.control_disarmedswitch
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name and type keys are read from the returned Intent; requestCode is not checked, so
        // any successful result updates the label and the type.
        if (resultCode == RESULT_OK && getIntent().getExtras() != null) {
            Bundle bundle = data.getExtras();

            String name = bundle.getString("name");
            int type = bundle.getInt("type");
            nameText.setText(name);

            iconView.setImageResource(typeIcons[type]);
            Log.e("AddPhysicalSecurity1", " type:" + type);
            // Only indexes below the number of RF315mType values are shifted up by one; with N
            // values, index N-1 maps to N and index N falls back to 0.
            if (type < RF315mType.values().length) {
                securityType = type + 1;
            } else {
                securityType = 0;
            }
            Log.e("AddPhysicalSecurity1", " securityType:" + securityType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_Btn:
                // Declared final so the stop listener below sends the cancel request with the same
                // name as the scan request.
                final String name = nameText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.tip_input_name);
                    return;
                } else if (name.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_name_too_long);
                    return;
                }
                // Each tap builds a new dialog, so the animation from the previous one is stopped
                // first.
                if (progressBar != null) {
                    progressBar.stopProgress();
                }
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                builder.setCustomLayout(R.layout.dialog_findingother);
                scanDialog = builder.create(DialogType.CustomDialog);
                dialogView = builder.getLayoutView();
                TextView message = (TextView) dialogView.findViewById(R.id.message);
                //增加停止扫描功能
                dialogView.findViewById(R.id.stop_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same home, host, room, type and name as the scan request, with
                        // "cancel" in place of "315m".
                        GlobalData.soLib.thinkerHandle.thinkerScanReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, "cancel", securityType, name);
                        scanDialog.dismiss();
                    }
                });
                message.setText(getResources().getString(R.string.wait_other_adding));
                // The scan is requested before the dialog appears; the outcome comes back only as
                // a broadcast handled in onMyReceive.
                GlobalData.soLib.thinkerHandle.thinkerScanReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, "315m", securityType, name);
                progressBar = (DottedProgressBar) dialogView.findViewById(R.id.progress_bar);
                Log.e("AddPhysicalSecurity", " bar:" + progressBar);
                progressBar.startProgress();
                scanDialog.show();
                break;

            case R.id.name_Edit_Layout:
                // The edited name passes the same empty and 24-byte checks as the add button
                // before it replaces the label.
                editDialogBuilder = DialogUtils.showEditDialog(context, R.string.text_security_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        String tagName = editDialogBuilder.getEditString();
                        if (TextUtils.isEmpty(tagName)) {
                            ToastUtils.show(context, R.string.please_input_security_name);
                            return;
                        } else if (tagName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_name_too_long);
                            return;
                        }
                        nameText.setText(tagName);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            case R.id.type_set_Layout:
                Intent intent = new Intent(context, AddOtherSecurityAty.class);
                // Request code 10; the picker's reply arrives in onActivityResult.
                startActivityForResult(intent, 10);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_physical_security);
        // These four actions are the ones onMyReceive handles; each is delivered there through
        // setBroadcastRegister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerScanResultRepeat");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("thinkerScanResultFull");
        filter.addAction("thinkerScanResultFail");
        setBroadcastRegister(filter);
        // Called after setContentView because initView looks up views in that layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.stopProgress();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The scan dialog is closed for every scan result, before the action is checked.
        scanDialog.dismiss();
        switch (intent.getAction()) {
            case "thinkerScanResultOk":
                // Result code 57 tells the calling screen the device was added.
                setResult(57);
                finish();
                break;

            case "thinkerScanResultRepeat":
                ToastUtils.show(context, R.string.has_add_please_back_list_overview);
                break;

            case "thinkerScanResultFull":
                ToastUtils.show(context, R.string.all_device_num_have_beyond);
                break;

            case "thinkerScanResultFail":
                ToastUtils.show(context, R.string.add_dev_fail);
                scanDialog.dismiss();
                break;

            default:
                break;
        }
    }
}
