/*
 * Hosts the fragment that builds a quick key for GlobalData.editHost, chosen from the host's main
 * type and sub type. onCreate computes order from the launch extra, then initView sets up the
 * toolbar and replaces the quickkey_frame_layout content in one transaction. Custom remotes go to
 * the fan-box, curtain or custom fragment, database TV, set-top-box, IPTV and AC remotes to their
 * own fragments, and a slave air-conditioner panel to AddAirKeyFragment; other types leave the
 * frame empty.
 */
package com.sylarex.newthinker.addquickbtn;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.addquickbtn.fragment.AddAirKeyFragment;
import com.sylarex.newthinker.addquickbtn.fragment.AddAirQuickKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddCurtainRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddCustomQuickFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddFanBoxRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddTVSTBQuickKeyFrg;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.sylarex.newthinker.R;

public class AddQucikkeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * One-based slot index handed to the chosen fragment's constructor.
     */
    public int order;

    /**
     * Assigned only in the curtain and fan-box branches; both stay null for every other host type.
     */
    private AddCurtainRemoteKeyFrg curtainFragment;
    private AddFanBoxRemoteKeyFrg fanBoxFragment;


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightTextVisible(false);
        toolbar.setRightImgVisible(false);
        toolbar.setMainTitle(GlobalData.editHost.mName);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (GlobalData.editHost.mMainType) {
            case CUSTOM:
                // mSubType indexes CustomType's constants directly, so a value outside their range
                // makes this lookup throw ArrayIndexOutOfBoundsException.
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                    case STB:
                    case IPTV:
                    case FAN:
                    case AC:
                    case AC_FAN:
                    case SOUNDBOX:
                    case RC_LIGHT:
                    case AIR_PURIFIER:
                    case ONE_KEY:
                    case PROJECTOR:
                        // Eleven custom sub types, TV through PROJECTOR, all share the fan-box key
                        // fragment.
                        fanBoxFragment = new AddFanBoxRemoteKeyFrg(order);
                        ft.replace(R.id.quickkey_frame_layout, fanBoxFragment);
                        break;
                    case CURTAIN:
                        curtainFragment = new AddCurtainRemoteKeyFrg(order);
                        ft.replace(R.id.quickkey_frame_layout, curtainFragment);
                        break;
                    default:
                        ft.replace(R.id.quickkey_frame_layout, new AddCustomQuickFrg(order));
                        break;
                }
                break;
            case DATABASE:
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                    case STB:
                    case IPTV:
                        ft.replace(R.id.quickkey_frame_layout, new AddTVSTBQuickKeyFrg(order));
                        break;
                    case AC:
                        // The AC and slave-panel branches show a save label on the toolbar's
                        // right; the other branches keep both right-side items hidden.
                        toolbar.setRightImgVisible(false);
                        toolbar.setRightText(getResources().getString(R.string.text_save));
                        ft.replace(R.id.quickkey_frame_layout, new AddAirQuickKeyFrg(order));
                        break;
                    // Unlisted database sub types replace nothing, so the frame stays empty.
                    default:
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType)) {
                    case AIR_CON_PANEL:
                        toolbar.setRightImgVisible(false);
                        toolbar.setRightText(getResources().getString(R.string.text_save));
                        ft.replace(R.id.quickkey_frame_layout, new AddAirKeyFragment(order));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
        // Committed even when no branch added a fragment, in which case the transaction carries no
        // operations.
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_quickkey);

        // The extra is zero-based and stored one-based: an extra of 2 gives order 3, and a missing
        // extra gives 1.
        order = getIntent().getIntExtra("order", 0) + 1;

        // Must run after order is set, because initView passes order into each fragment
        // constructor.
        initView();
    }

}
