/*
 * Shows a full-screen, dimmed popup listing songs, where a tap on a row either selects it or asks
 * to delete it, and a confirm button reports through SongListPopupListener. The caller owns the
 * data: setSongs copies entries into the popup's own list and refreshes the title and rows, and
 * setSelectedPosition picks which row is drawn red. On a tap the popup does not change the list or
 * the selection itself; it forwards the row position to the listener, and a select tap also
 * redraws the rows. Opening and closing are animated, and the real PopupWindow dismissal waits
 * until the slide-out ends.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.judian.support.jdplay.api.data.JdSong;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SongListPopup extends PopupWindow {
    private Context context;
    /**
     * This list is handed to the adapter, and convert reads rows from it by position. setSongs
     * clears and refills this same instance rather than reassigning it.
     */
    private List<JdSong> songs = new ArrayList<>();
    private CommonAdapter<JdSong> adapter;
    private View contentView;
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private SongListPopupListener listener;
    private View container;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is drawn red
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

    public interface SongListPopupListener {
        void onItemClick(int position);

        void onDeleteItem(int position);

        void onConfirm();
    }


    public SongListPopup(Context context, SongListPopupListener listener) {
        this.context = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.jd_play_song_dialog_list, null);

        container = contentView.findViewById(R.id.container);

        titleView = (TextView) contentView.findViewById(2131298233);
        confirmView = (TextView) contentView.findViewById(R.id.confirm);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new CommonAdapter<JdSong>(this.context, R.layout.jd_play_song_item, songs) {
            @Override
            public void convert(ViewHolder holder, JdSong item, int position) {

                // The row is read from this popup's own list by position. The artist text gets a
                // dash prefix only when singers is non-empty: singers "A" gives "— A", while null
                // or "" gives an empty string.
                JdSong song = songs.get(position);
                holder.setText(R.id.index, String.valueOf(position + 1));
                holder.setText(R.id.songName, song.song_name);
                holder.setText(R.id.artist, TextUtils.isEmpty(song.singers) ? "" : "— " + song.singers);

                // All three texts share one colour. It is the list item colour normally, and pure
                // red (255, 0, 0) for the row equal to selectedPosition.
                int color = ContextCompat.getColor(mContext, R.color.list_item_text_color);
                if (selectedPosition == position) {
                    color = Color.rgb(255, 0, 0);
                }
                ((TextView) holder.getView(R.id.index)).setTextColor(color);
                ((TextView) holder.getView(R.id.songName)).setTextColor(color);
                ((TextView) holder.getView(R.id.artist)).setTextColor(color);
            }
        };

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the row under the tap. A tap on empty space below the last row gives null
                // and is ignored, but the event is still consumed by returning true.
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    View delete = view.findViewById(R.id.delete);
                    // taps left of the delete button select the song, the rest delete it
                    if ((int) e.getX() < delete.getX()) {
                        // Only a select tap redraws here, so the highlight reflects whatever the
                        // listener changed, such as a setSelectedPosition call. A delete tap does
                        // not redraw, so the rows only change if the listener calls setSongs.
                        SongListPopup.this.listener.onItemClick(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        SongListPopup.this.listener.onDeleteItem(position);
                    }
                }
                return true;
            }
        })));

        cancelView = (TextView) contentView.findViewById(R.id.cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm only notifies the listener; the popup stays open unless the listener dismisses
        // it.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongListPopup.this.listener.onConfirm();
            }
        });

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The window background is transparent, and contentView is filled with 0x70 alpha black,
        // about 44% opaque (112 of 255). That fill dims the screen behind the list.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.setBackgroundColor(0x70000000);

        // releasing above the list container closes the popup
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is the container's top edge in its parent's coordinates, and it is
                // compared with the touch y on contentView. For example, with a top of 300, a
                // release at y 120 dismisses and a release at 350 does nothing. Every event
                // returns true, so touches on the backdrop are always consumed here.
                int height = container.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Fills the title from a format string with the current song count, so it has to run after the
     * list changes, as setSongs does.
     */
    private void updateTitle() {
        titleView.setText(context.getString(R.string.format_msg_music_listinfo, songs.size()));
    }

    @Override
    public final void dismiss() {
        Animation slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right_to_left);
        slideOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the real dismissal as a later message on this thread's looper,
                // after onAnimationEnd has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        SongListPopup.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        contentView.startAnimation(alphaAnim);
        container.startAnimation(slideOutRight);
    }

    /**
     * Copies the given entries into the owned list; null simply empties it. The title count and
     * rows are refreshed on each call.
     */
    public void setSongs(List<JdSong> songs) {
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * Every row is redrawn, since both the old and the new selected rows need their colour
     * updated.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first so that contentView and container are attached before their
        // enter animations start.
        super.showAtLocation(parent, gravity, x, y);
        Animation slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right_to_left);
        container.startAnimation(slideInRight);
        Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        contentView.startAnimation(alphaAnim);

    }
}
