/*
 * Shows the first socket-binding step: a prompt whose text depends on bindType, and a next button
 * that opens SocketChooseActivity so the user can pick a socket.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.socket.SocketChooseActivity;
import com.sylarex.newthinker.view.CommonViewPager;

/**
 * Suppressed because of the argument constructor. An instance recreated by the framework comes
 * back with bindType 0.
 */
@SuppressLint("ValidFragment")
public class TVBindSocketStepOneFrg extends BaseFragment {

    private TextView title;
    private Button nextButton;
    private int bindType = 0;
    private int[] titleResIds = {R.string.hint_select_socket, R.string.hint_select_socket_two};

    public TVBindSocketStepOneFrg() {
    }

    @Override
    protected void bindView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // bindType 0 picks the first prompt; any other value picks the second.
        title.setText(bindType == 0 ? titleResIds[0] : titleResIds[1]);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_bind_socket_step1, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Started through the activity with request code 1, so the hosting activity's
                // onActivityResult receives the choice, not this fragment's.
                getActivity().startActivityForResult(new Intent(activity, SocketChooseActivity.class), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Only bindType is kept; this step never touches the pager.
     */
    public TVBindSocketStepOneFrg(CommonViewPager pager, int bindType) {
        this.bindType = bindType;
    }
}
