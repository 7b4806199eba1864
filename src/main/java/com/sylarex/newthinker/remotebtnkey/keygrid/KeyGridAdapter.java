/*
 * Supplies a three-section grid of remote-control keys to a sectioned RecyclerView adapter base.
 * Each cell is bound from two parallel tables, both indexed by section and then position. iconIds
 * gives the drawable that Glide loads. keyTypes gives the KeyType whose ordinal picks the cell's
 * label from a string array read once at construction. Section sizes come from iconIds and header
 * titles from sectionTitleIds. getKeyIndex turns a tapped cell back into the same KeyType ordinal
 * used for its label.
 */
package com.sylarex.newthinker.remotebtnkey.keygrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.sectionrecyclerview.SimpleSectionedAdapter;
import com.gl.KeyType;

/**
 * The base class passes section and position straight through as array indexes. So each inner
 * array of iconIds and keyTypes must have the same length; a shorter keyTypes row would throw
 * ArrayIndexOutOfBoundsException when the extra cell is bound.
 */
public class KeyGridAdapter extends SimpleSectionedAdapter<KeyGridAdapter.KeyViewHolder> {

    /**
     * Used for Glide requests, for title lookups and as the context given to each view holder.
     */
    private AppCompatActivity activity;

    /**
     * Key labels ordered by KeyType ordinal, not by grid position; it must hold an entry for every
     * ordinal that appears in keyTypes.
     */
    private String[] labels;
    /**
     * One header string resource per section, matched by section index.
     */
    private int[] sectionTitleIds = new int[] {
            2131757691,
            2131756470,
            2131757100
    };

    // Drawable ids per section, parallel to keyTypes
    private int[][] iconIds = new int[][] {
            {
                    2131234028,
                    2131234040,
                    2131233861,
                    2131233994,
                    2131233785,
                    2131233974,
                    2131233780,
                    2131233979,
                    2131233924,
                    2131233866,
                    2131234016,
                    2131233790,
                    2131233929,
                    2131233944,
                    2131233808,
                    2131233989,
                    2131233920,
                    2131234045,
                    2131233856,
                    2131233891,
                    2131233999,
                    2131233879,
                    2131234004,
                    2131234011,
                    2131233969,
                    2131233933,
                    2131233914,
                    2131233956
            },
            {
                    2131234047, 2131233851,
                    2131234053, 2131233876,
                    2131233803, 2131234057,
                    2131233984, 2131233876,
                    2131233836, 2131233937,
                    2131234035, 2131233884,
                    2131233795, 2131233869,
                    2131233959, 2131233845,
                    2131233963
            },
            {
                    2131233841, 2131233799,
                    2131233831, 2131234021,
                    2131233949, 2131233903,
                    2131233820, 2131233814,
                    2131233826, 2131233451,
                    2131233453, 2131233455,
                    2131233457, 2131233460,
                    2131233462, 2131233464,
                    2131233466, 2131233468,
                    2131233470, 2131233901,
                    2131233898
            }
    };

