/*
 * Lists the current home's automatic security rules with an add footer and opens
 * AddSecurityActivity to add or edit one. initView asks for the rules and the location state; on
 * "securityAutoRuleOk", ruleList is refilled from GlobalData.autoRuleInfoList and the wrapper
 * adapter is refreshed. Tapping an item puts that rule in GlobalData.editRuleInfo and passes its
 * index as "edPosition". Deleting removes the rule from both lists and sends the shorter list with
 * a 3-second timeout. Adapter positions index both lists, so ruleList must stay aligned with the
 * shared list.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SecurityListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.LocationStateAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动布防和撤防的主界面
 **/
public class AutoAlarmDisAlarmActivity extends BaseActivity implements
        SecurityListAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private SecurityListAdapter adapter;
    private HeaderAndFooterWrapper headerFooterAdapter;
    /**
     * Backing list handed to the adapter; it is filled in place and never replaced, so the adapter
     * keeps seeing it.
     */
    private List<AutoRuleInfo> ruleList = new ArrayList<>();
    private ErrorMessageTask timeoutRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493098);
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityAutoRuleOk");
        filter.addAction("securityAutoRuleFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears any rule left for editing so it does not leak into a later add.
        GlobalData.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any result hides the HUD and cancels the pending timeout.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutRunnable);
        switch (intent.getAction()) {
            case "securityAutoRuleOk":
                ruleList.clear();
                // The wrapper is notified because it is the adapter set on the RecyclerView.
                ruleList.addAll(GlobalData.autoRuleInfoList);
                headerFooterAdapter.notifyDataSetChanged();
                break;
            case "securityAutoRuleFail":
                Bundle bundle = intent.getExtras();
                // Only a failed delete shows a toast; other failures just end the wait.
                String action = bundle.getString("action");
                if (action.equals("delete")) {
                    ToastUtils.show(context, 2131757090);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        CheckBox autoCheckBox = (CheckBox) this.findViewById(R.id.checkBox_auto);
        adapter = new SecurityListAdapter(context, ruleList, this);
        headerFooterAdapter = new HeaderAndFooterWrapper(adapter);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerFooterAdapter);
        //添加尾布局
        View footerView = LayoutInflater.from(this).inflate(2131493074,
                recyclerView, false);
        ((TextView) footerView.findViewById(R.id.text_add)).setText(2131756415);
        headerFooterAdapter.addFootView(footerView);
        footerView.setOnClickListener(this);
        ((TextView) footerView.findViewById(R.id.text_add)).setText(2131755787);
        // The rule reply comes back as a broadcast handled in onMyReceive.
        GlobalData.soLib.securityHandle.securityAutoRuleGetReq(GlobalData.currentHome.mHomeId);
        GlobalData.soLib.deviceHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.CHECK);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.view_tvBottomAdd) {
            // Only the home admin may add; others get a toast. No "edPosition" is sent, so
            // AddSecurityActivity appends a new rule.
            if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(context, 2131756946);
            } else {
                Intent intent = new Intent(context, AddSecurityActivity.class);
                intent.putExtra("addSecurity", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void OnItemClick(int position) {
        // AddSecurityActivity reads its fields from editRuleInfo and the slot to replace from
        // "edPosition", so both must name the same entry.
        GlobalData.editRuleInfo = GlobalData.autoRuleInfoList.get(position);
        Intent intent = new Intent(context, AddSecurityActivity.class);
        intent.putExtra("addSecurity", false);
        intent.putExtra("edPosition", position);
        startActivity(intent);
    }

    @Override
    public void OnItemDelete(final int position) {
        // The rule is removed only after the user confirms the dialog.
        DialogUtils.showTypedAlertDialog(context, 2131757592, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (timeoutRunnable == null) {
                            timeoutRunnable = new ErrorMessageTask(context);
                        }
                        // The rule is removed at the same position from both lists to keep them
                        // aligned. The cast to ArrayList below holds only while the shared list is
                        // an ArrayList.
                        GlobalData.autoRuleInfoList.remove(position);
                        ruleList.remove(position);
                        headerFooterAdapter.notifyDataSetChanged();
                        GlobalData.soLib.securityHandle.securityAutoRuleSetReq(GlobalData.currentHome.mHomeId, (ArrayList<AutoRuleInfo>) GlobalData.autoRuleInfoList);
                        // If no broadcast arrives within 3000 ms, timeoutRunnable runs.
                        handler.postDelayed(timeoutRunnable, 3000);
                        SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), false);
                    }
                },
                null, true, 2131756158, 2131756044);
    }
}
