/*
 * Shows reset instructions for the device type being added and returns an add-type code once the
 * user confirms. onCreate reads the raw sub type from the "mSubType" extra before calling
 * initView. initView maps that value through DeviceUtils.toSylarexType to a tip text, a guide
 * image and an AddDevType ordinal. The next button is enabled only while the checkbox is ticked,
 * and pressing it returns the ordinal as "devType" with RESULT_OK.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.DeviceUtils;

public class DevResetGuideActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener {

    private Button nextButton;
    private CheckBox resetCheck;
    private TextView tipText;
    private ImageView guideImage;

    /**
     * AddDevType ordinal sent back to the caller; it stays 0 unless the matching case in initView
     * assigns it.
     */
    private int devType;
    private int subType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_reset_guide);
        // Read before initView because the switch there depends on it; a missing extra gives 0.
        subType = getIntent().getIntExtra("mSubType", 0);
        initView();
    }

    @Override
    public void initView() {
        resetCheck = (CheckBox) findViewById(R.id.checkbox);
        nextButton = (Button) findViewById(R.id.button_next);
        tipText = (TextView) findViewById(R.id.tip);
        guideImage = (ImageView) findViewById(R.id.img);
        nextButton.setOnClickListener(this);
        resetCheck.setOnCheckedChangeListener(this);
        Log.e("DevResetGuideActivity", "initView: " + DeviceUtils.toSylarexType(subType).name());
        // Each case sets the tip and the image; the plain, power and four-outlet plugs share one
        // AddDevType and one set of guidance, and the four feedback switch variants share one tip
        // and image.
        switch (DeviceUtils.toSylarexType(subType)) {
            case THINKER:
                devType = AddDevType.Thinker.ordinal();
                tipText.setText(R.string.reset_tips_thinker);
                guideImage.setImageResource(R.drawable.thinker_guide);
                break;
            case THINKER_PRO:
                tipText.setText(R.string.reset_tips_thinker);
                guideImage.setImageResource(R.drawable.thinker_pro_guide);
                break;
            case GAS_GUARD:
                devType = AddDevType.GasGuard.ordinal();
                tipText.setText(R.string.reset_tips_camera);
                guideImage.setImageResource(R.drawable.intelligent_gateway_open);
                break;
            case THINKER_MINI:
                devType = AddDevType.ThinkerMini.ordinal();
                tipText.setText(R.string.reset_tips_thinker_mini);
                guideImage.setImageResource(R.drawable.defalut_plug_pic);
                break;
            case THINKER_MINI_86:
                devType = AddDevType.ThinkerMini86.ordinal();
                tipText.setText(R.string.reset_tips_thinker_mini_86);
                guideImage.setImageResource(R.drawable.defalut_plug_pic84);
                break;
            case THINKER_485:
                devType = AddDevType.Thinker485.ordinal();
                tipText.setText(R.string.reset_tips_thinker);
                guideImage.setImageResource(R.drawable.image_tip8);
                break;
            case PLUG:
            case PLUG_POWER:
            case PLUG_FOUR:
                devType = AddDevType.WiFiSocket.ordinal();
                tipText.setText(R.string.text_plug4_power);
                guideImage.setImageResource(R.drawable.image_tip3);
                break;
            case SMART_PI:
                devType = AddDevType.SmartPI.ordinal();
                tipText.setText(2131757287);
                guideImage.setImageResource(R.drawable.smart_pi_pic);
                break;
            case AC_MANAGE:
                devType = AddDevType.AcManage.ordinal();
                tipText.setText(R.string.reset_tips_camera);
                guideImage.setImageResource(R.drawable.image_ac_guide);
                break;
            case LOCATION_HOST:
                devType = AddDevType.LocationBase.ordinal();
                tipText.setText(R.string.reset_tips_location_base);
                guideImage.setImageResource(R.drawable.icon_location_base);
                break;
            case RGBW_BULB:
                devType = AddDevType.ColorBulb.ordinal();
                tipText.setText(R.string.text_reset_this_device);
                guideImage.setImageResource(R.drawable.eye_img);
                break;
            case RGBW_LIGHT_STRIP:
                devType = AddDevType.LightStrip.ordinal();
                tipText.setText(R.string.text_reset_led_tip);
                guideImage.setImageResource(R.drawable.light_strip_img);
                break;
            case WIFI_CURTAIN:
                devType = AddDevType.WiFiCurtain.ordinal();
                tipText.setText(R.string.reset_tips_curtain);
                guideImage.setImageResource(R.drawable.icon_curtain);
                break;
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                tipText.setText(R.string.feedback_switch_tip3);
                guideImage.setImageResource(R.drawable.icon_feedback_switch);
                break;
            // Sub types without a case keep the layout's tip and image, and devType stays 0.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                Intent i = new Intent();
                // Returns whatever ordinal initView stored, or 0 if no case assigned one.
                i.putExtra("devType", devType);
                setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button can be used only while the reset checkbox is ticked; unticking disables
        // it again.
        nextButton.setEnabled(isChecked);
    }
}
