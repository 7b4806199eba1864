/*
 * Shows the first screen of the doorbell setup flow. A frame animation plays on the loading image
 * as soon as the view is bound. The next button opens DoorBellConnect2HostWiFiFrg. The
 * IS_TOSEE_CAMERA flag from this fragment's arguments is passed on unchanged, so the later naming
 * step still knows which kind of device is being added.
 */
package com.ixretro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.utils.animutils.AnimationsContainer;

public class DoorBellConfigReadyFrg extends BaseFragment {

    private ImageView loadingImage;
    private Button nextButton;
    private AnimationsContainer.FrameAnimation animation;

    private boolean toSeeCamera = false;

    @Override
    protected void bindView(View view) {
        nextButton = (Button) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // Builds the frame animation from the door_bell_loading_unbind resource for loadingImage
        // and starts it right away while the view is being bound.
        animation = AnimationsContainer.getInstance(R.anim.door_bell_loading_unbind,
                1).createAnimation(loadingImage);
        animation.start();
        // The fragment must be given an arguments bundle before its view is bound, or
        // getArguments() returns null and this call throws; a missing key yields false.
        toSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragmeng_door_config_ready, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                Fragment fragment = new DoorBellConnect2HostWiFiFrg();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_TOSEE_CAMERA", toSeeCamera);
                fragment.setArguments(bundle);
                replaceFragment(fragment);
                break;
            default:
                break;
        }
    }
}
