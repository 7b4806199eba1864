/*
 * Runs a password-reset flow as five fragments inside one pager that the user cannot swipe, so
 * only code can change the page. The fragments are built with the pager and with references to
 * each other, and they move between pages themselves. The activity also moves the pager when
 * results come back. Three broadcast actions carry the server replies. onMyReceive reads each
 * reply's status from GlobalData and then forwards it to the code fragment, jumps to the
 * set-password page, or logs the user out and closes the screen.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.fragment.CloseFragment;
import com.sylarex.newthinker.loginandregister.fragment.FindEmailPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.ForgetPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.RegisterTypeFragment;
import com.sylarex.newthinker.loginandregister.fragment.SetPasswordFragment;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

public class ForgetPWDAty extends BaseActivity {

    private CommonViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    /**
     * The page order matters: index 2 is a start page and index 3 is the jump target after
     * verification, and both are used as fixed numbers below.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as a field because onMyReceive forwards verify-code replies to it, and the set-password
     * page is built with a reference to it.
     */
    private ForgetPasswordFragment codeFragment;
    private InputMethodManager inputMethodManager = null;

    @Override
    public void initView() {
        viewPager = this.findViewById(R.id.forgetpassword_activity_viewpager);
        RegisterTypeFragment registerTypeFragment = new RegisterTypeFragment(viewPager);
        // The fragments are built with references to each other (code fragment to type page,
        // set-password page to code fragment), so their construction order here is needed.
        codeFragment = new ForgetPasswordFragment(viewPager, registerTypeFragment);
        FindEmailPasswordFragment emailFragment = new FindEmailPasswordFragment(viewPager);
        fragments.add(registerTypeFragment);
        fragments.add(codeFragment);
        fragments.add(emailFragment);
        fragments.add(new SetPasswordFragment(viewPager, codeFragment));
        fragments.add(new CloseFragment(viewPager));
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        //viewpager不滑动，用于跳转
        viewPager.setScanScroll(false);
        //预加载，防止跳转时fragment未加载初始化数据错误
        viewPager.setOffscreenPageLimit(fragments.size());
        // The start page depends on the brand check: special brands begin at index 0, the
        // type-selection page. Others begin at index 2, the email fragment, and skip the first two
        // pages.
        if (OemUtils.isSpecialBrand()) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(2);
        }
        // Hides the soft keyboard when the user touches the pager area.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Hiding needs the focused view's window token, so nothing is done when no
                    // view has focus or the token is missing.
                    if (ForgetPWDAty.this.getCurrentFocus()!=null && ForgetPWDAty.this.getCurrentFocus().getWindowToken()!=null){
                        inputMethodManager.hideSoftInputFromWindow(ForgetPWDAty.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning true consumes every touch on the pager, so the pager's own touch
                // handling never runs from here; together with setScanScroll(false), pages change
                // only through setCurrentItem.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the pager by id.
        setContentView(R.layout.activity_fragment_forgetpassword);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserGetVcResponse");
        filter.addAction("onUserVerifyPasswdvcResponse");
        filter.addAction("onUserResetPaaswdResponse");
        // These action strings must match the cases in onMyReceive exactly; an action left out
        // here is never delivered.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onUserGetVcResponse":
                codeFragment.handleVerifyCodeState();
                break;

            case "onUserVerifyPasswdvcResponse":
                // The intent carries no payload here; the status is read from the shared
                // verifyPasswordVcAckInfo in GlobalData.
                switch (GlobalData.verifyPasswordVcAckInfo.getStatus()) {
                    case USERCMD_STATE_OK:
                        // Index 3 is the SetPasswordFragment, so a successful code check moves
                        // straight to entering the new password.
                        viewPager.setCurrentItem(3);
                        break;
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(context, R.string.text_sec_veri_error);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(context, 2131756115);
                        break;
                  default:
                      break;
                }

                break;

            case "onUserResetPaaswdResponse":
                // The reset result is read from the shared operateCommonState, not from the
                // intent.
                switch (GlobalData.operateCommonState) {
                    case USERCMD_STATE_OK:
                        // After a successful reset the current session is logged out before the
                        // toast and before closing this screen.
                        GlobalData.soLib.userHandle.userLogOut(false);
                        ToastUtils.show(context, R.string.text_revise_pwd_success);
                        ForgetPWDAty.this.finish();
                        break;
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(context, R.string.text_reset_password_faile);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(context, R.string.text_verify_code_lose);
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
