/*
 * Hosts the step that sets or changes one door lock app password. onCreate reads the account, the
 * current password and the password id from the launching intent's extras. It then builds a pager
 * whose single page is a SetDoorLockAppPasswordSecondFrg given those values, and closes itself
 * once the lock reports the password as saved.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.slave.doorlock.fragment.SetDoorLockAppPasswordSecondFrg;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class SetDoorLockAppPasswordAty extends BaseActivity {

    private CommonViewPager viewPager;
    private List<Fragment> fragments;
    private String account;
    private String password;
    private int passId;


    /**
     * This must run after onCreate has read the extras, because the fragment is built from
     * account, password and passId. Turning scrolling off keeps the user on the single page.
     */
    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setScanScroll(false);
        fragments = new ArrayList<>();
        fragments.add(new SetDoorLockAppPasswordSecondFrg(account, password, passId));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_door_lock_app_password);
        Bundle bundle = getIntent().getExtras();
        // These keys must match the ones AppPasswordList.openSetPassword writes, including the
        // capital W in "passWord".
        account = bundle.getString("account");
        password = bundle.getString("passWord");
        passId = bundle.getInt("passId");
        IntentFilter smartReceiver = new IntentFilter();
        smartReceiver.addAction("fromDeviceDoorLockAppPwdSetOk");
        setBroadcastRegister(smartReceiver);
        initView();
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // The lock's save reply dismisses the loading HUD and finishes this screen. The app
            // password list also listens for this action and reloads itself.
            case "fromDeviceDoorLockAppPwdSetOk":
                SimpleHUD.dismiss();
                finish();
                break;
        }
    }
}
