/*
 * Binds each MarcoActionInfo to a row with three texts: a target, a description and a delay.
 * Actions of type MACRO are described wholly by SceneUtils; other actions use the device name as
 * the target, and a null device shows a fixed string with the other two texts cleared.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroActionType;

import java.util.List;

public class ActionListAdapter extends CommonAdapter<MarcoActionInfo> {

    private Context context;

    public ActionListAdapter(Context context, List<MarcoActionInfo> datas) {
        super(context, 2131493603, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, MarcoActionInfo info, int position) {
        // The same view is hidden on every row, whatever the item.
        holder.getView(2131296576).setVisibility(View.GONE);
        if (info.actionInfo != null && info.actionInfo.mType == MacroActionType.MACRO) {
            holder.setText(2131296371, SceneUtils.describeActionTarget(context, info));
            holder.setText(2131299090, SceneUtils.describeAction(context, info).toString());
            holder.setText(2131299125, SceneUtils.describeDelay(info, context));
        } else {
            // Here actionInfo is null or not MACRO, so SceneUtils is asked only when a device
            // exists.
            if (info.deviceInfo == null) {
                holder.setText(2131296371, context.getResources().getString(2131756571));
                holder.setText(2131299090, "");
                holder.setText(2131299125, "");
            } else {
                holder.setText(2131296371, info.deviceInfo.mName);
                holder.setText(2131299090, SceneUtils.describeAction(context, info).toString());
                holder.setText(2131299125, SceneUtils.describeDelay(info, context));
            }
        }
    }
}
