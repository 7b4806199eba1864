/*
 * Shows the current device's remote keys in a three-column grid, loaded through
 * GlobalData.soLib.rcHandle. Tapping a key encodes its key id with getRCValueString, adds the
 * value as an IR action on the host AddRemotekeyActionAty and finishes the host with result 12.
 * When the stored list is empty, a key-list request is sent to the device. refreshKeys re-reads
 * the list and gives it to the adapter.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.KeyInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomRemoteFrg extends BaseFragment {
    private AddRemotekeyActionAty actionActivity;
    private RecyclerView recyclerView;
    private CustomKeyAadapter adapter;
    private List<KeyInfo> keyList;

    @Override
    protected void bindView(View v) {
        recyclerView = (RecyclerView) v.findViewById(2131296594);
        // The returned list must be an ArrayList for the cast to CustomKeyAadapter's constructor
        // below to succeed.
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData
                .addActionDev.mDeviceId);
        adapter = new CustomKeyAadapter(activity, 2131493583, (ArrayList<KeyInfo >) keyList, false);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, 30, true));
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // The clicked position indexes keyList; the field and the adapter data are replaced
        // together in refreshKeys, so they stay aligned.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView,new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                KeyInfo key = keyList.get(position);
                // The key id is narrowed to a byte, so ids above 127 wrap around; for example, 200
                // becomes -56.
                String value = GlobalData.soLib.actionUtil.getRCValueString((byte) key.mKeyId);
                actionActivity.addIrAction(value, "");
                activity.setResult(12);
                activity.finish();
            }
        }));
        // An empty list leaves the grid blank until refreshKeys reloads it.
        if (keyList.size() == 0) {
            //请求按键列表
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);

        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        // actionActivity is read only by the item click handler; the host must be an
        // AddRemotekeyActionAty or this cast throws.
        actionActivity = (AddRemotekeyActionAty) activity;
        return inflater.inflate(2131493175, null);
    }
    public void refreshKeys() {
        this.keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData
                .addActionDev.mDeviceId);
        // Replaces the adapter data and the field together, so later clicks index the same list
        // the grid shows.
        adapter.setDatas((ArrayList<KeyInfo>) keyList);
        adapter.notifyDataSetChanged();
    }
}
