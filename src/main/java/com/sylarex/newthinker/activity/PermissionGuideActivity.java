/*
 * Guides the user to turn on permissions with two underlined links and four guide images. The
 * links open the system details page for this app and the location source settings. The images
 * come from one of two sets, chosen by whether the speech language is English.
 */
package com.sylarex.newthinker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.gl.LanguageType;

/**
 * 权限指引，指导开启当前各种权限
 */

public class PermissionGuideActivity extends BaseActivity {

    // 应用设置
    private TextView appSettingTv;
    // 定位设置
    private TextView locationSettingTv;
    private ImageView guide1;
    private ImageView guide2;
    private ImageView guide3;
    private ImageView guide4;

    /**
     * Builds the application-details settings intent for this package from a "package" URI. The
     * new-task flag lets it start from any Context, not only an Activity.
     */
    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private void openLocationSettings(Context context) {
        // Opens the system page where location sources are switched on.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        appSettingTv = (TextView) findViewById(R.id.app_setting);
        locationSettingTv = (TextView) findViewById(R.id.location_setting);
        guide1 = (ImageView) findViewById(R.id.guide_1);
        guide2 = (ImageView) findViewById(R.id.guide_2);
        guide3 = (ImageView) findViewById(R.id.guide_3);
        guide4 = (ImageView) findViewById(R.id.guide_4);
        appSettingTv.setOnClickListener(this);
        locationSettingTv.setOnClickListener(this);
        // setFlags replaces all paint flags with underline, so anti-aliasing is turned back on in
        // the next line; the location link repeats the same two steps.
        appSettingTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        appSettingTv.getPaint().setAntiAlias(true);

        locationSettingTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        locationSettingTv.getPaint().setAntiAlias(true);

        // An English speech language uses one image set, and every other language uses the other.
        if (VoiceControlUtil.getSpeechLanguage() == LanguageType.ENGLISH) {
            guide1.setImageResource(2131231794);
            guide2.setImageResource(2131231796);
            guide3.setImageResource(2131231798);
            guide4.setImageResource(2131231800);
        } else {
            guide1.setImageResource(2131231793);
            guide2.setImageResource(2131231795);
            guide3.setImageResource(2131231797);
            guide4.setImageResource(2131231799);
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then the two links are dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.app_setting:
                openAppSettings(context);
                break;
            case R.id.location_setting:
                openLocationSettings(context);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492991);
        initView();
    }
}
