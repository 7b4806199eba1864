/*
 * Final password page, used in two flows chosen by the constructor that built it. Built with an
 * InputPhoneNumber, it registers a new account; built with a ForgetPasswordFragment, it resets a
 * password. Both paths validate the two fields the same way, then pass the confirmed password to
 * the native user handle. This page only sends the request and reads no reply.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterInfo;

@SuppressLint("ValidFragment")
public class SetPasswordFragment extends BaseFragment {

    private EditText passwordEditText, confirmPasswordEditText;
    private CommonViewPager viewPager;
    private InputPhoneNumber phoneFragment;
    /**
     * Non-null only when the second constructor built this page. Its presence alone selects the
     * reset path, and nothing else of it is used here.
     */
    private ForgetPasswordFragment verifyInfo;

    public SetPasswordFragment(CommonViewPager viewPager, InputPhoneNumber selectRegistType) {
        this.phoneFragment = selectRegistType;
        this.viewPager = viewPager;
    }

    public SetPasswordFragment(CommonViewPager viewPager, ForgetPasswordFragment forgetPasswordFragment) {
        this.viewPager = viewPager;
        this.verifyInfo = forgetPasswordFragment;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void bindView(View view) {
        passwordEditText = (EditText) view.findViewById(R.id.edt_password);
        CommonToolbar titleBar = (CommonToolbar) view.findViewById(R.id.title);
        confirmPasswordEditText = (EditText) view.findViewById(R.id.edt_password_confirm);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        titleBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Back goes to page 0 in both flows, not to the previous page.
                viewPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_set_password, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            String pwd = passwordEditText.getText().toString().trim();
            // Checks run in this order: mismatch, then under 6, then over 20, all on trimmed text,
            // so a valid password has 6 to 20 characters. For example, "abc" typed twice fails on
            // length, not equality.
            if (!pwd.equals(confirmPasswordEditText.getText().toString().trim())) {
                ToastUtils.show(activity, R.string.text_password_not_equal);
            } else if (pwd.length() < 6) {
                ToastUtils.show(activity, R.string.text_small_password);
            } else if (pwd.length() > 20) {
                ToastUtils.show(activity, R.string.text_large_password);
            } else {
                // a fragment opened from the password reset flow resets; otherwise it registers
                if (verifyInfo != null) {
                    // With no stored verification reply there is no session to send, so the press
                    // does nothing.
                    if (GlobalData.verifyPasswordVcAckInfo == null) {
                        return;
                    }
                    // Sends the new password with the session from the stored code-verification
                    // reply.
                    GlobalData.soLib.userHandle.userResetPassword(confirmPasswordEditText.getText().toString().trim(),
                            GlobalData.verifyPasswordVcAckInfo.mSession, GlobalData.companyType);
                } else {
                    // Type, account and mode come from the account page, so its registerType must
                    // be set before this runs.
                    RegisterInfo info = new RegisterInfo(phoneFragment.registerType, phoneFragment.getPhoneNumber(),
                            confirmPasswordEditText.getText().toString().trim(),
                            phoneFragment.registerMode, GlobalData.languageType, GlobalData.companyType);
                    GlobalData.soLib.userHandle.userRegister(info);
                }
            }
        }
    }
}
