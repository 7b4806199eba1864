/*
 * Shows the outcome of a payment and returns to page 0 of the host's ViewPager. AlarmExpensesFrg
 * calls showPayResult, which uses views found in onCreateView, so it can only work after this
 * fragment's view has been created. Both the confirm button and the toolbar's back action ask for
 * the balance again before going back to page 0.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressLint("ValidFragment")
public class AlarmExpensesResultFrg extends Fragment {

	private ViewPager pager;
	private View rootView;
	private ImageView statusIcon;
	private ImageView typeIcon;
	private TextView messageText;
	private CommonToolbar toolbar;

	public AlarmExpensesResultFrg() {
	}
	
	@SuppressLint("ValidFragment")
	public AlarmExpensesResultFrg(ViewPager pager) {
		this.pager = pager;
	}

	/**
	 * isOk chooses the success or failure icons; payType 1 chooses the WeChat icon and any other
	 * value the Alipay icon. On success the amount follows " ¥", so 50 gives the success text plus
	 * " ¥50"; on failure a fixed message is shown without the amount.
	 */
	public void showPayResult(boolean isOk, int amount, int payType) {
		if (isOk) {
			statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.voicealarm_ok));
			messageText.setText(getResources().getString(R.string.text_pay_ok) + " ¥" + amount);
			if (payType == 1) {
				typeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_wechat_payok));
			} else {
				typeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_payok));
			}
		} else {
			statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.voicealarm_fail));
			messageText.setText(R.string.text_pay_fail);
			if (payType == 1) {
				typeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm_wechat_payfail));
			} else {
				typeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_payfail));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_voice_alarm_pay_result, null);
		// Taken from the host, since a re-created fragment gets no pager.
		pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
		statusIcon = rootView.findViewById(R.id.status_icon);
		typeIcon = rootView.findViewById(R.id.type_icon);
		messageText = rootView.findViewById(R.id.message_text);
		toolbar = rootView.findViewById(R.id.toolbar);
		// Asks for the balance again before going back to page 0, as the toolbar's back action
		// below also does.
		rootView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
				pager.setCurrentItem(0);
			}
		});
		toolbar.setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
				pager.setCurrentItem(0);
			}
		});
		return rootView;
	}

}
