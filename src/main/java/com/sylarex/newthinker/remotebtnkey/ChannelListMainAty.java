/*
 * Shows the channel list of the device in GlobalData.editHost, with a three-column grid of common
 * channels above the full list, and sends a chosen channel number to the device as digit key
 * presses. loadCommonChannels fills channelInfos from rcHandle and gathers the entries flagged
 * mCommon into commonChannels. Both adapters, the dialogs and the common toggle work on these
 * shared lists, so a change made in one place shows in the other view once it is notified. Tapping
 * a channel goes through sendChannel, which maps digits to key codes and sends them directly,
 * looks them up locally, or fetches them one by one through IrDataFetcher. Admins also get edit
 * mode, add, edit and delete dialogs, and a toolbar action that saves channelInfos with
 * setChannelList; the outcome of a send arrives as a broadcast and is shown as a toast.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.IrDataFetcher;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListMainAty extends BaseActivity implements CommonToolbar.RightListener {
    /**
     * Remote state read once per string by sendChannelString and passed to every IrDataFetcher in
     * that fetch chain.
     */
    private RcStateInfo rcState;

    private RecyclerView channelListView;
    private CommonToolbar toolbar;
    private View headerView;
    private TextView editModeText;
    /**
     * Full channel list from rcHandle. loadCommonChannels reassigns it, so any adapter holding the
     * older reference must be given the new list with setDatas.
     */
    private ArrayList<ChannelInfo> channelInfos;
    /**
     * Holds the same ChannelInfo objects as channelInfos, so removing or adding by object keeps
     * the two lists in step; commonAdapter is built over this exact list object.
     */
    private List<ChannelInfo> commonChannels;
    private HeaderAndFooterWrapper wrapperAdapter;
    private ChannelAdapter channelAdapter;
    private CommonAdapter<ChannelInfo> commonAdapter;
    private CustomAlertDialog.Builder dialogBuilder;
    private boolean editMode;
    private List<String> options;
    /**
     * Digit-to-key table indexed 0 to 9, built on the first sendChannel and kept for the
     * activity's lifetime.
     */
    private int[] keyCodes;
    private boolean isAdmin;
    private RecyclerView commonChannelView;

    private LinearLayout emptyView;

    /**
     * Number of digits in the string being fetched; the fetch chain stops and sends once
     * channelCodes reaches this size.
     */
    private int channelCount;
    /**
     * Collects fetched codes in digit order; sendChannelString clears it before each new string.
     */
    private ArrayList<ChannelCode> channelCodes = new ArrayList<>();
    /**
     * Fetches the code for arr[index] and starts the next fetch only from onSuccess, so fetches
     * run one after another and the codes stay in digit order. For "105" it fetches 1, then 0,
     * then 5, then sends all three in one ctrlDbChannelReq. onFailure does nothing, so a failed
     * fetch ends the chain without a send.
     */
    private void sendChannelCodes(final char[] arr, final int index) {
        if (index >= arr.length) {
            return;
        }
        // The character is parsed as a single digit and used as an index into keyCodes; a
        // non-digit makes Integer.valueOf throw NumberFormatException.
        int code = Integer.valueOf(String.valueOf(arr[index]));
        final byte keyCode = (byte) keyCodes[code];
        IrDataFetcher irFetcher = new IrDataFetcher(context, keyCode, GlobalData.editHost, rcState, new IrDataFetcher.IrDataCallback() {
            @Override
            public void onSuccess(final String matchName, final byte[] keyData) {
                ChannelCode channelCode = new ChannelCode(keyCode, keyData);
                channelCodes.add(channelCode);
                // Comparing against channelCount rather than arr.length lets the callback tell
                // when the last digit of the current string has arrived.
                if (channelCodes.size() == channelCount) {
                    GlobalData.soLib.rcHandle.ctrlDbChannelReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channelCodes);
                    Log.e("getChannelCodes", "onSucceeded: " + channelCodes.size());
                } else {
                    sendChannelCodes(arr, index + 1);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
        irFetcher.fetch();
    }

    /**
     * Clears and refills the existing commonChannels object so commonAdapter sees the new
     * contents, while channelInfos takes whatever getChannelList returns.
     */
    private void loadCommonChannels() {
        if (commonChannels == null) {
            commonChannels = new ArrayList<>();
        }
        commonChannels.clear();
        channelInfos = GlobalData.soLib.rcHandle.getChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        for (ChannelInfo info : channelInfos) {
            if (info.mCommon) {
                commonChannels.add(info);
            }
        }
    }

    /**
     * Resets the count and buffer and reads the remote state before starting the chain at index 0.
     * An empty string sends nothing.
     */
    private void sendChannelString(String channel) {
        char[] arr = channel.toCharArray();
        channelCount = arr.length;
        channelCodes.clear();
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (arr.length > 0) {
            sendChannelCodes(arr, 0);
        }
    }

    /**
     * Turns each digit of the channel number into a key byte through keyCodes, then chooses a send
     * path from the device's main type and the remote's file id.
     */
    private void sendChannel(ChannelInfo channelInfo) {
        // digit keys 0-9 of the current remote type
        if (keyCodes == null) {
            // Database remotes use the TV digit keys when the sub type maps to DatabaseType.TV and
            // the set-top-box digit keys otherwise; custom remotes use a computed range.
            switch (GlobalData.editHost.mMainType) {
                case DATABASE:
                    if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                        keyCodes = new int[]{
                                DbTvKeyType.TV_0.ordinal(),
                                DbTvKeyType.TV_1.ordinal(),
                                DbTvKeyType.TV_2.ordinal(),
                                DbTvKeyType.TV_3.ordinal(),
                                DbTvKeyType.TV_4.ordinal(),
                                DbTvKeyType.TV_5.ordinal(),
                                DbTvKeyType.TV_6.ordinal(),
                                DbTvKeyType.TV_7.ordinal(),
                                DbTvKeyType.TV_8.ordinal(),
                                DbTvKeyType.TV_9.ordinal()
                        };
                    } else {
                        keyCodes = new int[]{
                                DbStbKeyType.STB_0.ordinal(),
                                DbStbKeyType.STB_1.ordinal(),
                                DbStbKeyType.STB_2.ordinal(),
                                DbStbKeyType.STB_3.ordinal(),
                                DbStbKeyType.STB_4.ordinal(),
                                DbStbKeyType.STB_5.ordinal(),
                                DbStbKeyType.STB_6.ordinal(),
                                DbStbKeyType.STB_7.ordinal(),
                                DbStbKeyType.STB_8.ordinal(),
                                DbStbKeyType.STB_9.ordinal()
                        };
                    }
                    break;
                case CUSTOM:
                    // Custom digit codes start one past the ordinal of CTL_0 and rise by one, so
                    // if that ordinal were n, digit 0 maps to n+1 and digit 7 to n+8.
                    int custom = KeyType.CTL_0.ordinal() + 1;
                    keyCodes = new int[]{
                            custom,
                            custom + 1,
                            custom + 2,
                            custom + 3,
                            custom + 4,
                            custom + 5,
                            custom + 6,
                            custom + 7,
                            custom + 8,
                            custom + 9
                    };
                    break;
                default:
                    break;
            }
        }
        // Each character indexes the table, so "12" on a TV remote yields the bytes for TV_1 and
        // TV_2.
        char[] keyCodeArr = channelInfo.mChannel.toCharArray();
        ArrayList<Byte> channelCode = new ArrayList<>();
        for (char anArr : keyCodeArr) {
            int num = Integer.valueOf(String.valueOf(anArr));
            channelCode.add((byte) keyCodes[num]);
        }
        // Custom remotes receive the raw key bytes through ctrlIrChannelReq, with no code lookup.
        if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
            GlobalData.soLib.rcHandle.ctrlIrChannelReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channelCode);
        } else {
            // Read fresh on every send so the file-id check uses the remote's current state.
            RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            // codes for file ids from 10000 on are fetched key by key
            if (rcState.mFileId >= 10000) {
                sendChannelString(channelInfo.mChannel);
            } else {
                // Below the 10000 threshold each key byte is resolved locally with
                // getTvStbRealCode, using the file id and sub type, and the whole list goes out in
                // one request.
                ArrayList<ChannelCode> channelCodes = new ArrayList<>();
                for (byte anArr : channelCode) {
                    byte[] code = LibRcCodeUtil.getTvStbRealCode(context, rcState.mFileId, anArr, DatabaseType.values()[GlobalData.editHost.mSubType]);
                    ChannelCode node = new ChannelCode(anArr, code);
                    channelCodes.add(node);
                }
                GlobalData.soLib.rcHandle.ctrlDbChannelReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channelCodes);
            }
        }
    }

    /**
     * Builds the two-field dialog with the name in the first field and the number in the second;
     * the OK handler reads them back from dialogBuilder. If either field is empty the click is
     * ignored. Editing changes the existing ChannelInfo in place, and adding appends a non-common
     * entry, so both only change local data until rightClick saves it. index is not used when
     * adding.
     */
    private void showChannelDialog(final boolean isEdit, final int index) {
        dialogBuilder = DialogUtils.buildTypedDialog(
                context,
                2131756646,
                DialogType.TowInputDialog,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        String channelName = dialogBuilder.getEditString();
                        String channelNumber = dialogBuilder.getEdit1String();
                        if (TextUtils.isEmpty(channelName)) {
                            return;
                        }
                        if (TextUtils.isEmpty(channelNumber)) {
                            return;
                        }
                        if (isEdit) {
                            ChannelInfo info = channelInfos.get(index);
                            info.mName = channelName;
                            info.mChannel = channelNumber;
                        } else {
                            ChannelInfo info = new ChannelInfo(channelName, channelNumber, false);
                            channelInfos.add(info);
                            // The header is hidden while the list is empty, so the first added
                            // channel has to show it again.
                            if (headerView.getVisibility() == View.GONE) {
                                headerView.setVisibility(View.VISIBLE);
                            }
                        }
                        wrapperAdapter.notifyDataSetChanged();
                    }
                },
                null, true, R.string.text_sure, R.string.text_cancel);
        // Prefilling happens after the builder exists because the fields belong to the returned
        // builder.
        if (isEdit) {
            dialogBuilder.setEditString(channelInfos.get(index).mName);
            dialogBuilder.setEdit1String(channelInfos.get(index).mChannel);
        }
    }

    /**
     * Offers edit (item 0) and delete (item 1) for the row at position; the option strings are
     * built once and reused.
     */
    private void showChannelOptions(final int position) {
        if (options == null) {
            options = new ArrayList<>();
            options.add(getResources().getString(R.string.text_edit));
            options.add(getResources().getString(R.string.text_delete));
        }
        DialogUtils.showItemDialog(context, options, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int which) {
                switch (which) {
                    case 0:
                        showChannelDialog(true, position);
                        break;
                    case 1:
                        String message = getString(R.string.text_are_you_sure_delete) + channelInfos.get(position).mName;
                        DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        super.onClick(dialog, id);
                                        // channelInfos.remove(position) returns the removed
                                        // object, which is then removed from commonChannels; if
                                        // that channel was not common, the second removal changes
                                        // nothing.
                                        commonChannels.remove(channelInfos.remove(position));
                                        wrapperAdapter.notifyDataSetChanged();
                                        commonAdapter.notifyDataSetChanged();
                                    }
                                }, null,
                                true, R.string.text_sure, R.string.text_cancel);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Finds the views, loads both lists, and wires the grid and the full list. The empty view is
     * shown when there are no common channels or no channels at all.
     */
    @Override
    public void initView() {
        commonChannelView = findViewById(R.id.channel_common_view);
        channelListView = findViewById(R.id.channel_all_view);
        emptyView = findViewById(R.id.channel_empty);
        toolbar = findViewById(R.id.title);

        headerView = findViewById(R.id.channel_header_all_view);
        TextView title = headerView.findViewById(R.id.header_label_txt);
        title.setText(R.string.text_all_of_the_channels);
        headerView.setBackgroundResource(R.drawable.bg_selector_three_top_item);

        // isAdmin decides whether the edit controls and the common toggles exist at all.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        loadCommonChannels();

        if (commonChannels.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (channelInfos.size() == 0) {
            headerView.setVisibility(View.GONE);
        }
        commonChannelView.addItemDecoration(new GridSpacingDecoration(3,10,true));
        commonChannelView.setLayoutManager(new GridLayoutManager(context, 3));
        commonAdapter = new CommonAdapter<ChannelInfo>(context, R.layout.item_common_channel, commonChannels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo channelInfo, int pos) {
                holder.setText(R.id.channel_common_item_txt, channelInfo.mName);
            }
        };
        commonChannelView.setAdapter(commonAdapter);

        channelAdapter = new ChannelAdapter(context, R.layout.item_choose_channel, channelInfos);
        channelListView.setLayoutManager(new LinearLayoutManager(context));
        // The list adapter is wrapped so the admin footer can sit below the rows; callers notify
        // wrapperAdapter rather than channelAdapter.
        wrapperAdapter = new HeaderAndFooterWrapper(channelAdapter);
        channelListView.addItemDecoration(new SpacingItemDecoration(2));
        channelListView.setAdapter(wrapperAdapter);

        // Only admins get the edit-mode switch, the add and edit footer, and the toolbar save
        // action; for other users ChannelAdapter hides the common toggle.
        if (isAdmin) {
            editModeText = headerView.findViewById(R.id.header_rightview);
            editModeText.setVisibility(View.VISIBLE);
            View footer = LayoutInflater.from(context).inflate(R.layout.footer_add_edit, channelListView, false);
            wrapperAdapter.addFootView(footer);

            toolbar.setRightText(getResources().getString(R.string.text_done));
            toolbar.setRightClick(this);
            editModeText.setOnClickListener(this);
            footer.findViewById(R.id.add_view).setOnClickListener(this);
            footer.findViewById(R.id.edit_view).setOnClickListener(this);
        }

        if (channelInfos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // A tap on a grid cell sends that common channel; the position indexes commonChannels
        // because this grid is bound to that list.
        commonChannelView.addOnItemTouchListener(new RecyclerItemClickListener(context, commonChannelView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                sendChannel(commonChannels.get(position));
            }
        }));
    }

    /**
     * A result code of 2 reloads both lists from rcHandle. setDatas is needed for channelAdapter
     * because loadCommonChannels reassigns channelInfos, and the header is shown again if channels
     * now exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            loadCommonChannels();
            if (channelInfos.size() != 0) {
                headerView.setVisibility(View.VISIBLE);
            }
            channelAdapter.setDatas(channelInfos);
            commonAdapter.setDatas(commonChannels);
            wrapperAdapter.notifyDataSetChanged();
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the header switch, which flips edit mode and relabels it, the add footer, which
     * opens an empty dialog, and the edit footer, which opens TemplateDirectoryListAty with
     * request code 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_rightview:
                editMode = !editMode;
                channelAdapter.setEditMode(editMode);
                wrapperAdapter.notifyDataSetChanged();
                if (editMode) {
                    editModeText.setText(R.string.text_complete);
                } else {
                    editModeText.setText(R.string.text_edit);
                }
                break;
            case R.id.add_view:
                showChannelDialog(false, 0);
                break;
            case R.id.edit_view:
                Intent intent = new Intent(context, TemplateDirectoryListAty.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Registers for both channel-control broadcasts before building the views; onMyReceive turns
     * them into toasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_channel_all_main);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerChannelCtrlOk");
        filter.addAction("thinkerChannelCtrlFail");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerChannelCtrlOk":
                ToastUtils.show(context, R.string.text_set_success);
                break;
            case "thinkerChannelCtrlFail":
                ToastUtils.show(context, R.string.text_set_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the whole channelInfos list, with its edits, deletions and common flags, to rcHandle
     * in one call.
     */
    @Override
    public void rightClick() {
        GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channelInfos);
        ToastUtils.show(context, R.string.text_edit_ok);
    }
    /**
     * Inner adapter for the full list; it reads the activity's lists, isAdmin and views directly.
     */
    class ChannelAdapter extends CommonAdapter<ChannelInfo> {

        /**
         * Adapter copy of the activity's edit flag; setEditMode sets it, and rows change only
         * after the wrapper is notified.
         */
        private boolean editMode;

        public ChannelAdapter(Context context, int layoutId, List<ChannelInfo> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds name and number, gives the last row the bottom background, and wires the row
         * button to open options in edit mode or send the channel otherwise. position is captured
         * when the row is bound.
         */
        @Override
        public void convert(final ViewHolder holder, final ChannelInfo info, final int position) {
            holder.setText(R.id.name_txt, info.mName);
            holder.setText(R.id.num_txt, info.mChannel);

            // getItemCount here counts only channel rows, so the footer added by the wrapper does
            // not shift which row gets the bottom background.
            if (position == getItemCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_selector_three_bottom_item);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_selector_three_common_item);
            }

            holder.getView(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        showChannelOptions(position);
                    } else {
                        sendChannel(channelInfos.get(position));
                    }
                }
            });

            if (!isAdmin) {
                holder.getView(R.id.common_cb).setVisibility(View.GONE);
                return;
            }
            // In edit mode the toggle shows the neutral shape and is made unclickable, so common
            // flags can't change while rows are being edited.
            if (editMode) {
                holder.setBackgroundRes(2131296787, R.drawable.slide_button_default_shape);
                holder.getView(R.id.common_cb).setClickable(false);
            } else {
                // mCommon selects the unable shape and a non-common channel the able shape; the
                // click handler swaps them to match the new flag.
                if (info.mCommon) {
                    holder.setBackgroundRes(2131296787, R.drawable.slide_button_unable_shape);
                } else {
                    holder.setBackgroundRes(2131296787, R.drawable.slide_button_able_shape);
                }

                // Flips mCommon and keeps commonChannels and the grid in step. Adding is refused
                // with a toast once eight channels are common, so a ninth tap leaves the flag and
                // the list unchanged.
                holder.getView(R.id.common_cb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.mCommon) {
                            info.mCommon = false;
                            commonChannels.remove(info);
                            commonAdapter.notifyDataSetChanged();
                            holder.setBackgroundRes(2131296787, R.drawable.slide_button_able_shape);
                        } else {
                            if (commonChannels.size() < 8) {
                                info.mCommon = true;
                                commonChannels.add(info);
                                commonAdapter.notifyDataSetChanged();
                                holder.setBackgroundRes(2131296787, R.drawable.slide_button_unable_shape);
                            } else {
                                ToastUtils.show(ChannelListMainAty.this.context, R.string.text_common_channel_num_enough);
                            }
                        }
                        // The empty view is recomputed from channelInfos after each toggle.
                        if (channelInfos.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if (emptyView.getVisibility() == View.VISIBLE) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Only stores the flag; the caller notifies wrapperAdapter so the rows rebind.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }
    }

}
