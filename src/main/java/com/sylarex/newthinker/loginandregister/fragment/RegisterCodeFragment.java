/*
 * Registration page that requests a REGISTER verify code for the phone number held by the
 * InputPhoneNumber page and sends the entered code back for checking. When showMaskedPhone is
 * called, it shows the masked number and starts the 60-second resend countdown unless one is
 * already running. canRequestCode goes false when the countdown starts and true again in onFinish.
 * Before the check is sent, the code entered on next is also stored in
 * inputPhoneFragment.registerMode.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.VerifyCodeActionType;

@SuppressLint("ValidFragment")
public class RegisterCodeFragment extends BaseFragment {

    private CommonViewPager viewPager;
    /**
     * Provides the phone number for every request and receives the entered code in registerMode.
     */
    private InputPhoneNumber inputPhoneFragment;
    private TextView getCodeButton;
    private EditText codeInput;
    private CommonToolbar toolbar;
    private TextView tipText;
    private InputMethodManager inputMethodManager;

    public RegisterCodeFragment(CommonViewPager viewPager, InputPhoneNumber inputPhoneFragment) {
        this.viewPager = viewPager;
        this.inputPhoneFragment = inputPhoneFragment;
    }

    private Boolean isRegisterEnabled = true;

    @Override
    public void initData() {
    }

    @Override
    protected void bindView(View view) {
        // The button and the code field are looked up by number; onClick matches the same number
        // 2131296783 for the button.
        getCodeButton = view.findViewById(2131296783);
        codeInput = view.findViewById(2131296784);
        toolbar = view.findViewById(R.id.toolbar);
        tipText = view.findViewById(R.id.re_fr_phone_tip);
        view.findViewById(R.id.re_fr_next_btn).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(0);
            }
        });
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // strip any spaces typed or pasted into the input
                if (s.toString().contains(" ")) {
                    // Joining the space-split pieces drops every space, e.g. "12 34" becomes
                    // "1234".
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    // setText triggers this watcher again with space-free text, so the recursion
                    // ends after one pass; the cursor returns to where the edit began.
                    codeInput.setText(joined);
                    codeInput.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.register_code, null);
    }

    /**
     * The phone number from inputPhoneFragment needs at least 9 characters; 13812345678 is shown
     * as 138*******78.
     */
    public void showMaskedPhone() {

        String phone = inputPhoneFragment.getPhoneNumber();
        String maskedPhone = phone.substring(0, 3) + "*******" + phone.substring(9);
        tipText.setText(getString(R.string.text_verify_code_send_2) + maskedPhone + getString(R.string.text_verify_code_send_3));
        tipText.setVisibility(View.VISIBLE);
        // While a countdown is running this is false, so calling again within the 60 seconds does
        // not restart the timer.
        if (canRequestCode) {
            countDownTimer.start();
            canRequestCode = false;
        }
    }

    /**
     * False while the countdown runs; onFinish sets it back to true.
     */
    private boolean canRequestCode = true;

    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            // Shows whole seconds left before the resend text, with no brackets; 59400 ms shows
            // 59.
            getCodeButton.setText((millisUntilFinished / 1000) + getResources().getString(R.string.text_resend));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.text_get_check_code);
            canRequestCode = true;
        }
    };

    @Override
    public void onDestroy() {
        // Stops further ticks from touching the button once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case 2131296783:
                // This only sends the request; the countdown starts later, through
                // showMaskedPhone.
                if (isRegisterEnabled) {
                    GlobalData.soLib.userHandle.userGetVerifyCode(inputPhoneFragment.getPhoneNumber(), VerifyCodeActionType.REGISTER, GlobalData.languageType, GlobalData.companyType);
                }
                break;
            case R.id.re_fr_next_btn:
                // An empty field is ignored; the text is parsed as typed, without trimming, and
                // the int is both saved in registerMode and sent for checking.
                if(codeInput.getText().toString().length()==0) {
                    return;
                }
                int code = Integer.valueOf(codeInput.getText().toString());
                inputPhoneFragment.registerMode = code;
                GlobalData.soLib.userHandle.userVerifyVc(inputPhoneFragment.getPhoneNumber(), code, VerifyCodeActionType.REGISTER, GlobalData.companyType);
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the page becomes visible, the code field takes focus and the soft keyboard is
        // requested.
        if (isVisibleToUser) {
            codeInput.requestFocus();
            inputMethodManager.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
