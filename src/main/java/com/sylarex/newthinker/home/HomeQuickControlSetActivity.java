/*
 * Edits a home's ordered list of quick-control buttons for devices and scenes: it shows them in a
 * grid, deletes one on tap, reorders by long-press drag, adds new ones through chooser activities
 * and writes the list back when the user saves. Two parallel lists are kept in the same index
 * order: controlBtnInfos feeds the adapter and quickInfos is what gets saved. Every delete and
 * move updates both lists. GlobalData.editHomeQuickInfoList is shared with the choosers: it is
 * overwritten from quickInfos before a chooser starts and read back by refreshData afterwards. The
 * isChanged flag decides whether save writes anything and whether leaving asks for confirmation.
 */
package com.sylarex.newthinker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HomeQuickControlBtnAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeQuickControlSetActivity extends BaseActivity implements OnItemClickListener, OnItemMoveListener,
        OnItemStateChangedListener {

    private CommonToolbar toolbar;
    private SwipeRecyclerView recyclerView;
    protected HomeQuickControlBtnAdapter adapter;
    /**
     * Backing list of the adapter; the adapter holds this same instance, so changes only need a
     * notify call. Index i here must describe the same entry as index i in quickInfos.
     */
    private List<ControlBtnInfo> controlBtnInfos = new ArrayList<>();
    private List<String> actionNames = new ArrayList<>();
    /**
     * Entries handed to homeQuickSet on save, in display order.
     */
    private List<HomeQuickInfo> quickInfos = new ArrayList<>();
    /**
     * Indexed by the position picked in the action dialog: 0 opens the device chooser and 1 opens
     * the scene chooser.
     */
    private Class[] activityClasses = {ChooseDeviceQuickBtnActivity.class,
            ChooseSceneQuickBtnActivity.class};
    /**
     * Set by onItemClick and read later by the delete dialog's callback.
     */
    private int selectedPosition;
    private boolean isChanged = false;
    /**
     * Positions from the latest onItemMove step, compared in onSelectedChanged when the drag ends.
     */
    private int dragFromPosition, dragToPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_quick_control_set);
        initView();
    }

    /******************************* 内部方法 *********************************************/

    @Override
    public void initView() {
        FindView();
        int iconNum;
        // Store version uses 3 columns, others 4; the decoration's column count must match the
        // grid's so spacing lines up.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            iconNum = 3;
        } else {
            iconNum = 4;
        }
        recyclerView.addItemDecoration(new GridSpacingDecoration(iconNum, 30, true));
        int colNum;
        if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            colNum = 4;
        } else {
            colNum = 3;
        }
        // Same 3-or-4 column rule as the decoration above.
        recyclerView.setLayoutManager(new GridLayoutManager(context, colNum));
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);
        adapter = new HomeQuickControlBtnAdapter(context, controlBtnInfos);
        recyclerView.setAdapter(adapter);
        recyclerView.setLongPressDragEnabled(true);
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            findViewById(R.id.Rlayout).setBackgroundColor(context.getResources().getColor(R.color
                    .black_text_new_store));
        } else {
            findViewById(R.id.Rlayout).setBackgroundColor(context.getResources().getColor(R.color
                    .background_color));
        }
        // Called only after the adapter is set, because getData ends with
        // adapter.notifyDataSetChanged().
        getData();
        toolbar.setEditText(R.string.text_save);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The toolbar back arrow follows the same rule as the hardware back key in
                // onKeyDown.
                if (isChanged) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                showActionDialog();
            }
        });
        toolbar.setEditListener(new CommonToolbar.EditListener() {
            @Override
            public void editClick() {
                saveAndExit();
            }
        });
    }

    private void FindView() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.list_home_quick_control);
    }

    /**
     * Fills the buttons from DeviceUtils.buildControlBtnList for the current home and fills
     * quickInfos separately from the global edit list. Both are cleared first, so repeated calls
     * do not duplicate entries.
     */
    private void getData() {
        List<ControlBtnInfo> quickControlBtns =
                DeviceUtils.buildControlBtnList(GlobalData.currentHome, true, true);
        controlBtnInfos.clear();
        quickInfos.clear();
        controlBtnInfos.addAll(quickControlBtns);
        quickInfos.addAll(GlobalData.editHomeQuickInfoList);
        adapter.notifyDataSetChanged();
    }

    private void showActionDialog() {
        actionNames.clear();
        actionNames.add(getResources().getString(R.string.text_device));
        actionNames.add(getResources().getString(R.string.text_scene));
        DialogUtils.showItemDialog(context, actionNames, new
                OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        // The chooser works on the global edit list, so it first gets the current
                        // deletions and order.
                        GlobalData.editHomeQuickInfoList.clear();
                        GlobalData.editHomeQuickInfoList.addAll(quickInfos);
                        // The picked position doubles as the request code; onActivityResult does
                        // not read it.
                        startActivityForResult(new Intent(context, activityClasses[position]),
                                position);
                    }
                });
    }

    /**
     * Rebuilds both lists from the global edit list after a chooser returns. Each entry is matched
     * to a device by mDeviceId or to a scene macro by mMacroId, using lists freshly loaded from
     * the library. An entry with no match, or with a type other than DEVICE or MACRO, is added to
     * neither list, so the two lists stay aligned.
     */
    private void refreshData() {
        controlBtnInfos.clear();
        quickInfos.clear();
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll
                (GlobalData.currentHome.mHomeId);
        List<MacroInfo> macroInfos = GlobalData.soLib.macroHandle.macroListLoad
                (GlobalData.currentHome.mHomeId);
        for (HomeQuickInfo mHomeQuickInfo : GlobalData.editHomeQuickInfoList) {
            switch (mHomeQuickInfo.mType) {
                case DEVICE:
                    for (DeviceInfo mDeviceInfo : deviceInfoList) {
                        if (mDeviceInfo.mDeviceId == mHomeQuickInfo.mDeviceId) {
                            ControlBtnInfo controlBtnInfo = new ControlBtnInfo();
                            controlBtnInfo.quickInfo = mHomeQuickInfo;
                            controlBtnInfo.deviceInfo = mDeviceInfo;
                            controlBtnInfos.add(controlBtnInfo);
                            quickInfos.add(mHomeQuickInfo);
                            // Stops at the first matching device, so each quick entry yields at
                            // most one button.
                            break;
                        }
                    }
                    break;
                case MACRO:
                    for (MacroInfo mMacroInfo : macroInfos) {
                        if (mMacroInfo.mMacroId == mHomeQuickInfo.mMacroId) {
                            ControlBtnInfo controlBtnInfo = new ControlBtnInfo();
                            controlBtnInfo.quickInfo = mHomeQuickInfo;
                            controlBtnInfo.macroInfo = mMacroInfo;
                            controlBtnInfos.add(controlBtnInfo);
                            quickInfos.add(mHomeQuickInfo);
                            break;
                        }
                    }
                    break;
            }
        }
        adapter.notifyDataSetChanged();
        Log.e("HomeQuickControlSetActi", "refreshData :::::: QuickInfosSize:" + quickInfos
                .size() + " dataSize:" + controlBtnInfos.size());
    }

    /**
     * Over 40 entries shows a toast and stays on the screen without saving. When nothing changed,
     * it skips the library call but still returns RESULT_OK with the isChanged extra, here false.
     */
    private void saveAndExit() {
        if (isChanged) {
            if (quickInfos.size() > 40) {
                ToastUtils.show(context, R.string.text_quick_btn_override_20);
                return;
            }
            // The cast holds because quickInfos is created as an ArrayList and only cleared or
            // refilled, never replaced.
            GlobalData.soLib.homeHandle.homeQuickSet(GlobalData.currentHome.mHomeId, (ArrayList<HomeQuickInfo>) quickInfos);
        }
        Intent intent = new Intent();
        intent.putExtra("isChanged", isChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showDeleteDialog() {
        actionNames.clear();
        actionNames.add(getResources().getString(R.string.text_delete));
        DialogUtils.showItemDialog(context, actionNames, new
                OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        isChanged = true;
                        // The quick info is looked up through the button before the button is
                        // removed; reversing these two lines would read the wrong element or fail
                        // at the last index.
                        quickInfos.remove(controlBtnInfos.get(selectedPosition).quickInfo);
                        controlBtnInfos.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        Log.e("HomeQuickControlSetActi", " QuickInfosSize:" + quickInfos.size() +
                                " dataSize:" + controlBtnInfos.size());
                    }
                });
    }

    /**
     * Shows a message dialog whose exit button finishes without saving the edits.
     */
    private void showExitConfirmDialog() {
        DialogUtils.showMessageDialog(context, this.getResources().getString(R.string.text_ask_save), new
                OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                finish();
            }
        }, null, true, R.string.text_exit, R.string.text_cancel);
    }

    /******************************* 事件响应 *********************************************/

    @Override
    public void onItemClick(View view, int position) {
        // Any tap on a button opens the delete dialog for that position.
        selectedPosition = position;
        showDeleteDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The chooser reports edits through the IS_CHANGED extra; without it the lists are not
            // reloaded, even on RESULT_OK.
            if (data.getBooleanExtra("IS_CHANGED", false)) {
                isChanged = true;
                refreshData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key so the confirmation dialog can appear when there are unsaved
            // edits.
            case KeyEvent.KEYCODE_BACK:
                if (isChanged) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Items are only reordered among holders of the same view type.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
            return false;
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        dragFromPosition = fromPosition;
        dragToPosition = toPosition;
        // Moves the item step by step so the others shift by one. For example, moving 1 to 3 swaps
        // (1,2) and then (2,3): the item ends at 3, and the old items at 2 and 3 move to 1 and 2.
        // The same swaps on quickInfos keep it aligned with the buttons.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(controlBtnInfos, i, i + 1);
                Collections.swap(quickInfos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(controlBtnInfos, i, i - 1);
                Collections.swap(quickInfos, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int srcState) {
        // Runs when the drag is dropped. The changed flag is set only if the latest move step went
        // between different positions.
        if (srcState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (dragFromPosition != dragToPosition) {
                isChanged = true;
            }
            // Rebinds all items after the drop so every cell shows its final position.
            adapter.notifyDataSetChanged();
        }
    }
}
