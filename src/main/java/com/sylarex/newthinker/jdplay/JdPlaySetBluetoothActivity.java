/*
 * Lets the user read and change the device's Bluetooth name and password through a
 * JdBluetoothPresenter. onCreate binds two edit-and-button pairs, builds the presenter with an
 * anonymous callback view, shows a loading HUD and asks for the name. The name-success callback
 * fills the name field and then asks for the password, so the two reads run one after the other.
 * Each button click reads the current device mode from JdPlayControlPresenter and sends the
 * trimmed text only when the mode is "switchmode_bt" and the text is non-empty.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.sdk.JdBlueToothContract;
import com.judian.support.jdplay.sdk.JdBluetoothPresenter;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.sylarex.newthinker.R;

/**
 * 蓝牙名称、密码设置界面
 */
public class JdPlaySetBluetoothActivity extends BaseActivity
{
    private CommonToolbar titleBar;
    private EditText nameEdit;
    private Button nameButton;
    private EditText pwdEdit;
    private Button pwdButton;

    /**
     * Trimmed name taken from nameEdit on the last name-button click; the callback parameter with
     * the same name in onGetBluetoothNameSuccess is a separate variable.
     */
    private String bluetoothName;
    /**
     * Assigned in onCreate, which returns before any click is dispatched on the main thread, so
     * onClick can use it.
     */
    private JdBluetoothPresenter bluetoothPresenter;

    @Override
    public void initView()
    {

    }

    @Override
    public void onClick(View v)
    {
        // The mode is read once per click, before either branch, and drives the check for both
        // buttons.
        String mode = JdPlayControlPresenter.getInstance(getApplication()).getCurrentDeviceMode();
        switch (v.getId()) {
            case R.id.name_clear_text:
                bluetoothName = nameEdit.getText().toString().trim();
                // The mode check comes first, so outside Bluetooth mode the click returns without
                // looking at the text; with mode "switchmode_bt" and input "  Speaker ", "Speaker"
                // is sent.
                if (!"switchmode_bt".equals(mode)) {
                    ToastUtils.show(context, "当前不在蓝牙模式，请切换到蓝牙模式后操作");
                    return;
                } else if (!TextUtils.isEmpty(bluetoothName)) {
                    bluetoothPresenter.setBluetoothName(bluetoothName);
                } else {
                    // A name that is empty after trimming shows a resource-id toast and sends
                    // nothing.
                    ToastUtils.show(context, 2131755310);
                }
                break;
            case R.id.pwd_clear_text:
                String pwd = pwdEdit.getText().toString().trim();
                // Same order as the name branch: mode first, then the trimmed password must be
                // non-empty before setBuetoothPwd is called.
                if (!"switchmode_bt".equals(mode)) {
                    ToastUtils.show(context, "当前不在蓝牙模式，请切换到蓝牙模式后操作");
                    return;
                } else if (!TextUtils.isEmpty(pwd)) {
                    bluetoothPresenter.setBuetoothPwd(pwd);
                } else {
                    ToastUtils.show(context, 2131755311);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdplay_setting_bluetooth);
        initTitleBar(titleBar = findViewById(R.id.title));
        nameEdit = findViewById(R.id.name_edit_text);
        nameButton = findViewById(R.id.name_clear_text);
        pwdEdit = findViewById(R.id.pwd_edit_text);
        pwdButton = findViewById(R.id.pwd_clear_text);
        nameButton.setOnClickListener(this);
        pwdButton.setOnClickListener(this);

        // Every callback below dismisses the loading HUD first; success and failure messages are
        // shown as toasts.
        bluetoothPresenter = new JdBluetoothPresenter(this, new JdBlueToothContract.View() {
            @Override
            public void onOperationFail(int errCode, String errMsg)
            {
                SimpleHUD.dismiss();
                ToastUtils.show(context, errMsg);

            }

            @Override
            public void onGetBluetoothNameSuccess(String bluetoothName)
            {
                SimpleHUD.dismiss();
                // The field update is posted with runOnUiThread so the view is touched on the main
                // thread whatever thread delivers the callback.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        nameEdit.setText(bluetoothName);
                        // Moves the cursor to the end of the filled-in name.
                        nameEdit.setSelection(bluetoothName.length());
                    }
                });
                // The password read is chained here, so it is only requested after the name
                // arrives; if the name read fails, onOperationFail fires and the password field
                // stays empty.
                bluetoothPresenter.getBluetoothPWd();
            }

            @Override
            public void onSetNameSuccess()
            {
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_setting_success);
            }

            @Override
            public void onSetPwdSuccess()
            {
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_setting_success);
            }

            @Override
            public void onGetBluetoothPwdSuccess(String pwd)
            {
                SimpleHUD.dismiss();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pwdEdit.setText(pwd);
                    }
                });
            }
        });
        // The HUD shown here is dismissed by whichever callback answers first; it is already
        // dismissed while the chained password read is still pending.
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_loading), true);
        bluetoothPresenter.getBluetoothName();
    }
}
