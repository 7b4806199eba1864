/*
 * Lets the user pick a device for a remote key action. The list holds devices of the current home
 * that belong to the host in GlobalData.editHost. onCreate sets the layout and calls initView,
 * which loads that host's custom and database devices, gives the adapter a separate list and
 * connects the search box to the adapter's filter. Tapping a row stores the device in
 * GlobalData.addActionDev and opens AddRemotekeyActionAty for a result. Result 12 for request 10
 * is passed back to this screen's caller, and the screen closes.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.sortlist.CharacterParser;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 遥控器按键选择设备
 */

public class YKBChooseActionDevListAty extends BaseActivity {

    private SearchView searchView;
    private RecyclerView recyclerView;
    private DeviceListAdapter adapter;
    /**
     * Full unfiltered list of the host's devices. The filter always reads from it, while the
     * adapter's mDatas holds what is shown.
     */
    private List<DeviceInfo> devices;
    private CharacterParser characterParser;
    private TextView emptyView;

    /**
     * Builds a new list each call and keeps only CUSTOM or DATABASE main types whose mMd5 equals
     * the edit host's, so only devices under that host appear.
     */
    private void loadHostDevices() {
        devices = new ArrayList<>();
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : devList) {
            if (device.mMainType == DeviceMainType.CUSTOM || device.mMainType == DeviceMainType.DATABASE) {
                if (device.mMd5.equals(GlobalData.editHost.mMd5)) {
                    devices.add(device);
                }
            }
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(2131296958);
        searchView = (SearchView) findViewById(2131298819);
        emptyView = (TextView) findViewById(2131299374);
        loadHostDevices();
        // A new list is given to the adapter, so the adapter's list and devices are different
        // objects and devices stays the unfiltered source for the filter.
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        deviceInfos.addAll(devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceListAdapter(context, deviceInfos);
        recyclerView.setAdapter(adapter);
        characterParser = CharacterParser.getInstance();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The query is lowercased before filtering, to pair with the lowercased names
                // compared in the filter. Each keystroke runs a new filter pass.
                adapter.getFilter().filter(query.toLowerCase());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, since filtering already happened as the text changed.
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                GlobalData.addActionDev = adapter.getItem(position);
                Intent intent = new Intent(context, AddRemotekeyActionAty.class);
                // fromType is put as a byte, so the receiving activity has to read it with
                // getByteExtra.
                intent.putExtra("fromType", (byte) 2);
                intent.putExtra("isEdit", false);
                // Request code 10 is the one onActivityResult checks for.
                startActivityForResult(intent, 10);
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 12 from request 10 is forwarded. A cancel or any other code keeps this list
        // open so that another device can be picked.
        if (requestCode == 10 && resultCode == 12) {
            setResult(12);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493724);
        initView();
    }

    private class DeviceListAdapter extends CommonAdapter<DeviceInfo> implements Filterable {

        private Filter filter;

        public DeviceListAdapter(Context context, List<DeviceInfo> datas) {
            super(context, 2131493605, datas);
        }

        @Override
        public Filter getFilter() {
            // One Filter is created and reused, so its passes run and publish in order. Each pass
            // starts from the full devices list rather than earlier results, so both narrowing and
            // widening a query work.
            if (filter == null) filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<DeviceInfo> newValues = new ArrayList<>();

                    //get filtered result
                    if (!TextUtils.isEmpty(constraint.toString())) {
                        for (DeviceInfo device : devices) {
                            // A device matches when the CharacterParser spelling of its name
                            // starts with the query, or when its lowercased getName() contains it.
                            // For example, query "li" keeps a device named "Living Light" because
                            // "living light" contains "li".
                            if (characterParser.getSpelling(device.mName).startsWith(constraint.toString())
                                    || device.getName().toLowerCase().contains(constraint)) {
                                newValues.add(device);
                            }
                        }
                    } else {
                        newValues.addAll(devices);
                    }
                    results.count = newValues.size();
                    results.values = newValues;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    //refresh list with filtered data
                    ArrayList<DeviceInfo> datas = (ArrayList<DeviceInfo>) results.values;
                    mDatas.clear();
                    mDatas.addAll(datas);
                    // The empty view appears when nothing matches. INVISIBLE hides it but keeps
                    // its space in the layout.
                    if (results.count == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
            return filter;
        }


        @Override
        public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
            holder.setImageDrawable(2131297499, DeviceUtils.getDevDrawable(mContext, deviceInfo).devIcon);
            holder.setText(2131297530, deviceInfo.mName);
            // This view is hidden on every row of this list.
            holder.getView(2131297498).setVisibility(View.GONE);
        }

    }

}
