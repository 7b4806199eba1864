/*
 * Shows the last of the socket-binding steps: a done title and icon picked by bindType, and a next
 * button that closes the hosting activity. It shares no state with the other steps, and bindType
 * arrives only through the two-argument constructor.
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
 * Lint check suppressed because the pager constructor takes arguments. The framework recreates
 * fragments through the empty constructor, which leaves bindType at 0.
 */
@SuppressLint("ValidFragment")
public class TVBindSocketStepFourFrg extends BaseFragment {

    private TextView title;
    private ImageView icon;
    private Button nextButton;
    private int[] titleResIds = {R.string.hint_bind_socket_ac_state, R.string.hint_bind_socket_tv_state};
    private int[] iconResIds = {R.drawable.socket_power_switch_done_showimg, R.drawable.c_socket_ac_guide_done};
    private int bindType = 0;

    public TVBindSocketStepFourFrg() {
    }

    @Override
    protected void bindView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // bindType 0 picks the first title and icon; any other value picks the second.
        title.setText(bindType == 0 ? titleResIds[0] : titleResIds[1]);
        icon.setImageResource(bindType == 0 ? iconResIds[0] : iconResIds[1]);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the inflater does not apply the root view's layout params
        // from the XML.
        return inflater.inflate(R.layout.frg_bind_socket_step4, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
               // The pager is left alone; finishing the activity takes the user out of every step
               // at once.
               getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * Only bindType is kept; the pager argument is dropped because this step never changes page.
     */
    public TVBindSocketStepFourFrg(CommonViewPager pager, int bindType) {
        this.bindType = bindType;
    }
}
