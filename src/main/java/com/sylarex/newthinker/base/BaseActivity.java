package com.sylarex.newthinker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's screens. Subclasses set their layout and call initView themselves; they get
 * the local broadcasts they register for in onMyReceive and their handler messages in messageDeal.
 */
public abstract class BaseActivity extends SuperBaseActivity implements View.OnClickListener {
    public BaseActivity context;
    public ImmersionBar mImmersionBar;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messageDeal(msg);
        }
    };
    private BroadcastReceiver receiver;

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void messageDeal(Message msg) {
    }

    /**
     * Registers one receiver for the filter's actions, sent locally (the SDK observers) or app-wide (the screens'
     * sendBroadcast); a later call replaces it.
     */
    public void setBroadcastRegister(IntentFilter filter) {
        unregisterBroadcast();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onMyReceive(intent);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    private void unregisterBroadcast() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void onMyReceive(Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }

    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Moves the title bar below the status bar of an immersive screen.
     */
    public void initTitleBar(View titleBar) {
        ImmersionBar.setTitleBar(this, titleBar);
    }

    @Override
    protected void onDestroy() {
        unregisterBroadcast();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
