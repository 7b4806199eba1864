/*
 * Lists the members of GlobalData.editHome so the admin can hand the admin role to another member.
 * initView requests the member list. When "homeMemberGetOk" arrives, the list is fetched into
 * mMemberList and copied into mFilterMemberList, which the adapter shows and the search box
 * filters on each text change. Tapping a valid member other than the current admin asks for
 * confirmation, sends a home UPDATE that carries that member's account as admin, and waits with a
 * 5000 ms timeout. "homeSetOk" then writes the new admin into GlobalData.editHome and closes the
 * screen, while "homeSetFail" shows an error.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher itself so the search box reports changes straight to filterMembers.
 */
public class NewAdminChooseActivity extends BaseActivity implements TextWatcher {

    private RecyclerView mListView;
    private TextView mTotalText;
    private EditText mSearchText;
    private CommonAdapter<MemberInfo> adapter;
    /**
     * Full member list for the home, replaced as a whole by the list fetched when
     * "homeMemberGetOk" arrives.
     */
    private List<MemberInfo> mMemberList = new ArrayList<MemberInfo>();
    /**
     * The rows actually shown; click positions index into this list, not into mMemberList.
     */
    private List<MemberInfo> mFilterMemberList = new ArrayList<MemberInfo>();
    private ErrorMessageTask errorDealTip;
    /**
     * Account picked in the confirmation dialog; it is applied to GlobalData.editHome only after
     * "homeSetOk".
     */
    private String tmpAdmin;


    /**
     * Rebuilds the shown list from mMemberList. An empty filter shows everyone; otherwise a member
     * is kept when the filter is a case-sensitive substring of its note or its account. For
     * example, the filter "ab" keeps a member whose note is "lab" even if its account does not
     * contain "ab".
     */
    private void filterMembers(String filter) {
        mFilterMemberList.clear();
        if (TextUtils.isEmpty(filter)) {
            mFilterMemberList.addAll(mMemberList);
        } else {
            for (MemberInfo item : mMemberList) {
                if (item.mNote.indexOf(filter) != -1 || item.mAccount.indexOf(filter) != -1) {
                    mFilterMemberList.add(item);
                }
            }
        }
        // 更新统计
        mTotalText.setText(mFilterMemberList.size() + getResources().getString(2131756827));
        // 更新列表
        adapter.refreshData(mFilterMemberList);
    }

    @Override
    public void initView() {
        mListView = (RecyclerView) findViewById(2131297962);
        mTotalText = (TextView) findViewById(R.id.total_text);
        mSearchText = (EditText) findViewById(R.id.search_text);
        // The request is sent before the adapter exists; the list arrives later through the
        // "homeMemberGetOk" broadcast.
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, 2131231416));
        mListView.addItemDecoration(decoration);
        adapter = new CommonAdapter<MemberInfo>(context, 2131493239, mFilterMemberList) {
            @Override
            public void convert(ViewHolder h, MemberInfo item, int i) {
                // Marks the current admin with an icon.
                if (item.mAccount.equals(GlobalData.editHome.getAdmin())) {
                    h.getView(R.id.admin_icon).setVisibility(View.VISIBLE);
                } else {
                    h.getView(R.id.admin_icon).setVisibility(View.GONE);
                }
                // Shows the account alone, or "acc(Note)" when a note is set.
                if (TextUtils.isEmpty(item.mNote)) {
                    h.setText(2131297963, item.mAccount);
                } else {
                    h.setText(2131297963, item.mAccount + "(" + item.mNote + ")");
                }

                // Invalid members get a visible disabled label; valid ones use INVISIBLE, so the
                // row keeps its layout.
                if (!item.mValid) {
                    h.getView(R.id.disable_text).setVisibility(View.VISIBLE);
                } else {
                    h.getView(R.id.disable_text).setVisibility(View.INVISIBLE);
                }
            }
        };
        mListView.setAdapter(adapter);

        mSearchText.addTextChangedListener(this);


        mListView.addOnItemTouchListener(new RecyclerItemClickListener(context, mListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Final so the dialog listener can use the picked member.
                final MemberInfo member = mFilterMemberList.get(position);
                // The current admin and invalid members cannot be chosen, and each case gets its
                // own toast.
                if (member.mAccount.equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, 2131757882);
                } else if (!member.mValid) {
                    ToastUtils.show(context, 2131757883);
                } else {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append(getResources().getString(2131756716)).append(TextUtils.isEmpty(member.mNote) ? member.mAccount : member.mNote)
                            .append(getResources().getString(2131757402));
                    DialogUtils.showMessageDialog(context, strBuf.toString(), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Copies id, name, image and control center from the home being edited
                            // and puts the picked account in as admin.
                            HomeInfo newInfo = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName, GlobalData.editHome.mImgId, member.mAccount, GlobalData.editHome.mCtrlCenter);
                            GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, newInfo);
                            // Stored so "homeSetOk" can apply it to the local home.
                            tmpAdmin = member.mAccount;
                            if (errorDealTip == null) {
                                errorDealTip = new ErrorMessageTask(context);
                            }
                            // Timeout of 5000 ms, cancelled at the top of onMyReceive.
                            handler.postDelayed(errorDealTip, 5000);
                            SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), false);
                        }
                    }, null, true, 2131756158, 2131756044);
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493506);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("homeMemberGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any of the three registered broadcasts cancels the pending timeout.
        handler.removeCallbacks(errorDealTip);
        String action = intent.getAction();
        switch (action) {
            case "homeMemberGetOk":
                mMemberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
                mFilterMemberList.clear();
                // Resets the shown list to all members, whatever is typed in the search box.
                mFilterMemberList.addAll(mMemberList);
                // 更新统计
                mTotalText.setText(mFilterMemberList.size() + getResources().getString(2131756827));
                adapter.refreshData(mFilterMemberList);
                break;
            case "homeSetOk":
                // Applied only when this screen sent the change; an empty tmpAdmin leaves the home
                // unchanged, but the screen still closes.
                if (!TextUtils.isEmpty(tmpAdmin)) {
                    GlobalData.editHome.mAdmin = tmpAdmin;
                }
                finish();
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, 2131757090);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterMembers(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
