/*
 * Shows editHost's icon and name above a single-row grid of the quick keys in
 * GlobalData.homeQuickKeyInfos. Tapping a key sends that key's id as a remote-control request for
 * editHost in the current home. The adapter and the click handler both index the same global list
 * by position, so taps only line up with cells while that list keeps its size and order.
 */
package com.sylarex.newthinker.home.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;

public class CustomRemoteKeyWidgetActivity extends BaseActivity {

    private ImageView deviceIcon;
    private TextView deviceName;

    private Button backButton;


    private RecyclerView keyList;

    private GridLayoutManager gridLayoutManager;

    private CommonAdapter<HomeQuickKeyInfo> keyAdapter;

    private void updateHeader() {
        //更新图标，名称
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_remote_key_widget);

        initView();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_change, R.anim.activity_push_bottom_out);
    }

    @Override
    public void initView() {

        keyList = this.findViewById(R.id.remote_key_list);
        //find and init view
        backButton = this.findViewById(R.id.back_button);
        deviceIcon = this.findViewById(R.id.device_icon);
        deviceName = this.findViewById(R.id.device_name);

        backButton.setOnClickListener(this);
        // Each cell shows the key's name and the icon that DeviceUtils picks for its keyType. The
        // adapter is given the global list itself.
        keyAdapter = new CommonAdapter<HomeQuickKeyInfo>(CustomRemoteKeyWidgetActivity.this, R.layout.item_custom_key, GlobalData.homeQuickKeyInfos) {
            @Override
            public void convert(ViewHolder holder, HomeQuickKeyInfo item, int position) {
                holder.setText(R.id.device_name, item.mName);
                holder.setBackgroundRes(R.id.device_icon, DeviceUtils.getKeyIcon(item.keyType));
            }
        };
        // The span count equals the number of keys, which puts every key in one row.
        // GridLayoutManager needs a span count of at least 1, so the list must hold at least one
        // key by this point.
        gridLayoutManager = new GridLayoutManager(this, GlobalData.homeQuickKeyInfos.size());
        keyList.setLayoutManager(gridLayoutManager);
        keyList.setAdapter(keyAdapter);
        keyList.addOnItemTouchListener(new RecyclerItemClickListener(this, keyList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                Log.e("keyType", "onItemClick: " + GlobalData.homeQuickKeyInfos.get(position).keyType.name());
                // Looks the key up by the tapped position and narrows its keyId to a byte for the
                // request.
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) GlobalData.homeQuickKeyInfos.get(position).keyId);

            }
        }));

        updateHeader();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Opens the device detail screen before closing this one, so the user lands there
            // rather than on the previous screen.
            case R.id.back_button:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            default:
                break;
        }
    }


}
