/*
 * Shows a saved door lock app password with the layout's add button turned into a delete button.
 * Tapping delete sends a DELETE for the id, user name and password given to the constructor. The
 * see-method link flips the enclosing pager to its second page.
 */
package com.sylarex.newthinker.slave.doorlock.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;

@SuppressLint("ValidFragment")
public class SetDoorLockAppPassFirstFrg extends BaseFragment{
	private int passId;
	private String userName;
	private String password;
	private CommonViewPager viewPager;

	/**
	 * The framework needs this to re-create the fragment; the fields then keep their defaults
	 * (passId 0, null name and password).
	 */
	public SetDoorLockAppPassFirstFrg() {
	}

	public SetDoorLockAppPassFirstFrg(String userName, String password, int passId) {
		this.userName = userName;
		this.password = password;
		this.passId = passId;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.aty_add_door_lock_app_password_first, null);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void bindView(View view) {
		view.findViewById(2131298083).setVisibility(View.GONE);
		view.findViewById(R.id.connect_door_lock).setVisibility(View.GONE);
		Button add = view.findViewById(R.id.here_to_add);
		view.findViewById(R.id.see_method).setOnClickListener(this);
		// The add button is reused as the delete action; onClick tells it apart from see_method by
		// view id.
		add.setText(R.string.text_delete);
		add.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.see_method) {
			// The pager is looked up on the first tap and cached; if no ancestor is a
			// CommonViewPager, the tap does nothing.
			if (viewPager == null) {
				viewPager = findPager(view);
			}
			if (viewPager != null) {
				viewPager.setCurrentItem(1);
			}
		} else if (id == R.id.here_to_add) {
			DoorLockAppPassword doorLockAppPassword = new DoorLockAppPassword(passId, userName, password);
			GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId,
					GlobalData.editHost.mDeviceId, ActionFullType.DELETE, doorLockAppPassword);
		}
	}

	/**
	 * Walks up the view tree from the clicked view and returns the first CommonViewPager ancestor,
	 * or null once the root is passed without one (casting null is allowed).
	 */
	private CommonViewPager findPager(View view) {
		ViewParent parent = view.getParent();
		while (parent != null && !(parent instanceof CommonViewPager)) {
			parent = parent.getParent();
		}
		return (CommonViewPager) parent;
	}
}
