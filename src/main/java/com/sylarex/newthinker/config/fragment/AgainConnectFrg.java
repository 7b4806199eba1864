/*
 * Shows the retry page, the last page in ThinkerConfig's pager. Both the toolbar back arrow and
 * the retry button send the pager to index 4, the host Wi-Fi config page; the retry button also
 * makes the Airkiss page re-read the current Wi-Fi before the user returns to it.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.R;

/**
 * 重新连接
 */
@SuppressLint("ValidFragment")
public class AgainConnectFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private AirkissFrg airkissFrg;

    /**
     * Both references point at the host's pager and the Airkiss page. A fragment re-created
     * through the no-arg constructor takes them from the host in bindView.
     */
    public AgainConnectFrg(AirkissFrg airkissFrg, CommonViewPager viewPager) {
        this.airkissFrg = airkissFrg;
        this.viewPager = viewPager;
    }

    public AgainConnectFrg() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected void bindView(View view) {
        // The pager and the Airkiss page are looked up again here, so a fragment rebuilt by the
        // system gets live references rather than null fields. If the manager holds several
        // AirkissFrg instances, the last one in the loop is kept.
        viewPager = (CommonViewPager) activity.findViewById(R.id.config_view_pager);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AirkissFrg) {
                airkissFrg = (AirkissFrg) f;
            }
        }
        CommonToolbar toolbar = (CommonToolbar) view.findViewById(R.id.title);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(4);
            }
        });
        view.findViewById(2131298080).setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493094, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131298080) {
            // Index 4 is HostWifiConfigFrg in ThinkerConfig's page order.
            viewPager.setCurrentItem(4);
            airkissFrg.refreshWifiInfo();
        }
    }

}
