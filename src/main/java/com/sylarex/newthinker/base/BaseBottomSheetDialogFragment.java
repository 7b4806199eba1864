/*
 * Hosts a subclass body layout in a shared bottom-sheet frame and keeps the sheet sized and
 * dismissable. onCreateView builds the frame and body, onStart sizes the sheet, tints its
 * container and registers a local broadcast receiver, and onStop unregisters it, so each
 * start/stop pair owns one registration. Device broadcasts go through onDeviceBroadcast, which
 * dismisses at once or, after onSaveInstanceState, sets dismissPending so that onResume dismisses
 * later. Dismissing after state is saved would make the fragment transaction throw.
 */
package com.sylarex.newthinker.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

/**
 * Places the subclass layout from getLayoutResId inside popup_bottom_layout. Its cancel and close
 * views and the deviceDelete and deviceInfoChange broadcasts all call dismiss.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements OnClickListener {
    protected View rootView;
    protected View bodyView;

    /**
     * 获取内容区域对应的布局
     *
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    /**
     * Sizes rootView to the full screen width and to the screen height minus the status bar,
     * capped at 504dp, then uses the same value as the sheet's peek height so it opens fully. It
     * reads rootView's parent, so the view must already be attached (onStart,
     * onConfigurationChanged), and the context must be an AppCompatActivity. Example at density 3:
     * the cap is (int)(504*3+0.5)=1512px; a 2340px screen with a 72px bar leaves 2268, above 1512,
     * so 1512 is used. At density 1, a 520px screen with a 24px bar leaves 496 ≤ 504, so 496 is
     * used.
     */
    private void updateDialogSize() {
        //获取设备屏幕状态窗口信息(获取屏幕大小)
        Rect r = new Rect();
        ((AppCompatActivity) Objects.requireNonNull(getContext())).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The top of the visible display frame is taken as the status bar height.
        int barHeight = r.top;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        //获取504dp所对应的px数值,保证适配不同分辨率的手机
        int maxHeightPx = (int) (504 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        //手机屏幕宽度数据
        int widthPx = dm.widthPixels;
        //高度数据需要减去状态栏高度
        int heightPx = dm.heightPixels;
        //如果手机屏幕高度减去状态栏后不大于504dp所对应的px数值，使用手机屏幕高度去做显示
        if (heightPx - barHeight <= maxHeightPx) {
            heightPx -= barHeight;
        } else {
            heightPx = maxHeightPx;
        }

        FrameLayout.LayoutParams rootLllayoutParams = new FrameLayout.LayoutParams(widthPx,
                heightPx);
        rootView.setLayoutParams(rootLllayoutParams);

        BottomSheetBehavior.from((View) rootView.getParent()).setPeekHeight(heightPx);
    }

    //状态已保存时不直接关闭，记下后在恢复时关闭
    private boolean dismissPending = false;
    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is set, a device broadcast only records
     * dismissPending.
     */
    private boolean paused = false;

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (dismissPending) {
            // Applies a dismiss deferred by a broadcast that came while paused.
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        paused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applied on every start so back presses and outside touches can close the sheet.
        setCancelable(true);
        updateDialogSize();
        // The container that BottomSheetDialog wraps around rootView gets the black50 background.
        View parent = (View) rootView.getParent();
        int color = Objects.requireNonNull(getContext()).getResources().getColor(R.color.black50);
        parent.setBackgroundColor(color);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDelete");
        filter.addAction("deviceInfoChange");
        // A new receiver is made on every start and onStop removes it, so broadcasts are only
        // handled between onStart and onStop.
        registerReceiver(filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // deviceReceiver is null only if onStart has not run yet.
        if (deviceReceiver != null) {
            localBroadcastManager.unregisterReceiver(deviceReceiver);
        }
        SimpleHUD.dismiss();
    }

    public void onDeviceBroadcast(Intent intent) {
        String action = intent.getAction();
        // An intent with no action throws here; unknown actions fall to default and do nothing.
        Objects.requireNonNull(action);
        switch (action) {
            case "deviceDelete":
                if (paused) {
                    dismissPending = true;
                } else {
                    dismiss();
                }
                break;
            case "deviceInfoChange":
                // A missing extra counts as false, so only deviceInfoChange with isDevDel true
                // leads to dismiss.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    if (paused) {
                        dismissPending = true;
                    } else {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver deviceReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Replaces deviceReceiver, so only the latest registration can be removed in onStop.
     */
    public void registerReceiver(IntentFilter filter) {
        deviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onDeviceBroadcast(intent);
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext()));
        localBroadcastManager.registerReceiver(deviceReceiver, filter);
    }

    public void show(FragmentActivity fragmentActivity) {
        show(fragmentActivity.getSupportFragmentManager(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载弹窗外层布局，取消和关闭按钮都关闭弹窗
        rootView = View.inflate(getContext(), R.layout.popup_bottom_layout, null);
        rootView.findViewById(R.id.title_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //添加内容布局
        ConstraintLayout bodyContainer = rootView.findViewById(R.id.cl_content_container);
        // The body is inflated without a parent, so its own root layout attributes are dropped and
        // it takes the container's layout params instead.
        bodyView = View.inflate(getContext(), getLayoutResId(), null);
        bodyView.setLayoutParams(bodyContainer.getLayoutParams());
        bodyContainer.addView(bodyView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen size, so the height and peek height are computed again.
        updateDialogSize();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
