/*
 * Lists the user's homes from GlobalData.homeInfoList, with a footer that offers home creation,
 * opens the invitation list and shows the pending invitation count. Tapping a home stores it in
 * GlobalData.editHome and opens HomeInfoActivity, and finish clears editHome again. A "homeSetOk"
 * delete triggers a reload of the home list, and "homeGetOk" rebinds the adapter and refreshes
 * through the header/footer wrapper.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.HomeManagerAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

public class HomeManagerActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView homeList;
    private HomeManagerAdapter homeAdapter;
    private HeaderAndFooterWrapper wrapper;
    private TextView inviteCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_home_manager);
        initView();
        // The receiver is registered after initView, so the adapter and wrapper exist before any
        // broadcast is handled.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeInviteSetOk");
        setBroadcastRegister(intentFilter);
    }


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_home_manager));
        homeList = findViewById(R.id.listview_main);
        homeAdapter = new HomeManagerAdapter(context, GlobalData.homeInfoList);
        // The wrapper is the adapter attached to the list, so change notifications go through it
        // (see onMyReceive).
        wrapper = new HeaderAndFooterWrapper<>(homeAdapter);
        homeList.setHasFixedSize(true);
        homeList.setItemAnimator(new DefaultItemAnimator());
        homeList.setLayoutManager(new LinearLayoutManager(context));
        homeList.setAdapter(wrapper);

        View footView = LayoutInflater.from(context).inflate(R.layout.wifi_manager_foot_view, homeList, false);
        wrapper.addFootView(footView);

        footView.findViewById(R.id.create_home_txt).setOnClickListener(this);
        footView.findViewById(R.id.rl_home_invite).setOnClickListener(this);
        inviteCountText = footView.findViewById(R.id.invite_count_txt);
        homeList.addOnItemTouchListener(new RecyclerItemClickListener(context, homeList, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions past the home list belong to the footer
                if (position < GlobalData.homeInfoList.size()) {
                    GlobalData.editHome = GlobalData.homeInfoList.get(position);
                    startActivity(new Intent(context, HomeInfoActivity.class));
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshInviteCount();
    }

    private void refreshInviteCount() {
        GlobalData.soLib.homeHandle.homeInviteGetReq();
        // The badge reflects GlobalData.inviteHomeList as it is right now. This screen does not
        // register "homeInviteGetOk", so the request above never re-counts here, and the count is
        // refreshed only on the next onResume.
        if (GlobalData.inviteHomeList.size() == 0) {
            inviteCountText.setVisibility(View.GONE);
        } else {
            // Appending "" turns the count into text; passing the bare int would make setText
            // treat it as a string resource id.
            inviteCountText.setText(GlobalData.inviteHomeList.size() + "");
            inviteCountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_home_txt:
                startActivity(new Intent(context, AddNewHomeActivity.class));
                break;
            case R.id.rl_home_invite:
                startActivity(new Intent(context, HomeInviteListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Clears the selection so no stale home remains in editHome after this screen closes.
        GlobalData.editHome = null;
        super.finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                // Only a delete reloads the list here, and the reload is applied when "homeGetOk"
                // arrives.
                switch (intent.getStringExtra("action")) {
                    case "delete":
                        GlobalData.soLib.homeHandle.homeGetReq();
                        break;
                    default:
                        break;
                }
                break;
            case "homeGetOk":
                homeAdapter.setDatas(GlobalData.homeInfoList);
                wrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
