/*
 * Collects the doorbell admin password, then sends the chosen SSID, Wi-Fi password, admin
 * password, current username, short time-zone name and a device language through
 * TOCOPlayer.configWifi on an AsyncTask. A loading HUD covers the call. On success the call fills
 * a 256-byte buffer with JSON; its "did" and optional "sub_chan" go to DoorBellDefaultInfoSetFrg
 * together with the SSID, admin password and camera flag. A failed call or unusable JSON shows an
 * error dialog and keeps this screen. The next button's state follows whether the password field
 * is empty.
 */
package com.ixretro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.LanguageType;
import com.ixretro.playlibrary.TOCOPlayer;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellDoConfigFrg extends BaseFragment {

    private EditText passwordEdit;
    private Button nextButton;
    private String ssid = "";
    private String wifiPwd = "";
    private ToggleButton showPwdToggle;
    private String adminPwd = "";
    /**
     * Starts true, but the button is refreshed only from the text watcher, so until the first edit
     * its state comes from the layout.
     */
    private boolean pwdEmpty = true;
    private boolean toSeeCamera = false;
    private String uuid = "";

    /**
     * An empty password field disables the button and greys its text; any text enables it with the
     * title colour.
     */
    private void updateNextButtonState() {
        if (pwdEmpty) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.bg_gray_line));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.bg_titile));
        }
    }

    @Override
    protected void bindView(View view) {
        Bundle bundle = getArguments();
        // ssid and pwd come from the bundle built by DoorBellWiFiInfoSetFrg.
        ssid = bundle.getString("ssid");
        wifiPwd = bundle.getString("pwd");
        nextButton = (Button) view.findViewById(R.id.next_btn);
        passwordEdit = (EditText) view.findViewById(R.id.admin_pwd_et);
        showPwdToggle = (ToggleButton) view.findViewById(R.id.show_pwd_tb);
        nextButton.setOnClickListener(this);
        showPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after switching between plain
                    // and masked display.
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    //否则隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check counts raw length, while onClick trims. For example, "   " enables the
                // button but sends an empty admin password.
                pwdEmpty = s.length() <= 0;
                updateNextButtonState();
            }
        });
        toSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);
        // The current username is sent to the device as the uuid argument of configWifi.
        uuid = GlobalData.soLib.userHandle.getCurUsername();
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragmeng_door_bell_do_config, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                adminPwd = passwordEdit.getText().toString().trim();
                // Each click starts a new ConfigTask that reads the fields captured at this point.
                new ConfigTask().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the trimmed JSON string when the configuration call succeeds and null when it fails.
     * The pre- and post-execute steps run on the main thread, and the native call runs in the
     * background.
     */
    class ConfigTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SimpleHUD.showLoadingMessage(activity, getString(R.string.txt_network_matching), true);
        }

        @Override
        protected String doInBackground(String... params) {
            String strRet;
            byte[] resultBuffer;
            int iReslut;
            String mGTMStr;
            TOCOPlayer.DEV_LANG_TYPE mDev_lang_type;
            String resultStr;
            resultBuffer = new byte[256];
            // Short, non-daylight display name of the phone's default time zone; its exact form
            // depends on the phone's locale.
            mGTMStr = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            // Only the simplified and traditional Chinese app languages map to Chinese device
            // languages; every other language is sent as English.
            if (GlobalData.languageType == LanguageType.SIMPLIFIED_CHINESE) {
                mDev_lang_type = TOCOPlayer.DEV_LANG_TYPE.DEV_LANG_CN_SIM;
            } else if (GlobalData.languageType == LanguageType.TRADITIONAL_CHINESE) {
                mDev_lang_type = TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_CN_TRAN;
            } else {
                mDev_lang_type = TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_EN;
            }

            Log.e("DoorBellAddGuideStepFou", "传的配网数据： SSID ="
                    + ssid
                    + "; wifiPwd = ***"
                    + "; adminPwd = ***"
                    + " ; uuid = "
                    + uuid
                    + " ; timeZone = "
                    + mGTMStr
                    + " ; lang = "
                    + mDev_lang_type.name());
            // Blocks the background thread until it returns; 0 means success and any other value
            // means failure.
            iReslut = TOCOPlayer.configWifi(ssid, wifiPwd,
                    adminPwd, uuid, mGTMStr, mDev_lang_type, resultBuffer);

            Log.e("DoorBellAddGuideStepFou", "配网结果： iReslut = "
                    + iReslut);

            if (iReslut == 0) {
                // Uses the platform charset. trim() also removes the trailing zero bytes of the
                // unused buffer space, because they are below space, so only the JSON text reaches
                // the parser.
                resultStr = new String(resultBuffer).trim();
                Log.e("DoorBellAddGuideStepFou", "配网成功返回的数据: resultStr  = "
                        + resultStr);
                strRet = resultStr;
            } else {
                strRet = null;
            }
            return strRet;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SimpleHUD.dismiss();
            // null here means configWifi returned a non-zero result.
            if (result == null) {
                DialogUtils.showTypedAlertDialog(activity, R.string.txt_network_match_error,
                        DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.txt_confirm, R.string.txt_no);
            } else {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // "did" and an integer "type" are required. If either is missing, the
                    // JSONException is logged, the error dialog is shown and the screen does not advance.
                    String did = object.getString("did");
                    object.getInt("type");
                    // isNull is true when the key is missing or holds JSON null, so
                    // {"did":"X","type":1} gives subChannel 0.
                    int subChannel = object.isNull("sub_chan")
                            ? 0 : object.getInt("sub_chan");
                    Log.e("DoorBellAddGuideStepFou", "配网成功," + "连接前确保手机网络正常");
                    Fragment fragment = new DoorBellDefaultInfoSetFrg();
                    Bundle bundle = new Bundle();
                    bundle.putString("ssid", ssid);
                    bundle.putString("adminPwd", adminPwd);
                    bundle.putString("did", did);
                    bundle.putInt("sub_chan", subChannel);
                    bundle.putBoolean("IS_TOSEE_CAMERA", toSeeCamera);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showTypedAlertDialog(activity, R.string.txt_network_match_error,
                            DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.txt_confirm, R.string.txt_no);
                }
            }
        }
    }
}
