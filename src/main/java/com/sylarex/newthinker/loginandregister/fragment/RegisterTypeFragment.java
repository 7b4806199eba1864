/*
 * Offers a choice between phone and email registration, stores it in registerType and moves the
 * shared pager: phone to page 1, email to page 2.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

@SuppressLint({"InflateParams", "ValidFragment"})
public class RegisterTypeFragment extends BaseFragment {
    private CommonViewPager viewPager;
    // Null until one of the two options is clicked. The type is always set before the page
    // changes.
    public RegisterType registerType;

    public RegisterTypeFragment(CommonViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_select_register_type, null);
    }

    @Override
    protected void bindView(View view) {
        view.findViewById(R.id.tv_mobile).setOnClickListener(this);
        view.findViewById(R.id.tv_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mobile:
                registerType = RegisterType.PHONE;
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_email:
                registerType = RegisterType.EMAIL;
                // Email skips the page at index 1.
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
