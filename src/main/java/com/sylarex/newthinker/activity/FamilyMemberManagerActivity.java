/*
 * Shows the members of the home held in GlobalData.editHome and lets that home's admin manage
 * them. onCreate first registers for member broadcasts and reads whether the current user is
 * admin, then builds the list. The list shows the cached members at once and then requests a fresh
 * copy, which the homeMemberGetOk broadcast reloads. Admins get a footer row and can tap rows: a
 * member tap stores that member in GlobalData.editMember and opens MemberSetActivity. The footer
 * opens a dialog offering either a scan-based invite or the invite screen.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.FamilyMamberAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MemberInfo;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberManagerActivity extends BaseActivity {

    /**
     * Replaced rather than filled each time the members are read, so every new list is handed to
     * the adapter through setDatas.
     */
    private List<MemberInfo> memberList = new ArrayList<>();
    private FamilyMamberAdapter memberAdapter;
    private HeaderAndFooterWrapper headerFooterWrapper;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private List<String> actionTitles = new ArrayList<>();
    /**
     * Set in onCreate before initView runs, because initView reads it to show the footer and to
     * gate taps.
     */
    private boolean isAdmin = false;

    private void showActionDialog() {
        // Cleared first so that opening the dialog again does not append the two titles a second
        // time.
        actionTitles.clear();
        actionTitles.add(getResources().getString(2131757334));
        actionTitles.add(getResources().getString(2131757021));
        DialogUtils.showItemDialog(context, actionTitles, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Position 0 is the first title and starts the scanner; position 1 is the second
                // and opens the invite screen.
                if (position == 0) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    // The scan type is passed as the enum ordinal, so the receiver must map the
                    // int back to ScanType.
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    startActivity(intent);
                } else if (position == 1) {
                    startActivity(new Intent(context, MemberInviteActivity.class));
                }
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(2131298476);
        recyclerView = (RecyclerView) findViewById(2131297962);

        memberAdapter = new FamilyMamberAdapter(context, memberList);
        // The wrapper, not memberAdapter, is set on the RecyclerView, so data changes are
        // announced on the wrapper.
        headerFooterWrapper = new HeaderAndFooterWrapper(memberAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(context, 2131231416);
        divider.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(headerFooterWrapper);
        View view = LayoutInflater.from(context).inflate(2131493318, recyclerView, false);

        // The footer is added for everyone, but only admins see it.
        headerFooterWrapper.addFootView(view);
        if (isAdmin) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isAdmin) {
                    return;
                }
                // With no header, positions map straight to memberList indexes and the footer sits
                // at memberList.size(). For example, with 3 members, positions 0–2 edit a member
                // and position 3 opens the action dialog.
                if (position == memberList.size()) {
                    showActionDialog();
                } else {
                    // MemberSetActivity reads the member to edit from this shared field, so the
                    // field is set before the start.
                    GlobalData.editMember = memberList.get(position);
                    startActivity(new Intent(context, MemberSetActivity.class));
                }
            }
        }));

        // Shows the locally held list at once; the request below asks for a fresh one, which
        // arrives later as a homeMemberGetOk broadcast.
        memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
        memberAdapter.setDatas((ArrayList) memberList);
        headerFooterWrapper.notifyDataSetChanged();
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after 3000 ms whether or not the reply has arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
                GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298693:
                startActivity(new Intent(context, NewAdminChooseActivity.class));
                break;
            case 2131298656:
                showActionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493240);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("homeMemberSetOk");
        myIntentFilter.addAction("homeMemberSetFail");
        myIntentFilter.addAction("homeMemberGetOk");
        myIntentFilter.addAction("homeMemberGetFail");
        myIntentFilter.addAction("memberInfoChanged");
        setBroadcastRegister(myIntentFilter);

        // Must run before initView; see isAdmin.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "homeMemberSetOk":
                // A successful member change triggers a re-fetch so the list shows the new state.
                GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, 2131757090);
                break;
            case "homeMemberGetOk":
                // Re-reads the list and rebinds it, the same steps initView uses for the first
                // load.
                memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
                memberAdapter.setDatas((ArrayList) memberList);
                headerFooterWrapper.notifyDataSetChanged();
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, 2131756549);
                break;
            default:
                break;
        }
    }
}
