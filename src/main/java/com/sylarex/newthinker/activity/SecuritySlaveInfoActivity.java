/*
 * Shows a sensor's info page with a button that opens SlaveHistoryActivity, and handles no
 * broadcasts.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.R;

public class SecuritySlaveInfoActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        findViewById(R.id.btn_view_history).setOnClickListener(this);

        // Pull-to-refresh sends no request here; it only stops the spinner after 3000 ms.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_view_history) {
            startActivity(new Intent(this, SlaveHistoryActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_slave_info);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
