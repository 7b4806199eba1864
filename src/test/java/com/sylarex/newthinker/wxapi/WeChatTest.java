/*
 * Robolectric tests of the WeChat callbacks. A WeChat sign-in answer with errCode 0 but no code
 * must close its entry activity without leaving or changing the login screen. A cancelled payment
 * must close the pay entry activity and turn an open recharge screen to its failure page. Both
 * tests start from a fresh SDK, and the payment test also signs in first.
 */
package com.sylarex.newthinker.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.phonealarm.AlarmExpensesAty;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Before
    public void freshSdk() throws Exception {
        AppTest.freshSdk();
    }

    @Test
    public void weChatSignInWithoutACodeLeavesTheUserOnTheLogin() {
        SylaRexLoginActivity login = Robolectric.buildActivity(SylaRexLoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_btn).performClick();
        // Robolectric has no WeChat app installed, so the sign-in button is expected to show the
        // "no WeChat" toast.
        assertEquals(login.getString(R.string.text_no_wechat), ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // errCode 0 is the WeChat SDK's success code, but the answer carries no code, so no
        // sign-in may follow.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        entry.onResp(answer);
        AppTest.idle();
        assertTrue(entry.isFinishing());
        assertTrue(!login.isFinishing());
        // Null means the login screen started nothing, so the user stays on it.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anUnpaidWeChatAnswerShowsTheRechargeAsFailed() {
        AppTest.signedIn("13800000022", "secret22");
        // The recharge screen must already exist to show the payment outcome. Idling lets its
        // opening requests finish first.
        AlarmExpensesAty recharge = Robolectric.buildActivity(AlarmExpensesAty.class).setup().get();
        AppTest.idle();
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp unpaid = new PayResp();
        unpaid.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(unpaid);
        AppTest.idle();
        assertTrue(pay.isFinishing());
        // Page index 4 is the page the test expects the pager to show after a failed payment, with
        // the pay-fail text in message_text.
        assertEquals(4, ((ViewPager) recharge.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(recharge.getString(R.string.text_pay_fail),
                ((TextView) recharge.findViewById(R.id.message_text)).getText().toString());
    }
}
