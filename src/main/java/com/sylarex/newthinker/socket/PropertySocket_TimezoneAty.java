/*
 * Lists one row per TopGetSocketTimeZoneTypeEnum value, showing the current clock time at that
 * value's UTC offset, a name from the socketTimezone string array and a "GMT" label, and lets the
 * user pick one for the device being edited. getUtcOffset is the single source of offsets for the
 * clock times, the labels and the value sent on tap. A tap turns the offset into a whole-hour
 * code, sends a TIMEZONE_ACTION_SET request through the device handle and sets setRequested. The
 * screen closes only when an "onDevTimezoneAction" broadcast arrives after that flag is set.
 */
package com.sylarex.newthinker.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.TopGetSocketTimeZoneTypeEnum;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class PropertySocket_TimezoneAty extends BaseActivity {

    private RecyclerView timezoneList;
    private TimezoneAdapter timezoneAdapter;

    /**
     * Row labels, read in initView. Position n of the list reads entry n, so the array needs at
     * least one entry per enum value.
     */
    private String[] timezoneNames;

    private boolean setRequested = false;
    /**
     * Replaced by a new formatter on each pass of the loop in initView, and each one is set to
     * that row's zone.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Holds one formatted time per enum value, in ordinal order, built once in initView and handed
     * to the adapter as its row data.
     */
    private List<String> currentTimes = new ArrayList<>();

    @Override
    public void initView() {
        timezoneList = findViewById(R.id.rv_timezone);
        timezoneNames = getResources().getStringArray(R.array.socketTimezone);

        for (int i = 0; i < TopGetSocketTimeZoneTypeEnum.values().length; i++) {
            // values()[i].ordinal() is i itself, so row i uses the offset of the i-th enum value.
            String utcOffset = getUtcOffset(TopGetSocketTimeZoneTypeEnum.values()[i].ordinal());
            Date mDate = new Date();
            // "HH" shows hours 0-23, so midnight reads as 00. The times are taken once here and do
            // not tick while the screen is open.
            dateFormat = new SimpleDateFormat("HH:mm:ss ");
            // Builds a custom zone ID such as "GMT+9:00" or "GMT-10:00", which TimeZone accepts
            // with one- or two-digit hours.
            String GMT = "GMT" + utcOffset;
            dateFormat.setTimeZone(TimeZone.getTimeZone(GMT));
            currentTimes.add(dateFormat.format(mDate));
        }

        timezoneAdapter = new TimezoneAdapter(context, currentTimes);
        timezoneList.setLayoutManager(new LinearLayoutManager(context));
        timezoneList.setAdapter(timezoneAdapter);
        timezoneList.addOnItemTouchListener(
                new RecyclerItemClickListener(context, timezoneList, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tap position is used as the enum ordinal, since rows were added in
                        // values() order.
                        String utcOffset = getUtcOffset(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal());
                        String substring = utcOffset.substring(0, 1);
                        int num;
                        // The string length tells one-digit from two-digit hours: "+9:00" has 5
                        // characters and yields 9, while "-10:00" has 6 and yields 10. Minutes are
                        // ignored.
                        if (utcOffset.length() == 5) {
                            num = Integer.valueOf(utcOffset.substring(1, 2));
                        } else {
                            num = Integer.valueOf(utcOffset.substring(1, 3));
                        }
                        // The result is the hour offset plus 11, giving 0..23 for -11..+12. For
                        // example, "+8:00" gives 8 + 11 = 19 and "-5:00" gives 11 - 5 = 6.
                        if (substring.equals("+")) {
                            num += 11;
                        } else {
                            num = 11 - num;
                        }
                        short rawoffset = (short) num;
                        // Targets the current home and the device in GlobalData.editHost, passing
                        // the hour code as a short and 0 as the last argument.
                        TimezoneActionInfo action = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_SET, rawoffset, (short) 0);
                        // The screen closes only when onDevTimezoneAction arrives, not here.
                        setRequested = true;
                        GlobalData.soLib.deviceHandle.devTimezoneAction(action);

                    }
                }));
    }

    /**
     * 根据时区序号返回对应的 UTC 偏移字符串
     */
    String getUtcOffset(int i) {
        String universalTime = null;
        // The index is looked up in values(), so it must lie in 0..values().length-1 or an
        // ArrayIndexOutOfBoundsException is thrown. The case strings have a sign, one or two hour
        // digits, a colon and "00", and several enum values share each offset.
        switch (TopGetSocketTimeZoneTypeEnum.values()[i]) {
            case IDLE:
            case NZST:
            case NZT:
                universalTime = "+12:00";
                break;
            case AESST:
                universalTime = "+11:00";
                break;
            case EAST:
            case GST:
            case LIGT:
                universalTime = "+10:00";
                break;
            case AWSST:
            case JST:
            case KST:
                universalTime = "+9:00";
                break;
            case AWST:
            case CCT:
            case WST:
                universalTime = "+8:00";
                break;
            case ALMST:
            case CXT:
                universalTime = "+7:00";
                break;
            case ALMT:
                universalTime = "+6:00";
                break;
            case IOT:
            case MVT:
            case TFT:
                universalTime = "+5:00";
                break;
            case MUT:
            case RET:
            case SCT:
                universalTime = "+4:00";
                break;
            case BT:
            case EETDST:
                universalTime = "+3:00";
                break;
            case CETDST:
            case EET:
            case FWT:
            case IST:
            case MEST:
            case METDST:
            case SST:
                universalTime = "+2:00";
                break;
            case BST:
            case CET:
            case DNT:
            case FST:
            case MET:
            case MEWT:
            case MEZ:
            case NOR:
            case SWT:
            case WETDST:
                universalTime = "+1:00";
                break;
            case UST:
            case GMT:
            case WET:
                universalTime = "+0:00";
                break;
            case WAT:
            case FNST:
                universalTime = "-1:00";
                break;
            case FNT:
            case BRST:
                universalTime = "-2:00";
                break;
            case ADT:
            case BRT:
                universalTime = "-3:00";
                break;
            case AST:
            case ACST:
            case EDT:
                universalTime = "-4:00";
                break;
            case ACT:
            case CDT:
            case EST:
                universalTime = "-5:00";
                break;
            case CST:
            case MDT:
                universalTime = "-6:00";
                break;
            case MST:
            case PDT:
                universalTime = "-7:00";
                break;
            case PST:
            case YDT:
                universalTime = "-8:00";
                break;
            case HDT:
            case YST:
                universalTime = "-9:00";
                break;
            case AHST:
            case CAT:
                universalTime = "-10:00";
                break;
            case NT:
                universalTime = "-11:00";
                break;
            default:
                universalTime = "0:00";
                break;
        }
        return universalTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_timezone_property);
        // setRequested becomes true only once a row is tapped. An onDevTimezoneAction received
        // after that shows the toast and closes this screen.
        setRequested = false;
        // Registers the only broadcast this screen reacts to, which onMyReceive handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        setBroadcastRegister(intentFilter);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("onDevTimezoneAction")) {
            if (setRequested) {
                ToastUtils.show(context, R.string.text_set_ok);
                // Hands result code 84 back to the caller before closing.
                setResult(84);
                finish();
            }
        }
    }

    /**
     * Rows are drawn from currentTimes. The same position also indexes timezoneNames and the enum,
     * so all three must line up.
     */
    class TimezoneAdapter extends CommonAdapter<String> {
        public TimezoneAdapter(Context context, List<String> mDatas) {
            super(context, R.layout.item_socket_timezone, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.time, item);
            holder.setText(R.id.title, timezoneNames[position]);
            // The label uses the same offset string as the clock time, for example "GMT+8:00".
            holder.setText(R.id.name, "GMT" + getUtcOffset(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal()));
        }
    }
}
