/*
 * Shows the fixed first guide page for the camera setup flow in SmartConfigCameraAndGuideAty,
 * using the same layout resource as BoxAndSocketGuideFrg. Its next button moves the host pager to
 * page 1 when Wi-Fi is active, and otherwise offers to open the Wi-Fi settings.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.SmartConfigCameraAndGuideAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;

/**
 * 配置过程引导
 */
@SuppressLint("ValidFragment")
public class CamerSmartCongifGuideFrg extends BaseFragment {


    private ImageView iconView;
    private TextView titleView;



    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void bindView(View contentView) {

        // The button has its own anonymous listener, so the fragment's onClick override below is
        // never used for it and stays empty.
        contentView.findViewById(2131298080).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is cast to SmartConfigCameraAndGuideAty on each press, so the page
                // works only inside that activity.
                if (NetWortUtil.isWifiActive(activity)) { //判断WIFI状态
                    ((SmartConfigCameraAndGuideAty) activity).viewPager.setCurrentItem(1);
                } else {
                    DialogUtils.showAlertDialog(activity,
                            activity.getString(2131756173),
                            activity.getString(2131756176),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    super.onClick(dialogInterface, i);
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            }, null, true, 2131756560, 2131755178);
                }
            }
        });


        iconView = (ImageView) contentView.findViewById(2131297216);
        titleView  = (TextView) contentView.findViewById(2131299102);
        // Unlike BoxAndSocketGuideFrg, which calls setImageResource, this sets the picture as the
        // view's background, using the deprecated setBackgroundDrawable and getDrawable calls.
        iconView.setBackgroundDrawable(getResources().getDrawable(2131230854));

        titleView.setText(2131757511);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493127, null);
    }

    @Override
    public void onClick(View v) {

    }

}
