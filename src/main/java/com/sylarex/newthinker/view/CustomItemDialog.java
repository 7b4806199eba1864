/*
 * Builds, without showing, a bottom-anchored card dialog listing items from a caller-supplied
 * adapter in a vertical list. Item touches go to a RecyclerItemClickListener that is given the
 * dialog. One view, found by numeric id, dismisses the dialog, and another is hidden. The window
 * is positioned with bottom gravity and the card is sized to 96% of the display width, as in the
 * wheel dialog.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.listener.ItemClickListener;
import com.sylarex.newthinker.R;

public class CustomItemDialog extends Dialog {

    public CustomItemDialog(Context context) {
        super(context);
    }

    public CustomItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        CustomItemDialog dialog;

        /**
         * Each call inflates fresh views and replaces the stored dialog, so the adapter and
         * listener apply only to the dialog returned here.
         */
        public CustomItemDialog create(AppCompatActivity context, RecyclerView.Adapter adapter, ItemClickListener listener) {
            final CardView cardlayout = (CardView) LayoutInflater.from(context).inflate(2131493444, null);
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(2131493314, null);
            cardlayout.addView(layout);

            dialog = new CustomItemDialog(context, 2131820786);

            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.common_dialog_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                    context,
                    recyclerView, listener, dialog));
            // This view only dismisses. Its press is not reported to the item listener.
            layout.findViewById(2131296571).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.findViewById(2131296588).setVisibility(View.GONE);

            Window localWindow = dialog.getWindow();
            WindowManager.LayoutParams params = localWindow.getAttributes();
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;

            // For example, a 720 px wide display gives (int) 691.2 = 691 px.
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            cardlayout.setMinimumWidth(width);
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set a large value put it in bottom
            dialog.onWindowAttributesChanged(params);
            // Touching outside or pressing back also closes the list without any item being
            // chosen.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardlayout);
            return dialog;
        }

    }
}
