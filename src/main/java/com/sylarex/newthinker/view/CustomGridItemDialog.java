/*
 * Shows a centred card dialog holding a grid of items from a caller-supplied adapter. The Builder
 * must be used in order: initLayout inflates the content and sets up the grid, the setters then
 * fill in the adapter, click listener and optional title, and create() wraps it all in a card.
 * Item touches go to a RecyclerItemClickListener that is given the dialog and the canCancel flag.
 * create() returns without showing the dialog.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.listener.ItemClickListener;
import com.sylarex.newthinker.R;

public class CustomGridItemDialog extends Dialog {

    public CustomGridItemDialog(Context context) {
        super(context);
    }

    public CustomGridItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomGridItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private ItemClickListener onItemClick;
        private RecyclerView recyclerView;
        private TextView titleTv;
        CustomGridItemDialog dialog;
        private View contentView;
        private CommonAdapter adapter;
        private AppCompatActivity context;

        /**
         * The activity is needed both for inflation and for the display width read in create().
         */
        public Builder(AppCompatActivity context) {
            this.context = context;
        }

        /**
         * Requires initLayout first, because contentView and recyclerView are dereferenced here.
         */
        public CustomGridItemDialog create(boolean showDivider, boolean canCancel) {
            final CardView cardlayout = (CardView) LayoutInflater.from(context).inflate(2131493444, null);
            cardlayout.addView(contentView);

            dialog = new CustomGridItemDialog(context, 2131820786);

            recyclerView.setAdapter(adapter);
            if (showDivider) {
                // The divider uses thickness 1.0F, offset 0 and a colour taken from a numeric
                // resource.
                recyclerView.addItemDecoration(
                        new ColorDividerDecoration(
                                context,
                                1.0F,
                                0,
                                context.getResources().getColor(2131100059)));
            }

            // mRecyclerView绑定触摸监听
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                    context,
                    recyclerView, onItemClick, dialog, canCancel));

            dialog.getWindow().setGravity(Gravity.CENTER);

            // For example, a display width of 1080 px gives a width of 810 px for the card and
            // content.
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.75);
            cardlayout.setMinimumWidth(width);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(
                    width,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardlayout);
            return dialog;
        }


        public Builder setClickListener(ItemClickListener listener) {
            onItemClick = listener;
            return this;
        }

        public Builder setListAdapter(CommonAdapter oAdapter) {
            adapter = oAdapter;
            return this;
        }


        /**
         * span is the number of grid columns. The layout must contain list and title_name views.
         */
        public Builder initLayout(int layoutId, int span) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(context, span));
            titleTv = (TextView) contentView.findViewById(R.id.title_name);
            return this;
        }

        /**
         * Call after initLayout. The title row and its line are shown only when a title is set.
         */
        public Builder setTitleText(String name) {
            contentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
            titleTv.setText(name);
            return this;
        }

    }
}
