/*
 * Lists the lock's physical passwords grouped by type and lets the home admin open a page to edit
 * a password's note. loadData asks the lock for the list with a 10 s timeout. On the get-ok
 * broadcast, refreshList rebuilds items from GlobalData.physicalPasswords in type order, and any
 * other handled broadcast starts a fresh load. Offsets and dividers follow that grouping: a gap
 * and a full-width line open each type group, and inset lines separate the rows inside it.
 */
package com.sylarex.newthinker.slave.doorlock.password;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.HeaderView;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.StickyHeaderDecoration;
import com.sylarex.newthinker.slave.doorlock.ChangeDoorLockMemberMarksAty;
import com.sylarex.newthinker.slave.doorlock.page.DoorLockPageBase;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;

public class PhysicalPasswordList extends DoorLockPageBase<DoorLockPhysicalPassword>
        implements HeaderView.HeaderViewCallback {
    private CommonAdapter<DoorLockPhysicalPassword> adapter;
    private Handler handler;
    private final ErrorMessageTask timeoutTask;
    private StickyHeaderDecoration decoration;
    private int dividerWidth;

    public PhysicalPasswordList(BaseActivity activity, String title, int pageType, Handler handler) {
        super(activity, title, pageType);
        this.handler = handler;
        titleView.setText(activity.getString(R.string.text_set) + activity
                .getString(R.string.text_lock_physical_password));
        iconView.setImageResource(R.drawable.wljmmy_default_2x);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockPhysicalPwdGetOk");
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        activity.setBroadcastRegister(filter);
        // Converts 58 dp to pixels; onDrawItem uses this width for the inset part of a divider
        // inside a type group.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());
        timeoutTask = new ErrorMessageTask(activity);
    }

    @Override
    public void onItemSelected(int index) {
        // Only the home admin can open the edit page; other users' taps are ignored.
        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(title)) {
            return;
        }
        final DoorLockPhysicalPassword item = items.get(index);
        Intent intent = new Intent(activity, ChangeDoorLockMemberMarksAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mPasswordId", item.mPasswordId);
        // The type is sent as its enum ordinal, so the receiving page gets an int, not the enum.
        bundle.putInt("passWordType", item.mType.ordinal());
        bundle.putString("mNote", item.mNote);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void loadData() {
        // The timeout is 10000 ms, i.e. 10 s, and handleIntent removes it when the list reply
        // arrives.
        handler.postDelayed(timeoutTask, 10000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_loading), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdGet(title, pageType);
    }

    @Override
    public CommonAdapter<DoorLockPhysicalPassword> createAdapter() {
        adapter =
                new CommonAdapter<DoorLockPhysicalPassword>(activity,
                        R.layout.item_resident_member_layout,
                        items) {
                    @Override
                    public void convert(ViewHolder holder, DoorLockPhysicalPassword pwd, int layoutPosition) {
                        holder.setText(R.id.name, pwd.mNote);
                        StringBuilder titleBuilder = new StringBuilder();
                        // A password with an empty note is labeled with the text_unknown string.
                        if (TextUtils.isEmpty(pwd.mNote)) {
                            titleBuilder.append(activity.getString(R.string.text_unknown));
                        } else {
                            titleBuilder.append(pwd.mNote);
                        }
                        String label = titleBuilder.toString();
                        titleBuilder.append("\n").append("ID:").append(pwd.mPasswordId);
                        //设置子标题
                        String info = titleBuilder.toString();
                        Spannable spanText = new SpannableString(info);
                        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13, true);
                        // The 13 dip span starts just past the newline, so only the "ID:" line
                        // shrinks. For example, label "Front" has 5 characters, the newline sits
                        // at index 5, and the span runs from index 6 to the end.
                        spanText.setSpan(textSize, label.length() + 1, info.length(), spanText.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) holder.getView(R.id.name)).setText(spanText);
                    }
                };
        return adapter;
    }

    @Override
    public void setupViews() {
        GlobalData.physicalPasswords = null;
        activity = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Only the get-ok reply refreshes the rows. Every other action reaching this method, here
        // the set-ok action registered in the constructor, reloads at once with no delay.
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdGetOk")) {
            handler.removeCallbacks(timeoutTask);
            SimpleHUD.dismiss();
            refreshList();
        } else {
            loadData();
        }
    }

    @Override
    public void setupRecycler(RecyclerView recycler) {
        // The decoration receives items once, and refreshList keeps working on that same list
        // object rather than assigning a new one.
        decoration = new StickyHeaderDecoration(activity, items);
        recycler.addItemDecoration(decoration);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_lock_physical_password_title);
    }

    protected boolean refreshList() {
        // The list is cleared and refilled in place. The outer loop walks type ordinals 0 to 3, so
        // rows come out grouped by type, in source order within each type; an entry whose type
        // ordinal is 4 or more is not added.
        items.clear();
        for (int i = 0; i < 4; i++) {
            for (DoorLockPhysicalPassword item : GlobalData.physicalPasswords) {
                if (item.mType.ordinal() == i) {
                    items.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void getItemOffsets(int index, int height, Rect rect) {
        if (index < 0 || items == null || items.isEmpty() || index > items.size() - 1) {
            return;
        }
        // The first row and any row of a different type from the previous one get a top gap. Rows
        // inside a type group get none.
        if (index == 0) {
            rect.set(0, height, 0, 0);
        } else if (items.get(index).mType != items.get(index - 1).mType) {
            rect.set(0, height, 0, 0);
        }
    }

    @Override
    public void onDrawItem(int index, int x_start, int x_end, View child, Canvas c, Paint mPaint) {
        if (items == null || items.isEmpty() || index > items.size() - 1 || index < 0) {
            return;
        }
        // A row of the same type as the row above gets an inset divider (a thicker white stroke
        // over the first dividerWidth pixels, then black). The first row of a type group gets a
        // full-width line.
        if (index != 0 && items.get(index).mType == items.get(index - 1).mType) {
            mPaint.setColor(Color.WHITE);
            int strokeNow = (int) mPaint.getStrokeWidth();
            mPaint.setStrokeWidth(strokeNow + 10);
            c.drawLine(x_start, child.getTop(), x_start + dividerWidth, child.getTop(), mPaint);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(strokeNow);
            c.drawLine(x_start + dividerWidth, child.getTop(), x_end, child.getTop(), mPaint);
        } else {
            c.drawLine(x_start, child.getTop(), x_end, child.getTop(), mPaint);
        }
        // A bottom line closes the group under the last row or where the next row's type differs.
        // index + 1 is read only when the row is not the last, because || stops early.
        if (index == items.size() - 1 || items.get(index).mType != items.get(index + 1).mType) {
            c.drawLine(x_start, child.getBottom(), x_end, child.getBottom(), mPaint);
        }
    }
}
