/*
 * Single-choice picker for a security mode that talks to its caller only through the
 * "SECURITY_TYPE" intent extra, carried as the enum's ordinal. On start it decodes that ordinal
 * and highlights the matching icon. Any tap on a registered option row replaces the highlight,
 * sends the chosen ordinal back under the same key with RESULT_OK, and finishes. Because ordinals
 * are used, both sides depend on the same SecurityModeType declaration order. No global state is
 * read or written.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.R;

public class SwitchSecurityChooseAty extends BaseActivity {

    /**
     * Holds the incoming mode until a tap overwrites it; it is the only value returned.
     */
    private SecurityModeType securityType = SecurityModeType.NONE;
    private LinearLayout leaveLayout, homeLayout, nightLayout, disarmLayout, noneLayout;
    private ImageView leaveIcon, homeIcon, nightIcon, disarmIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_security_choose);
        Intent intent = getIntent();
        // A missing extra falls back to NONE's ordinal. An ordinal outside the enum's range makes
        // the array lookup below throw ArrayIndexOutOfBoundsException.
        int intData = intent.getIntExtra("SECURITY_TYPE", SecurityModeType.NONE.ordinal());
        securityType = SecurityModeType.values()[intData];
        Log.e("SwitchSecurityChooseAty", "onCreate: " + securityType.name());

        initView();
    }


    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        leaveLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_leave);
        leaveIcon = (ImageView) findViewById(R.id.page_switch_security_leave_img);
        homeLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_home);
        homeIcon = (ImageView) findViewById(R.id.page_switch_security_home_img);
        nightLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_night);
        nightIcon = (ImageView) findViewById(R.id.page_switch_security_night_img);
        disarmLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_disarm);
        disarmIcon = (ImageView) findViewById(R.id.page_switch_security_disarm_img);
        // The "none" row has no icon, so choosing or starting with NONE leaves every icon
        // unselected.
        noneLayout = (LinearLayout) findViewById(R.id.page_switch_security_layout_none);

        leaveLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        disarmLayout.setOnClickListener(this);
        noneLayout.setOnClickListener(this);

        // Clearing first means the switch only has to turn one icon on. NONE has no case, so it
        // keeps all four off.
        clearSelection();
        switch (securityType) {
            case LEAVE:
                leaveIcon.setSelected(true);
                break;
            case HOME:
                homeIcon.setSelected(true);
                break;
            case NIGHT:
                nightIcon.setSelected(true);
                break;
            case DISARM:
                disarmIcon.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing before setting keeps at most one icon selected. The screen finishes straight
        // after, so the highlight is barely visible.
        clearSelection();
        switch (v.getId()) {
            case R.id.page_switch_security_layout_leave:
                leaveIcon.setSelected(true);
                securityType = SecurityModeType.LEAVE;
                break;
            case R.id.page_switch_security_layout_home:
                homeIcon.setSelected(true);
                securityType = SecurityModeType.HOME;
                break;
            case R.id.page_switch_security_layout_night:
                nightIcon.setSelected(true);
                securityType = SecurityModeType.NIGHT;
                break;
            case R.id.page_switch_security_layout_disarm:
                disarmIcon.setSelected(true);
                securityType = SecurityModeType.DISARM;
                break;
            // NONE sets no icon, matching initView's handling of the same value.
            case R.id.page_switch_security_layout_none:
                securityType = SecurityModeType.NONE;
                break;
        }
        // Every path, including a view id not listed above, returns a result; in that case
        // securityType is returned unchanged.
        Intent retIntent = new Intent();
        retIntent.putExtra("SECURITY_TYPE", securityType.ordinal());
        setResult(RESULT_OK, retIntent);
        finish();
    }

    /**
     * Touches only the four icons bound in initView, so it must not run before initView.
     */
    private void clearSelection() {
        leaveIcon.setSelected(false);
        homeIcon.setSelected(false);
        nightIcon.setSelected(false);
        disarmIcon.setSelected(false);
    }


}
