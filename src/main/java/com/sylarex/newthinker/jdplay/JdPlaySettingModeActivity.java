/*
 * Lists the device's available modes and switches mode when a row is tapped, using
 * JdDeviceModePresenter with the activity as its view. onCreate builds the RecyclerView and an
 * adapter over modeList, then asks for mode data behind a loading HUD; onDeviceModeDatasSuccess
 * fills modeList and selectedMode on the UI thread. A tap saves the previous mode, sets
 * switchPending, requests the switch and moves the highlight at once. onSwitchModeSuccess clears
 * the pending flag, and onOperationFail restores modeBeforeSwitch only while a switch is pending.
 * Each map in modeList carries the mode id under "key" and the shown label under "value".
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.sdk.JdDeviceModeContract;
import com.judian.support.jdplay.sdk.JdDeviceModePresenter;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模式选择界面
 */
public class JdPlaySettingModeActivity extends BaseActivity implements JdDeviceModeContract.View
{
    private CommonToolbar titleBar;
    private RecyclerView recyclerView;
    /**
     * Built over the modeList instance itself, so changing modeList and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private CommonAdapter<Map<String,String>> adapter;

    /**
     * Cleared and refilled rather than replaced, because the adapter keeps this same reference.
     */
    private List<Map<String,String>> modeList = new ArrayList<>();
    /**
     * Mode id whose row is drawn selected; convert compares each row's "key" against it, and while
     * it is null no row is selected.
     */
    private String selectedMode;
    /**
     * Value of selectedMode just before the latest tap, put back if that switch fails.
     */
    private String modeBeforeSwitch;
    /**
     * True from a tap until the switch succeeds or fails; lets onOperationFail tell a failed
     * switch from other failures, such as a failed load, which only dismiss the HUD.
     */
    private boolean switchPending;
    private JdDeviceModePresenter presenter;

    @Override
    public void initView()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdplay_setting_mode);
        initTitleBar(titleBar = findViewById(R.id.title));
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.shape_line_recyclerview));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CommonAdapter<Map<String, String>>(context, R.layout.item_arraw_item, modeList)
        {
            @Override
            public void convert(ViewHolder holder, Map<String, String> modeMap, int position)
            {
                // Rows need a non-null "key", since equals is called on it.
                String mode = modeMap.get("key");
                holder.setText(R.id.name, modeMap.get("value"));
                if (mode.equals(selectedMode)) {
                    holder.getView(R.id.right).setSelected(true);
                } else {
                    holder.getView(R.id.right).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // The highlight moves as soon as a row is tapped, before
                        // onSwitchModeSuccess; onOperationFail moves it back.
                        String mode = modeList.get(position).get("key");
                        // The previous mode is saved before selectedMode is overwritten below,
                        // which is what makes the rollback in onOperationFail possible.
                        modeBeforeSwitch = selectedMode;
                        switchPending = true;
                        presenter.switchMode(mode);
                        selectedMode = mode;
                        adapter.notifyDataSetChanged();
                    }
                }));

        // The presenter is created after the touch listener is attached; there are no rows to tap
        // until onDeviceModeDatasSuccess fills modeList.
        presenter = new JdDeviceModePresenter(this, this);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_wait_for_device_connect), true);
        presenter.getDeviceModeDatas();
    }

    @Override
    public void onDeviceModeDatasSuccess(final List<Map<String, String>> modes, final String currentMode)
    {
        SimpleHUD.dismiss();
        // The list and selectedMode are updated on the UI thread, followed by the refresh.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Clear and add keep the list instance the adapter holds; the data and selection
                // change together before the refresh.
                modeList.clear();
                modeList.addAll(modes);
                selectedMode = currentMode;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSwitchModeSuccess()
    {
        SimpleHUD.dismiss();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The flag is cleared on the UI thread, the same thread that sets it in
                // onItemClick, so the pending state is read and written on one thread.
                switchPending = false;
            }
        });
    }

    @Override
    public void onOperationFail(int errCode, final String errMsg)
    {
        SimpleHUD.dismiss();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Example: selected "A", user taps "B", so modeBeforeSwitch is "A" and "B" is
                // highlighted; on failure the highlight returns to "A" and errMsg is shown. A
                // failure with no pending switch shows no toast.
                if (switchPending) {
                    switchPending = false;
                    selectedMode = modeBeforeSwitch;
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(context, errMsg);
                }
            }
        });
    }
}
