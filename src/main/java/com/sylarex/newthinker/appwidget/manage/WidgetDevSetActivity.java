/*
 * Loads the devices of the home being edited, splits them into the saved widget choice and the
 * rest, and lets the user move devices between a four-column grid and a list, drag to reorder the
 * grid, and save. onCreate reads the home id, starts DeviceListTask and shows a loading HUD. When
 * the answer comes back, updateDevices fills the two lists, and every later change goes through
 * refreshLists to redraw both adapters and counters. The grid order is what gets saved as JSON
 * under WIDGET_DEV_LIST plus the home id.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.task.DeviceListTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edits the widget's device selection: a reorderable grid of chosen devices and a list of the
 * devices the widget can control. The toolbar's right action saves the choice and returns
 * RESULT_OK; WidgetManageActivity then refreshes the widget.
 */
public class WidgetDevSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView selectedCount;
    private TextView availableCount;
    private RecyclerView selectedList;
    private RecyclerView availableList;
    private CommonAdapter<WidgetDevInfo> selectedAdapter;
    private CommonAdapter<WidgetDevInfo> availableAdapter;

    /**
     * The two sides of the split; each move removes a device from one list and appends it to the
     * other. They are only changed in place with add, remove, clear and addAll, never reassigned.
     */
    private List<WidgetDevInfo> selectedDevices = new ArrayList<>();
    private List<WidgetDevInfo> availableDevices = new ArrayList<>();

    /**
     * Home whose choice is edited; it stays "" until onCreate reads WIDGET_EDIT_HOME_ID, and it
     * picks both the device request and the preference key the choice is saved under.
     */
    private String homeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_dev_set);
        initView();

        homeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        requestDevices(homeId);
        // The HUD is shown after the task starts yet before its answer: AsyncTask delivers the
        // result on the main thread, which cannot run until onCreate returns, and that callback
        // dismisses it.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        selectedCount = (TextView) findViewById(R.id.widget_dev_set_selected_count);
        availableCount = (TextView) findViewById(R.id.widget_dev_set_available_count);
        selectedList = (RecyclerView) findViewById(R.id.widget_dev_set_selected_list);
        availableList = (RecyclerView) findViewById(R.id.widget_dev_set_available_list);

        selectedList.setLayoutManager(new GridLayoutManager(context, 4));
        selectedAdapter = new CommonAdapter<WidgetDevInfo>(context, R.layout.item_widget_selected, selectedDevices) {
            @Override
            public void convert(final ViewHolder holder, WidgetDevInfo config, int position) {
                holder.setImageResource(R.id.icon, WidgetUtil.getDeviceIcon(WidgetDevSetActivity.this.context, config.devInfo));
                holder.setText(R.id.name, config.devInfo.name);
                holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because a drag only calls
                        // notifyItemMoved, which does not rebind, so the position convert was
                        // called with can be stale. The removed device goes to the end of the
                        // available list.
                        int index = holder.getAdapterPosition();
                        availableDevices.add(selectedDevices.get(index));
                        selectedDevices.remove(index);
                        refreshLists();
                    }
                });
            }
        };
        selectedList.setAdapter(selectedAdapter);

        availableList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_divider_line_unread));
        availableList.addItemDecoration(divider);
        availableAdapter = new CommonAdapter<WidgetDevInfo>(context, R.layout.item_widget_scene_select, availableDevices) {
            @Override
            public void convert(ViewHolder holder, WidgetDevInfo config, int position) {
                holder.setText(R.id.name, config.devInfo.name);
                holder.setImageResource(R.id.icon, WidgetUtil.getDeviceIcon(WidgetDevSetActivity.this.context, config.devInfo));
            }
        };
        availableList.addOnItemTouchListener(new RecyclerItemClickListener(context, availableList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // the widget takes at most 16 devices
                if (selectedDevices.size() >= 16) {
                    // At the limit nothing moves; only the dialog is shown.
                    DialogUtils.showTypedAlertDialog(WidgetDevSetActivity.this.context, R.string.text_widget_set_limit, DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_dialog_sure, R.string.text_dialog_cancel);
                } else {
                    // Below the limit the tapped device is appended to the end of the grid; with
                    // 15 selected it becomes the 16th, and the next tap hits the limit.
                    selectedDevices.add(availableDevices.get(position));
                    availableDevices.remove(position);
                    refreshLists();
                }
            }
        }));
        availableList.setAdapter(availableAdapter);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // An empty choice is stored as "", which the readers take for no list.
                if (selectedDevices.size() == 0) {
                    SharePrefUtil.putString(WidgetDevSetActivity.this.context, "WIDGET_DEV_LIST" + homeId, "");
                } else {
                    // The JSON array keeps the grid order, including any drags, and the key
                    // carries the home id so each home keeps its own choice.
                    SharePrefUtil.putString(WidgetDevSetActivity.this.context, "WIDGET_DEV_LIST" + homeId, new Gson().toJson(selectedDevices));
                }
                // RESULT_OK is set only here. Leaving by the back key or the left action finishes
                // without a result, so the caller gets the default RESULT_CANCELED and nothing is
                // saved.
                setResult(RESULT_OK);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showExitDialog();
            }
        });

        // Drag reordering is attached only to the grid; the available list has no touch helper.
        ItemTouchCallBack dragCallback = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                // A position outside the selected list is ignored, but true is still returned,
                // which tells ItemTouchHelper the move was handled.
                if (fromPosition >= selectedDevices.size() || toPosition >= selectedDevices.size()) {
                    return true;
                }
                // The data is moved first, then the adapter is told of that single move, so the
                // grid animates it instead of redrawing everything.
                GatherUtil.moveItem(selectedDevices, fromPosition, toPosition);
                selectedAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        };
        dragCallback.setDragEnabled(true);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(selectedList);
    }

    /**
     * Sends getDeviceListRequest for the given home; the raw answer or "Fail" reaches
     * updateDevices on the main thread, and the HUD is dismissed whether or not it parsed.
     */
    private void requestDevices(String homeId) {
        new DeviceListTask(context, homeId, new DeviceListTask.Callback() {
            @Override
            public void onResult(String result) {
                updateDevices(result);
                SimpleHUD.dismiss();
            }
        }).execute("");
    }

    /**
     * Every change to the lists ends here, since each move touches both lists at once and both
     * counters must follow.
     */
    private void refreshLists() {
        selectedAdapter.notifyDataSetChanged();
        availableAdapter.notifyDataSetChanged();
        selectedCount.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.text_widget_selected_devices), selectedDevices.size()));
        availableCount.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.text_widget_available_devices), availableDevices.size()));
    }

    /**
     * The saved choice keeps its order and its keys; every device of the answer that is not
     * chosen, with the keys WidgetUtil gives it, goes to the available list.
     */
    private void updateDevices(String result) {
        // An empty answer, "Fail" or a result without devices leaves both lists as they were, but
        // refreshLists still runs so the counters show.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
            if (getDeviceResult != null && getDeviceResult.devices != null) {
                selectedDevices.clear();
                availableDevices.clear();
                // Example: saved [A, C] and an answer with A, B, C give selected [A, C] in saved
                // order and available [B]. A saved device the answer no longer holds stays
                // selected with its saved entry.
                String savedList = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
                if (!TextUtils.isEmpty(savedList)) {
                    List<WidgetDevInfo> saved = new Gson().fromJson(savedList, new TypeToken<List<WidgetDevInfo>>() {
                    }.getType());
                    selectedDevices.addAll(saved);
                }
                for (WidgetDevInfo device : WidgetUtil.buildWidgetDevList(context, getDeviceResult.devices)) {
                    boolean selected = false;
                    for (WidgetDevInfo selectedDev : selectedDevices) {
                        // Devices are matched by device_id alone, so a chosen device keeps its
                        // saved entry and the freshly built one is dropped.
                        if (device.devInfo.device_id == selectedDev.devInfo.device_id) {
                            selected = true;
                            break;
                        }
                    }
                    if (!selected) {
                        availableDevices.add(device);
                    }
                }
            }
        }
        refreshLists();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same confirm dialog as the left toolbar action,
        // so leaving by either asks first and saves nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming only finishes the activity; edits made on screen are dropped because nothing was
     * written to preferences.
     */
    private void showExitDialog() {
        DialogUtils.showMessageDialog(context, getResources().getString(R.string.text_exit_widget_confirm),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true, R.string.text_dialog_sure, R.string.text_dialog_cancel);
    }
}
