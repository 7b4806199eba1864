/*
 * Drives the forgot-password page. The user enters an 11-digit phone number and taps the code
 * button, which asks GlobalData.soLib.userHandle for a GET_PASSWD verify code. The user then
 * enters the code and taps next to have it checked. Each valid request posts a six-second timeout
 * and sets countdownPending. When handleVerifyCodeState is later called with the outcome in
 * GlobalData.verifyCodeState, it removes that timeout and, for a phone account, shows the masked
 * number and starts the 60-second resend countdown once. The toolbar back button hides the
 * keyboard and returns the pager to page 0, and onDestroy cancels both the timer and the timeout.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.RegisterType;
import com.gl.VerifyCodeActionType;

@SuppressLint({"InflateParams", "ValidFragment"})
public class ForgetPasswordFragment extends BaseFragment {

    // Pager that holds this page; the toolbar back action moves it to item 0.
    private CommonViewPager viewPager;
    // Supplies registerType, which decides whether an OK reply closes the activity (EMAIL) or
    // shows the phone tip and countdown (PHONE).
    private RegisterTypeFragment registerInfoFragment;
    private InputMethodManager inputMethodManager;
    private Handler handler = new Handler();
    private TextView getCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private CommonToolbar toolbar;
    private TextView tipText;
    // Trimmed number saved on each valid code request and masked by handleVerifyCodeState, so it
    // must be set before an OK reply is handled.
    private String phoneNumber;
    // True from a valid code request until the countdown starts or finishes, so one request starts
    // the countdown at most once.
    private boolean countdownPending = false;
    
    public ForgetPasswordFragment(CommonViewPager viewPager, RegisterTypeFragment registerInfoFragment) {
        this.viewPager = viewPager;
        this.registerInfoFragment = registerInfoFragment;
    }

    // Shows a time-out error if no outcome has been handled within 6000 ms of a code request;
    // handleVerifyCodeState and onDestroy remove it before it can fire.
    Runnable timeoutRunnable = new Runnable(){
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_time_out), false);
        }
    };

    @Override
    public void initData() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void bindView(View view) {
        getCodeButton = view.findViewById(R.id.re_fr_get_code_btn);
        codeInput = view.findViewById(R.id.rg_fg_input_et);
        tipText = view.findViewById(R.id.re_fr_phone_tip);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneInput = (EditText) view.findViewById(R.id.re_fr_phone_et);
        toolbar = view.findViewById(R.id.toolbar);
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // strip any spaces typed or pasted into the phone number
                if(s.toString().contains(" "))
                {
                    // Splitting on single spaces and joining the pieces drops every space, e.g.
                    // "138 1234" becomes "1381234".
                    String[] parts=s.toString().split(" ");
                    StringBuilder sb=new StringBuilder();
                    for (String part : parts) {
                        sb.append(part);
                    }
                    // setText runs this watcher again, but the new text has no spaces, so it stops
                    // after one pass; the cursor is put back where the edit began.
                    phoneInput.setText(sb.toString());
                    phoneInput.setSelection(start);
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
        view.findViewById(R.id.re_fr_next_btn).setOnClickListener(this);
        view.findViewById(R.id.re_fr_next_btn).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The keyboard is hidden before the page changes so it does not stay open over the
                // first page.
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                viewPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.forget_password, null);
    }

    // Call this after GlobalData.verifyCodeState is set. The pending timeout is removed first so
    // no time-out error follows a handled reply, and states other than the three listed do
    // nothing.
    public void handleVerifyCodeState() {
        handler.removeCallbacks(timeoutRunnable);
        switch (GlobalData.verifyCodeState) {

            case OK:
                // For email accounts the user is told to check their mail and the whole activity
                // closes.
                if (registerInfoFragment.registerType == RegisterType.EMAIL) {
                    ToastUtils.show(activity, R.string.text_activate_mail);
                    activity.finish();
                }

                if (registerInfoFragment.registerType == RegisterType.PHONE) {
                    // Keeps the first three characters and everything from index 9, so 13812345678
                    // is shown as 138*******78; it needs at least 9 characters, which the
                    // 11-character check in onClick gives.
                    String maskedPhone=phoneNumber.substring(0,3)+"*******"+phoneNumber.substring(9);
                    tipText.setText(getString(R.string.text_verify_code_send_2)+maskedPhone+getString(R.string.text_verify_code_send_3));
                    tipText.setVisibility(View.VISIBLE);
                    // Only the first OK reply after a request starts the countdown, so a repeated
                    // reply does not restart it.
                    if(countdownPending) {
                        countDownTimer.start();
                        countdownPending = false;
                    }
                    ToastUtils.show(activity, R.string.text_get_security_code_succ);
                }
                break;
            case PHONE_NOT_RIGESTER:
                ToastUtils.show(activity, R.string.text_phone_or_email_not_regist);
                break;
            case SERVER_ERR:
                ToastUtils.show(activity, R.string.text_server_busy);
                break;
        }
    }

    // Counts down 60 seconds and ticks each second, keeping the button disabled meanwhile. millisUntilFinished /
    // 1000 truncates, so 59400 ms shows "(59)".
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText("(" + (millisUntilFinished / 1000) + ")" + getResources().getString(R.string.text_resend));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.text_get_check_code);
            // Clearing the flag here means that when the countdown ends, a new tap is needed
            // before another countdown can start.
            countdownPending = false;
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling stops later ticks from writing to the button after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(timeoutRunnable);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.re_fr_get_code_btn:

                phoneNumber=phoneInput.getText().toString().trim();
                // The input must be exactly 11 characters and pass
                // LoginAndRegistUtils.isPhoneNumber; anything else only shows an invalid-number
                // toast.
                if(phoneNumber.length()==11&&LoginAndRegistUtils.isPhoneNumber(phoneNumber)) {

                    GlobalData.soLib.userHandle.userGetVerifyCode(phoneInput.getText().toString().trim(), VerifyCodeActionType.GET_PASSWD, GlobalData.languageType, GlobalData.companyType);
                    // The timeout and the flag are set together, so the reply handled next both
                    // cancels the error and starts the countdown.
                    handler.postDelayed(timeoutRunnable, 6000);
                    countdownPending = true;
                }else {
                    ToastUtils.show(activity,R.string.text_invaild_phone);
                }
                break;
            case R.id.re_fr_next_btn:
                // An empty code is ignored with no message. Otherwise the trimmed text is parsed
                // as an int, so "0123" is sent as 123.
                if(codeInput.getText().toString().length()==0) {
                    return;
                }
                int code = Integer.valueOf(codeInput.getText().toString().trim());
                GlobalData.soLib.userHandle.userVerifyVc(phoneInput.getText().toString().trim(), code, VerifyCodeActionType.GET_PASSWD, GlobalData.companyType);
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the phone field takes focus and the soft keyboard is
        // requested.
        if (isVisibleToUser) {
            phoneInput.requestFocus();
            inputMethodManager.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
