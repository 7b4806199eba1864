/*
 * Lists the physical passwords of one door lock, grouped by password type under sticky headers
 * with custom dividers, and lets the user pick an unused one as an unlock trigger. getData fills
 * the shared passwords list, which the adapter, the sticky header decoration and the click handler
 * all read by position, and it recomputes usedPasswordIds on each load. initView must run before
 * getData because getData notifies the adapter that initView creates. Tapping a password either
 * points the shared edit condition at it or appends a new UNLOCK trigger, then finishes with
 * result 11. The toolbar delete action finishes with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.HeaderView;
import com.sylarex.newthinker.decoration.StickyHeaderDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class DoorLockConditionSetAty extends BaseActivity implements HeaderView.HeaderViewCallback, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private List<DoorLockPhysicalPassword> passwords = new ArrayList<>();
    private PasswordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ConditionDevInfo devInfo;
    private StickyHeaderDecoration decoration;

    private CommonToolbar toolbar;
    private boolean isEdit;
    private int dividerHeight;
    /**
     * Maps password id to whether a trigger in the current macro already uses it for this
     * sub-device. It is rebuilt on every load.
     */
    private SparseBooleanArray usedPasswordIds;

    private void getData() {
        List<DoorLockPhysicalPassword> allPasswords = GlobalData.soLib.slaveDoorLock.getPhysicalPasswordList(GlobalData.currentHome.mHomeId, devInfo.devId);
        passwords.clear();
        // Four passes gather passwords by type ordinal 0 to 3, which groups them by type and keeps
        // their order within each type. For example, ordinals 2,0,1,0 come out as 0,0,1,2.
        // Passwords whose type ordinal is 4 or higher are not listed.
        for (int i = 0; i < 4; i++) {
            for(DoorLockPhysicalPassword info  : allPasswords) {
                if (info.mType.ordinal() == i) {
                    passwords.add(info);
                }
            }
        }
        updateUsedPasswordFlags();
        adapter.notifyDataSetChanged();
    }

    private void updateUsedPasswordFlags() {
        usedPasswordIds = new SparseBooleanArray();
        for (DoorLockPhysicalPassword doorLockPhysicalPassword : passwords) {
            usedPasswordIds.put(doorLockPhysicalPassword.mPasswordId, false);
            for(ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
                // A password counts as used when any macro trigger has the same sub-device id and
                // the same unlock password id. No other field of the trigger is compared.
                if (conditionInfo.mSubId == devInfo.mSubId && conditionInfo.mUnlockPWDID == doorLockPhysicalPassword.mPasswordId) {
                    usedPasswordIds.put(doorLockPhysicalPassword.mPasswordId, true);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared password cache on every exit path, including a save and a delete,
        // since both call finish.
        GlobalData.physicalPasswords = null;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(2131756387);

        refreshLayout.setOnRefreshListener(this);

        ViewStub headView = (ViewStub) findViewById(R.id.headLayout);
        headView.inflate();
        TextView textView = (TextView) findViewById(R.id.nameText);
        ImageView imageView = (ImageView) findViewById(R.id.imgIcon);

        textView.setText(context.getString(2131757799) + context.getString(2131757152));
        imageView.setImageResource(2131232682);
        adapter = new PasswordAdapter(passwords);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The right toolbar text, which is the delete action, is only offered when an existing
        // condition is being edited.
        if (isEdit) {
            toolbar.setRightTextVisible(true);
        } else {
            toolbar.setRightTextVisible(false);
        }

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                DialogUtils.showTypedAlertDialog(context, 2131756160, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                super.onClick(dialogInterface, i);
                                setResult(12);
                                finish();
                            }
                        }, null,
                        true, 2131756158,
                        2131756044);
            }
        });

        decoration = new StickyHeaderDecoration(context, passwords);
        recyclerView.addItemDecoration(decoration);
        // Sets the inset width, 58 dp converted to pixels, that onDrawItem leaves at the start of
        // dividers inside a type group.
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, context.getResources().getDisplayMetrics());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int i) {
                DoorLockPhysicalPassword info = passwords.get(i);
                // Used passwords ignore taps. getData runs in onCreate, so the array exists before
                // any click arrives.
                if (usedPasswordIds.get(info.mPasswordId)) {
                    return;
                }
                if (isEdit) {
                    GlobalData.editConInfo.mUnlockPWDID = info.mPasswordId;
                    GlobalData.editConInfo.mSubId = devInfo.mSubId;
                } else {
                    // Builds a new UNLOCK trigger bound to the chosen password id, with an empty
                    // value and the DISARM security mode.
                    ConditionInfo conditionInfo = new ConditionInfo(
                            ConditionType.UNLOCK,
                            devInfo.md5,
                            devInfo.mSubId,
                            "", 0, 0, 0, 0, 0, info.mPasswordId, SecurityModeType.DISARM);
                    GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
                }
                setResult(11);
                finish();
            }
        }));
    }

    @Override
    public void getItemOffsets(int itemPosition, int headerHeight, Rect outRect) {
        if (itemPosition < 0 || passwords == null) {
            return;
        }
        // Reserves header space above the first item of each type group. With types 0,0,1,
        // positions 0 and 2 get headerHeight and position 1 gets none.
        if (itemPosition < passwords.size() && (itemPosition == 0 || passwords.get(itemPosition).mType != passwords.get(itemPosition - 1).mType)) {
            outRect.set(0, headerHeight, 0, 0);
        } else if (itemPosition == passwords.size()) {
            outRect.set(0, 100, 0, 0);
        }
    }

    @Override
    public void onDrawItem(int position, int left, int right, View child, Canvas c, Paint paint) {
        if (passwords == null || position < 0) {
            return;
        }

        // The first item of a group gets a full-width line on top.
        if (position < passwords.size() && (position == 0 || passwords.get(position).mType != passwords.get(position - 1).mType)) {
            c.drawLine(left, child.getTop(), right, child.getTop(), paint);
        } else if (position < passwords.size()) {
            // Other items inside a group get an inset divider. A thicker white stroke covers the
            // first dividerHeight pixels, then a black line runs to the right edge, and the stroke
            // width is restored afterwards.
            paint.setColor(Color.WHITE);
            int thickness = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(thickness + 10);
            c.drawLine(left, child.getTop(), left + dividerHeight, child.getTop(), paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(thickness);
            c.drawLine(left + dividerHeight, child.getTop(), right, child.getTop(), paint);
        } else if (position == passwords.size()) {
            c.drawLine(left, child.getTop(), right, child.getTop(), paint);
        }

        // Draws a full-width bottom line under the last item of each group. Checking size - 1
        // first stops the get(position + 1) lookup from reading past the end of the list.
        if (position < passwords.size() && (position == passwords.size() - 1 || position == passwords.size() || passwords.get(position).mType != passwords.get(position + 1).mType)) {
            c.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492951);
        devInfo = getIntent().getParcelableExtra("conDev");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        getIntent().getIntExtra("editPosition", 0);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // getData reloads at once, and the spinner is hidden 3000 ms later no matter how long the
        // load takes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        getData();
    }

    private class PasswordAdapter extends CommonAdapter<DoorLockPhysicalPassword> {

        private List<DoorLockPhysicalPassword> passwords = new ArrayList<>();

        public PasswordAdapter(List<DoorLockPhysicalPassword> list) {
            // The base adapter receives the activity's list, the same one getData refills, so
            // notifyDataSetChanged picks up new entries.
            super(DoorLockConditionSetAty.this.context, 2131493215, DoorLockConditionSetAty.this.passwords);
            this.passwords = list;
        }

        @Override
        public void convert(ViewHolder holder, DoorLockPhysicalPassword info, int position) {
            TextView textView = (TextView) holder.getView(R.id.name_text);
            StringBuilder nameStr = new StringBuilder();
            // The first line is the password's note, or a fallback string when the note is empty
            // or null.
            if (TextUtils.isEmpty(info.mNote)) {
                nameStr.append(DoorLockConditionSetAty.this.context.getString(2131757012));
            } else {
                nameStr.append(info.mNote);
            }
            String spanStr = nameStr.toString();
            nameStr.append("\n");
            nameStr.append("ID:");
            nameStr.append(info.mPasswordId);
            // Used passwords get an extra suffix string after their id, and a missing array counts
            // as not used.
            if (usedPasswordIds != null && usedPasswordIds.get(info.mPasswordId, false)) {
                nameStr.append(getString(2131756575));
            }
            Spannable wordToSpan = new SpannableString(nameStr.toString());
            // Only the text after the newline is shrunk to 13 dp. For note "Front" and id 3 the
            // text is "Front\nID:3" and the span runs from 6 to 10.
            wordToSpan.setSpan(new AbsoluteSizeSpan(13, true), spanStr.length() + 1, nameStr.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(wordToSpan);
        }
    }
}
