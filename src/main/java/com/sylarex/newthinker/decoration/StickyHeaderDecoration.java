/*
 * Draws a section header above each run of DoorLockPhysicalPassword items that share a type, and
 * pins the current section's header at the top of the list. getItemOffsets leaves headerHeight of
 * space above the first item and above each item whose mType differs from the one before it;
 * onDraw paints a header into that gap; onDrawOver paints the pinned header over the items, pushed
 * up by the next section's header. All three index the shared passwords list by position and skip
 * positions outside it.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.gl.DoorLockPhysicalPassword;

import java.util.List;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private Rect textBounds = new Rect();

    private static int headerBackground = Color.parseColor("#F0F0F1");
    private static int headerTextColor = Color.parseColor("#FF000000");//字体颜色
    /**
     * textSize is static, so each new instance's value replaces it for every instance.
     */
    private static int textSize;

    private String[] titles;
    private List<DoorLockPhysicalPassword> passwords;

    private String currentTitle;
    private int headerHeight;

    public StickyHeaderDecoration(Context context, List<DoorLockPhysicalPassword> passwords) {
        // Indexed by mType.ordinal(), so ordinals 0 to 3 map to these four strings in order, and a
        // higher ordinal would be out of range.
        titles = new String[]{
                context.getString(R.string.text_password),
                context.getString(R.string.text_filmcard),
                context.getString(R.string.text_finger),
                context.getString(R.string.text_card)
        };
        this.passwords = passwords;

        // 35dp and 14sp converted to pixels for this display; at density 3, for example,
        // headerHeight is 105px.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                35, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**
     * Fills the gap reserved by getItemOffsets, from headerHeight above the child's top down to
     * its top, and writes currentTitle there, so currentTitle must be set first. The baseline sits
     * headerHeight/2 − textHeight/2 above the top: with 105px and 30px text it is 37px above,
     * which centres the text roughly. Text starts at the item's left padding, or at 15px when that
     * padding is 0.
     */
    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(headerBackground);
        c.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), paint);
        paint.setColor(headerTextColor);
        paint.getTextBounds(currentTitle, 0, currentTitle.length(), textBounds);
        int itemPaddingLeft = child.getPaddingLeft();
        if (itemPaddingLeft == 0) {
            itemPaddingLeft = 15;
        }
        c.drawText(currentTitle, itemPaddingLeft, child.getTop() - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Negative positions, such as RecyclerView.NO_POSITION during removal, and positions past
        // the list end get no offset.
        if (position >= 0 && passwords != null && !passwords.isEmpty() && position <= passwords.size() - 1) {
            if (position == 0) {
                outRect.set(0, headerHeight , 0, 0);
            }else {
                // Each item is compared only with its neighbour, so a type that appears in two
                // separate runs gets two headers.
                if (passwords.get(position).mType != passwords.get(position-1).mType) {
                    outRect.set(0, headerHeight , 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Only attached children are visited; each header is drawn from child.getTop(), so it
        // scrolls with its item.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewAdapterPosition();
            if (passwords == null || passwords.isEmpty() || position > passwords.size() - 1 || position < 0) {
                continue;
            }
            if (position == 0) {
                currentTitle = titles[passwords.get(0).mType.ordinal()];
                drawHeader(c, left, right, child, params, position);
            } else {
                if (passwords.get(position).mType != passwords.get(position - 1).mType) {
                    currentTitle = titles[passwords.get(position).mType.ordinal()];
                    drawHeader(c, left, right, child, params, position);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Casts the layout manager, so the RecyclerView must use a LinearLayoutManager or a
        // subclass of it.
        final int firstVisiblePos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (passwords== null || passwords.isEmpty() || firstVisiblePos > passwords.size() - 1|| firstVisiblePos < 0) {
            return;
        }
        String title = titles[passwords.get(firstVisiblePos).mType.ordinal()];
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstVisiblePos);
        // No pinned header is drawn while the first visible item has no view holder.
        if (holder == null){
            return;
        }
        View child = holder.itemView;

        boolean canvasSaved = false;
        // Push-up effect: when the next item starts a new section and the first item's bottom is
        // above headerHeight, the pinned header moves up by the difference. With headerHeight 105,
        // a top of −80 and a height of 150 give a bottom of 70, so the header shifts by 70 − 105 =
        // −35px.
        if (firstVisiblePos + 1 < passwords.size() && passwords.get(firstVisiblePos).mType != passwords.get(firstVisiblePos + 1).mType) {
            if ((child.getHeight() + child.getTop()) < headerHeight) {
                c.save();
                // canvasSaved pairs this save with the restore at the end; the canvas is saved
                // only when it is translated.
                canvasSaved = true;
                c.translate(0, child.getHeight() + child.getTop() - headerHeight);
            }
        }

        // The pinned header is drawn at the list's top padding, over any items there, in the same
        // colours as headerBackground and headerTextColor.
        paint.setColor(Color.parseColor("#F0F0F1"));
        c.drawRect(parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight,
                paint);
        paint.setColor(Color.parseColor("#FF000000"));
        paint.getTextBounds(title, 0, title.length(), textBounds);
        // The fallback left inset here is 10px, while drawHeader uses 15px.
        int itemPaddingLeft = child.getPaddingLeft();
        if (itemPaddingLeft == 0){
            itemPaddingLeft = 10;
        }
        c.drawText(title, itemPaddingLeft, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);

        if (canvasSaved) {
            c.restore();
        }
    }
}
