/*
 * Asks the camera of GlobalData.editHost for its event list of the last day and shows the answers.
 * onCreate builds a 24-byte request holding a start and an end time and sends it as an IO control.
 * The listener turns each answer into {epoch millis, type} pairs. They are merged into events on
 * the UI thread, sorted and shown. The listener is registered before the request goes out and
 * removed in onDestroy.
 */
package com.sylarex.newthinker.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The alarm events of the last day that the TUTK camera of GlobalData.editHost lists (times from
 * the camera in UTC, shown in local time), newest first.
 */
public class EventListActivity extends BaseActivity {
    private static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x0318;
    private static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x0319;
    private static final int EVENT_MOTIONDECT = 1;

    /**
     * Null when no camera with the host's UID is known; every later use checks for it.
     */
    private IotcCamera camera;
    private View emptyText;
    /**
     * Each entry is {UTC epoch millis, event type}; the adapter reads it, and it is changed only
     * on the UI thread.
     */
    private final List<long[]> events = new ArrayList<>();
    private CommonAdapter<long[]> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_event_list);
        initView();
        // Without a matching camera nothing is sent, so no answer can arrive.
        camera = DeviceUtils.findCameraById(GlobalData.editHost.mCamUID);
        if (camera != null) {
            // Registered before the request is sent so that an early answer is not lost.
            camera.registerIOTCListener(eventListener);
            // end is now and start the same moment minus one calendar day, both in UTC; the clone
            // keeps end unchanged when start is moved.
            Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Calendar start = (Calendar) end.clone();
            start.add(Calendar.DAY_OF_MONTH, -1);
            // Bytes 4..11 hold the start and 12..19 the end time; the remaining bytes stay zero.
            byte[] request = new byte[24];
            putTime(request, 4, start);
            putTime(request, 12, end);
            camera.sendIOCtrl(0, IOTYPE_USER_IPCAM_LISTEVENT_REQ, request);
        }
    }

    @Override
    public void initView() {
        emptyText = findViewById(R.id.event_empty_tv);
        RecyclerView eventList = findViewById(R.id.event_list_rv);
        eventList.setLayoutManager(new LinearLayoutManager(context));
        // One formatter serves all rows; it uses the default time zone, so the UTC epoch millis
        // appear in local time.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        adapter = new CommonAdapter<long[]>(context, R.layout.item_simple_text, events) {
            @Override
            public void convert(ViewHolder holder, long[] event, int position) {
                // Type 1 gets the motion label; any other value gets the alarm label.
                holder.setText(R.id.item_text_tv, format.format(event[0]) + "  " + getString(event[1] == EVENT_MOTIONDECT
                        ? R.string.text_camera_event_motion : R.string.text_camera_event_alarm));
            }
        };
        eventList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // Without this the camera would keep calling into this finished screen.
            camera.unregisterIOTCListener(eventListener);
        }
        super.onDestroy();
    }

    /**
     * STimeDay: year (2 bytes, little-endian), month, day, weekday, hour, minute, second.
     */
    private static void putTime(byte[] buf, int offset, Calendar time) {
        // Calendar months start at 0 and DAY_OF_WEEK at 1 for Sunday, so both are shifted: January
        // goes out as 1 and Sunday as 0. The year's low byte comes first.
        int year = time.get(Calendar.YEAR);
        buf[offset] = (byte) year;
        buf[offset + 1] = (byte) (year >> 8);
        buf[offset + 2] = (byte) (time.get(Calendar.MONTH) + 1);
        buf[offset + 3] = (byte) time.get(Calendar.DAY_OF_MONTH);
        buf[offset + 4] = (byte) (time.get(Calendar.DAY_OF_WEEK) - 1);
        buf[offset + 5] = (byte) time.get(Calendar.HOUR_OF_DAY);
        buf[offset + 6] = (byte) time.get(Calendar.MINUTE);
        buf[offset + 7] = (byte) time.get(Calendar.SECOND);
    }

    /**
     * Reads the layout written by putTime as a UTC time in epoch millis, skipping the weekday
     * byte.
     */
    private static long getTime(byte[] buf, int offset) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.set((buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8), buf[offset + 2] - 1, buf[offset + 3],
                buf[offset + 5], buf[offset + 6], buf[offset + 7]);
        // getInstance carries the current milliseconds; clearing them makes equal event times
        // compare equal.
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    /**
     * Each answer holds count events of 12 bytes from offset 12 (time, then event type); a long
     * list comes in several answers.
     */
    private final IRegisterIOTCListener eventListener = new IRegisterIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera c, int avChannel, int avIOCtrlMsgType, final byte[] data) {
            if (avIOCtrlMsgType != IOTYPE_USER_IPCAM_LISTEVENT_RESP) {
                return;
            }
            final List<long[]> received = new ArrayList<>();
            // The count at byte 10 is read unsigned. With a count of 2 the events start at 12 and
            // 24, and their types sit 8 bytes in, at 20 and 32.
            for (int i = 0; i < (data[10] & 0xFF); i++) {
                int offset = 12 + i * 12;
                received.add(new long[]{getTime(data, offset), data[offset + 8]});
            }
            // Parsing runs on the camera's callback thread; the list and views are touched only on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    events.addAll(received);
                    // The whole list is sorted again after each answer because a long list arrives
                    // in several answers; comparing b before a puts the newest first.
                    Collections.sort(events, new Comparator<long[]>() {
                        @Override
                        public int compare(long[] a, long[] b) {
                            return Long.compare(b[0], a[0]);
                        }
                    });
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void receiveFrameData(Camera c, int avChannel, Bitmap bmp) {
        }

        @Override
        public void receiveFrameInfo(Camera c, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                     int incompleteFrameCount) {
        }

        @Override
        public void receiveSessionInfo(Camera c, int resultCode) {
        }

        @Override
        public void receiveChannelInfo(Camera c, int avChannel, int resultCode) {
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera c, int avChannel, byte[] buf, int length, int pFormat,
                                                  byte[] pFrmInfoBuf, boolean isIframe, int videoFrameCount) {
        }
    };
}
