/*
 * Runs a three-page registration flow in a pager: account entry at index 0, verification code at 1
 * and password at 2. The two later pages are built with the account page. The pages move the pager
 * themselves. This activity handles three broadcast actions using result state kept in GlobalData:
 * it shows toasts, jumps to the password page, or finishes and returns the entered account to its
 * caller. The account page's registerType decides the email-only dialog and toasts.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.fragment.InputPhoneNumber;
import com.sylarex.newthinker.loginandregister.fragment.RegisterCodeFragment;
import com.sylarex.newthinker.loginandregister.fragment.SetPasswordFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

import java.util.ArrayList;
import java.util.List;

public class MoreRegisterAty extends BaseActivity {
    private CommonViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Shared with the code and password pages so they can read the entered account and its
     * registerType.
     */
    private InputPhoneNumber phoneFragment;
    private RegisterCodeFragment verifyCodeFragment;
    private InputMethodManager inputMethodManager = null;


    /**
     * Finishes with result code 2 and puts the first page's trimmed account text in the "userName"
     * extra.
     */
    private void returnWithUserName() {
        Intent intent = new Intent();
        intent.putExtra("userName", phoneFragment.getPhoneNumber());
        setResult(2, intent);
        finish();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.regist_viewPager);
        phoneFragment = new InputPhoneNumber(viewPager);
        // Adding the pages in this order fixes their indices, and every setCurrentItem call in the
        // flow relies on them.
        verifyCodeFragment = new RegisterCodeFragment(viewPager, phoneFragment);

        fragments.add(phoneFragment);
        fragments.add(verifyCodeFragment);
        fragments.add(new SetPasswordFragment(viewPager, phoneFragment));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        // A limit equal to the page count keeps all three fragments alive, so the account page's
        // field stays readable from the later pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The flow always starts on the account page.
        viewPager.setCurrentItem(0);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Both checks are needed because there may be no focused view, or it may not
                    // be attached to a window. Without them, the call to hide the keyboard would
                    // have no token.
                    if (MoreRegisterAty.this.getCurrentFocus() != null && MoreRegisterAty.this.getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(MoreRegisterAty.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning true consumes the event, so the pager's own touch handling does not
                // run for any touch that reaches this listener.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the pager by id.
        setContentView(R.layout.aty_more_register);
        IntentFilter filter = new IntentFilter();
        // These three actions match the three cases in onMyReceive, so a new action has to be
        // added in both places.
        filter.addAction("onUserRegisterResponse");
        filter.addAction("onUserGetVcResponse");
        filter.addAction("onUserVerifyPasswdvcResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Builder builder;
        switch (intent.getAction()) {
            case "onUserRegisterResponse":
                // The outcome comes from GlobalData.registerState, not from the intent, so it must
                // already be stored there when this action arrives.
                switch (GlobalData.registerState) {
                    case OK:
                        // An email registration shows a reminder dialog and returns only when its
                        // positive button is pressed. Any other type returns at once.
                        if (phoneFragment.registerType == RegisterType.EMAIL) {
                            builder = new Builder(context);
                            builder.setTitle(R.string.notice);
                            builder.setMessage(R.string.remeber_your_username);
                            builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    returnWithUserName();
                                }
                            });
                            builder.create().show();
                        } else {
                            returnWithUserName();
                        }
                        break;
                    case VCODE_ERR:
                        ToastUtils.show(context, R.string.text_verify_code_error);
                        break;
                    case DUPBLE_ERR:
                        ToastUtils.show(context, R.string.text_account_exist);
                        break;
                    case CONTENT_ERR:
                        ToastUtils.show(context, R.string.text_parameter_error);
                        break;
                    // Any other register state is ignored and gives the user no feedback.
                    default:
                        break;
                }
                break;
            case "onUserGetVcResponse":
                switch (GlobalData.verifyCodeState) {
                    case PHONE_ALREADY_RIGESTER:
                        // These are two separate checks, so when registerType is still null
                        // neither toast shows.
                        if (phoneFragment.registerType == RegisterType.PHONE)
                            ToastUtils.show(context, R.string.text_phone_exist);
                        if (phoneFragment.registerType == RegisterType.EMAIL)
                            ToastUtils.show(context, R.string.text_email_exist);
                        break;
                    case OK:
                        verifyCodeFragment.showMaskedPhone();
                        // An email registration gets this extra toast before the shared success
                        // toast, so two toasts appear in a row.
                        if (phoneFragment.registerType == RegisterType.EMAIL) {
                            ToastUtils.show(context, R.string.text_send_email_success);
                        }
                        ToastUtils.show(context, R.string.get_check_code_success);
                        break;
                    case SERVER_ERR:
                        ToastUtils.show(context, R.string.system_error_hint);
                        break;
                    default:
                        break;
                }
                break;
            case "onUserVerifyPasswdvcResponse":
                switch (GlobalData.verifyPasswordVcAckInfo.getStatus()) {
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(context, R.string.text_verify_code_error);
                        break;
                    case USERCMD_STATE_OK:
                        // A verified code moves straight to the password page at index 2.
                        viewPager.setCurrentItem(2);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(context, R.string.text_session_err);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
