/*
 * Shows a "setting" status whose trailing dots cycle once per second until the user taps done.
 * Tapping done returns RESULT_OK to the caller and closes the screen.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

/**
 * 无线连接配置中，配置节点地址过程页面
 */
public class NodeAddressAutoSettingActivity extends BaseActivity {

    private Button doneButton;

    private TextView statusText;

    /**
     * Re-posts itself after each update, forming a 1 s loop that lasts until onDestroy removes it.
     */
    private Runnable dotRunnable;
    private int dotCount;

    private void updateDotsText() {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getString(R.string.text_setting));
        dotCount += 1;
        // dotCount % 4 gives 0 to 3 dots: counts 1, 2, 3, 4, 5 show 1, 2, 3, 0, 1 dots.
        for (int i = 0; i < (dotCount % 4); i++) {
            sb.append(".");
        }
        statusText.setText(sb.toString());
    }

    private void scheduleDotAnimation() {
        handler.postDelayed(dotRunnable, 1000);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        statusText = findViewById(R.id.status_text);
        doneButton = findViewById(R.id.start_btn);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.start_btn) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_address_auto_setting);
        initView();

        dotRunnable = new Runnable() {
            @Override
            public void run() {
                updateDotsText();
                scheduleDotAnimation();
            }
        };
        // The first tick comes after 1000 ms, so until then the layout's own text shows.
        scheduleDotAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the loop, so the runnable no longer updates statusText after
        // destroy.
        handler.removeCallbacks(dotRunnable);
    }

}
