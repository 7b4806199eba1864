/*
 * Shows the first guide page of the SocketConfig flow, with a title and icon chosen from the
 * host's devType. Its next button checks that Wi-Fi is active: if so, it moves the host pager to
 * page 1 and makes the Airkiss page re-read the Wi-Fi info; if not, it offers to open the Wi-Fi
 * settings. A result code of 101 from any activity started through this fragment closes the host.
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
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;

/**
 * 配置过程引导
 */
@SuppressLint("ValidFragment")
public class BoxAndSocketGuideFrg extends BaseFragment {

    /**
     * Null when the system rebuilds the fragment through the no-argument constructor; onClick
     * checks for this before using it.
     */
    private AirkissFrg airkissFrg;
    private ImageView iconView;
    private TextView titleView;


    /**
     * Cast from the host in createView, which has to run before bindView because bindView reads
     * socketConfig.devType. A host that is not a SocketConfig throws ClassCastException there.
     */
    private SocketConfig socketConfig;

    public BoxAndSocketGuideFrg(AirkissFrg airkissFrg) {
        this.airkissFrg = airkissFrg;
    }

    public BoxAndSocketGuideFrg() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected void bindView(View view) {
        //下一步
        view.findViewById(2131298080).setOnClickListener(this);
        iconView = (ImageView) view.findViewById(2131297216);
        titleView  = (TextView) view.findViewById(2131299102);
        // Each listed type sets its own title and icon. Any type not listed falls to the default
        // pair.
        switch (socketConfig.devType){
            case ThinkerMini:
                titleView.setText(2131757283);
                iconView.setImageResource(2131232422);
                break;
            case ThinkerMini86:
                titleView.setText(2131757282);
                iconView.setImageResource(2131232248);
                break;
            // The five socket variants, from WiFiSocket to WallWiFiSocket, share one title string
            // and differ only in their icon.
            case WiFiSocket:
                titleView.setText(2131757526);
                iconView.setImageResource(2131231427);
                break;
            case USWiFiSocket:
                titleView.setText(2131757526);
                iconView.setImageResource(2131230849);
                break;
            case EUWiFiSocket:
                titleView.setText(2131757526);
                iconView.setImageResource(2131230836);
                break;
            case RelayWiFiSocket:
                titleView.setText(2131757526);
                iconView.setImageResource(2131230846);
                break;
            case WallWiFiSocket:
                titleView.setText(2131757526);
                iconView.setImageResource(2131231428);
                break;
            case SmartPI:
                titleView.setText(2131757881);
                iconView.setImageResource(2131232274);
                break;
            case GasGuard:
                titleView.setText(2131756563);
                iconView.setImageResource(2131232161);
                break;
            case AcManage:
                titleView.setText(2131755756);
                iconView.setImageResource(2131232098);
                break;
            case ColorBulb:
                titleView.setText(2131756122);
                iconView.setImageResource(2131232134);
                break;
            case WiFiCurtain:
                titleView.setText(2131757820);
                iconView.setImageResource(2131230838);
                break;
            case WiFiSwitch:
                titleView.setText(2131757855);
                iconView.setImageResource(2131230840);
                break;
            case LightStrip:
                titleView.setText(2131755829);
                iconView.setImageResource(2131232432);
                break;
            case UVDisinfection:
                titleView.setText(2131755871);
                iconView.setImageResource(2131233500);
                break;
            default:
                titleView.setText(2131755895);
                iconView.setImageResource(2131232803);
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        socketConfig = (SocketConfig) activity;
        return inflater.inflate(2131493127, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 is acted on; the request code is not checked, and any other result
        // leaves the host open.
        if (resultCode == 101) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298080:
                // Without active Wi-Fi the pager stays on this page, and only the dialog is shown.
                if (NetWortUtil.isWifiActive(activity)) { //判断WIFI状态
                    socketConfig.viewPager.setCurrentItem(1);
                    // Refreshing after the page change fills the Airkiss page with the current
                    // SSID.
                    if (airkissFrg != null) {
                        airkissFrg.refreshWifiInfo();
                    }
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
                                    // The dialog is dismissed after the settings screen is
                                    // started, so it is gone when the user comes back.
                                    dialogInterface.dismiss();
                                }
                            }, null, true, 2131756560, 2131755178);
                }
                break;

        }
    }


}
