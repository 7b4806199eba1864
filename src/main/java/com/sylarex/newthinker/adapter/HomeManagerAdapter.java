/*
 * Lists homes by showing each HomeInfo's name in the row's text view, using the shared
 * CommonAdapter row binding.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.HomeInfo;

import java.util.List;

public class HomeManagerAdapter extends CommonAdapter<HomeInfo> {

	public HomeManagerAdapter(Context context, List<HomeInfo> datas) {
		super(context, 2131493317, datas);
	}

	@Override
	public void convert(ViewHolder holder, HomeInfo roomInfo, int position) {
		holder.setText(R.id.text, roomInfo.mName);
	}

}
