/*
 * First registration page. It takes an account that is either an 11-digit phone number or an
 * email, requires the agreement box to be ticked, records the RegisterType and moves the shared
 * pager on. A phone account, accepted only on special brands, goes to page 1 for a code; an email
 * jumps to page 2 for the password. Other pages and the hosting activity read registerType and
 * getPhoneNumber from this instance. This page also chooses which agreement links and hint to
 * show, and prints a masked server line.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.PrivacyPolicyActivity;
import com.sylarex.newthinker.loginandregister.UserProtocolAmy;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.UuidUtil;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.CompanyType;
import com.gl.RegisterType;

@SuppressLint("ValidFragment")
public class InputPhoneNumber extends BaseFragment {
    /**
     * Not assigned here; SetPasswordFragment passes it unchanged into RegisterInfo.
     */
    public int registerMode;
    /**
     * Null until a press on next succeeds, then PHONE or EMAIL. Each successful press overwrites
     * it.
     */
    public RegisterType registerType;
    private CheckBox protocolCheckBox;
    private Button nextButton;
    private EditText phoneEditText;
    private CommonViewPager viewPager;
    private InputMethodManager inputMethodManager;

    public InputPhoneNumber(CommonViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public InputPhoneNumber() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void bindView(View view) {

        // The privacy link and the agree text are shown for SYLAREX and hidden for
        // SYLAREX_STORE_VERSION. Other brands show them only in a Chinese locale.
        switch (OemUtils.getCompanyType()) {
            case SYLAREX:
                view.findViewById(2131298728).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_regist_agree).setVisibility(View.VISIBLE);
                break;
            case SYLAREX_STORE_VERSION:
                view.findViewById(2131298728).setVisibility(View.GONE);
                view.findViewById(R.id.tv_regist_agree).setVisibility(View.GONE);
                break;
            // 其他
            default:
                if (SystemUtils.isChineseSystem()) {
                    view.findViewById(2131298728).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_regist_agree).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(2131298728).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_regist_agree).setVisibility(View.GONE);
                }
                break;
        }

        TextView subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        phoneEditText = (EditText) view.findViewById(R.id.edt_phone);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        protocolCheckBox = (CheckBox) view.findViewById(R.id.checkbox1);
        phoneEditText.addTextChangedListener(new TextWatcher() {

            // strips spaces typed or pasted into the field
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    // Example: typing a space after "138" gives "138 " with start 3, so the field
                    // is reset to "138" with the cursor at 3. The repeat callback from setText
                    // finds no space and stops.
                    phoneEditText.setText(joined);
                    phoneEditText.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        view.findViewById(R.id.tv_regist_agree).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The box is ticked before the listener is attached, so this call does not restyle the
        // button. Only later changes swap the background, and an unticked box changes just the
        // look: next still runs and shows the tip.
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn));
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_ripple_grey));
                }
            }
        });
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (SystemUtils.isChineseSystem()) {
            subTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
            subTitle.setVisibility(View.INVISIBLE);
        }
        // Special brands show a hint that allows phone or email; other brands ask only for an
        // email.
        if (OemUtils.isSpecialBrand()) {
            phoneEditText.setHint(R.string.text_register_none);
        } else {
            phoneEditText.setHint(R.string.text_enter_email);
        }

        // shows the masked server address, UDP port and UUID
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        String serverIp = GlobalData.soLib.api.getServerInfo().mIp;
        // The dot is escaped because split takes a regex. An address a.b.c.d becomes
        // "xxx.xxx.c.d", so at least four dot-separated parts are needed.
        String[] ipArr = serverIp.split("\\.");
        short udpPort = GlobalData.soLib.api.getServerInfo().mUDPPort;
        tv_version.setText("xxx.xxx." + ipArr[2] + "." + ipArr[3] + " " + udpPort + "\n" + new UuidUtil(activity).getUuid());
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_input_phonenumber, null);
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back to this page refocuses the field and asks for the
        // keyboard again. It relies on bindView having set both fields.
        phoneEditText.requestFocus();
        inputMethodManager.showSoftInput(phoneEditText, InputMethodManager.SHOW_IMPLICIT);
        super.onStart();
    }

    public String getPhoneNumber() {
        // Returns the trimmed text whatever the type, so it serves as either the phone number or
        // the email.
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_protocol:
                startActivity(new Intent(activity, UserProtocolAmy.class));
                break;
            case R.id.tv_regist_agree:
                // Only SYLAREX in a non-Chinese locale opens the web page in a browser. Every
                // other case opens PrivacyPolicyActivity.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX && !SystemUtils.isChineseSystem()) {
                    Intent ggIntent = new Intent();
                    ggIntent.setData(Uri.parse("https://www.app-vendor.example/privacy/privacy.html"));
                    ggIntent.setAction(Intent.ACTION_VIEW);
                    startActivity(ggIntent);
                } else {
                    startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                }
                break;
            case R.id.btn_next:
                // The checkbox is the only gate before validation; when it is unticked, a tip is
                // shown and nothing else happens.
                if (!protocolCheckBox.isChecked()) {
                    ToastUtils.show(activity, R.string.text_regist_tip);
                } else {
                    String account = phoneEditText.getText().toString().trim();
                    // Example: on a special brand, "13800000000" is numeric with 11 digits and
                    // goes to page 1 as PHONE, while "12345" shows a failure toast. Non-numeric
                    // input, and any input on other brands, falls to the email checks.
                    if (OemUtils.isSpecialBrand() && account.length() > 0 && LoginAndRegistUtils.isNumeric(account)) {
                        if (account.length() == 11) {
                            viewPager.setCurrentItem(1);
                            registerType = RegisterType.PHONE;
                        } else {
                            ToastUtils.show(activity, R.string.text_post_fail);
                        }
                    } else {
                        // Length is checked first, so a 31-character email gets the too-long toast
                        // and is not accepted.
                        if (account.length() > 30) {
                            ToastUtils.show(activity, R.string.text_regist_account_long_error);
                        } else if (LoginAndRegistUtils.isEmail(account) && account.length() > 0) {
                            // Email skips the code page at index 1 and goes straight to the
                            // password page.
                            viewPager.setCurrentItem(2);
                            registerType = RegisterType.EMAIL;
                        } else {
                            ToastUtils.show(activity, R.string.text_invalid_email);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
