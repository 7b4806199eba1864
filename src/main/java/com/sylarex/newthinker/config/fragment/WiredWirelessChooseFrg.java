/*
 * Lets the user pick between the two setup paths after the first pager page. "close_panel" stays
 * in the pager and moves to page 2. "open_panel" starts ThinkerConfigActivity with the host's
 * device type and closes the host. The toolbar's back arrow returns to page 0.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.thinkerConfig.ThinkerConfigActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.R;

/**
 * The pager comes through a constructor, which the ValidFragment lint check would otherwise flag.
 * bindView takes it from the host again, since a re-created fragment gets no pager.
 */
@SuppressLint("ValidFragment")
public class WiredWirelessChooseFrg extends BaseFragment {

	private CommonViewPager viewPager;

	public WiredWirelessChooseFrg() {
	}

	public WiredWirelessChooseFrg(CommonViewPager viewPager, AddDevType devType) {
		this.viewPager = viewPager;
	}

	@Override
	protected void bindView(View view) {
		viewPager = (CommonViewPager) activity.findViewById(R.id.config_view_pager);

		CommonToolbar commonToolbar = (CommonToolbar) view.findViewById(R.id.title);
		commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				viewPager.setCurrentItem(0);
			}
		});


		view.findViewById(R.id.close_panel).setOnClickListener(this);
		view.findViewById(R.id.open_panel).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(2131493720, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.open_panel) {
			Intent intent = new Intent(activity, ThinkerConfigActivity.class);
			// The host must be a ThinkerConfig, or this cast throws. The type is passed as its
			// enum ordinal, not as the enum itself.
			intent.putExtra("devType", ((ThinkerConfig)activity).devType.ordinal());
			startActivity(intent);
			// Finishing the host takes the pager wizard off the back stack, so pressing back in
			// the new screen does not come back here.
			activity.finish();
		} else if (id == R.id.close_panel) {
			viewPager.setCurrentItem(2);
		}
	}
}
