/*
 * Lets the user pick a location-type condition for the macro being edited, either one of five
 * fixed options or a device from the home's location-part list, and for triggers a delay. onCreate
 * reads the trigger and edit flags, then initView builds the list and, when editing, restores the
 * earlier choice from GlobalData.editConInfo. A row tap stores the position and computes the
 * condition's value string, and a device row first asks for the event through a dialog. The
 * toolbar's right button writes the value and duration into the shared macro data and finishes
 * with result 11. The edit-mode footer row finishes with result 12 instead.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.LinkSlaveAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.ItemSpacingDecoration2;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

public class LinkPartConditionDev extends BaseActivity implements TimeWheelCallback, CommonToolbar.RightListener {

    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper headerWrapper;
    private TextView timeText;

    private LinkSlaveAdapter adapter;
    /**
     * Selected adapter row: 0 to 4 are the fixed options, and 5 or more index devices at position
     * minus 5.
     */
    private int position;
    /**
     * Encoded location value from conditionUtil, written into the condition on save.
     */
    private String value;
    private boolean event;

    /**
     * Delay in minutes, hours times 60 plus minutes; stays 0 unless the time wheel sets it or edit
     * mode loads it.
     */
    private int duration;
    private boolean isTrigger;
    private List<DeviceInfo> devices;

    private boolean isEdit;
    /**
     * Device picked in this session; null for fixed options, so an edited condition keeps its
     * stored md5 and subId unless a device row is chosen.
     */
    private DeviceInfo selectedDevice;

    /**
     * Fixed rows map to a location type and event: rows 0 and 1 give type 0 with event true and
     * false, rows 2 and 3 give type 3, and row 4 gives type 1 with event true. Any higher row
     * opens the event chooser, which reads this.position, so the position must be stored first.
     */
    private void selectPosition(final int position) {
        this.position = position;
        // Clearing the device keeps saveCondition from writing a device picked earlier once a
        // fixed option is chosen.
        if (position < 5) {
            selectedDevice = null;
        }
        switch (position) {
            case 0:
                setLocationValue((byte) 0, true);
                break;
            case 1:
                setLocationValue((byte) 0, false);
                break;
            case 2:
                setLocationValue((byte) 3, true);
                break;
            case 3:
                setLocationValue((byte) 3, false);
                break;
            case 4:
                setLocationValue((byte) 1, true);
                break;
            default:
                showDeviceChooser();
                break;
        }
    }

    /**
     * Inverse of selectPosition: turns the stored type and event back into a row. For type 2 the
     * stored md5 is searched in devices, so a match at index 3 gives row 8. With no match the row
     * keeps its previous value.
     */
    private void restoreSelection(int type, boolean event) {
        this.event = event;
        value = GlobalData.editConInfo.mValue;
        switch (type) {
            case 0:
                this.position = event ? 0 : 1;
                break;
            case 1:
                this.position = 4;
                break;
            case 2:
                for (int i = 0; i < devices.size(); i++) {
                    if (GlobalData.editConInfo.mMd5.equals(devices.get(i).mMd5)) {
                        position = i + 5;
                        break;
                    }
                }
                break;
            case 3:
                this.position = event ? 2 : 3;
                break;
            default:
                break;
        }
        // The wrapper is the adapter attached to the RecyclerView only in edit mode, so the
        // refresh must go through whichever one is attached.
        adapter.setPositionAndEvent(position, this.event);
        if (isEdit) {
            headerWrapper.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setLocationValue(byte type, boolean event) {
        this.event = event;
        // MainConditionListActivity later recovers the type and event from this string with
        // getLocationType and getLocationEvent and passes them back as extras.
        value = GlobalData.soLib.conditionUtil.getLocationValueString(type, event);
        adapter.setPositionAndEvent(position, this.event);
        if (isEdit) {
            headerWrapper.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * In edit mode GlobalData.editConInfo is the object taken from the macro's condition list, so
     * changing its fields updates that list in place. Otherwise a new LOCATION condition is
     * appended to the triggers or the additions.
     */
    private void saveCondition() {
        if (isEdit) {
            if (null != selectedDevice) {
                GlobalData.editConInfo.mMd5 = selectedDevice.mMd5;
                GlobalData.editConInfo.mSubId = selectedDevice.mSubId;
            }
            GlobalData.editConInfo.mDuration = duration;
            GlobalData.editConInfo.mValue = value;
        } else {
            // With no device selected the condition carries an empty md5 and subId 0.
            String md5 = "";
            int subId = 0;
            if (null != selectedDevice) {
                md5 = selectedDevice.mMd5;
                subId = selectedDevice.mSubId;
            }
            ConditionInfo info = new ConditionInfo(
                    ConditionType.LOCATION,
                    md5,
                    subId,
                    value,
                    0,
                    0,
                    0,
                    0,
                    duration,
                    0,
                    SecurityModeType.NONE
            );
            if (isTrigger) {
                GlobalData.macroFullInfo.mTriggers.add(info);
            } else {
                GlobalData.macroFullInfo.mAdditions.add(info);
            }
        }
        // Result 11 makes MainConditionListActivity redraw its rows.
        setResult(11);
        finish();
    }

    private void showDeviceChooser() {
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.text_link_state_change_notic));
        list.add(getResources().getString(R.string.text_link_long_time_event_notic));
        DialogUtils.showItemDialog(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position2) {
                // position still holds the tapped device row, so row 7 picks devices.get(2). The
                // first dialog item sets event true, and the second sets it false.
                selectedDevice = devices.get(position - 5);
                setLocationValue((byte) 2, position2 == 0);
            }
        });
    }

    @Override
    public void onTimeSelected(String hour, String min, String sec) {
        // Only hours and minutes count; seconds are ignored. For "1" and "30" the duration becomes
        // 90, and the text reads 1, the hour label, 30, the minute label, then the after label.
        // For zero and zero the duration is 0 and the text is empty.
        int hourNum = Integer.valueOf(hour);
        int minNum = Integer.valueOf(min);
        this.duration = hourNum * 60 + minNum;
        StringBuilder builder = new StringBuilder();
        if (hourNum != 0) {
            builder.append(hourNum).append(getResources().getString(R.string.text_hour));
        }
        if (minNum != 0) {
            builder.append(minNum).append(getResources().getString(R.string.text_minute));
        }
        if (hourNum != 0 || minNum != 0) {
            builder.append(getResources().getString(R.string.text_after));
        }
        timeText.setText(builder.toString());

    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.sort_list);
        CommonToolbar commonToolbar = findViewById(R.id.title);
        // The delay section exists only for triggers, so timeText stays null for additions. This
        // activity's click listener is attached only to the delay layout.
        if (isTrigger) {
            findViewById(R.id.time_duration_layout).setVisibility(View.VISIBLE);
            ViewStub viewStub = findViewById(R.id.setting_layout);
            viewStub.inflate();
            timeText = findViewById(R.id.delay_duration_text);
            ((LinearLayout) findViewById(R.id.delay_layout)).setOnClickListener(LinkPartConditionDev.this);
            if (isEdit) {
                duration = GlobalData.editConInfo.mDuration;
                timeText.setText(TimeUtils.formatDuration(this.context, duration));
            } else {
                timeText.setText("0" + getResources().getString(2131756830));
            }
        }
        // Fetched for the current home; the click handling below assumes five fixed rows before
        // these devices.
        this.devices = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        adapter = new LinkSlaveAdapter(context, (ArrayList) devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemSpacingDecoration2(2,25));

        // Only edit mode gets a footer row, which sits right after the devices at index
        // devices.size() + 5.
        if (isEdit) {
            headerWrapper = new HeaderAndFooterWrapper(adapter);
            View footerView = LayoutInflater.from(context).inflate(R.layout.recycle_footer, recyclerView, false);
            headerWrapper.addFootView(footerView);
            recyclerView.setAdapter(headerWrapper);
        } else {
            recyclerView.setAdapter(adapter);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position2) {
                // Tapping the footer asks for confirmation and returns result 12, which makes the
                // list screen remove the condition being edited.
                if (position2 == devices.size() + 5) {
                    DialogUtils.showTypedAlertDialog(context, R.string.tip_camera_remove,
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int rank) {
                                    super.onClick(dialog, rank);
                                    setResult(12);
                                    finish();
                                }
                            }, null, true, R.string.text_yes, R.string.text_no);
                } else {
                    selectPosition(position2);
                }
            }
        }));

        commonToolbar.setRightClick(this);
        // Restoring runs last because it needs devices, the adapter and, in edit mode, the
        // wrapper.
        if (isEdit) {
            restoreSelection(getIntent().getIntExtra("type", 0), getIntent().getBooleanExtra("event", true));
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the time wheel; when editing, it starts from the stored duration.
        CustomTimeWheelDialog.Builder dialog = new CustomTimeWheelDialog.Builder();
        dialog.create(context, true, this, false, "");
        if (isEdit) {
            dialog.setTime(duration);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_link_slave);
        // Both flags must be read before initView, which branches on them.
        isTrigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void rightClick() {
        saveCondition();
    }

    @Override
    public void onValidTimeSelected(String hour, String min, String sec, String date) {

    }
}
