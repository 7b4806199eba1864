/*
 * Takes an email address, and when it passes the email check, asks the native user handle to send
 * a verification code by email; a toast confirms only when the call returns 0. createView fetches
 * the input manager, and bindView, the back action and setUserVisibleHint all use it, so
 * createView must run first. The brand decides navigation and keyboard timing. For most brands the
 * keyboard opens as soon as the view binds and back closes the activity. For brands where
 * OemUtils.isSpecialBrand() is true, it opens when the page becomes visible and back returns to
 * pager page 0.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.VerifyCodeActionType;

@SuppressLint("ValidFragment")
public class FindEmailPasswordFragment extends BaseFragment {
    private EditText emailEditText;

    /**
     * Used only to return to page 0 on special brands.
     */
    private CommonViewPager viewPager;
    private InputMethodManager inputMethodManager;

    public FindEmailPasswordFragment(CommonViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void bindView(View view) {
        emailEditText = (EditText) view.findViewById(R.id.edt_phone);
        CommonToolbar titleBar = (CommonToolbar) view.findViewById(2131299494);
        emailEditText.addTextChangedListener(new TextWatcher() {

            // strips spaces typed or pasted into the field
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    emailEditText.setText(joined);
                    emailEditText.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        titleBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Hides the keyboard before leaving, whichever way the back action goes.
                inputMethodManager.hideSoftInputFromWindow(emailEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (!OemUtils.isSpecialBrand()) {
                    activity.finish();
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        if (!OemUtils.isSpecialBrand()) {
            emailEditText.requestFocus();
            inputMethodManager.showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inflater.inflate(R.layout.frg_find_email_password, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The text is trimmed, so leading or trailing spaces never reach the email check
                // or the request.
                String email = emailEditText.getText().toString().trim();
                if (email.length() > 0 && LoginAndRegistUtils.isEmail(email)) {
                    byte result = GlobalData.soLib.userHandle.userGetVerifyCode(email, VerifyCodeActionType.BY_EMAIL, GlobalData.languageType, GlobalData.companyType);
                    Log.e("FindEmailPWDFrg", " result:" + result);
                    // Only a 0 result gives the user feedback; any other value is just logged.
                    if (result == 0) {
                        ToastUtils.show(activity, R.string.text_link_send_email_success);
                    }
                } else {
                    ToastUtils.show(activity, R.string.text_invalid_email);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // On special brands the keyboard waits until the page becomes visible, instead of
            // opening in bindView.
            if (OemUtils.isSpecialBrand()) {
                emailEditText.requestFocus();
                inputMethodManager.showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
