/*
 * Lets the user pick one plug-power socket from the current home and hands it back to the caller.
 * loadDevices filters the home's full device list into devices, and the adapter draws that same
 * list, marking the row at selectedIndex. Tapping a row only moves the mark. The toolbar's right
 * button commits it by storing the device in GlobalData.bindingSocket and returning RESULT_OK,
 * which SocketBindingActivity checks in onActivityResult. initView must run before loadDevices,
 * since loadDevices uses emptyView and deviceAdapter.
 */
package com.sylarex.newthinker.socket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

public class SocketChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private CommonAdapter<DeviceInfo> deviceAdapter;
    /**
     * This list is shared with the adapter, so refilling it in place and calling
     * notifyDataSetChanged updates what is shown.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * -1 means nothing is chosen. loadDevices sets it to 0 when at least one device is found, so
     * the first socket is preselected.
     */
    private int selectedIndex = -1;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.select_socket_list);
        emptyView = findViewById(R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 分割线
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_line_horizontal_8));
        recyclerView.addItemDecoration(mItemDecoration);
        deviceAdapter = new CommonAdapter<DeviceInfo>(context, R.layout.grid_item, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(R.id.name_text, deviceInfo.mName);
                // Both branches are needed because row views are reused, and a reused view would
                // otherwise keep an old selected state.
                if (position == selectedIndex) {
                    holder.getView(R.id.select_img).setSelected(true);
                } else {
                    holder.getView(R.id.select_img).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedIndex = position;
                        // Redraws every row so the previous mark is cleared and the new one is
                        // shown.
                        deviceAdapter.notifyDataSetChanged();
                    }
                }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // With no selection the screen closes without setResult, so the caller receives
                // RESULT_CANCELED and GlobalData.bindingSocket is left unchanged.
                if (selectedIndex >= 0) {
                    GlobalData.bindingSocket = devices.get(selectedIndex);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alone_device);
        initView();
        loadDevices();
    }

    public void loadDevices() {
        // Cleared first so that calling this again does not duplicate entries.
        devices.clear();
        for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // Only SYLAREX devices whose subtype is PLUG_POWER are offered.
            if (device.mMainType == DeviceMainType.SYLAREX && DeviceUtils.toSylarexType(device.mSubType) == SylarexType.PLUG_POWER) {
                devices.add(device);
            }
        }
        // An empty result shows the empty view and resets the selection, so the right button then
        // just closes the screen.
        if (devices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            selectedIndex = -1;
        } else {
            emptyView.setVisibility(View.GONE);
            selectedIndex = 0;
        }
        deviceAdapter.notifyDataSetChanged();
    }
}
