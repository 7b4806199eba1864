/*
 * Lists the lock's temporary passwords, opens an edit page for a tapped one, and offers an add
 * button limited by the loaded count. loadData requests the list, and on its reply refreshList
 * takes GlobalData.passwordList and hands it to the adapter and both decorations. A tap first
 * fetches that password from the lock. SetAuthPasswordAty opens in edit mode only when the reply
 * arrives, carrying the name saved in pendingName. After a set-ok broadcast the list reloads one
 * second later.
 */
package com.sylarex.newthinker.slave.doorlock.password;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.sylarex.newthinker.decoration.TempPasswordItemDecoration;
import com.sylarex.newthinker.decoration.TempPasswordSectionDecoration;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetAuthPasswordAty;
import com.sylarex.newthinker.slave.doorlock.page.DoorLockPageBase;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockTempPassword;

public class TempPasswordList extends DoorLockPageBase<DoorLockTempPassword> implements CommonToolbar.RightListener,
        HeaderView.HeaderViewCallback {

    /**
     * Holds the name of the most recently tapped row. onItemSelected sets it and handleIntent
     * reads it when the single-password reply arrives; if two taps overlap, the later name wins.
     */
    private String pendingName = "";
    /**
     * Holds the size of the last loaded list and decides in rightClick whether another password
     * may be added. A null list leaves the previous value unchanged.
     */
    private int count = 0;
    private Handler handler;
    private CommonAdapter<DoorLockTempPassword> adapter;
    private TempPasswordItemDecoration decoration;
    private TempPasswordSectionDecoration sectionDecoration;
    private final ErrorMessageTask timeoutTask;

    public TempPasswordList(BaseActivity activity, String title, int pageType, Handler handler) {
        super(activity, title, pageType);
        this.handler = handler;
        titleView.setText(activity.getString(R.string.text_set) + activity
                .getString(R.string.text_temp_password));
        iconView.setImageResource(R.drawable.linshimmy_default_2x);
        IntentFilter smartReceiver = new IntentFilter();
        smartReceiver.addAction("fromDeviceDoorLockTempPwdGetOk");
        smartReceiver.addAction("fromDeviceDoorLockTempPwdSetOk");
        smartReceiver.addAction("fromDeviceDoorLockTempPwdListGetOk");
        activity.setBroadcastRegister(smartReceiver);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());
        timeoutTask = new ErrorMessageTask(activity);
    }

    @Override
    public void onItemSelected(int index) {
        // Unlike the other two lists, this page has no admin check. It arms a 50000 ms (50 s)
        // timeout and asks the lock for the tapped password by its id.
        final DoorLockTempPassword pwd = items.get(index);
        handler.postDelayed(timeoutTask, 50000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_loading), true);
        pendingName = pwd.mName;
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdGet(title, pageType, pwd.mPasswordId);
    }

    @Override
    public void loadData() {
        // The list request gets a 100000 ms (100 s) timeout, which handleIntent removes when the
        // list reply arrives.
        handler.postDelayed(timeoutTask, 100000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_loading), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdList(title, pageType);
    }

    @Override
    public CommonAdapter<DoorLockTempPassword> createAdapter() {
        adapter =
                new CommonAdapter<DoorLockTempPassword>(activity,
                        R.layout.item_resident_member_layout,
                        items) {
                    @Override
                    public void convert(ViewHolder holder, DoorLockTempPassword pwd, int layoutPosition) {
                        holder.setText(R.id.name, pwd.mName);
                        //设置子标题
                        String info =
                                pwd.mName + "\n" + activity.getString(R.string.text_password) + ":" + pwd.mPassword;
                        Spannable spanText = new SpannableString(info);
                        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13, true);
                        // The 13 dip span starts just past the newline that follows the name. For
                        // example, name "Guest" has 5 characters, the newline sits at index 5, and
                        // the password line from index 6 to the end is shrunk.
                        spanText.setSpan(textSize, pwd.mName.length() + 1, info.length(), spanText.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) holder.getView(R.id.name)).setText(spanText);
                    }
                };
        return adapter;
    }

    @Override
    public void setupViews() {
        GlobalData.passwordList = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockTempPwdListGetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                refreshList();
                break;
            case "fromDeviceDoorLockTempPwdGetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                // Opens the edit page only after the lock's reply, passing the name saved at tap
                // time.
                Intent intentToAdd = new Intent(activity, SetAuthPasswordAty.class);
                intentToAdd.putExtra("isEdit", true);
                intentToAdd.putExtra("currentUserName", pendingName);
                activity.startActivity(intentToAdd);
                break;
            case "fromDeviceDoorLockTempPwdSetOk":
                // Waits 1000 ms, then reloads through loadData, which shows the HUD again and
                // re-arms the timeout.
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
        decoration = new TempPasswordItemDecoration(activity, items);
        sectionDecoration = new TempPasswordSectionDecoration(activity, items);
        recycler.addItemDecoration(decoration);
        recycler.addItemDecoration(sectionDecoration);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_temp_auth);
        toolbar.setRightImgVisible(true);
        toolbar.setRightImg(R.drawable.jinruzijian_default_2x);
        toolbar.setRightClick(this);
    }

    protected boolean refreshList() {
        // items is replaced by the global list reference, so the adapter and both decorations are
        // given the new list explicitly before the redraw.
        items = GlobalData.passwordList;
        if (items != null) {
            count = items.size();
        }
        adapter.setDatas(items);
        decoration.setItems(items);
        sectionDecoration.setItems(items);
        adapter.notifyDataSetChanged();
        return false;
    }


    @Override
    public void getItemOffsets(int index, int height, Rect rect) {
        if (index < 0 || items == null || items.isEmpty() || index > items.size() - 1) {
        } else {
        }
    }

    @Override
    public void onDrawItem(int index, int x_start, int x_end, View child, Canvas c, Paint mPaint) {
        if (items == null || items.isEmpty() || index > items.size() - 1 || index < 0) {
            return;
        }
        // Only the outer edges of the whole list get lines: one at the top of the first row and
        // one at the bottom of the last.
        if (index == 0) {
            c.drawLine(x_start, child.getTop(), x_end, child.getTop(), mPaint);
        }
        if (index == items.size() - 1) {
            c.drawLine(x_start, child.getBottom(), x_end, child.getBottom(), mPaint);
        }
    }

    @Override
    public void rightClick() {
        // With a count of 0 to 4 the add page opens. At 5 or more, a message dialog shows
        // text_max_temp_pwd_count, and its listener overrides nothing.
        if (count < 5) {
            activity.startActivity(new Intent(activity, SetAuthPasswordAty.class));
        } else {
            DialogUtils.showMessageDialog(activity,
                    activity.getString(R.string.text_max_temp_pwd_count),
                    new OnDialogBtnClickListenerImp() {
                    },
                    null,
                    false,
                    R.string.text_ok,
                    R.string.text_cancel);

        }
    }
}
