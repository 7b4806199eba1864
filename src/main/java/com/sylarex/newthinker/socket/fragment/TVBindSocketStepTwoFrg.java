/*
 * Shows the waiting step of socket binding: a title and icon chosen by bindType, and a next button
 * that moves the shared pager to item 2. The pager comes only from the two-argument constructor.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;

/**
 * Suppressed because of the argument constructor. If the framework recreates this fragment, pager
 * is null and bindType is 0.
 */
@SuppressLint("ValidFragment")
public class TVBindSocketStepTwoFrg extends BaseFragment {

    private TextView title;
    private ImageView icon;
    private Button nextButton;
    private CommonViewPager pager;
    /**
     * Indexed by the bindType test in bindView: 0 picks entry 0 and any other value picks entry 1.
     */
    private int[] titleResIds = {R.string.text_wait_speaker_config, R.string.text_wait_blind_state};
    /**
     * Same image pair, in the same order, as the third step's iconResIds.
     */
    private int[] iconResIds = {R.drawable.socket_power_switch_showimg, R.drawable.c_socket_ac_guide};
    private int bindType = 0;

    public TVBindSocketStepTwoFrg() {
    }

    @Override
    protected void bindView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        title.setText(bindType == 0 ? titleResIds[0] : titleResIds[1]);
        icon.setImageResource(bindType == 0 ? iconResIds[0] : iconResIds[1]);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_bind_socket_step2, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (pager != null) {
                    // Item 2 is the third page, since pager items count from 0.
                    pager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Both values are kept, because the next button needs the pager.
     */
    public TVBindSocketStepTwoFrg(CommonViewPager pager, int bindType) {
        this.pager = pager;
        this.bindType = bindType;
    }
}
