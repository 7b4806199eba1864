/*
 * Shows the Wi-Fi setup page of the configuration pager and sends the user on to the next step.
 * The pager and the Airkiss page come from the constructor, or bindView looks them up in the host.
 * "Next" moves to page 5 and makes the Airkiss page reload its Wi-Fi details. The sound-wave
 * button moves to page 6, and the toolbar's back arrow returns to page 1.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.R;

@SuppressLint("ValidFragment")
public class HostWifiConfigFrg extends BaseFragment {

	private CommonViewPager viewPager;
	private AirkissFrg airkissFrg;

	public HostWifiConfigFrg(AirkissFrg airkissFrg, CommonViewPager viewPager) {
		this.airkissFrg = airkissFrg;
		this.viewPager = viewPager;
	}

	/**
	 * The system re-creates the fragment through this one. bindView then takes the pager and the
	 * Airkiss page from the host.
	 */
	public HostWifiConfigFrg() {
	}

	@Override
	protected void bindView(View view) {
		viewPager = (CommonViewPager) activity.findViewById(R.id.config_view_pager);
		// If the manager holds several AirkissFrg instances, the last one in its list is kept. If
		// it holds none, the field keeps whatever the constructor set.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof AirkissFrg) {
				airkissFrg = (AirkissFrg) f;
			}
		}
		CommonToolbar commonToolbar = (CommonToolbar) view.findViewById(R.id.title);
  		commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				viewPager.setCurrentItem(1);
			}
		});
		view.findViewById(R.id.next).setOnClickListener(this);
		view.findViewById(R.id.connect_soundwave).setOnClickListener(this);

		TextView useSoundWaveText = (TextView) view.findViewById(R.id.connect_soundwave);

	}

	@Override
	public void initData() {

	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(2131493717, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.next) {
			// The pager is switched first, and the Airkiss page is then told to refresh its Wi-Fi
			// information.
			viewPager.setCurrentItem(5);
			airkissFrg.refreshWifiInfo();
		} else if (id == R.id.connect_soundwave) {
			viewPager.setCurrentItem(6);
		}
	}
}
