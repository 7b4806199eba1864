/*
 * Lists the multi-control entries stored on the host device in GlobalData.editHost, under the
 * current home. initView builds the list with a footer row and sends the get request to the native
 * library. A "LightMultCtrlGetOk" broadcast copies the shared GlobalData.lightMutiCtrlInfoList
 * into the local list and redraws it. A "LightMultCtrlSetOk" broadcast sends the get request
 * again. Tapping an entry opens AddMutiControlActivity in edit mode, and tapping the footer opens
 * it to add a new entry; finish empties the shared list.
 */
package com.sylarex.newthinker.muticontrol;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.LightMultCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiControlSetActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private HeaderAndFooterWrapper headerAndFooterWrapper;
	private CommonAdapter<LightMultCtrlInfo> adapter;
	/**
	 * The adapter is given this same list instance, so it is always emptied and refilled in place
	 * and never replaced.
	 */
	private List<LightMultCtrlInfo> lightMutiCtrlInfoList = new ArrayList<>();

	@Override
	public void finish() {
		// Empties the shared list that every get response fills, so its entries are not carried
		// past this screen.
		GlobalData.lightMutiCtrlInfoList.clear();
		super.finish();
	}

	@Override
	public void initView() {
		recyclerView = findViewById(R.id.multi_hasbind_recyclerview);
		adapter = new CommonAdapter<LightMultCtrlInfo>(context, R.layout.item_muti_ctrl_has_light_info, lightMutiCtrlInfoList) {
			@Override
			public void convert(ViewHolder holder, LightMultCtrlInfo info, int position) {
				holder.setText(R.id.item_muti_ctrl_has_off_light_name, info.mName);
			}
		};
		// The wrapper, not the inner adapter, is set on the RecyclerView, so change notifications
		// must go to the wrapper.
		headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.news_item_decoration));
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setAdapter(headerAndFooterWrapper);
		// attachToRoot is false because the wrapper adds the footer view itself; the parent is
		// passed only so its layout params apply.
		View footView = LayoutInflater.from(context).inflate(R.layout.multictrl_add_clmm, recyclerView, false);
		headerAndFooterWrapper.addFootView(footView);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
			@Override
			public void onItemClick(View view, int position) {
				// No header is added, so the footer is the row right after the last entry. With 3
				// entries, rows 0 to 2 are entries and position 3 is the footer.
				if (position == lightMutiCtrlInfoList.size()) {
					startActivity(new Intent(MutiControlSetActivity.this, AddMutiControlActivity.class));

				} else {
					Intent intent = new Intent(context, AddMutiControlActivity.class);
					intent.putExtra("IS_EDIT", true);
					// The chosen entry travels through GlobalData, and the intent extra only marks
					// edit mode.
					GlobalData.editLightMultCtrlInfo = lightMutiCtrlInfoList.get(position);
					startActivity(intent);
				}
			}
		}));
		// Needs GlobalData.currentHome and GlobalData.editHost to be set; the result comes back
		// later as the "LightMultCtrlGetOk" broadcast.
		GlobalData.soLib.deviceHandle.deviceLightMultCtrlGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muti_ctrl_setting);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("LightMultCtrlGetOk");
		filter.addAction("LightMultCtrlSetOk");
		setBroadcastRegister(filter);
	}

	@Override
	public void onMyReceive(Intent intent) {
		super.onMyReceive(intent);
		Log.e("MutiControlSetActivity", "onMyReceive: " + intent.getAction());
		switch (intent.getAction()) {
			case "LightMultCtrlGetOk":
				// Clearing before addAll keeps entries from an earlier response from piling up as
				// duplicates.
				lightMutiCtrlInfoList.clear();
				lightMutiCtrlInfoList.addAll(GlobalData.lightMutiCtrlInfoList);
				// Notifying the wrapper lets it place the footer after the new number of entries.
				headerAndFooterWrapper.notifyDataSetChanged();
				break;
			case "LightMultCtrlSetOk":
				// After a save, the list is not patched locally; it is fetched again and redrawn
				// when the next get response arrives.
				GlobalData.soLib.deviceHandle.deviceLightMultCtrlGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				break;
		}
	}
}
