/*
 * Hosts the device-configuration steps in the R.id.frg container and opens with
 * ThinkerConfigStepTwoFrg. The fragment gets the devType taken from the launching intent, which is
 * 0 when the extra is absent. onCreate must read devType before it calls initView, because
 * initView copies the value into the fragment arguments. The back key and a broadcast whose action
 * is empty both close the whole activity.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.thinkerConfig.fragment.ThinkerConfigStepTwoFrg;

public class ThinkerConfigActivity extends BaseActivity {

	private int devType;

	@Override
	public void initView() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// The arguments are enter, exit, popEnter and popExit, so the same slide pair is used both
		// forwards and when popping.
		fragmentTransaction.setCustomAnimations(R.anim.right_to_half_anim, R.anim.half_to_left_anim,
				R.anim.right_to_half_anim, R.anim.half_to_left_anim);
		Fragment fragment = new ThinkerConfigStepTwoFrg();
		Bundle args = new Bundle();
		args.putInt("devType", devType);
		fragment.setArguments(args);
		fragmentTransaction.replace(R.id.frg, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thinker_config);
		devType = getIntent().getIntExtra("devType", 0);
		final IntentFilter filter = new IntentFilter();
		filter.addAction("");
		setBroadcastRegister(filter);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity at once, so back-stack entries are never popped one step at a
		// time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMyReceive(Intent intent) {
		String action = intent.getAction();
		switch (action) {
		// Matches the empty action registered in onCreate.
		case "":
			finish();
			break;

		default:
			break;
		}

	}

}
