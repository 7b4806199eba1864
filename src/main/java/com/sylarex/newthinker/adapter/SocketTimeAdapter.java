/*
 * Lists plug timers with weekdays, time of day, name, an action text and an on/off icon. The
 * action text uses the state of the first controlled channel, checked in order one to four, plus
 * an optional delay. Tapping the icon only passes the position to OnCheckChageListener; the
 * adapter changes no data itself.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.PlugTimerInfo;

import java.util.List;
import java.util.Locale;

public class SocketTimeAdapter extends CommonAdapter<PlugTimerInfo> {

	private Context context;
	private OnCheckChageListener chageListener;

	public SocketTimeAdapter(Context context, List<PlugTimerInfo> data, OnCheckChageListener chageListener) {
		super(context, 2131493632, data);
		this.context = context;
		this.chageListener = chageListener;
	}
	@Override
	public void convert(ViewHolder holder, PlugTimerInfo t, int position) {
		holder.setText(2131299381, TimeUtils.describeWeekdays(t.getTimerWeek(), context));
		// getTimerTime is minutes of the day, split into hour and min, so 605
		// becomes "10 : 05".
		int hour = (int) Math.floor(t.getTimerTime() / 60);
		int min = t.getTimerTime() - hour * 60;
		String time = String.format(Locale.ENGLISH, "%02d", hour) + " : " + String.format(Locale.ENGLISH, "%02d", min);

		String remarkOnoff = "";
		// If no channel is marked as controlled, state stays false and the timer shows the same
		// text as an off action.
		Boolean state = false;
		if(t.getTimerState().getPlugCtrlOne()){
			state = t.getTimerState().getPlugOneState();
		}else if(t.getTimerState().getPlugCtrlTwo()){
			state = t.getTimerState().getPlugTwoState();
		}else if(t.getTimerState().getPlugCtrlThree()){
			state = t.getTimerState().getPlugThreeState();
		}else if(t.getTimerState().getPlugCtrlFour()){
			state = t.getTimerState().getPlugFourState();
		}
		byte onoff = t.getTimerOnoff();
		int delayTime = t.getTimerDelayTime();
		holder.setText(2131299384, t.getTimerName());
		holder.setText(2131299382, time);

		if (state) {
			remarkOnoff = context.getResources().getString(2131755039);
		} else {
			remarkOnoff = context.getResources().getString(2131755040);
		}
		if(delayTime==0){
			if (state) {
				holder.setText(2131299380, remarkOnoff);
			}else{
				holder.setText(2131299380, remarkOnoff);
			}
		}else {
			// delayTime is in seconds. Worked example: 3725 splits into 1 hour, 2 minutes and 5
			// seconds. Zero parts are skipped, so 3600 shows only the hour part.
			int delayHour = delayTime / 3600;
			int minute = (delayTime%3600)/60;
			int second = (delayTime%3600)%60;
			StringBuffer sb = new StringBuffer();
			sb.append(remarkOnoff);
			if(delayHour!=0) sb.append(delayHour).append(context.getResources().getString(2131756630));
			if(minute!=0) sb.append(minute).append(context.getResources().getString(2131756832));
			if(second!=0) sb.append(second).append(context.getResources().getString(2131757371));
			holder.setText(2131299380,sb + "");
		}

		// Only 0 and 1 set an icon; other values keep the previous background.
		switch (onoff) {
		case 0:
			holder.getView(2131296683).setBackgroundResource(2131233551);
			break;
		case 1:
			holder.getView(2131296683).setBackgroundResource(2131230815);
			break;
		default:
			break;
		}

		holder.getView(2131296683).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener a tap does nothing.
				if (chageListener != null)
					chageListener.onChange(position);
			}
		});
	}

	public interface OnCheckChageListener {
		void onChange(int position);
	}
}
