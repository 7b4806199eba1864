/*
 * Lists security mode rules (AutoRuleInfo). Each row shows the mode's name and icon, a time
 * formatted as two-digit hours and minutes, and a weekday description. Taps on a row and on its
 * delete button go to OnItemClickListener, together with the row's current layout position. The
 * holder is an inner class and reads the adapter's context and listener directly.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.AutoRuleInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityListAdapter extends RecyclerView.Adapter<SecurityListAdapter.SecurityListHolder> {

    private Context context;
    private OnItemClickListener listener;
    private List<AutoRuleInfo> datas = new ArrayList<>();

    public SecurityListAdapter(Context context, List<AutoRuleInfo> datas, OnItemClickListener listener) {
        this.context = context;
        // The caller's list reference is kept, not copied, so changes to it show once the adapter
        // is notified.
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(SecurityListHolder holder, int position) {
        AutoRuleInfo info = datas.get(position);
        // Each of the four modes sets both the name and the icon. A mode outside these cases
        // leaves both as they were on the reused row view.
        switch (info.mMode) {
            case HOME:
                holder.itemName.setText(context.getResources().getString(2131755952));
                holder.itemIcon.setBackgroundResource(2131230883);
                break;
            case LEAVE:
                holder.itemName.setText(context.getResources().getString(2131756559));
                holder.itemIcon.setBackgroundResource(2131231807);
                break;
            case NIGHT:
                holder.itemName.setText(context.getResources().getString(2131756942));
                holder.itemIcon.setBackgroundResource(2131232596);
                break;
            case DISARM:
                holder.itemName.setText(context.getResources().getString(2131756353));
                holder.itemIcon.setBackgroundResource(2131231414);
                break;
        }
        StringBuffer time = new StringBuffer();
        // The time value is split by 60 into hours and minutes, each padded to two digits. For 545
        // the hours are 545 / 60 = 9 and the minutes are 545 % 60 = 5, giving "09:05"; 615 gives
        // "10:15".
        if (info.getTime() / 60 < 10) {
            time.append("0");
            time.append(info.getTime() / 60);
            time.append(":");
        } else {
            time.append(info.getTime() / 60);
            time.append(":");
        }
        if (info.getTime() % 60 < 10) {
            time.append("0");
            time.append(info.getTime() % 60);
        } else {
            time.append(info.getTime() % 60);
        }
        holder.itemTime.setText(time.toString());
        // The cast keeps only the low 8 bits of mWeek before TimeUtils turns them into text.
        holder.itemWeek.setText(TimeUtils.describeWeekdays((byte) info.mWeek, context));
    }

    @Override
    public SecurityListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493622, viewGroup, false);
        return new SecurityListHolder(view);
    }

    class SecurityListHolder extends ViewHolder implements View.OnClickListener {
        LinearLayout itemLayout;
        ImageView itemIcon;//设备图标
        TextView itemName;
        TextView itemTime;//设备的时间
        TextView itemWeek;//设备的星期
        Button deleteBtn;

        public SecurityListHolder(View view) {
            // Uses the outer adapter's context, which is set in the adapter constructor before any
            // holder is created.
            super(context, view);
            itemLayout = (LinearLayout) view.findViewById(R.id.long_item);
            deleteBtn = (Button) view.findViewById(R.id.delete);
            itemIcon = view.findViewById(R.id.mode_icon);
            itemName = view.findViewById(R.id.remote_name);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemWeek = (TextView) view.findViewById(R.id.item_week);

            // The holder itself handles both clicks and tells them apart by view ID in onClick.
            itemLayout.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.long_item:
                    // getLayoutPosition is read at tap time, so the position matches the row as it
                    // is currently laid out rather than when it was bound.
                    listener.OnItemClick(getLayoutPosition());
                    break;
                case R.id.delete:
                    listener.OnItemDelete(getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * OnItemClick receives taps on the row body, and OnItemDelete receives taps on its delete
     * button.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemDelete(int position);
    }

}
