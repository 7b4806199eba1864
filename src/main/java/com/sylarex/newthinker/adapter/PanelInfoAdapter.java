/*
 * Shows macro panel entries as a label and an action-text row. In panel mode the label is a letter
 * derived from the entry's road. Otherwise it is one of four fixed strings, picked by row
 * position. DOORBELL and ONE_FBS actions also look up a linked slave device by sub-id, so the
 * slave's name can be appended.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;

import java.util.List;

public class PanelInfoAdapter extends CommonAdapter<MacroPanelInfo> {
    private boolean isPanel;
    /**
     * Only built when isPanel is false, and indexed by row position in convert, so it covers
     * positions 0 to 3.
     */
    private int[] securityRoadName;
    /**
     * Loaded on first use from GlobalData.editHost and then kept for the adapter's lifetime.
     * Slaves linked after that are not picked up.
     */
    private List<DeviceInfo> fb1List;

    public PanelInfoAdapter(Context context, List<MacroPanelInfo> list, boolean isPanel) {
        super(context, 2131493522, list);
        Log.e("initFbSceneSwitch","PanelInfoAdapter: ");
        this.isPanel = isPanel;
        if (!isPanel) {
            securityRoadName = new int[]{2131757406, 2131756095, 2131756764, 2131757543,};
        }
    }


    /**
     * Returns the first cached slave whose mSubId equals id, or null.
     */
    private DeviceInfo findSlave(int id) {
        if (fb1List == null) {
            fb1List = DeviceUtils.getLinkedDevices(GlobalData.editHost, 3);
        }
        for (DeviceInfo slave : fb1List) {
            if (slave.mSubId == id) {
                return slave;
            }
        }
        return null;
    }

    @Override
    public void convert(ViewHolder holder, MacroPanelInfo item, int position) {
        if (isPanel) {
            // road 1 is shown as 'A'
            holder.setText(2131298732, (char) (item.mRoad + 64) + ":");
        } else {
            holder.setText(2131298732, mContext.getResources().getString(securityRoadName[position]) + ":");
        }
        // Actions not listed here, and DOORBELL or ONE_FBS entries whose slave is not found, leave
        // the action text empty.
        holder.setText(2131296842, "");
        switch (item.mAction) {
            case ALL_OFF:
                holder.setText(2131296842, mContext.getResources().getString(2131756619));
                break;
            case ALL_ON:
                holder.setText(2131296842, mContext.getResources().getString(2131756620));
                break;
            case CLEAN:
                holder.setText(2131296842, mContext.getResources().getString(2131756981));
                break;
            case DOORBELL:
                DeviceInfo doorbellSlave = findSlave(item.mSubId);
                if (doorbellSlave == null) {
                    break;
                }
                holder.setText(2131296842, mContext.getResources().getString(2131756225) + "(" + doorbellSlave.mName + ")");
                break;
            case ONE_FBS:
                DeviceInfo slave = findSlave(item.mSubId);
                if (slave == null) {
                    break;
                }
                // describeFeedbackSwitch returns a StringBuilder built from the entry's state, and
                // the slave's name is appended to it in parentheses.
                holder.setText(2131296842,
                        SceneUtils.describeFeedbackSwitch(item.mState, mContext)
                                .append("(").append(slave.mName).append(")").toString());
                break;
        }
    }
}
