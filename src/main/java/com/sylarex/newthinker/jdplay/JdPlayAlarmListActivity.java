/*
 * Shows a home's alarms in a pull-to-refresh list, loading them through JdAlarmPresenter and
 * receiving the results through the JdAlarmContract.View callbacks. Each load replaces allAlarms,
 * then classifyAlarms sorts them by alarm type, and only the alarms of types other than 2 and 3
 * reach the list, followed by a footer row. A tap is handled by position and x coordinate: the
 * footer opens the add screen, a tap left of a row's effect view opens the edit screen, and any
 * other tap on a row toggles that alarm's effect. Every callback, refresh and OK result from the
 * add and edit screens builds a fresh presenter and reloads. Adding and editing need the home
 * admin flag.
 */
package com.sylarex.newthinker.jdplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JdPlayAlarmListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JdAlarmContract.View {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AlarmAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    private JdAlarmContract.Presenter presenter;

    /**
     * Alarms whose type is 2, rebuilt on every classify pass.
     */
    private List<AlarmEntity> typeTwoAlarms = new ArrayList<>();

    private List<AlarmEntity> typeThreeAlarms = new ArrayList<>();

    /**
     * The same list instance is handed to the adapter in initView, so it is cleared and refilled
     * in place; reassigning the field would leave the adapter showing the old list.
     */
    private List<AlarmEntity> otherAlarms = new ArrayList<>();

    /**
     * Latest full result from the presenter, copied in by onLoadAlarmsSuccess and only cleared,
     * never reassigned.
     */
    private List<AlarmEntity> allAlarms = new ArrayList<>();

    /**
     * Gates adding and editing only; toggling an alarm's effect is allowed for everyone.
     */
    private boolean isHomeAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdplay_alarm_list);
        // Read once when the screen is created, so a change in admin status while it is open is
        // not seen.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
        // The loading HUD is dismissed in onLoadAlarmsSuccess.
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_loadingAlarmTips), true);
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void initView() {
        CommonToolbar toolBar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.alarm_recycler);

        refreshLayout.setColorSchemeResources(R.color.text_yellow);
        adapter = new AlarmAdapter(context, otherAlarms);
        // The wrapper, not the inner adapter, is the RecyclerView's adapter, so data changes must
        // be notified through it for the footer to stay in place.
        headerFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(JdPlayAlarmListActivity.this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shap_line_white_10dp);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(headerFooterWrapper);

        // Inflated with the RecyclerView as parent for layout params but not attached, because the
        // wrapper adds it as a footer row.
        View view = LayoutInflater.from(context).inflate(R.layout.no_more_data_foot, recyclerView, false);
        headerFooterWrapper.addFootView(view);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    // With no header, alarm rows take positions 0 to size-1 and the footer comes
                    // right after; for example, with 3 alarms the footer is position 3.
                    if (position == otherAlarms.size()) {
                        if (isHomeAdmin) {
                            Intent addDeviceIntent = new Intent(context, JdPlayAddAlarmActivity.class);
                            // onActivityResult does not check this request code; any RESULT_OK
                            // reloads the list.
                            startActivityForResult(addDeviceIntent, 1101);
                        } else {
                            ToastUtils.show(context, getString(R.string.text_homeAdminOperateTip));
                        }
                    } else {
                        View effectView = view.findViewById(R.id.alarm_effect);
                        // e.getX() is measured from the RecyclerView's left edge and
                        // effectView.getX() from the row's own layout; taps left of that offset
                        // edit the alarm, the rest toggle it.
                        int point = (int) e.getX();
                        if (point < effectView.getX()) {
                            if (isHomeAdmin) {
                                Intent intent = new Intent(context, JdPlayEditAlarmActivity.class);
                                // The cast needs the AlarmEntity instance to be Serializable at
                                // runtime, or it throws ClassCastException before the edit screen
                                // opens.
                                intent.putExtra("Alarm", (Serializable) otherAlarms.get(position));
                                startActivityForResult(intent, 1102);
                            } else {
                                ToastUtils.show(context, R.string.text_homeAdminOperateTip);
                            }
                        } else {
                            // Effect 1 becomes 0 and any other value becomes 1. The row is not
                            // redrawn here; the reload after the update callback, whether success
                            // or failure, refreshes it from the presenter.
                            otherAlarms.get(position).setEffect(otherAlarms.get(position).getEffect() == 1 ? 0 : 1);
                            presenter.updateAlarm(otherAlarms.get(position));
                        }
                    }
                }
                return true;
            }
        })));
    }

    /**
     * 对定时按类型进行分类
     */
    private void classifyAlarms() {
        // These lists back the adapter, so they are changed and notified on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (allAlarms != null) {
                    typeTwoAlarms.clear();
                    typeThreeAlarms.clear();
                    otherAlarms.clear();
                    for (AlarmEntity alarm : allAlarms) {
                        // For example, types [2, 5, 3, 0] give one alarm in typeTwoAlarms, one in
                        // typeThreeAlarms and two (types 5 and 0) in otherAlarms.
                        switch (alarm.getAlarmType()) {
                            case 2:
                                typeTwoAlarms.add(alarm);
                                break;
                            case 3:
                                typeThreeAlarms.add(alarm);
                                break;
                            default:
                                otherAlarms.add(alarm);
                                break;
                        }
                    }
                    // Notifying the wrapper recomputes the footer position after the alarm count
                    // changes.
                    headerFooterWrapper.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {
        SimpleHUD.dismiss();
        // Stops the pull-to-refresh spinner early, before the 3000 ms fallback in onRefresh.
        refreshLayout.setRefreshing(false);
        allAlarms.clear();
        allAlarms.addAll(alarms);
        classifyAlarms();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity entity) {
        // Reload pattern used by every callback below: drop the presenter, build a new one bound
        // to this view and load the full list again.
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity entity) {
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void onDeleteAlarmSuccess(String alias) {
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void onOperationFail(int action, String errorMessage) {
        // A failed update also reloads, so an effect toggled locally reverts to what the presenter
        // returns.
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both the add (1101) and edit (1102) screens; cancelled results leave the list as
        // is.
        if (resultCode == Activity.RESULT_OK) {
            presenter = null;
            presenter = new JdAlarmPresenter(this, this);
            presenter.loadAlarms();
        }
    }

    @Override
    public void onRefresh() {
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
        // Fallback that hides the spinner after 3000 ms even if no load callback has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Non-static inner class, so it can reach the activity's context for string resources.
     */
    class AlarmAdapter extends CommonAdapter<AlarmEntity> {

        public AlarmAdapter(Context context, List<AlarmEntity> datas) {
            super(context, R.layout.jdplay_alarm_list_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, AlarmEntity item, int position) {
            Log.e("JdPlayAlarmListActivity", "convert: item.getEffect() = " + item.getEffect());
            // Keeps the first five characters, for example "07:30:00" becomes "07:30"; a time
            // shorter than five characters throws StringIndexOutOfBoundsException.
            holder.setText(R.id.alarm_time, item.getTime().substring(0, 5));
            holder.setText(R.id.alarm_repeat, buildRepeatText(item));
            holder.setText(R.id.alarm_event, item.getEvent());
            // Effect 1 shows the blue background; any other value shows grey.
            holder.getView(R.id.alarm_effect).setBackgroundResource(item.getEffect() == 1 ?
                    R.drawable.shap_rec_blue_inc_magin_5dp : R.drawable.shap_rec_grey_inc_magin_5dp);
        }

        private String buildRepeatText(AlarmEntity entity) {

            StringBuffer buffer = new StringBuffer();

            // Stays all false when repeat is null or empty, which produces the once-only text.
            boolean[] booleans = new boolean[7];

            Log.e("JdPlayAlarmListActivity", "setRepeat: " + entity.getRepeat());
            if (!TextUtils.isEmpty(entity.getRepeat())) {
                String weekbits = entity.getRepeat();
                // Parsed as base 2, for example "1111100" becomes 124, which sets indexes 0 to 4
                // and picks the work-day text; a string that is not binary throws
                // NumberFormatException.
                int weeks = Integer.parseInt(weekbits, 2);
                booleans = decodeRepeatBits(weeks);
            }

            // Checked in order: no days, all days, the first five only, the last two only, then a
            // day-by-day list.
            if (!booleans[0] && !booleans[1] && !booleans[2] && !booleans[3] && !booleans[4] && !booleans[5] && !booleans[6]) {
                buffer.append(JdPlayAlarmListActivity.this.context.getString(R.string.text_onceOnly));
            } else if (booleans[0] && booleans[1] && booleans[2] && booleans[3] && booleans[4] && booleans[5] && booleans[6]) {
                buffer.append(JdPlayAlarmListActivity.this.context.getString(R.string.text_everyoneDay));
            } else if (booleans[0] && booleans[1] && booleans[2] && booleans[3] && booleans[4] && !booleans[5] && !booleans[6]) {
                buffer.append(JdPlayAlarmListActivity.this.context.getString(R.string.text_workDay));
            } else if (!booleans[0] && !booleans[1] && !booleans[2] && !booleans[3] && !booleans[4] && booleans[5] && booleans[6]) {
                buffer.append(JdPlayAlarmListActivity.this.context.getString(R.string.text_weekend));
            } else if (!booleans[0] && !booleans[1] && !booleans[2] && !booleans[3] && !booleans[4] && !booleans[5] && !booleans[6]) {
                buffer.append(JdPlayAlarmListActivity.this.context.getString(R.string.text_customDefineEn));
            } else {
                // Any other pattern is listed day by day in index order, labelled from Monday at
                // index 0 to Sunday at index 6. A comma follows every day except index 6.
                if (booleans[0]) {
                    // For example, "1000101" becomes 69, which sets indexes 0, 4 and 6 and lists
                    // Monday, Friday and Sunday.
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_monday));
                    buffer.append(",");
                }
                if (booleans[1]) {
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_tuesday));
                    buffer.append(",");
                }
                if (booleans[2]) {
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_wednesday));
                    buffer.append(",");
                }
                if (booleans[3]) {
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_thursday));
                    buffer.append(",");
                }
                if (booleans[4]) {
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_friday));
                    buffer.append(",");
                }
                if (booleans[5]) {
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_saturday));
                    buffer.append(",");
                }
                if (booleans[6]) {
                    buffer.append(JdPlayAlarmListActivity.this.context.getResources().getString(R.string.text_sunday));
                }
            }
            return buffer.toString();
        }

        /**
         * 解析getRepeat.
         */
        private boolean[] decodeRepeatBits(int repeat) {

            // Bit 6 (value 64) maps to index 0, down to bit 0 (value 1) at index 6; higher bits
            // are ignored. For example, 3 sets indexes 5 and 6, the weekend case.
            boolean[] booleans = new boolean[7];
            // Each masked value is either 0 or the mask itself, so a test of greater than zero is
            // the same as nonzero.
            if ((repeat & 0b1000000) > 0) {
                booleans[0] = true;
            }
            if ((repeat & 0b0100000) > 0) {
                booleans[1] = true;
            }
            if ((repeat & 0b0010000) > 0) {
                booleans[2] = true;
            }
            if ((repeat & 0b0001000) > 0) {
                booleans[3] = true;
            }
            if ((repeat & 0b0000100) > 0) {
                booleans[4] = true;
            }
            if ((repeat & 0b0000010) > 0) {
                booleans[5] = true;
            }
            if ((repeat & 0b0000001) > 0) {
                booleans[6] = true;
            }
            return booleans;
        }
    }
}
