/*
 * On creation it sets a cancelled result, registers for "onDevTimezoneAction" and builds 24 rows.
 * Every row is formatted from the one Date taken when the list was built, so the times shown do
 * not advance while the screen stays open. A tap either returns at once or sends a set command and
 * waits, and onMyReceive then closes the screen with RESULT_OK.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceMainType;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists the whole-hour zones GMT-11 to GMT+12 with their current time. A tap sets the zone on
 * GlobalData.editHost (device code = offset + 11) and the screen closes on "onDevTimezoneAction".
 * A door bell sets its zone itself: it gets the zone back as "GMT_TIME_ZONE" ("GMT+08:00").
 */
public class TimezoneAty extends BaseActivity {
    private final List<String> zones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_timezone_property);
        // Callers read the result intent whatever the result code is, so a back press returns one
        // without a zone.
        setResult(RESULT_CANCELED, new Intent());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        for (int offset = -11; offset <= 12; offset++) {
            // %+03d keeps the sign and pads to two digits: -11 gives "GMT-11:00", 8 gives
            // "GMT+08:00" and 0 gives "GMT+00:00". TimeZone.getTimeZone accepts these custom ids.
            zones.add(String.format(Locale.ENGLISH, "GMT%+03d:00", offset));
        }
        final Date now = new Date();
        // One formatter serves every row, and convert sets its zone just before formatting, so
        // each row shows the time of its own zone.
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        RecyclerView timezoneList = findViewById(R.id.rv_timezone);
        timezoneList.setLayoutManager(new LinearLayoutManager(context));
        timezoneList.setAdapter(new CommonAdapter<String>(context, R.layout.item_socket_timezone, zones) {
            @Override
            public void convert(ViewHolder holder, String zone, int position) {
                format.setTimeZone(TimeZone.getTimeZone(zone));
                holder.setText(R.id.name, zone);
                holder.setText(R.id.time, format.format(now));
            }
        });
        timezoneList.addOnItemTouchListener(new RecyclerItemClickListener(context, timezoneList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // For a door bell, no command is sent: the zone id goes back in the result intent
                // and the screen closes at once.
                if (GlobalData.editHost.mMainType == DeviceMainType.DOORBELL) {
                    Intent data = new Intent();
                    data.putExtra("GMT_TIME_ZONE", zones.get(position));
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                // The loading HUD is dismissed only in onMyReceive.
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_waiting), true);
                // The row position is sent as the zone code because the rows run upward from
                // GMT-11 at position 0. Example: GMT+08:00 is row 19.
                GlobalData.soLib.deviceHandle.devTimezoneAction(new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_SET, (short) position, (short) 0));
            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Answers for other timezone actions on the same broadcast are ignored and leave the
        // screen open.
        if ("onDevTimezoneAction".equals(intent.getAction()) && GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_SET) {
            SimpleHUD.dismiss();
            ToastUtils.show(context, R.string.text_set_ok);
            // The result intent is empty, so a caller that reads GMT_TIME_ZONE gets nothing back
            // for a host that is not a door bell.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
