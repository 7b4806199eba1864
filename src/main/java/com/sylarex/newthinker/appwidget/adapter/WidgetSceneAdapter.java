/*
 * Binds each scene of the given list to a cell showing its name and the icon WidgetUtil picks for
 * it. Touches and delete clicks go to the listener with the cell's current adapter position. The
 * list is held, not copied, so getItemCount follows any change the caller makes to it.
 */
package com.sylarex.newthinker.appwidget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

/**
 * The scenes chosen for the scene widget. Touching a cell reports its position before a drag
 * starts; its delete mark removes it.
 */
public class WidgetSceneAdapter extends RecyclerView.Adapter<WidgetSceneAdapter.SceneHolder> {

    private Context context;
    private List<CloudSceneInfo> scenes;
    private WidgetSceneAdapterListener listener;

    public interface WidgetSceneAdapterListener {
        void onItemSelected(int position);

        void onItemRemoved(int position);
    }

    public WidgetSceneAdapter(Context context, List<CloudSceneInfo> scenes, WidgetSceneAdapterListener listener) {
        this.context = context;
        this.scenes = scenes;
        this.listener = listener;
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(LayoutInflater.from(context).inflate(R.layout.item_widget_selected, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final SceneHolder holder, int position) {
        CloudSceneInfo scene = scenes.get(position);
        holder.icon.setImageResource(WidgetUtil.getSceneIcon(scene));
        holder.name.setText(scene.name);
        // Only ACTION_DOWN is reported. Returning false lets the touch go on to drag and click
        // handling.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Uses the holder's current adapter position rather than the bound one,
                    // because cells shift after moves or removals without being rebound. During a
                    // pending layout it can be RecyclerView.NO_POSITION.
                    listener.onItemSelected(holder.getAdapterPosition());
                }
                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same position rule as the touch listener; the listener does the removal itself.
                listener.onItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView delete;

        SceneHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