    /**
     * Same shape as iconIds. For example, section 1, position 2 is CTL_WIND_CLASS, so that cell
     * shows labels[CTL_WIND_CLASS.ordinal()] and getKeyIndex(1, 2) returns that same ordinal.
     */
    private KeyType[][] keyTypes = new KeyType[][] {
            {
                    KeyType.CTL_SWITCH,
                    KeyType.CTL_AVTV,
                    KeyType.CTL_EXIT,
                    KeyType.CTL_RETURN,
                    KeyType.CTL_VOL_UP,
                    KeyType.CTL_VOL_DOWN,
                    KeyType.CTL_CH_UP,
                    KeyType.CTL_CH_DOWN,
                    KeyType.CTL_MUTE,
                    KeyType.CTL_FORWARD,
                    KeyType.CTL_BACKWARD,
                    KeyType.CTL_NEXT,
                    KeyType.CTL_PRE,
                    KeyType.CTL_PLAY_STOP,
                    KeyType.CTL_COLLECT,
                    KeyType.CTL_REPEAT,
                    KeyType.CTL_MODE,
                    KeyType.CTL_UP,
                    KeyType.CTL_DOWN,
                    KeyType.CTL_LEFT,
                    KeyType.CTL_RIGHT,
                    KeyType.CTL_HOME,
                    KeyType.CTL_SET,
                    KeyType.CTL_SLEEP,
                    KeyType.CTL_RANDOM,
                    KeyType.CTL_OK,
                    KeyType.CTL_MENU,
                    KeyType.CTL_MOVE_OUT
            },
            {
                    KeyType.CTL_WIND,
                    KeyType.CTL_WIND_DIR,
                    KeyType.CTL_WIND_CLASS,
                    KeyType.CTL_HEAT,
                    KeyType.CTL_COOL_WIND,
                    KeyType.CTL_WIND_SPEED,
                    KeyType.CTL_COOL,
                    KeyType.CTL_HOT_WIND,
                    KeyType.CTL_DRY,
                    KeyType.CTL_O2,
                    KeyType.CTL_TIME,
                    KeyType.CTL_LED,
                    KeyType.CTL_AUTO,
                    KeyType.CTL_FRESH,
                    KeyType.CTL_POWER_SAVE,
                    KeyType.CTL_DEODORATE,
                    KeyType.CTL_PURITY
            },
            {
                    KeyType.CTL_DEL,
                    KeyType.CTL_ROUND_BTN,
                    KeyType.CTL_CHANGE_BG,
                    KeyType.CTL_OUTLET,
                    KeyType.CTL_PLUG,
                    KeyType.CTL_LIGHT,
                    KeyType.CTL_CURTAIN_OPEN,
                    KeyType.CTL_CURTAIN_CLOSE,
                    KeyType.CTL_CURTAIN_STOP,
                    KeyType.CTL_0,
                    KeyType.CTL_1,
                    KeyType.CTL_2,
                    KeyType.CTL_3,
                    KeyType.CTL_4,
                    KeyType.CTL_5,
                    KeyType.CTL_6,
                    KeyType.CTL_7,
                    KeyType.CTL_8,
                    KeyType.CTL_9,
                    KeyType.CTL_LIGHT_ON,
                    KeyType.CTL_LIGHT_OFF
            }
    };

    public KeyGridAdapter(AppCompatActivity activity) {
        super();
        this.activity = activity;
        // Labels are read once here and not reloaded, so every later bind reuses this array.
        this.labels = activity.getResources().getStringArray(2130903061);
    }

    /**
     * The memory cache is skipped while the disk cache keeps every variant, so a cell scrolled
     * back into view reloads its icon from disk rather than from memory.
     */
    @Override
    protected void onBindItemViewHolder(KeyViewHolder viewHolder, int section, int position) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                .load(iconIds[section][position])
                .skipMemoryCache(true))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(viewHolder.iconView);
        // The label goes through the key's ordinal while the icon goes through the position.
        // Reordering keyTypes alone moves labels without moving icons.
        viewHolder.nameText.setText(labels[keyTypes[section][position].ordinal()]);
    }

    @Override
    protected KeyViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Every cell uses the same layout and itemType is ignored; attachToRoot is false because
        // the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493167, parent, false);
        return new KeyViewHolder(activity, view);
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The count comes from iconIds, so keyTypes[section] must be at least this long for
        // binding to succeed.
        return iconIds[section].length;
    }

    @Override
    protected int getSectionCount() {
        // Fixed at three to match the outer length of iconIds and keyTypes; adding a table row
        // needs this value changed too.
        return 3;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        // A section with no title entry gets an empty header instead of an index exception.
        if(section < sectionTitleIds.length) {
            return activity.getResources().getString(sectionTitleIds[section]);
        }
        return "";
    }

    /**
     * Maps a grid cell to its KeyType ordinal, the same index used for labels.
     */
    public int getKeyIndex(int section, int position) {
        return keyTypes[section][position].ordinal();
    }

    /**
     * Holds the two views bound per cell, found once when the holder is created.
     */
    class KeyViewHolder extends ViewHolder {
        ImageView iconView;
        TextView nameText;

        public KeyViewHolder(Context context, View itemView) {
            super(context, itemView);
            nameText = (TextView) itemView.findViewById(2131297530);
            iconView = (ImageView) itemView.findViewById(2131297499);
        }

    }

}
