/*
 * Screen with two rows, both using this activity as click listener. Tapping the login-again row
 * clears GlobalData.isFromAddPage and then opens the login-again flow through ActivityUtils. The
 * other row has no action here beyond BaseActivity.onClick.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.videogo.ui.util.ActivityUtils;

public class CameraManagerActivity extends BaseActivity {

    private LinearLayout loginAgainLayout;
    private LinearLayout otherLayout;

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void initView() {
        loginAgainLayout = findViewById(2131297873);
        otherLayout = findViewById(2131297818);
        loginAgainLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 2131297873:
                // Cleared before the login flow starts, so that flow sees it as false.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(context);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492932);
        initView();
    }
}
