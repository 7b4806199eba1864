package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.R;

/**
 * The pager and type come through the constructor, which the ValidFragment lint check would
 * otherwise flag. The type is kept in the arguments and the pager is taken from the host, so the
 * fragment the system re-creates through the no-argument constructor has both.
 */
@SuppressLint("ValidFragment")
public class GuidePowerFrg extends BaseFragment {

	private CommonViewPager viewPager;
	private AddDevType devType;

	public GuidePowerFrg(CommonViewPager viewPager, AddDevType type) {
		this.viewPager = viewPager;
		Bundle args = new Bundle();
		args.putInt("devType", type.ordinal());
		setArguments(args);
	}

	public GuidePowerFrg() {
	}

	@Override
	protected void bindView(View view) {
		viewPager = (CommonViewPager) activity.findViewById(R.id.config_view_pager);
		devType = AddDevType.values()[getArguments().getInt("devType")];
		Log.e("GuidePowerFrg", "GuidePowerFrg++++++++++++++++++++++");
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		// Picks the power-up illustration for the three Thinker variants. Other types keep the
		// layout's default image.
		switch (devType) {
			case Thinker:
				imageView.setImageResource(2131233670);
				break;
			case ThinkerPro:
				imageView.setImageResource(2131233681);
				break;
			case Thinker485:
				imageView.setImageResource(2131233662);
				break;
            default:
                break;
		}
		view.findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(2131493299, null);
	}

	@Override
	public void onClick(View v) {
		// Next advances the pager to page 1.
		if (v.getId() == R.id.next) {
			viewPager.setCurrentItem(1);
		}
	}
}
