/*
 * Binds quick-control entries, each either a device or a macro, to rows in a RecyclerView.
 * onCreateViewHolder inflates one layout for every row and wraps it in one of two holder classes,
 * picked by the company type OemUtils reports. onBindViewHolder then fills that holder from the
 * entry's quickInfo.mType. The plain holder shows only a name and an icon. The store-version
 * holder also shows a connection-state icon and text for devices. Device icons and online state
 * come from DeviceUtils.getDevDrawable.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroInfo;
import com.sylarex.newthinker.R;

import java.util.List;

public class HomeSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeSceneAdapter";
    private Context context;
    private List<ControlBtnInfo> quickInfos;
    /**
     * Macro icons, indexed by MacroInfo.mIcon. There are 29 entries, so index 28 is the last valid
     * one. The plain holder shows entry 0 when the index is too large or the macro is missing.
     */
    private int[] typeImg = {2131233288, 2131233328, 2131233285, 2131233379, 2131233274, 2131233416, 2131233390,
            2131233281, 2131233346, 2131233406, 2131233357, 2131233375, 2131233363, 2131233360, 2131233342, 2131233352,
            2131233241, 2131233300, 2131233264, 2131233297, 2131233412, 2131233259, 2131233332, 2131233335, 2131233314,
            2131233368, 2131233371, 2131233317, 2131233424};

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount and binding always see
     * the list's current contents.
     */
    public HomeSceneAdapter(Context context, List<ControlBtnInfo> quickInfos) {
        this.context = context;
        this.quickInfos = quickInfos;
    }

    @Override
    public int getItemCount() {
        return quickInfos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ControlBtnInfo info = quickInfos.get(position);
        // The holder class was fixed in onCreateViewHolder by the company type, so this check
        // follows that choice and does not depend on the item.
        if (holder instanceof SceneViewHolder) {
            ((SceneViewHolder) holder).cloudIcon.setVisibility(View.INVISIBLE);
            // A type other than DEVICE or MACRO matches no case, and a recycled row keeps whatever
            // text and icon it was last bound with.
            switch (info.quickInfo.mType) {
                case DEVICE:
                    if (info.deviceInfo != null) {
                        ((SceneViewHolder) holder).remoteName.setText(info.deviceInfo.mName);
                        // One call returns both the device icon and its connection state. The
                        // store-version branch below uses both.
                        DevDrawableAndStateInfo infos = DeviceUtils.getDevDrawable(context, info.deviceInfo);
                        ((SceneViewHolder) holder).itemIcon.setImageDrawable(infos.devIcon);
                    } else {
                        ((SceneViewHolder) holder).remoteName.setText(2131756571);
                        ((SceneViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(2131232030));
                    }
                    break;
                case MACRO:
                    if (info.macroInfo != null) {
                        ((SceneViewHolder) holder).remoteName.setText(info.macroInfo.mName);
                        // Bounds check on the icon index. For example, mIcon 5 shows typeImg[5],
                        // while mIcon 29 falls back to typeImg[0].
                        if (info.macroInfo.mIcon < typeImg.length) {
                            ((SceneViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[info.macroInfo.mIcon]));
                        } else {
                            ((SceneViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                        }
                    } else {
                        ((SceneViewHolder) holder).remoteName.setText(2131756572);
                        ((SceneViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The store-version holder. Besides the name and icon, it also drives the state icon
            // and state text.
            switch (info.quickInfo.mType) {
                case DEVICE:
                    if (info.deviceInfo != null) {
                        ((SceneViewHolder2) holder).remoteName.setText(info.deviceInfo.mName);
                        DevDrawableAndStateInfo infos = DeviceUtils.getDevDrawable(context, info.deviceInfo);
                        ((SceneViewHolder2) holder).itemIcon.setImageDrawable(infos.devIcon);
                        ((SceneViewHolder2) holder).stateIcon.setSelected(infos.state != DevConnectState.OFFLINE);
                        // SYLAREX and SLAVE devices get a detailed status text. Every other
                        // device only shows online or offline.
                        if (info.deviceInfo.mMainType == DeviceMainType.SYLAREX
                                || info.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            ((SceneViewHolder2) holder).stateTv.setText(DeviceUtils.getDeviceStatusText(context, info.deviceInfo));
                        } else {
                            ((SceneViewHolder2) holder).stateTv.setText(infos.state != DevConnectState.OFFLINE ? 2131757072 : 2131757058);
                        }
                        // these device types have no online state to show
                        if ((info.deviceInfo.mMainType == DeviceMainType.CAMERA && info.deviceInfo.mSubType == 0) || info.deviceInfo.mMainType == DeviceMainType.DOORBELL || info.deviceInfo.mMainType == DeviceMainType.RF315M) {
                            ((SceneViewHolder2) holder).stateIcon.setVisibility(View.GONE);
                            ((SceneViewHolder2) holder).stateTv.setVisibility(View.GONE);
                        } else {
                            ((SceneViewHolder2) holder).stateIcon.setVisibility(View.VISIBLE);
                            ((SceneViewHolder2) holder).stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((SceneViewHolder2) holder).remoteName.setText(2131756571);
                        ((SceneViewHolder2) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(2131232030));
                        ((SceneViewHolder2) holder).stateTv.setText(R.string.offline);
                        ((SceneViewHolder2) holder).stateIcon.setSelected(false);
                        ((SceneViewHolder2) holder).stateIcon.setVisibility(View.VISIBLE);
                        ((SceneViewHolder2) holder).stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Macros get one fixed icon here whatever their mIcon is. The state views are made
                // INVISIBLE rather than GONE, so the row keeps the same spacing as device rows.
                case MACRO:
                    if (info.macroInfo != null) {
                        ((SceneViewHolder2) holder).remoteName.setText(info.macroInfo.mName);
                    } else {
                        ((SceneViewHolder2) holder).remoteName.setText(2131756572);
                    }

                    ((SceneViewHolder2) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(2131232168));
                    ((SceneViewHolder2) holder).stateIcon.setVisibility(View.INVISIBLE);
                    ((SceneViewHolder2) holder).stateTv.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. viewType is not
        // used, since every row uses this one layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493324, parent, false);
        // The holder is picked once per created view, and onBindViewHolder's instanceof check
        // relies on this choice.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return new SceneViewHolder2(view);
        } else {
            return new SceneViewHolder(view);
        }

    }


    /**
     * A non-static inner class, so super(context, v) can pass the adapter's context. It looks up
     * the name, icon and cloud views once per inflated view.
     */
    public class SceneViewHolder extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        ImageView cloudIcon;

        public SceneViewHolder(View v) {
            super(context, v);
            itemIcon = (ImageView) v.findViewById(2131297209);
            remoteName = (TextView) v.findViewById(2131298491);
            cloudIcon = (ImageView) v.findViewById(2131296782);
        }
    }

    /**
     * Same layout ids as SceneViewHolder for the icon and name, plus the state text and state icon
     * views that only the store version fills.
     */
    public class SceneViewHolder2 extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        TextView stateTv;
        ImageView stateIcon;

        public SceneViewHolder2(View v) {
            super(context, v);
            itemIcon = (ImageView) v.findViewById(2131297209);
            remoteName = (TextView) v.findViewById(2131298491);
            stateTv = (TextView) v.findViewById(2131298157);
            stateIcon = (ImageView) v.findViewById(2131298964);
        }
    }
}
