/*
 * Builds and shows a bottom-anchored picker dialog that lists the homes in GlobalData.homeInfoList
 * and marks the entry at the given index. createCustomDialog wires three exits, and each one
 * dismisses the dialog first. A row tap reports the row position to the HomeChooseListener, the
 * edit icon opens HomeManagerActivity, and the close button only dismisses. HomeListAdapter reads
 * the same global list for both its row count and its row names, so rows show whatever the list
 * holds when they are bound.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.HomeManagerActivity;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;

public class HomeEditDilagUtils {
    /**
     * Returns the dialog whether or not it was shown. currentIndex only decides which row gets the
     * check icon, and listener may be null.
     */
    public static Dialog createCustomDialog(final AppCompatActivity context, final HomeChooseListener listener, int currentIndex) {
        // The picker layout is nested inside a card root, and the card becomes the dialog content,
        // so the width below is applied to both views.
        final CardView rootView = (CardView) LayoutInflater.from(context).inflate(R.layout.dialog_module_menu, null);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_home_pick, null);
        rootView.addView(view);
        final Dialog customDialog = new Dialog(context, R.style.edit_dialog);
        RecyclerView rcv_home = view.findViewById(R.id.rcv_home);
        rcv_home.setLayoutManager(new LinearLayoutManager(context));
        rcv_home.setAdapter(new HomeListAdapter(context, currentIndex));
        view.findViewById(R.id.iv_home_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                context.startActivity(new Intent(context, HomeManagerActivity.class));
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        // Rows have no click handlers of their own; taps are caught at the RecyclerView level and
        // mapped to an adapter position.
        rcv_home.addOnItemTouchListener(new RecyclerItemClickListener(context, rcv_home, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // The dialog is dismissed before the callback runs, so a null listener still
                // closes it.
                customDialog.dismiss();
                if (listener != null) {
                    listener.homeChoose(position);
                }
            }
        }));
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        // Width is 96 percent of the display width, truncated to an int: on a 1080 px wide
        // display, 1080 * 0.96 = 1036.8, giving 1036 px.
        @SuppressWarnings("deprecation") double width = context.getWindowManager().getDefaultDisplay().getWidth
                () * 0.96;
        rootView.setMinimumWidth((int) width);
        view.setLayoutParams(new FrameLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pushes the edited attributes (bottom gravity and offsets) to the dialog window before
        // the content is set.
        customDialog.onWindowAttributesChanged(lp);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(rootView);
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // it is only shown while the activity is still alive.
        if (context instanceof AppCompatActivity) {
            if (!context.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    /**
     * The adapter keeps no copy of the row data and reads the global home list on every count and
     * bind.
     */
    public static class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.HomeListHolder> {
        private int currentIndex;
        private Context context;

        public HomeListAdapter(Context context, int currentIndex) {
            this.context = context;
            this.currentIndex = currentIndex;
        }

        @Override
        public int getItemCount() {
            return GlobalData.homeInfoList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull HomeListAdapter.HomeListHolder holder, int position) {
            // Both branches set visibility because holders are recycled. GONE, rather than
            // INVISIBLE, frees the icon's space in unselected rows.
            if (position == currentIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.homeName.setText(GlobalData.homeInfoList.get(position).mName);
        }

        @Override
        public HomeListAdapter.HomeListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_pick, parent, false);
            return new HomeListHolder(view);
        }

        /**
         * Non-static so it can pass the adapter's context to the ViewHolder base constructor.
         */
        class HomeListHolder extends ViewHolder {
            ImageView selectedIcon;
            TextView homeName;

            public HomeListHolder(View itemView) {
                super(context, itemView);
                selectedIcon = itemView.findViewById(R.id.iv_pick);
                homeName = itemView.findViewById(R.id.home_name);
            }
        }
    }

    public interface HomeChooseListener {
        void homeChoose(int position);
    }
}
