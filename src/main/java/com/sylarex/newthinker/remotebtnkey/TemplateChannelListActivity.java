/*
 * Shows the channels of one template directory, chosen by the "index" extra, and lets the user
 * edit that list locally. A footer button adds a name-and-code entry through a two-field dialog,
 * and each row's delete control removes its entry after confirmation. The toolbar's right action
 * sends the whole list to rcHandle.setChannelList for the current home and edited device, then
 * finishes with result 2. Loading runs ChannelFetchTask in mode 2, guarded by a 5-second timeout
 * runnable that onResult cancels.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.ChannelFetchTask;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ChannelInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateChannelListActivity extends BaseActivity implements ChannelFetchTask.ChannelCallback, CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HeaderAndFooterWrapper wrapper;
    private CommonAdapter<ChannelInfo> adapter;

    /**
     * Directory index from the launching intent, 0 if absent. It is passed unchanged to each
     * ChannelFetchTask.
     */
    private int index;
    private ChannelFetchTask dataLoader;
    /**
     * Starts as the list given to the adapter, and after a successful fetch is the fetched list.
     * Adds, deletes and the save all act on it.
     */
    private List<ChannelInfo> channels;
    private CustomAlertDialog.Builder dialogBuilder;

    /**
     * Runs only if no result arrived within the 5000 ms posted by loadChannelList. It stops the
     * swipe spinner and shows a toast.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtils.show(context, 2131757275);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493667);
        initView();

    }

    @Override
    public void initView() {
        index = getIntent().getIntExtra("index", 0);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightText(getString(2131757325));
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(context, 2131493146, channels) {
            @Override
            public void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position) {
                holder.setText(R.id.item_name, channelInfo.mName);
                holder.setText(R.id.item_code, channelInfo.mChannel);
                holder.getView(R.id.item_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteChannel(channelInfo, position);
                    }
                });

                // The last row's check comes first, so a single row (position 0 is also the last)
                // gets the last-row background. With three rows, positions 0, 1 and 2 get the
                // first, middle and last backgrounds.
                if (position == getItemCount() - 1) {
                    holder.itemView.setBackgroundResource(2131232464);
                } else if (position == 0) {
                    holder.itemView.setBackgroundResource(2131232470);
                } else {
                    holder.itemView.setBackgroundResource(2131232467);
                }
            }
        };

        refreshLayout.setColorSchemeResources(2131100046);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        // The adapter is wrapped so the add footer follows the channel rows. Changes are announced
        // on the wrapper so its item positions stay in step.
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setAdapter(wrapper);
        View footView = LayoutInflater.from(context).inflate(2131493145, recyclerView, false);
        wrapper.addFootView(footView);
        // The activity's onClick handles this footer button.
        footView.findViewById(R.id.btn_gps_submit).setOnClickListener(this);
        footView.findViewById(R.id.tv_add_icon).setVisibility(View.GONE);

        loadChannelList(false);

        toolbar.setRightClick(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChannelList(true);
            }
        });

    }

    private void loadChannelList(boolean isRefresh) {
        // A swipe refresh already shows its own spinner, so the loading message is only shown on
        // the first load.
        if (!isRefresh) {
            SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), true);
        }
        dataLoader = new ChannelFetchTask(context, 2, index, this);
        dataLoader.execute("");
        // Each call posts a fresh timeout, which onResult removes when a result arrives.
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void onResult(List<ChannelInfo> channelInfos, int index, int result) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (result == 0) {
            // When the task reports index 5, the screen closes at once with result 2 instead of
            // showing a list.
            if (index == 5) {
                setResult(2);
                finish();
            } else {
                // Reassigning channels keeps later adds, deletes and the save working on the list
                // the adapter now shows. The cast needs the callback to deliver an ArrayList.
                channels = (ArrayList<ChannelInfo>) channelInfos;
                adapter.setDatas(channelInfos);
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void rightClick() {
        // Sends the current in-memory list, including unsaved local edits, then finishes at once.
        // Result 2 also makes TemplateDirectoryListAty finish.
        GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (ArrayList<ChannelInfo>) channels);
        setResult(2);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gps_submit) {
            dialogBuilder = DialogUtils.buildTypedDialog(context, 2131756646, DialogType.TowInputDialog, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    String name = dialogBuilder.getEditString();
                    String code = dialogBuilder.getEdit1String();
                    // An entry needs both a name and a code; if either field is empty, nothing is
                    // added.
                    if (TextUtils.isEmpty(name)) {
                        return;
                    } else if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    // Added only to the local list; it reaches the device only when rightClick
                    // saves.
                    ChannelInfo channelInfo = new ChannelInfo(name, code, false);
                    channels.add(channelInfo);
                    wrapper.notifyDataSetChanged();
                }
            }, null, true, 2131756158, 2131756044);
        }
    }

    private void confirmDeleteChannel(final ChannelInfo channelInfo, final int position) {
        String deleteMsg = getString(2131757589) + channelInfo.mName;
        DialogUtils.showMessageDialog(context, deleteMsg, new OnDialogBtnClickListenerImp() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Removes by the position captured when the row was last bound, not by the
                // ChannelInfo passed in. The removal is local until the list is saved.
                channels.remove(position);
                wrapper.notifyDataSetChanged();
            }
        }, null, true, 2131756158, 2131756044);
    }
}
