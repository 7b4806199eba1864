/*
 * Shows the door lock's unlock history as a list of type labels and timestamps. initView sends a
 * record request to the lock. When the "DoorLockRecordGetOk" broadcast arrives, the list is read
 * from GlobalData.doorLockRecordInfoList into the adapter. A HeaderView item decoration calls back
 * into getItemOffsets and onDrawItem to space rows and draw indented dividers. finish clears the
 * shared record list.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.HeaderView;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DoorLockRecord;
import com.sylarex.newthinker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HeaderView.HeaderViewCallback {
    private RecyclerView recordList;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<DoorLockRecord> records;
    private int dividerIndent;
    private DoorLockRecordAdapter adapter;

    /**
     * Builds each row from one DoorLockRecord: a label chosen by the record type, an optional
     * account in brackets, and a formatted time.
     */
    class DoorLockRecordAdapter extends CommonAdapter<DoorLockRecord> {
        /**
         * Indexed by DoorLockRecord.mType.ordinal(), so these 12 ids must follow the enum's
         * declaration order. An ordinal of 12 or more throws ArrayIndexOutOfBoundsException.
         */
        private int[] typeLabelIds = new int[]{
                R.string.text_app, R.string.text_auth_temp, R.string.text_card, R.string.text_face,
                R.string.text_fingerprint, R.string.text_nfc, R.string.text_one_tapped,
                R.string.text_password, R.string.text_periodCtrl, R.string.text_timesCtrl,R.string.text_timeout,R.string.text_unlocked
        };

        public DoorLockRecordAdapter(Context context, List<DoorLockRecord> datas) {
            super(context, R.layout.lv_item_image_text_arrows, datas);
        }

        @Override
        public void convert(ViewHolder holder, DoorLockRecord member, int position) {
            StringBuilder typeAndAccount = new StringBuilder().append(getResources().getString(typeLabelIds[member.mType.ordinal()]));
            // The account is added only when present. For example, a card record with account "A1"
            // reads "<card label>(A1)".
            if (!TextUtils.isEmpty(member.mAccount)) {
                typeAndAccount.append("(").append(member.mAccount).append(")");
            }
            holder.setText(R.id.name_text, typeAndAccount.toString());
            // mTime holds seconds and is turned into a string, then parsed back in formatTime.
            holder.setText(R.id.note_text, formatTime(Integer.toString(member.mTime),"yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Treats time as epoch seconds and formats it in the device's default time zone. For example,
     * "60" becomes 60000 ms, which is 00:01:00 on 1970-01-01 UTC.
     */
    private String formatTime(String time, String formatType){
        // Long.parseLong gives a long, so multiplying by 1000 cannot overflow int.
        Long timeL = Long.parseLong(time)*1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatType);
        return dateFormat.format(new Date(timeL));
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared list after closing, so the next open does not show records left over
        // from this lock.
        GlobalData.doorLockRecordInfoList = null;
    }

    @Override
    public void initView() {
        recordList = (RecyclerView) findViewById(R.id.item_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_door_lock_user_record);

        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        // Starts with an empty list, so the adapter and the decoration callbacks have data before
        // the first reply arrives.
        records = new ArrayList<>();

        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        recordList.setLayoutManager(new LinearLayoutManager(context));
        HeaderView headerView = new HeaderView(context, this);
        recordList.addItemDecoration(headerView);
        adapter = new DoorLockRecordAdapter(context, records);
        recordList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // The divider indent is 70dp in pixels. For example, a display density of 3.0 gives 210
        // px.
        dividerIndent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                context.getResources().getDisplayMetrics());

        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "DoorLockRecordGetOk":
                // The field now points at the shared list. The decoration callbacks read this
                // field, so they follow the new data too.
                records = GlobalData.doorLockRecordInfoList;
                adapter.setDatas(records);
                adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_door_lock_user_record);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(myIntentFilter);
        initView();
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is hidden after 3 seconds whether or not a reply has arrived. The
        // reply broadcast does not stop it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);

        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }


    /**
     * Gives every row with an index inside records a top gap of the size HeaderView passes in
     * parent. Indices past the end, or any index while the list is empty, get no gap.
     */
    @Override
    public void getItemOffsets(int index, int parent, Rect outRect) {
        if (index >= 0) {
            if (records != null && !records.isEmpty() && index <= records.size() - 1) {
                outRect.set(0, parent, 0, 0);
            }
        }
    }

    @Override
    public void onDrawItem(int index, int left, int right, View view, Canvas c, Paint p) {
        if (records != null && !records.isEmpty() && index <= records.size() - 1 && index >= 0) {
            // The first row gets a full-width line on its top edge.
            if (index == 0) {
                c.drawLine(left, view.getTop(), right, view.getTop(), p);
            } else {
                // 左侧缩进部分用白色覆盖，其余部分画灰色分割线
                p.setColor(Color.WHITE);
                // The current width is saved so the gray line is drawn at the original width after
                // the thicker white stroke.
                int strokeWidth = (int) p.getStrokeWidth();
                p.setStrokeWidth(strokeWidth + 10);
                c.drawLine(left, view.getTop(), left + dividerIndent, view.getTop(), p);
                // The paint is left gray after this, so later lines, including the bottom line of
                // the last row, are drawn in gray.
                p.setColor(Color.GRAY);
                p.setStrokeWidth(strokeWidth);
                c.drawLine(dividerIndent + left, view.getTop(), right, view.getTop(), p);
            }
            // Only the last row also gets a full-width line on its bottom edge, closing the list.
            if (index == records.size() - 1) {
                c.drawLine(left, view.getBottom(), right, view.getBottom(), p);
            }
        }
    }

}
