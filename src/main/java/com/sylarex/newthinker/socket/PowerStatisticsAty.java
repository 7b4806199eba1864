/*
 * Shows the edited plug's live power, voltage and total consumption, plus a histogram of
 * consumption over a selectable period. Readings are scaled from the plug state at start and
 * refreshed on each "deviceStateCtrlOk" broadcast for this device. Each tab picks a viewMode,
 * which is also the mode byte sent to plugElectricConsumeCheck: 1 is twelve monthly bars for a
 * year, 2 is a ten-day slice of a month, and 3 is seven daily bars. The arrows move the
 * year/month/day cursor and the day offsets, then relabel and usually request data. Replies arrive
 * as "onPlugElectricConsumeCheckResponse", are stored in electricityData, and are drawn for the
 * current mode.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.CalendarUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.HistogramView;
import com.gl.PlugCtrlBackInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PowerStatisticsAty extends BaseActivity {

    private LinearLayout titleBarLayout;
    private HistogramView histogram;
    private TextView dateView, dayTab, weekTab, monthTab;
    private TextView wattsView, voltageView, electricityView;

    /**
     * dayTab selects mode 1, weekTab selects 2 and monthTab selects 3. A reply is drawn only if
     * its "action" byte equals this value.
     */
    private int viewMode = 1;  // 1 年, 2 月, 3 周

    private Calendar calendar;
    /**
     * year, month and day are the browsing cursor, while the current* fields are today's date
     * captured in initData. Every arrow limit compares the two sets.
     */
    private int year, month, day;
    private int currentYear, currentMonth, currentDay;
    /**
     * Written by getMonthRangeLabel and by the mode-2 reply handler; read by updateHistogram and
     * by the right arrow in mode 2.
     */
    private int daysInMonth;

    /**
     * Day offsets passed to CalendarUtils.getCalendarAfterDays. selectViewMode sets the start to 0
     * and the end to -6, so the start is the later date of the shown week, and in mode 2 only the
     * start offset moves, in steps of 10.
     */
    private int weekStartOffset, weekEndOffset;
    /**
     * Values from the last reply. In mode 2 it holds a whole month, with index i meaning day i +
     * 1.
     */
    private ArrayList<Integer> electricityData;

    private PlugCtrlBackInfo plugState;

    /**
     * Must run after initView, since it writes into the views. It leaves month and day at 0 until
     * a tab is chosen, which is consistent with the initial viewMode of 1.
     */
    private void initData() {
        plugState = GlobalData.soLib.plugHandle.getPlugState(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // Raw values are fixed-point: power and voltage in tenths, consumption in hundredths. For
        // example, a raw voltage of 2305 is shown as 230.5.
        float watts = (float) plugState.mWatts / 10;
        float voltage = (float) plugState.mVoltage / 10;
        float electricity = (float) plugState.mElectricity / 100;

        wattsView.setText(watts + "");
        voltageView.setText(voltage + "");
        electricityView.setText(getString(R.string.total_electricity) + electricity);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentYear = year;
        dateView.setText(currentYear + "");
        // Twelve zero bars are drawn at once so the chart has its year layout before the reply
        // arrives.
        histogram.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
        // 均在请求今年的数据
        requestElectricConsume((byte) 1, (short) year, (byte) 0, (byte) 0);
    }

    /**
     * Without a mobile or Wi-Fi connection nothing is sent and the histogram keeps its current
     * bars.
     */
    private void requestElectricConsume(byte mode, short y, byte m, byte d) {
        if (NetWortUtil.hasMobileOrWifiConnected(this)) {
            GlobalData.soLib.plugHandle.plugElectricConsumeCheck(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, mode, y, m, d);
        } else {
            ToastUtils.show(this, R.string.text_net_err);
        }
    }

    /**
     * Chooses the ten-day slice containing day. For example, day 15 of month 3 gives "<year>
     * 3.11~3.20", and day 25 ends at the month's length.
     */
    private String getMonthRangeLabel() {
        // Side effect: daysInMonth is refreshed here, and updateHistogram and the right arrow
        // depend on it.
        daysInMonth = CalendarUtils.getMaxDayOfMonth(year, month);
        StringBuffer sb = new StringBuffer();
        sb.append(year).append(" ").append(month).append(".");
        if (day <= 10) {
            sb.append(String.format(Locale.ENGLISH, "%02d", 1)).append("~").append(month).append(".").append("10");
        } else if (day <= 20) {
            sb.append(String.format(Locale.ENGLISH, "%02d", 11)).append("~").append(month).append(".").append("20");
        } else {
            sb.append(String.format(Locale.ENGLISH, "%02d", 21)).append("~").append(month).append(".").append(daysInMonth);
        }
        return sb.toString();
    }

    private String getWeekRangeLabel() {
        Calendar startCal = CalendarUtils.getCalendarAfterDays(weekStartOffset);
        Calendar endCal = CalendarUtils.getCalendarAfterDays(weekEndOffset);
        // When the earlier end of the range falls in another year and the computed week distance
        // exceeds 50, the 7-day step is undone and null is returned. No request is sent, and the
        // caller keeps the previous label.
        if (currentYear != endCal.get(Calendar.YEAR)) {
            int offset = 52 - CalendarUtils.getWeekOfYear(weekEndOffset) + CalendarUtils.getWeekOfYear(0);
            if (offset > 50) {
                weekStartOffset += 7;
                weekEndOffset += 7;
                return null;
            }
        }
        // The cursor moves to the later end of the week; the right arrow's stop check and the
        // monthTab request read it.
        year = startCal.get(Calendar.YEAR);
        month = startCal.get(Calendar.MONTH) + 1;
        day = startCal.get(Calendar.DAY_OF_MONTH);
        StringBuffer sb = new StringBuffer();
        // The earlier date is printed first, and the year is repeated before the later date only
        // when the week spans two years.
        sb.append(endCal.get(Calendar.YEAR)).append(" ")
                .append(endCal.get(Calendar.MONTH) + 1).append(".")
                .append(String.format(Locale.ENGLISH, "%02d", endCal.get(Calendar.DAY_OF_MONTH))).append("~");
        if (startCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
            sb.append(startCal.get(Calendar.YEAR)).append(" ");
        }
        sb.append(startCal.get(Calendar.MONTH) + 1).append(".")
                .append(String.format(Locale.ENGLISH, "%02d", startCal.get(Calendar.DAY_OF_MONTH)));
        // Every successful relabel also requests mode-3 data for the new week, so the arrows need
        // no request of their own in mode 3.
        requestElectricConsume((byte) 3, (short) year, (byte) month, (byte) day);
        return sb.toString();
    }

    /**
     * Resets the cursor to today and the offsets to the current week, then highlights only the
     * chosen tab.
     */
    private void selectViewMode(int viewModeIn) {
        viewMode = viewModeIn;
        year = currentYear;
        month = currentMonth;
        day = currentDay;
        weekStartOffset = 0;
        weekEndOffset = -6;

        dayTab.setBackgroundDrawable(null);
        weekTab.setBackgroundDrawable(null);
        monthTab.setBackgroundDrawable(null);

        switch (viewModeIn) {
            case 1:
                dayTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_toggle_left));
                break;
            case 2:
                weekTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_toggle_middle));
                break;
            case 3:
                monthTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_toggle_right));
                break;
        }
    }

    private void updateHistogram() {
        int x0, x1;
        String[] labels;
        int[] data;
        // The slice is chosen by day: 1–10 maps to indices 0–9, 11–20 to 10–19, and otherwise 20
        // up to daysInMonth - 1.
        if (day <= 10) {
            labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            data = new int[10];
            x0 = 0;
            x1 = 10;
        } else if (day <= 20) {
            labels = new String[]{"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
            data = new int[10];
            x1 = 20;
            x0 = 10;
        } else {
            x0 = 20;
            x1 = daysInMonth;
            labels = new String[x1 - x0];
            data = new int[x1 - x0];
        }
        // Copies only the visible slice of the month's data; an empty or cleared electricityData
        // leaves zero bars.
        for (int i = x0; i < x1; i++) {
            if (electricityData != null && electricityData.size() > 0) {
                data[i - x0] = electricityData.get(i);
            }
            if (x0 >= 20) {
                // Only the last slice builds labels, because its length varies; in a 30-day month
                // it yields "21" to "30".
                labels[i - 20] = (i + 1) + "";
            }
        }
        for (int i = 0; i < data.length; i++) {
            Log.e("setMonthData", "data[" + i + "] = " + data[i]);
        }
        histogram.setData(data, labels, 2);
    }

    @Override
    public void initView() {
        titleBarLayout = (LinearLayout) findViewById(R.id.linearlayout_title);
        dateView = (TextView) findViewById(R.id.date);
        wattsView = (TextView) findViewById(R.id.watts_text);
        voltageView = (TextView) findViewById(R.id.voltage_text);
        electricityView = (TextView) findViewById(R.id.electricity_text);
        histogram = (HistogramView) findViewById(R.id.histogram);
        dayTab = (TextView) findViewById(R.id.day_view);
        weekTab = (TextView) findViewById(R.id.week_view);
        monthTab = (TextView) findViewById(R.id.month_view);
        initTitleBar(titleBarLayout);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        findViewById(R.id.left_icon).setOnClickListener(this);
        findViewById(R.id.right_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // dayTab shows a year view for the current year, with zero bars until the reply
            // arrives.
            case R.id.day_view:
                selectViewMode(1);
                dateView.setText(year + getString(R.string.text_year));
                histogram.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
                requestElectricConsume((byte) 1, (short) year, (byte) 0, (byte) 0);
                break;
            case R.id.week_view:
                selectViewMode(2);
                dateView.setText(getMonthRangeLabel());
                // Old data is cleared so updateHistogram draws zeros instead of another month's
                // values while the new request is pending.
                if (electricityData != null) {
                    electricityData.clear();
                }
                updateHistogram();
                requestElectricConsume((byte) 2, (short) currentYear, (byte) currentMonth, (byte) 0);
                break;
            case R.id.month_view:
                selectViewMode(3);
                // getWeekRangeLabel has already sent a mode-3 request for the week that ends
                // today.
                String label = getWeekRangeLabel();
                if (label != null) {
                    dateView.setText(label);
                }

                String[] labels = new String[7];
                int[] data = new int[7];
                // Weekday labels run from six days before the start offset up to it; at offset 0
                // that means from six days ago up to today.
                int offset = weekStartOffset;
                offset -= 6;
                for (int i = 0; i < 7; i++) {
                    labels[i] = getString(CalendarUtils.getWeekdayStringRes(offset + i));
                }
                histogram.setData(data, labels, 3);
                // A second mode-3 request is sent; the cursor was just set to today, so it asks
                // for the same week.
                requestElectricConsume((byte) 3, (short) currentYear, (byte) currentMonth, (byte) day);
                break;
            case R.id.left_icon:
                Calendar tempCal;
                switch (viewMode) {
                    case 1:
                        // The view can move back at most two years: from a difference of 0 or 1 it
                        // steps back, and at 2 it stops.
                        if (currentYear - year < 2) {
                            year -= 1;
                            dateView.setText(year + getString(R.string.text_year));
                            requestElectricConsume((byte) 1, (short) year, (byte) 0, (byte) 0);
                        }
                        break;
                    case 2:
                        // weekStartOffset tracks how many days the cursor is behind today.
                        weekStartOffset -= 10;
                        // If the ten-day step stays within the month, the slice is redrawn from
                        // data already held and no request is sent.
                        if (day - 10 > 0) {
                            day -= 10;
                            dateView.setText(getMonthRangeLabel());
                            updateHistogram();
                        } else {
                            tempCal = CalendarUtils.getCalendarAfterDays(weekStartOffset);
                            int monthIn = tempCal.get(Calendar.MONTH) + 1;
                            int yearIn = tempCal.get(Calendar.YEAR);
                            // Stepping into an earlier month is refused once it lies more than
                            // twelve months back. For example, with currentMonth 3, month 2 of the
                            // previous year gives 3 + 10 = 13 > 12, so the offset is restored and
                            // the method returns.
                            if (yearIn != currentYear && currentMonth + (12 - monthIn) > 12) {
                                weekStartOffset += 10;
                                return;
                            }
                            year = yearIn;
                            month = monthIn;
                            day = tempCal.get(Calendar.DAY_OF_MONTH);
                            dateView.setText(getMonthRangeLabel());
                            if (electricityData != null) {
                                electricityData.clear();
                            }
                            requestElectricConsume((byte) 2, (short) year, (byte) month, (byte) 0);
                        }
                        break;
                    case 3:
                        // Both offsets move together so the range stays seven days long;
                        // getWeekRangeLabel sends the request.
                        weekStartOffset -= 7;
                        weekEndOffset -= 7;
                        String label1 = getWeekRangeLabel();
                        if (label1 != null) {
                            dateView.setText(label1);
                        }
                        break;
                }
                break;
            case R.id.right_icon:
                switch (viewMode) {
                    case 1:
                        // The year view cannot move past the current year.
                        if (year == currentYear) {
                            return;
                        }
                        year += 1;
                        dateView.setText(year + getString(R.string.text_year));
                        requestElectricConsume((byte) 1, (short) year, (byte) 0, (byte) 0);
                        break;
                    case 2:
                        // The cursor equals today only when it has reached the present, so nothing
                        // later is shown.
                        if (year == currentYear && month == currentMonth && day == currentDay) {
                            return;
                        }
                        weekStartOffset += 10;
                        // If the step stays within the month, the held data is reused; otherwise
                        // the cursor jumps to the date at the new offset and the month is
                        // requested.
                        if (day + 10 < daysInMonth) {
                            day += 10;
                            dateView.setText(getMonthRangeLabel());
                            updateHistogram();
                        } else {
                            tempCal = CalendarUtils.getCalendarAfterDays(weekStartOffset);
                            year = tempCal.get(Calendar.YEAR);
                            month = tempCal.get(Calendar.MONTH) + 1;
                            day = tempCal.get(Calendar.DAY_OF_MONTH);
                            dateView.setText(getMonthRangeLabel());
                            if (electricityData != null) {
                                electricityData.clear();
                            }
                            requestElectricConsume((byte) 2, (short) year, (byte) month, (byte) 0);
                        }
                        break;
                    case 3:
                        // In mode 3 the cursor holds the later end of the week, so this stops at
                        // the week ending today.
                        if (year == currentYear && month == currentMonth && day == currentDay) {
                            return;
                        }
                        weekStartOffset += 7;
                        weekEndOffset += 7;
                        String label2 = getWeekRangeLabel();
                        if (label2 != null) {
                            dateView.setText(label2);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_power_statistics);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceStateCtrlOk");
        intentFilter.addAction("onPlugElectricConsumeCheckResponse");
        this.setBroadcastRegister(intentFilter);

        // Views must be bound before initData writes readings into them.
        initView();
        initData();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Bundle resultData = intent.getExtras();
        // Both registered actions are read through these extras; deviceId only matters for
        // "deviceStateCtrlOk".
        int deviceId = resultData.getInt("deviceId");
        String action = intent.getAction();
        if (action.equals("deviceStateCtrlOk")) {
            if (deviceId == GlobalData.editHost.mDeviceId) {
                plugState = GlobalData.soLib.plugHandle.getPlugState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                float watts = (float) plugState.mWatts / 10;
                float voltage = (float) plugState.mVoltage / 10;
                float electricity = (float) plugState.getElectricity() / 100;
                wattsView.setText(watts + "");
                voltageView.setText(voltage + "");
                electricityView.setText(getString(R.string.total_electricity) + electricity);
            }
        } else if (action.equals("onPlugElectricConsumeCheckResponse")) {
            // Replies for a mode other than the one on screen are dropped, for example a late year
            // reply after switching tabs.
            if (resultData.getByte("action") != viewMode) {
                return;
            }
            int i;
            String[] labels;
            int[] data;
            electricityData = resultData.getIntegerArrayList("electricity");
            switch (viewMode) {
                case 1:
                    labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                    data = new int[electricityData.size()];
                    for (i = 0; i < electricityData.size(); i++) {
                        data[i] = electricityData.get(i);
                    }
                    histogram.setData(data, labels, 1);
                    break;
                case 2:
                    // The month length is recomputed from the cursor before the month data is
                    // sliced for display.
                    daysInMonth = CalendarUtils.getMaxDayOfMonth(year, month);
                    updateHistogram();
                    break;
                case 3:
                    labels = new String[7];
                    data = new int[7];
                    // Labels use the same weekday window as the monthTab click, with one bar and
                    // label per returned value.
                    int offset = weekStartOffset;
                    offset -= 6;
                    for (i = 0; i < electricityData.size(); i++) {
                        data[i] = electricityData.get(i);
                        labels[i] = getString(CalendarUtils.getWeekdayStringRes(offset + i));
                    }
                    histogram.setData(data, labels, 3);
                    break;
            }
        }
    }
}
