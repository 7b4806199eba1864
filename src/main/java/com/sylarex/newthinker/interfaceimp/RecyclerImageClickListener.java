/*
 * Reports taps and long presses on RecyclerView items to an ItemClickListener, counting a single
 * tap as an item click only when it lands horizontally within the item's centred image. The
 * constructor builds a GestureDetector whose callbacks find the child under the touch point, and
 * onInterceptTouchEvent feeds it every event while returning false so the list keeps scrolling.
 */
package com.sylarex.newthinker.interfaceimp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.listener.ItemClickListener;

public class RecyclerImageClickListener implements RecyclerView.OnItemTouchListener {

  private GestureDetector gestureDetector;
  private ItemClickListener listener;
  /**
   * Measured from the first tapped item and then reused for all items, so every item is assumed to
   * share these widths.
   */
  private int itemWidth;
  private int imageWidth;

  /**
   * RecyclerView的item点击事件监听的实现。
   *
   * @param context  {@link Context}.
   * @param recyclerView recyclerView {@link RecyclerView}.
   * @param listener     item click listener {@link ItemClickListener}.
   */
  public RecyclerImageClickListener(Context context, RecyclerView recyclerView,
                                    ItemClickListener listener) {
    this.listener = listener;
    this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
          int imageLeft = (int) child.getX();
          // If the image view is missing, both widths stay 0, the hit range is empty and the tap
          // reports onOutSideClick; measurement is retried on the next tap.
          if (itemWidth == 0) {
            ImageView image = (ImageView) child.findViewById(2131297209);
            if (image != null) {
              itemWidth = child.getWidth();
              imageWidth = image.getWidth();
            }
          }
          // Centres the image in the item: with the child at x 100, itemWidth 300 and imageWidth
          // 200, imageLeft is 150 and taps with 150 < x < 350 count as item clicks.
          imageLeft += (itemWidth - imageWidth) / 2;
          int x = (int) e.getX();
          if (x > imageLeft && x < imageLeft + imageWidth) {
            if (RecyclerImageClickListener.this.listener != null) {
              RecyclerImageClickListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
          } else {
            // 点击到图片外边
            RecyclerImageClickListener.this.listener.onOutSideClick();
          }
        } else {
          // 点击到外边
          RecyclerImageClickListener.this.listener.onOutSideClick();
        }
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
          if (RecyclerImageClickListener.this.listener != null) {
            RecyclerImageClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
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
    gestureDetector.onTouchEvent(e);
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
  }
}
