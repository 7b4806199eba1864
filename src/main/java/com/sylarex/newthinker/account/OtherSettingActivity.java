/*
 * Settings screen with a language row and a temperature-unit row. The unit is stored locally under
 * "TEM_UNIT" as a list position, 0 or 1, while the language label comes from the server: setupView
 * sends userSettingInfoCheckReq, and the "userSettingInfoCheckOk" broadcast fills languageText.
 * The language row opens LanguageSetAty with request code 7, and returning from it re-sends the
 * request. Some company types hide one of the rows.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;

public class OtherSettingActivity extends BaseActivity {

    private RelativeLayout languageItem, tempUnitItem;
    private TextView languageText, tempUnitText;

    /**
     * Offers two choices and stores the tapped index directly as the unit setting.
     */
    private void showTempUnitDialog() {
        List<String> data = new ArrayList<>();
        data.add(context.getString(2131756054));
        data.add(context.getString(2131756468));
        DialogUtils.showItemDialog(context, data, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                SharePrefUtil.putInt(OtherSettingActivity.this.context, "TEM_UNIT", position);
                // Uses the same mapping as setupView: 0 selects one label, and any other value
                // selects the other.
                if (position == 0) {
                    tempUnitText.setText(2131756053);
                } else {
                    tempUnitText.setText(2131756467);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492989);
        // The receiver is registered before initView because setupView sends the request whose
        // reply this filter has to catch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("userSettingInfoCheckOk");
        setBroadcastRegister(filter);

        initView();

    }

    @Override
    public void initView() {
        languageItem = (RelativeLayout) findViewById(2131297645);
        tempUnitItem = (RelativeLayout) findViewById(2131299060);
        languageText = (TextView) findViewById(2131297649);
        tempUnitText = (TextView) findViewById(2131299062);

        languageItem.setOnClickListener(this);
        tempUnitItem.setOnClickListener(this);
        setupView();
    }

    private void setupView() {
        // GRATIA and SMARTZ builds hide the language row along with the neighbouring view, and
        // ZHONG_HENG builds likewise hide the unit row.
        if (OemUtils.getCompanyType() == CompanyType.GRATIA || OemUtils.getCompanyType() == CompanyType.SMARTZ) {
            languageItem.setVisibility(View.GONE);
            findViewById(2131297648).setVisibility(View.GONE);
        }
        if (OemUtils.getCompanyType() == CompanyType.ZHONG_HENG) {
            tempUnitItem.setVisibility(View.GONE);
            findViewById(2131299061).setVisibility(View.GONE);
        }
        // An unset preference reads as 0, so the first choice is the default.
        if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
            tempUnitText.setText(2131756053);
        } else {
            tempUnitText.setText(2131756467);
        }
        GlobalData.soLib.userHandle.userSettingInfoCheckReq();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 matches the one used when starting LanguageSetAty, so returning from it
        // refreshes the language label.
        if (requestCode == 7) {
            GlobalData.soLib.userHandle.userSettingInfoCheckReq();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 2131297645:
                startActivityForResult(new Intent(context, LanguageSetAty.class), 7);
                break;
            case 2131299060:
                showTempUnitDialog();
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("userSettingInfoCheckOk".equals(intent.getAction())) {
            SimpleHUD.dismiss();
            // A missing extra reads as 0. The value is used as an index into
            // LanguageType.values(), so an out-of-range number throws
            // ArrayIndexOutOfBoundsException.
            int language = intent.getIntExtra("Language", 0);
            switch (LanguageType.values()[language]) {
                case ENGLISH:
                    languageText.setText(2131755038);
                    break;
                case TRADITIONAL_CHINESE:
                    languageText.setText(2131755042);
                    break;
                // Every language other than the two listed gets the same default label.
                default:
                    languageText.setText(2131755694);
                    break;
            }
        }
    }

}
