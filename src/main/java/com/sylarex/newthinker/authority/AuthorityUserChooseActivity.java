/*
 * Lets the user choose who may use a room and returns the choice as the "AUTHORITY_MEMBERS"
 * result. The result is "" for all members, "admin" for the admin only, or a comma-terminated list
 * of picked accounts that ends with the home admin. The incoming value of the same extra sets the
 * starting mode. onCreate asks homeHandle for the members of GlobalData.editHome, and the
 * "homeMemberGetOk" broadcast then runs initData, which fills the list and marks the accounts
 * already chosen. Both the toolbar's left button and the back key set the result and finish the
 * screen.
 */
package com.sylarex.newthinker.authority;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限用户选择页面
 *
 */
public class AuthorityUserChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    private CommonAdapter<MemberInfo> adapter;

    private LinearLayout allMembersLayout, onlyAdminLayout;
    private CheckBox allMembersCheckBox, onlyAdminCheckBox;
    private TextView emptyView;

    private List<MemberInfo> members = new ArrayList<MemberInfo>();
    /**
     * Keyed by position in members, not by account, so initData clears it whenever the list is
     * reloaded. Taps stop adding entries once it holds ten.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private String[] selectedAccounts;

    /**
     * Encoded selection received from the caller. It is not changed afterwards, and initData uses
     * it to restore the individual picks.
     */
    private String authorityMembers = "";
    private boolean isAllMembers = false, isOnlyAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_user_choose);

        Intent intent = getIntent();
        int authorityType = intent.getIntExtra("AUTHORITY_TYPE", 0);
        // A missing extra yields null. isEmpty treats null as empty, so that selects all members,
        // and the split in initData treats null as an empty list.
        authorityMembers = intent.getStringExtra("AUTHORITY_MEMBERS");

        Log.e("AuthorityUserChooseActi", "onCreate: authorityMembers = " + authorityMembers);

        // Any other non-empty value leaves both flags false, which means a custom list of
        // accounts.
        if (TextUtils.isEmpty(authorityMembers)) {
            isAllMembers = true;
            isOnlyAdmin = false;
        } else if (TextUtils.equals(authorityMembers, "admin")) {
            isAllMembers = false;
            isOnlyAdmin = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        // The filter is registered before the member request below, so the "homeMemberGetOk" and
        // "homeMemberGetFail" broadcasts reach onMyReceive.
        setBroadcastRegister(filter);

        initView();

        if (GlobalData.editHome != null) {
            // The list stays empty here; it is filled only when the success broadcast runs
            // initData.
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        TextView tvMember = findViewById(R.id.authority_member);
        allMembersLayout = findViewById(R.id.all_members_layout);
        onlyAdminLayout = findViewById(R.id.only_admin_layout);
        allMembersCheckBox = findViewById(R.id.all_members_check_box);
        onlyAdminCheckBox = findViewById(R.id.only_admin_check_box);
        emptyView = findViewById(R.id.list_empty);

        allMembersLayout.setOnClickListener(this);
        onlyAdminLayout.setOnClickListener(this);

        allMembersCheckBox.setChecked(isAllMembers);
        onlyAdminCheckBox.setChecked(isOnlyAdmin);
        Log.e("AuthorityUserChooseActi", "initView: isAllMenbersChecked = " + isAllMembers + " ;  isOnlyAdminChecked =" + isOnlyAdmin);
        recyclerView = findViewById(R.id.list);

        adapter = new CommonAdapter<MemberInfo>(context, R.layout.list_item_user_authority, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo member, int position) {
                // Shows the account, followed by the note in parentheses when one is set, for
                // example "bob(Kitchen)".
                holder.setText(R.id.user_account, TextUtils.isEmpty(member.mNote) ? member.mAccount : member.mAccount + "(" + member.mNote + ")");

                // The home admin's row shows the created marker and hides its checkbox, which
                // matches the tap handler ignoring that row.
                if (TextUtils.equals(member.mAccount, GlobalData.editHome.mAdmin)) {
                    holder.getView(R.id.user_created).setVisibility(View.VISIBLE);
                    holder.getView(R.id.room_check_box).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.user_created).setVisibility(View.GONE);
                    holder.getView(R.id.room_check_box).setVisibility(View.VISIBLE);
                }

                // While either mode is on, the boxes are drawn cleared but checkedPositions is
                // kept, so turning the mode off again brings back the earlier picks.
                if (isAllMembers || isOnlyAdmin) {
                    ((CheckBox) holder.getView(R.id.room_check_box)).setChecked(false);
                } else {
                    ((CheckBox) holder.getView(R.id.room_check_box)).setChecked(checkedPositions.get(position, false));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_recycle);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (TextUtils.equals(members.get(position).mAccount, GlobalData.editHome.mAdmin)) {
                    return;
                }
                // the limit only blocks adding, a checked member can still be unchecked
                if (checkedPositions.size() >= 10 && !checkedPositions.get(position, false)) {
                    // Ten picks are already held and this row is unchecked, so only the limit
                    // dialog appears and the selection stays as it was.
                    DialogUtils.showMessageDialog(context, getResources().getString(R.string.alert_limit_max_user), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    if (checkedPositions.get(position, false)) {
                        checkedPositions.delete(position);
                    } else {
                        checkedPositions.put(position, true);
                    }
                }
                // Every non-admin tap, including one blocked by the limit, clears both modes, so
                // the result becomes the custom list.
                adapter.notifyDataSetChanged();
                isAllMembers = false;
                allMembersCheckBox.setChecked(false);
                isOnlyAdmin = false;
                onlyAdminCheckBox.setChecked(false);
            }
        }));
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                returnResult();
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Success loads the members; failure only shows a toast and leaves the list unchanged.
        switch (intent.getAction()) {
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.hint_member_fail);
                break;
            case "homeMemberGetOk":
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two modes exclude each other: turning one on turns the other off. Turning one off
        // leaves neither on, which returns the custom list built from checkedPositions.
        switch (v.getId()) {
            case R.id.all_members_layout:
                isAllMembers = !isAllMembers;
                allMembersCheckBox.setChecked(isAllMembers);
                if (isAllMembers) {
                    isOnlyAdmin = false;
                    onlyAdminCheckBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.only_admin_layout:
                isOnlyAdmin = !isOnlyAdmin;
                onlyAdminCheckBox.setChecked(isOnlyAdmin);
                if (isOnlyAdmin) {
                    isAllMembers = false;
                    allMembersCheckBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back delivers the result the same way as the toolbar's left button and consumes the key;
        // returnResult then finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        members.clear();
        // Positions refer to the old list, so they are cleared before the new members are added.
        checkedPositions.clear();
        members.addAll(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId));

        Log.e("AuthorityUserChooseActi", "memberList.size() = " + members.size());
        if (members.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // In the all-members and admin-only modes, only the mode checkboxes are set and no row is
        // marked.
        if (isAllMembers) {
            allMembersCheckBox.setChecked(true);
            onlyAdminCheckBox.setChecked(false);
        } else if (isOnlyAdmin) {
            allMembersCheckBox.setChecked(false);
            onlyAdminCheckBox.setChecked(true);
        } else {
            // Each stored account is matched to its first position in members and marked there.
            // The home admin is skipped because its row cannot be checked, and accounts not in the
            // list are ignored. Picks are rebuilt from authorityMembers, so a later reload
            // replaces any picks made on screen.
            selectedAccounts = authorityMembers == null ? new String[0] : authorityMembers.split(",");
            for (int i = 0; i < selectedAccounts.length; i++) {
                for (int j = 0; j < members.size(); j++) {
                    if (TextUtils.equals(selectedAccounts[i], members.get(j).mAccount)) {
                        if (!TextUtils.equals(members.get(j).mAccount, GlobalData.editHome.mAdmin)) {
                            checkedPositions.put(j, true);
                        }
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Encodes the choice and finishes the screen. For members [admin, bob, carol] with only bob
     * checked, the custom branch gives "bob,admin,". With nothing checked it gives "admin,", which
     * is not the same as the "admin" of the admin-only mode.
     */
    private void returnResult() {
        if (isAllMembers) {
            setResult(RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", ""));
        } else if (isOnlyAdmin) {
            setResult(RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", "admin"));
        } else {
            StringBuilder memberAccounts = new StringBuilder();
            for (int i = 0; i < members.size(); i++) {
                // Missing positions read as false. The admin is skipped here because it is
                // appended once after the loop.
                if (checkedPositions.get(i)) {
                    if (!TextUtils.equals(members.get(i).mAccount, GlobalData.editHome.mAdmin)) {
                        memberAccounts.append(members.get(i).mAccount).append(",");
                    }
                }
            }
            memberAccounts.append(GlobalData.editHome.mAdmin).append(",");
            setResult(RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", memberAccounts.toString()));
        }
        finish();
    }
}
