/*
 * A pager page with one close control that finishes the hosting activity, ending the whole flow
 * instead of moving to another page.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class CloseFragment extends BaseFragment {
    public CloseFragment(CommonViewPager mViewPager) {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void bindView(View view) {
        // The fragment itself is the listener, and the click is handled in onClick.
        view.findViewById(R.id.title_close).setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_close, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_close) {
            activity.finish();
        }
    }
}
