/*
 * Lets the user enter an account, which is pre-filled from a scan result, pick or type a note, and
 * invite that account to the home held in GlobalData.editHome. Spaces are stripped as the account
 * is typed, and tapping a preset note copies it into the note field. The toolbar's right button
 * validates the account, asks for confirmation and sends an "invite" member request. The result
 * arrives as a "homeMemberSetOk" or "homeMemberSetFail" broadcast in onMyReceive; on success the
 * screen hands the account to AuthorityRoomChooseActivity and closes. The bottom next layout opens
 * that room screen directly for the entered account, without sending an invite.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultMemberBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class MemberInviteActivity extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar mTitle;
    /**
     * Empty by default, but onCreate overwrites it with the "SCAN_RESULT" extra, which may be
     * null; initView guards its length use with TextUtils.isEmpty.
     */
    private String mAccount = "";
    private EditText mNoteText;
    private EditText mPhoneText;
    private RelativeLayout mNextLay;
    private RecyclerView mListView;
    private CommonAdapter<DefaultMemberBean> adapter;
    /**
     * Backing list shared by the adapter and the item click listener, so a clicked position
     * indexes straight into it.
     */
    private List<DefaultMemberBean> nicknameList = new ArrayList<>();

    /**
     * Fills the preset list with ten fixed string resources, none of them selected. It must run
     * after initView, because the adapter it notifies is created there; onCreate keeps that order.
     */
    private void initData() {
        nicknameList.clear();
        nicknameList.add(new DefaultMemberBean(context.getString(2131757042), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757043), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757040), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757046), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757045), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757048), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757047), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757039), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757044), false));
        nicknameList.add(new DefaultMemberBean(context.getString(2131757041), false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        mTitle = (CommonToolbar) findViewById(R.id.title);
        mNoteText = (EditText) findViewById(2131297449);
        mPhoneText = (EditText) findViewById(2131297448);
        mListView = (RecyclerView) findViewById(2131298470);
        mTitle.setRightClick(this);
        mPhoneText.setText(mAccount);
        // Puts the cursor after the pre-filled account, or at 0 when none was passed.
        mPhoneText.setSelection(TextUtils.isEmpty(mAccount) ? 0 : mAccount.length());
        mNextLay = (RelativeLayout) findViewById(R.id.next_lay);
        mNextLay.setOnClickListener(this);

        // Strip spaces from the account input
        mPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing into "12 34" gives parts {"12","34"}, and the field becomes
                // "1234". Calling setText fires this watcher again, but the new text has no space,
                // so the recursion stops after one round. The cursor goes back to start, where the
                // edit began.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    mPhoneText.setText(joined);
                    mPhoneText.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each row only shows the preset's note text in the alias view.
        adapter = new CommonAdapter<DefaultMemberBean>(context, 2131493363, nicknameList) {
            @Override
            public void convert(ViewHolder h, DefaultMemberBean item, int i) {
                h.setText(R.id.alias, item.mMemberNote);
            }
        };

        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.addItemDecoration(new ColorDividerDecoration(context, 1.0F, 0, context.getResources().getColor(2131100059)));
        mListView.setAdapter(adapter);

        mListView.addOnItemTouchListener(new RecyclerItemClickListener(context, mListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Copies the tapped preset into the note field and moves the cursor to its end so
                // the user can extend it.
                mNoteText.setText(nicknameList.get(position).mMemberNote);
                mNoteText.setSelection(nicknameList.get(position).mMemberNote.length());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that an account made only of spaces counts as empty.
        String account = mPhoneText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.next_lay:
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(context, 2131756651);
                } else {
                    // Refuses the user's own account.
                    if (TextUtils.equals(account, GlobalData.soLib.userHandle.getCurUsername())) {
                        ToastUtils.show(context, 2131756678);
                    } else {
                        // The room screen works on GlobalData.editHome, so it is pointed at the
                        // current home before launching with request code 1102.
                        GlobalData.editHome = GlobalData.currentHome;
                        Intent intent = new Intent(context, AuthorityRoomChooseActivity.class);
                        intent.putExtra("mAccount", account);
                        startActivityForResult(intent, 1102);
                    }
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493471);
        // May be null when the screen is not opened from a scan.
        mAccount = getIntent().getStringExtra("SCAN_RESULT");
        IntentFilter filter = new IntentFilter();
        // These two actions are the ones onMyReceive switches on; they report the outcome of the
        // invite request sent from rightClick.
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // initView runs before initData because the adapter must exist before the list is filled
        // and notified.
        initView();
        initData();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // On success the account comes from the broadcast extra, not from the field. The room
            // screen is opened for that account, and then this screen finishes.
            case "homeMemberSetOk":
                ToastUtils.show(context, 2131756680);
                GlobalData.editHome = GlobalData.currentHome;
                Intent authIntent = new Intent(context, AuthorityRoomChooseActivity.class);
                authIntent.putExtra("mAccount", intent.getStringExtra("account"));
                startActivityForResult(authIntent, 1102);
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, 2131757090);
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in this order: empty account, then format (phone number, email, or containing
     * "winxin" in any case), then login. When the user is not logged in, nothing is shown or sent.
     * Self-invites are rejected before the confirmation dialog appears.
     */
    @Override
    public void rightClick() {
        String account = mPhoneText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(context, 2131756651);
        } else if (!LoginAndRegistUtils.isPhoneNumber(account) && !LoginAndRegistUtils.isEmail(account) && !account.toLowerCase().contains("winxin")) {
            ToastUtils.show(context, 2131756976);
        } else if (GlobalData.soLib.userHandle.hasLogin()) {
            //判断账号是否为空
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(context, 2131756651);
            } else {
                //判断账号是否是自己
                if (TextUtils.equals(account, GlobalData.soLib.userHandle.getCurUsername())) {
                    ToastUtils.show(context, 2131756678);
                } else {
                    // The prompt is a resource string followed by the account and a full-width
                    // question mark.
                    DialogUtils.showMessageDialog(context, getResources().getString(2131757595) + account + "？", new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // The member is built from the account and the trimmed note, with the
                            // remaining fields left empty, false or 0. The request targets
                            // GlobalData.editHome, which this class itself only sets in onClick
                            // and onMyReceive.
                            MemberInfo tmpMember = new MemberInfo(account, mNoteText.getText().toString().trim(), "", false, 0, "", "");
                            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "invite", tmpMember);
                        }
                    }, null, true, 2131756158, 2131756044);
                }
            }
        }
    }
}
