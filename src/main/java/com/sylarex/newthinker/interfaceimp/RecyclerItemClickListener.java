/*
 * Turns taps and long presses on a RecyclerView into ItemClickListener calls by feeding every
 * intercepted event to a GestureDetector and returning false, so scrolling and child views still
 * get the events. Each of the three constructors builds its own detector callbacks: the basic one
 * reports item clicks, taps outside any item and long presses, while the Dialog variants report
 * only item taps and may dismiss the dialog afterwards.
 */
package com.sylarex.newthinker.interfaceimp;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.listener.ItemClickListener;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector       gestureDetector;
    private ItemClickListener listener;

    /**
     * RecyclerView的item点击事件监听的实现。
     *
     * @param context  {@link Context}.
     * @param recyclerView recyclerView {@link RecyclerView}.
     * @param listener     item click listener {@link ItemClickListener}.
     */
    public RecyclerItemClickListener(Context context, RecyclerView recyclerView,
                                     ItemClickListener listener) {
        this.listener = listener;
        // A tap on a child reports its adapter position, which is RecyclerView.NO_POSITION (-1)
        // for a view not bound to an adapter item; a tap on empty space reports onOutSideClick.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                  if (RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                  }
                }else{
                  // 点击到外边
                  RecyclerItemClickListener.this.listener.onOutSideClick();
                }
                // The return value goes back through GestureDetector.onTouchEvent, but
                // onInterceptTouchEvent ignores it, so true and false make no difference here.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
              if (child != null) {
                if (RecyclerItemClickListener.this.listener != null) {
                  RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
              }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Because this always returns false, the listener never takes over the gesture and
        // onTouchEvent below is not called for it.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    /**
     * Dismisses the dialog after each item click; taps on empty space and long presses trigger
     * nothing, and the dialog stays open when no listener is set.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                     ItemClickListener listener, final Dialog dialog) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    if (RecyclerItemClickListener.this.listener != null) {
                        RecyclerItemClickListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Same as the Dialog constructor except that the dialog is dismissed only when needDismiss is
     * true; with false it stays open after each item click.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                     ItemClickListener listener, final Dialog dialog, final boolean needDismiss) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    if (RecyclerItemClickListener.this.listener != null) {
                        RecyclerItemClickListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                        if(dialog != null) {
                          if(needDismiss) {
                            dialog.dismiss();
                          }
                        }
                    }
                }
                return false;
            }
        });
    }

}
