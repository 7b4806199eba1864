/*
 * One page of the device-adding pager. It shows an image for the chosen device type and lets the
 * user start a device discovery for the current home. The toolbar back arrow stops any running
 * discovery and moves the shared pager to page 2. The cancel link stops discovery and returns the
 * pager to page 0.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

@SuppressLint("ValidFragment")
public class ConnectIsOKFrg extends BaseFragment {
    /**
     * True from a search tap until the back arrow or cancel clears it. The back arrow uses it to
     * decide whether to call stopDiscoverDevice.
     */
    private boolean discovering;
    private CommonViewPager viewPager;
    private AddDevType devType;

    /**
     * The system re-creates the fragment through this one. bindView then takes devType from the
     * arguments, where the two-argument form keeps it, and the pager from the host.
     */
    public ConnectIsOKFrg() {

    }

    public ConnectIsOKFrg(CommonViewPager viewPager, AddDevType devType) {
        this.viewPager = viewPager;
        Bundle args = new Bundle();
        // Stores the enum's position, not the enum itself. bindView maps it back by indexing
        // AddDevType.values(), so the order of that enum decides which type is restored.
        args.putInt("devType", devType.ordinal());
        setArguments(args);
    }

    @Override
    protected void bindView(View view) {
        viewPager = (CommonViewPager) activity.findViewById(R.id.config_view_pager);
        // Needs the arguments bundle the two-argument constructor sets up. Without it,
        // getArguments() returns null and this line throws.
        devType = AddDevType.values()[getArguments().getInt("devType")];
        CommonToolbar toolbar = (CommonToolbar) view.findViewById(R.id.title);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (discovering) {
                    discovering = false;
                    GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                }
                viewPager.setCurrentItem(2);
            }
        });

        ImageView iconImg = (ImageView) view.findViewById(R.id.img);
        // Any device type other than the three listed keeps the image defined in the layout.
        switch (devType) {
            case Thinker:
                iconImg.setImageResource(R.drawable.img_config3);
                break;
            case ThinkerPro:
                iconImg.setImageResource(R.drawable.img_config5);
                break;
            case Thinker485:
                iconImg.setImageResource(R.drawable.img_config2);
                break;
            default:
                break;
        }

        view.findViewById(R.id.btn_search).setOnClickListener(this);
        view.findViewById(R.id.txt_cancel).setOnClickListener(this);

    }

    @Override
    public void initData() {

    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_connect_is_ok, null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                discovering = true;
                // Discovery is scoped to GlobalData.currentHome, which must be set before this
                // page's search button is used.
                GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                SimpleHUD.showLoadingMessage(activity, getResources().getString(R.string.text_config_dev_tip_setting),
                        true);
                break;
            case R.id.txt_cancel:
                if (discovering) {
                    discovering = false;
                    GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                }
                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }
}
