/*
 * Shows a picture of the device next to a confirmation checkbox. Ticking the checkbox enables the
 * next-step button. Pressing that button returns RESULT_OK to the caller and closes the screen.
 * The devType intent extra, 0 by default, picks the picture.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;

public class ThinkerResetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ImageView deviceIcon;
    private CheckBox resetCheckBox;
    private Button resetButton;

    private int devType;

    @Override
    public void initView() {
        resetCheckBox = (CheckBox) findViewById(R.id.checkBox);
        resetButton = (Button) findViewById(R.id.next_step);
        deviceIcon = (ImageView) findViewById(R.id.deviceIcon);
        resetButton.setOnClickListener(this);
        resetCheckBox.setOnCheckedChangeListener(this);
        // devType is used as an AddDevType ordinal. ThinkerPro and Thinker485 get their own
        // pictures, and every other type shows thinker_mini. A value outside the range of values()
        // throws ArrayIndexOutOfBoundsException.
        switch (AddDevType.values()[devType]) {
            case ThinkerPro:
                deviceIcon.setImageResource(R.mipmap.thinker_pro);
                break;
            case Thinker485:
                deviceIcon.setImageResource(R.mipmap.thinker_2020);
                break;
            default:
                deviceIcon.setImageResource(R.mipmap.thinker_mini);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button follows the checkbox only when the box is toggled. Its starting enabled state
        // comes from the layout.
        resetButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the next-step check.
        super.onClick(v);
        if (v.getId() == R.id.next_step) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thinker_reset);
        devType = getIntent().getIntExtra("devType", 0);
        initView();
    }
}
