/*
 * Lets the user enter a camera's UID, user name and password and insert it into the current home's
 * device list, filling the UID by QR scan, by a LAN search list on the page, or by a search
 * dialog. searchCameras runs Camera.SearchLAN on a worker thread, flags hits whose UID already
 * belongs to homeDevices, and posts the list to resultHandler. resultHandler copies it into the
 * shared foundCameras list and refreshes both the page adapter and, when present, the dialog
 * adapter. onCreate must load homeDevices before initView, because initView starts the first
 * search. addCamera validates the fields, refuses UIDs already in the home, inserts the device and
 * broadcasts "CameraAddOk" before finishing.
 */
package com.sylarex.newthinker.config;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;
import com.videogo.scan.main.CaptureActivity;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class AddCameraDeviceActivity extends BaseActivity {

    private EditText uidEdit, passwordEdit, usernameEdit;
    private RelativeLayout scanLayout, searchLayout;
    private RecyclerView deviceRecycler;
    private TextView searchText, emptyText;
    private ProgressBar progressBar;
    private CommonAdapter<CameraInfo> cameraAdapter;
    private CameraListAdapter dialogAdapter;
    /**
     * Shared by both adapters: cameraAdapter is built over this list and CameraListAdapter reads
     * it by position, so it is only cleared and refilled in place and the field is never
     * reassigned.
     */
    private List<CameraInfo> foundCameras = new ArrayList<CameraInfo>();
    /**
     * Devices of the current home, read once in onCreate; used to flag search hits that are
     * already added and to refuse a duplicate UID in addCamera.
     */
    private ArrayList<DeviceInfo> homeDevices;
    private CommonToolbar toolbar;

    /**
     * Receives the result list from the worker thread in searchCameras and applies it on the main
     * thread, where views may be touched.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing first makes a repeat search replace the list rather than append; msg.obj is
            // a new list built per search, so it is never foundCameras itself.
            foundCameras.clear();
            foundCameras.addAll((List<CameraInfo>) msg.obj);
            if (dialogAdapter != null) {
                dialogAdapter.notifyDataSetChanged();
            }
            if (foundCameras.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            // Undoes the busy state set at the start of searchCameras: the progress bar hides, the
            // search button takes clicks again and its text gets back the other colour.
            progressBar.setVisibility(View.GONE);
            searchLayout.setClickable(true);
            searchText.setTextColor(getResources().getColor(2131100058));
            cameraAdapter.refreshData(foundCameras);

        }
    };
    private View.OnClickListener scanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent it = new Intent();
            it.setClass(context, CaptureActivity.class);
            it.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
            // Request code 11 is matched in onActivityResult, which puts the "QR_STR" extra into
            // the UID field.
            startActivityForResult(it, 11);
        }
    };
    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            searchCameras();
        }
    };

    /**
     * Sets the busy state, empties the shown list, then searches off the main thread. searchLayout
     * stays unclickable until resultHandler re-enables it, so that button can't start a second
     * search while one runs.
     */
    private void searchCameras() {
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        searchLayout.setClickable(false);
        searchText.setTextColor(getResources().getColor(2131099831));
        foundCameras.clear();
        cameraAdapter.refreshData(foundCameras);
        if (dialogAdapter != null) {
            dialogAdapter.notifyDataSetChanged();
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                final List<CameraInfo> results = new ArrayList<CameraInfo>();
                // SearchLAN blocks while it scans, which is why it runs on this thread; a null or
                // empty array leaves results empty, and resultHandler then shows the empty text.
                st_LanSearchInfo[] cameras = Camera.SearchLAN();
                if (cameras != null && cameras.length > 0) {
                    for (st_LanSearchInfo info : cameras) {
                        // UID and IP arrive as byte arrays; trim strips surrounding whitespace so
                        // the UID compares cleanly against stored UIDs.
                        results.add(new CameraInfo(new String(info.UID).trim(), new String(info.IP).trim(), info.port));
                    }
                }
                // 标记已经添加的设备
                for (int i = 0; i < results.size(); i++) {
                    for (DeviceInfo homeInfo : homeDevices) {
                        // Case-insensitive, the same rule addCamera uses; a hit stays unflagged
                        // only if no home device's mCamUID matches.
                        if (results.get(i).uid.equalsIgnoreCase(homeInfo.mCamUID)) {
                            results.get(i).isAdded = true;
                        }
                    }
                }
                // The message carries the results; resultHandler copies them into foundCameras.
                resultHandler.sendMessage(resultHandler.obtainMessage(0, results));
            }
        });
        thread.start();
    }

    /**
     * Dialog variant of the search, opened when the activity is started with "issmart". It
     * starts a search before the dialog is shown, and its refresh button searches
     * again.
     */
    private void showSearchDialog() {
        // 取得自定义View
        final AlertDialog dialog = new AlertDialog.Builder(context) // 直接通过Appcompat...Builder获取Dialog
                .create();
        // Called from onResume when the "issmart" extra is set, so it opens again on every resume
        // of such an activity.
        dialog.setTitle(getText(2131755296));
        dialog.setIcon(android.R.drawable.ic_menu_more);
        View view = dialog.getLayoutInflater().inflate(2131493614, null);
        dialog.setView(view);

        final ListView listView = (ListView) view.findViewById(R.id.dev_list);
        // The view with id button_cancel serves as the dialog's refresh button.
        Button refreshBtn = (Button) view.findViewById(R.id.button_cancel);
        // The search starts before the adapter exists, but its result is handled on the main
        // thread only after this method returns, by which time dialogAdapter is set.
        searchCameras();
        final CameraListAdapter listAdapter = new CameraListAdapter(dialog.getLayoutInflater());
        dialogAdapter = listAdapter;
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int location, long id) {
                // location indexes foundCameras directly because CameraListAdapter serves that
                // same list in the same order.
                CameraInfo cam = foundCameras.get(location);
                uidEdit.setText(cam.uid);
                uidEdit.setSelection(cam.uid.length());
                dialog.dismiss();
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both the dialog's adapter and the page's RecyclerView adapter are notified.
                searchCameras();
            }
        });
        dialog.show();
    }

    @Override
    public void initView() {
        setTitle(getText(2131755290));
        uidEdit = (EditText) findViewById(2131297056);
        passwordEdit = (EditText) findViewById(R.id.password);
        usernameEdit = (EditText) findViewById(R.id.username);
        // Preset to "admin"; addCamera returns without action if the user name is empty.
        usernameEdit.setText("admin");
        scanLayout = (RelativeLayout) findViewById(R.id.scan_layout);
        scanLayout.setOnClickListener(scanClickListener);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(searchClickListener);
        searchText = (TextView) findViewById(R.id.search_text);
        emptyText = (TextView) findViewById(R.id.no_device_text);

        toolbar = findViewById(R.id.title);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                addCamera();
            }
        });
        // Keeps the soft keyboard hidden when the page opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        deviceRecycler = (RecyclerView) findViewById(R.id.device_list);
        deviceRecycler.setHasFixedSize(true);
        deviceRecycler.setItemAnimator(new DefaultItemAnimator());
        deviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration mDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(this, 2131231416));
        deviceRecycler.addItemDecoration(mDivider);
        // Rows show UID and IP. A UID already in the home gets the colour the search text has
        // while busy, and any other UID gets the colour it has when idle.
        cameraAdapter = new CommonAdapter<CameraInfo>(context, 2131493133, foundCameras) {
            @Override
            public void convert(ViewHolder holder, CameraInfo cameraInfo, int position) {
                holder.setText(2131297530, cameraInfo.uid);
                holder.setText(2131297454, cameraInfo.ip);
                if (cameraInfo.isAdded) {
                    holder.setTextColorRes(2131297530, 2131099831);
                } else {
                    holder.setTextColorRes(2131297530, 2131100058);
                }
            }
        };


        deviceRecycler.setAdapter(cameraAdapter);
        deviceRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, deviceRecycler, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // An already added camera only raises a toast; any other copies its UID into the
                // field with the cursor at the end.
                if (foundCameras.get(position).isAdded) {
                    ToastUtils.show(context, 2131757904);
                } else {
                    uidEdit.setText(foundCameras.get(position).uid);
                    uidEdit.setSelection(foundCameras.get(position).uid.length());
                }
            }
        }));

        // Must be looked up before searchCameras on the last line, which shows it.
        progressBar = (ProgressBar) findViewById(R.id.search_progress);

        // A touch down on the background hides the keyboard for the focused view; returning true
        // consumes every touch on the root.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {

            private InputMethodManager mInputMethodManager;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return true;
            }
        });
        // homeDevices is already set by onCreate, which the search thread needs.
        searchCameras();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                String qr = data.getStringExtra("QR_STR");
                uidEdit.setText(qr);
                uidEdit.setSelection(qr.length());
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493069);
        // Has to run before initView, whose search thread reads homeDevices.
        homeDevices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extra stays on the intent, so every resume with it opens the dialog.
        if (getIntent().getBooleanExtra("issmart", false)) {
            showSearchDialog();
        }
    }

    /**
     * Run by the toolbar's right button. It returns silently if the user name, UID or password is
     * empty or the trimmed UID is not exactly 20 characters, e.g. a 19-character UID just does
     * nothing.
     */
    public void addCamera() {
        String username = usernameEdit.getText().toString();
        String uid = uidEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (username.length() == 0) {
            return;
        }
        if (uid.length() == 0) {
            return;
        }
        if (uid.length() != 20) {
            return;
        }
        if (password.length() == 0) {
            return;
        }
        boolean isExist = false;
        // Same case-insensitive UID rule as the search flagging; a match shows a message and stops
        // before any insert.
        for (DeviceInfo info : homeDevices) {
            if (uid.equalsIgnoreCase(info.mCamUID)) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            CameraUtils.getInstance(getApplication()).showMessage(context, getText(2131757931), getText(2131757902), getText(2131756158));
            return;
        } else {
            // username is passed twice, along with the UID, password and the current room's id and
            // order, and the device is inserted into the current home.
            DeviceBaseInfo devInfo = new DeviceBaseInfo(0, username, DeviceMainType.CAMERA, "", 0, 0,
                    uid, username, password, GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder);
            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, devInfo);
        }

        // The "CameraAddOk" broadcast carries the UID; AddCameraGuideAty finishes itself on this
        // action.
        Intent it = new Intent();
        it.putExtra("dev_uid", uid);
        it.setAction("CameraAddOk");
        sendBroadcast(it);
        finish();
    }


    /**
     * One search hit: the trimmed UID and IP, with isAdded set when the UID already belongs to the
     * home.
     */
    private class CameraInfo {
        public String uid, ip;
        public boolean isAdded;

        public CameraInfo(String uid, String ip, int port) {
            this.uid = uid;
            this.ip = ip;
        }
    }

    /**
     * Backs the dialog's ListView by reading foundCameras live, so notifyDataSetChanged alone
     * picks up a new result.
     */
    private class CameraListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CameraListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return foundCameras.size();
        }

        @Override
        public Object getItem(int position) {
            return foundCameras.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder itemHolder = null;
            CameraInfo cameraInfo = (CameraInfo) getItem(position);
            // Rows are inflated once and their TextViews cached in the tag; recycled rows only get
            // new text.
            if (convertView == null) {
                itemHolder = new ListItemHolder();
                convertView = inflater.inflate(2131493615, null);
                itemHolder.uidText = (TextView) convertView.findViewById(2131299446);
                itemHolder.ipText = (TextView) convertView.findViewById(2131297453);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ListItemHolder) convertView.getTag();
            }
            itemHolder.uidText.setText(cameraInfo.uid);
            itemHolder.ipText.setText(cameraInfo.ip);
            return convertView;
        }

        public final class ListItemHolder {
            public TextView uidText, ipText;
        }
    }

}
