/*
 * Fills a sectioned list of addable device types. Each section has a header, and each AddDevType
 * in it gets one row with an icon and a name. Section sizes come from the nested davType lists and
 * headers come from titleName. Each row's enum value is mapped by a switch to a drawable and a
 * string resource, and the icon is loaded through Glide into the holder built by
 * onCreateItemViewHolder.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.sectionrecyclerview.SimpleSectionedAdapter;

import java.util.List;

public class SectionAdapter extends SimpleSectionedAdapter<SectionAdapter.ItemViewHolder> {

    private AppCompatActivity mContext;
    /**
     * The section count reported to the base adapter is taken as given, apart from the size of
     * davType. Every section index reads davType.get(section), so the count must not exceed the
     * number of inner lists.
     */
    private int sectionCount;
    private String[] titleName;
    /**
     * The outer list is indexed by section, and each inner list by row within that section.
     */
    private List<List<AddDevType>> davType;

    public SectionAdapter(AppCompatActivity context, int sectionCount, List<List<AddDevType>> davType, String[] titleName) {
        mContext = context;
        this.sectionCount = sectionCount;
        this.titleName = titleName;
        this.davType = davType;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The row count is the size of that section's inner list, so an empty inner list gives a
        // section with no rows.
        return davType.get(section).size();
    }

    @Override
    protected int getSectionCount() {
        return sectionCount;
    }

    @Override
    protected String getSectionHeaderTitle(int sectionIndex) {
        // A section past the end of titleName gets a header with no text instead of an exception.
        // For example, with three titles, section 3 falls back this way.
        return sectionIndex < titleName.length ? titleName[sectionIndex] : "";
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex) {
        // The icon starts with a default value because the DoorLock and DoorLockV2 cases below set
        // only the name, so those two rows keep this icon.
        int iconRid = 2131233272;
        // No initial value is needed here, because every case, default included, assigns nameRid
        // before it is read.
        int nameRid;
        // Each case pairs one drawable with one string resource for its device type. Types with no
        // case of their own fall through to default.
        switch (davType.get(sectionIndex).get(itemIndex)) {
            case Thinker:
                iconRid = 2131233394;
                nameRid = 2131757885;
                break;
            case ThinkerMini:
                iconRid = 2131233396;
                nameRid = 2131757887;
                break;
            case ThinkerPro:
                iconRid = 2131230848;
                nameRid = 2131757889;
                break;
            case Thinker485:
                iconRid = 2131233395;
                nameRid = 2131757886;
                break;
            case ThinkerMini86:
                iconRid = 2131233397;
                nameRid = 2131757888;
                break;
            case SmartPI:
                iconRid = 2131233421;
                nameRid = 2131757512;
                break;
            case WiFiSocket:
                iconRid = 2131233256;
                nameRid = 2131756111;
                break;
            case USWiFiSocket:
                iconRid = 2131230834;
                nameRid = 2131757731;
                break;
            case EUWiFiSocket:
                iconRid = 2131230832;
                nameRid = 2131756443;
                break;
            case RelayWiFiSocket:
                iconRid = 2131230833;
                nameRid = 2131757257;
                break;
            case WallWiFiSocket:
                iconRid = 2131233257;
                nameRid = 2131757797;
                break;
            case LocationBase:
                iconRid = 2131230842;
                nameRid = 2131755971;
                break;
            case Camera:
                iconRid = 2131233254;
                nameRid = 2131756026;
                break;
            case BgmMusic:
                iconRid = 2131233246;
                nameRid = 2131756720;
                break;
            case DoorBell:
                iconRid = 2131233271;
                nameRid = 2131756397;
                break;
            case GasGuard:
                iconRid = 2131233284;
                nameRid = 2131756540;
                break;
            case AcManage:
                iconRid = 2131233236;
                nameRid = 2131756055;
                break;
            case ColorBulb:
                iconRid = 2131233262;
                nameRid = 2131756119;
                break;
            // Some cases share an icon. WiFiCurtain and FbCurtain use the same drawable, as do
            // WiFiSwitch and FeedbackSwitch, so only the name tells those rows apart.
            case WiFiCurtain:
                nameRid = 2131757819;
                iconRid = 2131233267;
                break;
            case WiFiSwitch:
                nameRid = 2131757852;
                iconRid = 2131233279;
                break;
            case LightStrip:
                iconRid = 2131232431;
                nameRid = 2131756751;
                break;
            case MtAirSwitch:
                iconRid = 2131232564;
                nameRid = 2131756853;
                break;
            case HotelMusicPanel:
                iconRid = 2131233296;
                nameRid = 2131756628;
                break;
            case UVDisinfection:
                iconRid = 2131233270;
                nameRid = 2131757749;
                break;
            case Extension:
                iconRid = 2131233277;
                nameRid = 2131757466;
                break;
            case FeedbackSwitch:
                nameRid = 2131756465;
                iconRid = 2131233279;
                break;
            case FbSocket:
                iconRid = 2131233278;
                nameRid = 2131756503;
                break;
            case MacroPanel_1:
                iconRid = 2131233340;
                nameRid = 2131757498;
                break;
            case MacroPanel_4:
                iconRid = 2131233339;
                nameRid = 2131757499;
                break;
            case Wall_MacroPanel:
                iconRid = 2131233338;
                nameRid = 2131757500;
                break;
            case IOModel:
                iconRid = 2131233307;
                nameRid = 2131757496;
                break;
            case SmartControl:
                iconRid = 2131233382;
                nameRid = 2131757379;
                break;
            case FbCurtain:
                nameRid = 2131757449;
                iconRid = 2131233267;
                break;
            case ACPanel:
                iconRid = 2131233237;
                nameRid = 2131757442;
                break;
            case SoundAlarm:
                iconRid = 2131233389;
                nameRid = 2131757467;
                break;
            case DoorSensor:
                iconRid = 2131233273;
                nameRid = 2131756396;
                break;
            case MotionSensor:
                iconRid = 2131233345;
                nameRid = 2131756688;
                break;
            // Only the name is set, so the icon stays at the default given before the switch.
            case DoorLock:
                nameRid = 2131756387;
                break;
            case DoorLockV2:
                nameRid = 2131756389;
                break;
            case RegulateSwitch:
                iconRid = 2131232394;
                nameRid = 2131756756;
                break;
            case SmokeSensor:
                iconRid = 2131233383;
                nameRid = 2131757503;
                break;
            case WaterLeakSensor:
                iconRid = 2131233409;
                nameRid = 2131757506;
                break;
            case ShakeSensor:
                iconRid = 2131233378;
                nameRid = 2131757502;
                break;
            case ThiSensor:
                iconRid = 2131233393;
                nameRid = 2131757505;
                break;
            case Manipulator:
                iconRid = 2131233341;
                nameRid = 2131756809;
                break;
            case FeedbackSceneSwitch:
                iconRid = 2131233327;
                nameRid = 2131757491;
                break;
            case OtherSecurity:
                iconRid = 2131233355;
                nameRid = 2131757103;
                break;
            case AirCondition:
                iconRid = 2131233240;
                nameRid = 2131755750;
                break;
            case TV:
                iconRid = 2131233405;
                nameRid = 2131757689;
                break;
            case STB:
                iconRid = 2131233374;
                nameRid = 2131757568;
                break;
            case IPTV:
                iconRid = 2131232315;
                nameRid = 2131756685;
                break;
            case Curtain:
                iconRid = 2131233415;
                nameRid = 2131756240;
                break;
            case Fan:
                iconRid = 2131233280;
                nameRid = 2131756469;
                break;
            case SoundBox:
                iconRid = 2131233420;
                nameRid = 2131757546;
                break;
            case Light:
                iconRid = 2131233331;
                nameRid = 2131757217;
                break;
            case AC_FAN:
                iconRid = 2131233321;
                nameRid = 2131755751;
                break;
            case PROJECTOR:
                iconRid = 2131233404;
                nameRid = 2131757200;
                break;
            case AIR_PURIFIER:
                iconRid = 2131233310;
                nameRid = 2131755896;
                break;
            case ONE_KEY:
                iconRid = 2131233349;
                nameRid = 2131757070;
                break;
            case GratiaSwitch:
                iconRid = 2131233291;
                nameRid = 2131756565;
                break;
            case OptiLinkSwitch:
                iconRid = 2131233350;
                nameRid = 2131757095;
                break;
            case ConnectModule:
                iconRid = 2131233263;
                nameRid = 2131757483;
                break;
            case CardModule:
                iconRid = 2131233255;
                nameRid = 2131757482;
                break;
            // Any AddDevType not matched above gets this generic icon and name pair.
            default:
                iconRid = 2131233423;
                nameRid = 2131756248;
                break;
        }
        // The memory cache is skipped while disk caching keeps all variants, so each bind loads
        // again from the disk cache or the resource.
        Glide.with(mContext).load(iconRid)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.itemIcon);
        // nameRid is a string resource ID, so this call goes through the resource overload of
        // setText.
        viewHolder.itemName.setText(nameRid);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131493167, parent, false);
        // The holder receives the activity passed to the constructor rather than the parent's
        // context.
        return new ItemViewHolder(mContext, view);
    }

    /**
     * Looks up the name and icon views once per row view, so binding only sets their content.
     */
    class ItemViewHolder extends com.sylarex.newthinker.adapter.holder.ViewHolder {
        TextView itemName;
        ImageView itemIcon;

        public ItemViewHolder(Context context, View itemView) {
            super(context,itemView);

            itemName = (TextView) itemView.findViewById(R.id.remote_name);
            itemIcon = (ImageView) itemView.findViewById(R.id.remote_icon);
        }
    }
}
