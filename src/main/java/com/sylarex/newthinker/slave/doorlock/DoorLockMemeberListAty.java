/*
 * Lists one kind of door lock password and hands almost all the work to a DoorLockPageBase
 * presenter. The presenter is chosen by the "passType" extra: 0 is app passwords, 1 is temporary
 * passwords, and any other value is physical passwords. The presenter sets up the toolbar and
 * recycler, supplies the adapter, handles item taps and broadcasts, and loads data. The activity
 * only wires these together and handles pull-to-refresh.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.doorlock.page.DoorLockPageBase;
import com.sylarex.newthinker.slave.doorlock.password.AppPasswordList;
import com.sylarex.newthinker.slave.doorlock.password.PhysicalPasswordList;
import com.sylarex.newthinker.slave.doorlock.password.TempPasswordList;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

public class DoorLockMemeberListAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView memberList;
    private SwipeRefreshLayout refreshLayout;
    private DoorLockPageBase presenter;
    private int passType;

    @Override
    public void finish() {
        // The presenter's setupViews runs before the activity closes.
        presenter.setupViews();
        // Only the app-password list reports RESULT_OK to a caller that started it for a result.
        if (passType == 0){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void initView() {
        memberList = (RecyclerView) findViewById(R.id.item_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        ViewStub tipStub = (ViewStub) findViewById(R.id.fragment_stub_line);
        // A ViewStub can be inflated only once. This works because initView is called once, from
        // onCreate.
        tipStub.inflate();

        // A missing extra defaults to 0, the app-password list.
        passType = getIntent().getIntExtra("passType", 0);
        switch (passType) {
            case 0:
                presenter = new AppPasswordList(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,handler);
                break;
            case 1:
                presenter = new TempPasswordList(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,handler);
                break;
            default:
                presenter = new PhysicalPasswordList(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,handler);
                break;
        }

        presenter.setupToolbar(toolbar);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        presenter.setupRecycler(memberList);
        // The layout manager is set first, so the presenter's recycler setup and adapter work on a
        // configured RecyclerView.
        memberList.setAdapter(presenter.createAdapter());
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context,memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, final int position) {
                presenter.onItemSelected(position);
            }
        }));
        refreshLayout.setOnRefreshListener(this);
        presenter.loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_door_lock_member_list);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every broadcast this activity receives goes to the presenter unfiltered.
        presenter.handleIntent(intent);
    }

    @Override
    public void onRefresh() {
        // A reload is requested, and the spinner is hidden after a fixed 2 seconds rather than on
        // reply.
        presenter.loadData();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }


}
