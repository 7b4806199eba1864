package com.sylarex.newthinker.remotecontrol;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.remotecontrol.fragment.BrandsListFrg;
import com.sylarex.newthinker.remotecontrol.fragment.IntelligentMatchFrg;
import com.sylarex.newthinker.remotecontrol.fragment.IntelligentMatchResultFrg;
import com.sylarex.newthinker.remotecontrol.fragment.TestCodeFragment;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an IR remote (air conditioner, TV, set-top box or IPTV box) to the host in
 * GlobalData.addDevThinker. Air conditioners start with the intelligent match (the host learns
 * one key of the remote): pages match, match result, brands, test code. The other kinds pick a
 * brand and test its codes: pages brands, test code. With "isAcPanel2BindAc" the chosen code is
 * bound to the air conditioner panel in GlobalData.boundAcPanel instead of adding a device.
 */
public class AddRemoteControlActivity extends BaseActivity {

    public CommonViewPager viewPager;
    public AddDevType addDevType;
    public AddDevType remoteType;
    private IntelligentMatchFrg matchFragment;
    public ErrorMessageTask timeoutTask;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remote_control);
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", AddDevType.AirCondition.ordinal())];
        remoteType = addDevType;
        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerStudyResponse");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        timeoutTask = new ErrorMessageTask(context);
        boolean bindAcPanel = getIntent().getBooleanExtra("isAcPanel2BindAc", false);
        TestCodeFragment testCodeFragment = new TestCodeFragment(handler, timeoutTask, bindAcPanel);
        if (addDevType == AddDevType.AirCondition) {
            IntelligentMatchResultFrg resultFragment = new IntelligentMatchResultFrg(handler, timeoutTask, bindAcPanel);
            matchFragment = new IntelligentMatchFrg(viewPager, resultFragment);
            fragments.add(matchFragment);
            fragments.add(resultFragment);
        }
        fragments.add(new BrandsListFrg(testCodeFragment, handler, timeoutTask));
        fragments.add(testCodeFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A re-created screen shows the match page that the system restored, so the learned code
        // goes to that one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IntelligentMatchFrg) {
                matchFragment = (IntelligentMatchFrg) fragment;
            }
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScanScroll(false);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":
                // The learned code arrives as hex; the match page takes its bytes as decimal
                // numbers, e.g. "0AFF" gives "10", "255".
                String studyData = intent.getStringExtra("studyData");
                if (matchFragment != null && intent.getIntExtra("studyState", -1) == 0 && !TextUtils.isEmpty(studyData)) {
                    ArrayList<String> matchList = new ArrayList<>();
                    for (int i = 0; i + 1 < studyData.length(); i += 2) {
                        matchList.add(String.valueOf(Integer.parseInt(studyData.substring(i, i + 2), 16)));
                    }
                    Intent matchIntent = new Intent();
                    matchIntent.putStringArrayListExtra("matchList", matchList);
                    matchFragment.handleMatchList(matchIntent);
                }
                break;
            case "thinkerSubSetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                setResult(RESULT_OK);
                finish();
                break;
            case "thinkerSubSetFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_set_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous page before it leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }
}
