/*
 * Shows a wired-connection guide page in the configuration pager. Its illustration depends on the
 * device type. The type travels in the fragment arguments as its enum ordinal, and the pager comes
 * from the constructor or from the host. "Next" moves to page 3, and the toolbar's back arrow
 * returns to page 1.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.R;

@SuppressLint("ValidFragment")
public class WiredConnectFrg extends BaseFragment {

	private CommonViewPager viewPager;
	private AddDevType devType;

	/**
	 * devType selects the illustration shown in bindView. It is kept in the arguments, so the
	 * re-created fragment has it too.
	 */
	public WiredConnectFrg(ConnectIsOKFrg connectIsOKFrg, CommonViewPager viewPager, AddDevType devType) {
		this.viewPager = viewPager;
		Bundle args = new Bundle();
		// bindView reads this back with AddDevType.values()[ordinal], so it relies on the enum
		// constants keeping the same order.
		args.putInt("devType", devType.ordinal());
		setArguments(args);
	}

	/**
	 * The system re-creates the fragment through this one. bindView then takes devType from the
	 * arguments and the pager from the host.
	 */
	public WiredConnectFrg() {
	}

	@Override
	protected void bindView(View view) {
		viewPager = (CommonViewPager) activity.findViewById(R.id.config_view_pager);
		devType = AddDevType.values()[getArguments().getInt("devType")];

		CommonToolbar commonToolbar = (CommonToolbar) view.findViewById(R.id.title);
		commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				viewPager.setCurrentItem(1);
			}
		});

		view.findViewById(R.id.next).setOnClickListener(this);

		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		TextView nameText = (TextView) view.findViewById(R.id.name);

		// Only the three listed types change the image. Any other type keeps the image the layout
		// defines.
		switch (devType) {
			case Thinker:
				imageView.setImageResource(2131233669);
				break;
			case ThinkerPro:
				imageView.setImageResource(2131233680);
				break;
			case Thinker485:
				imageView.setImageResource(2131233661);
				break;
            default:
                break;
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(2131493719, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next) {
			viewPager.setCurrentItem(3);
		}
	}
}
