/*
 * Creates or edits a light multi-control group, which is a name plus two to four chosen device
 * rows, sent to GlobalData.editHost in the current home through deviceLightMultCtrlSetReq.
 * onCreate reads "IS_EDIT" before initView, which sets up the name field, loads the rows into
 * deviceInfos and, in edit mode, adds a delete footer. Tapping a row toggles its choice and one
 * road flag; saving merges the chosen rows per device and sends INSERT or UPDATE, while the footer
 * sends DELETE. Each request starts a 5 second timeout task and a loading HUD, and onMyReceive
 * clears both when a LightMultCtrlSet action arrives.
 */
package com.sylarex.newthinker.muticontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.MutiCtrlDeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.MutiCtrlUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加多联控制
 */

public class AddMutiControlActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RelativeLayout rootLayout;
    private EditText nameInput;
    private ImageView editIcon;
    private RecyclerView deviceListView;
    private CustomAlertDialog.Builder nameDialog;
    /**
     * Set from the "IS_EDIT" extra in onCreate. initView, the row click handler and
     * saveMultiControl read it to choose between editing GlobalData.editLightMultCtrlInfo and
     * adding a new group.
     */
    private boolean isEdit;
    /**
     * Becomes true after a name change or a row toggle, so the toolbar back button asks for
     * confirmation first; a successful save clears it.
     */
    private boolean dataChanged = false;
    /**
     * Shared backing list of deviceAdapter, filled in place by initView. Its indexes match adapter
     * positions because only a footer is added to the wrapper.
     */
    private List<MutiCtrlDeviceAllInfo> deviceInfos;
    private ErrorMessageTask timeoutTask;
    private HeaderAndFooterWrapper wrapperAdapter;
    private CommonAdapter<MutiCtrlDeviceAllInfo> deviceAdapter;
    // Maximum name length in UTF-8 bytes
    private int maxNameBytes = 24;

    /**
     * Creates the list before onCreate so that initView can hand it to the adapter.
     */
    public AddMutiControlActivity() {
        deviceInfos = new ArrayList<>();
    }

    /**
     * Refuses when the state reported for editHost in the current home is OFFLINE. Otherwise it
     * asks for confirmation and, on OK, sends a DELETE for the group being edited, then starts the
     * same 5 second timeout and HUD used by saving.
     */
    private void showDeleteDialog() {
        if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_device_offline);
            return;
        }
        DialogUtils.showTypedAlertDialog(context,
                R.string.text_do_you_want_to_delete_device, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceLightMultCtrlSetReq(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId,
                                ActionFullType.DELETE,
                                GlobalData.editLightMultCtrlInfo);

                        if (timeoutTask == null) {
                            timeoutTask = new ErrorMessageTask(context);
                        }
                        handler.postDelayed(timeoutTask, 5000L);
                        SimpleHUD.showLoadingMessage(
                                context,
                                getResources().getString(R.string.text_please_wait),
                                true);
                    }
                },
                null, true, R.string.text_ok, R.string.text_cancel);

    }

    /**
     * Checks that the control center is online and the name is non-empty before it looks at the
     * rows.
     */
    private void saveMultiControl() {
        Log.e("AddMutiControlActivity", "saveData: ");
        if (!DeviceUtils.isDeviceOnline(GlobalData.controlCenter)) {
            ToastUtils.show(context, R.string.text_host_offline);
            return;
        }

        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtils.show(context, R.string.text_name_not_null);
            return;
        }

        // Chosen rows that share mSubId and mMd5 are merged into one LightCtrlInfo by OR-ing each
        // of the eight flags. For example, two rows of one device, one with only A set and one
        // with only C set, become one entry with A and C set. The list never holds two entries for
        // the same device, so at most one index matches.
        ArrayList<LightCtrlInfo> list = new ArrayList<>();
        int chooseNums = 0;
        for (MutiCtrlDeviceAllInfo allInfo : deviceInfos) {
            if (allInfo.isChoose) {
                chooseNums++;
                boolean isExist = false;
                for (int i = 0; i < list.size(); i++) {
                    if (allInfo.dev.mSubId == list.get(i).mSubId && TextUtils.equals(allInfo.dev.mMd5, list.get(i).mMd5)) {
                        isExist = true;
                        list.set(i, new LightCtrlInfo(
                                allInfo.dev.mMd5,
                                allInfo.dev.mSubId,
                                (list.get(i).mACtrl || allInfo.ctrlInfo.mACtrl),
                                (list.get(i).mBCtrl || allInfo.ctrlInfo.mBCtrl),
                                (list.get(i).mCCtrl || allInfo.ctrlInfo.mCCtrl),
                                (list.get(i).mDCtrl || allInfo.ctrlInfo.mDCtrl),
                                (list.get(i).mECtrl || allInfo.ctrlInfo.mECtrl),
                                (list.get(i).mFCtrl || allInfo.ctrlInfo.mFCtrl),
                                (list.get(i).mGCtrl || allInfo.ctrlInfo.mGCtrl),
                                (list.get(i).mHCtrl || allInfo.ctrlInfo.mHCtrl)));
                    }
                }
                if (!isExist) {
                    list.add(new LightCtrlInfo(
                            allInfo.dev.mMd5,
                            allInfo.dev.mSubId,
                            allInfo.ctrlInfo.mACtrl,
                            allInfo.ctrlInfo.mBCtrl,
                            allInfo.ctrlInfo.mCCtrl,
                            allInfo.ctrlInfo.mDCtrl,
                            allInfo.ctrlInfo.mECtrl,
                            allInfo.ctrlInfo.mFCtrl,
                            allInfo.ctrlInfo.mGCtrl,
                            allInfo.ctrlInfo.mHCtrl));
                }
            }
        }
        // chooseNums counts chosen rows, not merged entries, so two roads of one device already
        // meet the minimum of two.
        if (chooseNums < 2) {
            ToastUtils.show(context, R.string.text_muti_dev_min_two);
            return;
        }

        for (LightCtrlInfo info : list) {
            Log.e("allInfo save"," info.mSubId = "+info.mSubId+" ; info.mMd5 ="+info.mMd5);
        }
        // Editing keeps the existing mId and sends UPDATE; adding sends id 0 with INSERT.
        if (isEdit) {
            LightMultCtrlInfo info = new LightMultCtrlInfo(
                    GlobalData.editLightMultCtrlInfo.mId,
                    nameInput.getText().toString(),
                    list);
            GlobalData.soLib.deviceHandle.deviceLightMultCtrlSetReq(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    ActionFullType.UPDATE, info);
        } else {
            LightMultCtrlInfo info = new LightMultCtrlInfo(
                    0,
                    nameInput.getText().toString(),
                    list);
            GlobalData.soLib.deviceHandle.deviceLightMultCtrlSetReq(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    ActionFullType.INSERT, info);
        }
        // The HUD and timeout stay until onMyReceive handles a response or the 5 second task runs.
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context);
        }
        handler.postDelayed(timeoutTask, 5000L);
        SimpleHUD.showLoadingMessage(
                context,
                getResources().getString(R.string.text_please_wait),
                true);

    }

    /**
     * Confirms leaving with unsaved changes; OK finishes without sending anything, and cancel
     * keeps the screen.
     */
    private void showExitDialog() {
        DialogUtils.showMessageDialog(context,
                getResources().getString(R.string.text_cancel_edit),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                },
                null, true, R.string.text_ok, R.string.text_cancel);

    }

    /**
     * Builds a new edit dialog on every call, prefilled with the current name. OK is accepted only
     * for a non-empty name of at most maxNameBytes bytes. getBytes() here uses the platform
     * default charset, which is UTF-8 on Android, so eight three-byte CJK characters (24 bytes)
     * pass and nine (27 bytes) are rejected.
     */
    private void initDialog() {
        nameDialog =
                DialogUtils
                        .showEditDialog(context, R.string.text_set_appname,
                                nameInput.getText().toString(),
                                new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        String name = nameDialog.getEditString();
                                        if (TextUtils.isEmpty(name)) {
                                            ToastUtils.show(context, R.string.text_name_not_allow_null);
                                            return;
                                        }
                                        if (name.getBytes().length > maxNameBytes) {
                                            ToastUtils.show(context, R.string.text_device_name_limit);
                                            return;
                                        }
                                        // Only a valid name marks the data as changed, updates the
                                        // field and reaches super.onClick.
                                        dataChanged = true;
                                        nameInput.setText(name);
                                        super.onClick(dialog, which);
                                    }
                                },
                                null, true, R.string.text_ok, R.string.text_cancel);
    }

    @Override
    public void initView() {
        toolbar = this.findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.root_layout);
        nameInput = findViewById(R.id.name_input);
        editIcon = findViewById(R.id.edit_icon);
        deviceListView = findViewById(R.id.device_list_view);
        // In edit mode the name cannot be typed: the field takes no input or focus, and a tap on
        // it or on the root layout opens the name dialog through onClick. In add mode the name is
        // typed directly and the edit icon is hidden.
        if (isEdit) {
            nameInput.setInputType(InputType.TYPE_NULL);
            nameInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            nameInput.setFocusable(false);
            nameInput.setText(GlobalData.editLightMultCtrlInfo != null ? GlobalData.editLightMultCtrlInfo.mName : "");

            rootLayout.setOnClickListener(this);
            nameInput.setOnClickListener(this);

        } else {
            editIcon.setVisibility(View.GONE);
        }
        nameInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining UTF-8 bytes under maxNameBytes; a negative value means the text is too
                // long.
                int number = maxNameBytes - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selectionStart = nameInput.getSelectionStart();
                selectionEnd = nameInput.getSelectionEnd();
                // Removes the code point before the cursor together with any selected range. For
                // example, eight CJK characters (24 bytes) plus a typed 'a' give 25 bytes, number
                // -1 and cursor 9, so the range 8 to 9 removes the 'a'. Because setText notifies
                // this watcher again, the shortened text is checked once more. The selectionStart
                // > 0 guard keeps offsetByCodePoints from stepping before the start.
                if (number < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.edit_text_more_than_max_length);
                    s.delete(Character.offsetByCodePoints(s, selectionStart, -1), selectionEnd);

                    nameInput.setText(s);
                    nameInput.setSelection(s.length());
                }
            }
        });

        deviceAdapter = new CommonAdapter<MutiCtrlDeviceAllInfo>(context,
                R.layout.muti_ctrl_device_list_item, deviceInfos) {
            @Override
            public void convert(ViewHolder holder, MutiCtrlDeviceAllInfo info, int position) {
                // Every attribute is set in both branches because row views are recycled across
                // items.
                holder.setBackgroundRes(R.id.host_image, info.drawable);

                String floorName = info.room;
                holder.setText(R.id.device_name, info.dev.mName);
                holder.setText(R.id.room_name, "(" + floorName + ")");
                holder.setText(R.id.road_name, info.roadName);
                if (info.isChoose) {
                    holder.setBackgroundRes(R.id.choose_icon, R.drawable.selected_on_icon);
                } else {
                    holder.setBackgroundRes(R.id.choose_icon, R.drawable.selected_off_icon);
                }
                // Rows flagged isAdd are greyed, show the add icon and hide the choice icon; the
                // click handler ignores them.
                if (info.isAdd) {
                    holder.getView(R.id.add_icon).setVisibility(View.VISIBLE);
                    holder.getView(R.id.choose_icon).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.device_name)).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.gray));
                    ((TextView) holder.getView(R.id.road_name)).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.gray));

                } else {
                    holder.getView(R.id.add_icon).setVisibility(View.GONE);
                    holder.getView(R.id.choose_icon).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.device_name)).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.black));
                    ((TextView) holder.getView(R.id.road_name)).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.black));

                }

            }
        };
        wrapperAdapter = new HeaderAndFooterWrapper(deviceAdapter);
        deviceListView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration deviceAdapterDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        deviceAdapterDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider));
        deviceListView.addItemDecoration(deviceAdapterDecoration);
        deviceListView.setAdapter(wrapperAdapter);

        // The footer sits after all device rows, so in edit mode its adapter position equals
        // deviceInfos.size().
        if (isEdit) {
            View view = LayoutInflater.from(context).inflate(R.layout.delete_foot_l_ayout, deviceListView, false);
            wrapperAdapter.addFootView(view);
        }
        deviceListView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, deviceListView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position deviceInfos.size() is the delete footer, which exists only in
                        // edit mode.
                        if (isEdit && position == deviceInfos.size()) {
                            showDeleteDialog();
                        } else {
                            if (!deviceInfos.get(position).isAdd) {
                                MutiCtrlDeviceAllInfo allInfo = deviceInfos.get(position);
                                int chooseNums = 0;
                                for (MutiCtrlDeviceAllInfo info : deviceInfos) {
                                    if (info.isChoose) {
                                        chooseNums++;
                                    }
                                }
                                // At most four rows can be chosen: a fifth selection is refused,
                                // but a chosen row can always be deselected.
                                if (chooseNums >= 4 && !allInfo.isChoose) {
                                    ToastUtils.show(context, R.string.text_muti_dev_nums_limite);
                                    return;
                                }
                                allInfo.isChoose = !allInfo.isChoose;
                                // fb1Road 0 to 3 maps to flags A to D, so 2 sets mCCtrl to the new
                                // choice; any other value leaves the flags unchanged.
                                switch (allInfo.fb1Road) {
                                    case 0:
                                        allInfo.ctrlInfo.mACtrl = allInfo.isChoose;
                                        break;
                                    case 1:
                                        allInfo.ctrlInfo.mBCtrl = allInfo.isChoose;
                                        break;
                                    case 2:
                                        allInfo.ctrlInfo.mCCtrl = allInfo.isChoose;
                                        break;
                                    case 3:
                                        allInfo.ctrlInfo.mDCtrl = allInfo.isChoose;
                                        break;
                                    default:
                                        break;
                                }
                                dataChanged = true;
                                // Notifies the wrapper, because that is the adapter attached to
                                // the RecyclerView.
                                wrapperAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (dataChanged) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveMultiControl();
            }
        });
        // Refilled in place so that deviceAdapter, which holds this list, sees the rows.
        deviceInfos.clear();
        deviceInfos.addAll(MutiCtrlUtils.getMultiCtrlDeviceList(context, isEdit));
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Reached only from the listeners set in edit mode; both targets open the name dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.name_input:
            case R.id.root_layout:
                initDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_muti_control);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Read before initView, because initView branches on it.
        isEdit = getIntent().getBooleanExtra("IS_EDIT", false);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LightMultCtrlSetOk");
        intentFilter.addAction("LightMultCtrlSetFail");
        intentFilter.addAction("LightMultCtrlSetFull");
        setBroadcastRegister(intentFilter);
    }

    @Override
    public void onMyReceive(Intent it) {
        super.onMyReceive(it);
        // Any received action ends the pending request: the timeout is cancelled and the HUD
        // dismissed before the action-specific handling.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        switch (it.getAction()) {
            case "LightMultCtrlSetOk":
                ToastUtils.show(context, R.string.text_operate_ok);
                dataChanged = false;
                finish();
                break;
            // A full response and a failure both keep the screen open, so the user can change the
            // selection or retry.
            case "LightMultCtrlSetFull":
                ToastUtils.show(context, R.string.text_muti_dev_nums_limite_android);
                break;
            case "LightMultCtrlSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
           default:
                break;
        }
    }
}
