/*
 * Shows the door lock's app passwords merged with the home's members, so that every member gets a
 * row, and lets the home admin set, change or delete a password. The constructor asks for the
 * member list first. Its reply fills members and calls loadData, whose reply puts
 * GlobalData.appPasswordList into items; refreshList then appends an empty-password row for each
 * member who has none. Saves and deletes go to the lock through GlobalData.soLib, and the set-ok
 * broadcast triggers a reload one second later. getItemOffsets and onDrawItem draw the dividers so
 * that rows with a password and rows without one read as two groups.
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
import com.sylarex.newthinker.decoration.AppPasswordItemDecoration;
import com.sylarex.newthinker.decoration.HeaderView;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.SetDoorLockAppPasswordAty;
import com.sylarex.newthinker.slave.doorlock.page.DoorLockPageBase;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class AppPasswordList extends DoorLockPageBase<DoorLockAppPassword>
        implements HeaderView.HeaderViewCallback {

    private CommonAdapter<DoorLockAppPassword> adapter;
    private Handler handler;
    private ErrorMessageTask timeoutTask;
    private AppPasswordItemDecoration decoration;
    private int dividerWidth;

    public AppPasswordList(BaseActivity activity, String title, int pageType, Handler handler) {
        super(activity, title, pageType);
        this.handler = handler;
        titleView.setText(activity.getString(R.string.text_set) + activity
                .getString(R.string.text_app_password));
        iconView.setImageResource(R.drawable.spppbmmy_default_2x);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdGetOk");
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");
        filter.addAction("homeMemberGetOk");
        activity.setBroadcastRegister(filter);
        // Converts 58 dp to pixels for this screen; at density 2.0 that is 116 px. onDrawItem
        // paints over this many pixels from the left to inset the divider.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());
        // Members are requested before any passwords. The password list is only fetched once their
        // reply arrives (see homeMemberGetOk in handleIntent), so refreshList can pad the list
        // with every member.
        GlobalData.soLib.homeHandle.homeMemberGetReq(title);
        timeoutTask = new ErrorMessageTask(activity);
    }

    /**
     * 获取成员的标注
     */
    private String getMemberNote(String account) {
        // A linear search by account in which the first matching member's note wins. An account
        // that matches no member is labeled with the text_fans string instead.
        for (MemberInfo info : members) {
            if (info.mAccount.equals(account)) {
                return info.mNote;
            }
        }
        return activity.getString(R.string.text_fans);
    }

    /**
     * 打开设置密码的页面
     */
    private void openSetPassword(int passId, String account, String password) {
        // SetDoorLockAppPasswordAty.onCreate reads these three keys back.
        Bundle bundle = new Bundle();
        bundle.putInt("passId", passId);
        bundle.putString("account", account);
        bundle.putString("passWord", password);
        Intent intent = new Intent(activity, SetDoorLockAppPasswordAty.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onItemSelected(int position) {
        // Users who are not the home admin can view the list, but their taps do nothing.
        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(title)) {
            return;
        }
        final DoorLockAppPassword item = items.get(position);
        // A placeholder row, which has an empty password, opens the set page at once. A row that
        // already has a password first offers a change-or-delete menu.
        if (TextUtils.isEmpty(item.mPassword)) {
            openSetPassword(item.mPasswordId, item.mAccount, item.mPassword);
        } else {
            List<String> btnLable = new ArrayList<>();
            btnLable.add(activity.getString(R.string.text_change_pwd));
            btnLable.add(activity.getString(R.string.text_delete));
            DialogUtils.showItemDialog(activity, btnLable, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View v, int position) {
                    super.onItemClick(v, position);
                    // Entry 0 is the change option; the only other entry is delete.
                    if (position == 0) {
                        openSetPassword(item.mPasswordId, item.mAccount, item.mPassword);
                    } else {
                        // The delete request carries a new object built from the row's id, account
                        // and password, with action DELETE. The list refreshes when the lock's
                        // set-ok broadcast arrives.
                        DoorLockAppPassword delPwd
                                = new DoorLockAppPassword(item.mPasswordId, item.mAccount, item.mPassword);
                        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId,
                                ActionFullType.DELETE,
                                delPwd);
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        // The timeout is 100000 ms, i.e. 100 s. handleIntent removes it when the list arrives;
        // otherwise timeoutTask runs.
        handler.postDelayed(timeoutTask, 100000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_loading), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(title, pageType);
    }

    @Override
    public CommonAdapter<DoorLockAppPassword> createAdapter() {
        adapter =
                new CommonAdapter<DoorLockAppPassword>(activity, R.layout.item_resident_member_layout, items) {
                    @Override
                    public void convert(ViewHolder holder, DoorLockAppPassword item, int position) {
                        StringBuilder titleBuilder = new StringBuilder();
                        // The home admin's row is labeled with the admin string instead of a
                        // member note.
                        if (GlobalData.currentHome.mAdmin.equals(item.mAccount)) {
                            titleBuilder.append(activity.getString(R.string.text_admin));
                        } else {
                            titleBuilder.append(getMemberNote(item.mAccount));
                        }
                        titleBuilder.append(" ").append("(").append(item.mAccount).append(")");
                        String label = titleBuilder.toString();
                        // A row without a password shows only its label line, while a row with one
                        // adds a password line below it.
                        if (TextUtils.isEmpty(item.mPassword)) {
                            holder.setText(R.id.name, titleBuilder.toString());
                        } else {
                            //设置子标题
                            String info =
                                    titleBuilder.append("\n").append(activity.getString(R.string.text_password)).append(":").append(
                                            item.mPassword).toString();
                            Spannable spanText = new SpannableString(info);
                            AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13, true);
                            // The 13 dip size starts just past the newline and runs to the end, so
                            // only the password line shrinks. For example, label "Note (acc1)" has
                            // 11 characters, the newline sits at index 11, and the span covers
                            // indexes 12 to the end.
                            spanText.setSpan(textSize, label.length() + 1, info.length(), spanText.SPAN_INCLUSIVE_INCLUSIVE);
                            ((TextView) holder.getView(R.id.name)).setText(spanText);
                        }
                    }
                };
        return adapter;
    }

    @Override
    public void setupViews() {
        GlobalData.appPasswordList = null;
        activity = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockAppPwdGetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // items now points to the same list object as GlobalData.appPasswordList, so the
                // placeholders that refreshList appends also land in that list.
                items = GlobalData.appPasswordList;
                refreshList();
                break;
            case "homeMemberGetOk":
                // Passwords are reloaded only after members are known, so that refreshList can add
                // a row for every member.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(title);
                loadData();
                break;
            case "fromDeviceDoorLockAppPwdSetOk":
                // Waits 1000 ms before re-reading; loadData then shows the HUD again and re-arms
                // the timeout.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
                break;
        }
    }

    @Override
    public void setupRecycler(RecyclerView recycler) {
        // The decoration starts with the current items and receives the merged list through
        // updateItems in refreshList, so this must run before the first list reply arrives.
        decoration = new AppPasswordItemDecoration(activity, items);
        recycler.addItemDecoration(decoration);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_app_password_title);
    }

    @Override
    public void getItemOffsets(int index, int height, Rect rect) {
        // An index out of range or an empty list adds no offset; every valid row gets a gap of
        // height above it.
        if (index < 0 || items == null || items.isEmpty() || index > items.size() - 1) {
            return;
        }
        rect.set(0, height, 0, 0);
    }

    @Override
    public void onDrawItem(int index, int x_start, int x_end, View child, Canvas c, Paint mPaint) {
        // The top divider is inset (a thicker white stroke over the first dividerWidth pixels,
        // then black to the end) unless the row is first or is a passwordless row following one
        // with a password. Those two cases get a full-width line that opens a group.
        if (index != 0 && (!TextUtils.isEmpty(items.get(index).mPassword) || TextUtils.isEmpty(items.get(index - 1).mPassword))) {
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
        // Because && binds tighter than ||, a bottom line is drawn under the last row, or under a
        // row with a password whose next row has none, closing that group. index + 1 is only read
        // when the row is not the last.
        if (index == items.size() - 1 || !TextUtils.isEmpty(items.get(index).mPassword) && TextUtils.isEmpty(items.get(index + 1).mPassword)) {
            c.drawLine(x_start, child.getBottom(), x_end, child.getBottom(), mPaint);
        }
    }

    protected boolean refreshList() {
        // Each member whose account has no matching entry is appended with id 0 and an empty
        // password, so these rows follow the lock's own entries. Duplicate accounts in members
        // would each be checked against the growing list and added only once.
        for (MemberInfo member : members) {
            boolean found = false;
            for (DoorLockAppPassword appPwd : items) {
                if (appPwd.mAccount.equals(member.mAccount)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                DoorLockAppPassword password = new DoorLockAppPassword(0, member.mAccount, "");
                items.add(password);
            }
        }
        decoration.updateItems(items);
        adapter.setDatas(items);
        adapter.notifyDataSetChanged();
        // This always returns false.
        return false;
    }
}
