/*
 * Runs the screen for adding a doorbell. onCreate reads the IS_TOSEE_CAMERA flag from the starting
 * intent and then calls initView. initView uses that flag to choose the toolbar title, and adds a
 * DoorBellConfigReadyFrg with the same flag to the container, using custom enter and exit
 * animations. The activity finishes on the back key, or when onMyReceive gets an intent with
 * action DoorBellAddOk.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.ixretro.fragment.DoorBellConfigReadyFrg;
import com.sylarex.newthinker.R;

public class AddDoorBellActivity extends BaseActivity
{
	private CommonToolbar commonToolbar;
	/**
	 * This is false when the starting intent has no IS_TOSEE_CAMERA extra. onCreate must set it
	 * before initView runs, because both the title and the fragment arguments read it.
	 */
	private boolean toSeeCamera = false;

	@Override
	public void initView()
	{
		commonToolbar = (CommonToolbar) findViewById(R.id.title);
		commonToolbar.setMainTitle(toSeeCamera ? 2131755792 : 2131755818);
		Fragment fragment = new DoorBellConfigReadyFrg();
		Bundle bundle = new Bundle();
		bundle.putBoolean("IS_TOSEE_CAMERA", toSeeCamera);
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.doorbell_fragment_enter, R.anim.doorbell_fragment_exit,
				R.anim.doorbell_fragment_enter, R.anim.doorbell_fragment_exit);
		ft.add(R.id.container, fragment);
		// The transaction goes on the back stack, but onKeyDown closes the whole activity on back
		// instead of popping the fragment.
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492908);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DoorBellAddOk");
		// The filter holds only DoorBellAddOk, which is also the only action onMyReceive acts on.
		setBroadcastRegister(filter);
		toSeeCamera = getIntent().getBooleanExtra("IS_TOSEE_CAMERA", false);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMyReceive(Intent intent) {
		switch (intent.getAction()) {
		case "DoorBellAddOk":
			finish();
			break;
		default:
			break;
		}
	}
}
