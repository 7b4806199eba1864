/*
 * Shows the current security actions in a vertical list with two footers, an edit row and a tip
 * text. loadSecurityActions rebuilds the list from GlobalData.securityActions, and within this
 * file it runs after each activity result. Tapping the edit row checks that the user is the home's
 * admin and that a security mode is being edited, then refills GlobalData.editActions and opens
 * the action editor with request code 10.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.ActionListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安防动作列表页面
 */
public class SecurityActionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Shared with the adapter and refilled in place so the adapter keeps seeing it.
     */
    private List<MarcoActionInfo> actionList = new ArrayList<>();
    private HeaderAndFooterWrapper headerFooterWrapper;
    private ActionListAdapter adapter;

    @Override
    protected void bindView(View view) {
        recyclerView = (RecyclerView) view.findViewById(2131297722);

        adapter = new ActionListAdapter(activity, actionList);

        // The wrapper, not the inner adapter, is set on the RecyclerView, so notifications go
        // through the wrapper.
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setAdapter(headerFooterWrapper);

        // Inflated against recyclerView for its layout params but not attached, since the wrapper
        // adds it.
        View footerView = LayoutInflater.from(activity).inflate(2131493085, recyclerView, false);
        headerFooterWrapper.addFootView(footerView);

        TextView tipsView = new TextView(activity);
        tipsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipsView.setPadding(10, 10, 10, 10);
        tipsView.setText(2131757384);

        headerFooterWrapper.addFootView(tipsView);

        // onClick acts only when the clicked view has the id it checks.
        footerView.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(2131493274, null);
    }

    @Override
    public void initData() {

    }

    public void loadSecurityActions() {
        actionList.clear();
        actionList.addAll(GatherUtil.buildMacroActionInfos(activity, GlobalData.securityActions));
        // The wrapper is notified because it is the adapter attached to the list.
        headerFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any request or result code, cancel included.
        loadSecurityActions();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131297802) {
            // A non-admin only gets a toast and nothing opens.
            if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, 2131756946);
                return;
            }
            // With no security mode being edited, only an alert is shown, with a default listener.
            if (GlobalData.editSecurityModeType == null) {
                DialogUtils.showTypedAlertDialog(activity, 2131757019, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, 2131756158, 2131756044);
                return;
            }

            // The editor works on GlobalData.editActions, refilled here from the current security
            // actions.
            GlobalData.editActions.clear();
            GlobalData.editActions.addAll(GlobalData.securityActions);
            Intent editI = new Intent(activity, SceneActionListActivity.class);
            editI.putExtra("fromSecurity", true);
            // fromSecurity tells the editor it was opened from this page; onActivityResult reloads
            // the list when it returns.
            startActivityForResult(editI, 10);
        }
    }
}
