/*
 * Binds quick-control buttons for scenes (MACRO) and devices (DEVICE) into a RecyclerView.
 * onCreateViewHolder chooses one of two holder layouts based on the OEM company type.
 * onBindViewHolder then branches on the holder class. The plain holder shows a name and an icon.
 * The SYLAREX_STORE_VERSION holder also shows a connection-state icon and text. A button whose
 * macro or device info is null gets a placeholder name and icon.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;

import java.util.List;

public class HomeQuickControlBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeQuickControlBtnAdap";
    private Context context;
    private List<ControlBtnInfo> quickInfos;
    /**
     * Drawable ids indexed by a macro's mIcon value. It has 29 entries, so valid indices run from
     * 0 to 28.
     */
    private int[] typeImg = {
            2131233288,
            2131233328,
            2131233285,
            2131233379,
            2131233274,
            2131233416,
            2131233390,
            2131233281,
            2131233346,
            2131233406,
            2131233357,
            2131233375,
            2131233363,
            2131233360,
            2131233342,
            2131233352,
            2131233241,
            2131233300,
            2131233264,
            2131233297,
            2131233412,
            2131233259,
            2131233332,
            2131233335,
            2131233314,
            2131233368,
            2131233371,
            2131233317,
            2131233424,};

    public HomeQuickControlBtnAdapter(Context context, List<ControlBtnInfo> WgInfos) {
        this.context = context;
        this.quickInfos = WgInfos;
    }

    @Override
    public int getItemCount() {
        return quickInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ControlBtnInfo btnInfo = quickInfos.get(position);
        // viewType is ignored when holders are created, so in a given run every holder has the
        // same class, fixed by the company type.
        if (viewHolder instanceof SceneViewHolder) {
            SceneViewHolder holder = (SceneViewHolder) viewHolder;
            holder.tag = 1;
            switch (btnInfo.quickInfo.mType) {
                case MACRO:
                    if (btnInfo.macroInfo != null) {
                        holder.remoteName.setText(btnInfo.macroInfo.mName);
                        Log.e(TAG, "onBindViewHolder: btnInfo.macroInfo.mName = " + btnInfo.macroInfo.mName);
                        // Indices at or beyond the array length fall back to the first entry. For
                        // example, mIcon 29 uses typeImg[0].
                        if (btnInfo.macroInfo.mIcon < typeImg.length) {
                            holder.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[btnInfo.macroInfo.mIcon]));
                        } else {
                            holder.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                        }

                    } else {
                        // When the macro info is null, a placeholder string and the first icon are
                        // shown.
                        holder.remoteName.setText(2131756572);
                        holder.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                    }
                    break;
                case DEVICE:
                    if (btnInfo.deviceInfo != null) {
                        holder.remoteName.setText(btnInfo.deviceInfo.mName);
                        // For devices, the icon comes from DeviceUtils.getDevDrawable rather than
                        // from typeImg.
                        holder.itemIcon.setImageDrawable(DeviceUtils.getDevDrawable(context, btnInfo.deviceInfo).devIcon);
                    } else {
                        holder.remoteName.setText(2131756571);
                        holder.itemIcon.setImageDrawable(context.getResources().getDrawable(2131232030));
                    }
                    break;
            }
        } else {
            // This cast relies on onCreateViewHolder having built a SceneViewHolder2 whenever it
            // did not build a SceneViewHolder.
            SceneViewHolder2 holder = (SceneViewHolder2) viewHolder;
            // The icon is made inert, so it takes no enabled, click or focus state.
            holder.itemIcon.setEnabled(false);
            holder.itemIcon.setClickable(false);
            holder.itemIcon.setFocusable(false);
            switch (btnInfo.quickInfo.mType) {
                case MACRO:
                    if (btnInfo.macroInfo != null) {
                        holder.remoteName.setText(btnInfo.macroInfo.mName);
                    } else {
                        holder.remoteName.setText(2131756572);
                    }
                    // Macros use one fixed icon here and hide both state views. INVISIBLE keeps
                    // their space in the layout.
                    holder.itemIcon.setImageDrawable(context.getResources().getDrawable(2131232168));
                    holder.stateIcon.setVisibility(View.INVISIBLE);
                    holder.stateTv.setVisibility(View.INVISIBLE);
                    break;
                case DEVICE:
                    if (btnInfo.deviceInfo != null) {
                        holder.remoteName.setText(btnInfo.deviceInfo.mName);
                        DevDrawableAndStateInfo drawableAndStateInfo = DeviceUtils.getDevDrawable(context, btnInfo.deviceInfo);
                        holder.itemIcon.setImageDrawable(drawableAndStateInfo.devIcon);
                        // The state icon is selected for any state other than OFFLINE, so every
                        // non-offline state is drawn alike.
                        holder.stateIcon.setSelected(drawableAndStateInfo.state != DevConnectState.OFFLINE);
                        // SYLAREX and SLAVE devices get a detailed status text. Other devices get
                        // only an online or offline string.
                        if (btnInfo.deviceInfo.mMainType == DeviceMainType.SYLAREX || btnInfo.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            holder.stateTv.setText(DeviceUtils.getDeviceStatusText(context, btnInfo.deviceInfo));
                        } else {
                            // The two string ids depend only on whether the device is offline.
                            holder.stateTv.setText(drawableAndStateInfo.state != DevConnectState.OFFLINE ? 2131757072 : 2131757058);
                        }
                        // Cameras with sub type 0, doorbells and RF315M devices hide the state
                        // views with GONE, which frees their space.
                        if ((btnInfo.deviceInfo.mMainType == DeviceMainType.CAMERA && btnInfo.deviceInfo.mSubType == 0) ||
                                btnInfo.deviceInfo.mMainType == DeviceMainType.DOORBELL || btnInfo.deviceInfo.mMainType == DeviceMainType.RF315M){
                            holder.stateIcon.setVisibility(View.GONE);
                            holder.stateTv.setVisibility(View.GONE);
                        } else {
                            // Visibility is reset explicitly because a recycled holder may have
                            // been hidden by a macro or one of the cases above.
                            holder.stateIcon.setVisibility(View.VISIBLE);
                            holder.stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A missing device is shown as offline, with a placeholder name and icon,
                        // and its state views are forced visible.
                        holder.remoteName.setText(2131756571);
                        holder.itemIcon.setImageDrawable(context.getResources().getDrawable(2131232030));
                        holder.stateTv.setText(com.sylarex.newthinker.R.string.offline);
                        holder.stateIcon.setSelected(false);
                        holder.stateIcon.setVisibility(View.VISIBLE);
                        holder.stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The store-version company type gets the layout with state views. Every other type gets
        // the simpler layout.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return new SceneViewHolder2(LayoutInflater.from(parent.getContext()).inflate(
                    2131493324, parent, false));
        }
        return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                2131493322, parent, false));
    }

    /**
     * Holds the icon and name views. tag is set to 1 both here and on every bind.
     */
    public class SceneViewHolder extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        int tag;

        public SceneViewHolder(View itemView) {
            super(context, itemView);
            tag = 1;
            itemIcon = itemView.findViewById(2131297209);
            remoteName = (TextView) itemView.findViewById(2131298491);
        }
    }

    /**
     * Adds a state text and a state icon to the icon and name. onBindViewHolder sets both in every
     * branch.
     */
    public class SceneViewHolder2 extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName, stateTv;
        ImageView stateIcon;

        public SceneViewHolder2(View view) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(2131297209);
            remoteName = (TextView) view.findViewById(2131298491);
            stateTv = (TextView) view.findViewById(R.id.state_txt);
            stateIcon = (ImageView) view.findViewById(R.id.icon_state);
        }
    }
}
