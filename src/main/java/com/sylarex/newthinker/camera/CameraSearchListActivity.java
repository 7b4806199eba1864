/*
 * Lists cameras found by a LAN broadcast search and lets the user start adding one the current
 * home does not yet hold. onCreate loads the home's device list first. initView then builds the
 * list and runs searchLan, whose worker thread marks each found UID that already exists in that
 * list and passes the result through handler to messageDeal, which swaps it into the adapter.
 * Pull-to-refresh repeats the search, and either add-success broadcast closes the screen.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class CameraSearchListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ImageView addButton;
    private ImageView scanButton;

    private ArrayList<DeviceInfo> deviceInfos;
    private CommonAdapter<LanCamera> adapter;
    private List<LanCamera> cameras = new ArrayList<>();

    /**
     * One search hit: the trimmed UID and IP text, plus whether the UID already belongs to the
     * home. added decides both the row colour and whether a tap opens the add screen.
     */
    private class LanCamera {
        public String uid;
        public String ip;
        public boolean added;

        public LanCamera(String uid, String ip, int port) {
            this.uid = uid;
            this.ip = ip;
        }
    }

    /**
     * The search runs on a worker thread. Its end is signalled with message 0 carrying the found
     * cameras, which messageDeal treats as completion and uses to stop the spinner. The list is
     * cleared before the thread starts, so stale rows are dropped on every refresh.
     */
    private void searchLan() {
        swipeRefreshLayout.setRefreshing(true);
        cameras.clear();
        adapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LanCamera> found = new ArrayList<>();
                st_LanSearchInfo[] searchResults = Camera.SearchLAN();
                if (searchResults != null && searchResults.length > 0) {
                    for (st_LanSearchInfo result : searchResults) {
                        // String.trim drops every leading and trailing char at or below U+0020,
                        // which also strips NUL padding left in the fixed-size byte fields.
                        found.add(new LanCamera(new String(result.UID).trim(),
                                new String(result.IP).trim(), result.port));
                    }
                }
                // Marks duplicates with a case-insensitive match, so a found UID in lower case
                // counts as added when the home stores it in upper case. deviceInfos must already
                // be loaded when this thread runs.
                for (int m = 0; m < found.size(); m++) {
                    for (DeviceInfo deviceInfo : deviceInfos) {
                        if (found.get(m).uid.equalsIgnoreCase(deviceInfo.mCamUID)) {
                            found.get(m).added = true;
                        }
                    }
                }
                // The found list is handed over whole, so the worker thread never touches cameras
                // directly.
                handler.sendMessage(handler.obtainMessage(0, found));
            }
        }).start();
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        emptyView = (TextView) this.findViewById(R.id.empty_view);
        addButton = (ImageView) findViewById(R.id.rightImage);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueColor);
        addButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.listdivider_inset16_left);
        decoration.setDrawable(drawable);
        // 添加分隔线
        recyclerView.addItemDecoration(decoration);
        // 适配器
        adapter = new CommonAdapter<LanCamera>(context, R.layout.adapter_camera_item, cameras) {
            @Override
            public void convert(ViewHolder holder, LanCamera bean, int position) {
                holder.setText(R.id.tv_uid, bean.uid);
                holder.setText(R.id.tv_ip, bean.ip);
                if (bean.added) {
                    holder.setTextColorRes(R.id.tv_uid, R.color.grayButtonNormal);
                } else {
                    holder.setTextColorRes(R.id.tv_uid, R.color.orangeColor);
                }
            }

        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (cameras.get(position).added) {
                    ToastUtils.show(context, R.string.text_add_has);
                } else {
                    Intent intent = new Intent(context, AddCameraActivity.class);
                    intent.putExtra("UID", cameras.get(position).uid);
                    startActivity(intent);
                }

            }
        }));
        // Runs one search as soon as the views exist, so the screen opens with the spinner on.
        searchLan();
    }

    @Override
    public void messageDeal(Message msg) {
        // Any message stops the spinner, but only a List payload replaces the rows. An empty
        // result leaves cameras empty and shows emptyView instead of the list.
        swipeRefreshLayout.setRefreshing(false);
        if (msg.obj instanceof List) {
            cameras.clear();
            cameras.addAll((List<LanCamera>) msg.obj);
        }
        if (cameras.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.refreshData(cameras);
    }

    @Override
    public void onClick(View view) {
        // Manual add opens AddCameraActivity with no UID. Scan opens the capture screen, passing
        // ScanType.TUTK's ordinal as SCAN_TYPE.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rightImage:
                Intent addIntent = new Intent(this, AddCameraActivity.class);
                startActivity(addIntent);
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_listview);
        // Must run before initView, because the search thread started there reads deviceInfos.
        deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        //广播接受
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("SuccessAddDevice");
        myIntentFilter.addAction("CameraAddOk");
        // Either add-success action closes this screen in onMyReceive.
        setBroadcastRegister(myIntentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "SuccessAddDevice":
            case "CameraAddOk":
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture reruns the full search, which clears the rows first.
        searchLan();
    }

}
