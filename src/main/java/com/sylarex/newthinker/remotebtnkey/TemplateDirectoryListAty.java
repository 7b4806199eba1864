/*
 * Lists the template directories returned by ChannelFetchTask in mode 1, index 0. Tapping a row
 * opens TemplateChannelListActivity with the row position as its "index". When that screen returns
 * result 2 (list saved, or the fetch reported index 5), this screen also finishes with 2, passing
 * the result back to its own caller. Each fetch, initial or swipe refresh, posts a 5-second
 * timeout that onResult cancels.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ChannelFetchTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateDirectoryListAty extends BaseActivity implements ChannelFetchTask.ChannelCallback {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ChannelFetchTask dataLoader;
    private List<ChannelInfo> channels;
    private CommonAdapter<ChannelInfo> adapter;

    /**
     * Fires only if no result came within 5000 ms. It clears both the loading message and the
     * swipe spinner, then shows a toast.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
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
        refreshLayout = (SwipeRefreshLayout) findViewById(2131298477);
        recyclerView = (RecyclerView) findViewById(2131296996);

        refreshLayout.setColorSchemeResources(2131100046);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(context, 2131493212, channels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo channelInfo, int position) {
                holder.setText(2131298053, channelInfo.mName);
            }
        };

        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, TemplateChannelListActivity.class);
                // The tapped row's position is used directly as the directory index for the
                // channel fetch.
                intent.putExtra("index", position);
                startActivityForResult(intent, 1);
            }
        }));

        SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), true);
        // The timeout is posted before the fetch starts, so it is pending by the time onResult can
        // remove it.
        handler.postDelayed(timeoutTask, 5000);
        dataLoader = new ChannelFetchTask(context, 1, 0, this);
        dataLoader.execute("");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe builds a new task and posts another timeout, which the next onResult
                // removes.
                dataLoader = new ChannelFetchTask(context, 1, 0, TemplateDirectoryListAty.this);
                dataLoader.execute("");
                handler.postDelayed(timeoutTask, 5000);
            }
        });
    }

    @Override
    public void onResult(List<ChannelInfo> channelInfos, int index, int result) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A nonzero result keeps the previously shown directories.
        if (result == 0) {
            channels = channelInfos;
            adapter.setDatas(channels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes on result 2 from the channel list screen. Any other result, such as a back press,
        // leaves this list open.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
