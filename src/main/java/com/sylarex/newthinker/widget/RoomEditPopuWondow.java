/*
 * Shows one shared popup listing rooms as a grid of buttons near the top of the screen and reports
 * which room was tapped. Callers get it through getInstance, load rooms with setnames, hand it a
 * ViewPager with setViewPagerAndPosition, then show it with setLocation. Tapping a room calls the
 * RoomSelectListener with that index and closes the window. The edit button opens
 * RoomsManageActivity instead. onDestory drops the shared instance.
 */
package com.sylarex.newthinker.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.RoomsManageActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomEditPopuWondow extends PopupWindow implements View.OnClickListener {
    private GridViewAdapter adapter;
    private AppCompatActivity context;
    private View contentView;
    private RoomSelectListener listener;
    private int mposition;
    private ViewPager mViewPager;
    private GridView room_g_show;
    /**
     * Shared by all getInstance callers; volatile so the double-checked locking in getInstance
     * hands other threads a fully built window.
     */
    private static volatile RoomEditPopuWondow instance = null;

    private List<RoomInfo> names = new ArrayList<>();

    public interface RoomSelectListener {
        void onRoomSelect(int position);
    }

    /**
     * Inflates pop_room_edit, sizes the window to full width and content height, lets outside
     * touches close it, and wires the edit button and the empty room grid.
     */
    private RoomEditPopuWondow(AppCompatActivity context, RoomSelectListener listener) {
        this.context = context;
        this.contentView = View.inflate(context, R.layout.pop_room_edit, null);
        setContentView(this.contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.listener = listener;
        this.contentView.findViewById(R.id.pop_room_edit).setOnClickListener(this);
        this.room_g_show = (GridView) this.contentView.findViewById(R.id.room_g_show);
        this.adapter = new GridViewAdapter();
        this.room_g_show.setAdapter(this.adapter);
    }

    /**
     * Only the first call, or the first after onDestory, builds the window; later calls return it
     * unchanged and ignore their act and listener arguments.
     */
    public static RoomEditPopuWondow getInstance(AppCompatActivity act, RoomSelectListener listener) {
        if (instance == null) {
            synchronized (RoomEditPopuWondow.class) {
                if (instance == null) {
                    instance = new RoomEditPopuWondow(act, listener);
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; an identifier of 0 means not
     * found, and 0 is returned.
     */
    private int getStatusBarheight(Context mContext) {
        int result = 0;
        int resputceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resputceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resputceId);
        }
        return result;
    }

    /**
     * Clearing the reference makes the next getInstance call build a fresh window bound to a new
     * activity and listener.
     */
    public static void onDestory() {
        instance = null;
    }

    /**
     * Slides the content down by one parent height over 1000 ms and calls dismiss only when the
     * animation ends.
     */
    public void dismissWindow() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1);
        animation.setDuration(1000);
        animation.setStartOffset(0);
        animation.start();
        contentView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                RoomEditPopuWondow.this.dismiss();
            }
        });

    }

    public int getsize() {
        if (names == null) {
            return 0;
        } else {
            return names.size();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_room_edit) {
            // editHome is set before the activity starts, so it holds the home that was current
            // when edit was tapped.
            GlobalData.editHome = GlobalData.currentHome;
            Intent intent = new Intent();
            intent.setClass(this.context, RoomsManageActivity.class);
            this.context.startActivity(intent);
            dismiss();
        }
    }

    /**
     * setViewPagerAndPosition must run first, because this reads the pager's current page into
     * mposition. The window is placed 50 px from the left, below the status bar plus a 50 dp
     * offset: if DensityUtil returns 150 for that offset and the status bar is 72 px, the top edge
     * lands at y = 222.
     */
    public void setLocation(View parent) {
        this.setAnimationStyle(R.style.MenuAnimationFade);
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 50, DensityUtil.dip2px(context, 50) + getStatusBarheight(this.context));
        mposition = this.mViewPager.getCurrentItem();
    }

    public void setViewPagerAndPosition(ViewPager viewPager, int position) {
        this.mViewPager = viewPager;
        mposition = position;
    }

    public void setWindowHeight(int height) {
        ViewGroup.LayoutParams layout = this.room_g_show.getLayoutParams();
        // The grid gets the given height minus the DensityUtil.dip2px(context, 49) value; the rest of
        // the window lies outside the grid.
        layout.height = height - DensityUtil.dip2px(context, 49);
        this.room_g_show.setLayoutParams(layout);
    }

    /**
     * Copies the rooms into names rather than keeping the caller's list, then tells the grid to
     * rebuild; list must not be null, since addAll rejects null.
     */
    public void setnames(List<RoomInfo> list) {
        this.names.clear();
        this.names.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    class GridViewAdapter extends BaseAdapter {

        Holder holder;

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_pop_room_edit, null);
                this.holder = new Holder();
                this.holder.pop_edit_btn = (Button) convertView.findViewById(R.id.pop_edit_btn);
                convertView.setTag(this.holder);
            } else {
                this.holder = (Holder) convertView.getTag();
            }
            // Each bind sets a new listener capturing this position, so a recycled button reports
            // the room it now shows.
            this.holder.pop_edit_btn.setText(names.get(position).mName);
            this.holder.pop_edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", " position:" + position);
                    // The listener is told first, and mposition is updated only when a listener
                    // exists; the window closes either way.
                    if (RoomEditPopuWondow.this.listener != null) {
                        listener.onRoomSelect(position);
                        mposition = position;
                    }
                    dismiss();
                }
            });
            return convertView;
        }

    }

    class Holder {
        Button pop_edit_btn;
    }
}
