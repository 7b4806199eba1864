/*
 * Lets the user pick a recharge amount of 100, 50 or 20 and a payment method (payType 1 for
 * WeChat, 2 for Alipay), starts the payment, and shows the outcome on AlarmExpensesResultFrg at
 * pager page 4. For WeChat, WeChatChargeTask fetches payment parameters, PayParamsCallback turns
 * them into a PayReq sent through wxApi, and the outcome comes back as a "weChatPayOk" local
 * broadcast to payResultReceiver. For Alipay, the click builds orderParam, AliChargeTask fetches
 * signed data, PayOrderCallback passes it to startAlipayPay, and payHandler gets the result from a
 * background thread. Both routes report the amount and payType fields as they stand when the
 * result arrives.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.alipay.OrderInfoUtil2_0;
import com.sylarex.newthinker.alipay.PayResult;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.phonealarm.AliChargeTask;
import com.sylarex.newthinker.phonealarm.Constants;
import com.sylarex.newthinker.phonealarm.WeChatChargeTask;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AlarmExpensesFrg extends Fragment implements View.OnClickListener{

    private View rootView;
    private ViewPager pager;
    /**
     * The result page that both payment routes call showPayResult on before moving to page 4.
     */
    private AlarmExpensesResultFrg resultFragment;
    private CommonToolbar toolbar;
    private ImageView wechatCheck;
    private ImageView amount100Check;
    private ImageView alipayCheck;
    private ImageView amount50Check;
    private ImageView amount20Check;
    private CheckBox agreeCheckBox;
    private Button payButton;
    /**
     * The encoded order string built on the pay click; startAlipayPay later joins it with the
     * signature, so it must be set before PayOrderCallback runs.
     */
    private String orderParam;
    private String orderData;
    private IWXAPI wxApi;
    /**
     * payType is 1 for WeChat and 2 for Alipay; amount is the whole sum shown after "¥" on the
     * result page. onCreateView resets them to 1 and 100.
     */
    private int payType, amount;

    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weChatPayOk")) {
                // A missing resultCode gives -1, so only an explicit 0 counts as success; both
                // outcomes end on page 4.
                int result = intent.getIntExtra("resultCode", -1);
                if (result == 0) {
                    resultFragment.showPayResult(true, amount, payType);
                    pager.setCurrentItem(4);
                } else {
                    resultFragment.showPayResult(false, amount, payType);
                    pager.setCurrentItem(4);
                }
            }
        }
    };

    public AlarmExpensesFrg() {
    }

    @SuppressLint("ValidFragment")
    public AlarmExpensesFrg(ViewPager pager, AlarmExpensesResultFrg resultFragment) {
        this.pager = pager;
        this.resultFragment = resultFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_voice_alarm_pay, null);
        // Both are taken from the host, since a re-created fragment gets neither.
        pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        // When several fragments match, the last one in the list is kept; when none matches, the
        // constructor's value stays.
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof AlarmExpensesResultFrg) {
                resultFragment = (AlarmExpensesResultFrg) f;
            }
        }
        toolbar = rootView.findViewById(R.id.toolbar);
        amount100Check = rootView.findViewById(R.id.amount_100_check);
        amount50Check = rootView.findViewById(R.id.amount_50_check);
        amount20Check = rootView.findViewById(R.id.amount_20_check);
        alipayCheck = rootView.findViewById(R.id.alipay_check);
        wechatCheck = rootView.findViewById(R.id.wechat_check);
        payButton = rootView.findViewById(R.id.sure_btn);
        agreeCheckBox = rootView.findViewById(R.id.check_box);
        rootView.findViewById(R.id.amount_100).setOnClickListener(this);
        rootView.findViewById(R.id.amount_50).setOnClickListener(this);
        rootView.findViewById(R.id.amount_20).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_pay).setOnClickListener(this);
        rootView.findViewById(R.id.alipay).setOnClickListener(this);
        rootView.findViewById(R.id.agree_btn).setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The pay button is clickable only while the agreement box is ticked.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payButton.setClickable(isChecked);
            }
        });
        // The listener is set first, so if this call changes the box's state it also updates the
        // pay button.
        agreeCheckBox.setChecked(true);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                pager.setCurrentItem(0);
            }
        });
        // Created with the app id from Constants; PayParamsCallback sends its PayReq through this
        // instance.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), Constants.getWxAppId());
        IntentFilter filter = new IntentFilter();
        filter.addAction("weChatPayOk");
        // Unregistered in onDestroy rather than onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payResultReceiver, filter);
        // Without any taps, the pay button charges 100 through WeChat.
        payType = 1;
        amount = 100;
        return rootView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amount_100:
                // Each amount case changes the state and the check marks only when a different
                // amount is chosen, keeping exactly one mark visible.
                if (amount != 100) {
                    amount = 100;
                    amount100Check.setVisibility(View.VISIBLE);
                    amount50Check.setVisibility(View.GONE);
                    amount20Check.setVisibility(View.GONE);
                }
                break;
            case R.id.amount_50:
                if (amount != 50) {
                    amount = 50;
                    amount100Check.setVisibility(View.GONE);
                    amount50Check.setVisibility(View.VISIBLE);
                    amount20Check.setVisibility(View.GONE);
                }
                break;
            case R.id.amount_20:
                if (amount != 20) {
                    amount = 20;
                    amount100Check.setVisibility(View.GONE);
                    amount50Check.setVisibility(View.GONE);
                    amount20Check.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.wechat_pay:
                if (payType != 1) {
                    payType = 1;
                    alipayCheck.setVisibility(View.GONE);
                    wechatCheck.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.alipay:
                if (payType != 2) {
                    payType = 2;
                    alipayCheck.setVisibility(View.VISIBLE);
                    wechatCheck.setVisibility(View.GONE);
                }
                break;
            case R.id.sure_btn:
                if (payType == 1) {
                    Toast.makeText(getActivity(), "获取订单中...", Toast.LENGTH_SHORT).show();
                    // The amount goes to the task as text, for example 50 becomes "50".
                    WeChatChargeTask task = new WeChatChargeTask(getActivity(), "" + amount, new PayParamsCallback());
                    task.execute("");
                } else {
                    // The same map yields two strings: the encoded orderParam kept for
                    // startAlipayPay, and the unencoded form sent to AliChargeTask for signing.
                    Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(
                            getAppId(),
                            true,
                            "ALIPAY_PARTNER_ID",
                            "pay_test",
                            amount + ""
                    );
                    orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                    String orderParam2 = OrderInfoUtil2_0.buildUncodedOrderParam(params);
                    Log.e("AlarmExpensesFrg", " uncodeOrderParam:" + orderParam2);
                    AliChargeTask task = new AliChargeTask(getActivity(), orderParam2, new PayOrderCallback());
                    task.execute("");
                }
                break;
            case R.id.agree_btn:
                // Opens the service agreement page in UserFeedbackActivity, passing a title and
                // the page address as extras.
                String url = "https://www.vendor.example/docs/voiceAlarm.html";
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_service_agreement));
                intent.putExtra("WEB_URL", url);
                startActivity(intent);
                break;
        }
    }

    // 获取支付宝appid
    private String getAppId() {
        // The value chosen depends on the company type reported by OemUtils.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            return "ALIPAY_PARTNER_ID";
        } else {
            return "ALIPAY_APP_ID";
        }
    }

    /**
     * Null or empty bytes show a request-error toast. A JSON reply without "retcode" is read as
     * WeChat payment parameters; a reply with it shows "retmsg" instead. If any of the seven
     * fields is missing, getString throws, the exception is only printed, and no request is sent.
     */
    class PayParamsCallback implements WeChatChargeTask.ByteResultCallback {

        @Override
        public void onResult(byte[] bytes) {
            if (bytes != null && bytes.length > 0) {
                // Decoded with the platform's default charset.
                String jsonString = new String(bytes);
                Log.e("get server pay params:", jsonString);
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    if(!jsonObj.has("retcode")){
                        PayReq req = new PayReq();
                        req.appId = jsonObj.getString("appid");
                        req.partnerId = jsonObj.getString("partnerid");
                        req.prepayId = jsonObj.getString("prepayid");
                        req.nonceStr = jsonObj.getString("noncestr");
                        req.timeStamp = jsonObj.getString("timestamp");
                        req.packageValue = jsonObj.getString("package");
                        req.sign = jsonObj.getString("sign");
                        req.extData = "app data";
                        wxApi.sendReq(req);
                    }else{
                        Toast.makeText(getActivity(), "返回错误"+jsonObj.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * A reply equal to the connect-failed string resource ends the payment silently. Otherwise the
     * "data" field is URL-encoded as UTF-8 and prefixed with "sign=", so "a b" becomes "sign=a+b".
     * JSON or encoding errors are printed and no payment starts.
     */
    class PayOrderCallback implements AliChargeTask.ResultCallback {
        @Override
        public void onResult(String resultUncodeOrderParam) {
            Log.e("AlarmExpensesFrg", " resultuncodeOrderParam:" + resultUncodeOrderParam);
            if (resultUncodeOrderParam.equals(getResources().getString(R.string.text_connect_failed))) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(resultUncodeOrderParam);
                orderData = obj.getString("data");
                String orderInfo = "sign=" + URLEncoder.encode(orderData, "UTF-8");
                startAlipayPay(orderInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void startAlipayPay(String sign) {
        // For example, orderParam "x=1&y=2" and sign "sign=abc" give "x=1&y=2&sign=abc".
        final String pay_info = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(pay_info, true);

                Log.i("msp", result.toString());
                Message msg = new Message();
                // 1 is the only what value that payHandler handles.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("payDemo", " resultInfo:" + resultInfo);
                    // Only status "9000" takes the success path; any other or missing status is
                    // reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        // 向服务器查询余额
                        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                        resultFragment.showPayResult(true, amount, payType);
                        pager.setCurrentItem(4);
                    } else {
                        // 支付失败
                        resultFragment.showPayResult(false, amount, payType);
                        pager.setCurrentItem(4);
                    }
                    break;
                }
            }
        }

        ;
    };
}
