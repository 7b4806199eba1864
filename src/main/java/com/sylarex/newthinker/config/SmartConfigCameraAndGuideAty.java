/*
 * Hosts a two-page pager that opens on a camera setup guide and holds the camera configuration
 * page next to it. On API 23 and above it requests coarse location if not yet granted. If the user
 * denies it, the dialog's quit button closes the screen.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.CamerSmartCongifGuideFrg;
import com.sylarex.newthinker.config.fragment.CameraSmartConfigFrg;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

public class SmartConfigCameraAndGuideAty extends BaseActivity {

    public CommonViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void initView() {
        viewPager = findViewById(R.id.pager_content);
        //页面
        fragments.add(new CamerSmartCongifGuideFrg());
        fragments.add(new CameraSmartConfigFrg());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so both fragments stay created while moving
        // between pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_holder_noactionbar);

        // Runtime permission requests exist only from API 23. Below that, the permission is
        // granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 1 here must match the check in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
        initView();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only one permission was requested, so index 0 is its result; a cancelled request
            // has none. If it is denied, the dialog's quit button closes this screen.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.showTypedAlertDialog(context, R.string.tip_need_location_permission, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, false, R.string.quit, R.string.cancel);
            }
        }
    }
}
